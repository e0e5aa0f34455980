// Stand-in for the host GIS platform's geometry (the platform cannot be had here), over JTS.
package com.zenbetia.geometry;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;

/**
 * One shape.
 */
public class Geometry {
	private final org.locationtech.jts.geom.Geometry shape;

	public Geometry(org.locationtech.jts.geom.Geometry shape) {
		this.shape = shape;
	}

	/**
	 * The shape's type and coordinates, e.g. {"type":"Polygon","coordinates":[[0,0],[6,0],...]}.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONArray coordinates = new JSONArray();
		for (Coordinate c : shape.getCoordinates())
			coordinates.put(new JSONArray().put(c.x).put(c.y));
		return new JSONObject().put("type", shape.getGeometryType()).put("coordinates", coordinates);
	}
}
