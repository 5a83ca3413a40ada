// Stand-in for the car data type VehicleSpeed, outside code not available here.
package de.tellero.sai;

public class VehicleSpeed {
    public enum UnitEnumeration { KMH, MPH }

    private Double speed;
    private UnitEnumeration unit;

    public VehicleSpeed() {
    }

    public VehicleSpeed(Double pSpeed, UnitEnumeration pUnit) {
        speed = pSpeed;
        unit = pUnit;
    }

    public Double getSpeed() { return speed; }
    public void setSpeed(double pSpeed) { speed = pSpeed; }
    public UnitEnumeration getUnit() { return unit; }
}
