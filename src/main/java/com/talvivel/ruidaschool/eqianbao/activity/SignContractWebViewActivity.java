/*
 * Hosts the signing web page in a WebView and bridges it to native steps. Custom-scheme links from
 * the page start an identity check or open the success screen. File inputs are served by
 * ContractFileChooser or by recording a video, and page permission requests are granted only to
 * the host of the first loaded page. The page url comes either from the realnameUrl query
 * parameter of the intent's data uri or from the "url" extra set by start; loadUrlFromIntent runs
 * in onCreate and again in onNewIntent. The callbacks share originalUrl, which gates permission
 * grants, and mUploadValueCallbackArray, the pending file callback that openCamera or
 * onActivityResult answers.
 */
package com.talvivel.ruidaschool.eqianbao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obdera.framework.util.NetworkUtil;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.eqianbao.view.SignContractWebView;
import com.talvivel.ruidaschool.eqianbao.presenter.IdentityCheckPresenter;
import com.talvivel.ruidaschool.eqianbao.util.ContractFileChooser;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @description:签署合同web页面
 */
public class SignContractWebViewActivity extends BaseMvpActivity implements PermissionCallback, SignContractWebView {

    private WebView webView;
    /**
     * From the "url" extra; initViews substitutes a fixed page when it is empty, while loading
     * itself reads the intent again in loadUrlFromIntent.
     */
    private String Url;
    private boolean ShowClose;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The pending page file input waiting for the camera; it must receive one value, an array or
     * null, before the page can use the input again, and is nulled once answered.
     */
    private ValueCallback<Uri[]> mUploadValueCallbackArray;
    private boolean viewFile = false;
    private String titleName;

    private long startTime = System.currentTimeMillis();
    /**
     * The first page's url, matched against permission request origins; a realnameUrl always
     * replaces it, a "url" extra sets it only while it is still null.
     */
    private String originalUrl = null;
    /**
     * Callback addresses the page navigates to; shouldOverrideUrlLoading matches them by prefix,
     * so query parameters may follow.
     */
    public static final String signBackUrl = "esign://rdfk/signBack";
    public static final String realBackUrl = "esign://rdfk/realBack";

    private LinearLayout rootView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_not_obtained_contract_layout;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (null != getIntent()) {
            Url = getIntent().getStringExtra("url");
            // Defaults to false, so the close icon stays hidden unless start asked for it.
            ShowClose = getIntent().getBooleanExtra("isShowClose", false);
            titleName = getIntent().getStringExtra("titleName");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on webView already being assigned in initViews, because loadUrlFromIntent calls
        // webView.loadUrl without a null check.
        loadUrlFromIntent();
    }

