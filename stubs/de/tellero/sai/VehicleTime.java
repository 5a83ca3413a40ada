// Stand-in for the car data type VehicleTime, outside code not available here.
package de.tellero.sai;

public class VehicleTime {
}
