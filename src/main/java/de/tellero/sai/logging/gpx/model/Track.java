package de.tellero.sai.logging.gpx.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Java class for trkType complex type.
 * 
 * 
 */
@Root(name = "trk")
public class Track {

	/**
	 * Every child of a track is optional, and absent ones stay null.
	 */
	@Element(required = false)
	protected String name;
	@Element(required = false)
	protected String cmt;
	@Element(required = false)
	protected String desc;
	@Element(required = false)
	protected String src;
	/**
	 * Not inline, so the links are written inside one wrapping link element under trk.
	 */
	@ElementList(required = false)
	protected List<Link> link;
	/**
	 * number is an arbitrary-size integer, so no value overflows on reading.
	 */
	@Element(required = false)
	protected BigInteger number;
	@Element(required = false)
	protected String type;
	@Element(required = false)
	protected Extension extensions;
	/**
	 * Inline, so segments sit directly under trk with no wrapping element.
	 */
	@ElementList(inline = true, required = false)
	protected List<TrackSegment> trackSegments;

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
	 * Gets the value of the cmt property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCmt() {
		return cmt;
	}

	/**
	 * Sets the value of the cmt property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCmt(String value) {
		this.cmt = value;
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
	 * Gets the value of the src property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * Sets the value of the src property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSrc(String value) {
		this.src = value;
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
	 * Gets the value of the number property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNumber() {
		return number;
	}

	/**
	 * Sets the value of the number property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setNumber(BigInteger value) {
		this.number = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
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
	 * Gets the value of the trackSegments property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the trackSegments property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTrackSegments().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TrackSegment }
	 * 
	 * 
	 */
	public List<TrackSegment> getTrackSegments() {
		// Created on first access, so the getter never returns null; segments are added through
		// the returned list.
		if (trackSegments == null) {
			trackSegments = new ArrayList<TrackSegment>();
		}
		return this.trackSegments;
	}

}
