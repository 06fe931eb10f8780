/*
 * Hosts an online customer-service web page in an AgentWeb view and links it to native recording
 * and image features. The page URL carries session, icon, app version and app name values, plus
 * the optional utype from launch. Page script calls JsBridge to record audio, pick images or save
 * images. Recordings and picked images are uploaded by ServicePresenter on a worker thread, with
 * handler passed along. Messages that reach handler are unpacked by dispatchMessage and forwarded
 * to the page by sendToWeb. recorder, filePath and fileName are shared state: startRecording sets
 * them, and stopRecording and the upload in stopRecord read them, so a stop must follow a start.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.arialyy.aria.util.WeakHandler;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.NetworkUtil;
import com.just.agentweb.AgentWeb;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.view.ServiceView;
import com.talvivel.ruidaschool.mine.presenter.ServicePresenter;
import com.talvivel.ruidaschool.mine.widget.GlideEngine;
import com.talvivel.ruidaschool.player.util.FileLogger;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OnLineServiceActivity extends BaseMvpActivity implements PermissionCallback, ServiceView {
    private AgentWeb agentWeb;
    private String utype;
    /**
     * Null when idle; created by startRecording and set back to null after every stop or release,
     * so each recording after a stop uses a fresh MediaRecorder.
     */
    private MediaRecorder recorder;
    private String downloadDir; // 下载目录
    private String fileName; // 文件名
    /**
     * Set by startRecording as downloadDir, a separator and fileName; read later by the upload in
     * stopRecord and by the cleanup when stop fails.
     */
    private String filePath; // 文件路径

    private LinearLayout container;
    String appVersion = DeviceInfoUtils.getVersionName(AppConfig.getContext());
    String appName = (String) AppConfig.getValue("APP_NAME");
    /**
     * Built once when the activity object is constructed, so it carries the session and icon
     * values PageExtra holds at that moment; initViews may append a utype parameter.
     */
    String url = "https://24olv2.learning.example?from=ydkt&sid=" + PageExtra.getSid() + "&deviceID=1&iconUrl=" + PageExtra.getIconUrl() + "&frompage=null&appversion=" + appVersion + "&app=" + appName;

    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dispatchMessage(msg);
            return false;
        }
    });

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Reads json and name from the message's data bundle and hands both to sendToWeb.
     */
    private void dispatchMessage(Message msg) {
        Bundle bundle = msg.getData();
        String json = bundle.getString("json");
        String name = bundle.getString("name");
        sendToWeb(json, name);
    }

    /**
     * Escapes backslashes first, then single quotes and line breaks, so the payload stays one
     * JavaScript string literal; for example a'b becomes a\'b and the page runs
     * appSendMsg('a\'b'). Doing backslashes later would double the escapes just added. A null json
     * is concatenated as the text null inside the quotes. The call is made on the UI thread and is
     * skipped while agentWeb is null.
     */
    public void sendToWeb(final String json, String name) {
        // 转义后再拼入 JS 单引号字符串
        final String escaped = json == null ? null
                : json.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (agentWeb != null) {
                    agentWeb.getWebCreator().getWebView().loadUrl("javascript:appSendMsg('" + escaped + "')");
                }
            }
        });
    }

    /**
     * Passes utype as an extra; handleIntent reads it back under the same key, and initViews
     * appends it to the URL when it is non-empty.
     */
    public static void launch(Context context, String utype) {
        Intent intent = new Intent(context, OnLineServiceActivity.class);
        intent.putExtra("utype", utype);
        context.startActivity(intent);
    }

    protected ServicePresenter newPresenter() {
        return new ServicePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            utype = intent.getStringExtra("utype");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_on_line_service;
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("在线客服");
        commonTitleView.getRightIv().setVisibility(View.VISIBLE);
        container = findViewById(R.id.ll_on_line_service);

        // Without a network the web view is never created, so agentWeb stays null and JsBridge is
        // never registered.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (TextUtils.isEmpty(url)) {
                url = "http://www.learning.example/acthtml/a.html";
            }
            if (!TextUtils.isEmpty(utype)) {
                url = url + "&utype=" + utype;
            }
            agentWeb = AgentWebManager.getInstance().loadWithTitle(this, container, url, null);
            // Exposes JsBridge to page script under the name JavaScriptInterface; only its methods
            // marked @JavascriptInterface are callable from the page.
            agentWeb.getJsInterfaceHolder().addJavaObject("JavaScriptInterface", new JsBridge());
        } else {
            errorView.setErrorText("请连接网络");
            errorView.setRetryVisible(true);
            errorView.showView();
        }
    }

    @Override
    protected void initData() {
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first tries web history; when there is none, goBack has already
                // called finish and this finish follows it.
                if (!goBack()) {
                    finish();
                }
            }
        });

        commonTitleView.getRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon ends the screen regardless of web history.
                finish();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public class JsBridge {
        @JavascriptInterface
        public void startRecord() {//开始录音
            // Bridge methods are called on the WebView's background thread, so the permission
            // check, the popup and the web view call are moved to the UI thread.
            OnLineServiceActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With permission, recording starts and the page starts its timer. Without it,
                    // a request is shown, and onGranted or onAlreadyGranted start
                    // recording later.
                    if (PermissionHelper.getInstance().bindActivity(OnLineServiceActivity.this).isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                        startRecording();
                        agentWeb.getWebCreator().getWebView().loadUrl("javascript:startRecordTiming(true)");
                    } else {
                        PermissionHelper.getInstance().setup(getString(R.string.talvivel_edu_want_get_the_record), getString(R.string.talvivel_edu_want_get_the_record_is_use_chat), OnLineServiceActivity.this, Manifest.permission.RECORD_AUDIO).showRequestPopup(container);
                    }
                }
            });
        }

        @JavascriptInterface
        public void stopRecord(final String recordNumber) {//停止录音
            // recordNumber is sent as the duration parameter. The recorder is stopped on the
            // bridge thread, then the upload runs through CommonThreadUtil with zero delay and
            // reads filePath and fileName as the last startRecording left them.
            stopRecording();
            CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> mParams = new HashMap<>();
                    mParams.put("duration", recordNumber);
                    ((ServicePresenter) presenter).uploadAudio("https://24olv2.learning.example/media/uploadAudio.shtm", mParams, filePath, handler, fileName);
                }
            }, 0);
        }

        @JavascriptInterface
        public void openImg() {//打开本地图片
            // Single image with cropping and compression; the choice comes back to
            // onActivityResult under PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(OnLineServiceActivity.this)
                    .openGallery(PictureMimeType.ofImage())//只选图片
                    .loadImageEngine(GlideEngine.createGlideEngine())//图片加载引擎
                    .isPreviewImage(true)//是否可预览图片
                    .selectionMode(PictureConfig.SINGLE)//单选
                    .isCompress(true)// 是否压缩
                    .isEnableCrop(true)
                    .rotateEnabled(false)
                    .freeStyleCropEnabled(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }

        @JavascriptInterface
        public void saveImg(final String picPath) {//保存图片
            // A null or empty path is dropped before any thread hop.
            if (TextUtils.isEmpty(picPath)) {
                return;
            }
            OnLineServiceActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ServicePresenter) presenter).saveImage(picPath, container);
                }
            });
        }

        @JavascriptInterface
        public void saveImgAlert(final String url) {//保存图片
            ((ServicePresenter) presenter).showSaveImageDialog(container, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled entirely by goBack; other keys fall through to the default
            // handling.
            return goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上一页
     */
    private boolean goBack() {
        // This uses the web view held by AgentWebManager, not the agentWeb field. It returns true
        // when web history moved back; otherwise it finishes and returns false.
        if (AgentWebManager.getInstance().agentWeb.back()) {
            return true;
        } else {
            finish();
            return false;
        }
    }

    @Override
    public void onGranted() {
        startRecording();
    }

    @Override
    public void onDenied() {
        // The microphone request was refused, so no recording starts and only a toast is shown.
        ToastUtil.showToast(this, getString(R.string.talvivel_edu_no_send_record));
    }

    @Override
    public void onAlreadyGranted() {
        startRecording();
    }

    @Override
    public void onSaveImage(final String path) {//保存图片
        // Presenter callback; the save is moved to the UI thread because it is given the container
        // view.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ServicePresenter) presenter).saveImage(path, container);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK is processed; any other result returns before super.onActivityResult is
        // called.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            // Single selection means only the first item is used; the compressed
                            // path is read because compression was enabled in openImg, and the
                            // upload runs off the UI thread with handler.
                            final String compressPath = selectList.get(0).getCompressPath();
                            CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    ((ServicePresenter) presenter).uploadImage(compressPath, handler);
                                }
                            }, 0);
                        }
                    }
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*** 开始录音 ***/
    public void startRecording() {
        // A recorder left over from a failed start is reused; otherwise a new one is made.
        if (recorder == null)
            recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start; calling them out of order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            downloadDir = DownloadUtil.getDownloadPath(this, "ruidAudio");
            // The name is the current time in the yyyyMMdd_HHmmss pattern plus the extension, and
            // filePath joins it to the download folder.
            fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".amr";
            filePath = downloadDir + File.separator + fileName;

            recorder.setOutputFile(filePath);

            recorder.prepare();// 准备录制
            recorder.start();// 开始录制
        } catch (IllegalStateException e) {
            // Failures are only logged and recorder stays non-null, so a later stopRecording
            // throws on stop and goes through its cleanup branch.
            FileLogger.logError("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        } catch (IOException e) {
            FileLogger.logError("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        }
    }

    /*** 停止录音 ***/
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            recorder.release();
            recorder = null;
        } catch (RuntimeException e) {
            FileLogger.logInfo(e.toString());
            recorder.reset();
            recorder.release();
            recorder = null;
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the microphone if the screen closes mid-recording; stop is not called here.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }

}
