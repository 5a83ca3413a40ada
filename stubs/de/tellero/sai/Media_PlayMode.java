// Stand-in for the car data type Media_PlayMode, outside code not available here.
package de.tellero.sai;

public class Media_PlayMode {
}
