/*
 * Supplies a ViewPager2 with one DoQuestionObjectiveFragment per QuestionInfo, passing the
 * question, a view mode derived from the type, and the page index. setData swaps the list and type
 * and clears the record of created fragments, and refresh then asks the pager to redraw. Item ids
 * are question hash codes, so the pager can tell which saved pages still belong to the current
 * list.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.quesbank.fragment.DoQuestionObjectiveFragment;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionObjectiveViewPagerAdapter extends FragmentStateAdapter {

    private ArrayList<QuestionInfo> questions;
    private List<DoQuestionObjectiveFragment> fragments = new ArrayList<>();
    private int type;

    public QuestionObjectiveViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Types 3, 5, 6, 9 and 10 map to view mode 1 and every other type maps to 0; for example,
        // type 6 gives 1 and type 4 gives 0.
        int viewType = type == 3 || type == 6 || type == 9 || type == 5 || type == 10 ? 1 : 0;
        DoQuestionObjectiveFragment fragment = DoQuestionObjectiveFragment.newInstance(questions.get(position), viewType, position, null);
        // Each created page is recorded so that callers can reach live fragments through
        // getFragments; the list grows on every create and is emptied only by setData.
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the list yield id 0; questions must already be set, because the size
        // check reads it before any null test.
        if(questions.size() != 0 && questions.size() > position){
            return questions.get(position).hashCode();
        }
        return 0;
    }

    @Override
    public boolean containsItem(long itemId) {
        if (questions != null) {
            for (QuestionInfo question : questions) {
                if (question.hashCode() == itemId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public void setData(ArrayList<QuestionInfo> list, int type){
        this.questions = list;
        this.type = type;
        fragments.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public List<DoQuestionObjectiveFragment> getFragments() {
        return fragments;
    }
}
