package de.tellero.sai.logging.gpx.model;

import org.simpleframework.xml.Root;

/**
 * <p>
 * Java class for wptType complex type.
 * 
 * 
 */
@Root(name = "rtept")
public class RoutePoint extends WayPoint {

}
