package com.zenbetia.yardRuleCheck;

import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfig;
import com.zenbetia.yardRuleCheck.rule.AbsRule;
import com.zenbetia.yardRuleCheck.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 堆场检查工具
 */
public class IllegalCheckTool {

	
	
	/**
	 * 批量检查所有堆场的危险品箱子
	 * 
	 * @param yardRuleCfg
	 * @param onPortBoxs
	 * @return
	 */
	public static List<IllegalMessage> illegalCheckAll(YardRuleConfig yardRuleCfg, List<Record> onPortBoxs)
	{
	
		// Each configured rule is built by reflection from its class name; a rule that fails to
		// load or check stops the batch, since a partial result would pass its violations as
		// resolved.
		List<IllegalMessage> lmsgs = new ArrayList<IllegalMessage>();
		for (String strRule : yardRuleCfg.getNeedCheckRules())
		{
			try 
			{
				AbsRule rule = (AbsRule)ReflectUtil.reflect(strRule);
				rule.setOnPortBox(onPortBoxs);
				rule.setYardRuleCfg(yardRuleCfg);
				lmsgs.addAll(rule.illegalCheckAll());
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException(strRule, e);
			}

		}
		
		return lmsgs;
	}
	
	
	/**
	 * 检查单个危险品箱子
	 * 
	 * @param yardRuleCfg
	 * @param onPortBoxs
	 * @param record
	 * @return
	 */
	public static List<IllegalMessage> illegalCheckOne(YardRuleConfig yardRuleCfg, List<Record> onPortBoxs, Record record)
	{
		
		// Same rule sequence as the batch check, applied to one record; the messages come in rule
		// order.
		List<IllegalMessage> lmsgs = new ArrayList<IllegalMessage>();
		for (String strRule : yardRuleCfg.getNeedCheckRules())
		{
			try 
			{
				AbsRule rule = (AbsRule)ReflectUtil.reflect(strRule);
				rule.setOnPortBox(onPortBoxs);
				rule.setYardRuleCfg(yardRuleCfg);
				lmsgs.addAll(rule.illegalCheckOne(record));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		
		return lmsgs;
	}
	 
	
	
	
	
	
	
}
