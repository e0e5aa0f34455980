/*
 * Flags bays where boxes of different hazard levels are stored together. The bay is the two
 * characters just before the last two of the DCWZ location, for example 03 from A0305.
 * illegalCheckAll groups all on-port records by bay and compares every pair within each group.
 * illegalCheckOne compares a single box with every record in its bay. Both report each level pair
 * at most once per call.
 */
package com.zenbetia.yardRuleCheck.rule;

import com.zenbetia.exception.EcityException;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.Constant;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: SameBayTypeErrorRule 
 * @Description: 同贝位类型错误检测规则
 *
 */
public class SameBayTypeErrorRule extends AbsRule {
	
	public SameBayTypeErrorRule(){
		System.out.println("GG 同贝位类型检测组件已经加载，wait...");
	}
	@Override
	public List<IllegalMessage> illegalCheckAll() {
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();

		//按贝位分组的集装箱
		Map<String,List<Record>> mGroupBayRecords = new HashMap<String,List<Record>>();
		//遍历过滤
		for(Record record : getOnPortBoxs()){
			try{
				String location = record.getStringValue("DCWZ");
				if(location == null)continue;
				// Records with a null location are skipped. A location shorter than four
				// characters throws; the exception is printed and the record is left out of every
				// group.
				String strBay = location.substring(location.length()-4, location.length()-2);
				
				//检测同一贝位
				if(!mGroupBayRecords.containsKey(strBay)){
					List<Record> listRecs = new ArrayList<Record>();
					listRecs.add(record);
					
					mGroupBayRecords.put(strBay, listRecs);
					continue;
				}
				
				mGroupBayRecords.get(strBay).add(record);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		//检测
		for(Map.Entry<String, List<Record>> entry : mGroupBayRecords.entrySet()){
			// Bays are visited in HashMap order, so the order of messages across bays is not
			// fixed.
			illMsgs.addAll(illegalCheckSameBay(entry.getValue()));
		}
		
		//打个结项 point
		System.out.println(String.format("%s检查完毕,共%s条数据【all】",
				Constant.RULE_SAMEBAYTYPEERROR,
				this.getOnPortBoxs().size()));
		
		return illMsgs;
	}
	@Override
	public List<IllegalMessage> illegalCheckOne(Record checkBox) 
			throws EcityException {
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
		
		//记录已检测过的危规类型
		List<String> isCheckOutBoxs = new ArrayList<String>();
		//与所检测集装箱同贝位的集装箱
		List<Record> sameBayRecords = new ArrayList<Record>();
		//所需检测的箱位
		String checkLocation = checkBox.getStringValue("DCWZ");
		//算出其贝号
		String checkBay = checkLocation.substring(checkLocation.length()-4, 
				checkLocation.length()-2);
		//遍历过滤
		for(Record crecord : getOnPortBoxs()){
			try{
				String location = crecord.getStringValue("DCWZ");
				if(location == null)continue;
				String strBay = location.substring(location.length()-4, location.length()-2);
				//过滤同贝位
				if(strBay.equals(checkBay)){
					sameBayRecords.add(crecord);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		//遍历同贝位，是否都是同一类型危规箱
		for(Record crecord : sameBayRecords){
			try{
				String dLevel1 = checkBox.getStringValue("WGDJ");
				String location = checkBox.getStringValue("DCWZ");
				String boxcode = checkBox.getStringValue("XH");
				
				String dLevel2 = crecord.getStringValue("WGDJ");
				
				// A pair is reported only when its levels differ and neither concatenated order is
				// already listed. A null level in the checked box throws here; the exception is
				// printed and that record is skipped.
				if(!dLevel1.equals(dLevel2) && 
						!isCheckOutBoxs.contains(String.format("%s%s", dLevel1,dLevel2)) &&
						!isCheckOutBoxs.contains(String.format("%s%s", dLevel2,dLevel1))){
					String _des = String.format(Constant.ERROR_SAMEBAY,
																	dLevel1,
																	dLevel2);
					illMsgs.add(new IllegalMessage(
							this.getYardRuleCfg().getCode(),
							Constant.RULE_SAMEBAYTYPEERROR,
							boxcode,
							_des,
							location));
					
					isCheckOutBoxs.add(String.format("%s%s", dLevel1,dLevel2));
					isCheckOutBoxs.add(String.format("%s%s", dLevel1,dLevel1));
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		return illMsgs;
	}

	/**
	 * @Title: illegalCheckSameBay 
	 * @Description: 同贝位的危规类型
	 * @param @param bayList
	 * @param @return 设定文件 
	 * @return List<IllegalMessgae> 返回类型 
	 * @throws
	 */
	private List<IllegalMessage> illegalCheckSameBay(List<Record> bayList){
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
		//记录已检测过的危规类型
		List<String> isCheckOutBoxs = new ArrayList<String>();
		
		int iSize = bayList.size();
		// Each unordered pair i < j is compared once, and the message is attached to the earlier
		// record, rec1. Example: levels 2.1, 3 and 3 in one bay give one message for 2.1 and 3.
		for(int i=0;i<iSize;i++){
			for(int j=i+1;j<iSize;j++){
				try{
					Record rec1 = bayList.get(i);
					Record rec2 = bayList.get(j);
					
					String dLevel1 = rec1.getStringValue("WGDJ");
					String location = rec1.getStringValue("DCWZ");
					String boxcode = rec1.getStringValue("XH");
					String dLevel2 = rec2.getStringValue("WGDJ");
					
					
					if(!dLevel1.equals(dLevel2) && 
							!isCheckOutBoxs.contains(String.format("%s%s", dLevel1,dLevel2)) &&
							!isCheckOutBoxs.contains(String.format("%s%s", dLevel2,dLevel1))){
						String _des = String.format(Constant.ERROR_SAMEBAY,
																		dLevel1,
																		dLevel2);
						illMsgs.add(new IllegalMessage(
								this.getYardRuleCfg().getCode(),
								Constant.RULE_SAMEBAYTYPEERROR,
								boxcode,
								_des,
								location));
						
						isCheckOutBoxs.add(String.format("%s%s", dLevel1,dLevel2));
						isCheckOutBoxs.add(String.format("%s%s", dLevel1,dLevel1));
					}
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	
		return illMsgs;
		}
}
