// Stand-in for the car data type Context_States, outside code not available here.
package de.tellero.sai;

public class Context_States {
}
