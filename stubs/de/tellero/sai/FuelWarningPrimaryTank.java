// Stand-in for the car data type FuelWarningPrimaryTank, outside code not available here.
package de.tellero.sai;

public class FuelWarningPrimaryTank {
}
