/*
 * Static Android helpers used across the app: compound drawables on a TextView, intents for the
 * browser, dialer, storage settings and PDF viewers, dp/sp/px conversion, Chinese numerals, date
 * parsing and formatting, clickable phone-number spans, clipboard copies, an http-to-https
 * rewrite, vibration, device-type detection and BigDecimal arithmetic. Two pieces of static state
 * are shared: a single loading dialog, which showLoadingDialog sets and dismissLoadingDialog
 * clears, and a lazily cached device-type string. Most UI entry points first bail out on a null
 * context or a finishing Activity. The string-to-date parsers return 0 instead of throwing when
 * parsing fails.
 */
package com.talvivel.ruidaschool.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.dlconfig.util.file.MimeTypeUtil;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.widget.CommonLoadingDialog;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @公共工具类
 */

public class CommonUtil {
    //通过Res获取Drawable
    public static void setDrawableByRes(Context context, int drawRes, int dir, TextView text, int padding) {
        // isActivityDead is true for a null context or for an Activity that is finishing or
        // destroyed, so no drawable is loaded for a screen that is going away; non-Activity
        // contexts always pass.
        if (isActivityDead(context)) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawRes);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with whatever bounds
        // the drawable already has, so the bounds are set here from the minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setCompoundDrawablePadding(padding);
        // dir codes map to the positional arguments left, top, right, bottom as 1, 2, 3, 4; any
        // other value removes all four drawables.
        if (dir == 1) {
            text.setCompoundDrawables(drawable, null, null, null);
        } else if (dir == 2) {
            text.setCompoundDrawables(null, drawable, null, null);
        } else if (dir == 3) {
            text.setCompoundDrawables(null, null, drawable, null);
        } else if (dir == 4) {
            text.setCompoundDrawables(null, null, null, drawable);
        } else {
            text.setCompoundDrawables(null, null, null, null);
        }
    }

    // 通过Drawable
    public static void setDrawable(Context context, Drawable mDrawable, int dir, TextView text, int padding) {
        if (isActivityDead(context)) {
            return;
        }
        // The caller's Drawable is not copied: setBounds changes that very instance, so any other
        // view holding the same object sees the new bounds.
        Drawable drawable = mDrawable;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setCompoundDrawablePadding(padding);
        if (dir == 1) {
            text.setCompoundDrawables(drawable, null, null, null);
        } else if (dir == 2) {
            text.setCompoundDrawables(null, drawable, null, null);
        } else if (dir == 3) {
            text.setCompoundDrawables(null, null, drawable, null);
        } else if (dir == 4) {
            text.setCompoundDrawables(null, null, null, drawable);
        } else {
            text.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Does nothing when either argument is null. The current Activity is finished only after
     * startActivity returns normally; if no Activity handles the intent, the exception is caught
     * before finish runs, so the current screen stays open.
     */
    public static void startActivityForIntent(Context mContext, Intent intent, boolean needFinish) {
        if (intent != null && mContext != null) {
            try {
                mContext.startActivity(intent);
                if (needFinish) {
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).finish();
                    } else if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            } catch (ActivityNotFoundException e) {
                // Only ActivityNotFoundException is caught here; other exceptions, such as a
                // SecurityException, reach the caller.
                e.printStackTrace();
            }
        }
    }

    public static boolean isNumeric(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Accepts one or more digits, optionally followed by a dot and more digits: "12" and
            // "3.5" pass, while "-1", ".5", "1." and "1e3" fail; null and empty return false
            // without running the regex.
            return str.matches("^[0-9]+(\\.[0-9]+)?$");
        }
        return false;
    }

    public static int dp2px(Context context, float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates, for example 3dp
        // at density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static float px2dp(Context context, float pxValue) {
        // Inverse of dp2px with no rounding, so the result can be fractional, for example 45px at
        // density 3.0 gives 15.0.
        float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel, for example
        // 10sp at scaledDensity 1.75 gives 17.5 + 0.5 = 18.
        return (int) (spValue * fontScale + 0.5F);
    }

    /**
     * activity是否已销毁或者正在销毁
     *
     * @param context
     * @return true
     */
    public static boolean isActivityDead(Context context) {
        // A null context counts as dead, so guarded callers skip their work instead of throwing.
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so older releases rely on isFinishing
            // alone.
            if (!activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
                return false;
            }
            return true;
        }
        // Application and Service contexts are never reported as dead.
        return false;
    }

    //设备类型 7.平板设备 1.其他设备
    public static String deviceType = "";

    /**
     * 应用内置一个默认的自定义Loading
     */
    private static CommonLoadingDialog loadingDialog = null;

    /**
     * Each call builds a new dialog and overwrites the single static reference, so
     * dismissLoadingDialog can only reach the most recent one; pair each show with a dismiss.
     */
    public static void showLoadingDialog(Context mContext) {
        if (mContext == null) return;
        loadingDialog = new CommonLoadingDialog(mContext);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        // The reference is cleared on both the normal and the exception path, so a second dismiss
        // call is a no-op.
        if (loadingDialog != null) {
            try {
                loadingDialog.cancel();
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog = null;
            }
            loadingDialog = null;
        }
    }

    /**
     * 数字转换为中文数字
     *
     * @return
     */
    public static String toChineseNumeral(String str) {
        //数字和单位
        String[] s1 = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] s2 = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        // Every character is treated as an ASCII digit; a non-digit character yields an index
        // outside s1, and the resulting exception is not caught.
        int length = str.length();
        String result = "";
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            // Subtracting 48, the code of '0', turns the character into its digit value.
            int digit = ch - 48;
            //当读到最后一个数字，或目前数字为0时，才直接输出数字，否则都要加单位
            if (i == length - 1 || digit == 0) {
                if (digit > 0) {
                    result = result + s1[digit];
                }
            } else {
                //解决10 - 19 的中文转换为直接读十一，而不是一十一
                if (length == 2 && TextUtils.equals("一", s1[digit])) {
                    // length - 2 - i picks the unit for the digit's place, with s2[0] for tens
                    // through s2[10]; a string longer than 12 digits gives index 11 or more on its
                    // first digit and throws.
                    result = result + s2[length - 2 - i];
                } else {
                    result = result + s1[digit] + s2[length - 2 - i];
                }
            }
        }
        // An empty input skips the loop and returns "".
        return result;
    }

    /**
     * toChineseOrdinal(0);//一
     *
     * @param index
     * @return
     */
    public static String toChineseOrdinal(int index) {
        // Index 0 gives "一", index 9 gives "十", and index 10 gives "十一".
        int number = index + 1;//之所以+1,是因为index是从0开始，从而要显示第一就需要+1操作
        StringBuilder builder = new StringBuilder();
        builder.append(toChineseNumeral(String.valueOf(number)));
        return builder.toString();
    }

    /**
     * 跳转到手机自带浏览器下载链接地址
     *
     * @param mContext
     * @param downUrl
     */
    public static void openInBrowser(Context mContext, String downUrl) {
        if (mContext == null) return;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Failures are logged rather than thrown, including the case where no app handles the
            // URI.
            Uri content_url = Uri.parse(downUrl);
            intent.setData(content_url);
            mContext.startActivity(intent);
        } catch (Exception e) {
            FileLogger.logError("CommonUtil, 跳转到手机自带浏览器出现异常,e =", e.getMessage());
        }
    }

    /**
     * 跳转手机内部存储空间的设置界面，间接进行存储空间管理
     */
    public static void openStorageSettings(Context mContext) {
        if (mContext == null) return;
        try {
            // Any exception, such as a device with no handler for this settings action, is
            // swallowed without logging.
            mContext.startActivity(new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
        } catch (Exception e) {

        }
    }

    /**
     * html中的图片自适应网页大小
     *
     * @param documentStr
     * @return
     */
    public static String adaptHtmlImages(String documentStr) {
        // Jsoup.parse wraps the input in a full html/head/body document, and toString returns that
        // whole document rather than the original fragment.
        Document document = Jsoup.parse(documentStr);
        Elements image = document.select("img");
        // Every img tag gets width="100%" and height="auto", replacing any values already present.
        for (Element element : image) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return document.toString();
    }

    /**
     * 用第三方应用程序打开pdf
     *
     * @param mContext
     * @param fl
     */
    public static void openPdfFile(Context mContext, File fl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // FLAG_ACTIVITY_NEW_TASK lets the viewer start even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority must match a FileProvider declared in the manifest with a path
            // covering the file; otherwise getUriForFile throws IllegalArgumentException, which
            // the catch below turns into the toast.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", fl);
            intent.setDataAndType(uri, MimeTypeUtil.getMimeType(fl));
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any failure shows the same install-WPS toast, whether it came from the URI, the MIME
            // lookup or a missing viewer.
            ToastUtil.showToast(mContext, "请安装wps，再查看pdf文档！");
            e.printStackTrace();
        }
    }

    /**
     * 格式化文件大小
     *
     * @param length
     * @return
     */
    public static String formatFileSize(Context mContext, String length) {
        // A non-numeric string throws NumberFormatException, which is not caught; the unit text
        // and decimal style come from the device locale.
        long size = Long.valueOf(length);
        return Formatter.formatFileSize(mContext, size);
    }

    /**
     * 秒变成天
     *
     * @param second
     * @return
     */
    public static int secondsToDays(int second) {
        // Integer division drops the remainder: 86399 gives 0 and 172800 gives 2.
        int time = second / (24 * 60 * 60);
        return time;
    }

    /**
     * 将秒数值转换为 H:M:S 整合字符串
     *
     * @param second
     * @return
     */
    public static String formatHoursMinutesSeconds(int second) {
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // Hours are not capped at 24: 3725 gives h = 1, a remainder of 125, m = 2 and s = 5,
        // formatted as "01:02:05"; values of 100 or more hours print all their digits.
        int h = second / 60 / 60;
        int divideMinuteBySign = second % (60 * 60);
        int m = divideMinuteBySign / 60;

        int s = second % 60;
        if (h < 10) {
            builder.appendStr("0").appendInt(h).appendStr(":");
        } else {
            builder.appendInt(h).appendStr(":");
        }

        if (m < 10) {
            builder.appendStr("0").appendInt(m).appendStr(":");
        } else {
            builder.appendInt(m).appendStr(":");
        }

        if (s < 10) {
            builder.appendStr("0").appendInt(s);
        } else {
            builder.appendInt(s);
        }
        return builder.build();
    }

    public static String formatChineseDuration(int second) {
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // Both branches leave the minutes unpadded and only the seconds are padded: 65 gives
        // "1分05秒" and 600 gives "10分00秒".
        int m = second / 60;
        int s = second % 60;
        if (m < 10) {
            builder.appendInt(m).appendStr("分");
        } else {
            builder.appendInt(m).appendStr("分");
        }
        if (s < 10) {
            builder.appendStr("0").appendInt(s).appendStr("秒");
        } else {
            builder.appendInt(s).appendStr("秒");
        }
        return builder.build();
    }

    /**
     * 将秒数值转换为 Ｍ： Ｓ整合字符串
     * 不足10的，加0，即 “00：00”
     * "分秒"没有小时
     *
     * @param second
     * @return
     */
    public static String formatMinutesSeconds(int second) {
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // Minutes are not folded into hours, so 3725 gives "62:05".
        int m = second / 60;
        int s = second % 60;
        if (m < 10) {
            builder.appendStr("0").appendInt(m).appendStr(":");
        } else {
            builder.appendInt(m).appendStr(":");
        }
        if (s < 10) {
            builder.appendStr("0").appendInt(s);
        } else {
            builder.appendInt(s);
        }
        return builder.build();
    }

    /**
     * 将yyyy.MM.dd格式的日期字符串转换为毫秒值，解析失败返回0
     *
     * @param dateString
     */
    public static Long parseDotDate(String dateString) {
        Date date = null;
        // This formatter has no explicit Locale, so it takes the default one; SimpleDateFormat is
        // lenient by default, so out-of-range fields roll over instead of failing, and text after
        // the date is ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 0 doubles as the failure value, and callers cannot tell it apart from a real epoch
        // timestamp.
        return date == null ? 0L : date.getTime();
    }

    public static Long parseDotDateSecond(String dateString) {
        Date date = null;
        // Same pattern and result as parseDotDate; the returned value is in milliseconds, not
        // seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0L : date.getTime();
    }

    public static String getDateStringWithOffset(int addDay) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Only -1 moves the time back one day; every other value, including positive ones, returns
        // the current time.
        if (addDay == -1) {
            calendar.add(Calendar.DATE, -1);
        }
        String val = fmt.format(calendar.getTime());
        return val;
    }

    public static Long parseDateTime(String dateString) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0L : date.getTime();
    }

    public static Long parseDate(String dateString) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0L : date.getTime();
    }

    /**
     * 将当前时间按照指定格式转换为时间字符串
     *
     * @param pattern
     * @return
     */
    public static String formatCurrentTime(String pattern) {
        // A new formatter is built on every call because SimpleDateFormat keeps mutable state and
        // must not be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));
    }

    public static String formatDateTime(Long timeMillis) {
        // The Long is unboxed, so a null argument throws NullPointerException.
        Date currentDate = new Date(timeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = simpleDateFormat.format(currentDate);
        return dateString;
    }

    public static String formatDate(Long timeMillis) {
        Date currentDate = new Date(timeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = simpleDateFormat.format(currentDate);
        return dateString;
    }

    public static String formatToDotDate(String timeMillis) {
        //将yyyy-MM-dd HH:mm:ss格式的String 转换为 yyyy.MM.dd
        return formatTime(parseDateTime(timeMillis), "yyyy.MM.dd");
    }

    public static String formatTime(Long timeMillis, String pattern) {
        Date currentDate = new Date(timeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String dateString = simpleDateFormat.format(currentDate);
        return dateString;
    }

    public static boolean isTomorrow(Long time) {
        Calendar cNow = Calendar.getInstance();
        Calendar cReplay = Calendar.getInstance();
        cReplay.setTimeInMillis(time);
        int year = cNow.get(Calendar.YEAR);
        if (cReplay.get(Calendar.YEAR) == year) {
            // Only day-of-year numbers within the same calendar year are compared, so a time on
            // the first day of next year, seen from the last day of this one, returns false; -1
            // means the time falls one day after now.
            int diffDay = cNow.get(Calendar.DAY_OF_YEAR) - cReplay.get(Calendar.DAY_OF_YEAR);
            if (diffDay == -1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isToday(Long time) {
        Calendar cNow = Calendar.getInstance();
        Calendar cReplay = Calendar.getInstance();
        cReplay.setTimeInMillis(time);
        int year = cNow.get(Calendar.YEAR);

        if (cReplay.get(Calendar.YEAR) == year) {
            // A difference of 0 means the same calendar day in the device time zone, whatever the
            // time of day.
            int diffDay = cNow.get(Calendar.DAY_OF_YEAR) - cReplay.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isYesterday(Long time) {
        Calendar cNow = Calendar.getInstance();
        Calendar cReplay = Calendar.getInstance();
        cReplay.setTimeInMillis(time);
        int year = cNow.get(Calendar.YEAR);

        if (cReplay.get(Calendar.YEAR) == year) {
            // A difference of 1 means the previous day; as with isTomorrow, a year boundary always
            // returns false.
            int diffDay = cNow.get(Calendar.DAY_OF_YEAR) - cReplay.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * 隐藏软键盘
     *
     * @param mContext
     * @param mEtSearch
     */
    public static void hideKeyboard(Context mContext, EditText mEtSearch) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token of the given EditText selects which window's keyboard to hide; flag
            // 0 applies no special hide conditions.
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        }

    }


    //调用拨号功能
    public static void callPhone(Context mContext, String phoneNumber) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call; any failure is logged.
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            FileLogger.logError("CommonUtil.callPhone", "跳转到拨号界面出现异常,e =" + e.getMessage());
        }
    }

    //通过此方式拨打电话，可以增加拨号后缀
    public static void dialPhoneWithExtension(Context mContext, String phoneNumber, String extension) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The extension and the trailing "#" are URI-encoded so that "#" is not read as a URI
        // fragment; this method has no try block, so a missing dialer throws to the caller.
        Uri data = Uri.parse("tel:" + phoneNumber + Uri.encode(extension) + Uri.encode("#"));
        intent.setData(data);
        mContext.startActivity(intent);
    }

    //将字符串中[start, end)区间替换为指定内容
    public static String replaceRange(String str, int start, int end, String replacement) {
        StringBuilder builder = new StringBuilder(str);
        // StringBuilder.replace clamps an end past the string length, but throws
        // StringIndexOutOfBoundsException when start is negative, past the length, or greater than
        // end.
        builder.replace(start, end, replacement);
        return builder.toString();
    }

    public static void linkifyPhoneNumbers(Context mContext, String text, SpannableStringBuilder spannable) {
        try {
            // 获取需要添加超链接的文本
            String regex_telephone = "((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(17[3,6-8])|(18[0,5-9]))\\d{8}";
            Pattern phone_pattern = Pattern.compile(regex_telephone);
            Matcher phone_matcher = phone_pattern.matcher(text);
            while (phone_matcher.find()) {
                String phoneText = phone_matcher.group();
                //此处设置对应字体颜色
                addPhoneLinkSpan(text, phoneText, spannable, mContext, R.color.color_2F6AFF);
            }
        } catch (Exception e) {
            FileLogger.logError("CommonUtil.callPhone, 查询符合的手机号码出现异常,e =", e.getMessage());
        }
    }

    public static void linkifyLandlineNumbers(Context mContext, String text, SpannableStringBuilder spannable) {
        try {
            // 匹配固定电话
            Pattern pattern_landline = Pattern.compile("(0\\d{2}-\\d{8}(-\\d{1,4})?)|(0\\d{3}-\\d{7,8}(-\\d{1,4})?)");
            Matcher landlineMatcher = pattern_landline.matcher(text);
            while (landlineMatcher.find()) {
                String landlineText = landlineMatcher.group();
                addPhoneLinkSpan(text, landlineText, spannable, mContext, R.color.color_2F6AFF);
            }
        } catch (Exception e) {
            FileLogger.logError("CommonUtil.callPhone, 查询符合的固定电话出现异常,e =", e.getMessage());
        }
    }

    public static void addPhoneLinkSpan(String text, String phoneText, SpannableStringBuilder spannable, final Context context, final int color) {
        if (context == null) return;
        // indexOf returns the first occurrence, so when the same number appears twice, both spans
        // cover the first one; offsets in text must line up with the spannable's content.
        final int start = text.indexOf(phoneText);
        final int end = start + phoneText.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A tap dials the matched number through callPhone and then reports the click to
                // the analytics helper.
                callPhone(context, phoneText);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The color resource is resolved on every draw, and the underline is switched off
                // so the number reads as colored text.
                ds.setColor(ContextCompat.getColor(context, color));
                ds.setUnderlineText(false);
            }
        }, start, end, 0);
    }


    public static void addClickableSpan(String text, String phone, SpannableStringBuilder spannable, final Context context, final int urlColor, final View.OnClickListener listener) {
        if (context == null) return;
        // Text that does not contain phone gets no span; like addPhoneLinkSpan, only the first
        // occurrence is linked.
        if (!text.contains(phone)) {
            return;
        }
        final int start = text.indexOf(phone);
        final int end = start + phone.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A null listener is not rejected here; it throws only when the span is tapped.
                listener.onClick(widget);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, urlColor));
                // Unlike the phone-number spans, these links keep their underline.
                ds.setUnderlineText(true);
            }
        }, start, end, 0);
    }

    public static void copyToClipboard(String text, Context context) {
        if (context == null) return;
        try {
            ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip goes in under the fixed label "Label"; if the copy fails, the error is
            // logged and no toast is shown.
            ClipData myClip = ClipData.newPlainText("Label", text);
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.showToast(context, "已复制到系统剪贴板!");
        } catch (Exception e) {
            FileLogger.logError("CommonUtil.callPhone", "复制到剪贴板出现异常,e =" + e.getMessage());
        }
    }

    public static void copyToClipboardWithToast(String text, Context context, String toast) {
        if (context == null) return;
        try {
            ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("Label", text);
            myClipboard.setPrimaryClip(myClip);
            // Same as copyToClipboard, except that the caller supplies the toast text.
            ToastUtil.showToast(context, toast);
        } catch (Exception e) {
            FileLogger.logError("CommonUtil.callPhone", "复制到剪贴板出现异常,e =" + e.getMessage());
        }
    }

    /**
     * http 替换 https
     *
     * @param url
     * @return
     */
    public static String httpToHttps(String url, String match) {
        /*
         * URL为空或者已经是https时，直接返回原值
         */
        if (TextUtils.isEmpty(url) || (!TextUtils.isEmpty(url) && url.startsWith("https"))) {
            return url;
        }
        /*
         * URL中不包含指定内容时，直接返回原值
         */
        if (!url.contains(match)) {
            return url;
        }
        String newUrl = url;
        try {
            // Only the first "://" separates the scheme from the remainder.
            String[] split = newUrl.split("://", 2);
            // A URL with no "://" yields a one-element array and is returned unchanged.
            if (split != null && split.length > 1) {
                String start = split[0];
                String rest = split[1];
                if (TextUtils.equals("http", start)) {
                    //如果http在前,将http替换成https.如果https在前,不处理.
                    newUrl = "https://" + rest;
                }
            }
        } catch (Exception e) {
            FileLogger.logError("http2Https", "https 替换错误" + e.toString());
        }

        return newUrl;
    }

    /**
     * 手机震动api
     *
     * @param mContext
     * @param milliseconds    毫秒值
     * @param vibrationEffect 震动强度，只有android8.0以上系统使用
     */
    public static void vibrate(final Context mContext, long milliseconds, int vibrationEffect) {
        try {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, milliseconds and the amplitude are used, and createOneShot
                // rejects a duration of zero or less and an amplitude outside 1–255 (other than
                // DEFAULT_AMPLITUDE); below API 26, a fixed 50 ms vibration ignores both
                // arguments; all exceptions are swallowed.
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, vibrationEffect));
            } else {
                vibrator.vibrate(50);
            }
        } catch (Exception e) {

        }
    }


    /**
     * 判断是否平板设备
     *
     * @param context
     * @return true:平板,false:手机
     */
    public static boolean isTablet(Context context) {
        // Screens in the large or xlarge size class count as tablets; small and normal screens do
        // not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取设备类型
     *
     * @return
     */
    public static String getDeviceType() {
        // The result is computed once and cached in the public static field; any code that assigns
        // deviceType a non-empty value overrides detection, and "7" marks a tablet while "1" marks
        // any other device.
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = CommonUtil.isTablet(ModelApplication.getAppContext()) ? "7" : "1";
        }
        return deviceType;
    }

    /**
     * 平台来源，与设备类型相同
     */
    public static String getPlatformSource() {
        // Shares the cached value from getDeviceType, so the two can never disagree.
        return getDeviceType();
    }

    /**
     * 是否处于Debug模式
     *
     * @return
     */
    public static boolean isDebuggable() {
        try {
            Context context = ModelApplication.getModelInstance();
            // Reads FLAG_DEBUGGABLE from the application's own info; any exception, such as a
            // missing application instance, yields false.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static BigDecimal addDecimal(String value1, String value2) {
        // new BigDecimal(String) keeps the exact decimal value; malformed input throws
        // NumberFormatException to the caller, since there is no try block here.
        BigDecimal bigDecimal1 = new BigDecimal(value1);
        BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(value2));
        return bigDecimal1.add(bigDecimal2);
    }


    /**
     * 减法运算
     *
     * @param value1
     * @param value2
     * @return
     */
    public static BigDecimal subtractDecimal(String value1, String value2) {
        BigDecimal bigDecimal1 = new BigDecimal(value1);
        // Exact subtraction with the same parsing rules as addDecimal: "0.3" minus "0.1" gives
        // exactly 0.2, with no binary rounding error.
        BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(value2));
        return bigDecimal1.subtract(bigDecimal2);
    }

    /**
     * 按指定小数位和舍入模式保留小数
     *
     * @param value
     * @param scale
     * @return
     */
    public static BigDecimal roundDecimal(String value, int scale, int roundingMode) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // The int roundingMode uses the BigDecimal.ROUND_* constants: "1.55" with scale 1 and mode
        // 4 (HALF_UP) gives 1.6, and mode 7 (UNNECESSARY) throws ArithmeticException if any digit
        // has to be dropped.
        return bigDecimal.setScale(scale, roundingMode);
    }

    /**
     * 除法运算，按指定舍入模式
     *
     * @param value
     * @param dest
     * @param scale        保留小数位
     * @param roundingMode 描述：
     *                     ROUND_UP     0, 远离零方向舍入
     *                     ROUND_DOWN   1, 向零方向舍入
     *                     ROUND_CEILING   2, 向正无穷大方向舍入
     *                     ROUND_FLOOR  3, 向负无穷大方向舍入
     *                     ROUND_HALF_UP     4, 向（距离）最近的一边舍入，除非两边（的距离）是相等,如果是这样，向上舍入, 1.55保留一位小数结果为1.6
     *                     ROUND_HALF_DOWN   5, 向（距离）最近的一边舍入，除非两边（的距离）是相等,如果是这样，向下舍入, 例如1.55 保留一位小数结果为1.5
     *                     ROUND_HALF_EVEN   6, 向（距离）最近的一边舍入，除非两边（的距离）是相等,如果是这样，如果保留位数是奇数，使用ROUND_HALF_UP ，如果是偶数，使用ROUND_HALF_DOWN
     *                     ROUND_UNNECESSARY 7, 计算结果是精确的，不需要舍入模式
     * @return
     */
    public static float divideToFloat(String value, String dest, int scale, int roundingMode) {
        // Empty inputs, division by zero and malformed numbers all return 0, so 0 is ambiguous;
        // "1" over "3" at scale 2 with mode 4 gives 0.33, then a float near 0.33.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(dest)) {
            return 0.00f;
        }
        try {
            BigDecimal bigDecimal1 = new BigDecimal(value);
            BigDecimal bigDecimal2 = new BigDecimal(dest);
            return (bigDecimal1.divide(bigDecimal2, scale, roundingMode)).floatValue();
        } catch (Exception e) {
            return 0.00f;
        }
    }


    /**
     * 除法运算，按指定舍入模式
     *
     * @param value
     * @param dest
     * @param scale        保留小数位
     * @param roundingMode 描述：
     *                     ROUND_UP     0, 远离零方向舍入
     *                     ROUND_DOWN   1, 向零方向舍入
     *                     ROUND_CEILING   2, 向正无穷大方向舍入
     *                     ROUND_FLOOR  3, 向负无穷大方向舍入
     *                     ROUND_HALF_UP     4, 向（距离）最近的一边舍入，除非两边（的距离）是相等,如果是这样，向上舍入, 1.55保留一位小数结果为1.6
     *                     ROUND_HALF_DOWN   5, 向（距离）最近的一边舍入，除非两边（的距离）是相等,如果是这样，向下舍入, 例如1.55 保留一位小数结果为1.5
     *                     ROUND_HALF_EVEN   6, 向（距离）最近的一边舍入，除非两边（的距离）是相等,如果是这样，如果保留位数是奇数，使用ROUND_HALF_UP ，如果是偶数，使用ROUND_HALF_DOWN
     *                     ROUND_UNNECESSARY 7, 计算结果是精确的，不需要舍入模式
     * @return
     */
    public static BigDecimal divideDecimal(String value, String dest, int scale, int roundingMode) {
        try {
            BigDecimal b1 = new BigDecimal(value);
            BigDecimal b2 = new BigDecimal(dest);
            // On any failure, including division by zero, the result is a BigDecimal of zero with
            // scale 0.
            return b1.divide(b2, scale, roundingMode);
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }


    /**
     * 除法运算，按指定舍入模式
     *
     * @param value
     * @param dest
     * @param scale        保留小数位
     * @param roundingMode 描述：
     *                     ROUND_UP     0, 远离零方向舍入
     *                     ROUND_DOWN   1, 向零方向舍入
     *                     ROUND_CEILING   2, 向正无穷大方向舍入
     *                     ROUND_FLOOR  3, 向负无穷大方向舍入
     *                     ROUND_HALF_UP     4, 向（距离）最近的一边舍入，除非两边（的距离）是相等,如果是这样，向上舍入, 1.55保留一位小数结果为1.6
     *                     ROUND_HALF_DOWN   5, 向（距离）最近的一边舍入，除非两边（的距离）是相等,如果是这样，向下舍入, 例如1.55 保留一位小数结果为1.5
     *                     ROUND_HALF_EVEN   6, 向（距离）最近的一边舍入，除非两边（的距离）是相等,如果是这样，如果保留位数是奇数，使用ROUND_HALF_UP ，如果是偶数，使用ROUND_HALF_DOWN
     *                     ROUND_UNNECESSARY 7, 计算结果是精确的，不需要舍入模式
     * @return
     */
    public static int divideToInt(String value, String dest, int scale, int roundingMode) {
        try {
            BigDecimal b1 = new BigDecimal(value);
            BigDecimal b2 = new BigDecimal(dest);
            // intValue drops the fraction after the scaled division: "7" over "2" at scale 1 with
            // mode 4 gives 3.5, which becomes 3.
            return (b1.divide(b2, scale, roundingMode)).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

}
