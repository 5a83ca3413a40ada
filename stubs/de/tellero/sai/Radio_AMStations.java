// Stand-in for the car data type Radio_AMStations, outside code not available here.
package de.tellero.sai;

public class Radio_AMStations {
}
