package de.tellero.sai.logging.gpx.model;

import org.simpleframework.xml.Root;

/**
 * A point of a Points segment; the same fields as a WayPoint, written as pt.
 */
@Root(name = "pt")
public class Point extends WayPoint {
}
