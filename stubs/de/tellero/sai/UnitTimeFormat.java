// Stand-in for the car data type UnitTimeFormat, outside code not available here.
package de.tellero.sai;

public class UnitTimeFormat {
}
