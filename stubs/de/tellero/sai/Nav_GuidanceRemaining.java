// Stand-in for the car data type Nav_GuidanceRemaining, outside code not available here.
package de.tellero.sai;

public class Nav_GuidanceRemaining {
}
