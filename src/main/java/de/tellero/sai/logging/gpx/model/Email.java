package de.tellero.sai.logging.gpx.model;

import org.simpleframework.xml.Root;

/**
 * The email element of a Person; the tracker writes none.
 */
@Root(name = "email")
public class Email {
}
