// Stand-in for the car data type EngineSpeed, outside code not available here.
package de.tellero.sai;

public class EngineSpeed {
}
