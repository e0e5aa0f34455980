/*
 * Loads per-yard rule settings from an XML file and checks container records against them. It also
 * keeps the live violation table in step with each new check. At construction it reads every row
 * that the violation table returns for a null filter into a per-yard cache of IllegalMessage
 * objects. illegalcheckAll computes the current violations for a yard and compares them with that
 * cache on box code, location, type and yard code. Violations that no longer appear are copied to
 * the history table and deleted; new ones are appended. The cache is then updated to match. The
 * single-box checks and capacity prediction read the same rule settings but never touch the tables
 * or the cache.
 */
package com.zenbetia.yardRuleCheck;

import com.zenbetia.datasource.IWorkspace;
import com.zenbetia.exception.EcityException;
import com.zenbetia.feature.QueryFilter;
import com.zenbetia.table.ITableClass;
import com.zenbetia.table.Record;
import com.zenbetia.yardRuleCheck.entry.IllegalMessage;
import com.zenbetia.yardRuleCheck.entry.PredictionResult;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfig;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfigs;
import com.zenbetia.yardRuleCheck.parser.ParserConfig;
import com.zenbetia.yardRuleCheck.utils.DateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;

public class IllegalcheckEngine {
	/**
	 * When true, illegalcheckAll only prints the violations it finds: nothing is written to either
	 * table and the cache is left as it is.
	 */
	private static boolean isDebugger=false;
	private static String TABLE_JZX="DCGL_JZX";
	private static String TABLE_WGXX="DCGL_WGXX";
	private static String TABLE_WGXX_HIS="DCGL_WGXX_HIS";
	private YardRuleConfigs yardRuleCfgs=new YardRuleConfigs();
	/**
	 * Cache of live violation rows, keyed by yard code (DCBH). Each message's gid holds the row's
	 * OID, which findDelIllegalMsgs uses to delete the row. The cache must change only after the
	 * matching table writes succeed, or later comparisons will drift from the table.
	 */
	private Map<String,List<IllegalMessage>> oldIllegalMsgs=new HashMap<String,List<IllegalMessage>>();
	private IWorkspace workspace;
	private ITableClass tbWgxxHis;
	private ITableClass tbWgxx;
	
