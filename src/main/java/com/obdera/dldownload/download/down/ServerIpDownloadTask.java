/*
 * Downloads from hosts chosen by the server: on a retry it asks a server API for a host list,
 * queues the hosts, and tries them one by one through queryFileSize until one starts. Progress,
 * completion and errors go to the CallbackHandler as Messages with what 5, 8 and -1, each carrying
 * a map tagged with downloadIndex3. That same index is what getDownloadIndex returns and what
 * equals compares. The calls run onRetry, then requestServerIp, parseIpResponse and connectNextIp;
 * the zipFile flag set in onRetry picks both the API and the way the response is read.
 */
package com.obdera.dldownload.download.down;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.common.util.CallbackHandler;
import com.obdera.framework.util.StringUtil;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlnet.DecryptingRxRequest;
import com.obdera.download.cache.DownloadTask2;
import com.obdera.download.core.DownloadIndex2;
import com.obdera.download.core.DownloadInfo;
import com.obdera.download.core.DownloadTask;
import com.obdera.url.UrlParser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 功能详述:由服务端提供的IP集合中下载
 */
public class ServerIpDownloadTask extends DownloadTask2 {

    /**
     * DownloadManager matches server tasks by this index; it is separate from the inherited
     * downloadIndex, which the constructor fills with the DownloadTask argument.
     */
    private DownloadIndex2 downloadIndex3;
    private Map<String, Object> params = null;
    private CallbackHandler handler;
    private static final String TAG = "DownloadService";
    /**
     * Candidate hosts in the order they will be tried; connectNextIp takes them from the head.
     */
    private LinkedBlockingDeque<String> ipQueue = new LinkedBlockingDeque<>();
    private boolean zipFile;
    private Disposable disposable3;
    private boolean schoolDownload = false;
    private String schoolId = "";
    private String siteId = "";

    public ServerIpDownloadTask(Context context, CallbackHandler handler, String downloadUrl, String savePath, int threadNum,
                                String fileName, DownloadIndex2 downloadIndex3, DownloadTask downloadIndex, boolean schoolDownload,
                                String schoolId, String siteId) {
        this.context = context;
        this.downloadIndex3 = downloadIndex3;
        this.handler = handler;
        this.downloadIndex = downloadIndex;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.threadNum = threadNum;
        this.fileName = fileName;
        this.schoolDownload = schoolDownload;
        this.schoolId = schoolId;
        this.siteId = siteId;
    }

    public DownloadIndex2 getDownloadIndex() {
        return downloadIndex3;
    }

    public void setDownloadIndex(DownloadIndex2 downloadIndex2) {
        this.downloadIndex3 = downloadIndex2;
    }

    @Override
    public void onReady() {
        // If a message 5 is still waiting, the handler hasn't handled the last progress update
        // yet, so no new one is queued on top of it.
        if (!handler.hasMessages(5)) {
            params = new HashMap<>();
            params.put("downloadSize", completedBytes);
            params.put("size", getTotalBytes());
            params.put("percent", percent);
            sendMessage(params, 5);
        }
    }

    @Override
    public void onProgress() throws Exception {
        // Progress is posted only when the task isn't paused, no message 5 is waiting, and percent
        // is below 100.
        if (!paused && !handler.hasMessages(5)) {
            if (percent < 100) {
                this.calculateThreadNum();
            }
        }
        // The completion check runs even while paused; once completedBytes reaches the total,
        // every later call sends another message 8.
        if (completedBytes >= getTotalBytes()) {
            params = new HashMap<>();
            params.put("downloadSize", completedBytes);
            params.put("size", getTotalBytes());
            sendMessage(params, 8);
        }
    }

    private void calculateThreadNum() {
        params = new HashMap<>();
        params.put("downloadSize", completedBytes);
        params.put("size", getTotalBytes());
        params.put("percent", percent);
        sendMessage(params, 5);
    }

    @Override
    public boolean onRetry(String downUrl, boolean networkChange) {
        // Any URL containing ".zip" counts as a zip download, for example "x.zip?a=1", and the
        // flag is kept for parseIpResponse. The method returns networkChange unchanged while the
        // host lookup goes on asynchronously.
        zipFile = downUrl.contains(".zip");
        if (downUrl.contains(".zip")) {
            requestServerIp(true);
        } else {
            requestServerIp(false);
        }
        return networkChange;
    }

    @Override
    public void onError2(int errCode) {
        reportError(errCode);
    }

    @Override
    public void onStop(int errCode) {
        reportError(errCode);
    }

    private void reportError(int errorCode) {
        if (handler != null) {
            // An error becomes a message -1 carrying errorType; when there is no handler, nothing
            // is sent.
            params = new WeakHashMap<>();
            params.put("errorType", errorCode);
            sendMessage(params, -1);
        }
    }

    private void sendMessage(Map<String, Object> obj, int what) {
        if (obj == null) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = what;
        // Every message map is tagged with the index, so the receiver can tell which download it
        // belongs to.
        obj.put("downloadIndex", downloadIndex3);
        message.obj = obj;
        handler.sendMessage(message);
    }

