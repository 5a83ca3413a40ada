// Stand-in for the car data type Nav_Heading, outside code not available here.
package de.tellero.sai;

public class Nav_Heading {
    private Integer heading;

    public Integer getHeading() { return heading; }
    public void setHeading(int pHeading) { heading = pHeading; }
}
