/*
 * Title bar of the study screen, with study and homework tabs plus scan and add icons. initView
 * inflates the layout, keeps the views in fields and marks the study tab selected. Callers attach
 * listeners through the getters and switch tabs with selectTab, which also records the choice in
 * QuestionPageExtra. adjustStatusBarPadding moves the bar below the status bar and needs the view
 * to have a FrameLayout parent already.
 */
package com.talvivel.ruidaschool.study.widget;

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

public class StudyTitleBar extends StatusView {
    /**
     * 标题背景
     */
    private RelativeLayout titleBarBg;
    /**
     * 切换Tab项的布局
     */
    private LinearLayout tabLayout;
    /**
     * 学习tv
     */
    private TextView studyTab;
    /**
     * 作业tv
     */
    private TextView homeworkTab;
    /**
     * 扫描iv
     */
    private ImageView scanIcon;
    /**
     * 添加iv
     */
    private ImageView addIcon;

    public StudyTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.study_view_titlebar, null);
        tabLayout = view.findViewById(R.id.study_bar_tab_layout);
        titleBarBg = view.findViewById(R.id.study_title_bar_bg);
        studyTab = view.findViewById(R.id.study_bar_study_tv);
        homeworkTab = view.findViewById(R.id.study_bar_homework_tv);
        scanIcon = view.findViewById(R.id.study_bar_scan_iv);
        addIcon = view.findViewById(R.id.study_bar_add_iv);
        // The study tab starts selected; QuestionPageExtra is not updated here, only in selectTab.
        studyTab.setSelected(true);
        return view;
    }

    public LinearLayout getTabLayout() {
        return tabLayout;
    }

    public ImageView getScanIcon() {
        return scanIcon;
    }

    /**
     * Only swaps the stored reference. The inflated layout keeps its own icon, while getScanIcon
     * returns the new one from then on.
     */
    public void setScanIcon(ImageView scanIcon) {
        this.scanIcon = scanIcon;
    }

    public ImageView getAddIcon() {
        return addIcon;
    }

    public void setAddIcon(ImageView addIcon) {
        this.addIcon = addIcon;
    }

    public TextView getStudyTab() {
        return studyTab;
    }

    public TextView getHomeworkTab() {
        return homeworkTab;
    }

    /**
     * 调整paddingTop
     */
    public void adjustStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // get_view() must already sit inside a FrameLayout: any other parent type throws
            // ClassCastException, and a missing parent causes a NullPointerException on the next
            // line.
            FrameLayout linearLayout = (FrameLayout) get_view().getParent();
            linearLayout.setBackgroundColor(_context.getResources().getColor(R.color.color_ffffff));
            // The top padding equals the status bar height, so the parent's background colour
            // fills the area behind the status bar.
            linearLayout.setPadding(0, WindowAlphaUtil.getStatusBarHeight(_context), 0, 0);
        }
    }

    /**
     * An index of 1 selects homework; any other value, including 0 or a negative, selects study.
     * The flag passed to QuestionPageExtra is true only for 1.
     */
    public void selectTab(int index) {
        QuestionPageExtra.setQuestionHomeSelectObj(index == 1);

        if (index == 1) {
            homeworkTab.setSelected(true);
            studyTab.setSelected(false);
        } else {
            studyTab.setSelected(true);
            homeworkTab.setSelected(false);
        }
    }
}
