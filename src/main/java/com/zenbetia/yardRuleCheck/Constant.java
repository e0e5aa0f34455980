/*
 * Gathers the fixed text that the yard rule checks report. RULE_ constants name each kind of
 * check: over-height, overtime, overcapacity, type error, spacing and same-bay type. ERROR_
 * constants are String.format templates whose %s slots are filled in order. For example,
 * ERROR_OVERCAPACITY takes the class, its maximum TEU, the stored TEU and the excess.
 * ERROR_HEIGHT_JAR_OVERHEIGHT fixes the maximum at 2 in its text and takes only the actual height
 * and the location.
 */
package com.zenbetia.yardRuleCheck;

/**
 * An interface holding only constants, so a class can implement it and use the names unqualified;
 * every field is implicitly public, static and final.
 */
public interface Constant {

	// 检查规则相关-------------------------------------------------------------------
	
	
	/**
	 * 超高
	 */
	public static final  String RULE_OVERHEIGHT = "超高";
	
	
	/**
	 * 超期
	 */
	public static final  String RULE_OVERTIME   = "超期";
	
	
	/**
	 * 超量
	 */
	public static final  String RULE_OVERCAPACITY = "超量";
	
	
	/**
	 * 类型错误
	 */
	public static final String RULE_TYPEERROR =  "类型错误";
	
	/**
	 * 间隔错误
	 */
	public static final String RULE_SPACEERROR = "间隔错误";
	
	
	/**
	 * 同贝位类型错误
	 */
	public static final String RULE_SAMEBAYTYPEERROR = "同贝位类型错误";
	
	
	// 具体错误信息相关----------------------------------------------------------------
	
	
	/**
	 * 分类错误
	 */
	public static final  String ERROR_TYPE_FORBIDYARD = "存放于堆场位置【%s】不属于该堆场【%s】！";
	
	
	
	/**
	 * 不允许分类存放
	 */
	public static final String ERROR_TYPE_FORBIDDLEVEL = "【%s】堆场禁止堆存危规类型为【%s】的危险货物！";
	
	

	/**
	 * 不允许UN码存放
	 */
	public static final String ERROR_TYPE_FORBIDUNCODE = "【%s】堆场禁止堆存UN码为【%s】的危险货物！";
	
	
	
	/**
	 * 超期
	 */
	public static final  String ERROR_OVERTIME = "危规类型【%s】规定最大堆存时长为【%s】小时,实际堆存时长为【%s】小时,已超时【%s】小时！";
	
	
	
	/**
	 * 超量
	 */
	public static final  String ERROR_OVERCAPACITY = "危规类型【%s】规定最大堆存量为【%s】TEU,实际堆存【%s】TEU,已超过【%s】TEU!";
	

	
	
	/**
	 * 液化天然气罐式集装箱（UN码【%s】）相互不得叠放,只放一层,实际层高为【%s】！
	 */
	public static final String  ERROR_HEIGHT_LIQUIDGAS_JAR_OVERHEIGHT = "液化天然气罐式集装箱（UN码【%s】）相互不得叠放,只放一层,实际层高为【%s】！";
	
	
	
	
	/**
	 * 罐式危险货物集装箱不得安排堆放于靠近车道的1.1及5.1箱位,目前堆放在【%s】箱位！
	 */
	public static final String ERROR_HEIGHT_JAR_NOTALLOW = "罐式危险货物集装箱不得安排堆放于靠近车道的1.1及5.1箱位,目前堆放在【%s】箱位！";
	
	
	
	/**
	 * 罐式集装箱规定最大层高【2】，实际堆放高度为【%s】,目前堆放在【%s】箱位！
	 */
	public static final String ERROR_HEIGHT_JAR_OVERHEIGHT = "罐式集装箱规定最大层高【2】，实际堆放高度为【%s】,目前堆放在【%s】箱位！";
	
	
	
	/**
	 * 液化天然气罐式集装箱上（UN码【%s】）不能堆放其它集装箱！
	 */
	public static final String ERROR_HEIGHT_JAR_NOTALLOWONLIQUIDGAS = "液化天然气罐式集装箱上（UN码【%s】）不能堆放其它集装箱！";
	
	
	/**
	 * 罐式集装箱（TN）上不得堆放普通集装箱!
	 */
	public static final String ERROR_HEIGHT_JAR_NOTALLOWCOMMON = "罐式集装箱（TN）上不得堆放普通集装箱!";
	
	
	/**
	 *  【%s】类普通集装箱规定最大层高【%s】，实际堆放高度为【%s】！
	 */
	public static final String ERROR_HEIGHT_COMMON_VOERHEIGHT = "【%s】类普通集装箱规定最大层高【%s】，实际堆放高度为【%s】！";
	
	
	/**
	 * 	【%s】类危险货物在贝位【%s】处与贝位【%s】处的【%s】类危险货物违反隔离距离！
	 */
	public static final String ERROR_SPACEERROR = "【%s】类危险货物在贝位【%s】处与贝位【%s】处的【%s】类危险货物违反隔离距离！";
	
	
	/**
	 * 	同贝位类型错误，该贝位上已堆存有【%s】类集装箱，不能再堆存【%s】类集装箱！
	 */
	public static final String ERROR_SAMEBAY = "同贝位类型错误，该贝位上已堆存有【%s】类集装箱，不能再堆存【%s】类集装箱！";
	
	
}
