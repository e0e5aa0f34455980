/*
 * Root of the rule file: a map from yard code to YardRuleConfig. The engine reads it with
 * get(yardCode), which returns null for a yard with no entry.
 */
package com.zenbetia.yardRuleCheck.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.HashMap;
import java.util.Map;

@XStreamAlias("yardRuleConfigs")
public class YardRuleConfigs {
	 /**
	  * Declared implicit, so XStream maps the entries without a wrapper element for the map
	  * itself.
	  */
	 @XStreamImplicit
	 private Map<String,YardRuleConfig> yardRuleConfigs=new HashMap<String,YardRuleConfig>();

	public Map<String, YardRuleConfig> getYardRuleConfigs() {
		return yardRuleConfigs;
	} 
	public void setYardRuleConfigs(Map<String, YardRuleConfig> yardRuleConfigs) {
		this.yardRuleConfigs = yardRuleConfigs;
	}
	 
}
