// Stand-in for the car data type VehicleIdenticationNumber, outside code not available here.
package de.tellero.sai;

public class VehicleIdenticationNumber {
}
