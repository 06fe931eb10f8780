/*
 * A WebView that loads a blank local asset page and then drives it entirely through javascript:
 * URLs to show lecture html, highlight a region, set colors and show a loading state. Displaying
 * is a polling handshake: showPaper retries on a main-looper handler until html is set and the
 * asset page has finished, then loadHtml applies text size and background and injects the content.
 * After that, syncPaper sends region ids to the page. The page calls back through the "js" bridge,
 * whose syncPlayer hands region ids to the PlayerSyncListener. Each javascript: call is also
 * passed to JSHookAop.loadUrl right after loadUrl.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.R;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.framework.codec.EscapeUtil;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * 讲义展示基类，此类不做数据源的处理
 */
public class BasePaper extends WebView {
	protected Context context;
	protected PlayerSyncListener paperListener;
	protected TimePointManager timelist;
	protected String html;
	/**
	 * Set by loadHtml just before content injection and cleared by reset; syncPaper does nothing
	 * while it is false.
	 */
	protected boolean ready = false;
	public static final String TAG = "BasePaper";
	protected boolean loading = false;
	/**
	 * Becomes true only when the blank asset page finishes loading, and reset leaves it alone; it
	 * decides whether showPaper loads now or waits, and whether showLoading runs.
	 */
	private boolean pageFinished = false;
	/**
	 * Last region id accepted by syncPaper; it starts empty, so the study record methods in the
	 * subclass do nothing until a sync succeeds.
	 */
	protected String divID = "";

	public boolean isReady() {
		return ready;
	}

