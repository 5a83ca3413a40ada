// Stand-in for the car data type VehicleDate, outside code not available here.
package de.tellero.sai;

public class VehicleDate {
}
