/*
 * Describes one violation: yard code, type, box code, description, location and creation time,
 * plus optional near-box fields and the OID of its stored row. The five-argument constructor
 * stamps the current time for a violation found just now. The seven-argument one restores a stored
 * row together with its own time and OID. equals is not overridden, so list removal matches by
 * identity.
 */
package com.zenbetia.yardRuleCheck.entry;

import com.zenbetia.yardRuleCheck.utils.DateUtil;

public class IllegalMessage {
	String yardCode;
	String type;
	String boxCode;
	String nearBoxCode;
	String desc;
	String createTime;
	String location;
	String nearLocation;
	String nearSpace;
	/**
	 * OID of the stored row. It is zero until set by the restoring constructor or by setGid after
	 * the row is appended.
	 */
	long gid;
	public IllegalMessage(String yardCode,String type,String boxCode,String desc,String location){
		this.yardCode=yardCode;
		this.type=type;
		this.boxCode=boxCode;
		this.desc=desc;
		this.createTime=DateUtil.getDataString(DateUtil.datetimeFormat);
		this.location=location;
	}
	public IllegalMessage(String yardCode,String type,String boxCode,String desc,String location,String createTime,long gid){
		this.yardCode=yardCode;
		this.type=type;
		this.boxCode=boxCode;
		this.desc=desc;
		this.createTime=createTime;
		this.location=location;
		this.gid=gid;
	}
	public String getYardCode() {
		return yardCode;
	}
	public void setYardCode(String yardCode) {
		this.yardCode = yardCode;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBoxCode() {
		return boxCode;
	}
	public void setBoxCode(String boxCode) {
		this.boxCode = boxCode;
	}
	public String getNearBoxCode() {
		return nearBoxCode;
	}
	public void setNearBoxCode(String nearBoxCode) {
		this.nearBoxCode = nearBoxCode;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getNearLocation() {
		return nearLocation;
	}
	public void setNearLocation(String nearLocation) {
		this.nearLocation = nearLocation;
	}
	public String getNearSpace() {
		return nearSpace;
	}
	public void setNearSpace(String nearSpace) {
		this.nearSpace = nearSpace;
	}
	public long getGid() {
		return gid;
	}
	public void setGid(long gid) {
		this.gid = gid;
	}
	
}
