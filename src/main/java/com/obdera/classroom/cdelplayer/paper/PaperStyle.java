/*
 * Display constants: five font-size indexes that BasePaper maps to WebView text sizes, four mode
 * numbers, and four hex background colors.
 */
package com.obdera.classroom.cdelplayer.paper;

public class PaperStyle {

	// 字体大小
	public static final int FONT_SIZE_SMALLEST = 40; // 最小
	public static final int FONT_SIZE_SMALLER = 70; // 较小
	public static final int FONT_SIZE_NORMAL = 100; // 正常
	public static final int FONT_SIZE_LARGER = 130; // 较大
	public static final int FONT_SIZE_LARGEST = 160; // 最大

	public static final int MODE_NONE = 0;

	public static final int MODE_ONE = 1;

	public static final int MODE_TWO = 2;

	public static final int MODE_THREE = 3;

	// 文字背景颜色
	public final static String COLOR_GRAY = "#ecedee";
	public final static String COLOR_PEACH = "#ffdbbd";
	public final static String COLOR_LIME = "#e5ffae";
	public final static String COLOR_AQUA = "#baffee";
}
