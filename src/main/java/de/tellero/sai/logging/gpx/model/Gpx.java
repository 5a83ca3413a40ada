package de.tellero.sai.logging.gpx.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@Root
public class Gpx {

	/**
	 * metadata and extensions are optional child elements and may be null.
	 */
	@Element(name = "metadata", required = false)
	protected MetaData metaData;

	/**
	 * Inline lists write their entries directly under the root with no wrapping element, so
	 * waypoints, routes and tracks appear as siblings.
	 */
	@ElementList(inline = true, required = false)
	protected List<WayPoint> wayPoints;

	@ElementList(inline = true, required = false)
	protected List<Route> routes;

	@ElementList(inline = true, required = false)
	protected List<Track> tracks;

	@Element(name = "extensions", required = false)
	protected Extension extensions;

	/**
	 * Defaults to 1.1; getVersion also returns 1.1 when the field was set to null.
	 */
	@Attribute(required = true)
	protected String version = "1.1";

	/**
	 * Defaults to unknown but, unlike version, has no fallback in the getter, so setCreator(null)
	 * leaves it null.
	 */
	@Attribute(required = true)
	protected String creator = "unknown";

	/**
	 * Gets the value of the metaData property.
	 * 
	 * @return possible object is {@link MetaData }
	 * 
	 */
	public MetaData getMetaData() {
		return metaData;
	}

	/**
	 * Sets the value of the metaData property.
	 * 
	 * @param value
	 *            allowed object is {@link MetaData }
	 * 
	 */
	public void setMetaData(MetaData value) {
		this.metaData = value;
	}

	/**
	 * Gets the value of the wayPoints property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the wayPoints property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getWayPoints().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link WayPoint }
	 * 
	 * 
	 */
	public List<WayPoint> getWayPoints() {
		// Created on first access, so the getter never returns null and callers can add to it at
		// once.
		if (wayPoints == null) {
			wayPoints = new ArrayList<WayPoint>();
		}
		return this.wayPoints;
	}

	/**
	 * Gets the value of the routes property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the routes property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRoutes().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Route }
	 * 
	 * 
	 */
	public List<Route> getRoutes() {
		if (routes == null) {
			routes = new ArrayList<Route>();
		}
		return this.routes;
	}

	/**
	 * Gets the value of the tracks property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the tracks property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTracks().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Track }
	 * 
	 * 
	 */
	public List<Track> getTracks() {
		if (tracks == null) {
			tracks = new ArrayList<Track>();
		}
		return this.tracks;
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
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version == null ? "1.1" : version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * Gets the value of the creator property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * Sets the value of the creator property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCreator(String value) {
		this.creator = value;
	}

}
