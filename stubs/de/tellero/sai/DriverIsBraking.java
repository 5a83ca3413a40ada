// Stand-in for the car data type DriverIsBraking, outside code not available here.
package de.tellero.sai;

public class DriverIsBraking {
}
