/*
 * Holds static endpoint strings: three relative API paths, and a base URL with its key for the
 * analysis service.
 */
package com.obdera.classroom.cdelplayer.paper;

public class ApiConfig {
	public static final String KCJY_PATH = "/Netwangxiao/api/GetKcjy.aspx";
	public static final String KCJY_ASHX_PATH = "/wangxiao/api/getKcjy.ashx";
	public static final String TIME_PATH = "/wangxiao/api/getTime.ashx";

	public static final String ANALYSIS_BASE_URL = "http://manage.mobile.example/analysisApi";
	public static final String ANALYSIS_KEY = "YOUR_KEY";
}
