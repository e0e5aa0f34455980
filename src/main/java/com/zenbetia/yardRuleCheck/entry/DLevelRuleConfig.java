/*
 * Holds one level's rule values, read by XStream under the alias dLevelRuleConfig: a level string,
 * a maximum height, a time length, a maximum total and four lists of strings. It only stores data.
 */
package com.zenbetia.yardRuleCheck.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("dLevelRuleConfig")
public class DLevelRuleConfig {
	/**
	 * The numeric fields stay at zero when they are never set.
	 */
	String level;
	int maxHeight;
	float timeLength;
	int maxTotal;
	/**
	 * The four lists start empty for instances built with new; their setters replace the list
	 * object rather than copying it.
	 */
	List<String> typen0=new ArrayList<String>();
	List<String> typen1=new ArrayList<String>();
	List<String> typen2=new ArrayList<String>();
	List<String> typen4=new ArrayList<String>();
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public int getMaxHeight() {
		return maxHeight;
	}
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	public float getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(float timeLength) {
		this.timeLength = timeLength;
	}
	public int getMaxTotal() {
		return maxTotal;
	}
	public void setMaxTotal(int maxTotal) {
		this.maxTotal = maxTotal;
	}
	public List<String> getTypen0() {
		return typen0;
	}
	public void setTypen0(List<String> typen0) {
		this.typen0 = typen0;
	}
	public List<String> getTypen1() {
		return typen1;
	}
	public void setTypen1(List<String> typen1) {
		this.typen1 = typen1;
	}
	public List<String> getTypen2() {
		return typen2;
	}
	public void setTypen2(List<String> typen2) {
		this.typen2 = typen2;
	}
	public List<String> getTypen4() {
		return typen4;
	}
	public void setTypen4(List<String> typen4) {
		this.typen4 = typen4;
	}
	
	
}
