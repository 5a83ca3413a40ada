// Stand-in for the car data type ConsumptionLongTermGeneral, outside code not available here.
package de.tellero.sai;

public class ConsumptionLongTermGeneral {
}
