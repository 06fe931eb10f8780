/*
 * Shows an HTML fragment in an AgentWebView, wrapped in a full page whose CSS text and
 * table-border colors match day or night mode. setWebContent stores the fragment, installs the
 * page clients and then loads the page for the mode that QuestionPageExtra.getNightMode() reports.
 * onChangeDayMode and onChangeNightMode reload the whole page from the stored fragment rather than
 * restyling it. Once a page reports its title, a posted task applies the stored question text size
 * through adjustFontSize.
 */
package com.talvivel.ruidaschool.quesbank.night;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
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

/**
 * @desc: 自定义WebView
 */
public class NightAgentWebView extends AgentWebView implements NightModeListener {

    private String dayTextColor = "#505050";
    private String nightTextColor = "#C8C8C8";
    private String dayBackgroundColor = "#F8F8F8";
    private String nightBackgroundColor = "#0A0A0A";
    /**
     * The fragment that both page builders wrap; it is null until setWebContent runs, and Java
     * string concatenation would then put the text "null" into the body.
     */
    private String webContent;

    public NightAgentWebView(Context context) {
        super(context);
    }

    public NightAgentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColor(context, attrs);
    }

    private void initColor(Context context, AttributeSet attrs) {
    }

    public void setWebContent(String mContent) {
        webContent = mContent;
        Log.e("TAG", "setWebContent: mContent = "+mContent );
        // The clients are installed before this method loads anything, so the title callback of
        // the first load already reaches this client.
        setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Posted so the settings change runs on the view's own message queue after the
                // title callback has returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        int size = QuestionPageExtra.getQuestionTextSize();
                        // A stored size of 0 counts as unset: 16 is used and saved, so later pages
                        // read 16 directly.
                        if (size ==0){
                            size = 16;
                            QuestionPageExtra.setQuestionTextSize(size);
                        }
                        adjustFontSize(CommonUtil.sp2px(getContext(),size));
                    }
                });
            }
        });
        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }
        });
        setHorizontalScrollBarEnabled(false);//水平不显示
        setVerticalScrollBarEnabled(false); //垂直不显示
        // 根据用户模式初始化页面模式
        if (QuestionPageExtra.getNightMode()) onChangeNightMode();
        else onChangeDayMode();
    }

    /**
     * Converts a pixel size back to a density-independent value and sets the default font size one
     * point larger. For example, 50 px at density 3.0 gives 16.67, which truncates to 16, so the
     * default font size becomes 17. Nothing happens when getSettings() returns null.
     */
    public void adjustFontSize(int size) {
        float density = AgentWebManager.getDensity(getContext());
        int newSize = (int)(size/density);
        if (getSettings()!=null){
            getSettings().setDefaultFontSize(newSize+1);
        }
    }

    @Override
    public void onChangeDayMode() {
        String dayWebContent = getDayWebContent();
        Log.e("TAG", "onChangeDayMode: "+dayWebContent );
        loadDataWithBaseURL(null, dayWebContent, "text/html", "utf-8", null);
        JSHookAop.loadDataWithBaseURL(this, null, dayWebContent, "text/html", "utf-8", null);
        // Both modes reset the background to the same color_00ffffff resource, so only the CSS
        // colors tell day and night apart.
        setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_00ffffff));//颜色，务必带透明度
    }

    @Override
    public void onChangeNightMode() {
        String nightWebContent = getNightWebContent();
        loadDataWithBaseURL(null, nightWebContent, "text/html", "utf-8", null);
        JSHookAop.loadDataWithBaseURL(this, null, nightWebContent, "text/html", "utf-8", null);
        setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_00ffffff));
    }

    /**
     * Builds the page around webContent with a viewport that fixes the scale at 1.0 and disables
     * user zoom, justified text at 1.6 line height, and collapsed 1px table borders in the day
     * text color. getNightWebContent differs only in using nightTextColor. The assembled string
     * passes through StringBuilderUtil's builder before it is returned.
     */
    public String getDayWebContent() {
        String css = "<style type=\"text/css\">" +
                "body {" +
                "color:" + dayTextColor + ";" +
                "line-height: 1.6;" +
                "text-align: justify;" +
                "}" +
                "table {" +
                "border-collapse:collapse;" +
                "} " +
                "td,th {" +
                "border:1px solid " + dayTextColor + "; " +
                "padding:8px;" +
                "}" +
                "</style>";
        String head = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>"+css+"</head><body>";
        String end = "</body></html>";
        String html = head + webContent + end;
        html = StringBuilderUtil.getBuilder()
                .appendStr(html)
                .build();
        return html;
    }

    public String getNightWebContent() {

        String css = "<style type=\"text/css\">" +
                "body {" +
                "color:" + nightTextColor + ";" +
                "line-height: 1.6;" +
                "text-align: justify;" +
                "}" +
                "table {" +
                "border-collapse:collapse;" +
                "} " +
                "td,th {" +
                "border:1px solid " + nightTextColor + "; " +
                "padding:8px;" +
                "}" +
                "</style>";
        String head = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>"+ css+"</head><body>";
        String end = "</body></html>";
        String html = head + webContent + end;
        html = StringBuilderUtil.getBuilder()
                .appendStr(html)
                .build();
        return html;
    }
}
