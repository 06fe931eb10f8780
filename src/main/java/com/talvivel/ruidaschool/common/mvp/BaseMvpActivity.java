/*
 * Serves as the base activity for MVP screens: onCreate locks phones to portrait, pushes the
 * activity onto a shared stack, builds a common shell, applies immersive styling, registers with
 * EventBus, hands the intent to the subclass, and then creates and attaches the presenter before
 * initViews and initData. setContentView is overridden so that any layout id is placed inside the
 * shell's content slot, along with hidden error and loading overlays and a floating player view
 * obtained from a shared instance. onResume shows or removes that floating player depending on
 * playback state, and touches outside it collapse it. onDestroy reverses the setup by detaching
 * the presenter, unregistering from EventBus and removing the activity from the stack.
 */
package com.talvivel.ruidaschool.common.mvp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.dlutil.ActivityStack;
import com.obdera.dlconfig.imagecache.PlatformUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.widget.FloatPlayerView;
import com.talvivel.ruidaschool.common.config.AppConstants;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.CommonErrorView;
import com.talvivel.ruidaschool.common.widget.CommonLoadingView;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.FileLogger;

import org.simple.eventbus.EventBus;

/**
 * Description：Activity的父类，可进行统一处理，该类与Presenter绑定<p/>
 * 需要使用presenter的Activity，需要实现
 * 1.createPresenter:create当前传入的Presenter对象
 * 2.initViews、initData:初始化控件和数据
 */
public abstract class BaseMvpActivity<P extends Presenter> extends FragmentActivity implements BaseView {


    /**
     * Attached in onCreate before initViews runs, and set back to null in onDestroy after
     * detaching.
     */
    protected P presenter;

    protected StatusView titleView;
    protected ErrorView2 errorView;
    protected LoadingView loadingView;
    /**
     * Obtained from FloatPlayerView.getInstance, so the same view can move between activities;
     * every add here first removes it from its current parent.
     */
    protected FloatPlayerView floatPlayerView;

    private FrameLayout titleLayout;
    private FrameLayout contentLayout;
    /**
     * 是否启用沉浸式状态栏
     */
    protected boolean immersionEnabled = true;
    /**
     * 是否启用悬浮窗口
     */
    protected boolean floatPlayerEnabled = true;
    protected CommonTitleView commonTitleView;

    /**
     * Saturation zero makes the color matrix output gray, and drawing the decor view through a
     * hardware layer with this paint applies the filter to every child view.
     */
    protected void setGrayscaleMode() {
        Paint grayPaint = new Paint();
        // 创建颜色矩阵
        ColorMatrix colorMatrix = new ColorMatrix();
        // 将颜色转换为灰度
        colorMatrix.setSaturation(0);
        // 创建一个具有颜色矩阵效果的颜色过滤器
        ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(colorMatrix);
        // 设置画笔的颜色过滤器
        grayPaint.setColorFilter(grayFilter);
        // 获取Window的根视图
        View rootView = getWindow().getDecorView();
        // 设置根视图的图层类型为硬件加速，并使用灰度画笔
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
    }


    /**
     * 获取layout的id
     */
    public abstract int getLayoutId();

