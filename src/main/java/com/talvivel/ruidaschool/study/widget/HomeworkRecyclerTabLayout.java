/*
 * Horizontal tab strip for the sub-questions of a composite question, kept in step with a
 * ViewPager2 that pages through them. buildSubQuestionTabs turns the parent's child list into tab
 * items, each labelled with its ordinal and score and flagged as answered and selected, and passes
 * them to the adapter. bindViewPager stores that list and sends tab taps to the pager. On each
 * page change it moves the selection and scrolls the strip one tab past the new page in the
 * direction of travel. setAnswerChange later refreshes only the answered flags of the stored list.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.questionbank.adapter.RecyclerTabLayoutAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.SubQuestionOrderType;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;

import java.util.ArrayList;

public class HomeworkRecyclerTabLayout extends FrameLayout {

    /**
     * Previously selected page, compared with the new one to pick the scroll direction; it starts
     * at 0.
     */
    private int lastPosition;

    /**
     * Page last reported by the pager; buildSubQuestionTabs marks the tab at this index as
     * selected, so a rebuild keeps the current selection.
     */
    private int currentPosition;

    /**
     * List from the last bindViewPager call; the page callback and setAnswerChange update its
     * items and then notify the adapter.
     */
    private ArrayList<SubQuestionOrderType> subQuestionTypes;

    private RecyclerViewAtViewPager2 tabRecyclerView;

    private RecyclerTabLayoutAdapter tabAdapter;

    /**
     * All three constructors do the same inflation and horizontal RecyclerView setup, so each
     * yields an empty strip ready for bindViewPager.
     */
    public HomeworkRecyclerTabLayout(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_tab_layout_item, this, true);
        tabRecyclerView = findViewById(R.id.do_question_subjective_stem_answer_tab_recyclerView);
        tabRecyclerView.setLayoutManager(new DLLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabAdapter = new RecyclerTabLayoutAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
    }

    public HomeworkRecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_tab_layout_item, this, true);
        tabRecyclerView = findViewById(R.id.do_question_subjective_stem_answer_tab_recyclerView);
        tabRecyclerView.setLayoutManager(new DLLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabAdapter = new RecyclerTabLayoutAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
    }

    public HomeworkRecyclerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_tab_layout_item, this, true);
        tabRecyclerView = findViewById(R.id.do_question_subjective_stem_answer_tab_recyclerView);
        tabRecyclerView.setLayoutManager(new DLLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabAdapter = new RecyclerTabLayoutAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
    }

    /**
     * 根据父试题组装子试题tab
     *
     * @param parentQuestion 父试题
     */
    public ArrayList<SubQuestionOrderType> buildSubQuestionTabs(HomeworkQuestionInfo parentQuestion) {
        ArrayList<SubQuestionOrderType> tabs = new ArrayList<>();
        ArrayList<HomeworkQuestionInfo> subQuestions = parentQuestion.getChildQuestionList();
        // A null or empty child list returns an empty list without calling the adapter, so the
        // strip keeps its earlier tabs.
        if (subQuestions == null || subQuestions.size() == 0) {
            return tabs;
        }
        // Each label is 问题, then the 1-based index passed as text to CommonUtil.toChineseNumeral
        // (the second child passes "2"), then a line break and the child's score followed by 分.
        for (int index = 0; index < subQuestions.size(); index++) {
            SubQuestionOrderType questionOrderType = new SubQuestionOrderType();

            //题目标题
            questionOrderType.setTabName(StringBuilderUtil.getBuilder()
                    .appendStr("问题")
                    .appendStr(CommonUtil.toChineseNumeral(String.valueOf(index + 1)))
                    .appendStr("\n")
                    .appendInt(subQuestions.get(index).getScore())
                    .appendStr("分")
                    .build());

            //子试题是否已作答
            boolean hasAnswer = !TextUtils.isEmpty(subQuestions.get(index).getUserAnswer());
            // The literal text "null" counts as unanswered, just like a null or empty answer.
            if (TextUtils.equals("null", subQuestions.get(index).getUserAnswer())) {
                hasAnswer = false;
            }
            questionOrderType.setAnswer(hasAnswer);
            //是否选中
            if (index == currentPosition) {
                questionOrderType.setSelected(true);
            } else {
                questionOrderType.setSelected(false);
            }
            tabs.add(questionOrderType);

        }

        tabAdapter.setTabs(tabs);

        return tabs;

    }

    //绑定 ViewPager
    public void bindViewPager(final ViewPager2 viewPager, HomeworkQuestionInfo parentQuestion) {
        // Rebuilding here also resets the selection to currentPosition, which stays 0 until the
        // pager reports a page.
        subQuestionTypes = buildSubQuestionTabs(parentQuestion);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // false switches pages without smooth scrolling; the page callback below then
                // moves the tab selection.
                viewPager.setCurrentItem(position, false);
            }
        });
        // Each call registers another callback; callbacks from earlier calls stay registered on
        // the pager.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;

                // A position beyond the stored list still updates currentPosition but leaves the
                // tabs and lastPosition unchanged.
                if (subQuestionTypes != null && subQuestionTypes.size() > position) {

                    //未选中
                    for (int i = 0; i < subQuestionTypes.size(); i++) {
                        subQuestionTypes.get(i).setSelected(false);
                    }

                    //选中
                    subQuestionTypes.get(position).setSelected(true);

                    tabAdapter.notifyDataSetChanged();

                    //RecyclerView 滚动到当前小题的后一个或前一个
                    //判断是向左还是向右滚动
                    int indexTo;
                    // Moving forward targets the next tab and moving back or staying targets the
                    // previous one, so 1→2 scrolls to 3 and 2→1 scrolls to 0. A first report of
                    // page 0 gives −1, which the clamp below turns into 0.
                    if (position > lastPosition) {
                        indexTo = position + 1;
                    } else {
                        indexTo = position - 1;
                    }

                    indexTo = indexTo >= 0 ? indexTo : 0;
                    tabRecyclerView.smoothScrollToPosition(indexTo);

                    lastPosition = position;
                }
            }
        });
    }

    /**
     * 设置回显数据
     *
     * @param result
     */
    public void setAnswerChange(HomeworkQuestionInfo result) {
        // Only null is checked here; the child list and the list stored by bindViewPager are read
        // directly, so bindViewPager must have run first.
        if (result == null) {
            return;
        }
        ArrayList<HomeworkQuestionInfo> chapterQuestion = result.getChildQuestionList();
        for (int i = 0; i < chapterQuestion.size(); i++) {
            boolean hasAnswer = !TextUtils.isEmpty(chapterQuestion.get(i).getUserAnswer());
            if (TextUtils.equals("null", chapterQuestion.get(i).getUserAnswer())) {
                hasAnswer = false;
            }
            // Children beyond the stored tab list are skipped, so only tabs that already exist get
            // new flags.
            if (subQuestionTypes.size() > i) {
                subQuestionTypes.get(i).setAnswer(hasAnswer);
            }
        }
        tabAdapter.notifyDataSetChanged();
    }
}
