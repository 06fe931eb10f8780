/*
 * Base screen that wraps each subclass layout in a shared frame. The frame has a title slot and a
 * content area, where hidden error and loading views are stacked over the subclass content.
 * onCreate runs a fixed sequence: orientation lock, task-root check, stack registration, layout
 * and immersion bar, EventBus registration, intent handling and presenter creation, then initViews
 * and initData. onDestroy undoes the presenter, EventBus and stack registrations. Subclasses
 * supply the layout id, presenter and three init hooks. They may override the view factories and
 * the boolean switches for title, immersion and EventBus.
 */
package com.talvivel.ruidaschool.common.mvp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.imagecache.PlatformUtils;
import com.obdera.dlconfig.dlutil.ActivityStack;
import com.gyf.immersionbar.ImmersionBar;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.config.AppConstants;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.CommonErrorView;
import com.talvivel.ruidaschool.common.widget.CommonLoadingView;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;
import com.talvivel.ruidaschool.player.util.FileLogger;

import org.simple.eventbus.EventBus;

/**
 * ERROR VIEW+BASE ACTIVITY
 */

public abstract class BaseSplashActivity<P extends Presenter> extends FragmentActivity implements BaseView {

    /**
     * Found in the wrapper layout by setContentView; it receives the view returned by
     * createTitleView.
     */
    private FrameLayout titleContainer;
    /**
     * Receives, in this order, the subclass layout, the error view and the loading view; as a
     * FrameLayout it draws later children on top of earlier ones.
     */
    private FrameLayout contentContainer;
    protected StatusView titleView;
    protected ErrorView2 errorView;
    protected LoadingView loadingView;
    protected CommonTitleView commonTitleView;
    /**
     * Created once in onCreate, then detached and cleared in onDestroy; it stays null if
     * createPresenter returns null.
     */
    protected P mPresenter;
    /**
     * Read only by setupImmersionBar, so it must already be false when onCreate reaches that call,
     * for example by setting it in a subclass field initializer.
     */
    protected boolean immersionEnabled = true;


    /**
     * Subclass hooks run last. handleIntent therefore sees the intent before createPresenter runs,
     * and initViews can use the title, error and loading views already built by setContentView.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果是手机，强制竖屏
        if (!CommonUtil.isTablet(this)) {
            // Only phones are locked to portrait; tablets keep their current orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //如果不是根Activity，直接关闭。
        if (!isTaskRoot()) {
            // Returning here skips stack registration, layout, EventBus and presenter setup, so a
            // non-root instance closes without building anything.
            finish();
            return;
        }
        // Pushed here and removed again in onDestroy through finishActivity.
        ActivityStack.getInstance().push(this);

            setContentView(getLayoutId());
            // A value of 0 selects the white navigation bar colour inside applyImmersionBar.
            setupImmersionBar(0);
            if (isEventBusEnabled()) {
                EventBus.getDefault().register(this);
            }

            // 处理intent
            if (getIntent() != null) {
                handleIntent(getIntent());
            }

            // A null presenter is tolerated: it is logged, and every later use in this class
            // checks for null.
            mPresenter = createPresenter();
            if (mPresenter != null) {
                mPresenter.attachView(this);
            } else {
                FileLogger.logError("BaseMvpActivity", "createPresenter is null");
            }

        initViews();
        initData();
    }

    /**
     * layoutId is not set directly. The shared wrapper layout becomes the content view, and
     * layoutId is inflated into its content container by setupContent.
     */
    @Override
    public void setContentView(int layoutId) {
        super.setContentView(R.layout.activity_base_appcompact);
        titleContainer = findViewById(R.id.base_title);
        contentContainer = findViewById(R.id.base_content);
        setupContent(layoutId);
        WindowAlphaUtil.apply(this);
    }

    /**
     * Builds the three views through the overridable factories. The subclass content goes in
     * first, then the error view, then the loading view, so a shown loading view covers both. A
     * factory returning null leaves that view out, and the matching show and hide methods then do
     * nothing.
     */
    protected void setupContent(int layoutId) {
        titleView = createTitleView();
        errorView = createErrorView();
        loadingView = createLoadingView();

        if (titleView != null) {
            titleContainer.addView(titleView.get_view());
            // Hiding the container rather than the title view frees the space it would take.
            if (!isTitleVisible()) {
                titleContainer.setVisibility(View.GONE);
            }
        }
        // Inflated with a null parent, so the inflater does not apply the layout_ attributes on
        // the root of the subclass layout.
        View view = getLayoutInflater().inflate(layoutId, null);
        contentContainer.addView(view);

        if (errorView != null) {
            // The error view starts hidden and without a retry button; showErrorWithRetry is the
            // method here that sets the button up.
            errorView.showRetryBtn(false);
            errorView.hideView();
            contentContainer.addView(errorView.get_view());
        }

        if (loadingView != null) {
            loadingView.hideView();
            contentContainer.addView(loadingView.get_view());
        }
    }

    //todo  TitleView，继承重写他
    public StatusView createTitleView() {
        // Also kept in commonTitleView so subclasses can reach the concrete title type.
        commonTitleView = new CommonTitleView(this);
        return commonTitleView;
    }


