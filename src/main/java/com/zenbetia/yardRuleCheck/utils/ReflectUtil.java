/*
 * Instantiates a class by fully qualified name through its no-argument constructor and caches it,
 * so later calls with that name return the same object.
 */
package com.zenbetia.yardRuleCheck.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建类
 * 
 * 
 */
public class ReflectUtil {
	
	private static Map<String,Object> mInstances = new HashMap<String, Object>();

	/** 创建类，根据类名和包名 */
	public synchronized static Object reflect(String className) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		Object objInstance = mInstances.get(className);
		if ( objInstance == null){
			// If this throws, nothing is cached, so the next call with that name tries again.
			objInstance = Class.forName(className).newInstance(); // 创建对象
			
			mInstances.put(className, objInstance);
		}
		
		return objInstance;
	}
}
