/*
 * Drop-down single-choice sort list shown below an anchor view. The constructor inflates the
 * layout and fills a RecyclerView adapter with the given PopBean list. Tapping an item stores its
 * id, dismisses the window and then reports the choice to the registered OnConfirmClick. Tapping
 * the view_pop_new area only dismisses. Being focusable and outside-touchable, the window also
 * closes on touches elsewhere.
 */
package com.talvivel.ruidaschool.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.CourseNewSortAdapter;
import com.talvivel.ruidaschool.app.model.entity.PopBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 点击其他区域消失的popupwindow
 */
public class CourseNewSortPopView extends PopupWindow {

    private View viewPop;
    private RecyclerView rvNewSortPop;
    private TextView textView;
    private String selectNameId;//当前选择排序id
    private CourseNewSortAdapter newSortAdapter;
    private OnConfirmClick onConfirmClick;

    public CourseNewSortPopView(Context context, List<PopBean> popBeanList) {

        View view = View.inflate(context, R.layout.course_new_pop, null);
        finView(view, context, popBeanList);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);//设置弹窗内可点击
        this.setTouchable(true);//设置弹窗可触摸
        this.setOutsideTouchable(true);//设置弹窗外可点击
    }

    private void finView(View view, Context context, List<PopBean> popBeanList) {
        viewPop = view.findViewById(R.id.view_pop_new);
        rvNewSortPop = view.findViewById(R.id.rv_course_new_sort);
        rvNewSortPop.setLayoutManager(new DLLinearLayoutManager(context));
        newSortAdapter = new CourseNewSortAdapter();
        rvNewSortPop.setAdapter(newSortAdapter);
        // A null list leaves the adapter empty instead of failing.
        if (popBeanList != null) {
            newSortAdapter.setSorts(popBeanList);
        }
        //条目点击回调
        newSortAdapter.setListener(new CourseNewSortAdapter.SortClickListener() {
            @Override
            public void sortItemClick(String name, String id) {
                // Dismiss runs before the callback, so the listener sees the window already
                // closed.
                selectNameId = id;
                dismiss();
                // Arguments are passed on as (id, name), the reverse of the order the adapter
                // supplies. There is no null check, so setOnConfirmClick must be called before the
                // first item tap.
                onConfirmClick.confirmClick(id, name);
            }
        });
        viewPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disPop();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void disPop() {
        this.dismiss();
    }

    public void showPopupWindow(View parent) {
        // Anchors the window's top-left under the parent view.
        showAsDropDown(parent);
    }

    public void setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    public interface OnConfirmClick {
        void confirmClick(String id, String name);
    }

}
