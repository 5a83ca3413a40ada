// Stand-in for the car data type Nav_Altitude, outside code not available here.
package de.tellero.sai;

public class Nav_Altitude {
}
