package de.tellero.sai.logging.gpx.model;

import java.math.BigDecimal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Java class for bounds complex type.
 * 
 * 
 */
@Root(name = "bounds")
public class Bounds {

	/**
	 * All four corners are required attributes, so reading a bounds element missing any of them
	 * fails. BigDecimal keeps the coordinate digits exactly, with no float rounding. Min and max
	 * are stored as given and never compared.
	 */
	@Attribute(required = true)
	protected BigDecimal minlat;
	@Attribute(required = true)
	protected BigDecimal minlon;
	@Attribute(required = true)
	protected BigDecimal maxlat;
	@Attribute(required = true)
	protected BigDecimal maxlon;

	/**
	 * Gets the value of the minlat property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMinlat() {
		return minlat;
	}

	/**
	 * Sets the value of the minlat property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setMinlat(BigDecimal value) {
		this.minlat = value;
	}

	/**
	 * Gets the value of the minlon property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMinlon() {
		return minlon;
	}

	/**
	 * Sets the value of the minlon property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setMinlon(BigDecimal value) {
		this.minlon = value;
	}

	/**
	 * Gets the value of the maxlat property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMaxlat() {
		return maxlat;
	}

	/**
	 * Sets the value of the maxlat property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setMaxlat(BigDecimal value) {
		this.maxlat = value;
	}

	/**
	 * Gets the value of the maxlon property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMaxlon() {
		return maxlon;
	}

	/**
	 * Sets the value of the maxlon property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setMaxlon(BigDecimal value) {
		this.maxlon = value;
	}

}
