// Stand-in for the car data type CycleConsumptionSecondary, outside code not available here.
package de.tellero.sai;

public class CycleConsumptionSecondary {
}
