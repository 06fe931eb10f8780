/*
 * Holds integer business-line type codes whose values, 7 and 8, match the string codes in
 * SourceCodes.
 */
package com.obdera.framework.config2;

/**
 * 各个业务线对应的SOURCE的编码,区别于数据库， 数据库中保证唯一性
 * 
 */
public interface TypeCodes {
	/**
	 * 法律
	 */
	public static final int TYPE_SEVEN = 7;

	public static final int TYPE_EIGHT = 8;

}
