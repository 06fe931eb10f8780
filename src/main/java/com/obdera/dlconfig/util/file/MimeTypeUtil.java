package com.obdera.dlconfig.util.file;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 按扩展名取文件的 MIME 类型，未知时为任意类型
 */
public final class MimeTypeUtil {

    private MimeTypeUtil() {
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        // Only the text after the last dot counts, so "a.tar.GZ" is looked up as "gz".
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }
}
