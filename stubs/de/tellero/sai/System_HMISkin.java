// Stand-in for the car data type System_HMISkin, outside code not available here.
package de.tellero.sai;

public class System_HMISkin {
}
