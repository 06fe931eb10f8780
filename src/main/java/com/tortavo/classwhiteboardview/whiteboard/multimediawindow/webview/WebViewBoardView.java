/*
 * Shows an HTML slide document in a WebView with a drawing layer on top, and moves through the
 * slides by running JavaScript in the page. The constructor reads the document URL and id, and
 * init loads the page and registers the JsInterface bridge. When loading finishes, it polls
 * curSlideIndex until the bridge reports a valid slide index and count, then updates the page
 * counter and notifies the load listeners. Page changes reported by the bridge go to the pager
 * listeners and rebind the drawing layer to that page's data. Drawing-item operations go to
 * ItemDataFactory, while pen settings are written to the static PublicData fields, which every
 * board shares.
 */
package com.tortavo.classwhiteboardview.whiteboard.multimediawindow.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tortavo.classwhiteboardview.R;
import com.tortavo.classwhiteboardview.doodle.core.DrawPointListener;
import com.tortavo.classwhiteboardview.doodle.module.BaseLineInfo;
import com.tortavo.classwhiteboardview.doodle.module.DrawType;
import com.tortavo.classwhiteboardview.doodle.module.PointInfo;
import com.tortavo.classwhiteboardview.doodle.module.PostPointInfo;
import com.tortavo.classwhiteboardview.doodle.view.DrawView;
import com.tortavo.classwhiteboardview.event.MyEvent;
import com.tortavo.classwhiteboardview.whiteboard.core.DocPage;
import com.tortavo.classwhiteboardview.whiteboard.core.DragChildViewInter;
import com.tortavo.classwhiteboardview.whiteboard.core.DrawDataListener;
import com.tortavo.classwhiteboardview.whiteboard.core.OnPagerNumListener;
import com.tortavo.classwhiteboardview.whiteboard.core.OnPagerSelectListener;
import com.tortavo.classwhiteboardview.whiteboard.core.OnPaintDeleteListener;
import com.tortavo.classwhiteboardview.whiteboard.core.OnSwitchModeListener;
import com.tortavo.classwhiteboardview.whiteboard.core.OnViewClickListener;
import com.tortavo.classwhiteboardview.whiteboard.core.WebViewJsListener;
import com.tortavo.classwhiteboardview.whiteboard.data.ItemDataFactory;
import com.tortavo.classwhiteboardview.whiteboard.data.PublicData;
import com.tortavo.classwhiteboardview.whiteboard.module.DocumentModule;
import com.tortavo.classwhiteboardview.whiteboard.utils.LoadImageUtils;
import com.tortavo.classwhiteboardview.whiteboard.utils.PageCountView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WebViewBoardView extends RelativeLayout implements DocPage, DragChildViewInter, DrawDataListener {

    private Context mContext;
    private MyWebView webView;
    private String url;
    private String Docid;
    private PageCountView pageCountViewWeb;
    private RelativeLayout playLayout;

    private View playButton;
    private View switchModeButton;
    private DrawView webDrawView;
    private ItemDataFactory itemDataFactory;
    private JsInterface jsInterface;

    private boolean isLoading = true;

    /**
     * Drawn lines, as lists keyed by a string; the same live map is returned by getPaintDataMap
     * and by the key-prefixed MyEvent lookup registered in init.
     */
    private Map<String, ArrayList<BaseLineInfo>> paintDataMap;
    private HashMap<String, BaseLineInfo> selectList;//用户选中的Item存储
    private HashMap<String, HashMap<String, BaseLineInfo>> shapeMap;//多选框数据缓存
    /**
     * Raw map used as a set of docId+pageId strings that setGetPaintState has marked;
     * isNeedGetPaint returns false for any string found here.
     */
    private Map paintTagMap;

    private DrawDataListener drawDataListener;


    private OnPagerSelectListener onPagerSelectListener;
    private OnPagerNumListener onPagerNumListener;
    private OnViewClickListener onViewClickListener;
    private OnSwitchModeListener onSwitchModeListener;

    public int initStep = 0;
    public String initPage = "";

    /**
     * Page number string read once by ShowPageTimeOut; the empty string means no pending target.
     */
    public String initGoPage = "";
    public boolean isGoPage = false;
    /**
     * Bound to the main looper so that work started from bridge callbacks can touch views on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ShowPageTimeOut showPageTimeOut;

    private DrawPointListener drawPointListener;
    /**
     * Random UUID assigned in init; it prefixes the MyEvent names and is passed to
     * DrawView.initDrawData, so the draw layer is tied to this instance's maps.
     */
    private String key;
    private Activity activity;

    public void setOnSwitchModeListener(OnSwitchModeListener onSwitchModeListener) {
        this.onSwitchModeListener = onSwitchModeListener;
    }

    public String getDocid() {
        return Docid;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void webViewOnDestroy() {
        webView.destroy();
    }

    /**
     * Scheduled by showPage to run 5 seconds after the latest page request; it retries the page
     * held in initGoPage if the deck did not arrive there.
     */
    private class ShowPageTimeOut implements Runnable {

        @Override
        public void run() {
            // Example: initGoPage "4" with getPageId() returning 2 gives 3 != 4, so page 4 is
            // requested again. A non-numeric string makes parseInt throw NumberFormatException.
            if (!"".equals(initGoPage)) {
                int gotoPage = Integer.parseInt(initGoPage);
                if (getPageId() + 1 != gotoPage) {
                    // Resetting to -1 makes showPage's duplicate check fail, so the repeat request
                    // for the same page is not skipped.
                    showPageId = -1;
                    showPage(Docid, initGoPage);
                }
                // Cleared in either branch, so each stored target is retried at most once.
                initGoPage = "";
            }
        }
    }

    /**
     * Last page id passed to showPage. -2 means showPage has not run yet, and while it holds -2
     * onPageNum does not notify onPagerNumListener. -1 is set by the timeout to force a repeat.
     * Example: after showPage(doc, "3") this holds 3, and a bridge report with pagePosition 3 is
     * not forwarded to onPagerNumListener.
     */
    private int showPageId = -2;

    public WebViewBoardView(Context context, DocumentModule documentModule, OnWebViewLoadStateListener onWebViewLoadStateListener) {
        super(context);
        this.url = documentModule.getBKFile();
        this.Docid = documentModule.getDocID();
        // The maps are created before ItemDataFactory receives this view as its DrawDataListener
        // and before init registers the MyEvent lookups that return them.
        paintDataMap = new HashMap();
        shapeMap = new HashMap<>();
        paintTagMap = new HashMap<String, String>();
        selectList = new HashMap<>();

        drawDataListener = this;

        itemDataFactory = new ItemDataFactory(context, this);

        // init also adds the listener to the load list, so the listener later receives onFilished
        // in addition to the callback below.
        init(context, onWebViewLoadStateListener);
        showPageTimeOut = new ShowPageTimeOut();
        if (onWebViewLoadStateListener != null) {
            // callback runs synchronously here, before the page has loaded; onFilished arrives
            // only after the bridge reports valid slide data.
            onWebViewLoadStateListener.callback(this);
        }
    }


    private void init(Context context, OnWebViewLoadStateListener onWebViewLoadStateListener) {

        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_webviewboard, this);
        setBackgroundResource(R.drawable.wb_border);


        webView = (MyWebView) findViewById(R.id.webView);
        webDrawView = (DrawView) findViewById(R.id.webDrawView);

        // Docid must already be set, because the bridge is built with it.
        jsInterface = new JsInterface(Docid, webView);
        webView.loadUrl(url);
        // Each JavaScript URL in this class is also passed to the analytics hook after loadUrl.
        JSHookAop.loadUrl(webView, url);

        // Registered under the name "android", so page scripts reach the bridge as window.android.
        webView.addJavascriptInterface(jsInterface, "android");


        addOnWebViewLoadStateListener(onWebViewLoadStateListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only when the app is built debuggable;
            // the method exists from API 19, hence the version check.
            MyWebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.setWebViewClient(new WebViewClient() {
            //设置在webView点击打开的与文档同源的网页在当前界面显示,其他网页交给系统浏览器打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same scheme, host and port as the document URL keeps the link inside this view;
                // anything else goes to the system through an ACTION_VIEW intent.
                if (isDocumentOrigin(url)) {
                    view.loadUrl(url);
                    JSHookAop.loadUrl(view, url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK is added because the view's context may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("WebViewBoardView", "no activity for " + url);
                    }
                }
                // Returning true in both branches means the WebView never navigates by itself;
                // every link is handled above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {//加载完成调用的方法
                webView.loadUrl("javascript:initUserData(3)");
                JSHookAop.loadUrl(webView, "javascript:initUserData(3)");
                super.onPageFinished(view, url);
                // Starts the slide-index poll 10 ms later; onSlideIndex keeps rescheduling it
                // until the deck reports usable values.
                handler.postDelayed(getCurrPageRun, 10);
            }
        });

        jsInterface.setCurSlideIndexListener(new JsInterface.CurSlideIndexListener() {
            @Override
            public void onSlideIndex(final int cur_slide, final int slides_count) {
                // 获取页码信息
                Log.i("cur_slide", "cur_slide  = " + cur_slide + " slides_count = " + slides_count);
                // Index -1 or a count of zero or less means the deck is not ready, so the same
                // Runnable is posted again 10 ms later. There is no retry limit.
                if (cur_slide == -1 || slides_count <= 0) {
                    handler.postDelayed(getCurrPageRun, 10);
                } else {
                    // Bridge methods are called off the UI thread, so the view updates are posted
                    // to the main handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            // cur_slide is 0-based: cur_slide 0 with slides_count 12 shows "1" of
                            // "12".
                            pageCountViewWeb.updateCurrPageNum((cur_slide + 1) + "");
                            pageCountViewWeb.updateTotalPageNum("" + slides_count);

                            if (onWebViewLoadStateListener != null) {
                                // finishLoaded empties the listener list after notifying it, so
                                // later index reports do not repeat onFilished.
                                finishLoaded();
                            }
                        }
                    });
                }
            }
        });

        jsInterface.setOnPagerNumListener(new OnPagerNumListener() {
            @Override
            public void onPageNum(String documentId, final int pagePosition) {
                // Forwarded only after showPage has run at least once and when the reported
                // position differs from the last requested page.
                if (onPagerNumListener != null && showPageId != pagePosition && showPageId != -2) {
                    onPagerNumListener.onPageNum(Docid, pagePosition);
                }
                if (onPagerSelectListener != null) {
                    onPagerSelectListener.onPageSelect(Docid, LoadImageUtils.getPageId(pagePosition));
                }
                // Asks the deck for its index 10 ms later, so the page counter catches up with the
                // new slide.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curSlideIndex();
                    }
                }, 10);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The draw layer is switched to the new page's stored drawing under this
                        // view's key. The pen listener is attached again, and the layer is
                        // redrawn.
                        webDrawView.initDrawData(Docid, LoadImageUtils.getPageId(pagePosition), key);
                        webDrawView.setDrawPointListener(drawPointListener);
                        webDrawView.refresh();
                    }
                });

            }

            @Override
            public void onScrollPercent(String documentId, float percent) {
            }

        });


        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public View getVideoLoadingProgressView() {

                                           // A blank full-size frame is used as the progress view
                                           // while video loads.
                                           FrameLayout frameLayout = new FrameLayout(mContext);
                                           frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                           return frameLayout;

                                       }

                                       @Override
                                       public void onShowCustomView(View view,
                                                                    WebChromeClient.CustomViewCallback callback) {
                                           // Full-screen video is handed to the private
                                           // showCustomView and hideCustomView methods of this
                                           // class.
                                           showCustomView(view, callback);

                                       }

                                       @Override
                                       public void onHideCustomView() {
                                           hideCustomView();

                                       }

                                   }

        );


        pageCountViewWeb = (PageCountView) findViewById(R.id.pageCountViewWeb);

        // The counter's arrows map to whole-slide moves, not animation steps.
        pageCountViewWeb.setOnTurnPageClickListener(new PageCountView.OnTurnPageClickListener() {
            @Override
            public void onLeftClick() {
                gotoPreviousSlide();

            }

            @Override
            public void onRightClick() {
                gotoNextSlide();
            }
        });


        playLayout = (RelativeLayout) findViewById(R.id.playbtn);

        key = UUID.randomUUID().toString();

        // Each lookup reads the field when it is called, so after release sets a map to null these
        // return null rather than the old map.
        MyEvent.registEvent(key + "_getPaintDataMap", new MyEvent.IMyEvent() {
            @Override
            public Object callback(Object obj) {
                return paintDataMap;
            }
        });
        MyEvent.registEvent(key + "_getShapeMap", new MyEvent.IMyEvent() {
            @Override
            public Object callback(Object obj) {
                return shapeMap;
            }
        });
        MyEvent.registEvent(key + "_getSelectItemList", new MyEvent.IMyEvent() {
            @Override
            public Object callback(Object obj) {
                return selectList;
            }
        });

        playButton = findViewById(R.id.play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button advances one animation step, not one slide.
                gotoNextStep();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        switchModeButton = findViewById(R.id.switchMode_button);
        switchModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSwitchModeListener != null) {
                    onSwitchModeListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Installs the tap forwarder only if the WebView already has a click listener;
        // setViewClickListener calls this again once one is set.
        initWebClickListener();
    }

    /**
     * @param webViewJsListener 自定义脚本
     */
    public void setWebViewJsListener(WebViewJsListener webViewJsListener) {
        // jsInterface is created in init, so this works any time after construction.
        jsInterface.setWebViewJsListener(webViewJsListener);
    }

    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Black full-size container whose onTouchEvent returns true, so touches handled by it are
     * consumed.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    private boolean isDocumentOrigin(String target) {
        if (url == null || target == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri dest = Uri.parse(target);
        String baseScheme = base.getScheme();
        String baseHost = base.getHost();
        String destHost = dest.getHost();
        return baseScheme != null && baseScheme.equalsIgnoreCase(dest.getScheme())
                && (baseHost == null ? destHost == null : baseHost.equalsIgnoreCase(destHost))
                && base.getPort() == dest.getPort();
    }

    private void hideCustomView() {
    }

    private void setStatusBarVisibility(boolean visible) {
    }

    @Override
    public Map<String, ArrayList<BaseLineInfo>> getPaintDataMap() {
        return paintDataMap;
    }

    @Override
    public HashMap<String, HashMap<String, BaseLineInfo>> getShapeMap() {
        return shapeMap;
    }

    @Override
    public HashMap<String, BaseLineInfo> getSelectItemList() {
        return selectList;
    }

    @Override
    public void refreshCurrentDrawView(String docId, String pageId) {
        webDrawView.refresh();
    }

    @Override
    public void refreshPage(String docId, String pageId) {
        webDrawView.refresh();
    }

    @Override
    public void release() {
        if (paintDataMap != null) {
            paintDataMap.clear();
        }
        paintDataMap = null;
        if (selectList != null) {
            selectList.clear();
        }
        if (shapeMap != null) {
            shapeMap.clear();
        }
        shapeMap = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void setDrawPointListener(DrawPointListener drawPointListener) {
        // Stored so that onPageNum and showPage(String) can attach it again after rebinding the
        // draw layer.
        this.drawPointListener = drawPointListener;
        webDrawView.setDrawPointListener(drawPointListener);
    }

    @Override
    public void showLaserPen(PointInfo item) {
        // A point below 0.010 on both axes is the signal to hide the pointer: (0.005, 0.002)
        // removes it, and (0.005, 0.5) draws it.
        if (item.x < 0.010 && item.y < 0.010) {
            webDrawView.removeLaserPen();
        } else {
            webDrawView.addLaserPen(item);
        }
    }

    @Override
    public void addItem(BaseLineInfo baseLineInfo, boolean isUser) {
        // All item operations from here to deleteAll delegate directly to the ItemDataFactory
        // built in the constructor.
        itemDataFactory.addItem(baseLineInfo, isUser);
    }

    @Override
    public void updatePoint(PostPointInfo postPointInfo) {
        itemDataFactory.updatePoint(postPointInfo);
    }

    @Override
    public void moveAndScaleItem(PostPointInfo postPointInfo) {
        itemDataFactory.moveAndScale(postPointInfo);
    }

    @Override
    public void deleteSelectItem(String docId, String pageId) {
        itemDataFactory.deleteSelectItem(docId, pageId);
    }

    @Override
    public void deleteAllSelectItem(String docId, OnPaintDeleteListener onPaintDeleteListener) {
        itemDataFactory.deleteAllSelectItem(docId, onPaintDeleteListener);
    }

    @Override
    public List<String> getDeleteItemList(String docId, String pageId) {
        return itemDataFactory.getDeleteItemList(docId, pageId);
    }

    @Override
    public void deleteItemByShapeId(String docId, String pageId, String id) {
        itemDataFactory.deleteItemById(docId, pageId, id);
    }

    @Override
    public void deleteForPageId(String docId, String pageId) {
        itemDataFactory.deleteForPageId(docId, pageId);
    }

    @Override
    public void deleteForPageIdAndUserId(String docId, String pageId, String userId) {
        itemDataFactory.deleteForPageIdAndUserId(docId, pageId, userId);
    }

    @Override
    public void deleteForDocId(String docId) {
        itemDataFactory.deleteForDocId(docId);
    }

    @Override
    public void deleteAll() {
        itemDataFactory.deleteAll();
    }

    @Override
    public void setUserId(String userId) {
        // PublicData fields are static, so this and the pen setters below affect every board that
        // reads them.
        PublicData.USER_ID = userId;
    }

    @Override
    public void setUserName(String name) {
        PublicData.USER_NAME = name;
    }

    @Override
    public void setImageTrueSize(float originalWidth, float originalHeight) {
        // The casts truncate: 1280.9 becomes 1280.
        webDrawView.setImageTrueW((int) originalWidth);
        webDrawView.setImageTrueH((int) originalHeight);
    }

    @Override
    public void setDrawType(DrawType type) {
        PublicData.drawType = type;
    }

    @Override
    public void setLineColor(int color) {
        PublicData.lineColor = color;
    }

    @Override
    public void setLineWidth(int width) {
        PublicData.lineWidth = width;
    }

    @Override
    public boolean getEditState() {
        return PublicData.isCanEdit;
    }

    @Override
    public void setEditState(boolean state) {
        PublicData.isCanEdit = state;
    }

    @Override
    public void setCanSelectMultiple(boolean canSelectMultiple) {
        PublicData.canSelectMultiple = canSelectMultiple;
    }

    @Override
    public void showPage(String docId, float scrollY) {

    }


    @Override
    public void showPage(String docId, String pageId) {
        // Turns the 1-based page id into the deck's 0-based index: "5" gives gotoSlide(4). A
        // non-numeric id throws NumberFormatException.
        int n = Integer.valueOf(pageId) - 1;

        // A repeat request for the page last asked for does nothing, not even the listener call
        // below; ShowPageTimeOut sets -1 to get past this.
        if (showPageId == Integer.valueOf(pageId)) {
            return;
        } else {
            showPageId = Integer.valueOf(pageId);
        }

        if (webView != null) {
            // Set true here; this class never sets it back to false.
            isGoPage = true;
            String url = "javascript:gotoSlide(" + n + ")";

            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);

            // Removing before posting restarts the 5-second timer, so only the latest request's
            // timeout runs.
            handler.removeCallbacks(showPageTimeOut);
            handler.postDelayed(showPageTimeOut, 5 * 1000);
        }
        // The select listener is told even when webView is null and no slide change was sent.
        if (onPagerSelectListener != null) {
            onPagerSelectListener.onPageSelect(Docid, pageId);
        }
    }

    public void removeShowPageTime() {
        if (handler != null && showPageTimeOut != null) {
            handler.removeCallbacks(showPageTimeOut);
        }
    }

    @Override
    public void setNoBorder() {
        setBackgroundResource(R.drawable.wb_no_border);
    }

    @Override
    public void isShowPageUpView(boolean z) {
        if (pageCountViewWeb != null) {
            // The page counter and the play controls are shown or hidden together; playLayout is
            // assumed non-null whenever pageCountViewWeb is.
            pageCountViewWeb.setVisibility(z ? View.VISIBLE : View.GONE);
            playLayout.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    //上一页
    public void gotoPreviousSlide() {
        String url = "javascript:gotoPreviousSlide()";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    //移至第几步
    public void gotoStep(int stepCount) {
        // Bumps the bridge's stepCount before each step call; a stepCount of zero or less does
        // nothing.
        for (int i = 0; i < stepCount; i++) {
            jsInterface.stepCount++;
            gotoNextStep();
        }
    }

    //下一步
    public void gotoNextStep() {
        String url = "javascript:gotoNextStep()";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    //播放
    public void play() {
        String url = "javascript:play()";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    //暂停
    public void pauseStep() {
        String url = "javascript:pauseStep()";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    //下一页
    public void gotoNextSlide() {
        String url = "javascript:gotoNextSlide()";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    //Dom点击事件
    public void uiTellJsClickDom(double x, double y) {
        if (webView == null) {
            return;
        }
        // Coordinates are written with Double.toString: 0.25 and 0.5 give
        // uiTellJsClickDom(0.25,0.5), and exponent forms such as 1.0E-4 are also valid JavaScript
        // numbers.
        String url = "javascript:uiTellJsClickDom(" + x + "," + y + ")";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    public void showPage(String pageId) {
        // Unlike showPage(docId, pageId), there is no duplicate check and no timeout, and the draw
        // layer is rebound at once rather than after the bridge reports the page.
        int n = Integer.valueOf(pageId) - 1;

        String url = "javascript:gotoSlide(" + n + ")";

        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);

        webDrawView.initDrawData(Docid, pageId, key);
        webDrawView.setDrawPointListener(drawPointListener);
        webDrawView.refresh();

    }

    //获取当前页码
    public void curSlideIndex() {
        if (webView == null) {
            return;
        }
        // The answer comes back asynchronously through the bridge's onSlideIndex callback, not as
        // a return value.
        String url = "javascript:curSlideIndex()";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    //所有页的宽高
    public void pptViewSize() {
        String url = "javascript:pptViewSize()";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    //每一页的宽高
    public void pptFrameSize() {
        // 获取H5幻灯片页面上当前页 窗体大小
        String url = "javascript:pptFrameSize()";
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    @Override
    public boolean isNeedGetPaint(String docId, String pageId) {


        // Needs paint until setGetPaintState has stored the same docId+pageId string.
        return !(paintTagMap.get(docId + pageId) != null);
    }

    @Override
    public void setGetPaintState(String docId, String pageId) {
        if (paintTagMap != null) {
            paintTagMap.put(docId + pageId, docId + pageId);
        }
    }

    /**
     * 仅影响PPTWeb能否点击，不影响画笔
     */
    public void setCanClickWeb(boolean status) {
        // Only the page's own clickability changes; the drawing layer is set separately through
        // setCanDraw.
        webView.setCanClickWeb(status);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void setViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
        if (webView != null) {
            webView.setOnViewClickListener(onViewClickListener);
            // Installed again because the forwarder is only attached once the WebView has a
            // listener.
            initWebClickListener();
        }
    }

    @Override
    public void setOnPagerSelectListener(OnPagerSelectListener onPagerSelectListener) {

        this.onPagerSelectListener = onPagerSelectListener;

    }

    @Override
    public void setOnPagerNumListener(OnPagerNumListener onPagerNumListener) {
        this.onPagerNumListener = onPagerNumListener;
    }

    @Override
    public int getPageId() {
        if (jsInterface != null) {
            // The bridge's 1-based page string becomes 0-based: "3" returns 2. It returns -1 only
            // when jsInterface is null.
            return Integer.valueOf(jsInterface.getPageId()) - 1;
        }
        return -1;
    }


    /**
     * 是否可以画画
     */
    public void setCanDraw(boolean isClick) {
        webDrawView.setCanClick(isClick);
    }

    /**
     * 是否可以滚动
     */
    public void setCanScroll(boolean isScroll) {
        webView.setCanScroll(false);
    }

    /**
     * 学生端状态刷新
     */
    @Override
    public void setStuState(int stutype) {
        // 1001 and 1002 both allow drawing, with editing off and on. 1003 and 1005 apply the same
        // settings: drawing off and the page clickable. 1004 allows drawing but clears
        // isCanTouchDrawView. Any other code leaves the state as it was.
        if (stutype == 1001) {
            PublicData.isCanTouchDrawView = true;
            setEditState(false);
            setCanDraw(true);
        } else if (stutype == 1002) {
            PublicData.isCanTouchDrawView = true;
            setEditState(true);
            setCanDraw(true);
        } else if (stutype == 1003) {
            PublicData.isCanTouchDrawView = true;//网页可触摸
            setCanDraw(false);
            setCanClickWeb(true);
            setCanScroll(false);
        } else if (stutype == 1004) {
            setCanDraw(true);
            PublicData.isCanTouchDrawView = false;
        } else if (stutype == 1005) {
            PublicData.isCanTouchDrawView = true;//网页可触摸
            setCanDraw(false);
            setCanClickWeb(true);
            setCanScroll(false);
        }
    }

    /**
     * callback fires during construction; onFilished fires once, after the first valid slide
     * report.
     */
    public interface OnWebViewLoadStateListener {
        void onFilished(WebViewBoardView webViewBoardView);

        void callback(WebViewBoardView webViewBoardView);
    }

    private List<OnWebViewLoadStateListener> onWebViewLoadStateListenerList = new ArrayList<>();

    private void finishLoaded() {
        for (OnWebViewLoadStateListener onWebViewLoadStateListener : onWebViewLoadStateListenerList) {
            onWebViewLoadStateListener.onFilished(this);
        }

        // The list is replaced after the loop, so each listener is notified once and later reports
        // find it empty.
        onWebViewLoadStateListenerList = new ArrayList<>();
    }

    public void addOnWebViewLoadStateListener(OnWebViewLoadStateListener onWebViewLoadStateListener) {
        onWebViewLoadStateListenerList.add(onWebViewLoadStateListener);
    }

    public void removOnWebViewLoadStateListener(OnWebViewLoadStateListener onWebViewLoadStateListener) {
        // Matches by identity and stops after the first removal, because continuing to iterate
        // after remove would throw ConcurrentModificationException.
        for (OnWebViewLoadStateListener onWebViewLoadStateListener1 : onWebViewLoadStateListenerList) {
            if (onWebViewLoadStateListener == onWebViewLoadStateListener1) {
                onWebViewLoadStateListenerList.remove(onWebViewLoadStateListener);
                break;
            }
        }
    }

    private void initWebClickListener() {
        if (webView != null && webView.getOnViewClickListener() != null) {
            // Taps on the draw layer are passed to the WebView's listener, which is looked up at
            // click time, so a later listener replacement is used.
            webDrawView.setViewClickListener(new OnViewClickListener() {
                @Override
                public void onClick() {
                    if (webView.getOnViewClickListener() != null) {
                        webView.getOnViewClickListener().onClick();
                    }
                }
            });
        }
    }

    /**
     * One shared Runnable is used for the load poll, so the same instance is posted each time.
     */
    private Runnable getCurrPageRun = new Runnable() {
        @Override
        public void run() {
            curSlideIndex();
        }
    };

}
