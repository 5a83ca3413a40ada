// Stand-in for the car data type FuelWarningSecondaryTank, outside code not available here.
package de.tellero.sai;

public class FuelWarningSecondaryTank {
}
