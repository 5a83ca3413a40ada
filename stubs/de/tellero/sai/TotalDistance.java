// Stand-in for the car data type TotalDistance, outside code not available here.
package de.tellero.sai;

public class TotalDistance {
    public enum UnitEnumeration { KM, MI }

    private final Integer distanceValue;
    private final UnitEnumeration unit;

    public TotalDistance(Integer pDistanceValue, UnitEnumeration pUnit) {
        distanceValue = pDistanceValue;
        unit = pUnit;
    }

    public Integer getDistanceValue() { return distanceValue; }
    public UnitEnumeration getUnit() { return unit; }
}
