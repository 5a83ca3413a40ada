// Stand-in for the car data type SeatHeater_zone1, outside code not available here.
package de.tellero.sai;

public class SeatHeater_zone1 {
}
