// Stand-in for the car data type Radio_Tuner, outside code not available here.
package de.tellero.sai;

public class Radio_Tuner {
}