	/**
	 * Order matters: both table handles must be set before initOldIllegalMsgs reads tbWgxx. An
	 * exception from the config file or the table search propagates, so no engine is created.
	 */
	public IllegalcheckEngine(String ruleCfgPath,IWorkspace workspace) throws Exception{
		this.workspace=workspace;	
		this.tbWgxx=workspace.getTableClass(TABLE_WGXX);
		this.tbWgxxHis=workspace.getTableClass(TABLE_WGXX_HIS);
		initCfg(ruleCfgPath);
		initOldIllegalMsgs();		
	}
	private void initCfg(String ruleCfgPath) throws Exception{
		File f=new File(ruleCfgPath);
		// The stream is closed by try-with-resources. Any parse or I/O error is printed and then
		// rethrown to the caller.
		try (InputStream istream = new FileInputStream(f)) {
			yardRuleCfgs= ParserConfig.fromXML(istream); 
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	private void initOldIllegalMsgs() throws EcityException{
		List<Record> records=tbWgxx.search(null);
		for(Record record:records){
			String yardCode=record.getStringValue("DCBH");
			String type=record.getStringValue("LX");
			String boxCode=record.getStringValue("XH");
			String desc=record.getStringValue("WGXQ");
			String location=record.getStringValue("DCWZ");
			String createTime=record.getStringValue("CREATETIME");
			long gid=record.getOID();
			// The first row seen for a yard creates its list; later rows with the same DCBH are
			// added to that same list.
			if(!oldIllegalMsgs.containsKey(yardCode)){
				oldIllegalMsgs.put(yardCode, new ArrayList<IllegalMessage>());
				
			}
			oldIllegalMsgs.get(yardCode).add(new IllegalMessage(yardCode,type,boxCode,desc,location,createTime,gid));
			
		}
	}
	@SuppressWarnings("rawtypes")
	private List<Record> searchOnportRecord() throws EcityException{	
		// Returns the container rows whose MTBH equals the single literal in the where clause.
		// Every check method uses this when it is not given a box list.
		ITableClass tableClass =  workspace.getTableClass(TABLE_JZX);
		QueryFilter qf = new QueryFilter();  
		qf.setWhere(" MTBH in ('BLCT2') ");
		return tableClass.search(qf);
		
	}
	/**
	 * For each cached violation with no match in the new list, writes a history row and then
	 * deletes the live row by gid. The history row carries the cached fields plus the current time
	 * in CZSJ and a fixed handling note in CZFS. It returns the removed messages so the caller can
	 * drop them from the cache afterward.
	 */
	private List<IllegalMessage> findDelIllegalMsgs(List<IllegalMessage> oldIllegalMsgs,List<IllegalMessage> newIllegalMsgs) throws EcityException{
		List<IllegalMessage> removeOldMsgs=new ArrayList<IllegalMessage>();
		for(IllegalMessage oldMsg:oldIllegalMsgs){
			if(!oldIllegalIsInNew(oldMsg,newIllegalMsgs)){
				// move the resolved violation into the history table
				Record record=tbWgxxHis.createRecord();
				record.setValue("DCBH", oldMsg.getYardCode());
				record.setValue("LX", oldMsg.getType());
				record.setValue("XH", oldMsg.getBoxCode());
				record.setValue("WGXQ", oldMsg.getDesc());
				record.setValue("DCWZ", oldMsg.getLocation());
				record.setValue("CREATETIME", oldMsg.getCreateTime());
				record.setValue("CZSJ", DateUtil.getDataString(DateUtil.datetimeFormat));
				record.setValue("CZFS", "现场已进行处理，将该箱子已移除！");
				tbWgxxHis.append(record);
				tbWgxx.delete(oldMsg.getGid());
				
				removeOldMsgs.add(oldMsg);
			}
		}
		return removeOldMsgs;
	}
	/**
	 * Appends each new violation that has no match in the cache and stores the OID returned by
	 * append in its gid. Example: cache {box A, L1, T}, new {A/L1/T, B/L2/T} gives one append, for
	 * B, and returns [B].
	 */
	private List<IllegalMessage> findAddIllegalMsgs(List<IllegalMessage> oldIllegalMsgs,List<IllegalMessage> newIllegalMsgs) throws EcityException{
		List<IllegalMessage> addNewMsgs=new ArrayList<IllegalMessage>();
		for(IllegalMessage newMsg:newIllegalMsgs){
			if(!newIllegalIsInOld(newMsg,oldIllegalMsgs)){
				Record record=tbWgxx.createRecord();
				record.setValue("DCBH", newMsg.getYardCode());
				record.setValue("LX", newMsg.getType());
				record.setValue("XH", newMsg.getBoxCode());
				record.setValue("WGXQ", newMsg.getDesc());
				record.setValue("DCWZ", newMsg.getLocation());
				record.setValue("CREATETIME", newMsg.getCreateTime());
				long gid = tbWgxx.append(record);
				newMsg.setGid(gid);
				
				addNewMsgs.add(newMsg);
			}
		}
		return addNewMsgs;
	}
	/**
	 * Two messages match when box code, location, type and yard code are all equal; description,
	 * create time and gid are ignored. newIllegalIsInOld applies the same test from the other
	 * side.
	 */
	private boolean oldIllegalIsInNew(IllegalMessage oldIllegalMsg,List<IllegalMessage> newIllegalMsgs){
		for(IllegalMessage newMsg:newIllegalMsgs){
			if(newMsg.getBoxCode().equals(oldIllegalMsg.getBoxCode())&&
					newMsg.getLocation().equals(oldIllegalMsg.getLocation())&&
					newMsg.getType().equals(oldIllegalMsg.getType())&& 
					newMsg.getYardCode().equals(oldIllegalMsg.getYardCode())){
				return true;
			}
		}
		return false;
	}
	private boolean newIllegalIsInOld(IllegalMessage newIllegalMsg,List<IllegalMessage> oldIllegalMsgs){
		for(IllegalMessage oldMsg:oldIllegalMsgs){
			if(oldMsg.getBoxCode().equals(newIllegalMsg.getBoxCode())&&
					oldMsg.getLocation().equals(newIllegalMsg.getLocation())&&
					oldMsg.getType().equals(newIllegalMsg.getType())&& 
					oldMsg.getYardCode().equals(newIllegalMsg.getYardCode())){
				return true;

			}
		}
		return false;
	}	
	@SuppressWarnings("rawtypes")
	public List<IllegalMessage> illegalcheckAll(String yardCode,List<Record> onportBoxs) throws EcityException{
		// A null box list means the on-port rows are fetched here. An empty list is passed on
		// unchanged.
		if(onportBoxs==null)
			onportBoxs=searchOnportRecord();
		List<IllegalMessage> addIllegalMsgs;
		List<IllegalMessage> removeIllegalMsgs;
		// Makes sure both find methods and the cache updates below get a non-null list for this
		// yard.
		if(oldIllegalMsgs.get(yardCode)==null)
			oldIllegalMsgs.put(yardCode, new ArrayList<IllegalMessage>());
		List<IllegalMessage> newIllegalMsgs=IllegalCheckTool.illegalCheckAll(yardRuleCfgs.getYardRuleConfigs().get(yardCode),onportBoxs);		
		if(isDebugger){
			for(IllegalMessage msg:newIllegalMsgs)
				System.out.println("堆存错误检查:"+msg.getBoxCode()+","+msg.getLocation()+","+msg.getDesc());
		}else{
			 // Both differences are taken against the cache before it changes. Removals are
			 // collected and applied afterward, because removing from the list during its own
			 // iteration would fail.
			 removeIllegalMsgs=findDelIllegalMsgs(oldIllegalMsgs.get(yardCode),newIllegalMsgs);
			 addIllegalMsgs=findAddIllegalMsgs(oldIllegalMsgs.get(yardCode),newIllegalMsgs);
			// remove matches by identity, since IllegalMessage does not override equals. That
			// works because removeMsg is the same instance taken from this cached list.
			for(IllegalMessage removeMsg:removeIllegalMsgs)
				oldIllegalMsgs.get(yardCode).remove(removeMsg);
					
			oldIllegalMsgs.get(yardCode).addAll(addIllegalMsgs);
		}
		// Returns every violation found in this run, not only the ones just added.
		return newIllegalMsgs;
	}
	@SuppressWarnings("rawtypes")
	public List<IllegalMessage> illegalcheckOne(String yardCode,Record record) throws EcityException{
		List<Record> onportBoxs=searchOnportRecord();
		// Checks one record against the yard's rules and the on-port rows. Nothing is written and
		// the cache is not changed.
		return IllegalCheckTool.illegalCheckOne(yardRuleCfgs.getYardRuleConfigs().get(yardCode),onportBoxs,record);
	}
	@SuppressWarnings({ "rawtypes", "unused" })
	public List<IllegalMessage> illegalcheckOne(String yardCode,String location,String height,String dlevel,String boxType,String boxSize,String unCode) throws EcityException{
		ITableClass tableClass =  workspace.getTableClass(TABLE_JZX);
		
		// The record is built with createRecord and filled from the arguments plus the current
		// time in JCSJ. It is never appended here and is used only as the candidate to check.
		Record record=tableClass.createRecord();
		record.setValue("DCWZ", location);
		record.setValue("CG", height);
		record.setValue("XX", boxType);
		record.setValue("CC", boxSize);
		record.setValue("UNBM", unCode);
		record.setValue("WGDJ",dlevel );
		record.setValue("JCSJ", DateUtil.getDataString(DateUtil.datetimeFormat));
		List<Record> onportBoxs=searchOnportRecord();
		return IllegalCheckTool.illegalCheckOne(yardRuleCfgs.getYardRuleConfigs().get(yardCode),onportBoxs,record);
	}
	/**
	 * Runs the prediction steps in order and returns as soon as one reports success. pResult is
	 * replaced by the type-check result and then by the capacity result. The bay steps are asked
	 * for the remaining TEU, and their location items and messages are added to the capacity
	 * result.
	 */
	public PredictionResult capacityPrediction(String yardCode,String dlevel,String unCode,String boxSize) throws EcityException,JSONException{
		PredictionResult pSameBayResult;
		PredictionResult pEmptyBayResult;
		PredictionResult pResult = new PredictionResult();
		
		CapacityPredictionTool capTool=new CapacityPredictionTool(workspace,yardRuleCfgs.getYardRuleConfigs().get(yardCode));
		if((pResult=capTool.checkType(dlevel,unCode)).isSuccess())return pResult;
		if((pResult=capTool.predictionCapacity(dlevel)).isSuccess())return pResult;
		pSameBayResult=capTool.predictionCapacitySameBay(yardCode,dlevel,pResult.getToalteu()-pResult.getCteu(),boxSize);
		pResult.getpLocationItems().addAll(pSameBayResult.getpLocationItems());
		pResult.getMsgs().addAll(pSameBayResult.getMsgs());
		if(pSameBayResult.isSuccess())return pResult;
		// The empty-bay step is asked for what the same-bay step left over. Example: total 100,
		// current 90, three same-bay items at 2 TEU each, so the request is 100 − 90 − 6 = 4.
		pEmptyBayResult=capTool.predictionCapaityEmptyBay(yardCode, dlevel, pResult.getToalteu()-pResult.getCteu()-pSameBayResult.getpLocationItems().size()*capTool.getTeuByBoxSize(boxSize), boxSize);
		pResult.getpLocationItems().addAll(pEmptyBayResult.getpLocationItems());
		pResult.getMsgs().addAll(pEmptyBayResult.getMsgs());
		if(pEmptyBayResult.isSuccess())return pResult;
		// Neither bay step found the room asked for; success marks the request as unmet, as the
		// type and capacity steps do.
		pResult.setSuccess(true);
		return pResult;
	}
}
