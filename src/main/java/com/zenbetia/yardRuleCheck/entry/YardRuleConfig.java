/*
 * Holds one yard's rules, read by XStream under the alias yardRuleConfig. They cover a code and
 * name, a minimum and maximum bay, permitted types and a maximum capacity. They also cover
 * forbidden UN codes, the names of rules to check, and a string-keyed map of DLevelRuleConfig. The
 * engine looks this object up by yard code and passes it whole to the checking and prediction
 * tools. It contains no logic of its own.
 */
package com.zenbetia.yardRuleCheck.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@XStreamAlias("yardRuleConfig")
public class YardRuleConfig {
		String code;
		String name;
		/**
		 * The bay bounds and maxCapacity stay at zero when never set.
		 */
		int minbay;
		int maxbay;
		/**
		 * The collections start empty for instances built with new; the setters replace them
		 * rather than copying.
		 */
		List<String> permitedTypes=new ArrayList<String>();
		double maxCapacity;
		List<String> forbidUncodes=new ArrayList<String>();
		List<String> needCheckRules=new ArrayList<String>();
		Map<String,DLevelRuleConfig> dLevelRuleConfigs=new HashMap<String,DLevelRuleConfig>();
		
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getMinbay() {
			return minbay;
		}
		public void setMinbay(int minbay) {
			this.minbay = minbay;
		}
		public int getMaxbay() {
			return maxbay;
		}
		public void setMaxbay(int maxbay) {
			this.maxbay = maxbay;
		}
		public List<String> getPermitedTypes() {
			return permitedTypes;
		}
		public void setPermitedTypes(List<String> permitedTypes) {
			this.permitedTypes = permitedTypes;
		}
		public double getMaxCapacity() {
			return maxCapacity;
		}
		public void setMaxCapacity(double maxCapacity) {
			this.maxCapacity = maxCapacity;
		}
		public List<String> getForbidUncodes() {
			return forbidUncodes;
		}
		public void setForbidUncodes(List<String> forbidUncodes) {
			this.forbidUncodes = forbidUncodes;
		}
		public List<String> getNeedCheckRules() {
			return needCheckRules;
		}
		public void setNeedCheckRules(List<String> needCheckRules) {
			this.needCheckRules = needCheckRules;
		}
		public Map<String, DLevelRuleConfig> getDLevelRuleConfigs() {
			return dLevelRuleConfigs;
		}
		public void setDLevelRuleConfigs(Map<String, DLevelRuleConfig> dLevelRuleConfigs) {
			this.dLevelRuleConfigs = dLevelRuleConfigs;
		}
		

}
