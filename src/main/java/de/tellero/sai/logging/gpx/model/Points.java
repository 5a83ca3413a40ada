package de.tellero.sai.logging.gpx.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ptseg")
public class Points {

	/**
	 * Not inline, so the points sit inside a wrapping pt element under ptseg.
	 */
	@ElementList(required = false)
	protected List<Point> pt;

	/**
	 * Gets the value of the pt property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the pt property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPoints().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Point }
	 * 
	 * 
	 */
	public List<Point> getPoints() {
		// Created on first access, so the getter never returns null.
		if (pt == null) {
			pt = new ArrayList<Point>();
		}
		return this.pt;
	}

}
