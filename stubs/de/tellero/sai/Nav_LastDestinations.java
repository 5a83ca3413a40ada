// Stand-in for the car data type Nav_LastDestinations, outside code not available here.
package de.tellero.sai;

public class Nav_LastDestinations {
}
