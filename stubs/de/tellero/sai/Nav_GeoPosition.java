// Stand-in for the car data type Nav_GeoPosition, outside code not available here.
package de.tellero.sai;

public class Nav_GeoPosition {
    private Double latitude;
    private Double longitude;

    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
    public void setLatitude(double pLatitude) { latitude = pLatitude; }
    public void setLongitude(double pLongitude) { longitude = pLongitude; }
}