    //todo ErrorView，继承重写他
    public ErrorView2 createErrorView() {
        return new CommonErrorView(this);
    }


    //todo LoadingView，继承重写他
    public LoadingView createLoadingView() {
        return new CommonLoadingView(this);
    }

    //todo :初始化数据
    protected abstract void initData();

    //todo :初始化view
    protected abstract void initViews();

    //todo :处理Intent数据
    protected abstract void handleIntent(Intent intent);

    //todo :LayoutId
    public abstract int getLayoutId();

    /**
     * Presenter is detached and cleared so it cannot call back into a destroyed view. EventBus is
     * unregistered under the same switch that gated registration, and the activity is removed from
     * ActivityStack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }

        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }

        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * Loading and error states are only overlay visibility changes; each of these methods does
     * nothing when its factory returned null.
     */
    @Override
    public void showLoadingState() {
        if (loadingView != null) {
            loadingView.showView();
        }
    }

    @Override
    public void hideLoadingState() {
        if (loadingView != null) {
            loadingView.hideView();
        }
    }

    /**
     * Shows the error overlay rather than a toast. A non-empty msg becomes the error text, and an
     * empty or null msg falls back to a fixed placeholder. When msg equals the one fixed text
     * compared below, that text is also put on the retry button.
     */
    @Override
    public void showToast(String msg) {
        if (null != errorView) {
            errorView.showView();
            if (!TextUtils.isEmpty(msg)) {
                errorView.setErrText(msg);
                if ("删除当前记录并重新出题".equals(msg)) {
                    errorView.setRetryText("删除当前记录并重新出题");
                }
            } else {
                errorView.setErrText("暂无内容");
            }

        }
    }


    /**
     * Sets the retry button text and passes visable to onErr before showing the view; the click
     * listener is attached only when onRetry is non-null.
     */
    public void showErrorWithRetry(String msg, String retryBtnMsg, boolean visable, View.OnClickListener onRetry) {
        if (null == errorView) {
            return;
        }
        errorView.setErrText(msg);
        errorView.onErr(visable);
        errorView.setRetryText(retryBtnMsg);
        errorView.showView();

        if (onRetry != null) {
            errorView.onRetry(onRetry);
        }
    }

    @Override
    public void hideErrorState() {
        if (errorView != null) {
            errorView.hideView();
        }
    }

    /**
     * 展示toast
     */
    @Override
    public void showToastMessage(String msg) {
        ToastUtil.show(this, msg);
    }


    /**
     * 动态设置状态栏字体反色
     *
     * @param dark true:暗色字体
     *             false:白色字体
     */
    protected void setStatusBarDarkFont(boolean dark) {
        // Skipped entirely when isImmersionAllowed is false. It always uses the white navigation
        // bar and dark navigation icons; only the status bar font changes.
        if (!isImmersionAllowed()) {
            return;
        }
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.color_ffffff).statusBarDarkFont(dark).navigationBarDarkIcon(true, AppConstants.scaleFactor)
                .init();
    }

    /**
     * 在不同设备下动态导航栏的颜色适配
     */
    protected void setupImmersionBar(int navigationBarColor) {
        if (!isImmersionAllowed()) {
            return;
        }
        // Needs both the platform check and immersionEnabled to pass. From onCreate this becomes
        // applyImmersionBar(0, true, false).
        if (PlatformUtils.supportsImmersion() && immersionEnabled) {
            applyImmersionBar(navigationBarColor, true, false);
        }
    }

    /**
     * 应用沉浸式状态栏，实现状态栏字体反色
     *
     * @param navigationBarColor 0 时使用白色
     * @param statusDarkFont:true: 深色高亮
     *                        false:亮色灰暗
     * @param hideStatusBar      ：true :隐藏statusBar
     */
    protected void applyImmersionBar(int navigationBarColor, boolean statusDarkFont, boolean hideStatusBar) {
        // Dark-font branch: transparent status bar, navigation colour where 0 falls back to
        // R.color.color_ffffff and any other value is passed as given, and fitsSystemWindows taken
        // from hideStatusBar. The other branch ignores navigationBarColor and hideStatusBar and
        // goes full screen with light status text.
        if (statusDarkFont) {
            ImmersionBar.with(this).transparentStatusBar().navigationBarColor(navigationBarColor == 0 ? R.color.color_ffffff : navigationBarColor).statusBarDarkFont(true)
                    .fitsSystemWindows(hideStatusBar)
                    .navigationBarDarkIcon(true, AppConstants.scaleFactor)
                    .init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false)
                    .fullScreen(true)
                    .init();
        }
    }

    //todo :创建presenter 继承使用
    protected abstract P createPresenter();

    /**
     * These default hooks all return true; subclasses override them to drop the title, immersion
     * or EventBus setup.
     */
    public boolean isTitleVisible() {
        return true;
    }

    /**
     * 状态栏是否开启沉浸式，默认为开启
     */
    protected boolean isImmersionAllowed() {
        return true;
    }

    /**
     * eventBus是否可用，默认可用
     */
    protected boolean isEventBusEnabled() {
        return true;
    }

}
