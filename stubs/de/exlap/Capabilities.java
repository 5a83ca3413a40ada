// Stand-in for the car data protocol library's Capabilities, outside code not available here.
package de.exlap;

/** What the car's data service reported on connect. */
public class Capabilities {
    private final int serviceMajorVersion;

    public Capabilities(int pServiceMajorVersion) {
        serviceMajorVersion = pServiceMajorVersion;
    }

    public int getServiceMajorVersion() {
        return serviceMajorVersion;
    }
}
