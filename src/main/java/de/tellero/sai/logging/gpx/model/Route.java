package de.tellero.sai.logging.gpx.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Java class for rteType complex type.
 * 
 * 
 */
@Root(name = "rte")
public class Route {

	/**
	 * Every child of a route is optional, and absent ones stay null.
	 */
	@Element(required = false)
	protected String name;
	@Element(required = false)
	protected String cmt;
	@Element(required = false)
	protected String desc;
	@Element(required = false)
	protected String src;
	@ElementList(inline = true, required = false, entry = "link", type = Link.class)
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
	 * Inline, so route points sit directly under rte; the type setting makes each entry a
	 * RoutePoint, written under RoutePoint's element name.
	 */
	@ElementList(inline = true, required = false, type = RoutePoint.class)
	protected List<RoutePoint> routePoints;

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
	 * A live list created on first access; there is no setter, so points are added through the
	 * returned list.
	 */
	public List<RoutePoint> getRoutePoints() {
		if (routePoints == null) {
			routePoints = new ArrayList<RoutePoint>();
		}
		return routePoints;
	}

}
