// Stand-in for the car data type CurrentTorque, outside code not available here.
package de.tellero.sai;

public class CurrentTorque {
}
