package com.zenbetia.yardRuleCheck.entry;

import org.codehaus.jettison.json.JSONObject;

/**
 * One candidate placement from capacity prediction: a location, a stack height, its TEU and a JSON
 * geometry. All four are set by the only constructor.
 */
public class PredictionLocationtItem {
	private String location;
	private int height;
	private float teu;
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public JSONObject getGeometry() {
		return geometry;
	}
	public void setGeometry(JSONObject geometry) {
		this.geometry = geometry;
	}
	public float getTeu() {
		return teu;
	}
	public void setTeu(float teu) {
		this.teu = teu;
	}
	private JSONObject geometry;
	public PredictionLocationtItem(String location,int height,JSONObject geometry,float teu){
		this.location=location;
		this.height=height;
		this.geometry=geometry;
		this.teu=teu;
	}
}
