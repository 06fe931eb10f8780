/*
 * Holds static product identity: a changeable channel suffix, the product code, the platform codes
 * and the platform name. getSourceCode derives a source code from the login domain suffix held in
 * BaseVolleyApplication.baseUrl.
 */
package com.obdera.framework.config2;

import com.obdera.framework.BaseVolleyApplication;

public class AppInfo {
	/**
	 * 渠道后缀，默认为空
	 */
	public static String channelSuffix = "";
	/**
	 * 产品编码
	 */
	public static final String PRODUCT_CODE = "YOUR_PRODUCT_CODE";

	/**
	 * 手机 端表示0,平板端表示1, android
	 */
	public final static int PLATFORM_PHONE = 0;
	/**
	 * Together with PLATFORM_PHONE this gives the device-type codes 0 for phone and 1 for tablet.
	 */
	public final static int PLATFORM_PAD = 1;
	public static final String PLATFORM_NAME = "android";


	/**
	 * Returns "1" unless baseUrl matches one of the suffixes tested below. For example, baseUrl
	 * equal to DomainSuffixes.DOMAIN_MANAGEMENT reaches the management branch and returns "7".
	 * DOMAIN_ONLINE_CLASS matches no branch, so it returns "1".
	 */
	public static String getSourceCode() {
		String sourceCode = SourceCodes.SOURCE_ONE;
		// Accounting skips the chain and keeps "1". Every other value is compared with equals, so
		// baseUrl must be non-null to get past this test.
		if (BaseVolleyApplication.baseUrl != DomainSuffixes.DOMAIN_ACCOUNTING){
			if(BaseVolleyApplication.baseUrl.equals(DomainSuffixes.DOMAIN_LAW)){
				// 法考
				sourceCode = "2";
			}else if(BaseVolleyApplication.baseUrl.equals(DomainSuffixes.DOMAIN_SELF_EXAM)){
				// 自考
				sourceCode = "3";
			}else if(BaseVolleyApplication.baseUrl.equals(DomainSuffixes.DOMAIN_CONSTRUCTION)){
				// 建设
				sourceCode = "4";
			}else if(BaseVolleyApplication.baseUrl.equals(DomainSuffixes.DOMAIN_MEDICAL)){
				// 医学
				sourceCode = "5";
			}else if(BaseVolleyApplication.baseUrl.equals(DomainSuffixes.DOMAIN_HIGH_SCHOOL)){
				// 中学
				sourceCode = "6";
			}else if(BaseVolleyApplication.baseUrl.equals(DomainSuffixes.DOMAIN_MANAGEMENT)){
				// 管理
				sourceCode = SourceCodes.SOURCE_SEVEN;
			}else if(BaseVolleyApplication.baseUrl.equals(DomainSuffixes.DOMAIN_CIVIL_SERVICE)){
				// Civil service maps to "8".
				sourceCode = SourceCodes.SOURCE_EIGHT;
		    }else if(BaseVolleyApplication.baseUrl.equals(DomainSuffixes.DOMAIN_CUSTOMS)){
				// 海关
				sourceCode = "9";
			}
		}
		return sourceCode;
	}
	
}
