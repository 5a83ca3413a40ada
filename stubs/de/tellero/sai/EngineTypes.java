// Stand-in for the car data type EngineTypes, outside code not available here.
package de.tellero.sai;

public class EngineTypes {
}
