// Stand-in for the car data type System_ProximityRecognition, outside code not available here.
package de.tellero.sai;

public class System_ProximityRecognition {
    private final Boolean inRange;

    public System_ProximityRecognition(Boolean pInRange) {
        inRange = pInRange;
    }

    public Boolean getInRange() { return inRange; }
}
