/*
 * Builds the title bar for download screens on top of StatusView. initView inflates its layout and
 * keeps references to the back and select icons, the title, and the select-all and cancel texts.
 * The paired visibility setters show or hide the left and select icons and the select-all and
 * cancel texts; other setters change the title and colours. These references are set only in
 * initView, so the setters depend on it having run.
 */
package com.talvivel.ruidaschool.download.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.framework.util.ResourceUtils;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;

public class DownloadTitleBar extends StatusView {

    private ImageView leftIcon;
    private ImageView selectIcon;
    public TextView allSelectView;
    private TextView cancelView;
    private View contentView;
    /* 顶部bar的背景 */
    private RelativeLayout mainBgLayout;

    public DownloadTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // Inflates with no parent; title_text is inherited from StatusView and is bound here, so
        // the title setters work only after this has run.
        View view = View.inflate(_context, R.layout.dwonload_view_titlebar, null);

        mainBgLayout = view.findViewById(R.id.download_bar_main_bg);
        leftIcon = view.findViewById(R.id.download_bar_left_iv);
        title_text = view.findViewById(R.id.download_bar_title);
        allSelectView = view.findViewById(R.id.download_bar_all_select_tv);
        cancelView = view.findViewById(R.id.download_bar_cancel_tv);
        selectIcon = view.findViewById(R.id.download_iv_select);
        // Puts the title in the selected state, which a TextView needs for marquee scrolling when
        // its layout enables it.
        title_text.setSelected(true);
        ResourceUtils.expandTouchArea(leftIcon, 100, 100, 100, 100);
        return view;
    }

    public void setBarColor(@ColorRes int bgId) {
        // Requires the view from get_view() to be attached inside a FrameLayout, otherwise the
        // cast fails or the parent is null. The colour resource goes on that parent, not on the
        // bar layout.
        FrameLayout v = (FrameLayout) get_view().getParent();
        v.setBackgroundColor(_context.getResources().getColor(bgId));
        // 顶部留出状态栏高度
        v.setPadding(0, WindowAlphaUtil.getStatusBarHeight(_context), 0, 0);
    }

    public void setBarTitle(String barTitle) {
        // Each title setter also makes the title visible, whatever its state in the layout.
        title_text.setText(barTitle);
        title_text.setVisibility(View.VISIBLE);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public void setBarTitleRes(@StringRes int stringRes) {
        title_text.setText(stringRes);
        title_text.setVisibility(View.VISIBLE);
    }

    public TextView getAllSelectView() {
        return allSelectView;
    }

    public ImageView getSelectIcon() {
        return selectIcon;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public void setBackgroundColorRes(int backgroundColor) {
        // Takes a colour resource id resolved through ContextCompat; the null check makes a call
        // before initView do nothing instead of crashing.
        if (null != mainBgLayout) {
            mainBgLayout.setBackgroundColor(ContextCompat.getColor(_context, backgroundColor));
        }
    }

    public void setLeftAndSelectVisible(boolean isVisible) {
        // Uses GONE rather than INVISIBLE, so hidden views give up their space. Unlike
        // setBackgroundColorRes, these setters have no null check and need initView to have run.
        if (isVisible) {
            leftIcon.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
        }
    }

    public void setAllSelectAndCancelVisible(boolean isVisible) {
        if (isVisible) {
            cancelView.setVisibility(View.VISIBLE);
            allSelectView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
            allSelectView.setVisibility(View.GONE);
        }

    }


}
