// Stand-in for the car data type LateralAcceleration, outside code not available here.
package de.tellero.sai;

public class LateralAcceleration {
}
