// Stand-in for the car data type CoastingIsActive, outside code not available here.
package de.tellero.sai;

public class CoastingIsActive {
}
