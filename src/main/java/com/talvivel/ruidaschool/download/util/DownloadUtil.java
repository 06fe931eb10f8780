/*
 * Static helpers for downloads: they find and create storage folders, name downloaded APKs, format
 * speeds and sizes, measure and delete folder trees, and build colored or clickable spans for text
 * about storage use. The size helpers chain together. getFolderSize measures the ".talviVelSchool"
 * folder, getLongFileStringSize formats the result, StringBuilderUtil assembles the sentence, and
 * the highlight methods color parts of it by searching for their text within that sentence.
 */
package com.talvivel.ruidaschool.download.util;

import android.content.Context;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class DownloadUtil {

    /**
     * 创建 课程数据 到目标目录
     */

    public static String mkCourseDataDir(Context context, String filePath, String courseDir, String planCourseDir) {
        // The course folder sits under the download path as courseDir/planCourseDir. mkdirs also
        // creates any missing parents, and the path is returned whether or not mkdirs succeeds.
        String downloadPath = getDownloadPath(context, filePath);
        File dir = new File(downloadPath + File.separator + courseDir+ File.separator + planCourseDir);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadPath(Context context, String filePath) {
        String downloadPath;
        // Uses the app's external files folder only while external storage is mounted. It falls
        // back to internal storage when storage is not mounted and also when getExternalFilesDir
        // returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalFilesDir(filePath);
            downloadPath = dir == null ? context.getFilesDir().getAbsolutePath() : dir.getAbsolutePath();
        } else {
            downloadPath = context.getFilesDir().getAbsolutePath();
        }
        return downloadPath;
    }

    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        // APK files go into an "apk" subfolder of the external cache folder, which is created on
        // first use.
        File mainDir = new File(dir + File.separator + "apk");
        if (!mainDir.exists()) {
            mainDir.mkdirs();
        }
        return mainDir.getAbsolutePath();
    }


    /**
     * 获取 download  文件的名称
     */
    public static String getApkName(final String downloadUrl) {

        // Keeps the text after the last '/', so "/a/b/app.apk" gives "app.apk". A name that does
        // not end in .apk becomes "temp.apk". With no '/' at all, the whole string is tested.
        String url = downloadUrl.substring(downloadUrl.lastIndexOf("/")+1,downloadUrl.length());

        if (url.endsWith(".apk")) {
            return url;
        }
        return  "temp.apk";

    }

    /**
     * 下载速度
     */

    public static String getDownloadSpeedSize(long speed) {

        // Each step uses integer division by 1024: 500 gives "500b/s", 2048 gives "2kb/s" and
        // 3145728 gives "3.0mb/s". In the mb branch speed is already a whole number, so the digit
        // after the point is always 0.
        if (speed < 1024) {
            return speed + "b/s";
        }
        speed /= 1024;
        if (speed < 1024) {
            return speed + "kb/s";
        }
        speed /= 1024;
        if (speed < 1024) {
            long decimal = speed * 100;
            decimal = decimal / 100;
            long remainder = speed * 100 % 100;
            return decimal + "." + remainder + "mb/s";
        }
        // Here speed is in mb. For 1536, speed becomes 153600, and dividing by 1024 gives 150,
        // which splits into 1 and 50, so the result is "1.50GB/s".
        speed = speed * 100;

        long decimal = (speed / 1024) / 100;
        long remainder = (speed / 1024) % 100;
        return decimal + "." + remainder + "GB/s";

    }



    //递归求指定文件夹总大小
    public static long getFolderSize(File f) {
        long size = 0;
        // listFiles returns null for a path that is not a readable folder, and that counts as 0;
        // subfolders are summed recursively.
        File flist[] = f.listFiles();
        if (flist == null) {
            return 0;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFolderSize(flist[i]);
            }
            else {
                size = size + flist[i].length();
            }
        }
        return size;
    }
    public static String getLongFileStringSize(long size) {
        // Units step from B to K, M and G, each dividing the previous value by 1024 through
        // CommonUtil.divideDecimal. A negative size, as availableSpace becomes when free space is
        // below the cached size, is under 1024 and prints in bytes.
        if(size < 1024){
            return size + "B";
        }

        float granularity = CommonUtil.divideDecimal(String.valueOf(size),"1024",2,0).floatValue();
        if(granularity < 1024){
            return granularity + "K";
        }

        float megabyte = CommonUtil.divideDecimal(String.valueOf(granularity),"1024",2,0).floatValue();
        if(megabyte < 1024){
            return megabyte + "M";
        }

        float gigabyte = CommonUtil.divideDecimal(String.valueOf(megabyte),"1024",2,0).floatValue();
        return gigabyte + "G";
    }


    /**
     * 文件已经缓存大小
     */
    public static String setFileFolderSize(Context context){
        String downloadPath = getDownloadPath(context, ".talviVelSchool");
        File dir = new File(downloadPath);
        long freeSpace = PlayerUtils2.getAvailableStorage();

        long size = getFolderSize(dir);
        String CachedSize = getLongFileStringSize(size);
        // Available space is the free-storage figure minus the size of the cached folder.
        long availableSpace = freeSpace - size;
        String AvailableSize = getLongFileStringSize(availableSpace);
        StringBuilderUtil.Builder util = StringBuilderUtil.getBuilder();
        util.appendStrList("已缓存",CachedSize,"，","约剩余",AvailableSize,"可用");
        return util.build();
    }


    public static SpannableStringBuilder availableSizeWithHighLight(Context context, int colorMain) {
        String downloadPath = getDownloadPath(context, ".talviVelSchool");
        File dir = new File(downloadPath);
        long freeSpace = PlayerUtils2.getAvailableStorage();
        long size = getFolderSize(dir);
        long availableSpace = freeSpace - size;
        String AvailableSize = getLongFileStringSize(availableSpace);
        StringBuilderUtil.Builder util = StringBuilderUtil.getBuilder();
        util.appendStrList("约剩余",AvailableSize,"可用");
        String done = util.build();
        return highLightAvailableSize(context,AvailableSize,done,colorMain);
    }

    /**
     * 可用空间高亮
     */
    public static SpannableStringBuilder highLightAvailableSize(Context context,String availableSize, String done, int color) {
        // Returns null, not an empty builder, when either text is empty.
        if(TextUtils.isEmpty(done) || TextUtils.isEmpty(availableSize)){
            return null;
        }

        // Only the first occurrence of the size text is colored, and color is a color resource id
        // resolved through the context.
        int startIndexAvailableSize = done.indexOf(availableSize);
        int endIndexAvailableSize = startIndexAvailableSize + availableSize.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(done);

        ForegroundColorSpan colorSpanMain = new ForegroundColorSpan(context.getResources().getColor(color));

        builder.setSpan(colorSpanMain,startIndexAvailableSize,endIndexAvailableSize,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }


    /**
     * 字符后跳转系统设置
     */
    public static SpannableStringBuilder getClickSpannable(Context mContext, String content) {
        SpannableStringBuilder stringSpannable = new SpannableStringBuilder();
        if (mContext == null) {
            return stringSpannable;
        }
        stringSpannable.append(content);
        // The span covers 8 characters, the length of "查看系统剩余空间", so content must contain that
        // phrase. If it does not, indexOf returns -1 and setSpan rejects the negative range.
        int firstIndex = content.indexOf("查看系统剩余空间");
        stringSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonUtil.openStorageSettings(mContext);
                // A click opens storage settings and then reports the click to the Sensors
                // analytics helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(ContextCompat.getColor(mContext,R.color.color_2F6AFF));
                textPaint.setUnderlineText(false);    // 去掉下划线

            }
        }, firstIndex, firstIndex +8, 0);

        return stringSpannable;
    }


    /**
     * 已缓存大小及系统剩余空间链接高亮
     */
    public static SpannableStringBuilder cacheFileSizeWithHighLight(Context mContext, int whiteColor, String done) {
            StringBuilderUtil.Builder util = StringBuilderUtil.getBuilder();
            // Builds "已缓存" + done + "，查看系统剩余空间". done gets the given color and the phrase gets the
            // fixed blue color; the phrase is only colored, with no click handler attached.
            util.appendStrList("已缓存",done,"，","查看系统剩余空间");
            String CacheIng = util.build();
            return highLightCacheSize(mContext,done,"查看系统剩余空间",CacheIng,whiteColor);
    }

    public static SpannableStringBuilder highLightCacheSize(Context context, String CachedSize , String link, String StatusAvailable, int whiteColor) {
        if(TextUtils.isEmpty(StatusAvailable) || TextUtils.isEmpty(CachedSize) || TextUtils.isEmpty(link)){
            return null;
        }

        // Both spans start at the first occurrence of their text.
        int startIndexTagCached = StatusAvailable.indexOf(CachedSize);
        int endIndexTagCached = startIndexTagCached + CachedSize.length();

        int startIndexLink = StatusAvailable.indexOf(link);
        int endIndexLink = startIndexLink +link.length() ;

        SpannableStringBuilder builder = new SpannableStringBuilder(StatusAvailable);

        ForegroundColorSpan colorSpanWhite = new ForegroundColorSpan(context.getResources().getColor(whiteColor));
        ForegroundColorSpan colorSpanLink = new ForegroundColorSpan(context.getResources().getColor(R.color.color_2F6AFF));

        builder.setSpan(colorSpanWhite,startIndexTagCached,endIndexTagCached,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpanLink,startIndexLink,endIndexLink,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public static void delete(String path) {
        File file = new File(path);
        // Children are deleted before their folder, because File.delete does not remove a folder
        // that is not empty; a path that does not exist is ignored.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                int length = files == null ? 0 : files.length;
                for (int i = 0; i < length; i++) {
                    delete(files[i].getAbsolutePath());
                }
                file.delete();
            }
        }
    }


    public static int getPercentage(long completedSize, long totalSize) {
        // Rounds the ratio to two decimals before multiplying by 100: 1 of 3 gives 0.33 and then
        // 33, and 2 of 3 gives 0.67 and then 67. A totalSize of 0 makes divide throw
        // ArithmeticException.
        return  new BigDecimal(completedSize)
                .divide(new BigDecimal(totalSize), 2, RoundingMode.HALF_UP)
                .multiply(new BigDecimal(100)).intValue();
    }
}
