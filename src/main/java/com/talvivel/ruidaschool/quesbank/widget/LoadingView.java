/*
 * Provides a loading overlay on top of the base UI loading view, built from a layout that holds a
 * Lottie animation. showView and hideView call the base class and also toggle that animation view.
 * Image and resource-id text setters do nothing; CharSequence text goes to the inherited load_text
 * view.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivel.ruidaschool.R;

public class LoadingView extends com.obdera.baseui.activity.views.LoadingView {

    private LottieAnimationView lottieView;

    public LoadingView(Context mContext) {
        super(mContext);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.phone_whtie_back_loading_view, null);
        lottieView = view.findViewById(R.id.white_back_iv_refresh_circle);
        return view;
    }

    @Override
    public void setLoadImage(int resId) {
    }

    @Override
    public void setLoadText(int resId) {

    }

    @Override
    public void setLoadText(CharSequence text) {
        load_text.setText(text);
    }

    @Override
    public void showView() {
        super.showView();
        // lottieView is assigned only in initView, so this guards calls made before that.
        if (lottieView != null) {
            lottieView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideView() {
        super.hideView();
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
        }
    }
}
