/*
 * A main-screen title bar built on StatusView. initView inflates main_view_titlebar and keeps
 * references to its title, countdown, scan, red-dot and search views. Callers reach these views
 * through the getters and change them directly, while the class itself only sets the background,
 * the status-bar padding and the title text.
 */
package com.talvivel.ruidaschool.app.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;

public class MainTitleView extends StatusView {

    private TextView tvTitle, tvCountDownRemain, tvCountDownRemainTitle;
    private ImageView ivRight, ivScan, ivRedPoint, ivRightScanRedPoint;
    private RelativeLayout layout, countDownRl;
    private LinearLayout mSearchLayout;

    public MainTitleView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // Inflated with no parent. StatusView is expected to attach the returned view, and
        // setUpStatusBarView depends on that.
        View view = View.inflate(_context, R.layout.main_view_titlebar, null);

        //titlebar的主体布局
        layout = (RelativeLayout) view.findViewById(R.id.main_title_bar_bg);
        //倒计时提醒
        countDownRl = (RelativeLayout) view.findViewById(R.id.main_title_bar_count_down_remain_rl);
        tvCountDownRemain = (TextView) view.findViewById(R.id.main_title_bar_count_down_remain_tv);
        tvCountDownRemainTitle = (TextView) view.findViewById(R.id.main_title_bar_count_down_remain_title_tv);
        //标题文本
        tvTitle = (TextView) view.findViewById(R.id.main_title_bar_title);
        //右侧按钮
        ivRight = (ImageView) view.findViewById(R.id.main_title_bar_right_tv);
        //扫描按钮
        ivScan = (ImageView) view.findViewById(R.id.main_title_bar_right_scan_tv);
        //右侧红点
        ivRedPoint = (ImageView) view.findViewById(R.id.main_title_bar_red_point_iv);
        //右侧扫码功能的小红点
        ivRightScanRedPoint = (ImageView) view.findViewById(R.id.main_title_bar_right_scan_red_point_iv);
        //搜索布局
        mSearchLayout = (LinearLayout) view.findViewById(R.id.main_title_bar_search_layout);
        //选中跑动文字
        tvTitle.setSelected(true);
        return view;
    }

    /**
     * 标题栏背景色
     */
    public void setBackColor(int color) {
        layout.setBackgroundColor(color);
    }

    /**
     * 修改状态栏高度
     */
    public void setUpStatusBarView() {
        // Runs only on API 19 and up. The direct parent of get_view must be a FrameLayout. It gets
        // a white background and top padding equal to the status bar height, so the bar's content
        // sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout view = (FrameLayout) get_view().getParent();
            view.setBackgroundColor(_context.getResources().getColor(R.color.color_ffffff));
            view.setPadding(0, WindowAlphaUtil.getStatusBarHeight(_context), 0, 0);
        }
    }


    public RelativeLayout getCountDownRl() {
        return countDownRl;
    }

    public TextView getTvCountDownRemain() {
        return tvCountDownRemain;
    }

    public TextView getTvCountDownRemainTitle() {
        return tvCountDownRemainTitle;
    }

    /**
     * Sets the text and makes the title visible, whatever its earlier visibility was.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the String overload, but takes a string resource id.
     */
    public void setTitle(int title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getRightView() {
        return ivRight;
    }

    public ImageView getScanView() {
        return ivScan;
    }

    public ImageView getIvRedPoint() {
        return ivRedPoint;
    }

    public ImageView getIvRightScanRedPoint() {
        return ivRightScanRedPoint;
    }

    public LinearLayout getSearchLayout() {
        return mSearchLayout;
    }
}
