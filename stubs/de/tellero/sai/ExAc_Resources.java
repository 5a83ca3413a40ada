// Stand-in for the car data type ExAc_Resources, outside code not available here.
package de.tellero.sai;

public class ExAc_Resources {
}