    private boolean connectNextIp(final String serverUrl) {
        // Example: with hosts A and B queued, A is tried first and B if A fails; once the queue is
        // empty, 1003 is reported and false returned.
        String ipUrl = ipQueue.poll();
        if (TextUtils.isEmpty(ipUrl)) {
            onError2(1003);
            return false;
        }

        // downloadUrl is overwritten before the request, so the failure callback below passes the
        // URL built for the failed host as the base for the next one.
        this.downloadUrl = StringUtil.applyServerIp(serverUrl, ipUrl);
        Logger.info(TAG, "ip地址=" + downloadUrl);
        return this.queryFileSize(downloadUrl, new DownloadListener() {
            @Override
            public void onFailure2(Throwable e) {
                // 如果此IP确实有问题，则再次切换另一个ip
                connectNextIp(downloadUrl);
            }

            @Override
            public void onStart() {
                // Once a host has started, the remaining candidates are dropped, so a later
                // failure can't switch to another host.
                ipQueue.clear();
            }
        });
    }

    private void requestServerIp(boolean zip) {
        String time = DateUtil.format(new Date());
        String uid = "1";
        // pkey is a hash of the uid, the formatted time and a fixed suffix, and the same time is
        // also sent as a parameter.
        String pkey = HashUtils.hash(uid + time + "PKEY_SALT_PLACEHOLDER");
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("time", time);
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("random", String.valueOf(new Random().nextLong()));
        if (downloadIndex != null) {
            // School parameters are added only when downloadIndex is set and schoolDownload is
            // true.
            if (schoolDownload) {
                map.put("schoolID", schoolId);
                map.put("siteID", siteId);
                map.put("down", "1");
            }
        }

        String ipApiUrl;
        // The zip flag picks the API: the zip one answers with a '#'-separated "ip" list, the
        // other with a single "serverIp".
        if (zip) {
            ipApiUrl = StringUtil.buildUrl("http://download-api.example/analysisApi/getDownIp.shtm", map);
        } else {
            ipApiUrl = StringUtil.buildUrl("http://download-api.example/analysisApi/getServerIP.shtm", map);
        }


        DownloadInfo downloadInfo = UrlParser.parse(ipApiUrl);
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getName())) {
            Logger.error(TAG, "下载URL出错：baseUrl is empty");
            onError2(1000);
            return;
        }
        Logger.debug(TAG, "baseUrl: " + downloadInfo.getName());
        Logger.debug(TAG, "pathUrl: " + downloadInfo.getUrl());
        Logger.debug(TAG, "queryMap: " + downloadInfo.getExtras());


        DecryptingRxRequest.newBuilder()
                .baseUrl(downloadInfo.getName())
                .path(downloadInfo.getUrl())
                .queryMap(downloadInfo.getExtras())
                .build()
                .get()
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable3 = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "异常" + e.toString());
                        // Any failure of the request is reported as 1003, the same code used when
                        // no host is available.
                        onError2(1003);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        onResponse(responseBody);
                    }

                    public void onResponse(ResponseBody body) {
                        parseIpResponse(body);
                    }

                });
    }

    private void parseIpResponse(ResponseBody response) {
        try {
            JSONObject joLogin = new JSONObject(response.string());
            // Only code 1 refreshes the queue; with any other code the queue keeps what it already
            // held, and that is still used if it isn't empty.
            if (joLogin.optInt("code") == 1) {
                ipQueue.clear();
                if (zipFile) {
                    String ip = joLogin.optString("ip");
                    // Example: "a#b" queues a and then b. A missing "ip" makes optString return
                    // "", which splits into one empty entry; connectNextIp then takes "" and
                    // reports 1003.
                    String[] ips = ip.split("#");
                    Logger.info(TAG, "获取IPs成功：" + ips);
                    if (ips != null && ips.length > 0) {
                        for (String serverIp : ips) {
                            ipQueue.put(serverIp);
                        }
                    }
                } else {
                    String server = joLogin.optString("serverIp");
                    if (!TextUtils.isEmpty(server)) {
                        ipQueue.put(server);
                    }
                    Logger.info(TAG, "获取serverIp成功：" + server);
                }
            }
            if (!ipQueue.isEmpty()) {
                // The base passed in is the current downloadUrl, which connectNextIp rewrites for
                // each host it tries.
                connectNextIp(downloadUrl);
            } else {
                onError2(1003);
            }
        } catch (Exception e) {
            Logger.info(TAG, "获取IP失败");
            Logger.error(TAG, e.toString());
            // A body that isn't valid JSON, or any other failure while parsing or queuing, is
            // reported as 1003.
            onError2(1003);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ServerIpDownloadTask t = (ServerIpDownloadTask) obj;
        // Equality rests only on downloadIndex3, which serverTasks.contains and remove in
        // DownloadManager depend on; if this task's downloadIndex3 is null, the comparison throws.
        return downloadIndex3.equals(t.downloadIndex3);
    }
}
