// Stand-in for the car data type MaxOutputPower, outside code not available here.
package de.tellero.sai;

public class MaxOutputPower {
}
