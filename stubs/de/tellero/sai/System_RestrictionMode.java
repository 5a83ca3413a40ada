// Stand-in for the car data type System_RestrictionMode, outside code not available here.
package de.tellero.sai;

public class System_RestrictionMode {
    public enum ModeEnumeration { NONE, CHILD_LOCK }

    private final ModeEnumeration mode;

    public System_RestrictionMode(ModeEnumeration pMode) {
        mode = pMode;
    }

    public ModeEnumeration getMode() { return mode; }
}
