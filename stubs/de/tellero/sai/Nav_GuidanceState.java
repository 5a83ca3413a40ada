// Stand-in for the car data type Nav_GuidanceState, outside code not available here.
package de.tellero.sai;

public class Nav_GuidanceState {
    public enum StateEnumeration { ACTIVE, INACTIVE }

    private final StateEnumeration state;

    public Nav_GuidanceState(StateEnumeration pState) {
        state = pState;
    }

    public StateEnumeration getState() { return state; }
}