    @Override
    protected void initViews() {
        if (ShowClose) {//判断是否显示关闭图标
            commonTitleView.getCloseView().setVisibility(View.VISIBLE);//显示关闭按钮
        }
        commonTitleView.setTitle(titleName);
        rootView = findViewById(R.id.sign_contract_webView_rootView);
        webView = findViewById(R.id.sign_contract_webView);
        // Without network the WebView is left unconfigured and the error view with a retry button
        // is shown instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            //如果必要，使用默认url
            if (TextUtils.isEmpty(Url)) {
                Url = "http://www.ruidaedu.com/acthtml/a.html";
            }
            WebSettings settings = webView.getSettings();
            //设置js可用
            settings.setJavaScriptEnabled(true);
            /* 启用DOM storage API */
            settings.setDomStorageEnabled(true);
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(getApplication().getCacheDir()
                    .getAbsolutePath());
            settings.setDatabaseEnabled(true);
            // LOAD_NO_CACHE sends every load to the network regardless of the app cache settings
            // above.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //让WebView能够支持调试,在谷歌调试控制台调试WebView
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            CookieSyncManager.createInstance(SignContractWebViewActivity.this);
            CookieManager cookieManager = CookieManager.getInstance();
            // setAcceptThirdPartyCookies exists from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            cookieManager.setAcceptCookie(true);
            // Navigation goes through ContractWebViewClient, and file inputs and permissions
            // through ContractChromeClient.
            webView.setWebViewClient(new ContractWebViewClient());

            webView.setWebChromeClient(new ContractChromeClient(this));
        } else {
            errorView.setErrText("请连接网络");
            errorView.showRetryBtn(true);
            errorView.showView();
        }
    }

    @Override
    protected void initData() {
        // The permission popup is posted 500 ms later so it is shown against a laid-out rootView,
        // which it is anchored to.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestCameraPermission();
            }
        }, 500);

        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through page history and closes the screen when there is none.
                if (!handleBack()) {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The close icon leaves at once and skips page history.
        commonTitleView.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Asks for camera and storage together only when arePermissionsGranted reports false; this
     * activity is passed as the PermissionCallback, so the outcome arrives in onGranted,
     * onAlreadyGranted or onDenied.
     */
    public void requestCameraPermission() {
        if (!PermissionHelper.getInstance()
                .bindActivity(this)
                .arePermissionsGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //请求相机权限
            PermissionHelper.getInstance()
                    .setup(getString(R.string.talvivel_edu_want_get_the_camera_and_store),
                            getString(R.string.talvivel_edu_want_photo_store_tips), this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRequestPopup(rootView);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because loadUrlFromIntent reads getIntent(); otherwise the
        // previous url would be loaded again.
        setIntent(intent);
        loadUrlFromIntent();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Must stay an IdentityCheckPresenter because shouldOverrideUrlLoading casts to it.
     */
    protected IdentityCheckPresenter newPresenter() {
        return new IdentityCheckPresenter();
    }

    /**
     * Presenter messages are not shown on this screen.
     */
    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * No follow-up is needed; openCamera checks the camera permission again each time a file input
     * opens.
     */
    @Override
    public void onGranted() {
    }

    @Override
    public void onAlreadyGranted() {
    }

    /**
     * The keys written here are read back in handleIntent and loadUrlFromIntent.
     */
    public static void start(Context context, String url, String titleName, boolean isShowClose) {
        Intent intent = new Intent(context, SignContractWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowClose", isShowClose);//是否显示关闭按钮
        intent.putExtra("titleName", titleName);
        context.startActivity(intent);
    }

    public class ContractChromeClient extends WebChromeClient {

        /**
         * Handed to ContractFileChooser and to the camera path so results come back to this
         * activity.
         */
        private Activity hostActivity;

        public ContractChromeClient(Activity hostActivity) {
            this.hostActivity = hostActivity;
        }

        /**
         * Left empty, so the page title never replaces the titleName shown in the title bar.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * When ContractFileChooser takes the request it owns the callback; otherwise the callback
         * is kept in mUploadMessage.
         */
        public void chooseFile(ValueCallback<Uri> valueCallback, String acceptType) {
            if (ContractFileChooser.getInstance().chooseFile(valueCallback, acceptType, hostActivity)) {
                return;
            }
            mUploadMessage = valueCallback;
        }

        /**
         * Same check as chooseFile, but nothing is kept when the chooser declines.
         */
        public void chooseFileWithCapture(ValueCallback<Uri> valueCallback, String acceptType,
                                          String capture) {
            if (ContractFileChooser.getInstance().chooseFile(valueCallback, acceptType, hostActivity)) {
                return;
            }
        }

        /**
         * Every branch returns true, promising the WebView an answer; when ContractFileChooser
         * declines, the callback is parked and answered either in onActivityResult or immediately
         * with null in openCamera when permission is missing.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (ContractFileChooser.getInstance().showFileChooser(webView, filePathCallback, hostActivity, fileChooserParams)) {
                return true;
            }
            mUploadValueCallbackArray = filePathCallback;
            //调用相机
            openCamera(SignContractWebViewActivity.this);
            return true;
        }

        /**
         * Grants every requested resource only when the origin's scheme and host equal those of
         * originalUrl, ignoring case; port and path are not compared. The same host in other
         * letter case is granted, while an http origin for an https page, or any request while
         * originalUrl is null, is denied.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            //只授权给本页面加载的签署地址
            Uri page = originalUrl == null ? null : Uri.parse(originalUrl);
            Uri origin = request.getOrigin();
            if (page != null && origin != null && page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost())
                    && page.getScheme().equalsIgnoreCase(origin.getScheme())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is always consumed, because handleBack returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return handleBack();
        return super.onKeyDown(keyCode, event);
    }

    private boolean handleBack() {
        // With page history it goes back one page; otherwise it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void loadUrl(String url) {
        // Ignored until initViews assigns webView; each load here is paired with JSHookAop.loadUrl
        // for the same url, as in every other load in this class.
        if (webView != null) {
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        }
    }

    @Override
    public void onDenied() {
        // The popup request was refused; file inputs still fall back to openCamera, which asks
        // again.
        ToastUtil.showToast(this, getString(R.string.talvivel_edu_want_get_the_camera_tips));
    }


    private class ContractWebViewClient extends WebViewClient {
        /**
         * http and https links load in this WebView. Among other schemes, the two signing
         * callbacks are handled natively, one external-app scheme is handed to the system, and
         * everything else returns false so the WebView decides.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (null == url) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (!uri.getScheme().equals("http") && !uri.getScheme().equals("https")) {
                if (url.startsWith(realBackUrl)) {//实名认证完成
                    // Missing parameters become empty strings, so a realBack url with only
                    // docTemplateId=7 calls checkIdentity("", "7").
                    String mobilePhone = null != uri.getQueryParameter("mobilePhone") ? uri.getQueryParameter("mobilePhone") : "";
                    String docTemplateId = null != uri.getQueryParameter("docTemplateId") ? uri.getQueryParameter("docTemplateId") : "";
                    ((IdentityCheckPresenter) presenter).checkIdentity(mobilePhone, docTemplateId);
                    return true;
                } else if (url.startsWith(signBackUrl)) {
                    String mobilePhone = null != uri.getQueryParameter("mobilePhone") ? uri.getQueryParameter("mobilePhone") : "";
                    String courseID = null != uri.getQueryParameter("courseID") ? uri.getQueryParameter("courseID") : "";
                    SignContractSuccessActivity.start(SignContractWebViewActivity.this, mobilePhone, courseID);
                    finish();
                    return true;
                }
                // If no app accepts the link, startActivity throws and returning false leaves the
                // url to the WebView.
                if (uri.getScheme().equals("alipays")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                return false;
            }
            // Loads explicitly and returns true so navigation stays in this WebView and is paired
            // with the JS hook.
            view.loadUrl(url);
            JSHookAop.loadUrl(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // 证书错误时取消加载
            super.onReceivedSslError(webView, handler, sslError);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Two launch shapes are accepted: a data uri whose realnameUrl query parameter holds a
     * percent-encoded address, or the "url" extra from start. The decoded address loads only when
     * isWebUrl accepts it, and then it replaces originalUrl. An extra url sets originalUrl only on
     * the first load, so a later onNewIntent keeps the first page's origin for permission checks.
     */
    private void loadUrlFromIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String realnameUrl = data.getQueryParameter("realnameUrl");
            if (!TextUtils.isEmpty(realnameUrl)) {
                try {
                    // Decoded once; a value that decodes to a non-web scheme is ignored.
                    String decodedUrl = URLDecoder.decode(realnameUrl, "utf-8");
                    if (isWebUrl(decodedUrl)) {
                        originalUrl = decodedUrl;
                        webView.loadUrl(decodedUrl);
                        JSHookAop.loadUrl(webView, decodedUrl);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String url = intent.getStringExtra("url");
            viewFile = intent.getBooleanExtra("view_file", false);
            // An extra url with this prefix is handed to the system; if no activity accepts it,
            // the exception is swallowed and the url loads in the WebView instead.
            if (url.startsWith("alipay")) {
                try {
                    Intent intentAlipay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intentAlipay);
                    return;
                } catch (Exception e) {
                }
            }
            if (null == originalUrl) {
                //如果是第一次加载，记录下原始的url
                originalUrl = url;
            }

            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        }
    }

    /**
     * Case-insensitive; a url without a scheme yields null from getScheme, which compares false,
     * so it is rejected.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Marks the video capture started in openCamera; onActivityResult ignores other codes that
     * ContractFileChooser does not claim.
     */
    private static final int CAMERA_REQUEST_CODE = 10000;

    /**
     * Hands a picked file, or the video recorded for the face check, to the waiting page input;
     * a cancelled pick hands nothing, which frees the input.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ContractFileChooser gets the first look at every result; only an unclaimed camera result
        // reaches the page callback.
        if (ContractFileChooser.getInstance().onActivityResult(requestCode, resultCode, data) || requestCode != CAMERA_REQUEST_CODE) {
            return;
        }
        // RESULT_OK with a data uri becomes a one-element array; anything else becomes null.
        Uri video = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (mUploadValueCallbackArray != null) {
            mUploadValueCallbackArray.onReceiveValue(video == null ? null : new Uri[]{video});
            mUploadValueCallbackArray = null;
        }
    }

    /**
     * 选中相机
     *
     * @param activity
     */
    public void openCamera(Activity activity) {
        // With camera permission the capture starts and the pending callback waits for
        // onActivityResult; a failure to start is only logged.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            try {
                Intent intentCamera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // In MediaStore terms, quality 1 requests high quality.
                intentCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentCamera.putExtra("android.intent.extras.CAMERA_FACING", 1);
                activity.startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without permission the pending callback is answered with null first, so the page
            // input is usable again; after granting, the user must pick again.
            if (mUploadValueCallbackArray != null) {
                mUploadValueCallbackArray.onReceiveValue(null);
                mUploadValueCallbackArray = null;
            }
            EasyPermissions.requestPermissions(activity,
                    "请同意使用相机功能", 1, Manifest.permission.CAMERA);
        }
    }

}
