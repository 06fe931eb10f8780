/*
 * Shows one horizontally scrolling tab per child question of a QuestionInfo and keeps those tabs
 * in sync with a ViewPager2. buildTabs turns the child questions into tab items holding a label,
 * an answered flag and a selected flag. bindViewPager builds those items and links both
 * directions: a tab tap switches the page, and a page change moves the selection and scrolls the
 * tab strip. selectedIndex, lastPosition and subQuestions are shared between these paths, and
 * setAnswerChange relies on subQuestions, so bindViewPager must run first.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.questionbank.adapter.RecyclerTabLayoutAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.SubQuestionOrderType;
import com.talvivel.ruidaschool.study.widget.RecyclerViewAtViewPager2;

import java.util.ArrayList;

/**
 * 自定义 RecyclerView Tab
 * 仿TabLayout
 */
public class RecyclerTabLayout extends FrameLayout {
    /**
     * Horizontal list inside the inflated layout; each of the three constructors sets it up
     * identically with the adapter.
     */
    private RecyclerViewAtViewPager2 tabRecyclerView;
    private RecyclerTabLayoutAdapter adapter;
    /**
     * 选中的Tab下标
     */
    private int selectedIndex;
    /**
     * 上一次Position
     */
    private int lastPosition;
    /**
     * 小题显示 list
     */
    private ArrayList<SubQuestionOrderType> subQuestions;

    public RecyclerTabLayout(Context context) {
        super(context);
        //初始化控件
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_tab_layout_item, this, true);
        tabRecyclerView = findViewById(R.id.do_question_subjective_stem_answer_tab_recyclerView);
        tabRecyclerView.setLayoutManager(new DLLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecyclerTabLayoutAdapter();
        tabRecyclerView.setAdapter(adapter);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化控件
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_tab_layout_item, this, true);
        tabRecyclerView = findViewById(R.id.do_question_subjective_stem_answer_tab_recyclerView);
        tabRecyclerView.setLayoutManager(new DLLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecyclerTabLayoutAdapter();
        tabRecyclerView.setAdapter(adapter);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化控件
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_tab_layout_item, this, true);
        tabRecyclerView = findViewById(R.id.do_question_subjective_stem_answer_tab_recyclerView);
        tabRecyclerView.setLayoutManager(new DLLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecyclerTabLayoutAdapter();
        tabRecyclerView.setAdapter(adapter);
    }

    //创建构建子问题
    public ArrayList<SubQuestionOrderType> buildTabs(QuestionInfo questionInfo) {
        // Each child question becomes one tab, e.g. the second child worth 5 points gets a
        // two-line label of 问题 with the numeral for 2, then 5分.
        ArrayList<SubQuestionOrderType> mList = new ArrayList<>();
        ArrayList<QuestionInfo> childQuestions = questionInfo.getChildQuestionList();
        // With no child questions an empty list is returned and the adapter is left unchanged, so
        // earlier tabs stay on screen.
        if (childQuestions == null || childQuestions.size() == 0) {
            return mList;
        } else {
            for (int i = 0; i < childQuestions.size(); i++) {
                SubQuestionOrderType subQuestion = new SubQuestionOrderType();
                String orderType = CommonUtil.toChineseNumeral(String.valueOf(i + 1));
                subQuestion.setTabName(StringBuilderUtil.getBuilder()
                        .appendStr("问题").appendStr(orderType).appendStr("\n")
                        .appendInt(childQuestions.get(i).getScore()).appendStr("分")
                        .build());
                // A question counts as answered only if its answer is neither empty nor the
                // literal text "null".
                boolean isAnswer = !TextUtils.isEmpty(childQuestions.get(i).getUserAnswer());
                if (TextUtils.equals("null", childQuestions.get(i).getUserAnswer())) {
                    isAnswer = false;
                }
                subQuestion.setAnswer(isAnswer);
                // The selection comes from selectedIndex, so rebuilding the tabs keeps the tab the
                // pager last reported.
                if (i == selectedIndex) {
                    subQuestion.setSelected(true);
                } else {
                    subQuestion.setSelected(false);
                }
                mList.add(subQuestion);
            }
            adapter.setTabs(mList);
        }
        return mList;
    }

    public void bindViewPager(ViewPager2 viewPager, QuestionInfo questionInfo) {
        // The built list is kept so the page callback and setAnswerChange can change the same
        // items the adapter shows.
        subQuestions = buildTabs(questionInfo);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a tab jumps straight to the matching page without the scroll animation.
                viewPager.setCurrentItem(position,false);
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The index is stored before the bounds check, so later rebuilds select this page
                // even if the list is shorter.
                selectedIndex = position;
                // Pages that have no matching tab leave the tab state unchanged.
                if (subQuestions== null || subQuestions.size()<= position){
                    return;
                }
                //对子题选中状态进行置换
                for (int i = 0; i < subQuestions.size(); i++) {
                    subQuestions.get(i).setSelected(false);
                }
                subQuestions.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
                //设置页面滚动效果
                int dx = position > lastPosition ? (position + 1) : (position - 1);
                // The strip scrolls one tab past the new one in the direction of travel so a
                // neighbour stays visible. For example, going from 2 to 3 scrolls to 4, going from
                // 3 to 2 scrolls to 1, and landing on 0 gives -1, which is clamped to 0.
                if (dx < 0) {//滚动位置不小于0
                    dx = 0;
                }
                tabRecyclerView.smoothScrollToPosition(dx);
                // The remembered position sets the scroll direction for the next page change.
                lastPosition = position;
            }
        });

    }

    /**
     * Refreshes only the answered flags, matching child questions to tabs by index. subQuestions
     * must already exist from bindViewPager.
     */
    public void setAnswerChange(QuestionInfo questionInfo){
        ArrayList<QuestionInfo> childQuestions = questionInfo.getChildQuestionList();
        for (int i = 0; i < childQuestions.size(); i++) {
            boolean isAnswer = !TextUtils.isEmpty(childQuestions.get(i).getUserAnswer());
            if (TextUtils.equals("null", childQuestions.get(i).getUserAnswer())) {
                isAnswer = false;
            }
            // Children beyond the current tab list are skipped, so a longer child list doesn't
            // throw.
            if (subQuestions.size()>i){
                subQuestions.get(i).setAnswer(isAnswer);
            }
        }
        // One full refresh after the loop redraws every tab's answered state at once.
        adapter.notifyDataSetChanged();
    }
}
