// Stand-in for the car data type OilLevel, outside code not available here.
package de.tellero.sai;

public class OilLevel {
}
