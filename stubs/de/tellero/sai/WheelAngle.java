// Stand-in for the car data type WheelAngle, outside code not available here.
package de.tellero.sai;

public class WheelAngle {
}
