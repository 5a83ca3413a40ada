// Stand-in for the car data type EcoHMI_Score, outside code not available here.
package de.tellero.sai;

public class EcoHMI_Score {
}
