// Stand-in for the car data type CurrentConsumptionSecondary, outside code not available here.
package de.tellero.sai;

public class CurrentConsumptionSecondary {
}
