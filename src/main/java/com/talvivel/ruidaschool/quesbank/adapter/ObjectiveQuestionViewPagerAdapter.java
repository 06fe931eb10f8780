/*
 * Feeds one DoQuestionObjectiveFragment per question to a ViewPager2. Each fragment gets its
 * question and position plus the shared analysis type and paper info. setAdapterData only swaps
 * the fields, and updateNotify must follow for the pager to rebuild. Item ids come from each
 * QuestionInfo's hashCode, and containsItem checks the current list for that id, so ViewPager2
 * keeps fragments whose question still exists and recreates the rest.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talvivel.ruidaschool.quesbank.fragment.DoQuestionObjectiveFragment;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;

public class ObjectiveQuestionViewPagerAdapter extends FragmentStateAdapter {
    private int analysisType;
    private ArrayList<QuestionInfo> questionInfos;
    private PaperInfo paperInfo;

    public ObjectiveQuestionViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public long getItemId(int position) {
        // An empty list or an out-of-range position yields id 0 instead of reading past the list.
        if (questionInfos.size() == 0 || questionInfos.size() <= position) {
            return 0;
        }
        return questionInfos.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {

        if (questionInfos == null) {
            return false;
        }
        for (QuestionInfo info : questionInfos) {
            if (info.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        QuestionInfo info = questionInfos.get(position);
        Log.e("Design", "createFragment: 当前位置" + position + "重新创建fragment" + info.getQuestionID());

        // Every fragment receives the same analysisType and paperInfo, so changing either takes
        // setAdapterData followed by updateNotify.
        return DoQuestionObjectiveFragment.newInstance(info, analysisType, position, paperInfo);
    }


    @Override
    public int getItemCount() {
        return questionInfos == null ? 0 : questionInfos.size();
    }

    public void setAdapterData(ArrayList<QuestionInfo> questionInfos, int analysisType, PaperInfo paperInfo) {
        this.questionInfos = questionInfos;
        this.analysisType = analysisType;
        this.paperInfo = paperInfo;
    }

    public void updateNotify() {
        notifyDataSetChanged();
    }


}
