/*
 * Supplies ViewPager2 pages for a list of homework questions, one DoHomeworkObjQuestionFragment
 * per entry. Each page is built from its question, the shared analysisType and its position.
 * setAdapterData must run before the pager asks for items; until then the count is zero.
 */
package com.talvivel.ruidaschool.study.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.study.fragment.DoHomeworkObjQuestionFragment;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;

import java.util.ArrayList;


public class DoHomeworkObjQuestionViewPagerAdapter extends FragmentStateAdapter {
    private ArrayList<HomeworkQuestionInfo> questionInfos;

    private int analysisType;


    public DoHomeworkObjQuestionViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the question's hashCode; a position past the end of the list, or an
        // empty list, yields 0.
        if (questionInfos.size() != 0 && questionInfos.size() > position) {
            return questionInfos.get(position).hashCode();
        } else {
            return 0;
        }
    }

    @Override
    public boolean containsItem(long itemId) {
        // Only ids in the range 0 to count minus one are recognised, so with three questions the
        // ids 0, 1 and 2 count as present.
        return itemId >= 0 && itemId < getItemCount();
    }

    @Override
    public Fragment createFragment(int position) {

        return DoHomeworkObjQuestionFragment.newInstance(questionInfos.get(position), analysisType, position);
    }

    @Override
    public int getItemCount() {
        return questionInfos == null ? 0 : questionInfos.size();
    }


    /***
     * 设置数据
     */
    public void setAdapterData(ArrayList<HomeworkQuestionInfo> questionInfos, int analysisType) {
        // The list reference is kept as given, and no refresh is triggered here.
        this.questionInfos = questionInfos;
        this.analysisType = analysisType;
    }

}
