// Stand-in for the car data type OilTemperature, outside code not available here.
package de.tellero.sai;

public class OilTemperature {
}
