// Stand-in for the car data type AbsChargingAirPressure, outside code not available here.
package de.tellero.sai;

public class AbsChargingAirPressure {
}
