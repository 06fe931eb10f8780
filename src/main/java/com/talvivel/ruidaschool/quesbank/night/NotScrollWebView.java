/*
 * A WebView that cannot scroll and shows an HTML fragment whose text color depends on day or night
 * mode. setWebContent stores the fragment, installs the clients, hides the scroll bars and loads
 * the page in the mode read from QuestionPageExtra. onChangeDayMode and onChangeNightMode each
 * wrap the stored fragment in a full HTML page and reload it. When the page title arrives, the
 * stored question text size (16 when none is stored) is converted and applied as the default font
 * size.
 */
package com.talvivel.ruidaschool.quesbank.night;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWebView;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class NotScrollWebView extends AgentWebView implements NightModeListener {

    /**
     * 网页内容
     */
    private String webContent;
    /**
     * Text colors as CSS hex strings; only these are written into the generated body style rule.
     */
    private String dayTextColor = "#505050";
    private String nightTextColor = "#C8C8C8";
    private String dayBackgroundColor = "#F8F8F8";
    private String nightBackgroundColor = "#0A0A0A";

    public NotScrollWebView(Context context) {
        super(context);
    }

    public NotScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColor(context, attrs);
    }

    /**
     * 禁止滑动
     */
    @Override
    public void scrollTo(int x, int y) {
        // Any requested offset is replaced by the origin, so the content stays pinned at the
        // top-left.
        super.scrollTo(0, 0);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY,
                                boolean isTouchEvent) {

        return false;// 不执行越界滚动
    }

    public void setWebContent(String content) {
        this.webContent = content;
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Posting defers the font change to the view's message queue, so it runs after
                // this callback returns.
                NotScrollWebView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        int questionTextSize = QuestionPageExtra.getQuestionTextSize();
                        // A stored size of 0 means none was set; 16 is used and saved so later
                        // pages get the same value.
                        if (questionTextSize == 0){
                            questionTextSize = 16;
                            QuestionPageExtra.setQuestionTextSize(16);
                        }
                        // The size is converted from sp to pixels here and back to density units
                        // inside adjustFontSize.
                        NotScrollWebView.this.adjustFontSize(
                                CommonUtil.sp2px(NotScrollWebView.this.getContext(),questionTextSize));
                    }
                });
            }
        });
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      final Bitmap favicon) {

            }
        });
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        // Loading happens inside setWebContent, so content must be set before anything shows; the
        // current mode decides which variant is loaded.
        if (QuestionPageExtra.getNightMode()) {
            onChangeNightMode();
        } else {
            onChangeDayMode();
        }

    }

    public void adjustFontSize(int size){

        // Divides pixels by screen density; e.g. 48 px at density 3.0 gives 16, and the default
        // font size is set to 17.
        int px = (int) (size / AgentWebManager.getDensity(getContext()));
        if (getSettings() != null){
            getSettings().setDefaultFontSize(px+1);
        }
    }

    @Override
    public void onChangeDayMode() {
        // 处理日间模式
        String data = getDayWebContent();
        this.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        JSHookAop.loadDataWithBaseURL(this,null, data, "text/html", "utf-8", null);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00ffffff));
    }

    @Override
    public void onChangeNightMode() {
        // 处理夜间模式
        String data = getNightWebContent();
        this.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        JSHookAop.loadDataWithBaseURL(this,null, data, "text/html", "utf-8", null);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00ffffff));
    }

    public String getDayWebContent() {
        // The style rule only sets the body text color; the stored fragment is inserted as-is
        // between the body tags, so it must already be valid HTML.
        String dayStyle = "<style type=\"text/css\">body {color:" + dayTextColor + ";}</style>";
        String webContent = "<html><head>" + dayStyle + "</head><body>" + this.webContent + "</body></html>";
        // The viewport tag, which fixes the scale at 1.0 and disables zoom, is prepended before
        // the html element rather than placed inside head.
        webContent = StringBuilderUtil.getBuilder()
                .appendStr("<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></header>")
                .appendStr(webContent).build();
        return webContent;

    }


    public String getNightWebContent() {

        // Built the same way as getDayWebContent, differing only in the text color.
        String nightStyle = "<style type=\"text/css\">body {color:" + nightTextColor + ";}</style>";
        String webContent = "<html><head>" + nightStyle + "</head><body>" + this.webContent + "</body></html>";

        webContent = StringBuilderUtil.getBuilder()
                .appendStr("<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></header>")
                .appendStr(webContent).build();

        return webContent;
    }

    /**
     * Empty, so the colors keep their field defaults even when layout attributes are given.
     */
    private void initColor(Context context, AttributeSet attrs) {
    }
}
