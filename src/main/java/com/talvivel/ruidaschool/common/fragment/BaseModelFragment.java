/*
 * Fills in BaseFragment's view factories with the app's common title, error and loading widgets,
 * keeps a typed reference to the host activity, and collects RxJava subscriptions so they are all
 * disposed when the fragment is destroyed.
 */
package com.talvivel.ruidaschool.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.common.widget.CommonErrorView;
import com.talvivel.ruidaschool.common.widget.CommonLoadingView;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;

public abstract class BaseModelFragment extends BaseFragment {
    /**
     * Set on attach through attachActivity and used by subclasses as the typed host.
     */
    protected FragmentActivity activity;

    /**
     * Empty default so subclasses need not implement initView; with no root set, BaseFragment then
     * returns the default fragment view.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public StatusView createTitleView() {
        return new CommonTitleView(getContext());
    }

    @Override
    public ErrorView2 createErrorView() {
        //自定义错误View
        return new CommonErrorView(getContext());
    }

    @Override
    public LoadingView createLoadingView() {
        //自定义loading view
        return new CommonLoadingView(getContext());
    }

    /**
     * Created lazily by the first addDisposable, so fragments that never subscribe allocate
     * nothing.
     */
    private CompositeDisposable disposables;

    protected void addDisposable(Disposable subscription) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // dispose cancels every subscription added so far, and the composite also disposes any
            // added afterwards.
            disposables.dispose();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachActivity(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachActivity(activity);
        }
    }

    protected void attachActivity(Context context) {
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        this.activity = (FragmentActivity) context;
    }
}
