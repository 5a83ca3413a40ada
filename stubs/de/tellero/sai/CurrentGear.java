// Stand-in for the car data type CurrentGear, outside code not available here.
package de.tellero.sai;

public class CurrentGear {
}
