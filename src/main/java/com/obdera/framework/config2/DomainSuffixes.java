/*
 * Lists the login-platform domain suffixes, one per business line. AppInfo.getSourceCode compares
 * BaseVolleyApplication.baseUrl against them to choose a source code.
 */
package com.obdera.framework.config2;

/**
 * 
 * 平台域名后缀
 * 
 */
public interface DomainSuffixes {
	/**
	 * 注册登录平台域名后缀(业务线)
	 */
	/**
	 * 会计
	 */
	public static final String DOMAIN_ACCOUNTING = "@accounting.example";
	/**
	 * 医学
	 */
	public static final String DOMAIN_MEDICAL = "@medical.example";
	/**
	 * 建设
	 */
	public static final String DOMAIN_CONSTRUCTION = "@construction.example";
	/**
	 * 法律
	 */
	public static final String DOMAIN_LAW = "@law.example";
	/**
	 * 管理
	 */
	public static final String DOMAIN_MANAGEMENT = "@management.example";
	/**
	 * 海关
	 */
	public static final String DOMAIN_CUSTOMS = "@customs.example";
	/**
	 * 中学
	 */
	public static final String DOMAIN_HIGH_SCHOOL = "@highschool.example";

	/**
	 * Civil service; getSourceCode maps this suffix to SourceCodes.SOURCE_EIGHT.
	 */
	public static final String DOMAIN_CIVIL_SERVICE = "@civilservice.example";

	/**
	 * 自考
	 */
	public static final String DOMAIN_SELF_EXAM = "@selfexam.example";

	/**
	 * Online class; getSourceCode has no branch for this suffix, so it gets the default "1".
	 */
	public static final String DOMAIN_ONLINE_CLASS = "@onlineclass.example";
}
