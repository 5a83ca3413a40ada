// Stand-in for the car data type Nav_CurrentPosition, outside code not available here.
package de.tellero.sai;

public class Nav_CurrentPosition {
    private final Double latitude;
    private final Double longitude;

    public Nav_CurrentPosition(Double pLatitude, Double pLongitude) {
        latitude = pLatitude;
        longitude = pLongitude;
    }

    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
}
