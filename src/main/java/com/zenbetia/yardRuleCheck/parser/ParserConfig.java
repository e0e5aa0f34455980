package com.zenbetia.yardRuleCheck.parser;

import com.zenbetia.yardRuleCheck.entry.DLevelRuleConfig;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfig;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfigs;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: ParserConfig 
 * @Description: XStream框架配置类
 *
 */

public class ParserConfig {
    /**
     * 
     * @Title: fromXML 
     * @Description: 从字符串数据中解析出yardRuleCfgs
     * @param @param strXml
     * @param @return 设定文件 
     * @return YardRuleConfigs 返回类型 
     * @throws
     */
    public static YardRuleConfigs fromXML(String strXml){
    	return (YardRuleConfigs)XStreamInitializer().fromXML(strXml); 
    }
    
    /**
     * 
     * @Title: fromXML 
     * @Description: 从字符流中解析出yardRuleCfgs
     * @param @param instream
     * @param @return 设定文件 
     * @return YardRuleConfigs 返回类型 
     * @throws
     */
    public static YardRuleConfigs fromXML(InputStream instream){
    	return (YardRuleConfigs)XStreamInitializer().fromXML(instream);
    }
    
    /**
     * 
     * @Title: toXML 
     * @Description: 讲yardRuleCfgs转化为xml字符串
     * @param @param yardRuleConfigs
     * @param @return 设定文件 
     * @return String 返回类型 
     * @throws
     */
    public static String toXML(YardRuleConfigs yardRuleConfigs){
    	return XStreamInitializer().toXML(yardRuleConfigs);
    }
    
	
	/** 
    * @Title: XStreamInitializer 
    * @Description: XStream初始化 ，指定转化模型，和额外的一些配置 
    * @param @return 设定文件 
    * @return XStream 返回类型 
    * @throws 
    */
    private static XStream XStreamInitializer(){
    	// A new XStream is built on every call, so each parse or serialise repeats the whole
    	// configuration; callers share no instance.
    	XStream xstream = new XStream();
    	xstream.autodetectAnnotations(true);
    	xstream.ignoreUnknownElements();
    	// Without references, each object is written in full where it appears, so the same object
    	// reached twice is written twice.
    	xstream.setMode(XStream.NO_REFERENCES);
    	
    	// you'd better authorize only the types you'll unmarshal in the following way :
    	xstream.addPermission(NoTypePermission.NONE);
    	xstream.addPermission(NullPermission.NULL);
    	// Besides null and primitive types, only the config classes and the strings, lists and maps
    	// they hold are granted; any other type named in the XML is refused.
    	xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    	xstream.allowTypes(new Class[]{YardRuleConfigs.class, YardRuleConfig.class, DLevelRuleConfig.class,
    			String.class, ArrayList.class, HashMap.class, Map.Entry.class});

    	// 根据配置文件，定义匹配规则，此处配置为注解匹配
    	xstream.processAnnotations(YardRuleConfigs.class);
    	// Each class carrying XStream annotations must be registered here, otherwise its aliases
    	// are unknown when reading XML.
    	xstream.processAnnotations(YardRuleConfig.class);
    	xstream.processAnnotations(DLevelRuleConfig.class);
    	
    	// <item> 标签映射为 Map.Entry
    	xstream.alias("item", Map.Entry.class);
    	// Classes are resolved through this class's loader rather than the thread context loader.
    	xstream.setClassLoader(ParserConfig.class.getClassLoader());//设置类加载器
    	
    	return xstream;
    }
}
