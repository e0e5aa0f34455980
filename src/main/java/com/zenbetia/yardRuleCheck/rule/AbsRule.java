/*
 * Base for yard rule checks: each rule holds a yard rule config and a list of on-port box records,
 * both set through the setters, and implements a whole-list check and a single-record check.
 */
package com.zenbetia.yardRuleCheck.rule;

import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfig;

import java.util.List;

public abstract class AbsRule{
	private YardRuleConfig yardRuleCfg;
	/**
	 * Starts null, and the subclasses iterate it in illegalCheckAll, so setOnPortBox must be
	 * called before any check runs.
	 */
	private List<Record> onPortBoxs = null;
	public YardRuleConfig getYardRuleCfg() {
		return yardRuleCfg;
	}
	public void setYardRuleCfg(YardRuleConfig yardRuleCfg) {
		this.yardRuleCfg = yardRuleCfg;
	}
	public List<Record> getOnPortBoxs() {
		return this.onPortBoxs;
	}
	public void setOnPortBox(List<Record> onPortBoxs) {
		this.onPortBoxs = onPortBoxs;
	}
	
	public abstract List<IllegalMessage> illegalCheckAll();
	public abstract List<IllegalMessage> illegalCheckOne(Record checkBox)throws Exception;
}
