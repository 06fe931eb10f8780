/*
 * Hosts an exam web page in a WebView and bridges it to native code. loadUrl or loadVodUrl appends
 * paperid, token and name (set earlier through setData) to the address, then shows the view. They
 * also keep the page's scheme and host, so web permission requests are granted only to that
 * origin. When a page finishes loading, a delayed runnable sends an initData event to the page.
 * Page events arrive through the "android" JavaScript interface and are posted to the UI thread; a
 * refreshDealyTime event is answered with the host's delay. File chooser requests open a
 * PhotoHandler sheet, and the stored chooser callback is answered from the null-data listener or
 * from onActivityResult.
 */
package com.tortavo.classcommonlib.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSONObject;
import com.tortavo.classcommonlib.R;
import com.tortavo.classcommonlib.log.KLog;
import com.tortavo.classcommonlib.ui.ToastUtils;
import com.tortavo.classcommonlib.ui.photo.PhotoHandler;
import com.tortavo.classcommonlib.utils.image.QXCImageUtils;
import com.tortavo.classcommonlib.utils.photoselection.PhotoUtils;
import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.tortavo.classcommonlib.web.WebViewSettingUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class ExamView extends BaseRelativeLayout {

    /**
     * State values passed to the load methods; only exam_start and explain_start change the title
     * text.
     */
    public static final int exam_null = 0;     //状态，无
    public static final int exam_start = 1;       //状态，考试开始
    public static final int exam_stop = 2;        //状态，考试结束
    public static final int explain_start = 3;    //状态，解析开始
    public static final int explain_stop = 4;     //状态，解析结束

    private int examState = exam_null;    //考试状态

    private WebView webView;
    private TextView titleTv;
    private AppCompatImageView expandIv;  //展开图标
    private AppCompatImageView closeIv;   //关闭图标
    /**
     * Callback of the latest file chooser request; it is answered either with one image Uri or
     * with an empty array when nothing is picked.
     */
    private ValueCallback<Uri[]> uploadFileCallback;

    private ExamJsInterface jsInterface;     //H5调原生接口对象
    private CallAppJsRunable callAppJsRunable;
    private String token;
    private String name;
    /**
     * Parsed address of the last loaded page; onPermissionRequest grants only to requests whose
     * scheme and host match it.
     */
    private Uri examUri;      //当前加载的考试页面地址

    /**
     * Whether the view is currently at double width; toggled by the expand icon and reset to false
     * by setFullScreen.
     */
    private boolean isShowFull = false;    //是否展开
    public OnExamView onExamView;

    public void setOnExamView(OnExamView onExamView) {
        this.onExamView = onExamView;
    }

    public ExamView(Context context) {
        super(context);
    }

    public ExamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_examview;
    }

    private PhotoHandler photoHandler;

    @Override
    protected void initView() {
        // One PhotoHandler per view; its show is called again for each file chooser request from
        // the page.
        photoHandler = PhotoHandler.create();
        photoHandler.setOnPhotoHandlerListener(new PhotoHandler.OnPhotoHandlerListener() {
            @Override
            public void onResult(String selectPath) {
                KLog.d("select photo file path = " + selectPath);
            }
        });
        // Cancelling the sheet, or PhotoUtils reporting no data, resolves the pending web chooser
        // with an empty array so the page's file input gets an answer.
        photoHandler.setOnNullData(new PhotoUtils.OnNullData() {
            @Override
            public void onNullData() {
                uploadFileCallback.onReceiveValue(new Uri[0]);
            }
        });

        webView = (WebView) bindViewId(R.id.webView);
        titleTv = (TextView) bindViewId(R.id.exam_title);
        closeIv = (AppCompatImageView) bindViewId(R.id.close_iv);
        expandIv = (AppCompatImageView) bindViewId(R.id.expand_iv);
        WebViewSettingUtils.initWebSettings(webView);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Every requested resource is granted only when the request's scheme and host
                    // match the loaded exam page; any other origin is denied.
                    if (isExamOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                KLog.d("exam_progress = " + newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {

                // The callback is stored before the sheet opens because the answer arrives later,
                // from the null-data listener or from onActivityResult.
                uploadFileCallback = filePathCallback;
                String[] types = new String[0];
                // 获取 accept 属性里面的值
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    types = fileChooserParams.getAcceptTypes();
                }

                StringBuilder typesStr = new StringBuilder();
                if (types.length > 0) {
                    for (String type : types) {
                        typesStr.append(type);
                        typesStr.append(';');
                    }
                }
                if (typesStr.length() > 0) {
                    typesStr.toString().substring(0, typesStr.length() - 1);
                }
                // Returning true tells the WebView that this client handles the chooser and will
                // call the callback itself.
                photoHandler.show(webView.getContext());
                return true;
            }

        });

        jsInterface = new ExamJsInterface(webView);
        jsInterface.setOnExamJsInterface(new ExamJsInterface.OnExamJsInterface() {
            @Override
            public void onJSCallApp(final String data) {
                // The JavaScript interface is called off the UI thread, so work is posted to the
                // view's handler; if the view is detached, getHandler is null and the event is
                // dropped.
                if (getHandler() != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            jsCallApp(data);
                        }
                    });
                }
            }
        });

        // The object becomes window.android for page scripts.
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView, and returning true marks it
                // handled so no other app opens the link.
                view.loadUrl(url);
                JSHookAop.loadUrl(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                KLog.d("exam_onPageFinished = " + url);

                // Created lazily and reused so that removeCallbacks can find and cancel a pending
                // run.
                if (callAppJsRunable == null) {
                    callAppJsRunable = new CallAppJsRunable();
                }
                if (getHandler() != null) {
                    // Removing before reposting collapses several page-finished events within 600
                    // ms into a single initData message, sent 600 ms after the last one.
                    getHandler().removeCallbacks(callAppJsRunable);
                    getHandler().postDelayed(callAppJsRunable, 600);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // This toast is shown for a failed request of any resource, not only the main
                // page, because the request is not inspected.
                ToastUtils.showCenter(getContext(), "加载考试页面失败，请检查网络");
            }
        });

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onExamView != null) {
                    onExamView.closeClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        expandIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowFull = !isShowFull;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // Example: a width of 400 px becomes 800 when expanding and returns to 400 when
                // collapsing.
                layoutParams.width = isShowFull ? layoutParams.width * 2 : layoutParams.width / 2;
                setLayoutParams(layoutParams);
                updateExpanView();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The load methods read token and name when building the query, so this must run before them.
     */
    public void setData(String token, String name) {
        this.token = token;
        this.name = name;
    }

    /**
     * Only scheme and host are compared, case-insensitively, so an origin that differs in port or
     * letter case still matches; before any page loads, every origin fails.
     */
    private boolean isExamOrigin(Uri origin) {
        if (origin == null || examUri == null) {
            return false;
        }
        String scheme = origin.getScheme();
        String host = origin.getHost();
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(examUri.getScheme())
                && host.equalsIgnoreCase(examUri.getHost());
    }

    public void loadUrl(String url, String paperid, String pageType, int examState) {
        this.examState = examState;
        // Example: a url ending in /exam with paperid 7 becomes
        // /exam?paperid=7&token=<token>&name=<name>.
        url += "?paperid=" + paperid + "&token=" + token + "&name=" + name;
        // After the concatenation url is never empty, so examUri is always set here.
        examUri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
        setVisibility(VISIBLE);
        if (examState == exam_start) {
            titleTv.setText("开始考试");
        } else if (examState == explain_start) {
            titleTv.setText("考试解答");
        }
    }

    public void loadVodUrl(String url, String paperid, String pageType, int examState, int beginTs) {
        this.examState = examState;
        // Same as loadUrl, but beginTs is added to the query for the playback exam page.
        url += "?paperid=" + paperid + "&token=" + token + "&name=" + name + "&beginTs=" + beginTs;
        examUri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
        setVisibility(VISIBLE);
        if (examState == exam_start) {
            titleTv.setText("开始考试");
        } else if (examState == explain_start) {
            titleTv.setText("考试解答");
        }
    }

    public void clean() {
        // Loading an empty URL clears the page before the view is hidden.
        webView.loadUrl("");
        JSHookAop.loadUrl(webView, "");
        setVisibility(GONE);
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取原生播放信息
     */
    private void jsCallApp(String data) {
        // data is Base64 text of a JSON object whose "eventname" picks the action; unknown names
        // are ignored, and malformed Base64 or JSON throws here on the UI thread.
        String name = JSONObject.parseObject(new String(Base64.decode(data.getBytes(), Base64.DEFAULT))).getString("eventname");
        if ("refreshDealyTime".equals(name)) {
            setDelayToJs();
        }
    }

    private void setDelayToJs() {
        if (onExamView != null) {
            int lastDelay = onExamView.getDelay();
            JSONObject jsbase = new JSONObject();
            // The host reports the delay in milliseconds and the page gets seconds as a float,
            // e.g. 2500 becomes 2.5.
            jsbase.put("delay", lastDelay / 1000f);
            sendDataToJs("liveDelay", jsbase.toJSONString());
        }
    }

    /**
     * 原生调用H5,向H5传数据
     */
    private void sendDataToJs(String name, String data) {
        // The envelope holds the event name and a payload that is itself a JSON string, so the
        // page parses twice.
        JSONObject jsbase = new JSONObject();
        jsbase.put("eventname", name);
        jsbase.put("data", data);
        String encoded = Base64.encodeToString(jsbase.toString().getBytes(), Base64.DEFAULT);
        // The page must define a global appCallJs that receives the Base64 text of the envelope.
        String url = "javascript:appCallJs('" + encoded + "')";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    /**
     * 发送试卷与视频当前时间到js
     */
    public void sendExamTsToJs(int ts) {
        JSONObject jsbase = new JSONObject();
        // ts travels as examTs inside the playbackOptions payload.
        jsbase.put("examTs", ts);
        sendDataToJs("playbackOptions", jsbase.toJSONString());
    }


    /**
     * Runs 600 ms after a page finishes and tells the page it is running on Android.
     */
    private class CallAppJsRunable implements Runnable {
        @Override
        public void run() {
            JSONObject jsbase = new JSONObject();
            jsbase.put("dev", "android");
            sendDataToJs("initData", jsbase.toJSONString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: 拍照, 2: 从相册选择
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1) {

                    // The camera returns a thumbnail bitmap in the "data" extra; it is written to
                    // the path of PhotoUtils.IMAGE_URI, and that Uri is given to the page.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    Uri uri = PhotoUtils.IMAGE_URI;

                    String path = uri.getPath();

                    QXCImageUtils.getIntance().bitmap2Path(bitmap, path);

                    uploadFileCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    Uri uri = data.getData();
                    uploadFileCallback.onReceiveValue(new Uri[]{uri});
                }
            } else {
                // Any result other than RESULT_OK, such as the user backing out, answers the
                // chooser with an empty array.
                uploadFileCallback.onReceiveValue(new Uri[0]);
            }
        }
    }

    /**
     * Callbacks the host supplies through setOnExamView.
     */
    public interface OnExamView {
        /**
         * 活动获取直播真实延迟参数
         */
        int getDelay();

        /**
         * Called when the close icon is tapped; the view does not hide itself here.
         */
        void closeClick();
    }

    public void setFullScreen(boolean isFull) {
        // The expand icon is visible only in full-screen mode, and each call resets the arrow to
        // the collapsed state.
        expandIv.setVisibility(isFull ? VISIBLE : GONE);
        isShowFull = false;
        updateExpanView();
    }

    private void updateExpanView() {
        // Left arrow while expanded, right arrow while collapsed.
        if (isShowFull) {
            expandIv.setImageResource(R.drawable.qxc_left_drop_arrow_black);
        } else {
            expandIv.setImageResource(R.drawable.qxc_right_drop_arrow_black);
        }
    }
}
