/*
 * Downloads one courseware file tied to a DownloadIndex2 and reports to a UI Handler with Message
 * objects whose obj is a map carrying that index under "downloadIndex". onReady and onProgress
 * override BaseDownloader hooks, read its downloadSize, percent, paused and targetFile fields, and
 * stop its loop by clearing continueDownloading and setting paused. what 5 means progress, 8 means
 * done, and -1 means error, with errorType 11 or 12. Before downloading, handleRedirect asks a
 * remote API for server addresses, swaps each one into the URL's host, and keeps the first that
 * answers HTTP 200.
 */
package com.obdera.classroom.cwarepackage.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.ex.HttpClient;
import com.obdera.download.cache.BaseDownloader;
import com.obdera.download.core.DownloadIndex2;
import com.obdera.download.core.DownloadTask;
import com.obdera.download.core.DownloadTaskListener;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FilesDownloader extends BaseDownloader {

   /** 下载无进展的检查次数上限，超过后返回异常 **/
   private static final int MAX_IDLE_CHECKS = 600;
   private static final String LOG_TAG = "FilesDownloader";

   /**
    * Filled by fetchServerIp(true) by splitting the "ip" string on '#'. For example, "a#b" gives
    * two candidates, tried in that order. A failed fetch leaves the earlier value in place.
    */
   private String[] serverIps;

   private DownloadIndex2 downloadIndex2;

   private Map<String, Object> params = null;

   private DownloadTaskListener listener;

   private int idleCount = 0;// 下载等待次数
   private int lastDownloadSize = 0;// 最后的下载大小，与idleCount联合判断空闲状态

   private Handler handler;

   /**
    * Written by fetchServerIp(false) and also by the loop in handleRedirect, so after a zip lookup
    * it holds the last candidate tried.
    */
   private String serverIp = "";

   /**
    * When true and the inherited downloadIndex task is non-null, fetchServerIp adds the school and
    * site IDs to its request.
    */
   private boolean useSchoolSite = false;
   private String schoolId = "";
   private String siteId = "";

   /**
    * Construct the downloader object
    */
   public FilesDownloader(Context context, Handler handler,String url, String path,
                          int threadNum, String filename, DownloadIndex2 downloadIndex,
                          DownloadTaskListener listener, DownloadTask downloadTask, boolean useSchoolSite, String schoolId, String siteId) {
      this.context = context;
      downloadIndex2 = downloadIndex;
      this.handler = handler;
      // The inherited downloadIndex field holds the DownloadTask; the DownloadIndex2 key is kept
      // separately in downloadIndex2 and is what the messages carry.
      this.downloadIndex = downloadTask;
      downloadUrl = url;
      savePath = path;
      this.useSchoolSite = useSchoolSite;
      this.schoolId = schoolId;
      this.siteId = siteId;
      // The saved name depends only on a substring of filename: "a.zip" becomes "videofile.zip",
      // "a.ccr" becomes "videofile.ccr", and anything else becomes "videofile". ".zip" is checked
      // first, and a null filename throws here.
      if (filename.contains(".zip")) {
         fileName = "videofile.zip";
      } else if (filename.contains(".ccr")) {
         fileName = "videofile.ccr";
      } else {
         fileName = "videofile";
      }
      this.threadNum = threadNum;
      this.listener = listener;
   }

   public DownloadIndex2 getDownloadIndex() {
      return downloadIndex2;
   }

   public void setDownloadIndex(DownloadIndex2 downloadIndex) {
      downloadIndex2 = downloadIndex;
   }

   @Override
   public void onReady() {
     // 更新ccware文件的大小
      if (listener != null) {
         listener.updateSize(downloadIndex2, getFileSize());
      }

      // 初始化进度条
      if (handler.hasMessages(5)) {
         return;
      } else {
          params = new HashMap<String, Object>();
         params.put("downloadSize", downloadSize);
         params.put("size", getFileSize());
         params.put("percent", percent);
         sendMessage(params, 5);
      }
   }

   @Override
   public void onProgress() throws Exception{

      // 下载大小有增长时重置空闲计数
      if (downloadSize > lastDownloadSize) {
         idleCount = 0;
         lastDownloadSize = downloadSize;
      }
      // 已暂停则停止下载循环
      if (paused) {
         continueDownloading = false;
      } else {
         // handler中已有进度消息时不重复发送
         if (!handler.hasMessages(5) && percent < 100) {
            idleCount++;
          params = new HashMap<String, Object>();
            // For example, if downloadSize stays at 5000 while idleCount climbs past 600, error 12
            // is posted instead of progress and the downloader pauses itself.
            if (lastDownloadSize == downloadSize
                  && idleCount > 600) {
               // 发送异常UI处理
               params.put("errorType", 12);
               sendMessage(params, -1);
               // 停止下载循环
               continueDownloading = false;
               this.setPaused(true);
            } else {
               params.put("downloadSize", downloadSize);
               params.put("size", getFileSize());
               params.put("percent", percent);
               sendMessage(params, 5);
            }
         }
      }
      // The completion check runs even right after a pause or an idle error. Without a listener,
      // reaching the file size counts as success and sends what=8.
      if (downloadSize >= getFileSize()) {
          params = new HashMap<String, Object>();
         params.put("downloadSize", downloadSize);
         params.put("size", getFileSize());
         // 更新进度条100%
         if (listener != null ? listener.isDownloadError(targetFile,
               downloadIndex2) : false) {
            // 发送异常UI处理
            params.put("errorType", 11);
            sendMessage(params, -1);
         } else {
            sendMessage(params, 8);
         }
         continueDownloading = false;
         this.setPaused(true);
      }
   }


   /**
    * 链接指定的ccx下载地址
    *
    * @param url
    *           下载地址
    * @param isDownFile
    *           未连接成功时返回的初始结果
    */
   public boolean handleRedirect(String url, URL urlStr, boolean isDownFile) {
      // The passed-in flag is only the fallback result when no candidate address gets checked or
      // passes.
      boolean downSuccess = isDownFile;
      // 判断是否是下载压缩包
      if (url.contains(".zip")) {
         // Zip URLs request a list of download addresses, and any other URL requests a single
         // server address; the same ".zip" test then chooses the branch below.
         fetchServerIp(true);
      } else {
         fetchServerIp(false);
      }
      if (url.contains(".zip")) {
         // An empty or never-filled list returns the fallback. A stale list from an earlier call
         // would be tried again, because a failed fetch does not clear it.
         if (serverIps == null || serverIps.length == 0) {
            return downSuccess;
         }
         for (int i = 0; i < serverIps.length; i++) {
            serverIp = serverIps[i];
            boolean result = checkConnection(url, urlStr);
            if (result) {
               downSuccess = true;
               break;
            }
         }
      } else {
         // The single-address path checks the connection only when serverIp is non-empty;
         // otherwise it returns the fallback unchanged.
         if (StringUtil.isNotEmpty(serverIp)) {
            downSuccess = checkConnection(url, urlStr);
         }
      }

      return downSuccess;
   }

   /**
    *
    * 向handler发送消息
    *
    * @param params 发送数据
    * @param what 消息id
    *
    */
   private void sendMessage(Map<String, Object> params, int what) {
      if (params == null) {
         return;
      }
      Message msg = new Message();
      msg.what = what;
      // Writes into the caller's map, so every message map gets the index key added before it is
      // attached.
      params.put("downloadIndex", downloadIndex2);
      msg.obj = params;
      handler.sendMessage(msg);
   }

   /**
    *
    * 检测下载链接是否有效
    *
    */
   private boolean checkConnection(String url, URL urlStr) {
      // downloadUrl is overwritten on every attempt, so after a loop it holds the address that
      // succeeded or, if none did, the last one tried.
      downloadUrl = StringUtil.replaceHost(url, serverIp);
      Logger.info(LOG_TAG, "ip地址=" + downloadUrl);
      boolean downSuccess = false;
      int code = 0;
      try {
         // Reassigning the parameter only changes the local copy; the caller's URL object stays
         // the same.
         urlStr = new URL(downloadUrl);
         code = getConnectCode(downloadUrl, urlStr);
         Logger.info(LOG_TAG, "响应码" + code);
         // Only 200 counts as success; any other code, or an exception, gives false.
         if (code == 200){
            downSuccess = true;
         }
      } catch (Exception e) {
         Logger.error(LOG_TAG, e.toString());
         e.printStackTrace();
         downSuccess = false;
      }

      return downSuccess;
   }


   /**
    * 请求网络获取服务器地址
    * @param isDownFile 为true时获取压缩包下载IP列表，否则获取serverIp
    */
   private void fetchServerIp(boolean isDownFile) {
      String time = DateUtil.format(new Date());
      // pkey is a hash of "1", the formatted current time and a fixed suffix, so it changes with
      // each time value sent.
      String pkey = HashUtils.hash("1" + time + "YOUR_PKEY_SALT");
      Map<String, String> params = new HashMap<String, String>();
      params.put("time", time);
      params.put("pkey", pkey);
      params.put("platformSource", "1");
      params.put("random", String.valueOf(new Random().nextLong()));
      // This checks the inherited DownloadTask field, not downloadIndex2.
      if(downloadIndex!=null && useSchoolSite){
         params.put("schoolID", schoolId);
         params.put("siteID", siteId);
         params.put("down", "1");
      }
      String serverURL = "";
      if (isDownFile) {
         serverURL = StringUtil.buildUrl("http://api.example/analysisApi/getDownIp.shtm", params);
      } else {
         serverURL = StringUtil.buildUrl("http://api.example/analysisApi/getServerIP.shtm",
               params);
      }

      // 得到服务器响应内容
      String response = new HttpClient().getJson(serverURL);

      try {
         // A null or malformed response lands in the catch, which only logs, so serverIps and
         // serverIp keep their earlier values.
         JSONObject json = new JSONObject(response);
         int code = json.optInt("code");
         // Any code other than 1 also leaves both fields untouched.
         if (code == 1) {
            if (isDownFile) {
               String ip = json.optString("ip");
               // A missing "ip" gives an empty string, and splitting it yields one empty
               // candidate, not an empty array.
               serverIps = ip.split("#");
               Logger.info(LOG_TAG,
                     "获取IPs成功：" + Arrays.toString(serverIps));
            } else {
               serverIp = json.optString("serverIp");
               Logger.info(LOG_TAG,
                     "获取serverIp成功：" + serverIp);
            }
         }
      } catch (Exception e) {
         Logger.info(LOG_TAG, "获取IP失败");
         Logger.error(LOG_TAG, e.toString());
      }
   }
}
