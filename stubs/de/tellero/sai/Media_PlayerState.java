// Stand-in for the car data type Media_PlayerState, outside code not available here.
package de.tellero.sai;

public class Media_PlayerState {
}
