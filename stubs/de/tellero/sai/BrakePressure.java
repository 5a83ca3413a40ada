// Stand-in for the car data type BrakePressure, outside code not available here.
package de.tellero.sai;

public class BrakePressure {
}
