// Stand-in for the car data type LongitudinalAcceleration, outside code not available here.
package de.tellero.sai;

public class LongitudinalAcceleration {
}
