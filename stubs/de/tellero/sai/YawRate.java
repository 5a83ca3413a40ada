// Stand-in for the car data type YawRate, outside code not available here.
package de.tellero.sai;

public class YawRate {
}
