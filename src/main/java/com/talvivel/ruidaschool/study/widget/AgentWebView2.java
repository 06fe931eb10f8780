/*
 * A nested-scrolling web view that shows an HTML fragment wrapped in a generated page, styled for
 * day or night, and that decides which touch gestures its parent may take. setWebContent stores
 * the fragment, installs the clients and loads the page in the mode read from QuestionPageExtra.
 * onChangeDayMode and onChangeNightMode rebuild the page from that stored fragment, so they depend
 * on setWebContent having been called first. When a title arrives, the saved question text size is
 * applied as the default font size. During a gesture the parent is blocked on down, released for
 * mostly horizontal moves until a vertical move is seen, and released again on up or cancel.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.just.agentweb.NestedScrollAgentWebView;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightModeListener;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class AgentWebView2 extends NestedScrollAgentWebView implements NightModeListener {

    /**
     * Start point of the current gesture, recorded on ACTION_DOWN and truncated to whole pixels.
     */
    private int touchStartX = 0;
    private int touchStartY = 0;
    /**
     * Set by the first move that is not strictly more horizontal than vertical, and cleared only
     * on up or cancel, so from then on a horizontal move no longer releases the parent.
     */
    private boolean isInterceptingTouch = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // getAction() is not masked here, so secondary-pointer actions match no case and only
        // reach super.
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) ev.getX();
                touchStartY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) ev.getX();
                int offsetY = (int) ev.getY();
                // Example: a move of dx=30, dy=10 counts as horizontal and lets the parent
                // intercept; dx=10, dy=10 counts as vertical, because a tie fails the strict
                // comparison.
                if (Math.abs(offsetX - touchStartX) > Math.abs(offsetY - touchStartY)) {
                    if (!isInterceptingTouch) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    isInterceptingTouch = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                isInterceptingTouch = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                isInterceptingTouch = false;
                break;
        }
        // The event always goes on to the web view, whichever way the parent was told to behave.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * These colors are written into the generated CSS; the text color is also used for table cell
     * borders.
     */
    private String dayTextColor = "#505050";
    private String nightTextColor = "#C8C8C8";
    private String dayBackgroundColor = "#F8F8F8";
    private String nightBackgroundColor = "#0A0A0A";

    public AgentWebView2(Context context) {
        super(context);
    }

    public AgentWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inserted as raw markup into the page body.
     */
    private String webContent;

    public void setWebContent(String webContent) {
        this.webContent = webContent;
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Posted so the size change runs on the view's message queue after this callback
                // returns.
                AgentWebView2.this.post(new Runnable() {
                    @Override
                    public void run() {
                        int questionTextSize = QuestionPageExtra.getQuestionTextSize();
                        // Zero means no size was saved yet; the default of 16 is also stored so
                        // later reads match.
                        if (questionTextSize == 0) {
                            questionTextSize = 16;
                            QuestionPageExtra.setQuestionTextSize(16);
                        }
                        // The sp value is turned into pixels here, and adjustFontSize then divides
                        // by density.
                        adjustFontSize(CommonUtil.sp2px(getContext(), questionTextSize));
                    }
                });
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // The first load happens here, in the mode currently saved.
        if (QuestionPageExtra.getNightMode()) {
            onChangeNightMode();
        } else {
            onChangeDayMode();
        }
    }

    /**
     * Example: if sp2px returns 32 px and the density is 2.0, realSystemSize is 16 and the default
     * font size becomes 17; the cast truncates any fraction.
     */
    public void adjustFontSize(int pixelSize) {
        // pixel size divided by screen density, then one step larger
        int realSystemSize = (int) (pixelSize / AgentWebManager.getDensity(getContext()));
        if (getSettings() != null) {
            getSettings().setDefaultFontSize(realSystemSize + 1);
        }

    }

    @Override
    public void onChangeDayMode() {
        String dayWebContent = getDayWebContent();
        // A null base URL is passed, and the page is given as UTF-8 HTML.
        loadDataWithBaseURL(null, dayWebContent, "text/html", "utf-8", null);
        JSHookAop.loadDataWithBaseURL(this, null,
                dayWebContent, "text/html", "utf-8", null);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00ffffff));
    }

    @Override
    public void onChangeNightMode() {
        String nightWebContent = getNightWebContent();
        loadDataWithBaseURL(null, nightWebContent, "text/html", "utf-8", null);
        JSHookAop.loadDataWithBaseURL(this, null,
                nightWebContent, "text/html", "utf-8", null);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00ffffff));
    }

    /**
     * Builds a full document around webContent, with the zoom-locked viewport, day text color,
     * justified wrapping text and bordered tables.
     */
    public String getDayWebContent() {
        String dayHtml = StringBuilderUtil.getBuilder()
                .appendStr("<html>")
                .appendStr("<head><meta name='viewport' content='width=device-width, initial-scale=1.0, " +
                        "maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>")
                .appendStr("<style type=\"text/css\">")
                .appendStr("body {" + "color:" + dayTextColor + ";" +
                        "line-height: 1.6;" +
                        "white-space: pre;" +
                        "white-space: normal;" +
                        "word-wrap: break-word;" +
                        "text-align: justify;}")
                .appendStr("table {border-collapse:collapse;} ")
                .appendStr("td,th {" + "border:1px solid " + dayTextColor + ";" +
                        " padding:8px;}")
                .appendStr("</style></head>")
                .appendStr("<body>")
                .appendStr(webContent)
                .appendStr("</body>")
                .appendStr("</html>")
                .build();
        return dayHtml;
    }

    public String getNightWebContent() {
        // Same as the day page but with the night text color and an added 2em first-line indent on
        // paragraphs.
        String nightHtml = StringBuilderUtil.getBuilder()
                .appendStr("<html>")
                .appendStr("<head><meta name='viewport' content='width=device-width, initial-scale=1.0, " +
                        "maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>")
                .appendStr("<style type=\"text/css\">")
                .appendStr("p{text-indent: 2em;}")
                .appendStr("body {" + "color:" + nightTextColor + ";" +
                        "line-height: 1.6;" +
                        "white-space: pre;" +
                        "white-space: normal;" +
                        "word-wrap: break-word;" +
                        "text-align: justify;}")
                .appendStr("table {border-collapse:collapse;} ")
                .appendStr("td,th {" + "border:1px solid " + nightTextColor + ";" +
                        " padding:8px;}")
                .appendStr("</style></head>")
                .appendStr("<body>")
                .appendStr(webContent)
                .appendStr("</body>")
                .appendStr("</html>")
                .build();
        return nightHtml;
    }
}
