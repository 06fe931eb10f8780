/*
 * Turns the model fragment into an MVP view: once the base layout is built it creates and attaches
 * a presenter, hides the title view and runs the subclass's initData. It registers with EventBus
 * in onCreate and unregisters in onDestroy, both gated by the same overridable flag, and applies
 * immersive status bar styling at creation. Error display goes through a CommonErrorView kept from
 * the error factory, which also serves as the surface for showToast(String) messages.
 */
package com.talvivel.ruidaschool.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.imagecache.PlatformUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.config.AppConstants;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.common.widget.CommonErrorView;
import com.talvivel.ruidaschool.common.widget.CommonLoadingView;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;

import org.simple.eventbus.EventBus;

/**
 * 需要使用presenter的Fragment，需要实现
 * 1.createPresenter:create当前传入的Presenter对象
 * 2.initData:初始化数据
 */
public abstract class BasePresenterFragment<T extends BasePresenter> extends BaseModelFragment implements BaseView {
    /**
     * Created in setupContentViews, so it stays null until a subclass calls initBaseLayout.
     */
    protected T presenter;
    /**
     * 自定义错误view
     */
    protected CommonErrorView commonErrorView;
    /**
     * 是否启用沉浸式状态栏
     */
    protected boolean immersionEnabled = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    /**
     * 在Activity中调用 onCreate 方法，初始化事件管理器
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEventBusEnabled must return the same value here and in onDestroy so that registration
        // and unregistration match.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        // Zero selects the default white navigation bar color in setStatusBarColor.
        initStatusBar(0);
    }

    @Override
    protected void setupContentViews(int layoutResID) {
        // super runs first so the title, error and loading views exist before the presenter
        // attaches and the title is hidden; initData therefore sees a built layout and an attached
        // presenter.
        super.setupContentViews(layoutResID);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        titleView.hideView();
        initData();
    }

    @Override
    public StatusView createTitleView() {
        return new CommonTitleView(getContext());
    }

    @Override
    public ErrorView2 createErrorView() {
        // Kept in its own field so the helpers below can call CommonErrorView methods; the base
        // class also stores it as errorView.
        commonErrorView = new CommonErrorView(getContext());
        return commonErrorView;
    }

    @Override
    public LoadingView createLoadingView() {
        return new CommonLoadingView(getContext());
    }

    /**
     * 在Activity中调用 onDestroy 方法，解除注册事件管理器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // This runs after super.onDestroy, which has already disposed the collected
            // subscriptions.
            presenter.detachView();
        }
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showToast(String message) {
        // Shows the message in the error overlay rather than as a toast, with the retry button
        // hidden; an empty or null message keeps whatever text was there before.
        if (commonErrorView != null) {
            commonErrorView.showView();
            commonErrorView.showRetryBtn(false);
            if (!TextUtils.isEmpty(message)) {
                commonErrorView.setErrText(message);
            }
        }
    }

    /**
     * Sets the text, retry visibility and button label, then shows the view; a null listener skips
     * onRetry, so this call leaves the retry handler untouched.
     */
    public void showErrorView(String errorText, String btnText, boolean showRetry, View.OnClickListener listener) {
        if (commonErrorView == null) {
            return;
        }
        commonErrorView.setErrText(errorText);
        commonErrorView.showRetryBtn(showRetry);
        commonErrorView.setRetryText((btnText));
        commonErrorView.showView();
        if (listener != null) {
            commonErrorView.onRetry(listener);
        }
    }

    /**
     * Same steps as showErrorView, with the error image set before the view is shown.
     */
    public void showErrorViewWithImage(int errorImg, String errorText, String btnText, boolean showRetry, View.OnClickListener listener) {
        if (commonErrorView == null) {
            return;
        }
        commonErrorView.setErrText(errorText);
        commonErrorView.showRetryBtn(showRetry);
        commonErrorView.setRetryText((btnText));
        commonErrorView.setLoadImage(errorImg);
        commonErrorView.showView();
        if (listener != null) {
            commonErrorView.onRetry(listener);
        }
    }

    @Override
    public void hideErrorState() {
        commonErrorView.hideView();
    }

    @Override
    public void showToastMessage(String message) {
    }

    @Override
    public void showToast(int resId) {
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar(int barColor) {
        // Both the overridable method and the immersionEnabled field must allow styling, and the
        // platform must support immersion.
        if (!isImmersionEnabled()) {
            return;
        }
        if (PlatformUtils.supportsImmersion() && immersionEnabled) {
            setStatusBarColor(barColor);
        }
    }

    public void setStatusBarColor(int barColor) {
        // Zero means no color was given and maps to the white color resource; for example
        // initStatusBar(0) yields R.color.color_ffffff, while any non-zero value is passed through
        // unchanged.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(barColor == 0 ? R.color.color_ffffff : barColor)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true, AppConstants.scaleFactor)
                .init();
    }

    /**
     * Same chain as setStatusBarColor with a fixed white navigation bar, so only the status bar
     * font shade varies.
     */
    protected void setStatusBarDarkFont(boolean isDark) {
        if (!isImmersionEnabled()) {
            return;
        }
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.color_ffffff)
                .statusBarDarkFont(isDark)
                .navigationBarDarkIcon(true, AppConstants.scaleFactor)
                .init();
    }


    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取Presenter的实现类的对象，该方法用于Presenter的创建
     * 项目中Presenter都统一的继承了 {@link BasePresenter}
     *
     * @return Presenter的实现类对象
     */
    protected abstract T createPresenter();


    /**
     * 获取是否使用EventBus，默认使用
     * 子类不需要时，复写该方法
     *
     * @return ture：注册EventBus ；false：不使用EventBus
     */
    protected boolean isEventBusEnabled() {
        // Subclasses return false to skip both registration in onCreate and unregistration in
        // onDestroy.
        return true;
    }

    /**
     * 是否使用沉浸式状态栏，默认启用
     */
    protected boolean isImmersionEnabled() {
        return true;
    }
}
