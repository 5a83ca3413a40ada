// Stand-in for the car data type CoolantTemperature, outside code not available here.
package de.tellero.sai;

public class CoolantTemperature {
}
