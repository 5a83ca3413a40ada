package de.tellero.sai.logging.gpx.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Java class for copyright complex type.
 * 
 * 
 */
@Root(name = "copyright")
public class Copyright {

	/**
	 * author is the only required value; license and year may be absent.
	 */
	@Attribute(required = true)
	protected String author;
	@Attribute(required = false)
	protected String license;

	/**
	 * A primitive, so an unset or absent year reads back as 0 rather than null.
	 */
	@Attribute(required = false)
	private int year;

	/**
	 * Gets the value of the license property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLicense() {
		return license;
	}

	/**
	 * Sets the value of the license property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLicense(String value) {
		this.license = value;
	}

	/**
	 * Gets the value of the author property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * Sets the value of the author property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAuthor(String value) {
		this.author = value;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

}
