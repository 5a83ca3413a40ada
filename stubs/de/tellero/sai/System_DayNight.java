// Stand-in for the car data type System_DayNight, outside code not available here.
package de.tellero.sai;

public class System_DayNight {
}
