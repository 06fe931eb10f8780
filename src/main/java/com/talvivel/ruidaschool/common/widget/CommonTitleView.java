/*
 * Title bar placed as the status view of a screen. initView inflates the bar, fills the inherited
 * title_text and keeps the left, close and right icons for callers to wire up through the getters.
 * setUpStatusBarView then pushes the bar below the system status bar. It must run only after the
 * bar has been attached to a FrameLayout parent.
 */
package com.talvivel.ruidaschool.common.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.framework.util.ResourceUtils;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;

public class CommonTitleView extends StatusView {

    public ImageView ivClose;
    private ImageView mIvLeft;
    private RelativeLayout mLayout;
    private ImageView rightIv;
    private View titleTop;
    private TextView title_right_text;

    public CommonTitleView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View mView = View.inflate(_context, R.layout.phone_view_titlebar, null);
        mLayout = mView.findViewById(R.id.main_bg);
        mIvLeft = mView.findViewById(R.id.bar_left_iv);
        title_text = mView.findViewById(R.id.bar_title);
        title_right_text = mView.findViewById(R.id.title_right_tv);
        ivClose = mView.findViewById(R.id.iv_close_btn);
        rightIv = mView.findViewById(R.id.ivPoint);
        // A selected TextView is what lets marquee ellipsizing scroll, so long titles can move.
        title_text.setSelected(true);
        // Enlarges the left icon's touch target by 100 on every side, beyond its drawn bounds.
        ResourceUtils.expandTouchArea((View) mIvLeft, 100, 100, 100, 100);
        return mView;
    }

    public void setUpStatusBarView() {
        // From API 19 the status bar can be drawn over content. Padding the parent by the status
        // bar height and painting it white keeps the bar visible below it. The cast assumes the
        // parent is a FrameLayout.
        if (Build.VERSION.SDK_INT >= 19) {
            FrameLayout view = (FrameLayout) get_view().getParent();
            view.setBackgroundColor(_context.getResources().getColor(R.color.white));
            view.setPadding(0, WindowAlphaUtil.getStatusBarHeight(_context), 0, 0);
        }
    }

    /**
     * 设置标题
     *
     * @param txt 字符串
     */
    public void setTitle(String txt) {
        title_text.setText(txt);
        title_text.setVisibility(View.VISIBLE);
    }

    public ImageView getLeftImageView() {
        return mIvLeft;
    }

    public TextView getTitleRightTv() {
        return title_right_text;
    }

    /**
     * 设置标题
     */
    public void setTitle(int resId) {
        title_text.setText(resId);
        title_text.setVisibility(View.VISIBLE);
    }

    public ImageView getCloseView() {
        return ivClose;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public void setBackgroundColor(int colorId) {
        // The argument is a color resource id resolved through ContextCompat, not a packed ARGB
        // value. Before initView runs, the null layout makes this a no-op.
        if (mLayout != null) {
            mLayout.setBackgroundColor(ContextCompat.getColor(_context, colorId));
        }
    }
}
