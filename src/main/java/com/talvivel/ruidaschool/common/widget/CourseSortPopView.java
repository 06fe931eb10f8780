/*
 * Multi-condition filter drop-down. Its selection state lives in the select flags of the beans
 * inside the sortList passed in, which the adapter, the reset button, the count label and the
 * caller all share. Reset clears every flag and the ListCache. Each item tap recounts the selected
 * titles to relabel the confirm button. Confirm dismisses and fires a callback without arguments,
 * so the caller reads the choices back from those same beans. Tapping the view_sort_pop area only
 * dismisses.
 */
package com.talvivel.ruidaschool.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.CourseSortAdapter;
import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;
import com.talvivel.ruidaschool.app.util.ListCache;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击其他区域消失的popupwindow
 */
public class CourseSortPopView extends PopupWindow {

    private View viewSortPop;
    private RecyclerView rvSortPop;
    private TextView tvReset;
    private TextView tvConfirm;
    private CourseSortAdapter sortAdapter;
    private OnConfirmClick confirmClick = null;
    /**
     * Collects the param names of every title each time confirm is tapped.
     */
    private List<String> nameList = new ArrayList<>();
    private int typeTag;

    public CourseSortPopView(Context context, List<CouserConditionBean.ResultBean.ConditionListBean> sortList, int pageType) {
        this.typeTag = pageType;
        View view = View.inflate(context, R.layout.course_sort_pop, null);
        finView(view, context, sortList);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);//设置弹窗内可点击
        this.setTouchable(true);//设置弹窗可触摸
        this.setOutsideTouchable(true);//设置弹窗外可点击
    }

    public void disPop() {
        this.dismiss();
    }

    public void showPopupWindow(View parent) {
        showAsDropDown(parent);
    }

    private void finView(View view, Context context, List<CouserConditionBean.ResultBean.ConditionListBean> sortList) {
        viewSortPop = view.findViewById(R.id.view_sort_pop);
        tvReset = view.findViewById(R.id.tv_reset);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        rvSortPop = view.findViewById(R.id.rv_course_pop);
        RelativeLayout courseSelectorPopLayout = view.findViewById(R.id.course_selector_pop_layout);
        //根据筛选条件数量设置弹出框高度
        int height = WindowAlphaUtil.getScreenHeight(context);
        int heightPop = 0;
        // The panel takes a share of the screen height by condition count: 3 or more gives 4/6, 2
        // gives 3/6, and 0 or 1 gives 2/6. Dividing before multiplying truncates, so a 1000 px
        // screen with 3 conditions gives 166 × 4 = 664, not 666. sortList must be non-null, or
        // size() throws.
        if (sortList.size() >= 3) {
            heightPop = (height / 6) * 4;
        } else if (sortList.size() == 2) {
            heightPop = (height / 6) * 3;
        } else {
            heightPop = (height / 6) * 2;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPop);
        courseSelectorPopLayout.setLayoutParams(params);

        rvSortPop.setLayoutManager(new DLLinearLayoutManager(context));
        sortAdapter = new CourseSortAdapter();
        rvSortPop.setAdapter(sortAdapter);
        sortAdapter.setConditions(sortList);
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListCache.getCache();
                // Clears the cross-page selection cache when one exists, so the emptied selection
                // is not restored from it.
                if (ListCache.getCache() != null) {
                    ListCache.getCache().clear();
                }
                // Sets every title in every condition to unselected. Set(j, bean) writes back the
                // same object, so it is the flag change that counts.
                for (int i = 0; i < sortList.size(); i++) {
                    List<CouserConditionBean.ResultBean.ConditionListBean.TitleListBean> titleList =
                            sortList.get(i).getTitleList();
                    for (int j = 0; j < titleList.size(); j++) {
                        CouserConditionBean.ResultBean.ConditionListBean.TitleListBean bean = titleList.get(j);
                        bean.setSelect(false);
                        titleList.set(j, bean);
                    }
                }
                tvConfirm.setText("确认");
                // The adapter redraws from the flags just cleared.
                sortAdapter.notifyDataChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disPop();
                for (int i = 0; i < sortList.size(); i++) {
                    List<CouserConditionBean.ResultBean.ConditionListBean.TitleListBean> titleList =
                            sortList.get(i).getTitleList();
                    for (int j = 0; j < titleList.size(); j++) {
                        // Adds each title's param name, selected or not.
                        nameList.add(titleList.get(j).getParamName());
                    }
                }
                // The guard makes confirm safe to tap with no listener registered.
                if (confirmClick != null)
                    confirmClick.confirmClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // 根据选中数量更新确认按钮文字
        sortAdapter.setOnCourseSortItemClickListener(new CourseSortAdapter.OnCourseSortItemClickListener() {
            @Override
            public void onCourseSortItemClick() {
                // Counts selected titles across all conditions, so 2 in one group and 1 in another
                // shows "已选(3)". With none selected, the plain confirm label returns.
                int isSelectNum = 0;
                for (int i = 0; i < sortList.size(); i++) {
                    List<CouserConditionBean.ResultBean.ConditionListBean.TitleListBean> titleList =
                            sortList.get(i).getTitleList();
                    for (int j = 0; j < titleList.size(); j++) {
                        if (titleList.get(j).isSelect()) {
                            isSelectNum++;
                        }
                    }
                }
                if (isSelectNum == 0) {
                    tvConfirm.setText("确认");
                } else {
                    tvConfirm.setText("已选(" + isSelectNum + ")");
                }
            }
        });
        viewSortPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disPop();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    public void setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.confirmClick = onConfirmClick;
    }


    public interface OnConfirmClick {
        void confirmClick();
    }

}
