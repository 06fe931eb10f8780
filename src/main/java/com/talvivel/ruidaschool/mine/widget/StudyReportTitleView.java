/*
 * Builds a title bar from an inflated layout that holds a left icon, a title text and two
 * right-side icons, and hands its root to StatusView through initView. After initView has run,
 * callers reach the child views through the getters, set the title, or tint the bar.
 * setUpStatusBarView pads the enclosing frame so the bar sits below the system status bar.
 */
package com.talvivel.ruidaschool.mine.widget;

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

public class StudyReportTitleView extends StatusView {

    private ImageView mIvLeft;
    private ImageView rightIv;
    private ImageView tipsIv;
    private RelativeLayout mLayout;

    public StudyReportTitleView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // The inherited title_text field is filled here too, so both setTitle overloads rely on
        // initView having run first.
        View inflate = View.inflate(_context, R.layout.study_report_view_titlebar, null);
        mLayout = (RelativeLayout) inflate.findViewById(R.id.study_report_title_bar_bg);
        mIvLeft = (ImageView) inflate.findViewById(R.id.study_report_bar_left_iv);
        title_text = (TextView) inflate.findViewById(R.id.study_report_title_bar_title);
        rightIv= (ImageView) inflate.findViewById(R.id.study_report_title_bar_right_tv);
        tipsIv = (ImageView) inflate.findViewById(R.id.study_report_title_bar_right_scan_tv);

        // Widens the left icon's touch target by 100 on every side without changing its drawn
        // size.
        ResourceUtils.expandTouchArea(mIvLeft, 100, 100, 100, 100);
        return inflate;
    }

    public void setUpStatusBarView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Requires the view to be attached already, and its parent must be a FrameLayout or
            // the cast throws.
            FrameLayout rootLayout = (FrameLayout) get_view().getParent();
            rootLayout.setBackgroundColor(_context.getResources().getColor(R.color.white));
            // leave room for the status bar
            rootLayout.setPadding(0, WindowAlphaUtil.getStatusBarHeight(_context), 0, 0);
        }
    }

    public void setTitle(String title) {
        title_text.setText(title);
        title_text.setVisibility(View.VISIBLE);
    }

    public ImageView getLeftImageView() {
        return mIvLeft;
    }


    public void setTitle(int resTitle) {
        title_text.setText(resTitle);
        title_text.setVisibility(View.VISIBLE);
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public ImageView getTipsIv() {
        return tipsIv;
    }

    public RelativeLayout getBackLayout(){
        return mLayout;
    }

    /**
     * Takes a color resource id, not a color value, because ContextCompat.getColor resolves it;
     * does nothing before initView has set mLayout.
     */
    public void setBackgroundColor(int color){
        if(mLayout != null){
            mLayout.setBackgroundColor(ContextCompat.getColor(_context,color));
        }
    }
}
