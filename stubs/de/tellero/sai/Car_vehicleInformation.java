// Stand-in for the car data type Car_vehicleInformation, outside code not available here.
package de.tellero.sai;

public class Car_vehicleInformation {
    private final String type;

    public Car_vehicleInformation(String pType) {
        type = pType;
    }

    public String getType() { return type; }
}
