// Stand-in for the car data type SeatHeater_zone2, outside code not available here.
package de.tellero.sai;

public class SeatHeater_zone2 {
}
