/*
 * Loads and plays course videos either online or from a downloaded directory, using BasePlayer's
 * media-player state (isReady, isOnline, path, context, listener). Online playback builds a URL
 * with PlayUrlUtil and may swap its host for a server-supplied IP. When a load fails,
 * playNextSource walks a fallback chain: the pending IP, then the last URL, then a fetched
 * "#"-separated IP list indexed by ipIndex. Local playback finds videofile.mp4 in the download
 * directory, also trying the sdcard0/sdcard1 sibling path, and loads it either directly or after
 * VideoFileDecryptor verification; a padding failure triggers a re-download. Each load arms
 * retryHandler message 1, so a load still not ready after the delay calls the subclass's
 * retryLoad, and errors reach mediaPlayerIListener as numeric codes.
 */
package com.obdera.classroom.cdelplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyErrorHelper;
import com.obdera.baseplayer.BasePlayer;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.R;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;
import com.obdera.classroom.cdelplayer.request.IpListRequest;
import com.obdera.classroom.cdelplayer.request.ServerIpRequest;
import com.obdera.classroom.cdelplayer.util.DeviceIdUtil;
import com.obdera.classroom.cdelplayer.util.NetStateChecker;
import com.obdera.classroom.cdelplayer.util.PlayUrlUtil;
import com.obdera.classroom.cdelplayer.util.VideoFileDecryptor;
import com.obdera.classroom.cwarepackage.CwareInfo;
import com.obdera.classroom.cwarepackage.download.VideoDownloader;
import com.obdera.classroom.cwarepackage.util.CwareUrlUtil;
import com.obdera.encode.Encode;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.deviceinfo.StorageUtils;
import com.obdera.dlconfig.imagecache.ShortToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.BadPaddingException;

/**
 * 基本播放器
 */
public abstract class CdelClassroomPlayer extends BasePlayer {
    /**
     * 答疑卡
     */
    protected PaperForClass paper;

    /**
     * 视频ID
     */
    protected String videoId;
    protected String lessonId;
    protected String sessionId;

    /**
     * 倍速播放
     */
    protected int playbackRate;
    /**
     * 密钥
     */
    protected String token;

    /**
     * 日志标识
     */
    private String logTag = "CdelBasePlayer";
    /**
     * 播放地址
     */
    protected String playUrl = "";

    /**
     * Host-unreplaced URL from the most recent URL build; playNextSource plays it once as a
     * fallback and then clears it to "".
     */
    public String lastPlayUrl = "";
    /**
     * IP序列号
     */
    protected int ipIndex = 0;

    /**
     * 缓存的文件
     */
    protected ArrayList cacheFiles;
    /**
     * First entry of the server IP reply; it is reset to "" after one use, both in
     * loadOnlinePlaybackUrl and in playNextSource, so each reply's entry is tried at most once.
     */
    private String pendingIp;

    /**
     * 是否使用代理
     */
    protected boolean useProxy = false;
    /**
     * 是否自动播放
     */
    protected boolean autoPlay = true;

    /**
     * Address handed to ServerIpRequest when domain play is off; its "#"-separated reply supplies
     * the preferred IP.
     */
    protected String backupUrl = "";

    /**
     * Item whose download path is used by resetEncodedFile and by the re-download runnable;
     * resetEncodedFile dereferences it whenever proxy play is off and playback is offline, so it
     * must be set before then.
     */
    protected CwareInfo downloadItem;

    /**
     * 加载超时后重试
     */
    protected Handler retryHandler;

    private final int fileVersion=1;


