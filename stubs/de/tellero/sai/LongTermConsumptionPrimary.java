// Stand-in for the car data type LongTermConsumptionPrimary, outside code not available here.
package de.tellero.sai;

public class LongTermConsumptionPrimary {
}
