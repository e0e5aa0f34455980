/*
 * Checks each on-port box's tier, taken from the CG field, against stacking limits, with its
 * position taken from DCWZ. Non-tank boxes are compared with the maximum height configured for
 * their hazard level. Tank boxes, type TN in any case, follow fixed rules instead and use two
 * scans of all on-port records to find other boxes at the same location. illegalCheckAll runs the
 * per-box check on every record, printing and skipping any record that throws.
 */
package com.zenbetia.yardRuleCheck.rule;

import com.zenbetia.exception.EcityException;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.Constant;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;

import java.util.ArrayList;
import java.util.List;

public class OverHeightRule extends AbsRule{	 

   public OverHeightRule(){
        System.out.println("GG 超高检测组件已经加载，wait...");
    }
    
	@Override
	public List<IllegalMessage> illegalCheckAll() {
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
		for(Record record : getOnPortBoxs()){
			try {
				illMsgs.addAll(illegalCheckOne(record));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//打个结项 point
		System.out.println(String.format("%s检查完毕,共%s条数据【all】",
				Constant.RULE_OVERHEIGHT,
				this.getOnPortBoxs().size()));
		
		return illMsgs;
	}

	@Override
	public List<IllegalMessage> illegalCheckOne(Record checkBox) throws EcityException{
		List<IllegalMessage> illMsgs = new ArrayList<IllegalMessage>();
		//检测规则
		//若【在港集装箱信息】中“危规等级”所在的“规定最大堆存层高”栏位应大于等于其“实际堆存层高”；否则不通过。
		//若【在港集装箱信息】中的“箱型”非为“TN”，应比较其“集装箱高（尺）”与其“实际所在层高” （一般应按“箱位”解读）。层高大于2（既高于3尺或超过3尺）为超高；否则不通过
		//【在港集装箱信息】中的“箱型”若为“TN”（罐式集装箱），则应比较其和其同一列箱中其他集装箱的层高，看其上是否还有集装箱重叠；
			//若其上重叠有罐式集装箱，则不通过。若罐式集装箱上有普通集装箱重叠，也不通过。
			//若已到达最上层（2层），是“超高”。普通集装箱可以安排不同尺寸（3尺或4尺）重叠，但仍为“超高”；
		
		//Class 2.1  表2至表6中1971  相互不得堆放，只能放一层，且堆放在其它集装箱上不能堆放其它集装箱
		
		
		//危规等级
		String _dLevel = checkBox.getStringValue("WGDJ");
		String _location = checkBox.getStringValue("DCWZ");
		String _boxcode = checkBox.getStringValue("XH");
		int _height = checkBox.getIntValue("CG");
		//箱型
		String _boxtype = checkBox.getStringValue("XX");
		String _uncode = checkBox.getStringValue("UNBM");
		
		//罐式集装箱（TN）
		if(_boxtype!=null && _boxtype.equalsIgnoreCase("TN")){
			//若该罐式集装箱上方有普通集装箱，则超高
			if(isGlandCommonBox(_location, _height)){
				String _des = Constant.ERROR_HEIGHT_JAR_NOTALLOWCOMMON;
				illMsgs.add(new IllegalMessage(
						this.getYardRuleCfg().getCode(),
        				Constant.RULE_OVERHEIGHT,
						_boxcode,
						_des,
						_location));
			}
			
			//若UN码为1971，则其上禁止叠放集装箱
			//2.1  表2至表6中1971  相互不得堆放，只能放一层，且堆放在其它集装箱上不能堆放其它集装箱
			if((_dLevel.equals("2.1")) && (_uncode!=null && _uncode.equals("1971"))){
				//若堆放超过一层，则超高
				if(_height>1){
					String _des = String.format(Constant.ERROR_HEIGHT_LIQUIDGAS_JAR_OVERHEIGHT,
							_uncode,_height);
					illMsgs.add(new IllegalMessage(
							this.getYardRuleCfg().getCode(),
	        				Constant.RULE_OVERHEIGHT,
							_boxcode,
							_des,
							_location));
				}
				//在其上再发现集装箱，则超高
				else if(isGlandBox(_location)){
					String _des = String.format(Constant.ERROR_HEIGHT_JAR_NOTALLOWONLIQUIDGAS,
							_uncode);
					illMsgs.add(new IllegalMessage(
							this.getYardRuleCfg().getCode(),
	        				Constant.RULE_OVERHEIGHT,
							_boxcode,
							_des,
							_location));
				}
			}
			
			else{
				//只放一层时，不得位于靠近车道的1.1及5.1箱位（箱位以01/05结尾）
				if(_height==1){
					if(_location.endsWith("01") || _location.endsWith("05")){
						String _des = String.format(Constant.ERROR_HEIGHT_JAR_NOTALLOW,_location);
						illMsgs.add(new IllegalMessage(
								this.getYardRuleCfg().getCode(),
		        				Constant.RULE_OVERHEIGHT,
								_boxcode,
								_des,
								_location));
					}
				}
				//堆放超过2层，则超高
				else if(_height>2){
					String _des = String.format(Constant.ERROR_HEIGHT_JAR_OVERHEIGHT,
							_height,_location);
					illMsgs.add(new IllegalMessage(
							this.getYardRuleCfg().getCode(),
	        				Constant.RULE_OVERHEIGHT,
							_boxcode,
							_des ,
							_location));
				}
			}
		}
		else{
			// The level must have an entry in the config map. Example: with a configured maximum
			// of 3, a box on tier 4 is reported with its level, 3 and 4 in the message, while tier
			// 3 passes.
			int allowMaxHeight = this.getYardRuleCfg().getDLevelRuleConfigs().get(_dLevel).getMaxHeight();
			if(_height>allowMaxHeight){
				String _des = String.format(Constant.ERROR_HEIGHT_COMMON_VOERHEIGHT,
						_dLevel,allowMaxHeight,_height);
				illMsgs.add(new IllegalMessage(
						this.getYardRuleCfg().getCode(),
        				Constant.RULE_OVERHEIGHT,
						_boxcode,
						_des,
						_location));
			}
		}
		
		return illMsgs;

	}
	
	/**
     * @Title: isGlandBox 
     * @Description: 该箱位上是否有层高大于1的集装箱
     * @param @param _overLocation
     * @param @return
     * @param @throws EcityException
     * @return boolean 返回类型 
     * @throws
     */
    private boolean isGlandBox(String _overLocation) throws EcityException{	
        // Returns on the first match, comparing locations without regard to case.
        for(Record record : this.getOnPortBoxs()){
        	String _location = record.getStringValue("DCWZ");
        	int _height = record.getIntValue("CG");
        	
        	if(_location.equalsIgnoreCase(_overLocation) && _height > 1){
        		return true;
        	}
        }
        return false;
    }
    
    /**
     * @Title: isGlandCommonBox 
     * @Description: 该箱位上是否有比罐式集装箱层高更高的普通集装箱
     * @param @param _overLocation
     * @param @param _cheight
     * @param @return
     * @param @throws EcityException 设定文件 
     * @return boolean 返回类型 
     * @throws
     */
    private boolean isGlandCommonBox(String _overLocation,int _cheight) throws EcityException{
    	// Any one such record is enough. The tank box's own record never matches, because its tier
    	// is not above itself and its type is TN.
    	for(Record record : this.getOnPortBoxs()){
        	String _location = record.getStringValue("DCWZ");
        	String _boxtype = record.getStringValue("XX");
        	int _height = record.getIntValue("CG");
        	
        	
        	// Any non-tank box at the same location on a higher tier counts, the type matched
        	// ignoring case; boxes whose type is null are ignored.
        	if(_location.equalsIgnoreCase(_overLocation) && _height>_cheight && _boxtype!=null && !_boxtype.equalsIgnoreCase("TN")){
        		return true;
        	}
        }
        return false;
    }
}
