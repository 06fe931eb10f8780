/*
 * Rewrites paper HTML for offline display. Both methods look for double-quoted image references
 * whose last three characters fit [g|j][i|p][f|g], such as gif and jpg. Each reference either
 * becomes a single-quoted local path or is hidden. The methods then remove <% %> blocks, empty and
 * hide anchors, hide upper-case showchild divs and drop onMouseOver/onMouseOut pairs.
 * processPaperHtml points images at files under path directly. localizeImages also maps each
 * remote image URL to a numbered local file and returns both the HTML and that map.
 */
package com.obdera.dldownload.download.util;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperHtmlUtil {


    /**
     * Returns the rewritten HTML, or an empty string when either input is empty or any exception
     * is thrown.
     */
    public static String processPaperHtml(String regexHtml,String path){
        try {
            if (StringUtil.isNotEmpty(regexHtml) && StringUtil.isNotEmpty(path)) {
                StringBuilder paperHtmlContent = new StringBuilder(regexHtml);
                // 匹配引号中的图片地址，group(3)为开头的"../"部分，group(4)为图片路径
                String regexStr = "\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"";
                Pattern pattern = Pattern.compile(regexStr);
                Matcher matcher = pattern.matcher(paperHtmlContent);
                while (matcher.find()) {
                    String imageUrl = null;
                    // Group 3 holds the last matched ../ segment and is null when the reference
                    // has none. Only those references are kept, as path/<group 4>. Ones with ../
                    // are hidden instead, so src="../a.gif" becomes src="" style="display:none".
                    if (matcher.group(3) == null || matcher.group(3) == "") {
                        imageUrl = path + "/" + matcher.group(4);
                    } else {
                        imageUrl = "\"\"  style=\"display:none\"";
                    }
                    int head = matcher.start();
                    int tail = matcher.end();
                    // Wrapping in single quotes keeps the new value out of the double-quote
                    // pattern on later passes.
                    if (imageUrl.contains(path)) {
                        paperHtmlContent.replace(head, tail, "'" + imageUrl + "'");
                    } else {
                        paperHtmlContent.replace(head, tail, imageUrl);
                    }
                    // The buffer has changed length, so the matcher is rebuilt and the scan
                    // restarts from the beginning.
                    matcher = pattern.matcher(paperHtmlContent);
                }
                String htmlContent = paperHtmlContent.toString();
                // Each cleanup pass scans the String it was built on. Every hit is then removed or
                // rewritten everywhere in the current copy, so repeated hits become no-ops.
                Matcher pwd = Pattern.compile("<%[^%>]+%>").matcher(htmlContent);
                while (pwd.find()) {
                    htmlContent = htmlContent.replace(pwd.group(), "");
                }
                // Anchor hrefs are emptied and the anchors hidden.
                Matcher lookPaperKeyMatch = Pattern.compile("<[A|a] href=\"[^\"]+\"").matcher(htmlContent);
                while (lookPaperKeyMatch.find()) {
                    htmlContent = htmlContent.replace(lookPaperKeyMatch.group(), "<A href=\"\" style=\"display:none\"");
                }
                // Only the upper-case DIV form is matched; the replacement uses lower-case div and
                // adds a hidden style.
                Matcher checkNchangeKeyMatch = Pattern.compile("<DIV class=showchild").matcher(htmlContent);
                while (checkNchangeKeyMatch.find()) {
                    htmlContent = htmlContent.replace(checkNchangeKeyMatch.group(), "<div class=showchild style=\"display:none\"");
                }
                // Removes an onMouseOver attribute together with the onMouseOut that follows it
                // after one space.
                Matcher titleKeyMatch = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"").matcher(htmlContent);
                while (titleKeyMatch.find()) {
                    htmlContent = htmlContent.replace(titleKeyMatch.group(), "");
                }
                return htmlContent;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("PaperUtil", e.toString());
        }
        return "";
    }


    /**
     * Returns a map with key html (the rewritten HTML) and key map (remote image URL to local file
     * path), or null on empty inputs or any exception.
     */
    public static HashMap<String,Object> localizeImages(String regexHtml,String htmlKey,String path,String contentUrl){
        try {

            if (StringUtil.isNotEmpty(regexHtml) && StringUtil.isNotEmpty(path)) {
                StringBuilder paperHtmlContent = new StringBuilder(regexHtml);
                HashMap<String,Object>  paperDownLoadMap = new HashMap<String, Object>();
                HashMap<String,String> images = new HashMap<>();
                String regexStr = "\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"";
                Pattern pattern = Pattern.compile(regexStr);
                Matcher matcher = pattern.matcher(paperHtmlContent);
                String filePath = path;
                int i=0;
                while (matcher.find()) {
                    String imageUrl = null;
                    String localUrl = null;
                    if (matcher.group(3) == null || matcher.group(3) == "") {
                        // The remote URL depends on the reference form. For ./x the first
                        // character is dropped and the rest goes after contentUrl + htmlKey +
                        // /kcjzjy/. A reference /x goes straight after contentUrl, and absolute
                        // http(s) URLs are kept. Anything else, e.g. pic/a.jpg with htmlKey k,
                        // becomes contentUrl + k/kcjzjy/pic/a.jpg.
                        if(matcher.group(4).startsWith("./")){
                            imageUrl = contentUrl + htmlKey + "/kcjzjy/"+matcher.group(4).replaceFirst(".", "");
                        }else if(matcher.group(4).startsWith("/")){
                            imageUrl = contentUrl + matcher.group(4);
                        }else if(matcher.group(4).startsWith("http://") || matcher.group(4).startsWith("https://")){
                            imageUrl = matcher.group(4);
                        }else{
                            imageUrl = contentUrl +htmlKey+"/kcjzjy/"+matcher.group(4);
                        }
                        // A repeated remote URL reuses its first local path. A new one gets
                        // path/images<i>.gif, and the extension is gif even for jpg images.
                        // Because i counts every match so far, hidden and repeated ones included,
                        // the numbers can skip.
                        if(images.get(imageUrl)==null || images.get(imageUrl)=="") {
                            localUrl = filePath + "/images"+i+".gif";
                            images.put(imageUrl,localUrl);
                        }else{
                            localUrl = images.get(imageUrl);
                        }
                    } else {
                        localUrl = "\"\"  style=\"display:none\"";
                    }
                    int head = matcher.start();
                    int tail = matcher.end();
                    // Local paths start with path, so they are single-quoted just as in
                    // processPaperHtml.
                    if (localUrl.contains(path)) {
                        paperHtmlContent.replace(head, tail, "'" + localUrl + "'");
                    } else {
                        paperHtmlContent.replace(head, tail, localUrl);
                    }
                    matcher = pattern.matcher(paperHtmlContent);
                    i++;
                }
                // Same cleanup passes as processPaperHtml, in the same order.
                String htmlContent = paperHtmlContent.toString();
                Matcher matcherpwd = Pattern.compile("<%[^%>]+%>").matcher(htmlContent);
                while (matcherpwd.find()) {
                    htmlContent = htmlContent.replace(matcherpwd.group(), "");
                }
                Matcher lookPaperKeyMatch = Pattern.compile("<[A|a] href=\"[^\"]+\"").matcher(htmlContent);
                while (lookPaperKeyMatch.find()) {
                    htmlContent = htmlContent.replace(lookPaperKeyMatch.group(), "<A href=\"\" style=\"display:none\"");
                }
                Matcher checkNchangeKeyMatch = Pattern.compile("<DIV class=showchild").matcher(htmlContent);
                while (checkNchangeKeyMatch.find()) {
                    htmlContent = htmlContent.replace(checkNchangeKeyMatch.group(), "<div class=showchild style=\"display:none\"");
                }
                Matcher titleKeyMatch = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"").matcher(htmlContent);
                while (titleKeyMatch.find()) {
                    htmlContent = htmlContent.replace(titleKeyMatch.group(), "");
                }
                // The images map is returned so the caller can fetch each remote URL into its
                // local file.
                paperDownLoadMap.put("html",htmlContent);
                paperDownLoadMap.put("map",images);
                return paperDownLoadMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("PaperUtil", e.toString());
        }
        return null;
    }
}
