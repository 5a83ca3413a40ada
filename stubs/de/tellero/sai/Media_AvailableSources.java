// Stand-in for the car data type Media_AvailableSources, outside code not available here.
package de.tellero.sai;

public class Media_AvailableSources {
}
