/*
 * Fragment that shows a web page. onCreateView inflates a layout holding a WebView, an
 * indeterminate progress bar and an error panel; a subclass then calls initWebSettings to
 * configure the WebView, run its own setupWebView and load getUrl(). While a page loads, the
 * progress bar replaces the WebView, and without a network connection the error panel is shown
 * with a retry button. Every link followed inside the page is handed to handleUrl instead of being
 * loaded by the WebView. It extends the platform android.app.Fragment, not the androidx Fragment
 * used by BaseFragment.
 */
package com.obdera.baseui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.baseui.ResourceIds;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public abstract class BaseWebFragment extends Fragment {

	// These views are assigned in onCreateView, so initWebSettings and the visibility methods need
	// the view to have been created.
	protected WebView webView;
	protected ProgressBar progressBar;
	private LinearLayout errorLayout;
	private TextView errorMsg, errorRetry;

	@Override
	public void onResume() {
		super.onResume();
		FragmentTrackHelper.trackFragmentResume(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the container's default layout params apply when the
		// fragment is attached.
		View view = View.inflate(getActivity(),
				ResourceIds.Layout.fragment_baseweb_layout, null);
		progressBar = (ProgressBar) view
				.findViewById(ResourceIds.Id.web_progressBar);
		progressBar.setIndeterminate(true); // 设置不明确的进度
		errorLayout = (LinearLayout) view
				.findViewById(ResourceIds.Id.web_error_layout);
		errorMsg = (TextView) view
				.findViewById(ResourceIds.Id.web_error_msg);
		errorRetry = (TextView) view.findViewById(ResourceIds.Id.web_error_retry);
		webView = (WebView) view.findViewById(ResourceIds.Id.base_web_wenView);
		return view;

	}

	// Order matters. The WebViewClient is set before setupWebView, so a subclass can replace it
	// there, but the chrome client set afterwards replaces any the subclass sets. loadPage runs
	// last, once everything is configured.
	protected void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setSaveFormData(false);// 设置webview不保存表单数据
		webSettings.setSavePassword(false);// 设置webview不保存密码

		webSettings.setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// LOAD_NO_CACHE sends each load, including retries, to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebViewClient(webViewClient);

		setupWebView();

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only progress 100 shows the page. Any lower value, such as 40, shows the
				// progress bar and hides the WebView, so the page stays hidden on each reload
				// until it finishes.
				if (progress == 100) {
					webView.setVisibility(View.VISIBLE);
					showLoading(false);
				} else {
					showLoading(true);
					webView.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, progress);
			}
		});

		loadPage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Returning true tells the WebView the URL was handled, so it does not load it itself. A
	// subclass that wants to navigate must load the URL in handleUrl.
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			handleUrl(view, url);
			return true;
		}
	};

	private void loadPage() {
		// Checked before every load, including loads started by the retry button.
		boolean networkConnected = NetworkUtil.isConnected(getActivity());
		if (networkConnected) {
			Logger.log("request", "H5 - 链接" +getUrl());
			String url = getUrl();
			webView.loadUrl(url);
			JSHookAop.loadUrl(webView, url);
		} else {
			showError();
		}
	}

	// The progress bar and the WebView are always set to opposite visibility.
	private void showLoading(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
	}

	// errorMsg is set in onCreateView, so this works only after the view is created.
	public void setErrorMessage(String msg) {
		errorMsg.setText(msg);
	}

	private void showError() {
		webView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		// Each showError replaces the previous listener. A click hides the panel and calls
		// loadPage, which shows the panel again if still offline.
		errorRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorLayout.setVisibility(View.GONE);
				loadPage();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * 设置WebView
	 */
	public abstract void setupWebView();

	/**
	 * 返回Url
	 */
	public abstract String getUrl();

	/**
	 * 处理WebView 重定向
	 *
	 * @param view
	 *            webView
	 * @param url
	 *            url
	 */
	public abstract void handleUrl(WebView view, String url);

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		FragmentTrackHelper.trackFragmentPause(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
