// Stand-in for the car data type SPI_ConnectedDevice, outside code not available here.
package de.tellero.sai;

public class SPI_ConnectedDevice {
}
