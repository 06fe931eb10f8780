/*
 * Maps the configured host name to a numeric site id string.
 */
package com.obdera.dlconfig.config2;

/**
 * 网站SiteId工具类
 * 此工具可以对照HostConfig使用
 */
public class SiteIdUtil {
	public static String getSiteId() {
		String siteId = "1";

		// getHostName throws NullPointerException when no host name is set. Matching is exact and
		// case-sensitive; any unlisted name, such as kappa, gets 1, the same id as alpha. Example:
		// gamma gives 4.
		if (HostConfig.getHostName().equals("alpha")) {
			siteId = "1";
		} else if (HostConfig.getHostName().equals("delta")) {
			siteId = "2";
		} else if (HostConfig.getHostName().equals("iota")) {
			siteId = "3";
		} else if (HostConfig.getHostName().equals("gamma")) {
			siteId = "4";
		} else if (HostConfig.getHostName().equals("beta")) {
			siteId = "5";
		} else if (HostConfig.getHostName().equals("eta")) {
			siteId = "6";
		} else if (HostConfig.getHostName().equals("epsilon")) {
			siteId = "7";
		} else if (HostConfig.getHostName().equals("theta")) {
			siteId = "8";
		} else if (HostConfig.getHostName().equals("zeta")) {
			siteId = "9";
		} else {
			siteId = "1";
		}
		return siteId;
	}
}
