/*
 * News article web screen that loads a url from its intent through AgentWebManager and adds a
 * share button to the title bar. The share button passes the loaded url, the article name and the
 * web container to ShareHelper. The intent carries url, title, article name and a close-button
 * flag, written by start and read by handleIntent. Back navigation walks web history before
 * finishing, and onDestroy releases the AgentWebManager state. Its presenter is a
 * ModelBoundPresenter.
 */
package com.talvivel.ruidaschool.common.mvp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.framework.util.NetworkUtil;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.presenter.ModelBoundPresenter;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.app.view.CommonView;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;

public class HotNewsWebViewActivity extends BaseMvpActivity implements CommonView {

    private String url,titleName,newsName;
    private boolean showClose;
    private CommonTitleView webTitleView;
    /**
     * Kept as a field because the share handler in initData passes it to the share dialog.
     */
    private LinearLayout webContainer;

    @Override
    protected Presenter createPresenter() {
        return createWebPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (getIntent() != null) {
            // Read from getIntent(); any missing string extra stays null, and showClose defaults
            // to false.
            url = getIntent().getStringExtra("url");
            showClose = getIntent().getBooleanExtra("isShowClose", false);
            titleName = getIntent().getStringExtra("titleName");
            newsName  = getIntent().getStringExtra("newsName");
        }
    }

    @Override
    protected void initViews() {
        if(showClose){
            webTitleView.getCloseView().setVisibility(View.VISIBLE);
        }
        webTitleView.setTitle(titleName);
        // The right icon is always visible on this screen and serves as the share trigger wired in
        // initData.
        webTitleView.getRightIv().setVisibility(View.VISIBLE);

        webContainer = findViewById(R.id.common_webView_RootView);
        // Offline, no page is loaded and the error overlay shows a connect message with the retry
        // button.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // A null or empty url is replaced by a fixed fallback address, which the share button
            // then also uses.
            if(TextUtils.isEmpty(url)){
                url = "http://www.edu-site.example/acthtml/a.html";
            }
            // The title view is passed only when titleName is empty; otherwise null is passed.
            AgentWebManager.getInstance().loadWithTitle(this,webContainer,url,TextUtils.isEmpty(titleName) ? webTitleView.getTitle_text() : null);
        } else {
            errorView.setErrText( "请连接网络");
            errorView.showRetryBtn(true);
            errorView.showView();
        }
    }

    @Override
    protected void initData() {
        webTitleView.getLeftImageView().setOnClickListener(v -> {
            if (!goBackOrFinish()) {
                finish();
            }
        });

        webTitleView.getCloseView().setOnClickListener(v -> {
            finish();
        });

        // Shares the current url field value. newsName fills two argument positions, and the last
        // two arguments are empty strings.
        webTitleView.getRightIv().setOnClickListener(v -> {
            ShareHelper.getInstance().requestShareDialog(this,webContainer,url,newsName,newsName,"","");
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_webview_layout;
    }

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
     * Factory behind createPresenter; a subclass can return a different ModelBoundPresenter.
     */
    protected ModelBoundPresenter createWebPresenter() {
        return new ModelBoundPresenter();
    }

    /**
     * Writes the four extras that handleIntent reads; the key strings must stay in step.
     */
    public static void start(Context context, String url, String titleName,String newsName,boolean isShowClose) {
        Intent intent = new Intent(context, HotNewsWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowClose",isShowClose);
        intent.putExtra("titleName",titleName);
        intent.putExtra("newsName",newsName);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AgentWebManager state after the base teardown.
        AgentWebManager.getInstance().destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always handled here and never passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return goBackOrFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean goBackOrFinish() {
        // 无网络时页面未加载，agentWeb 可能为空
        if(AgentWebManager.getInstance().agentWeb == null){
            finish();
            return false;
        }
        // true means the page stepped back in its history; false means there was nothing to go
        // back to, so the screen closes.
        boolean forward = AgentWebManager.getInstance().agentWeb.back();
        if (forward) {
            return true;
        } else {
            finish();
            return false;
        }
    }
}
