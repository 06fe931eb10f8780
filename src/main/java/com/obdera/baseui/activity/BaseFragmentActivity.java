/*
 * FragmentActivity counterpart of the Activity base class, using the same activity_base wrapping,
 * start-up order, activity-manager registration and shown-time tracking. onCreate first calls
 * initBeforeContent, then sets tag and context, then runs initData, initView, initListener,
 * initPresenter and initEvent. setContentView stacks the inflated layout, error view and loading
 * view inside base_content and attaches a hierarchy listener. Whenever a child view is added
 * later, for example by a fragment committed to base_content, the listener raises the error and
 * loading views above it again. The fragment helpers wrap FragmentManager transactions on
 * base_content or on a given container id.
 */
package com.obdera.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdera.baseui.R;
import com.obdera.baseui.share.ShareResultHandler;
import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.ActivityUtil;
import com.obdera.framework.config.AppConfig;
import com.obdera.startup.prefs.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

/**
 * 所有FragmentActivity的基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /** 所有标题栏容器 */
    private FrameLayout titleContainer;
    /** 真正内容容器 */
    private FrameLayout contentContainer;
    /** 界面标志 */
    protected String tag = "BaseFragmentActivity";
    /**
     * Set to this in onCreate and cleared in onDestroy; used as the Context for MobclickAgent.
     */
    protected Context context;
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
        // After super.onCreate, initBeforeContent runs while tag still holds its default value and
        // context is still null, so code there must not rely on either.
        super.onCreate(savedInstanceState);
        // 初始化之前需要的工作
        initBeforeContent();

        // 初始化变量
        tag = this.getClass().getName();
        context = this;

        if (shouldInit()) {
            ActivityUtil.setup(this);
        }
        ((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
        // 读取配置文件参数
        properties = AppConfig.getInstance().getProperties();

        // 以下方法按照顺序执行
        initData();
        initView();
        initListener();
        initPresenter();
        initEvent();
    }

    @Override
    public void setContentView(int layoutResID) {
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
        this.contentContainer.addView(child);
        // 加载错误
        if (this.errorView != null) {
            this.errorView.hideView();
            this.contentContainer.addView(this.errorView.get_view());
        }
        // 加载等待框
        if (this.loadingView != null) {
            this.loadingView.hideView();
            this.contentContainer.addView(this.loadingView.get_view());
        }
        // Views added later, such as fragment views, stay below the error and loading views.
        this.contentContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View added) {
                // Fragments added to R.id.base_content put their views into contentContainer after
                // setupViews has run; without this call those views would be drawn above the error
                // and loading views.
                keepStatusViewsOnTop();
            }

            @Override
            public void onChildViewRemoved(View parent, View removed) {
            }
        });
    }

    /**
     * Error view first and loading view second, matching the order in setupViews, so the loading
     * view ends up topmost; a null view is skipped.
     */
    private void keepStatusViewsOnTop() {
        if (this.errorView != null) {
            this.errorView.get_view().bringToFront();
        }
        if (this.loadingView != null) {
            this.loadingView.get_view().bringToFront();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "重新显示");
        MobclickAgent.onResume(context);

        // 开始记录
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        MobclickAgent.onPause(context);
        long prev = AppPrefs.getInstance().getUseTime();

        // 结束记录
        long use = (System.currentTimeMillis() - startTime) / 1000;
        AppPrefs.getInstance().setUseTime((prev + use));
        // Same sum as in the Activity base class: for example, 65,400 ms shown adds 65 seconds to
        // the total in AppPrefs.
        Logger.info(tag, "界面显示时长：" + use + "秒");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // context becomes null before releaseResources, so subclass cleanup must not use it.
        context = null;
        releaseResources();
        ((BaseApplication) getApplication()).getActivityManager().finishActivity(this);
        Logger.info(tag, "销毁");
    }

    /** 添加Fragment，直接添加activity_base的content */
    protected void addFragment(Fragment fragment) {
        // A null fragment is ignored; commit() schedules the transaction instead of running it at
        // once, and FragmentManager throws if it is called after the activity state has been
        // saved.
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.base_content, fragment)
                    .commit();
        }
    }

    /** 添加Fragment，直接添加activity_base的content */
    protected void addFragment(Fragment fragment, String tag) {
        // This tag parameter shadows the tag field; it is the fragment tag later used to look the
        // fragment up, not the log tag.
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.base_content, fragment, tag)
                    .commit();
        }
    }

    /** 替换Fragment，直接替换activity_base的content */
    protected void replaceFragment(Fragment fragment) {
        // replace removes the fragments already added to base_content, but the inflated layout,
        // error view and loading view stay because they are not fragments.
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.base_content, fragment)
                    .commit();
        }
    }

    /** 添加Fragment */
    protected void addFragment(Fragment fragment, int layoutId) {
        // layoutId must name a container already present in the current view hierarchy.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(layoutId, fragment).commit();
        }
    }

    /** 添加Fragment */
    protected void addFragment(Fragment fragment, int layoutId, String tag) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(layoutId, fragment, tag).commit();
        }
    }

    /** 替换Fragment */
    protected void replaceFragment(Fragment fragment, int layoutId) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(layoutId, fragment).commit();
        }
    }

    /** 移除Fragment */
    protected void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /** 隐藏一个Fragment */
    protected void hideFragment(Fragment fragment) {
        if (fragment != null) {
            // isVisible is false for a fragment that is already hidden or not showing, so no
            // transaction is committed for it.
            if (fragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
    }

    /** 显示一个Fragment */
    protected void showFragment(Fragment fragment) {
        if (fragment != null) {
            // Only fragments that report not visible get a show transaction.
            if (!fragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to ShareResultHandler; subclasses that override this must
        // call super.
        ShareResultHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Override and return false to skip ActivityUtil.setup in onCreate.
     */
    public boolean shouldInit() {
        return true;
    }

    /** 释放资源 */
    protected abstract void releaseResources();

    /** 实例化标题栏 */
    public abstract StatusView createTitleBar();

    /** 实例化错误页 */
    public abstract ErrorView2 createErrorView();

    /** 实例化等待框 */
    public abstract LoadingView createLoadingView();

    /** 初始化操作，在设置变量之前 */
    protected abstract void initBeforeContent();

    /** 初始化数据 */
    protected abstract void initData();

    /** 初始化视图UI */
    protected abstract void initView();

    /** 初始化监听 */
    protected abstract void initListener();

    /** 初始化Presenter */
    protected void initPresenter() {
    }

    /** 初始化注册事件处理 */
    protected abstract void initEvent();
}