    /**
     * The Handler is created with the no-argument constructor, so it binds to the constructing
     * thread's looper and the player must be built on a looper thread; playback rate starts at 1.
     */
    protected CdelClassroomPlayer(Activity context, int type) {
        super(context, type);
        this.playbackRate = 1;
        // Message 1 is the load timeout; every load site removes pending copies before posting a
        // new one, so only the latest attempt's timer stays queued.
        retryHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // 超时后仍未就绪则重试
                if (message.what == 1 && !isReady()) {
                    retryLoad();
                }
            }
        };
    }


    public PaperForClass getPaper() {
        return paper;
    }

    public void setPaper(PaperForClass paper) {
        this.paper = paper;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getPlaybackRate() {
        return playbackRate;
    }

    public void setPlaybackRate(int playbackRate) {
        this.playbackRate = playbackRate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    public void setUseProxy(boolean isUseProxy) {
        this.useProxy = isUseProxy;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public ArrayList getCacheFiles() {
        return cacheFiles;
    }

    public void setCacheFiles(ArrayList cacheFiles) {
        this.cacheFiles = cacheFiles;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    /**
     * 在线获取播放地址
     *
     * @param cwarePath
     * @param videoId
     */
    protected void loadOnlinePlaybackUrl(final String cwarePath, final String videoId) {
        // With no network, the load stops and code 4097 is reported before any URL is built.
        boolean netWorkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!netWorkAvailable) {
            stopLoad();
            if (mediaPlayerIListener != null) {
                mediaPlayerIListener.onError(4097);
            }
            return;
        }
        // Formatted once and captured by both listeners, so every URL built for this load carries
        // the same date string.
        final String currentDate = DateUtil.formatDate(new Date());
        // With domain play on, the URL is built with an empty IP and played as is, skipping the IP
        // request; lastPlayUrl then equals the played URL, so playNextSource's second step replays
        // that same address.
        if (PlayerSettings.getInstance().isVideoDomainPlay()) {
            String videoPlayUrl = PlayUrlUtil.toMobilePlayUrl(cwarePath, videoId, "", currentDate);
            this.playUrl = videoPlayUrl;
            lastPlayUrl = this.playUrl;
            startPlayback(this.playUrl);
        } else {
            ServerIpRequest ipRequest = new ServerIpRequest(backupUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleIpResponse(response);
                }

                public void handleIpResponse(String response) {
                    // The reply is "#"-separated: entry 0 becomes pendingIp, and entry 1, if
                    // present, is passed as the IP to toMobilePlayUrl. For "a#b", the URL is built
                    // with b and its host is then replaced by a.
                    String[] ips = response.split("#");
                    if (ips.length > 0) {
                        pendingIp = ips[0];
                        String ipAddr = "";
                        if (ips.length > 1) {
                            ipAddr = ips[1];
                        }
                        playUrl = PlayUrlUtil.toMobilePlayUrl(cwarePath, videoId, ipAddr, currentDate);
                        // lastPlayUrl keeps the URL as built, before host replacement, so
                        // playNextSource can later retry it by domain.
                        lastPlayUrl = playUrl;
                        if (StringUtil.isNotEmpty(pendingIp)) {
                            String playAddr = StringUtil.replaceHost(playUrl, pendingIp);
                            Logger.info(logTag, "优先请求指定ip，地址" + playAddr);
                            startPlayback(playAddr);
                            pendingIp = "";
                        } else {
                            startPlayback(playUrl);
                            Logger.info(logTag, "优先请求指定ip，地址" + playUrl);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMsg = VolleyErrorHelper.getMessage(error, context);
                    Logger.error(logTag, errorMsg + "获取单个IP失败");
                    // A failed IP request falls back to an empty-IP URL; lastPlayUrl is not
                    // touched here and keeps its earlier value, while startPlayback stores the new
                    // URL in playUrl.
                    String videoPlayUrl = PlayUrlUtil.toMobilePlayUrl(cwarePath, videoId, "", currentDate);
                    startPlayback(videoPlayUrl);
                }
            });
            // 3000 ms timeout, zero retries and backoff multiplier 1.0, so a slow server falls
            // through to the error listener after one attempt.
            ipRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1.0F));
            BaseApplication.getInstance().addToRequestQueue(ipRequest, logTag);
        }
    }

    /**
     * 播放路径
     *
     * @param url
     */
    private void startPlayback(final String url) {
        isOnline = true;
        resetEncodedFile();
        playUrl = url;
        // Nothing loads once the activity is finishing; an empty URL reports code -1 instead.
        if (context != null && !context.isFinishing()) {
            if (StringUtil.isEmpty(url)) {
                if (mediaPlayerIListener != null) {
                    mediaPlayerIListener.onError(-1);
                }
                Logger.error(logTag, "播放地址是空的" + url);
                return;
            }

            // NetStateChecker answers through one of two callbacks for this URL; the connected
            // path arms the 25 s timeout before LoadMedia, so a stalled load reaches retryLoad.
            new NetStateChecker(url) {
                @Override
                protected void onNetworkConnected() {
                    try {
                        retryHandler.removeMessages(1);
                        retryHandler.sendEmptyMessageDelayed(1, 25000L);
                        LoadMedia(url);
                    } catch (Exception e) {
                        Logger.error(logTag, e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onNetworkUnavailable() {
                    // Ignored once the player is ready. Otherwise, if the IP list is in use
                    // (ipIndex above 0) and every entry has been tried, loading stops with code
                    // 4100; in every other case retryLoad is asked to try again.
                    if (!isReady()) {
                        if (ipIndex > 0 && StringUtil.isNotEmpty(ipList)) {
                            final String[] ipArray = ipList.split("#");
                            if (ipIndex >= ipArray.length) {
                                stopLoad();
                                if (mediaPlayerIListener != null) {
                                    mediaPlayerIListener.onError(4100);
                                }
                            } else {
                                retryLoad();
                            }
                        } else {
                            retryLoad();
                        }
                    }
                }
            };
            // Routes the hardware volume keys to the music stream while this activity is in front.
            context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Returns true when fewer than 20 of the first 100 bytes are zero, or on any IOException: 15
     * zero bytes gives true, 40 gives false. If the file holds fewer than 100 bytes, the unread
     * array slots stay 0 and count as zeros. playDownloadedFile loads a true file directly and
     * sends a false one through VideoFileDecryptor.
     */
    protected boolean isFileCorrupt(String filePath) {
        int mDecodeLen = 100;
        boolean cpt = false;
        File srcFile = null;
        try {
            srcFile = new File(filePath);
            byte[] bt = new byte[mDecodeLen];
            RandomAccessFile raf;

            raf = new RandomAccessFile(srcFile, "r");
            // 读取源文件
            raf.read(bt, 0, mDecodeLen);
            int count = 0;
            for (int i = 0; i < mDecodeLen; i++) {
                if (bt[i] == 0) {
                    count++;
                }
            }
            if (count < 20) {
                cpt = true;
            } else {
                cpt = false;
            }
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
            cpt = true;
        }
        return cpt;
    }

    /**
     * 播放本地视频
     *
     * @param downloadItem
     * @param path
     */
    private void playDownloadedFile(CwareInfo downloadItem, String path) {
        // Set before anything else, so the resetEncodedFile calls below see offline state.
        isOnline = false;
        if (!isLocalVideoReady(path)) {
            return;
        }
        if (context != null && !context.isFinishing()) {
            // Both the directory and the app download path must be non-empty; otherwise a toast
            // reports the read failure.
            String downloadPath = StorageUtils.getDownloadPath(context);
            if (!StringUtil.isEmpty(path) && !StringUtil.isEmpty(downloadPath)) {
                String tempVideoFile = path + File.separator + "videofile.mp4";
                try {
                    // When Encode.isEncode returns 0, the file and download path are passed to
                    // Encode.Encodefile4self and its return is only logged; an exception here is
                    // printed and playback goes on.
                    int decode = Encode.isEncode(tempVideoFile);
                    if(decode==0){
                        int ret = Encode.Encodefile4self(tempVideoFile,StorageUtils.getDownloadPath(context));
                        Logger.info(logTag, "encodefile4self ret is:"+ ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The proxy setting picks the branch: with it on, the file loads as found or after
                // verification; with it off, the file is reset and then verified before loading.
                if(PlayerSettings.getInstance().isProxyPlay()){
                    //在 sdcard0 和 sdcard1 中切换文件
                    File file = new File(tempVideoFile);
                    // If the file is missing, the sdcard0 and sdcard1 segments of the path are
                    // swapped, e.g. ".../sdcard0/c1" becomes ".../sdcard1/c1". Only this parameter
                    // copy changes, not the field path.
                    if(!file.exists()) {
                        if (path.contains("sdcard0")) {
                            path = path.replace("sdcard0", "sdcard1");
                        } else if (path.contains("sdcard1")) {
                            path = path.replace("sdcard1", "sdcard0");
                        }
                        tempVideoFile = path + File.separator + "videofile.mp4";
                    }

                    //处理 新旧文件的逻辑
                    if(isFileCorrupt(tempVideoFile)){
                        Logger.info(logTag,"video is new proxyFile");
                        context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        try {
                            retryHandler.removeMessages(1);
                            retryHandler.sendEmptyMessageDelayed(1, 2000L);
                            LoadMedia(tempVideoFile);

                        } catch (Exception e) {
                            Logger.error(logTag, e.toString());
                            e.printStackTrace();
                        }
                    }else {
                        Logger.info(logTag, "video is old File");
                        try {
                            resetEncodedFile();
                            // Verification runs against the app download path; only a true result
                            // loads the file, with a 3 s timeout, and false leaves playback idle
                            // without an error code.
                            boolean crypted = VideoFileDecryptor.verifyVideoFile(context, path, downloadPath);
                            if (crypted) {
                                context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                                try {
                                    retryHandler.removeMessages(1);
                                    retryHandler.sendEmptyMessageDelayed(1, 3000L);
                                    LoadMedia(path + File.separator + "videofile.mp4");
                                } catch (Exception e) {
                                    Logger.error(logTag, e.toString());
                                    e.printStackTrace();
                                }
                            }
                        }catch (javax.crypto.BadPaddingException e){
                            e.printStackTrace();
                            Logger.error(logTag, "读取下载课件失败！" + e.toString());
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                playUrl = CwareUrlUtil.getLocalPlayUrl(downloadItem, downloadItem.getMediaType(), "");
                                Logger.info(logTag, playUrl);
                                new Thread(downloadRunnable).start();
                            } else {
                                ShortToast.show(context, R.string.player_error_not_found_decrypt_file);
                            }
                        }catch (IOException e) {
                            Logger.error(logTag, e.toString());
                            ShortToast.show(context, R.string.player_error_not_found_file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }else {
                    //处理 新旧文件的逻辑
                    resetEncodedFile();
                    // Here the sdcard swap changes only path, since LoadMedia below rebuilds the
                    // file name from it.
                    try {
                        String playFilePath = path + File.separator + "videofile.mp4";
                        //在 sdcard0 和 sdcard1 中切换文件
                        File file = new File(playFilePath);
                        if(!file.exists()) {
                            if (path.contains("sdcard0")) {
                                path = path.replace("sdcard0", "sdcard1");
                            } else if (path.contains("sdcard1")) {
                                path = path.replace("sdcard1", "sdcard0");
                            }
                        }

                        boolean crypted = VideoFileDecryptor.verifyVideoFile(context, path, downloadPath);
                        if (crypted) {
                            context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                            try {
                                retryHandler.removeMessages(1);
                                retryHandler.sendEmptyMessageDelayed(1, 3000L);
                                LoadMedia(path + File.separator + "videofile.mp4");
                            } catch (Exception e) {
                                Logger.error(logTag, e.toString());
                                e.printStackTrace();
                            }
                        }
                    }catch (javax.crypto.BadPaddingException e){
                        e.printStackTrace();
                        Logger.error(logTag, "读取下载课件失败！" + e.toString());
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            playUrl = CwareUrlUtil.getLocalPlayUrl(downloadItem, downloadItem.getMediaType(), "");
                            Logger.info(logTag, playUrl);
                            new Thread(downloadRunnable).start();
                        } else {
                            ShortToast.show(context, R.string.player_error_not_found_decrypt_file);
                        }
                    }catch (IOException e) {
                        Logger.error(logTag, e.toString());
                        ShortToast.show(context, R.string.player_error_not_found_file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else {
                ShortToast.showToast(context.getApplicationContext(), "读取下载课件失败！");
            }
        }
    }

    /**
     * Cached "#"-separated host list from IpListRequest; requestIpList reuses it while it is
     * non-empty, and ipIndex counts how many of its entries tryNextHost has used.
     */
    private String ipList;

    /**
     * Picks the next source after a failed load: pendingIp swapped into the current playUrl's
     * host, else lastPlayUrl, else the next host from the IP list. The first two are cleared after
     * use, so successive calls move down the chain.
     */
    public void playNextSource() {
        if (StringUtil.isNotEmpty(pendingIp)) {
            String playAddr = StringUtil.replaceHost(playUrl, pendingIp);
            Logger.info(logTag, "ip地址=" + playAddr);
            startPlayback(playAddr);
            pendingIp = "";
        } else if (StringUtil.isNotEmpty(lastPlayUrl)) {
            startPlayback(lastPlayUrl);
            Logger.info(logTag, "走域名，ip地址=" + lastPlayUrl);
            lastPlayUrl = "";
        } else {
            requestIpList();
        }
    }

    /**
     * 请求IP
     */
    private void requestIpList() {
        boolean netWorkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!netWorkAvailable) {
            stopLoad();
            if (mediaPlayerIListener != null) {
                mediaPlayerIListener.onError(4097);
            }
        }

        String deviceId = DeviceIdUtil.obtainDeviceId(context);
        // A non-empty cached list skips the request; an empty reply leaves ipList empty, so the
        // next call requests again.
        if (StringUtil.isNotEmpty(ipList)) {
            tryNextHost(ipList);
        } else {
            IpListRequest ipRequest = new IpListRequest(deviceId, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleIpListResponse(response);
                }

                public void handleIpListResponse(String response) {
                    ipList = response;
                    tryNextHost(ipList);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMsg = VolleyErrorHelper.getMessage(error, context);
                    Logger.error(logTag, errorMsg + "获取IP列表失败");
                    // A failed request stops loading and reports 4099, the same code tryNextHost
                    // uses for an empty list.
                    stopLoad();
                    if (mediaPlayerIListener != null) {
                        mediaPlayerIListener.onError(4099);
                    }
                }
            });
            BaseApplication.getInstance().addToRequestQueue(ipRequest, logTag);
        }
    }

    /**
     * 域名替换成IP
     *
     * @param ipList
     */
    protected void tryNextHost(String ipList) {
        // Takes entry ipIndex of the list, swaps it into playUrl's host and advances the index.
        // With "h1#h2", successive calls play h1 then h2, and the third reports 4100.
        // startPlayback stores each new address in playUrl, so each swap edits the previous
        // attempt's URL. An empty list reports 4099.
        if (StringUtil.isNotEmpty(ipList)) {
            Logger.info(logTag, ipList);
            String[] ipArray = ipList.split("#");
            if (ipIndex < ipArray.length) {
                String host = ipArray[ipIndex];
                String playAddr = StringUtil.replaceHost(playUrl, host);
                ipIndex++;
                Logger.info(logTag, "第" + ipIndex + "次ip，地址" + playAddr);
                startPlayback(playAddr);
            } else { // ip地址全部试过了
                stopLoad();
                if (mediaPlayerIListener != null) {
                    mediaPlayerIListener.onError(4100);
                }
            }
        } else {
            stopLoad();
            if (mediaPlayerIListener != null) {
                mediaPlayerIListener.onError(4099);
            }
        }
    }

    /**
     * Called by the timeout handler and by NetStateChecker when a load is not yet ready;
     * subclasses decide how to try again.
     */
    protected abstract void retryLoad();

    /**
     * 本地有课件时播放本地文件，否则在线播放
     */
    private void prepareAndPlay(CwareInfo downloadItem, String cwareId, String videoId) {
        // 重置播放器
        if (!isReady) {
            // Runs only while the player is not ready. An existing directory plays locally;
            // otherwise a non-empty playUrl is passed as the cware path for online loading, else
            // -6 is reported. Without a path it goes online directly.
            isComplete = false;
            this.downloadItem = downloadItem;
            initMediaPlayer();
            if (StringUtil.isNotEmpty(path)) {
                if (new File(path).exists()) {
                    Logger.info(logTag, "从本地加载音视频");
                    playDownloadedFile(downloadItem, path);
                } else {
                    if (StringUtil.isNotEmpty(this.playUrl)) {
                        isOnline = true;
                        loadOnlinePlaybackUrl(this.playUrl, videoId);
                    } else {
                        if (mediaPlayerIListener != null) {
                            mediaPlayerIListener.onError(-6);
                        }
                    }
                }
            } else {
                isOnline = true;
                loadOnlinePlaybackUrl(this.playUrl, videoId);
            }
        }
    }

    /**
     * 在线或从本地已下载目录播放
     *
     * @param downloadItem
     * @param isOnline     是否在线播放
     * @param localPlayPath
     * @param cwareId
     */
    public void loadMedia(CwareInfo downloadItem, boolean isOnline, String localPlayPath, String cwareId) {
        // Public entry point. The path always comes from downloadItem, and localPlayPath is stored
        // as playUrl, which the online branch passes to loadOnlinePlaybackUrl as the cware path,
        // with cwareId as the video id. The isOnline parameter shadows the field; startPlayback or
        // playDownloadedFile sets the field later. Nothing loads if the player is already ready.
        this.downloadItem = downloadItem;
        this.path = downloadItem.getDownloadPath();
        this.playUrl = localPlayPath;

        if (!isReady) {
            initMediaPlayer();
            isComplete = false;
            if (isOnline) {
                if (StringUtil.isNotEmpty(this.playUrl)) {
                    loadOnlinePlaybackUrl(this.playUrl, cwareId);
                } else {
                    if (mediaPlayerIListener != null) {
                        mediaPlayerIListener.onError(-6);
                    }
                }
            } else {
                // isLocalVideoReady reports its own error codes, so a false result simply ends
                // here; playDownloadedFile checks again.
                if (isLocalVideoReady(path)) {
                    Logger.info(logTag, "从本地加载音视频");
                    playDownloadedFile(downloadItem, path);
                }
            }
        }

    }

    /**
     * 只在本地播放
     */
    private void playLocalPath(CwareInfo downloadItem, String localPlayPath) {
        // Local only: a missing directory reports -6, and an empty path does nothing.
        this.path = localPlayPath;
        this.downloadItem = downloadItem;
        if (!isReady) {
            isComplete = false;
            initMediaPlayer();
            if (StringUtil.isNotEmpty(this.path)) {
                if (new File(path).exists()) {
                    Logger.info(logTag, "从本地加载音视频");
                    playDownloadedFile(downloadItem, path);
                } else {
                    if (mediaPlayerIListener != null) {
                        mediaPlayerIListener.onError(-6);
                    }
                }
            }
        }
    }


    /**
     * 请求指定的地址
     *
     * @param playUrl
     */

    private void playWithAddress(String playUrl, String videoId) {
        // playUrl is stored first, so loadOnlinePlaybackUrl receives it as the cware path.
        this.playUrl = playUrl;
        resetEncodedFile();
        // 重置播放器
        if (!isReady) {
            isComplete = false;
            initMediaPlayer();
            isOnline = true;
            loadOnlinePlaybackUrl(this.playUrl, videoId);
        }
    }

    /**
     * 在线播放地址
     *
     * @param playUrl
     */
    public void playOnlineUrl(String playUrl) {
        // Skips the IP lookup: the given URL goes straight through startPlayback's network check
        // and 25 s timeout.
        this.playUrl = playUrl;
        resetEncodedFile();
        // 重置播放器
        if (!isReady) {
            isComplete = false;
            initMediaPlayer();
            isOnline = true;
            startPlayback(this.playUrl);
        }
    }

    /**
     * 判断是否是有效的本地视频地址
     */
    public boolean isLocalVideoReady(String localPlayPath) {
        // Needs an existing directory holding a regular file named videofile.mp4, checked first
        // under the given path and then with sdcard0 and sdcard1 swapped. A miss reports -6, an
        // empty path -1, and an exception is only logged. The swapped path is not handed back, so
        // callers repeat the swap.
        try {
            if (StringUtil.isNotEmpty(localPlayPath)) {
                File localPlayUrlFile = new File(localPlayPath);
                if (localPlayUrlFile.exists() && localPlayUrlFile.isDirectory()) {
                    //判断当前文件路径 是否存在
                    String playFilePath=localPlayPath+ File.separator + "videofile.mp4";
                    File playFile = new File(playFilePath);
                    if(playFile.exists() && playFile.isFile()) return true;
                    else{
                        //在 sdcard0 和 sdcard1 中切换文件
                        if (localPlayPath.contains("sdcard0")) {
                            localPlayPath = localPlayPath.replace("sdcard0", "sdcard1");
                        } else if (localPlayPath.contains("sdcard1")) {
                            localPlayPath = localPlayPath.replace("sdcard1", "sdcard0");
                        }
                        //判断切换后的路径是否存在
                        playFilePath=localPlayPath+ File.separator + "videofile.mp4";
                        playFile = new File(playFilePath);
                        if(playFile.exists() && playFile.isFile()) return true;
                        else if (mediaPlayerIListener != null) {
                            mediaPlayerIListener.onError(-6);
                        }
                    }
                } else if (mediaPlayerIListener != null) {
                    mediaPlayerIListener.onError(-6);
                }
            } else {
                if (mediaPlayerIListener != null) {
                    mediaPlayerIListener.onError(-1);
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
            return false;
        }
        return false;
    }

    public void resetEncodedFile(){
       // Acts only when proxy play is off and playback is offline; it then passes downloadItem's
       // videofile.mp4 path to FileUtil.resetFile, so downloadItem must be set.
       if(!PlayerSettings.getInstance().isProxyPlay()&&!isOnline){
           Logger.info(logTag,"reset file to encode");
           String path = downloadItem.getDownloadPath() + File.separator + "videofile.mp4";
           FileUtil.resetFile(path);
       }
    }

    /**
     * 重新下载课件后播放
     */
    protected Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a plain thread started in playDownloadedFile, so the replayed
            // playDownloadedFile and the -4 error callbacks run off the main thread.
            // VideoDownloader uses the field playUrl, set just before the thread started, and the
            // field path rather than the sdcard-swapped copy.
            String downloadPath = StorageUtils.getDownloadPath(context);
            VideoDownloader downloader = new VideoDownloader(playUrl, path, downloadPath);
            try {
                // A false result from prepareThreads, or any exception, reports -4; true replays
                // the downloaded directory.
                boolean ok = downloader.prepareThreads();
                if (ok) {
                    playDownloadedFile(downloadItem, path);
                } else {
                    if (mediaPlayerIListener != null) {
                        mediaPlayerIListener.onError(-4);
                    }
                }
            } catch (Exception e) {
                Logger.info(logTag, String.valueOf(e.getMessage()));
                if (mediaPlayerIListener != null) {
                    mediaPlayerIListener.onError(-4);
                }
                e.printStackTrace();
            }
        }
    };

}
