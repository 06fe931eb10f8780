/*
 * Provides a reusable list panel for the knowledge-point picker: one inflated layout holding a
 * RecyclerView, which a caller fills with courses, chapters or points by calling one of the three
 * show methods. Each show call installs a new adapter, so only the most recent level is displayed
 * and any earlier click state is dropped. Each show method first clears the select flags on the
 * caller's list and then changes that same list in place, so the caller and the adapter share the
 * same beans. The selection listener passed in goes to the adapter, alongside this view's own
 * row-click handler where one is attached.
 */
package com.talvivel.ruidaschool.QuesAnswer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.QuesAnswer.callback.KnowledgeSelectListener;
import com.talvivel.ruidaschool.QuesAnswer.adapter.KnowledgeChapterRecyclerAdapter;
import com.talvivel.ruidaschool.QuesAnswer.adapter.KnowledgeLayRecyclerAdapter;
import com.talvivel.ruidaschool.QuesAnswer.adapter.KnowledgePointAdapter;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.KnowledgePointBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;

import java.util.List;

public class ChapterView extends LinearLayout {

    private TextView titleView;
    private RecyclerView recyclerView;
    private KnowledgeLayRecyclerAdapter knowledgeLayAdapter;
    /**
     * Kept so showPointList can load the "all" label string.
     */
    private Context context;
    public ChapterView(Context context) {
        super(context);
        init(context);
    }

    public ChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Inflated with no root and then attached by addView, so this LinearLayout holds the
        // inflated tree as its only child.
        View view = View.inflate(context, R.layout.study_create_address_select_address_layout, null);
        recyclerView = view.findViewById(R.id.study_create_address_select_address_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        addView(view);
    }

    /**
     * Shows the course list with single selection: every flag starts false and a tap marks only
     * the tapped row. A new adapter is created on every call and stored in the field, which the
     * click handler below reads when refreshing.
     */
    public void showLawList(List<KnowledgePointBean.ResultBean> list, KnowledgeSelectListener listener) {
        knowledgeLayAdapter = new KnowledgeLayRecyclerAdapter();
        recyclerView.setAdapter(knowledgeLayAdapter);
        // Resetting the flags here means a list reused from an earlier popup opens with nothing
        // highlighted.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelectFlag(false);
        }
        knowledgeLayAdapter.setCourses(list);
        knowledgeLayAdapter.setListeners(listener,new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int positionL) {
                // Walks the whole list so the tapped position becomes the only selected bean; for
                // example, tapping row 2 of 4 leaves the flags false, false, true, false. A
                // position outside 0..size-1 clears every flag.
                for (int i = 0; i < list.size(); i++) {
                    KnowledgePointBean.ResultBean addressBean = list.get(i);
                    if(i == positionL){
                        addressBean.setSelectFlag(true);
                    }else {
                        addressBean.setSelectFlag(false);
                    }
                    // Writes the same bean back into its slot; the flag change is already on the
                    // object.
                    list.set(i,addressBean);
                }
                // Rebinds all rows because the previously selected row, wherever it is, must
                // redraw as unselected.
                knowledgeLayAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Uses the same single-selection scheme as showLawList, but for chapters; the adapter is a
     * local that the click handler captures for its refresh.
     */
    public void showChapterList(List<KnowledgePointBean.ResultBean.ChapterListBean> list, KnowledgeSelectListener listener) {
        KnowledgeChapterRecyclerAdapter knowledgeAdapter = new KnowledgeChapterRecyclerAdapter();
        recyclerView.setAdapter(knowledgeAdapter);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelectFlag(false);
        }
        knowledgeAdapter.setChapters(list);
        knowledgeAdapter.setListeners(listener,new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int positionL) {
                for (int i = 0; i < list.size(); i++) {
                    KnowledgePointBean.ResultBean.ChapterListBean addressBean = list.get(i);
                    if(i == positionL){
                        addressBean.setSelectFlag(true);
                    }else {
                        addressBean.setSelectFlag(false);
                    }
                    list.set(i,addressBean);
                }
                knowledgeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows points; unlike the other two levels, no row-click handler is attached here, only the
     * selection listener, so this view does not set point flags itself.
     */
    public void showPointList(List<KnowledgePointBean.ResultBean.ChapterListBean.PointListBean> list, KnowledgeSelectListener listener) {
        KnowledgePointAdapter knowledgeAdapter = new KnowledgePointAdapter();
        recyclerView.setAdapter(knowledgeAdapter);
        for (int i = 0; i <list.size(); i++) {
            list.get(i).setSelectFlag(false);
        }
        // Prepend an "all" entry unless the list already starts with one
        KnowledgePointBean.ResultBean.ChapterListBean.PointListBean pointListBean = new KnowledgePointBean.ResultBean.ChapterListBean.PointListBean();
        pointListBean.setPointName(context.getString(R.string.download_every_one));
        // Checking the first item keeps repeated calls on the same list from stacking entries: [A,
        // B] becomes [all, A, B] once and stays that way, and an empty list becomes just [all].
        if(list.isEmpty() || !TextUtils.equals(context.getString(R.string.download_every_one), list.get(0).getPointName())){
            list.add(0,pointListBean);
        }
        knowledgeAdapter.setPoints(list);
        knowledgeAdapter.setListener(listener);

    }

}
