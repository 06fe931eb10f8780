/*
 * Base activity that wraps every subclass layout in a shared frame and runs a fixed start-up
 * sequence. The frame holds a title bar plus content, error and loading layers. onCreate first
 * builds the three status views through the create hooks, then calls initParams, initViews,
 * initListeners, initData, initLayout and onViewsReady in that order, so any of those steps may
 * call setContentView and find the status views ready. The show and hide methods switch the error
 * and loading layers, and each one tolerates a null view. Lifecycle callbacks log, report resume
 * and pause to the Umeng agent, and add the page's visible time to a stored counter.
 */
package com.obdera.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdera.baseui.ResourceIds;
import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.result.ActivityResultDispatcher;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.StatusBarUtil;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.startup.prefs.AppPrefs;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseViewFragmentActivity extends FragmentActivity {

    /**
     * Replaced in onCreate by the runtime class name, so the log lines from onResume, onPause and
     * onDestroy name the concrete subclass.
     */
    protected String tag = "BaseViewFragmentActivity";
    protected Context context;
    protected StatusView titleView;
    protected LoadingView loadingView;
    protected ErrorView2 errorView;
    private FrameLayout titleLayout, contentLayout;
    protected long pageStartTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (isStatusBarEnabled()) {
            StatusBarUtil.applyStatusBar(this);
        }
        // A create hook may return null to leave that layer out; every later use checks for null.
        titleView = createTitleView();
        loadingView = createLoadingView();
        errorView = createErrorView();
        initParams();
        tag = getClass().getName();
        initViews();
        initListeners();
        initData();
        initLayout();
        onViewsReady();
    }

    /**
     * 返回true时在onCreate中设置状态栏
     */
    public boolean isStatusBarEnabled() {
        return true;
    }


    @Override
    public void setContentView(int layoutResId) {
        // The given layout id is not installed directly: the base layout is set, and the subclass
        // layout is inflated into its content frame, so findViewById still finds views from both.
        super.setContentView(ResourceIds.Layout.base_activity_layout);
        titleLayout = (FrameLayout) findViewById(ResourceIds.Id.base_title);
        contentLayout = (FrameLayout) findViewById(ResourceIds.Id.base_content);
        if (titleView != null) {
            titleLayout.addView(titleView.get_view());
        }
        // 内容
        View view = getLayoutInflater().inflate(layoutResId, null);
        contentLayout.addView(view);
        // 错误状态
        if (errorView != null) {
            contentLayout.addView(errorView.get_view());
            errorView.hideView();
        }
        // 加载状态
        if (loadingView != null) {
            contentLayout.addView(loadingView.get_view());
            loadingView.hideView();
        }
    }

    /**
     * 显示加载动画.
     */
    public void showLoadingView() {
        // Showing loading hides the error layer, and showErrorView does the reverse, so these
        // methods never leave both shown.
        if (loadingView != null) {
            loadingView.showView();
        }
        if (errorView != null) {
            errorView.hideView();
        }
    }

    /**
     * 隐藏加载动画.
     */
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hideView();
        }
    }

    /**
     * 显示错误.
     */
    public void showErrorView() {
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (errorView != null) {
            errorView.showView();
        }
    }

    /**
     * 隐藏错误.
     */
    public void hideErrorView() {
        if (errorView != null) {
            errorView.hideView();
        }
    }

    /**
     * Toast消息提示
     *
     * @param string 提示信息
     */
    protected void showToast(final int string) {
        ShortToast.showToast(BaseApplication.appContext, string);
    }

    /**
     * Toast消息提示
     *
     * @param string 提示信息
     */
    protected void showToast(final String string) {
        // The cast picks the CharSequence overload of ShortToast.showToast; the int overload above
        // takes a string resource id.
        ShortToast.showToast(BaseApplication.appContext, (CharSequence) string);
    }

    /**
     * 初始化参数.
     */
    protected abstract void initParams();

    /**
     * 初始化view
     */
    protected abstract void initViews();

    protected abstract StatusView createTitleView();

    protected abstract LoadingView createLoadingView();

    protected abstract ErrorView2 createErrorView();

    /**
     * 添加点击监听事件
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化布局视图
     */
    protected abstract void initLayout();

    /**
     * 视图加载完成
     */
    protected abstract void onViewsReady();

    /**
     * 释放资源
     */
    protected abstract void releaseResources();

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "重新显示");
        MobclickAgent.onResume(context);
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        MobclickAgent.onPause(context);
        long appStartTime = AppPrefs.getInstance().getAppStartTime();
        long pageEndTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds: resumed at 10,000 ms and paused at 12,900
        // ms gives 2, and a visit under one second adds 0. The sum keeps growing across every page
        // and every pause.
        long spendtime = (pageEndTime - pageStartTime) / 1000;
        AppPrefs.getInstance().setAppStartTime(appStartTime + spendtime);
        Logger.info(tag, "界面显示时长：" + String.valueOf(spendtime) + "秒");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before releaseResources runs, so implementations of that hook must not use
        // context.
        context = null;
        releaseResources();
        Logger.info(tag, "销毁");
    }

    /**
     * Every fragment helper ignores a null fragment and commits one transaction with commit(),
     * which runs asynchronously and throws IllegalStateException after the activity state has been
     * saved.
     */
    protected void addFragment(Fragment fragment, int layoutId) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction actionTransaction = fm.beginTransaction();
            actionTransaction.add(layoutId, fragment);
            actionTransaction.commit();
        }
    }

    protected void addFragment(Fragment fragment, int layoutId, String tag) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction actionTransaction = fm.beginTransaction();
            actionTransaction.add(layoutId, fragment, tag);
            actionTransaction.commit();
        }
    }

    protected void replaceFragment(Fragment fragment, int layoutId) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction actionTransaction = fm.beginTransaction();
            actionTransaction.replace(layoutId, fragment);
            actionTransaction.commit();
        }
    }

    protected void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction actionTransaction = fm.beginTransaction();
            actionTransaction.remove(fragment);
            actionTransaction.commit();
        }
    }

    protected void hideFragment(Fragment fragment) {
        // Acts only on a visible fragment, and showFragment acts only on a hidden one, so repeated
        // calls add no transactions.
        if (fragment != null && fragment.isVisible()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction actionTransaction = fm.beginTransaction();
            actionTransaction.hide(fragment);
            actionTransaction.commit();
        }
    }

    protected void showFragment(Fragment fragment) {
        if (fragment != null && !fragment.isVisible()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction actionTransaction = fm.beginTransaction();
            actionTransaction.show(fragment);
            actionTransaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the framework handling, every result is also passed to ActivityResultDispatcher
        // unchanged.
        ActivityResultDispatcher.dispatch(requestCode, resultCode, data);
    }
}
