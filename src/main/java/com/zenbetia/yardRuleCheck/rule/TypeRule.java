/*
 * Checks each box against its yard's admission rules and returns at most one message per box.
 * illegalCheckOne tests, in order, whether the location starts with the yard code, whether the
 * class code is permitted, and whether the UN code is forbidden. It returns as soon as one test
 * fails, so a box in the wrong yard is never checked for class or UN code. illegalCheckAll runs
 * this for every on-port box and logs any exception without stopping.
 */
package com.zenbetia.yardRuleCheck.rule;

import com.zenbetia.exception.EcityException;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.Constant;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型检测
 * 
 */
public class TypeRule extends AbsRule {

	public TypeRule() {
		super();
		System.out.println("GG 类型检测组件已经加载，wait...");
	}

	@Override
	public List<IllegalMessage> illegalCheckAll() {
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
		for (Record record : getOnPortBoxs()) {
			try {
				illMsgs.addAll(illegalCheckOne(record));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println(String.format("%s检查完毕,共%s条数据【all】", Constant.RULE_TYPEERROR, getOnPortBoxs().size()));
		return illMsgs;
	}

	/**
	 * 单条记录
	 */
	@Override
	public List<IllegalMessage> illegalCheckOne(Record record) throws EcityException {
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
		// 类型,5.1
		String dLevel = record.getStringValue("WGDJ");
		// 位置
		String location = record.getStringValue("DCWZ");
		// uncode
		String uncode = record.getStringValue("UNBM");
		String boxcode = record.getStringValue("XH");
		
		//不属于该堆场
		if (location.indexOf(getYardRuleCfg().getCode()) != 0) {
			String desc = String.format(Constant.ERROR_TYPE_FORBIDYARD, location, getYardRuleCfg().getCode());
			illMsgs.add(new IllegalMessage(getYardRuleCfg().getCode(), Constant.RULE_TYPEERROR, boxcode, desc, location));
			return illMsgs;
		}

		// 禁止堆存类型
		if (!getYardRuleCfg().getPermitedTypes().contains(dLevel)) {
			String desc = String.format(Constant.ERROR_TYPE_FORBIDDLEVEL, getYardRuleCfg().getCode(), dLevel);
			illMsgs.add(new IllegalMessage(getYardRuleCfg().getCode(), Constant.RULE_TYPEERROR, boxcode, desc, location));
			return illMsgs;
		}

		// 禁止堆存的uncode
		if (getYardRuleCfg().getForbidUncodes().contains(uncode)) {
			String desc = String.format(Constant.ERROR_TYPE_FORBIDUNCODE, getYardRuleCfg().getCode(), uncode);
			illMsgs.add(new IllegalMessage(getYardRuleCfg().getCode(), Constant.RULE_TYPEERROR, boxcode, desc, location));
			return illMsgs;
		}

		return illMsgs;
	}

}
