// Stand-in for the car data type GearboxOilTemperature, outside code not available here.
package de.tellero.sai;

public class GearboxOilTemperature {
}
