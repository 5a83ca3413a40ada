// Stand-in for the car data type GearTransmissionMode, outside code not available here.
package de.tellero.sai;

public class GearTransmissionMode {
}
