// Stand-in for the car data type UnitPressure, outside code not available here.
package de.tellero.sai;

public class UnitPressure {
}
