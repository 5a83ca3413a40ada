// Stand-in for the car data type TankLevelSecondary, outside code not available here.
package de.tellero.sai;

public class TankLevelSecondary {
}
