package de.tellero.sai.logging.gpx.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "trkseg")
public class TrackSegment {

	/**
	 * Inline, so the trkpt elements sit directly under trkseg.
	 */
	@ElementList(inline = true, required = false)
	protected List<TrackPoint> trkpt;

	/**
	 * Returns the live list, created on first access.
	 */
	public List<TrackPoint> getTrackPoints() {
		if (trkpt == null) {
			trkpt = new ArrayList<TrackPoint>();
		}
		return this.trkpt;
	}

}
