/*
 * Flags hazard levels whose total stored TEU exceeds the configured maximum. illegalCheckAll walks
 * the on-port records, which must be set beforehand, and runs the per-box check once per hazard
 * level. illegalCheckOne looks up that level's limit in the yard rule config. It then sums TEU
 * across all records of the level, using the size-to-TEU table filled in the constructor.
 */
package com.zenbetia.yardRuleCheck.rule;

import com.zenbetia.exception.EcityException;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.Constant;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverCapacityRule extends AbsRule {
	
	//超量尺寸对应Teu
	private Map<String,Float> m_cacheSize2Teu = new HashMap<String,Float>();
	/**
	 * Size codes missing from this table add nothing to a level's total.
	 */
	public OverCapacityRule(){
		m_cacheSize2Teu.put("20", 1.0f);
		m_cacheSize2Teu.put("22", 1.0f);
		m_cacheSize2Teu.put("25", 1.0f);
		m_cacheSize2Teu.put("40", 2.0f);
		m_cacheSize2Teu.put("42", 2.0f);
		m_cacheSize2Teu.put("43", 2.0f);
		m_cacheSize2Teu.put("45", 2.0f);
		m_cacheSize2Teu.put("L5", 2.25f);

		System.out.println("GG 超量检测组件已经加载，wait...");
	}
	@Override
	public List<IllegalMessage> illegalCheckAll() {
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
        
		//检测过的危规列表
		List<String> listCheckOver = new ArrayList<String>();

		for(Record record : getOnPortBoxs()){
			try{
				String _dLevel = record.getStringValue("WGDJ");

				// Only the first record seen for each level is checked and named in the message,
				// since the total covers the whole level. The level is recorded only after the
				// check returns, so if the check throws, a later record of that level is tried
				// again.
				if(!listCheckOver.contains(_dLevel)){
					illMsgs.addAll(illegalCheckOne(record));
					
					listCheckOver.add(_dLevel);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		//用完即释放
		listCheckOver = null;
        //打个结项 point
        System.out.println(String.format("%s检查完毕,共%s条数据【all】",
        		Constant.RULE_OVERCAPACITY,
        		this.getOnPortBoxs().size()));

		return illMsgs;
	}

	@Override
	public List<IllegalMessage> illegalCheckOne(Record checkBox) throws EcityException{
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();

		//检测规则
		//若【在港集装箱信息】中“危规等级”所在的超量规则“已超量（TEU）”栏位应在规则值“规定最大堆存量”范围内；否则不通过。
		String _dLevel = checkBox.getStringValue("WGDJ");
		//箱位
		String _location = checkBox.getStringValue("DCWZ");
		//箱号
		String _boxcode = checkBox.getStringValue("XH");

		float maxTotal = this.getYardRuleCfg().getDLevelRuleConfigs().get(_dLevel).getMaxTotal();
		// A limit of 0 turns the capacity check off for that level. Example: boxes of sizes 20, 40
		// and L5 give 1 + 2 + 2.25 = 5.25 TEU. With a limit of 5, the message shows 5.00, 5.25 and
		// an excess of .25, because the pattern prints no leading zero.
		if(maxTotal!=0.0f){
			float sumTeu = caculatorDangerLevelTotal(_dLevel);
			if(sumTeu > maxTotal){
				DecimalFormat df = new DecimalFormat("#.00");
				String _des = String.format(Constant.ERROR_OVERCAPACITY,
						_dLevel,
						df.format(maxTotal),
						df.format(sumTeu),
						df.format(sumTeu-maxTotal));
				
				illMsgs.add(new IllegalMessage(
						this.getYardRuleCfg().getCode(),
        				Constant.RULE_OVERCAPACITY,
						_boxcode ,
						_des,
						_location));
			}
		}
		
		return illMsgs;

	}
	
	/**
     * @Title: caculatorDangerLevelTotal 
     * @Description: 计算该危规等级当前总堆存TEU量
     * @param @param cdLevel
     * @param @return 设定文件 
     * @return float 返回类型 
     * @throws
     */
    private float caculatorDangerLevelTotal(String cdLevel) throws EcityException{
    	float dLevelSumTeu = 0;
		//计算当前堆存总量
		for(Record record : getOnPortBoxs()){
			String dLevel = record.getStringValue("WGDJ");
			String size = record.getStringValue("CC");

			// A record with no hazard level is not counted.
			if(cdLevel.equals(dLevel) && size!=null){
				dLevelSumTeu += m_cacheSize2Teu.get(size) == null?0:m_cacheSize2Teu.get(size);
			}
		}
		return dLevelSumTeu;
    }


}