    /**
     * 处理从上个界面传递过来的数据
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * 处理bundle中界面传递过来的数据
     */
    protected void handleSavedIntent(Intent intent, Bundle savedIntent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets keep free rotation; other devices are fixed to portrait.
        if (!CommonUtil.isTablet(this)) {
            //限制activity为竖屏模式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //将Activity压入栈
        ActivityStack.getInstance().push(this);
        // Goes through the overridden setContentView below, so the subclass layout ends up inside
        // the shell.
        setContentView(getLayoutId());
        initStatusBar(0);
        //是否对EventBus进行注册设置
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        // Saved state exists only when the activity is recreated, and by then handleIntent has
        // already run.
        if (savedInstanceState != null) {
            handleSavedIntent(getIntent(), savedInstanceState);
        }
        // The presenter is attached before initViews and initData so both can use it; a null
        // presenter is only logged.
        presenter = createPresenter();
        if (null != presenter) {
            presenter.attachView(this);
        } else {
            FileLogger.logError("BaseMvpActivity", "createPresenter is null");

        }

        //初始化控件
        initViews();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The shell layout becomes the window content, and the requested layout is inflated into
        // the shell's content slot by initBaseLayout.
        super.setContentView(R.layout.activity_base_appcompact);
        titleLayout = (FrameLayout) findViewById(R.id.base_title);
        contentLayout = (FrameLayout) findViewById(R.id.base_content);
        initBaseLayout(layoutResID);
        WindowAlphaUtil.apply(this);
    }


    /**
     * 初始化BaseActivityLayout
     */
    protected void initBaseLayout(int layoutResID) {
        titleView = createTitleView();
        errorView = createErrorView();
        loadingView = createLoadingView();
        floatPlayerView = createFloatPlayerView();
        if (null != titleView) {
            titleLayout.addView(titleView.get_view());
            // The title view is still added; hiding the whole slot with GONE also removes the
            // space it takes.
            if (!isTitleVisible()) {
                titleLayout.setVisibility(View.GONE);
            }
        }
        // Views in the content FrameLayout stack in add order: the page layout at the bottom, then
        // the error view, the loading view, and the floating player on top.
        View childView = getLayoutInflater().inflate(layoutResID, null);
        contentLayout.addView(childView);
        if (errorView != null) {
            // The error view starts hidden with its retry button hidden.
            errorView.showRetryBtn(false);
            errorView.hideView();
            contentLayout.addView(errorView.get_view());
        }
        if (loadingView != null) {
            loadingView.hideView();
            contentLayout.addView(loadingView.get_view());
        }
        if (floatPlayerView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The floating player is a shared instance that may still sit in another activity's
            // layout, and a view can have only one parent, so it is removed from there first.
            ViewGroup parent = (ViewGroup) floatPlayerView.getParent();
            if (parent != null) {
                parent.removeView(floatPlayerView);
            }
            contentLayout.addView(floatPlayerView, params);
            // Added hidden here; onResume decides whether it becomes visible.
            floatPlayerView.hideView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch whose screen position falls outside the floating player's visible bounds
        // collapses the player if it is open; the event is always passed on to super, so this
        // never consumes touches.
        Rect range = new Rect();
        floatPlayerView.getGlobalVisibleRect(range);
        //点击到view外
        if (!range.contains((int) event.getRawX(), (int) event.getRawY())) {
            //未收起
            if (!floatPlayerView.isFold()) {
                floatPlayerView.closeAnimate();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 获取是否显示tilebar的标识
     *
     * @return boolean
     */
    public boolean isTitleVisible() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("旋转方向", getResources().getConfiguration().orientation + "");
        // On phones the player is attached and shown only when the feature flag is on, something
        // is playing and the float manager reports no floating window; otherwise it is hidden and
        // detached from this activity.
        if (!CommonUtil.isTablet(this)) {
            if (floatPlayerView != null && isFloatPlayerEnabled() && PlayerGlobalParames.getInstance().isPlaying() && !FloatPlayerManager.getInstance().isFloatShowing()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup parent = (ViewGroup) floatPlayerView.getParent();
                if (parent != null) {
                    parent.removeView(floatPlayerView);
                }
                contentLayout.addView(floatPlayerView, params);
                floatPlayerView.showView();
                // Handed to the manager only after the view is in this activity's layout.
                FloatPlayerManager.getInstance().attachToView(floatPlayerView);
            } else {
                if (floatPlayerView != null) {
                    floatPlayerView.hideView();
                    ViewGroup parent = (ViewGroup) floatPlayerView.getParent();
                    if (parent != null) {
                        parent.removeView(floatPlayerView);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected boolean isFloatPlayerEnabled() {
        return floatPlayerEnabled;
    }


    /**
     * create title view object,default use common title
     */
    public StatusView createTitleView() {
        // Kept in commonTitleView so subclasses can use CommonTitleView methods without a cast.
        commonTitleView = new CommonTitleView(this);
        return commonTitleView;
    }

    /**
     * create errorview
     */
    public ErrorView2 createErrorView() {
        //自定义错误View
        return new CommonErrorView(this);
    }

    /**
     * create loadingview
     */
    public LoadingView createLoadingView() {
        //自定义loading view
        return new CommonLoadingView(this);
    }

    public FloatPlayerView createFloatPlayerView() {
        return FloatPlayerView.getInstance(getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Runs after super.onDestroy; nulling the field stops later calls from reaching the
            // detached presenter.
            presenter.detachView();
            presenter = null;
        }
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        //将activity推出栈
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * 获取是否使用EventBus，默认使用
     * 子类Activity不需要时，复写该方法
     *
     * @return ture：注册EventBus ；false：不使用EventBus
     */
    protected boolean isEventBusEnabled() {
        return true;
    }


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

    @Override
    public void showToast(String message) {
        if (errorView != null) {
            errorView.showView();
            if (!TextUtils.isEmpty(message)) {
                errorView.setErrText(message);
                // When the message equals that particular text, the retry button takes the same
                // text; an empty or null message falls back to a fixed placeholder text instead.
                if ("删除当前记录并重新出题".equals(message)) {
                    errorView.setRetryText("删除当前记录并重新出题");
                }
            } else
                errorView.setErrText("暂无内容");
        }
    }

    /**
     * Sets the text, retry visibility and label before showing; a null listener skips onRetry, so
     * this call leaves the retry handler untouched.
     */
    public void showErrorView(String errorText, String btnText, boolean showRetry, View.OnClickListener listener) {
        if (errorView == null) {
            return;
        }
        errorView.setErrText(errorText);
        errorView.showRetryBtn(showRetry);
        errorView.setRetryText((btnText));
        errorView.showView();
        if (listener != null) {
            errorView.onRetry(listener);
        }
    }

    @Override
    public void hideErrorState() {
        if (errorView != null) {
            errorView.hideView();
        }
    }

    @Override
    public void showToastMessage(String message) {
        ToastUtil.show(this, message);
    }

    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化状态栏
     */
    protected void initStatusBar(int barColor) {
        // Both the overridable isStatusBarEnabled and the immersionEnabled field must allow
        // styling, and the platform must support immersion.
        if (!isStatusBarEnabled()) {
            return;
        }
        if (PlatformUtils.supportsImmersion() && immersionEnabled) {
            setStatusBar(barColor, true, false);
        }
    }

    /**
     * With isDark true, the status bar is transparent with dark icons, the navigation bar takes
     * barColor (zero maps to white) and fits sets fitsSystemWindows; with isDark false, the status
     * icons are light in full-screen mode and barColor and fits are ignored.
     */
    protected void setStatusBar(int barColor, boolean isDark, boolean fits) {
        if (isDark) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .navigationBarColor(barColor == 0 ? R.color.color_ffffff : barColor)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(fits)
                    .navigationBarDarkIcon(true, AppConstants.scaleFactor)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .fullScreen(true)
                    .init();
        }
    }

    /**
     * Like the dark branch of setStatusBar, except that fits here controls the dark navigation
     * icons and fitsSystemWindows is left unset.
     */
    protected void setStatusBarColor(int barColor, boolean fits) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(barColor == 0 ? R.color.color_ffffff : barColor)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(fits, AppConstants.scaleFactor)
                .init();
    }

    /**
     * Light status icons with no navigation color set; fits controls only whether the navigation
     * icons are dark.
     */
    protected void setStatusBarFitsSystem(boolean fits) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(fits, AppConstants.scaleFactor)
                .init();
    }

    /**
     * Checked only against isStatusBarEnabled, not against the platform support or
     * immersionEnabled checks used by initStatusBar.
     */
    protected void setStatusBarDarkFont(boolean isDark) {
        if (!isStatusBarEnabled()) {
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
     * 获取Presenter的实现类的对象，该方法用于Presenter的创建
     * 项目中Presenter都统一的继承了 {@link Presenter}
     *
     * @return Presenter的实现类对象
     */
    protected abstract P createPresenter();

    /**
     * 是否使用沉浸式状态栏，默认启用
     */
    protected boolean isStatusBarEnabled() {
        // Subclasses return false to skip both initStatusBar and setStatusBarDarkFont.
        return true;
    }


}
