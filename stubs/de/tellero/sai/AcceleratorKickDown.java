// Stand-in for the car data type AcceleratorKickDown, outside code not available here.
package de.tellero.sai;

public class AcceleratorKickDown {
}
