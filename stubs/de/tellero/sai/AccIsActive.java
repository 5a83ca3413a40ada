// Stand-in for the car data type AccIsActive, outside code not available here.
package de.tellero.sai;

public class AccIsActive {
}
