/*
 * Web page screen that takes a url, a title and a close-button flag from its launching intent. It
 * loads the page through the AgentWebManager instance and exposes a JsBridge object to page
 * scripts as JavaScriptInterface. start writes the three extras that handleIntent reads back, so
 * the key strings must match. The back key and left title button step back through web history and
 * close the screen when none is left; the close button finishes at once. Because web state lives
 * in AgentWebManager, onDestroy releases it there.
 */
package com.talvivel.ruidaschool.common.mvp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.framework.util.NetworkUtil;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.presenter.HomePresenter;
import com.talvivel.ruidaschool.app.view.CommonView;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;
import com.talvivel.ruidaschool.mine.activity.CustomerServiceActivity;

public class CommonJsWebViewActivity extends BaseMvpActivity implements CommonView {

    /**
     * Static, so the bridge holds no reference to the activity. openService is the only method
     * page scripts can call on it, and it opens the customer service screen with an
     * application-level context.
     */
    public static class JsBridge{
        @JavascriptInterface
        public void openService(){
            CustomerServiceActivity.start(ModelApplication.appContext);
        }
    }

    private String url;
    private boolean showClose;
    private CommonTitleView webTitleView;
    private String titleName;

    @Override
    protected Presenter createPresenter() {
        return createWebPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (getIntent() != null) {
            // Reads from getIntent() rather than the intent parameter. Missing extras leave url
            // and titleName null and showClose false.
            url = getIntent().getStringExtra("url");
            showClose = getIntent().getBooleanExtra("isShowClose", false);
            titleName = getIntent().getStringExtra("titleName");
        }
    }

    @Override
    protected void initViews() {
        // Relies on createTitleView having already set webTitleView before initViews runs.
        if(showClose){
            webTitleView.getCloseView().setVisibility(View.VISIBLE);
        }
        webTitleView.setTitle(titleName);
        LinearLayout webContainer = findViewById(R.id.common_webView_RootView);
        // Offline, no page is loaded, and the error overlay shows a connect-to-network message
        // with its retry button visible.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if(TextUtils.isEmpty(url)){
                // A null or empty url falls back to a fixed default page.
                url = "http://www.edu-site.example/acthtml/a.html";
            }
            // A title view is passed only when no titleName was given, otherwise null. The bridge
            // is registered on the object returned by the load call.
            AgentWebManager.getInstance().loadWithTitle(this,webContainer,url,TextUtils.isEmpty(titleName) ? webTitleView.getTitle_text() : null).getJsInterfaceHolder().addJavaObject("JavaScriptInterface", new JsBridge());
        } else {
            errorView.setErrText( "请连接网络");
            errorView.showRetryBtn(true);
            errorView.showView();
        }
    }

    @Override
    protected void initData() {
        // The left button acts like the back key: go back in web history if possible, otherwise
        // close.
        webTitleView.getLeftImageView().setOnClickListener(v -> {
            if (!goBackOrFinish()) {
                finish();
            }
        });

        webTitleView.getCloseView().setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_webview_layout;
    }

    /**
     * showMessage, showLoading and hideLoading are empty, so these presenter callbacks have no
     * visible effect on this screen.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public StatusView createTitleView() {
        webTitleView = new CommonTitleView(this);
        return webTitleView;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }



    /**
     * Protected factory behind createPresenter, so a subclass can supply a different
     * HomePresenter.
     */
    protected HomePresenter createWebPresenter() {
        return new HomePresenter();
    }

    public static void start(Context context, String url, String titleName,boolean isShowClose) {
        Intent intent = new Intent(context, CommonJsWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowClose",isShowClose);
        intent.putExtra("titleName",titleName);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AgentWebManager state after the base teardown has run.
        AgentWebManager.getInstance().destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown. It is consumed when web history moved back;
        // otherwise the activity has already been finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return goBackOrFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the page went back in history. Returns false after finishing the activity,
     * either because no AgentWeb exists or because back() reported nothing to go back to.
     */
    private boolean goBackOrFinish() {
        if(AgentWebManager.getInstance().agentWeb == null){
            finish();
            return false;
        }
        boolean forward = AgentWebManager.getInstance().agentWeb.back();
        if (forward) {
            return true;
        } else {
            finish();
            return false;
        }
    }
}
