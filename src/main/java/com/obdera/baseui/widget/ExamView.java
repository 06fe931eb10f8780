package com.obdera.baseui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.baseui.picture.ImagePopup;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.baseui.picture.imagewidget.model.ImageViewParams;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.codec.EscapeUtil;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.deviceinfo.StorageUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 试题页的文本显示工具类
 * 
 */
public class ExamView extends WebView
{	
	/**
	 * loadContent and loadParent call setContent and setParent on whatever page is loaded here or
	 * through setBackgroundUrl.
	 */
	public static final String DEFAULT_URL = "file:///android_asset/BaseUI_ExamView.html";
    // 背景页面的Url
	private String backgroundUrl;

	private JsBridge jsBridge;

	private String imageDirectory;

	private Context context;
	
	private TouchStateListener touchListener;
	
	/**
	 * Retry loop for content pushed before the page is ready: what 1 goes back to loadContent and
	 * what 2 to loadParent, with the content string in obj. A Handler built with no arguments uses
	 * the looper of the thread that creates the view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				loadContent((String) msg.obj);
				break;
			case 2:
				loadParent((String) msg.obj);
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Set true in onPageFinished and reset to false by setBackgroundUrl, so content waits for the
	 * new page rather than going to the old one.
	 */
	private boolean pageLoaded = false;

