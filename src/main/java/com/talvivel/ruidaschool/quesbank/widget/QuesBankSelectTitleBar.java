/*
 * Title bar for question-bank selection with a back icon, a title and a settings icon. initView
 * inflates them, and getters hand them to callers so they can wire clicks and text. None of its
 * views are registered for night mode.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;

public class QuesBankSelectTitleBar extends StatusView {

    private ImageView backIv;
    private TextView titleTv;
    private ImageView settingIv;


    public QuesBankSelectTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.ques_bank_select_view_titlebar, null);
        titleTv = view.findViewById(R.id.question_bank_select_title_tv);
        settingIv = view.findViewById(R.id.question_bank_setting_iv);
        backIv = view.findViewById(R.id.question_bank_select_title_back_iv);
        return view;
    }

    /**
     * Uses the same status-bar handling as NightModeTitleBar: the parent must already be a
     * FrameLayout, and on KitKat and later its top padding becomes the status bar height.
     */
    public void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout parent = (FrameLayout) get_view().getParent();
            parent.setBackgroundColor(_context.getResources().getColor(R.color.white));
            parent.setPadding(0, WindowAlphaUtil.getStatusBarHeight(_context), 0, 0);
        }
    }

    public ImageView getBackIv() {
        return backIv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public ImageView getSettingIv() {
        return settingIv;
    }

    /**
     * Only swaps the stored reference that getSettingIv returns; the inflated icon stays in the
     * layout untouched.
     */
    public void setSettingIv(ImageView settingIv) {
        this.settingIv = settingIv;
    }

    /**
     * Unlike the other title bars' setTitle, this one leaves the title's visibility as it is.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
