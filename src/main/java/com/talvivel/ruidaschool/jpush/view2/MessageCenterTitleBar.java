/*
 * Builds the message center's title bar from a layout and keeps references to its two tabs, their
 * count labels and selection markers, and the clean and left icons. setupViewPager links the tabs
 * and a ViewPager2 both ways: tapping a tab moves the pager, and each page change updates which
 * tab is selected and which marker shows. initView must have filled the fields before
 * setupViewPager runs, because the listeners are attached to those views. The getters hand out the
 * same views, so callers can set counts or attach their own handlers.
 */
package com.talvivel.ruidaschool.jpush.view2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 消息中心标题栏布局
 */
public class MessageCenterTitleBar extends StatusView {

    private RelativeLayout sysMessageLayout, quesAnswerLayout;
    private TextView sysMessageCountTv, quesAnswerCountTv;
    private ImageView cleanIv, leftIv, sysMessageSelectIv, quesAnswerSelectIv;

    public MessageCenterTitleBar(Context context) {
        super(context);
    }

    /**
     * Inflates the layout with no parent and returns its root, looking up each child view once so
     * the fields are ready for setupViewPager and the getters.
     */
    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.message_center_view_titlebar, null);
        sysMessageLayout = view.findViewById(R.id.message_center_sys_message_layout);
        quesAnswerLayout = view.findViewById(R.id.message_center_title_bar_ques_answer_layout);
        sysMessageCountTv = view.findViewById(R.id.message_center_sys_message_count_tv);
        quesAnswerCountTv = view.findViewById(R.id.message_center_ques_answer_count_tv);
        cleanIv = view.findViewById(R.id.message_center_title_bar_clean_iv);
        leftIv = view.findViewById(R.id.message_center_title_bar_left_iv);
        sysMessageSelectIv = view.findViewById(R.id.message_center_sys_message_select_iv);
        quesAnswerSelectIv = view.findViewById(R.id.message_center_ques_answer_select_iv);
        return view;
    }

    public void setupViewPager(final ViewPager2 viewPager) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 is the system message tab, and any other position, such as 1, selects the
                // question and answer tab. INVISIBLE hides the unused marker but keeps its space
                // in the layout.
                if (position == 0) {
                    sysMessageLayout.setSelected(true);
                    quesAnswerLayout.setSelected(false);
                    sysMessageSelectIv.setVisibility(View.VISIBLE);
                    quesAnswerSelectIv.setVisibility(View.INVISIBLE);
                } else {
                    sysMessageLayout.setSelected(false);
                    quesAnswerLayout.setSelected(true);
                    sysMessageSelectIv.setVisibility(View.INVISIBLE);
                    quesAnswerSelectIv.setVisibility(View.VISIBLE);
                }
            }
        });
        sysMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the item triggers onPageSelected above, which updates the highlight, so
                // the click handler itself sets no tab state.
                viewPager.setCurrentItem(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        quesAnswerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public TextView getSysMessageCountTv() {
        return sysMessageCountTv;
    }

    public TextView getQuesAnswerCountTv() {
        return quesAnswerCountTv;
    }

    public ImageView getCleanIv() {
        return cleanIv;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public ImageView getSysMessageSelectIv() {
        return sysMessageSelectIv;
    }

    public ImageView getQuesAnswerSelectIv() {
        return quesAnswerSelectIv;
    }

    public RelativeLayout getSysMessageLayout() {
        return sysMessageLayout;
    }

    public RelativeLayout getQuesAnswerLayout() {
        return quesAnswerLayout;
    }
}
