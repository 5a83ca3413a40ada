// Stand-in for the car data type CurrentOutputPower, outside code not available here.
package de.tellero.sai;

public class CurrentOutputPower {
}
