/*
 * Base Activity that puts every subclass layout inside activity_base, runs a fixed start-up
 * sequence and tracks how long each screen is shown. In onCreate it registers the activity with
 * the application's activity manager, loads the shared Properties, then calls initData, initView,
 * initListener, initPresenter and initEvent in that order. setContentView places the title bar in
 * the title container and stacks the content, error view and loading view in the content
 * container; showLoading and showError switch between the last two. onResume stamps startTime, and
 * onPause adds the elapsed seconds to the total kept in AppPrefs.
 */
package com.obdera.baseui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.share.ShareResultHandler;
import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.ActivityUtil;
import com.obdera.framework.config.AppConfig;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.startup.prefs.AppPrefs;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

/**
 * 所有Activity基类
 */

public abstract class BaseActivity extends Activity {

    /** 所有标题栏容器 */
    private FrameLayout titleContainer;
    /** 真正内容容器 */
    private FrameLayout contentContainer;
    /** 界面标志 */
    protected String tag = "BaseActivity";
    /**
     * Self reference set in onCreate and cleared to null in onDestroy; MobclickAgent and the toast
     * helpers use it as their Context.
     */
    protected BaseActivity activity;
    /** 配置文件 */
    protected Properties properties;
    /** 标题栏 */
    protected StatusView titleBar;
    /** 发现错误 */
    protected ErrorView2 errorView;
    /** 加载框 */
    protected LoadingView loadingView;
    /** 开始时间 */
    protected long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化变量
        tag = this.getClass().getName();
        activity = this;

        // shouldInit returns true unless a subclass overrides it, so ActivityUtil.setup runs by
        // default.
        if (shouldInit()) {
            ActivityUtil.setup(this);
        }

        ((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
        // 读取配置文件参数
        properties = AppConfig.getInstance().getProperties();

        // 以下方法按照顺序执行
        initData();
        // If a subclass calls setContentView from initView, the title, error and loading views
        // exist only from that point on, so initData still sees them as null.
        initView();
        initListener();
        initPresenter();
        initEvent();

        Logger.info(tag, "创建");
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested layout is not used as the window content; activity_base is, and
        // layoutResID is inflated into its base_content container by setupViews.
        super.setContentView(R.layout.activity_base);

        // 获取对应容器
        this.titleContainer = this.findViewById(R.id.base_title);
        this.contentContainer = this.findViewById(R.id.base_content);

        setupViews(layoutResID);
    }

    /** 设置视图 */
    protected void setupViews(int layoutResID) {
        // 实例化各个组件
        this.titleBar = this.createTitleBar();
        this.errorView = this.createErrorView();
        this.loadingView = this.createLoadingView();

        // 加载标题栏
        if (this.titleBar != null) {
            this.titleContainer.addView(this.titleBar.get_view());
        }
        // 加载主内容
        View child = this.getLayoutInflater().inflate(layoutResID, null);
        // FrameLayout draws later children on top, so the order content, error, loading leaves the
        // loading view above the error view and both above the content.
        this.contentContainer.addView(child);
        // 加载错误
        if (this.errorView != null) {
            // Hidden before being added, so the screen first shows only the content; a null from a
            // create hook simply skips that view.
            this.errorView.hideView();
            this.contentContainer.addView(this.errorView.get_view());
        }
        // 加载等待框
        if (this.loadingView != null) {
            this.loadingView.hideView();
            this.contentContainer.addView(this.loadingView.get_view());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "重新显示");
        MobclickAgent.onResume(activity);

        // 开始记录
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        MobclickAgent.onPause(activity);
        // startTime is set in onResume, so the span measured is the time the screen was resumed.
        // For example, 65,400 ms shown gives 65 seconds (integer division drops the remainder),
        // and a stored total of 100 becomes 165.
        long prev = AppPrefs.getInstance().getUseTime();

        // 结束记录
        long use = (System.currentTimeMillis() - startTime) / 1000;
        AppPrefs.getInstance().setUseTime((prev + use));
        Logger.info(tag, "界面显示时长：" + String.valueOf(use) + "秒");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before releaseResources runs, so subclass cleanup code sees activity as null.
        activity = null;
        releaseResources();
        ((BaseApplication) getApplication()).getActivityManager().finishActivity(this);
        Logger.info(tag, "销毁");
    }

    /**
     * Override and return false to skip ActivityUtil.setup in onCreate.
     */
    public boolean shouldInit() {
        return true;
    }

    /** 初始化数据 */
    protected abstract void initData();

    /** 实例化标题栏 */
    public abstract StatusView createTitleBar();

    /** 实例化错误页 */
    public abstract ErrorView2 createErrorView();

    /** 实例化等待框 */
    public abstract LoadingView createLoadingView();

    /** 初始化视图UI */
    protected abstract void initView();

    /** 初始化监听 */
    protected abstract void initListener();

    /** 初始化presenter */
    protected abstract void initPresenter();

    /** 初始化注册事件处理 */
    protected abstract void initEvent();

    /** 释放资源 */
    protected abstract void releaseResources();

    /**
     * Also hides the error view, so after this call only the loading view is shown on top of the
     * content.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.showView();
        }
        if (errorView != null) {
            errorView.hideView();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideView();
        }
    }

    /**
     * Reverse of showLoading: hides the loading view before showing the error view.
     */
    public void showError() {
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (errorView != null) {
            errorView.showView();
        }
    }

    public void hideError() {
        if (errorView != null) {
            errorView.hideView();
        }
    }

    protected void showToast(int stringId) {
        ShortToast.show(activity, stringId);
    }

    protected void showToast(String message) {
        ShortToast.show((Context) activity, (CharSequence) message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to ShareResultHandler, so a subclass that overrides this
        // must call super to keep share results arriving.
        ShareResultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each intent delivered to an already running instance is also passed to
        // PushAutoTrackHelper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
