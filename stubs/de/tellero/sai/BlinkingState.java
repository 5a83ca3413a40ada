// Stand-in for the car data type BlinkingState, outside code not available here.
package de.tellero.sai;

public class BlinkingState {
}
