// Stand-in for the car data type Sound_VolumeSetup, outside code not available here.
package de.tellero.sai;

public class Sound_VolumeSetup {
}
