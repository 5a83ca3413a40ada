// Stand-in for the car data type Nav_GuidanceDestination, outside code not available here.
package de.tellero.sai;

public class Nav_GuidanceDestination {
    private Double latitude;
    private Double longitude;

    public void setLatitude(double pLatitude) { latitude = pLatitude; }
    public void setLongitude(double pLongitude) { longitude = pLongitude; }
}
