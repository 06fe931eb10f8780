/*
 * Builds styled text for a TextView by placing size, color and underline spans on a
 * SpannableStringBuilder. Four methods wrap a fresh builder around the given string and style one
 * range: the second character to the end, the first character only, a caller-given start to the
 * end, or a caller-given range. underlineAndColor instead adds spans to a builder the caller
 * already holds. Sizes are in dp because each AbsoluteSizeSpan is created with dip set to true.
 * Apart from the lazily created singleton, the class holds no state.
 */
package com.talvivel.ruidaschool.app.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

public class SpannableTextUtil {

    private static SpannableTextUtil sInstance = null;

    private SpannableTextUtil() {
        // 构造方法私有化防止实例化
    }

    /**
     * The instance is created on first call with no locking, and later calls return the same
     * object.
     */
    public static SpannableTextUtil getInstance() {

        if (sInstance == null) {
            sInstance = new SpannableTextUtil();
        }

        return sInstance;
    }

    /**
     * 创建特定大小的SpannableStringBuilder（从第二个字符到末尾）
     * 使用SpannableStringBuilder可以使一个TextView上显示不同大小的字体
     *
     * @param textSize 字体大小
     * @param text     文本内容,原则上不能包含字符
     */
    public SpannableStringBuilder createSizedText(int textSize, String text) {
        // The true flag makes textSize a dp value, so it scales with screen density.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The span runs from index 1 to the end, so for "¥99" at size 20 the "99" is drawn at 20dp
        // and "¥" keeps the TextView's size. The text needs at least one character, so that start
        // 1 does not pass the end.
        spannableStringBuilder.setSpan(sizeSpan, 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * 创建彩色字体的SpannableStringBuilder
     * 使用SpannableStringBuilder可以使一个TextView上显示不同颜色的字体
     *
     * @param text       文本内容,原则上不能包含字符
     * @param textColor  颜色
     * @param beginIndex 开始索引
     */
    public SpannableStringBuilder createColoredText(String text, int textColor, int beginIndex) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        // The color runs from beginIndex to the end: "共3门课" with beginIndex 1 colors "3门课".
        // beginIndex must lie between 0 and the text length.
        spannableStringBuilder.setSpan(colorSpan, beginIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * @param spannableStringBuilder 要设置样式的构建器
     * @param text                   要修改的整个文字
     * @param underlineText          文字中些字段需要下划线
     * @param textColor              字体颜色
     */
    public void underlineAndColor(SpannableStringBuilder spannableStringBuilder, String text, String underlineText, int textColor) {
        // If underlineText is absent, the builder is left unchanged and the call returns silently.
        if (!text.contains(underlineText)) {
            return;
        }
        // Only the first occurrence is styled. For "同意《用户协议》" with underlineText "《用户协议》", start
        // is 2 and end is 8. The indexes come from text, so the builder must hold the same
        // characters.
        int startIndex = text.indexOf(underlineText);
        int endIndex = startIndex + underlineText.length();
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableStringBuilder.setSpan(underlineSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        spannableStringBuilder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 创建首字符特定大小的SpannableStringBuilder
     * 使用SpannableStringBuilder可以使一个TextView上显示不同大小的字体
     *
     * @param textSize 字体大小
     * @param text     文本内容,原则上不能包含字符
     */
    public SpannableStringBuilder createLeadingSizedText(int textSize, String text) {
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Only index 0 to 1 is sized, so the first character differs and the rest keeps the
        // TextView size. Empty text has no character to cover.
        spannableStringBuilder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }


    /**
     * 局部文字改变字体
     *
     * @param textChangeSize  字体大小
     * @param text            文本内容,原则上不能包含字符
     * @param textChangeStart 开始索引
     * @param textChangeEnd   结束索引
     */
    public SpannableStringBuilder createSizedTextRange(int textChangeSize, String text, int textChangeStart, int textChangeEnd) {
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textChangeSize, true);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The range is end-exclusive: start 2 and end 5 on "price: 99" resize "ice". Both ends
        // must lie within the text and start must not exceed end.
        spannableStringBuilder.setSpan(sizeSpan, textChangeStart, textChangeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }
}
