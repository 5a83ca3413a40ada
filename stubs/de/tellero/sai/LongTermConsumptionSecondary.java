// Stand-in for the car data type LongTermConsumptionSecondary, outside code not available here.
package de.tellero.sai;

public class LongTermConsumptionSecondary {
}
