/*
 * Rewrites the /sec path segment of URLs to /ssec, optionally swapping the host, builds query
 * strings from maps and checks names with regular expressions. Rewrites use replaceFirst, so only
 * the first match changes.
 */
package com.obdera.dlconfig.dlutil;

import com.obdera.framework.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/*
 * 处理 sec ssec Url
 */
public class UrlUtils {

    public static String toSecureUrl(String url){
        if(StringUtil.isEmpty(url)) {
            return "";
        }
        String newUrl = url.replaceFirst("/sec", "/ssec");
        return newUrl;
    }

    public static String buildSecureUrl(String secureHost, String incomeUrl){
        String host = secureHost+"/ssec";

        String origUrlHost = "";
        try {
            URL originUrl = new URL(incomeUrl);
            origUrlHost = originUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(StringUtil.isEmpty(origUrlHost) || StringUtil.isEmpty(host)) {
            return "";
        }
        String secureUrl = incomeUrl.replaceFirst(origUrlHost+"/sec", host);
        return secureUrl;
    }

    /**
     * 将 url 中的 host/sec 替换为 baseUrl/ssec
     */
    public static String rewriteSecPath(String oldUrl, String baseUrl) {
        String oldUrlHost = "";
        try {
            URL originUrl = new URL(oldUrl);
            oldUrlHost = originUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(StringUtil.isEmpty(oldUrlHost))return "";
        return oldUrl.replaceFirst(oldUrlHost +"/sec", baseUrl +"/ssec");
    }


    public static String toSsecUrl(String url){
        String origUrlHost = "";
        try {
            URL originUrl = new URL(url);
            origUrlHost = originUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(StringUtil.isEmpty(origUrlHost)) {
            return "";
        }
        // Keeps the host and renames only the segment right after it; a URL without that pattern
        // comes back as is.
        String newUrl = url.replaceFirst(origUrlHost+"/sec", origUrlHost+"/ssec");
        return newUrl;
    }

    public static String appendQueryParams(String baseUrl,
                                           Map<String, String> params) {
        if (StringUtil.isNotEmpty(baseUrl) && params != null) {
            String urlparam = "";
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String str = "&" + (String) entry.getKey() + "="
                        + (String) entry.getValue();
                urlparam += str;
            }
            urlparam = urlparam.replaceFirst("&", "?");
            urlparam = baseUrl + urlparam;
            // Spaces anywhere, the base included, become %20; no other character is escaped, and
            // an empty map returns the base.
            return urlparam.replaceAll(" ", "%20");
        } else {
            return null;
        }
    }

    /**
     * 正则表达式：验证用户名
     */
    public static boolean isValidUsername(String username) {
        // The whole string must be 4 to 20 ASCII letters, digits or underscores.
        String regex = "^[0-9a-zA-Z_]{4,20}$";
        return Pattern.compile(regex).matcher(username).matches();
    }
    /**
     * 正则表达式：验证中文二到五汉字
     */
    public static boolean isChineseName(String username) {
        // matches needs the whole string to be 2 to 5 characters in the range U+4E00 to U+9FA5.
        String regex = "[\u4E00-\u9FA5]{2,5}";
        return Pattern.compile(regex).matcher(username).matches();
    }
}
