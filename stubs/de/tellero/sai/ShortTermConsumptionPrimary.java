// Stand-in for the car data type ShortTermConsumptionPrimary, outside code not available here.
package de.tellero.sai;

public class ShortTermConsumptionPrimary {
}
