/*
 * Provides an abstract fragment base that builds a shared page shell: a root layout with a title
 * slot and a content slot, into which a subclass's own layout and hideable error and loading
 * overlays are placed. onCreateView stores the inflater and container and then calls the
 * subclass's initView, which is expected to set rootView through initBaseLayout or bindRootView;
 * if neither does, the framework's default view is returned. The show and hide state methods
 * toggle the overlays made by the three abstract factory methods. Lifecycle and visibility
 * callbacks are also forwarded to an analytics tracking helper.
 */
package com.talvivel.ruidaschool.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public abstract class BaseFragment extends Fragment {
    /**
     * Held only between onCreateView and onDestroyView, so initBaseLayout and setupContentViews,
     * which inflate with it, have to run from inside initView.
     */
    protected LayoutInflater inflater;
    protected ViewGroup container;
    /**
     * 根布局view
     */
    protected View rootView;
    /**
     * 标题父布局
     */
    protected FrameLayout titleLayout;
    /**
     * 内容父布局
     */
    protected FrameLayout contentLayout;

    /**
     * 自定义标题view
     */
    protected StatusView titleView;
    /**
     * 自定义错误view
     */
    protected ErrorView2 errorView;
    /**
     * 自定义Loadingview
     */
    protected LoadingView loadingView;
    protected String logTag = "BaseFragment";
    /**
     * Application context captured in onCreate and used by the toast helpers instead of the
     * hosting activity.
     */
    private Context appContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storing the application context rather than the activity means this field does not keep
        // the activity alive after it is destroyed.
        appContext = getActivity().getApplicationContext();
    }

    /**
     * 标题view
     */
    public abstract StatusView createTitleView();

    /**
     * errorview
     */
    public abstract ErrorView2 createErrorView();

    /**
     * loadingview
     */
    public abstract LoadingView createLoadingView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The subclass hook runs before the null check so that it can set rootView through
        // initBaseLayout or bindRootView.
        initView(savedInstanceState);
        // No root was set by the subclass, so this falls back to Fragment's default, which returns
        // null unless a layout id was passed to the Fragment constructor.
        if(rootView==null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }else{
            return rootView;
        }
    }

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, findViewById and getRootView return null until the next onCreateView sets a
        // new root.
        rootView = null;
        container = null;
        inflater = null;

    }

    public Context getAppContext() {
        return appContext;
    }


    /**
     * 初始化BaseActivityLayout
     */
    public void initBaseLayout(int layoutResID) {
        // The container is used only to produce layout params (attachToRoot is false); the
        // fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.activity_base_appcompact, container, false);
        titleLayout = (FrameLayout) findViewById(R.id.base_title);
        contentLayout = (FrameLayout) findViewById(R.id.base_content);
        // The two slots must be looked up first because setupContentViews adds views into them.
        setupContentViews(layoutResID);
    }

    /**
     * 初始化ContentView
     */
    protected void setupContentViews(int layoutResID) {
        // Each factory is called once per call, and its result replaces whatever view the field
        // held before.
        titleView = createTitleView();
        errorView = createErrorView();
        loadingView = createLoadingView();
        // A missing slot or a null factory result just skips that part, so a subclass can opt out
        // of a view by returning null.
        if (null != titleLayout && null != titleView) {
            titleLayout.addView(titleView.get_view());
        }
        if (null != contentLayout) {
            // Children of the content FrameLayout draw in the order they are added: the page
            // layout at the bottom, then the error view, then the loading view on top.
            View childView = inflater.inflate(layoutResID, null);
            contentLayout.addView(childView);
            if (errorView != null) {
                // Overlays are hidden before insertion so the page first appears in its normal
                // state.
                errorView.hideView();
                contentLayout.addView(errorView.get_view());
            }
            if (loadingView != null) {
                loadingView.hideView();
                contentLayout.addView(loadingView.get_view());
            }
        }
    }

    /**
     * 绑定根布局
     */
    public void bindRootView(View rootLayout) {
        // Used instead of initBaseLayout when a subclass inflates its own root; the slot lookups
        // only succeed if that layout contains the base_title and base_content ids.
        this.rootView = rootLayout;
        View base_title = findViewById(R.id.base_title);
        // A base_title view of some other type leaves titleLayout as it was.
        if (base_title != null && base_title instanceof FrameLayout) {
            titleLayout = (FrameLayout) base_title;
        }
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        if (base_content != null && base_content instanceof FrameLayout) {
            contentLayout = base_content;
        }

        // Unlike setupContentViews, this only creates and hides the overlays; they are added to
        // the root later, on first show, by attachErrorView or attachLoadingView.
        initStateViews();
    }

    /**
     * 获取根布局
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 查找控件
     */
    public <T extends View> T findViewById(int id) {
        // Returns null before a root is set or after onDestroyView rather than throwing.
        return rootView != null ? rootView.findViewById(id) : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Showing loading also hides the error view, and showErrorState does the reverse, so at most
     * one overlay is shown by these calls.
     */
    public void showLoadingState() {
        attachLoadingView();
        if (loadingView != null) {
            loadingView.showView();
        }
        if (errorView != null) {
            errorView.hideView();
        }
    }

    public void hideLoadingState() {
        if (loadingView != null) {
            loadingView.hideView();
        }
    }

    public void showErrorState() {
        attachErrorView();
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (errorView != null) {
            errorView.showView();
        }
    }

    public void hideErrorState() {
        if (errorView != null) {
            errorView.hideView();
        }
    }

    protected void showToast(int resId) {
        ShortToast.show(appContext, resId);
    }

    protected void showToastMessage(String message) {
        ShortToast.show(appContext, message);
    }

    protected void initStateViews() {
        errorView = createErrorView();
        loadingView = createLoadingView();
        if (errorView != null) {
            errorView.hideView();
        }
        if (loadingView != null) {
            loadingView.hideView();
        }
    }

    protected void attachErrorView() {
        // A view can have only one parent and a second addView would throw, so the parent check
        // turns repeat calls into no-ops; the cast requires the root to be a ViewGroup.
        if (errorView.get_view().getParent() == null) {
            //只add一次
            ((ViewGroup) getRootView()).addView(errorView.get_view());
        }
    }

    protected void attachLoadingView() {
        if (loadingView.get_view().getParent() == null) {
            //只add一次
            ((ViewGroup) getRootView()).addView(loadingView.get_view());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides calls super first and then reports the event to the analytics
        // tracking helper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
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
