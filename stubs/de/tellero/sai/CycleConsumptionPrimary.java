// Stand-in for the car data type CycleConsumptionPrimary, outside code not available here.
package de.tellero.sai;

public class CycleConsumptionPrimary {
}
