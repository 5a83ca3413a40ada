// Stand-in for the car data type MaxChargingAirPressure, outside code not available here.
package de.tellero.sai;

public class MaxChargingAirPressure {
}
