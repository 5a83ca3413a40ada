// Stand-in for the car data type Car_vehicleState, outside code not available here.
package de.tellero.sai;

public class Car_vehicleState {
}
