// Stand-in for the car data type TankLevelPrimary, outside code not available here.
package de.tellero.sai;

public class TankLevelPrimary {
}
