// Stand-in for the car data type ShortTermConsumptionSecondary, outside code not available here.
package de.tellero.sai;

public class ShortTermConsumptionSecondary {
}
