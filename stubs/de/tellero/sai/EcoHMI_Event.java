// Stand-in for the car data type EcoHMI_Event, outside code not available here.
package de.tellero.sai;

public class EcoHMI_Event {
}
