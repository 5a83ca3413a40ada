// Stand-in for the car data type Powermeter, outside code not available here.
package de.tellero.sai;

public class Powermeter {
}
