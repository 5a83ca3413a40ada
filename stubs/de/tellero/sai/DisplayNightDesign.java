// Stand-in for the car data type DisplayNightDesign, outside code not available here.
package de.tellero.sai;

public class DisplayNightDesign {
}
