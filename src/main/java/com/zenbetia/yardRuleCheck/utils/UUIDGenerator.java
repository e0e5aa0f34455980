/*
 * Returns a random UUID as 32 hex characters without hyphens.
 */
package com.zenbetia.yardRuleCheck.utils;

import java.util.UUID;

/**
 * 唯一标识生成
 */
public class UUIDGenerator {

	/** 32位无连字符的唯一标识 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
