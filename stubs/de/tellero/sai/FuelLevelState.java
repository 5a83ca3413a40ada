// Stand-in for the car data type FuelLevelState, outside code not available here.
package de.tellero.sai;

public class FuelLevelState {
}
