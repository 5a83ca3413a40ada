// Stand-in for the car data type UnitTemperature, outside code not available here.
package de.tellero.sai;

public class UnitTemperature {
}
