// Stand-in for the car data type RecuperationLevel, outside code not available here.
package de.tellero.sai;

public class RecuperationLevel {
}
