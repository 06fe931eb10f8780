/*
 * Loading placeholder whose layout is inflated in initView. Only the Lottie circle view is kept
 * from that layout. Showing and hiding the base view also toggles that circle's visibility. The
 * image setter and resource-id text setter are empty, so calls to them have no effect.
 */
package com.talvivel.ruidaschool.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.obdera.baseui.activity.views.LoadingView;
import com.talvivel.ruidaschool.R;

public class CommonLoadingView extends LoadingView {
    private LottieAnimationView ivRefreshCircle;
    private ImageView iv_refresh_logo;

    public CommonLoadingView(Context context) {
        super(context);
    }

    @Override
    public void setLoadImage(int loadImage) {

    }

    @Override
    public void setLoadText(CharSequence loadText) {
        // Writes to the load_text field inherited from LoadingView; this class never assigns it.
        load_text.setText(loadText);
    }

    @Override
    public void setLoadText(int loadText) {

    }

    @Override
    public void showView() {
        super.showView();
        // findViewById yields null when the layout has no such id, and this field is also null
        // before initView runs, so the guard skips the toggle in both cases.
        if (ivRefreshCircle != null) {
            ivRefreshCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideView() {
        super.hideView();
        if (ivRefreshCircle != null) {
            // GONE releases the circle's layout space while the base view is hidden.
            ivRefreshCircle.setVisibility(View.GONE);
        }
    }

    @Override
    public View initView() {
        View mView = View.inflate(_context, R.layout.phone_loading_view, null);
        ivRefreshCircle = mView.findViewById(R.id.iv_refresh_circle);
        return mView;
    }
}
