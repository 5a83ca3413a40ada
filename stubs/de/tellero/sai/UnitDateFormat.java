// Stand-in for the car data type UnitDateFormat, outside code not available here.
package de.tellero.sai;

public class UnitDateFormat {
}
