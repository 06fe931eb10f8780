/*
 * Horizontal strip of sub-question tabs that stays in step with a ViewPager2 of sub-question
 * pages. buildTabs turns the child questions of a QuestionInfo into tab models and hands them to
 * the adapter. bindViewPager keeps that list, wires tab clicks to page changes, and wires page
 * changes back to tab selection and scrolling. setAnswerChange later refreshes only the answered
 * flags on the same list. currentPosition and lastPosition carry state between page changes, and
 * setAnswerChange needs the list that bindViewPager stores, so bindViewPager must run first.
 */
package com.talvivel.ruidaschool.questionbank.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**  子问标签视图
 **/
public class RecyclerTabLayout extends FrameLayout {
    /**
     * Index of the selected page. buildTabs marks the tab at this index as selected, so the first
     * build selects tab 0.
     */
    private int currentPosition;
    /**
     * The previously selected page, used to decide which way the strip scrolls.
     */
    private int lastPosition;
    private RecyclerViewAtViewPager2 tabRecyclerView;
    private RecyclerTabLayoutAdapter tabAdapter;
    /**
     * Tab models from the last bindViewPager, edited in place by the page callback and by
     * setAnswerChange.
     */
    private ArrayList<SubQuestionOrderType> subQuestionTypes;

    /**
     * All three constructors repeat the same setup: inflate the layout, find the recycler, lay it
     * out horizontally and attach a fresh adapter.
     */
    public RecyclerTabLayout(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_tab_layout_item, this, true);
        tabRecyclerView = findViewById(R.id.do_question_subjective_stem_answer_tab_recyclerView);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter = new RecyclerTabLayoutAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
    }

    public RecyclerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_tab_layout_item, this, true);
        tabRecyclerView = findViewById(R.id.do_question_subjective_stem_answer_tab_recyclerView);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter = new RecyclerTabLayoutAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
    }

    public RecyclerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_tab_layout_item, this, true);
        tabRecyclerView = findViewById(R.id.do_question_subjective_stem_answer_tab_recyclerView);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter = new RecyclerTabLayoutAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
    }

    /**
     * Builds one tab per child question. For example, the second child worth 5 points is labelled
     * 问题, then what CommonUtil.toChineseNumeral returns for "2", a line break, and 5分. A null or
     * empty child list returns an empty list and leaves the adapter untouched.
     */
    public ArrayList<SubQuestionOrderType> buildTabs(QuestionInfo questionInfo) {
        ArrayList<SubQuestionOrderType> tabTypes = new ArrayList<>();
        ArrayList<QuestionInfo> childQuestionList = questionInfo.getChildQuestionList();
        if (childQuestionList != null && childQuestionList.size() != 0) {
            for (int position = 0; position < childQuestionList.size(); position++) {
                SubQuestionOrderType subQuestionOrderType = new SubQuestionOrderType();
                String numberString = CommonUtil.toChineseNumeral(String.valueOf(position + 1));
                subQuestionOrderType.setTabName(StringBuilderUtil.getBuilder().appendStr("问题").appendStr(numberString).appendStr("\n").appendInt(childQuestionList.get(position).getScore()).appendStr("分").build());
                QuestionInfo childQu = childQuestionList.get(position);
                // A tab counts as answered only when the user answer is neither empty nor the
                // literal text "null".
                boolean answerStatus = !TextUtils.isEmpty(childQu.getUserAnswer());
                if (TextUtils.equals("null", childQu.getUserAnswer())) {
                    answerStatus = false;
                }
                subQuestionOrderType.setAnswer(answerStatus);
                // Selection follows currentPosition, so a rebuild keeps the current page's tab
                // highlighted.
                if (position == currentPosition) {
                    subQuestionOrderType.setSelected(true);
                } else {
                    subQuestionOrderType.setSelected(false);
                }
                tabTypes.add(subQuestionOrderType);
            }
            tabAdapter.setTabs(tabTypes);
        }
        return tabTypes;
    }

    public void bindViewPager(ViewPager2 stemAnswerViewPager, QuestionInfo questionInfo) {
        subQuestionTypes = buildTabs(questionInfo);
        // Clicking a tab jumps to its page without animation; the page callback then moves the
        // highlight.
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                stemAnswerViewPager.setCurrentItem(position, false);
            }
        });
        stemAnswerViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentPosition is stored even when the index has no tab, so a later buildTabs
                // still selects that index.
                currentPosition = position;
                if (subQuestionTypes != null && subQuestionTypes.size() > position) {
                    //选中后先取消选中原来的Tab
                    for (int index = 0; index < subQuestionTypes.size(); index++) {
                        subQuestionTypes.get(index).setSelected(false);
                    }
                    subQuestionTypes.get(position).setSelected(true);
                    tabAdapter.notifyDataSetChanged();
                    // The strip scrolls one tab past the selection in the direction of travel so
                    // the neighbouring tab stays visible: moving from 2 to 3 targets 4, moving
                    // from 3 to 1 targets 0, and moving to 0 would give -1, which is clamped to 0.
                    int smoothPosition = 0;
                    if (position > lastPosition) {
                        smoothPosition = position + 1;
                    } else {
                        smoothPosition = position - 1;
                    }
                    if (smoothPosition < 0) {
                        smoothPosition = 0;
                    }
                    tabRecyclerView.smoothScrollToPosition(smoothPosition);
                    lastPosition = position;
                }
            }
        });
    }

    /**
     * 状态改变
     */
    public void setAnswerChange(QuestionInfo questionInfo) {
        // Expects bindViewPager to have set subQuestionTypes and the child list to be non-null.
        // Children beyond the tab count are skipped, and the flags are updated in place before a
        // single redraw.
        ArrayList<QuestionInfo> childQuestionList = questionInfo.getChildQuestionList();
        for (int index = 0; index < childQuestionList.size(); index++) {
            QuestionInfo child = childQuestionList.get(index);
            boolean answerStatus = !TextUtils.isEmpty(child.getUserAnswer());
            if (TextUtils.equals("null", child.getUserAnswer())) {
                answerStatus = false;
            }
            if (subQuestionTypes.size() > index) {
                subQuestionTypes.get(index).setAnswer(answerStatus);
            }
        }
        tabAdapter.notifyDataSetChanged();
    }
}
