package de.tellero.sai.logging.gpx.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Java class for personType complex type.
 * 
 * 
 */
@Root
public class Person {

	/**
	 * All three children are optional, so each getter may return null; email and link are nested
	 * elements, not attributes.
	 */
	@Element(required = false)
	protected String name;
	@Element(required = false)
	protected Email email;
	@Element(required = false)
	protected Link link;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the email property.
	 * 
	 * @return possible object is {@link Email }
	 * 
	 */
	public Email getEmail() {
		return email;
	}

	/**
	 * Sets the value of the email property.
	 * 
	 * @param value
	 *            allowed object is {@link Email }
	 * 
	 */
	public void setEmail(Email value) {
		this.email = value;
	}

	/**
	 * Gets the value of the link property.
	 * 
	 * @return possible object is {@link Link }
	 * 
	 */
	public Link getLink() {
		return link;
	}

	/**
	 * Sets the value of the link property.
	 * 
	 * @param value
	 *            allowed object is {@link Link }
	 * 
	 */
	public void setLink(Link value) {
		this.link = value;
	}

}
