/*
 * Plain holder for a yard code, level, box location, box type, size and UN code, each with a
 * getter and setter; it contains no logic.
 */
package com.zenbetia.yardRuleCheck.entry;

public class IllegalEntry {
	String yardCode;
	String dlevel;
	String boxLocation;
	String boxType;
	String size; 
	String uncode;
	public String getYardCode() {
		return yardCode;
	}
	public void setYardCode(String yardCode) {
		this.yardCode = yardCode;
	}
	public String getDlevel() {
		return dlevel;
	}
	public void setDlevel(String dlevel) {
		this.dlevel = dlevel;
	}
	public String getBoxLocation() {
		return boxLocation;
	}
	public void setBoxLocation(String boxLocation) {
		this.boxLocation = boxLocation;
	}
	public String getBoxType() {
		return boxType;
	}
	public void setBoxType(String boxType) {
		this.boxType = boxType;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getUncode() {
		return uncode;
	}
	public void setUncode(String uncode) {
		this.uncode = uncode;
	}
	

}
