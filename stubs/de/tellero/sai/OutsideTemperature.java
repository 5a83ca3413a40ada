// Stand-in for the car data type OutsideTemperature, outside code not available here.
package de.tellero.sai;

public class OutsideTemperature {
}
