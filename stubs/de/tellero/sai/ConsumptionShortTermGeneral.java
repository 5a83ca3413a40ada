// Stand-in for the car data type ConsumptionShortTermGeneral, outside code not available here.
package de.tellero.sai;

public class ConsumptionShortTermGeneral {
}
