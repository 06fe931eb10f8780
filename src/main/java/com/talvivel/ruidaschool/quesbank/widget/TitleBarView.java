/*
 * Builds the question bank title bar as a status view. initView inflates the bar, caches its tabs,
 * icons, background and guide container, and marks the left or right tab from the stored home
 * selection. setSelectedTab writes a new choice back to that store and updates both tabs, so the
 * stored value and the highlight stay in step when the view is rebuilt. The getters return the
 * cached views, which are null until initView has run.
 */
package com.talvivel.ruidaschool.quesbank.widget;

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
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;

public class TitleBarView extends StatusView {

    private ImageView mockExamIv;
    private ImageView searchIv;
    private TextView leftTv, rightTv;
    private RelativeLayout titleBarBg;
    private ImageView settingIv;
    private LinearLayout guideLayout;

    public TitleBarView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.ques_bank_view_titlebar, null);
        titleBarBg = view.findViewById(R.id.ques_bank_title_bar_bg);
        guideLayout = view.findViewById(R.id.ques_bank_title_bar_guide_layout);
        leftTv = view.findViewById(R.id.ques_bank_left_tv);
        rightTv = view.findViewById(R.id.ques_bank_right_tv);
        mockExamIv = view.findViewById(R.id.ques_bank_bar_mock_exam_iv);
        settingIv = view.findViewById(R.id.ques_bank_bar_setting_iv);
        searchIv = view.findViewById(R.id.ques_bank_bar_search_iv);
        // True means the right tab was last chosen, matching setSelectedTab, which stores index ==
        // 1.
        boolean isRight = QuestionPageExtra.getQuestionHomeSelectObj();
        if (isRight) {
            rightTv.setSelected(true);
        } else {
            leftTv.setSelected(true);
        }
        return view;
    }

    public LinearLayout getGuideLayout() {
        return guideLayout;
    }

    public ImageView getSettingIv() {
        return settingIv;
    }

    /**
     * Pads the parent FrameLayout down by the status bar height and paints it white, so the bar
     * starts below the status bar area. get_view() must already sit inside a FrameLayout; below
     * API 19 nothing happens.
     */
    public void applyStatusBarPadding(){
        if (Build.VERSION.SDK_INT >= 19) {
            FrameLayout layout= (FrameLayout) get_view().getParent();
            layout.setBackgroundColor(_context.getResources().getColor(R.color.color_ffffff));
            layout.setPadding(0, WindowAlphaUtil.getStatusBarHeight(_context),0,0);
        }
    }

    /**
     * Returns the same settings icon field as getSettingIv.
     */
    public ImageView getSettingImageView() {
        return settingIv;
    }

    public ImageView getMockExamIv() {
        return mockExamIv;
    }

    public ImageView getSearchIv() {
        return searchIv;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    /**
     * Index 1 selects the right tab, and any other value, including 0 or a negative, selects the
     * left. Both tabs are set explicitly, so exactly one stays highlighted.
     */
    public void setSelectedTab(int index) {
        QuestionPageExtra.setQuestionHomeSelectObj(index == 1);
        if (index == 1) {
            rightTv.setSelected(true);
            leftTv.setSelected(false);
        } else {
            leftTv.setSelected(true);
            rightTv.setSelected(false);
        }
    }
}