	public ExamView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public ExamView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	public ExamView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void init() {
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		// 滚动条覆盖在内容区域内
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		setWebViewClient(new PageWebViewClient());
		setWebChromeClient(new ExamWebChromeClient());
		
		// 注册供JS调用的接口
		jsBridge = new JsBridge();
		// Page scripts reach the bridge as window.demo. The script in addImageClickListener depends
		// on this exact name.
		addJavascriptInterface(jsBridge, "demo");
		
		if (backgroundUrl != null) {
			loadUrl(backgroundUrl);
			JSHookAop.loadUrl(this, backgroundUrl);
		} else {
			loadUrl(DEFAULT_URL);
			JSHookAop.loadUrl(this, DEFAULT_URL);
		}
		// A missing or empty imagepath property, or an exception while reading the config, falls
		// back to "Android", giving a directory such as <external storage>/Android.
		String imagePath = "";
		try {
			Properties properties = AppConfig.getInstance().getProperties();
			imagePath = properties.getProperty("imagepath");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(imagePath)) {
			imagePath = "Android";
		}
		imageDirectory = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + imagePath;
	}
	
	
	class PageWebViewClient extends WebViewClient
	{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			WebSettings webSettings = view.getSettings();
			webSettings.setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			pageLoaded = true;
		};
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			Logger.d("ExamView", "thread:"+Thread.currentThread());
			Logger.d("ExamView", "ExamView---image------url:" + url);
			if (url.contains("http://")) {
				final String fileName =  imageDirectory + "/"
						+ HashUtils.hash(url) + ".gif";
				File file = new File(fileName);
				if (file.isFile()) {
					url = "file://" + fileName;
				} else {
					if (NetworkUtil.isNetworkAvailable(context)) {
						if (StorageUtils.isExternalStorageAvailable()) {
							final String imageUrl = url;
							new Thread(new Runnable() {
								public void run() {
									FileUtil.download(imageUrl, fileName);
								}
							}).start();
						}
					} 
				} 
				Logger.d("ExamView", "ExamView---image------url:" + url);
			} 
			super.onLoadResource(view, url);
		}
	}
	
	final class ExamWebChromeClient extends WebChromeClient
	{

		/**
		 * Confirms every alert at once and returns true, so the page's alert() shows no dialog and
		 * does not block.
		 */
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result)
		{
			result.confirm();
			return true;
		}
	}

	final class JsBridge{
		@JavascriptInterface
		public void clickOnAndroid()
		{ // 被JS调用的方法必须加入@JavascriptInterface注解

			// Calls setContent with no argument, unlike loadContent, which passes the escaped
			// text.
			ExamView.this.handler.post(new Runnable()
			{
				public void run()
				{
					loadUrl("javascript:setContent()");
					JSHookAop.loadUrl(ExamView.this, "javascript:setContent()");
				}
			});

		}

		
		/**
		 * Returns "" when EscapeUtil.unescape throws, so script callers always get a string back.
		 */
		@JavascriptInterface
		public String unescape(String unString) {
			try {
				return EscapeUtil.unescape(unString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";

		}
		@JavascriptInterface
		public void openImage(String url) {
			System.out.println(url);
			if (url.contains("http://")) {
				String fileName =  imageDirectory + "/"
						+ HashUtils.hash(url) + ".gif";
				File file = new File(fileName);
				if (file.isFile()) {
					url = fileName;
				} 
			}
			boolean isLocal = false;//是否是本地路径
			int index=0;//要显示的图片位置
			// The popup gets a one-item list with index 0, plus the view's on-screen position and
			// size in locs.
			ArrayList<String> listimage = new ArrayList<String>();
			listimage.add(url);
			int []location = new int[2];
			ExamView.this.getLocationOnScreen(location);
			ImageLocation locs = new ImageLocation();//控件在屏幕的位置
			locs.locX = location[0];
			locs.locY = location[1];
			locs.width = ExamView.this.getWidth();
			locs.height = ExamView.this.getHeight();
		    final ImageViewParams imageViewParams = new ImageViewParams();
		    imageViewParams.imagePaths = listimage;
		    imageViewParams.index = index;
		    imageViewParams.isLocal = isLocal;
		    imageViewParams.locs = locs;
			ExamView.this.handler.post(new Runnable()
			{
				public void run()
				{
					// The cast requires the view to have been created with an Activity context;
					// any other context throws ClassCastException here.
					final ImagePopup imagePopup = new ImagePopup(context, imageViewParams);
					imagePopup.showAtLocation(
							((Activity)context).getWindow().getDecorView() ,
							Gravity.CENTER,
							0, 0);
				}
			});
		        
		}
	}

	public void setBackgroundUrl(String backgroundUrl)
	{
		this.backgroundUrl = backgroundUrl;
		// A null URL is stored but loads nothing and leaves pageLoaded as it was.
		if (backgroundUrl != null) {
			pageLoaded = false;
			loadUrl(backgroundUrl);
			JSHookAop.loadUrl(this, backgroundUrl);
		}
	}
	
	/**
	 * The text is escaped by EscapeUtil and wrapped in single quotes inside a javascript: URL. If
	 * the page is not loaded yet, the same call is retried every 100 ms with no limit on the
	 * number of tries.
	 */
	public void loadContent(final String content) {
		if (pageLoaded) {
			String url = "javascript:setContent('" + EscapeUtil.escape(content) + "')";
			loadUrl(url);
			JSHookAop.loadUrl(this, url);
			addImageClickListener();
		} else {
			Message msg = handler.obtainMessage(1, content);
			handler.sendMessageDelayed(msg, 100);
		}
	}
	
	public void clearContent() {
		clearHistory();
		loadUrl("");
		JSHookAop.loadUrl(this, "");
	}
	
	public void loadParent(final String content) {
		if (pageLoaded) {
			String url = "javascript:setParent('" + EscapeUtil.escape(content) + "')";
			loadUrl(url);
			JSHookAop.loadUrl(this, url);
			addImageClickListener();
		} else {
			Message msg = handler.obtainMessage(2, content);
			handler.sendMessageDelayed(msg, 100);
		}
	}
	
	/**
	 * Runs after every content push so that newly inserted images get handlers too. Assigning
	 * onclick replaces any earlier handler, so repeated runs do not stack calls.
	 */
	private void addImageClickListener() {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		String script = "javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++) " + " {" + "    objs[i].onclick=function() "
				+ "     {" + "          window.demo.openImage(this.src);" + "      }"
				+ "  }" + "})()";
		this.loadUrl(script);
		JSHookAop.loadUrl(this, script);
	}
	
	/**
	 * Only exact ACTION_DOWN and ACTION_UP codes are matched. The same callbacks also fire from
	 * onTouchEvent, so one gesture may notify the listener twice.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if(null != touchListener) {
				touchListener.onTouchDown();
			}
			break;
		case MotionEvent.ACTION_UP:
			if(null != touchListener) {
				touchListener.onTouchUp();
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if(null != touchListener) {
				touchListener.onTouchDown();
			}
			break;
		case MotionEvent.ACTION_UP:
			if(null != touchListener) {
				touchListener.onTouchUp();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Receives the down and up callbacks from onInterceptTouchEvent and onTouchEvent; set it with
	 * setOnExamViewTouchEvent, and a null listener disables the callbacks.
	 */
	public interface TouchStateListener {
		void onTouchUp();
		void onTouchDown();
	}
	
	public void setOnExamViewTouchEvent(TouchStateListener l) {
		this.touchListener = l;
	}
}
