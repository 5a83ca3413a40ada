// Stand-in for the car data type AcceleratorPosition, outside code not available here.
package de.tellero.sai;

public class AcceleratorPosition {
}
