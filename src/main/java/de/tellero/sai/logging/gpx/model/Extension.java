package de.tellero.sai.logging.gpx.model;

import org.simpleframework.xml.Root;

/**
 * The extensions element; the tracker writes none.
 */
@Root(name = "extensions")
public class Extension {
}
