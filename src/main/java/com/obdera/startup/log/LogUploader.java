/*
 * Uploads the app's log files from external storage and reports the outcome to a Handler with
 * SUCCESS_MSG (104) or FAIL_MSG (105). uploadLogFile and uploadErrorLog each pick a file named
 * after the package. If that file exists and is non-empty, they POST it as multipart form data on
 * a new thread to a getUploadFile endpoint, and a JSON reply with code "1" carries the stored
 * file's URL in "result". uploadLogFile then reports that URL through a LogRequest via
 * submitLogUrl, which empties the file on success, while uploadErrorLog passes it to
 * submitLogContent. The static enabled flag must be true for either upload to start, and the
 * static inProgress flag lets only one upload run at a time across instances.
 */
package com.obdera.startup.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.dlconfig.imagecache.AppUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader
{
  /**
   * Sent to the handler on the failure paths of the upload and report steps.
   */
  public static final int FAIL_MSG = 105;
  /**
   * Sent once the report request succeeds.
   */
  public static final int SUCCESS_MSG = 104;
  private static final String TAG = "UploadLog";
  /**
   * Static and false by default, so both upload methods return at once until some caller sets it.
   */
  public static boolean enabled;
  /**
   * Set before the upload thread starts and cleared on the finishing paths, so a call made while
   * an upload is running returns without doing anything.
   */
  public static boolean inProgress = false;
  private String appKey;
  private Context context;
  private String deviceId;
  private Handler handler;
  /**
   * Set by whichever upload method started the current run and read by submitLogUrl's success
   * callback, which empties this file.
   */
  private File logFile;
  private String versionName;

  /**
   * Device id, app key and version name are read once here and reused for every request from this
   * instance.
   */
  public LogUploader(Context context, Handler handler)
  {
    this.context = context;
    this.handler = handler;
    this.deviceId = DeviceInfoUtils.getDeviceId(context);
    this.appKey = DeviceInfoUtils.getAppKey(context);
    this.versionName = DeviceInfoUtils.getVersionName(context);
  }

  public Map<String, String> buildRequestParams(String content)
  {
    // The time string is formatted once and used in both the hash input and the time field, so the
    // two always agree.
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    HashMap params = new HashMap();
    // This hash has no type in its input, only deviceId + appKey + time + suffix, unlike the hash
    // LogRequest builds.
    params.put("pkey", HashUtils.hash(this.deviceId + this.appKey + time + "<PKEY_SALT>"));
    params.put("deviceid", this.deviceId);
    // The version name is read fresh from the package info here, not taken from the cached
    // versionName field.
    params.put("versionname", AppUtil.getPackageInfo(this.context).versionName);
    params.put("appkey", this.appKey);
    params.put("content", content);
    params.put("time", time);
    return params;
  }

  public Map<String, String> buildTimeParams()
  {
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    HashMap params = new HashMap();
    // Only the time and the fixed suffix feed this hash.
    params.put("pkey", HashUtils.hash(time + "<PKEY_SALT>"));
    params.put("time", time);
    return params;
  }

  /**
   * Returns "" for empty input, for invalid JSON and for a reply without "result", so callers test
   * for emptiness rather than null.
   */
  private String parseFileUrl(String response)
  {
    String fileUrl = "";
    if (!TextUtils.isEmpty(response))
    {
      try
      {
        JSONObject json = new JSONObject(response);
        if (json.has("result"))
        {
          fileUrl = json.getString("result");
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return fileUrl;
  }

  public void submitLogContent(String content)
  {
    // With no network nothing is sent and the handler gets no message.
    if (NetworkUtil.isNetworkAvailable(this.context))
    {
      // The endpoint is the analysisapi property followed by UPLOAD_LOG from AppConfig, with the
      // params appended by StringUtil.buildUrl. The request is a POST (method 1).
      String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("analysisapi") + AppConfig.getInstance().getProperties().getProperty("UPLOAD_LOG"), buildRequestParams(content));
      Logger.debug("UploadLog", "上传文件地址的url = " + url);
      StringRequest request = new StringRequest(1, url, new Response.Listener<String>()
      {
        public void onResponse(String response)
        {
          try
          {
            String code = new JSONObject(response).getString("code");
            Logger.debug("UploadLog", "上传文件地址返回的code = " + code);
            // The code is trimmed and parsed as an integer. 1 gives SUCCESS_MSG and any other
            // number gives FAIL_MSG, so " 1" also counts as success.
            if (Integer.parseInt(code.trim()) != 1)
              LogUploader.this.handler.sendEmptyMessage(105);
            else
              LogUploader.this.handler.sendEmptyMessage(104);
          }
          catch (JSONException e)
          {
            e.printStackTrace();
            LogUploader.this.handler.sendEmptyMessage(105);
          }
        }
      }
      , new Response.ErrorListener()
      {
        public void onErrorResponse(VolleyError error)
        {
          LogUploader.this.handler.sendEmptyMessage(105);
        }
      });
      // Each call creates a new request queue for this single request.
      Volley.newRequestQueue(this.context).add(request);
    }
  }

  public void submitLogUrl(String fileUrl)
  {
    // Type "2" goes into both the LogRequest fields and its hash, and the file URL is sent as the
    // content.
    LogRequest request = new LogRequest(this.context, "2", fileUrl, new Response.ErrorListener()
    {
      public void onErrorResponse(VolleyError error)
      {
        Logger.debug("UploadLog", error.toString());
        // inProgress is cleared here and in the success callback, because uploadLogFile leaves it
        // set when it hands off to this method.
        LogUploader.inProgress = false;
        if (LogUploader.this.handler != null)
          LogUploader.this.handler.sendEmptyMessage(105);
      }
    }
    , new Response.Listener<String>()
    {
      public void onResponse(String response)
      {
        // the uploaded log file is emptied after a successful upload
        if (LogUploader.this.logFile.exists())
        {
          try
          {
            // A FileWriter opened without append truncates the file; writing "" and closing only
            // finish that.
            FileWriter writer = new FileWriter(LogUploader.this.logFile);
            writer.write("");
            writer.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        LogUploader.inProgress = false;
        LogUploader.this.handler.sendEmptyMessage(104);
      }
    });
    // Queued on the application's shared Volley queue, not on a new queue as in submitLogContent.
    BaseVolleyApplication.getInstance().addRequest(request);
  }

  public void uploadErrorLog()
  {
    if ((!inProgress) && (enabled))
    {
      String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
      PackageInfo packageInfo = AppUtil.getPackageInfo(this.context);
      String packageName = "";
      if (packageInfo != null)
        packageName = packageInfo.packageName;
      // The file is the package name plus ".errorLog.txt" in the external storage root. For a
      // package p the name is p.errorLog.txt, and with no package info it starts with the dot.
      this.logFile = new File(storagePath + File.separator + packageName + ".errorLog.txt");
      // A missing or empty file ends the call before inProgress is set, and no handler message is
      // sent.
      if ((!this.logFile.exists()) || (this.logFile.length() == 0L))
        return;
      // Set on the calling thread before the worker starts, so an immediate second call already
      // sees it.
      inProgress = true;
      new Thread()
      {
        public void run()
        {
          String now = DateUtil.now();
          // Spaces in the time become %20 so the value fits in the query string, while the hash
          // uses the raw time with spaces.
          String strBuffer = now.replace(" ", "%20");
          String strurl = "https://manage.mobile.example/analysisApi/upload/getUploadFile.shtm?pkey=" + HashUtils.hash(now + "<PKEY_SALT>") + "&time=" + strBuffer;
          ClientConnectionManager connectionManager = new DefaultHttpClient().getConnectionManager();
          connectionManager.closeIdleConnections(20L, TimeUnit.SECONDS);
          try
          {
        	  URL url = new URL(strurl);
              HttpURLConnection conn = (HttpURLConnection) url.openConnection();
              conn.setDoInput(true);
              conn.setDoOutput(true);
              conn.setUseCaches(false);
              // 6-second connect and 25-second read timeouts. When either expires, the exception
              // reaches the catch below and FAIL_MSG is sent.
              conn.setConnectTimeout(6000);
              conn.setReadTimeout(25000);
              conn.setRequestMethod("POST");
              conn.setRequestProperty("Connection", "Keep-Alive");
              conn.setRequestProperty("Charset", "UTF-8");
              // The boundary must match the one in the Content-Type header and in every part
              // delimiter, including the closing one.
              String BOUNDARY = "---------------------------239738083042818571953359096";
		
		// 设置请求协议为 multipart/form-data
		conn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);
		StringBuilder parambuffer = new StringBuilder();
            Map params = new HashMap();
			String submit_time = DateUtil.format(new Date());
			// The secure code hashes a fixed key, the origin value and the submit time, and that
			// same time is also sent as the time part.
			String submit_secCode = "<SECURECODE_KEY>" + "YXFJ" + submit_time;
			params.put("origin", "YXFJ");
			params.put("time", submit_time);
			params.put("securecode", HashUtils.hash(submit_secCode, 16));
			// A fresh random long is added to each request.
			params.put("random", String.valueOf(new Random().nextLong()));
			
			
			// Each form field becomes one part: a delimiter line, a Content-Disposition header
			// naming the field, a blank line, the value and CRLF. HashMap iteration gives the
			// parts no fixed order.
			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				parambuffer.append("--");
				parambuffer.append(BOUNDARY);
				parambuffer.append("\r\n");
				parambuffer.append("Content-Disposition: form-data; name=\""
						+ (String) entry.getKey() + "\"\r\n\r\n");
				parambuffer.append((String) entry.getValue());
				parambuffer.append("\r\n");
				
			}
		DataOutputStream outStream = new DataOutputStream(conn
				.getOutputStream());
		// getBytes() with no argument encodes the field parts in the platform default charset.
		outStream.write(parambuffer.toString().getBytes());// 发送post消息
            StringBuilder sb = new StringBuilder();//发送文件数据，把文件数据转成二进制流，
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			// The file part follows all field parts and is always named hello with filename a.txt,
			// whatever the local file is called.
			sb.append("Content-Disposition: form-data; name=\"hello\"; filename=\"a.txt\"\r\n");
			sb.append("Content-Type: text/plain\r\n\r\n");
			outStream.writeBytes(sb.toString());

		
         FileInputStream fs=new FileInputStream(
                   LogUploader.this.logFile.getAbsolutePath());
		byte[] buffer = new byte[1024];
		int len;
		
		
		// Copies the file in 1024-byte chunks. The last read may fill only part of the buffer, so
		// only len bytes are written.
		while ((len = fs.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}

		outStream.writeBytes("\r\n");
		// The closing delimiter with trailing dashes ends the multipart body, so it must come
		// after the file bytes.
		outStream.writeBytes("--" + BOUNDARY + "--" +"\r\n");
		outStream.flush();

		fs.close();
    InputStream is = conn.getInputStream();
          InputStreamReader isr = new InputStreamReader(is, "utf-8");
          BufferedReader br = new BufferedReader(isr);
          // Only the first line of the reply is read and parsed as JSON.
          String response = br.readLine();
        
            JSONObject jsoString = new JSONObject(response);
            String code = jsoString.optString("code");
            
            // optString returns "" rather than null when code is missing, so a reply without a
            // code takes the failure branch.
            if ((code != null) && ("1".equals(code.trim())))
            {
              String fileUrl = LogUploader.this.parseFileUrl(response);
              Logger.debug("UploadLog", "fileurl = " + fileUrl);
              if (StringUtil.isNotEmpty(fileUrl)){
            	  // submitLogContent sends its own handler message when its request completes.
            	  // inProgress is cleared right after the hand-off, without waiting for that
            	  // request.
            	  LogUploader.this.submitLogContent(fileUrl);
            	  LogUploader.inProgress = false;
              }else{
            	  LogUploader.this.handler.sendEmptyMessage(105);
                  LogUploader.inProgress = false;
              }
            }
            else
            {
              LogUploader.this.handler.sendEmptyMessage(105);
              LogUploader.inProgress = false;
            }
          }
          catch (Exception e)
          {
            // Any exception from the connection, the file stream or JSON parsing ends here with
            // FAIL_MSG and inProgress cleared.
            e.printStackTrace();
            LogUploader.this.handler.sendEmptyMessage(105);
            LogUploader.inProgress = false;
          }
        }
      }
      .start();
    }
  }

  public void uploadLogFile()
  {
    if ((!inProgress) && (enabled))
    {
      String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
      PackageInfo packageInfo = AppUtil.getPackageInfo(this.context);
      String packageName = "";
      if (packageInfo != null)
        packageName = packageInfo.packageName;
      // The file is the package name plus ".txt" in the external storage root.
      this.logFile = new File(storagePath + File.separator + packageName + ".txt");
      if ((!this.logFile.exists()) || (this.logFile.length() == 0L))
        return;
      inProgress = true;
      // The toast appears only after the file check has passed.
      ShortToast.showToast(this.context, "开始上传日志");
      new Thread()
      {
        public void run()
        {
          String now = DateUtil.now();
          String strBuffer = now.replace(" ", "%20");
          String strurl = "https://manage.mobile.example/analysisApi/upload/getUploadFile.shtm?pkey=" + HashUtils.hash(now + "<PKEY_SALT>") + "&time=" + strBuffer;
          ClientConnectionManager connectionManager = new DefaultHttpClient().getConnectionManager();
          connectionManager.closeIdleConnections(20L, TimeUnit.SECONDS);
          try
          {
      	  URL url = new URL(strurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(25000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            String BOUNDARY = "---------------------------239738083042818571953359096";
		conn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);
		StringBuilder parambuffer = new StringBuilder();
            Map params = new HashMap();
			String submit_time = DateUtil.format(new Date());
			String submit_secCode = "<SECURECODE_KEY>" + "YXFJ" + submit_time;
			params.put("origin", "YXFJ");
			params.put("time", submit_time);
			params.put("securecode", HashUtils.hash(submit_secCode, 16));
			params.put("random", String.valueOf(new Random().nextLong()));
			
			
			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				parambuffer.append("--");
				parambuffer.append(BOUNDARY);
				parambuffer.append("\r\n");
				parambuffer.append("Content-Disposition: form-data; name=\""
						+ (String) entry.getKey() + "\"\r\n\r\n");
				parambuffer.append((String) entry.getValue());
				parambuffer.append("\r\n");
				
			}
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			outStream.write(parambuffer.toString().getBytes());// 发送post消息
    
           StringBuilder sb = new StringBuilder();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"hello\"; filename=\"a.txt\"\r\n");
			sb.append("Content-Type: text/plain\r\n\r\n");
			outStream.writeBytes(sb.toString());
              FileInputStream fs=new FileInputStream(
                   LogUploader.this.logFile.getAbsolutePath());
	byte[] buffer = new byte[1024];
	int len;
	while ((len = fs.read(buffer)) != -1) {
		outStream.write(buffer, 0, len);
	}	

	outStream.writeBytes("\r\n");
	outStream.writeBytes("--" + BOUNDARY + "--" +"\r\n");
	outStream.flush();

	fs.close();
    InputStream is = conn.getInputStream();
          InputStreamReader isr = new InputStreamReader(is, "utf-8");
          BufferedReader br = new BufferedReader(isr);
          String response = br.readLine();
              
            JSONObject jsoString = new JSONObject(response);
            String code = jsoString.optString("code");
            Logger.debug("UploadLog", "code = " + code);
            if ((code != null) && ("1".equals(code.trim())))
            {
              String fileUrl = LogUploader.this.parseFileUrl(response);
              Logger.debug("UploadLog", "fileurl = " + fileUrl);
              if (StringUtil.isNotEmpty(fileUrl))
              {
                // Returning here leaves inProgress set; submitLogUrl's callbacks clear it when the
                // LogRequest completes.
                LogUploader.this.submitLogUrl(fileUrl);
                return;
              }
              LogUploader.this.handler.sendEmptyMessage(105);
              LogUploader.inProgress = false;
              return;
            }
            LogUploader.this.handler.sendEmptyMessage(105);
            LogUploader.inProgress = false;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            LogUploader.this.handler.sendEmptyMessage(105);
            LogUploader.inProgress = false;
          }
        }
      }
      .start();
    }
  }
}
