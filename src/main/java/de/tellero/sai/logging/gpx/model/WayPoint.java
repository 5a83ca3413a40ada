package de.tellero.sai.logging.gpx.model;

import java.math.BigDecimal;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Java class for wptType complex type.
 * 
 * 
 */
@Root(name = "wpt")
public class WayPoint {

	/**
	 * lat and lon are required attributes, so reading a pt without them fails; ele and time are
	 * optional child elements and may be null.
	 */
	@Attribute(required = true)
	protected BigDecimal lat;
	@Attribute(required = true)
	protected BigDecimal lon;
	@Element(required = false)
	protected BigDecimal ele;

	@Element(required = false)
	private Date time;

	/**
	 * Gets the value of the ele property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getEle() {
		return ele;
	}

	/**
	 * Sets the value of the ele property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setEle(BigDecimal value) {
		this.ele = value;
	}

	/**
	 * Gets the value of the lat property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getLat() {
		return lat;
	}

	/**
	 * Sets the value of the lat property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setLat(BigDecimal value) {
		this.lat = value;
	}

	/**
	 * Gets the value of the lon property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getLon() {
		return lon;
	}

	/**
	 * Sets the value of the lon property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setLon(BigDecimal value) {
		this.lon = value;
	}

	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

}
