// Stand-in for the car data type System_Language, outside code not available here.
package de.tellero.sai;

public class System_Language {
}
