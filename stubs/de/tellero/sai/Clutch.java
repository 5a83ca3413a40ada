// Stand-in for the car data type Clutch, outside code not available here.
package de.tellero.sai;

public class Clutch {
}
