// Stand-in for the car data type CurrentConsumptionPrimary, outside code not available here.
package de.tellero.sai;

public class CurrentConsumptionPrimary {
}
