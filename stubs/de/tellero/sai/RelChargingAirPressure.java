// Stand-in for the car data type RelChargingAirPressure, outside code not available here.
package de.tellero.sai;

public class RelChargingAirPressure {
}