	protected void setReady(boolean ready) {
		this.ready = ready;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getDivID() {
		return divID;
	}

	public void setDivID(String divID) {
		this.divID = divID;
	}

	public TimePointManager getTimelist() {
		return timelist;
	}

	public boolean hasTimeList() {
		return timelist != null && !timelist.isEmpty();
	}

	public void setTimelist(TimePointManager timelist) {
		this.timelist = timelist;
	}

	public void setBasePaperListener(PlayerSyncListener paperListener) {
		this.paperListener = paperListener;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	protected void init() {
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true); // 设置支持js执行
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		this.getSettings().setSupportZoom(true);
		// 将js执行的alert由java来执行，即屏蔽alert
		this.setWebChromeClient(new PaperChromeClient());
		this.setWebViewClient(new PaperWebViewClient());
		// The page reaches PaperJsBridge under the global name js; bridge methods run on a WebView
		// background thread, which is why clickOnAndroid posts back to the handler.
		this.addJavascriptInterface(new PaperJsBridge(), "js");
		// Every later javascript: call runs against this blank page, and its finish event is what
		// sets pageFinished.
		loadUrl(URL);
		JSHookAop.loadUrl(this, URL);
		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	/**
	 * Main-looper handler used as a retry timer: message 1 runs loadHtml once after its delay,
	 * message 2 re-enters showPaper.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadHtml();
				break;
			case 2:
				showPaper();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Polls until both conditions hold: with html still empty it re-posts itself every 500 ms;
	 * with html set but the page not finished it schedules loadHtml after 1000 ms. For example,
	 * the page finishing at 200 ms and html arriving at 600 ms gives a load on the third call,
	 * about 1 s in.
	 */
	public void showPaper() {
		if (StringUtil.isNotNull(html)) {
			if (pageFinished) {
				Logger.info(TAG, "拿到讲义数据即将显示");
				loadHtml();
			} else {
                handler.sendEmptyMessageDelayed(1, 1000);
			}
		} else {
            handler.sendEmptyMessageDelayed(2, 500);
		}
	}

	private void loadHtml() {
		// ready goes true before the content is sent, so syncPaper calls made right after this are
		// passed through.
		ready = true;
        // 设置为当前的文字大小
        webSetting();
        // 设置为当前的背景颜色
        setIBackgroundColor(PlayerSettings.getInstance()
                .getBackgroundColor());
        // 显示讲义
        String url = "javascript:setContent('" + EscapeUtil.escape(html) + "')";
        loadUrl(url);
        JSHookAop.loadUrl(this, url);
	}

	public void syncPaper(String divId) {
		// Ids that arrive before ready, and empty ids, are dropped rather than queued, and divID
		// keeps its old value.
		if (isReady() && StringUtil.isNotNull(divId)) {
			divID = divId; // 记录当前讲义区域id
			String url = "javascript:setDIV('" + jsString(divID) + "')";
			loadUrl(url);
            JSHookAop.loadUrl(this, url);
		}
	}

	/**
	 * 显示loading
	 */
	public void showLoading() {
		// Dropped silently, not deferred, until the blank page has finished loading.
		if (pageFinished) {
		    String url = "javascript:showLoading()";
			loadUrl(url);
            JSHookAop.loadUrl(this, url);
		}
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param color
	 *            色值
	 */
	public void setTextColor(String color) {
		String url = "javascript:setTextColor('" + jsString(color) + "')";
        loadUrl(url);
        JSHookAop.loadUrl(this, url);
	}

	public void setIBackgroundColor(String color) {
		String url = "javascript:setBackgroundColor('" + jsString(color) + "')";
		loadUrl(url);
        JSHookAop.loadUrl(this, url);
	}

	/**
	 * 将文本转为js单引号字符串内容，非字母数字字符以\\uXXXX形式表示
	 */
	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '-'
					|| c == '#' || c == '.') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append('\\').append('u').append("0000".substring(hex.length())).append(hex);
			}
		}
		return sb.toString();
	}

	public void setStyleDay() {
		loadUrl("javascript:setStyleDay()");
        JSHookAop.loadUrl(this, "javascript:setStyleDay()");
	}

	public void setStyleNight() {
		loadUrl("javascript:setStyleNight()");
        JSHookAop.loadUrl(this, "javascript:setStyleNight()");
	}

	/**
	 * Reads the stored size index from PlayerSettings and maps it to the WebView's TextSize; any
	 * index other than the five PaperStyle values leaves NORMAL.
	 */
	private void webSetting() {
		WebSettings settings = this.getSettings();
		int textSize = PlayerSettings.getInstance().getTextSize();
		TextSize target = TextSize.NORMAL;
		switch (textSize) {
		case PaperStyle.FONT_SIZE_SMALLEST:
			target = TextSize.SMALLEST;
			break;
		case PaperStyle.FONT_SIZE_SMALLER:
			target = TextSize.SMALLER;
			break;
		case PaperStyle.FONT_SIZE_NORMAL:
			target = TextSize.NORMAL;
			break;
		case PaperStyle.FONT_SIZE_LARGER:
			target = TextSize.LARGER;
			break;
		case PaperStyle.FONT_SIZE_LARGEST:
			target = TextSize.LARGEST;
			break;
		default:
			break;
		}
		settings.setTextSize(target);
	}

	/**
	 * 获得当前字体大小
	 * 
	 * @return 字体大小索引
	 */
	public int getFontSize() {
		// Reverse of setFontSize: maps the current TextSize back to a PaperStyle index, defaulting
		// to 100, the NORMAL index, for any other value.
		TextSize target = this.getSettings().getTextSize();
		int result = 100;
		if (target == TextSize.SMALLEST) {
			result = PaperStyle.FONT_SIZE_SMALLEST;
		} else if (target == TextSize.SMALLER) {
			result = PaperStyle.FONT_SIZE_SMALLER;
		} else if (target == TextSize.NORMAL) {
			result = PaperStyle.FONT_SIZE_NORMAL;
		} else if (target == TextSize.LARGER) {
			result = PaperStyle.FONT_SIZE_LARGER;
		} else if (target == TextSize.LARGEST) {
			result = PaperStyle.FONT_SIZE_LARGEST;
		}
		return result;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param textSize
	 *            字体大小索引
	 */
	public void setFontSize(int textSize) {
		// Changes only the WebView setting and not PlayerSettings, so the next loadHtml reapplies
		// the stored size through webSetting; unknown indexes become NORMAL.
		WebSettings settings = this.getSettings();
		switch (textSize) {
		case PaperStyle.FONT_SIZE_SMALLEST:
			settings.setTextSize(TextSize.SMALLEST);
			break;
		case PaperStyle.FONT_SIZE_SMALLER:
			settings.setTextSize(TextSize.SMALLER);
			break;
		case PaperStyle.FONT_SIZE_NORMAL:
			settings.setTextSize(TextSize.NORMAL);
			break;
		case PaperStyle.FONT_SIZE_LARGER:
			settings.setTextSize(TextSize.LARGER);
			break;
		case PaperStyle.FONT_SIZE_LARGEST:
			settings.setTextSize(TextSize.LARGEST);
			break;
		default:
			settings.setTextSize(TextSize.NORMAL);
			break;
		}
	}

	/**
	 * JS的桥梁,提供一些接口供Js来调用Android的方法
	 */
	class PaperJsBridge {
		@JavascriptInterface
		public void syncPlayer(String divId) {
			if (paperListener != null) {
				paperListener.onSync(divId);
			}
		}

		@JavascriptInterface
		public void clickOnAndroid() {
			// WebView calls must run on the main thread, so the setContent call is posted to the
			// handler instead of made here.
			handler.post(new Runnable() {
				public void run() {
				    String url = "javascript:setContent()";
					loadUrl(url);
                    JSHookAop.loadUrl(BasePaper.this, url);
				}
			});
		}

		@JavascriptInterface
		public String unescape(String html) {
			String res = null;
			try {
				res = EscapeUtil.unescape(html);
			} catch (Exception e) {
				e.printStackTrace();
				res = context.getString(R.string.player_error_paper);
				Logger.error(TAG, res);
			}
			return res;
		}
	}

	/**
	 * Blank local page that hosts the lecture content; PaperWebViewClient compares finished URLs
	 * against it case-insensitively.
	 */
	private static final String URL = "file:///android_asset/blank.html";

	/**
	 * WebView 加载辅助类，辅助类判断网页是否加载完成
	 */
	class PaperWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			/*
			 * webView 加载完成方法
			 */
			if (url.equalsIgnoreCase(URL)) {
				pageFinished = true;
			}
			super.onPageFinished(view, url);
		}
	}

	final class PaperChromeClient extends WebChromeClient {
		/*
		 * 这个方法屏蔽webView中的js Alert
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirming the result and returning true completes the alert without showing any
			// dialog.
			result.confirm();
			return true;
		}
	}

	public BasePaper(Context ctx) {
		super(ctx);
		context = ctx;
		// The shared TimePointManager is attached at construction; release later sets this
		// reference to null.
		timelist = TimePointManager.getInstance();
		init();
	}

	protected void reset() {
		// pageFinished and divID survive a reset, so the blank page already loaded is reused for
		// the next content.
		ready = false;
		loading = false;
		html = "";
	}

	public void release() {
		// Cancels pending requests tagged with TAG and removes every queued retry message, so no
		// delayed loadHtml or showPaper runs afterwards; then it clears the references.
		BaseApplication.getInstance().cancelRequests(TAG);
		timelist = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
		context = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

}
