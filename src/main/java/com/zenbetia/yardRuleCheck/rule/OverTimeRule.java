/*
 * Flags boxes that have stayed in the yard longer than the storage time configured for their
 * hazard level. Time is measured from the JCSJ entry time to the current clock, so results change
 * between runs. illegalCheckAll checks every on-port record and prints and skips any record that
 * throws.
 */
package com.zenbetia.yardRuleCheck.rule;

import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.Constant;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;
import com.zenbetia.yardRuleCheck.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OverTimeRule extends AbsRule  {
	
	public OverTimeRule(){
        System.out.println("GG 超时检测组件已经加载，wait...");
    }

	@Override
	public List<IllegalMessage> illegalCheckAll() {
        List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
        
		for(Record record : getOnPortBoxs()){
			try{
				illMsgs.addAll(illegalCheckOne(record));
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
        //打个结项 point
        System.out.println(String.format("%s检查完毕,共%s条数据【all】",
        		Constant.RULE_OVERTIME,
        		this.getOnPortBoxs().size()));
        
		return illMsgs;
	}

	@Override
	public List<IllegalMessage> illegalCheckOne(Record checkBox) throws Exception{
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();

		//检测规则
		//超期比较【在港集装箱信息】中“进场时间”与当日时间。其停留日期超出“危规等级”所在的“规定最大堆存时长”规则值的，则判超期。
		
		//危规等级
		String _dLevel = checkBox.getStringValue("WGDJ");
		//箱位
		String _location = checkBox.getStringValue("DCWZ");
		//箱号
		String _boxcode = checkBox.getStringValue("XH");
		String _dtInport = checkBox.getStringValue("JCSJ");//入场时间
		
		//规则规定最大堆存时长
		float maxTimeLength = this.getYardRuleCfg().getDLevelRuleConfigs().get(_dLevel).getTimeLength();
		// A limit of 0 disables the check for that level. Example: with a limit of 72 and 80
		// elapsed hours, the message shows 72.00, 80.00 and an excess of 8.00.
		if(maxTimeLength!=0.0f){
			//入场时长
			float difHours = DateUtil.dateDiff('h', DateUtil.parseDate(_dtInport,DateUtil.datetimeFormat), new Date());
			if(difHours > maxTimeLength){
				DecimalFormat df = new DecimalFormat("#.00");
				String _des = String.format(Constant.ERROR_OVERTIME,
						_dLevel,
						df.format(maxTimeLength),
						df.format(difHours),
						df.format(difHours-maxTimeLength));
				
				illMsgs.add(new IllegalMessage(
						this.getYardRuleCfg().getCode(),
        				Constant.RULE_OVERTIME,
						_boxcode,
						_des,
						_location));
			}
		}
		
		return illMsgs;

	}
}
