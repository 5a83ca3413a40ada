package de.tellero.sai.logging.gpx.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@Root
public class MetaData {

	/**
	 * Every child here is optional, so any getter except getLink may return null, and a metadata
	 * element with no children still reads.
	 */
	@Element(required = false)
	protected String name;
	@Element(required = false)
	protected String desc;
	@Element(required = false)
	protected Person author;
	@Element(required = false)
	protected Copyright copyright;
	/**
	 * Not inline, so the links are written inside one wrapping link element rather than directly
	 * under metadata.
	 */
	@ElementList(required = false)
	protected List<Link> link;
	@Element(required = false)
	private Date time;
	@Element(required = false)
	protected String keywords;
	@Element(required = false)
	protected Bounds bounds;
	@Element(required = false)
	protected Extension extensions;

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
	 * Gets the value of the desc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * Sets the value of the desc property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDesc(String value) {
		this.desc = value;
	}

	/**
	 * Gets the value of the author property.
	 * 
	 * @return possible object is {@link Person }
	 * 
	 */
	public Person getAuthor() {
		return author;
	}

	/**
	 * Sets the value of the author property.
	 * 
	 * @param value
	 *            allowed object is {@link Person }
	 * 
	 */
	public void setAuthor(Person value) {
		this.author = value;
	}

	/**
	 * Gets the value of the copyright property.
	 * 
	 * @return possible object is {@link Copyright }
	 * 
	 */
	public Copyright getCopyright() {
		return copyright;
	}

	/**
	 * Sets the value of the copyright property.
	 * 
	 * @param value
	 *            allowed object is {@link Copyright }
	 * 
	 */
	public void setCopyright(Copyright value) {
		this.copyright = value;
	}

	/**
	 * Gets the value of the link property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the link property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLink().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Link }
	 * 
	 * 
	 */
	public List<Link> getLink() {
		// Created on first access, so the getter never returns null.
		if (link == null) {
			link = new ArrayList<Link>();
		}
		return this.link;
	}

	/**
	 * Gets the value of the keywords property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getKeywords() {
		return keywords;
	}

	/**
	 * Sets the value of the keywords property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setKeywords(String value) {
		this.keywords = value;
	}

	/**
	 * Gets the value of the bounds property.
	 * 
	 * @return possible object is {@link Bounds }
	 * 
	 */
	public Bounds getBounds() {
		return bounds;
	}

	/**
	 * Sets the value of the bounds property.
	 * 
	 * @param value
	 *            allowed object is {@link Bounds }
	 * 
	 */
	public void setBounds(Bounds value) {
		this.bounds = value;
	}

	/**
	 * Gets the value of the extensions property.
	 * 
	 * @return possible object is {@link Extension }
	 * 
	 */
	public Extension getExtensions() {
		return extensions;
	}

	/**
	 * Sets the value of the extensions property.
	 * 
	 * @param value
	 *            allowed object is {@link Extension }
	 * 
	 */
	public void setExtensions(Extension value) {
		this.extensions = value;
	}

	/**
	 * Returns the stored Date itself, not a copy, so changing it changes this object.
	 */
	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

}
