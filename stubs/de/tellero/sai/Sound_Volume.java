// Stand-in for the car data type Sound_Volume, outside code not available here.
package de.tellero.sai;

public class Sound_Volume {
}
