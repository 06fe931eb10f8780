/*
 * Shows a drop-down filter panel that lists groups of selectable options and reports how many
 * options are chosen. The constructor builds the panel from the caller's condition list. The item
 * objects in that list are changed in place as options are selected or reset, so the caller sees
 * the same selection state. An item tap recounts the selected options into num and updates the
 * confirm label. Reset clears every selection and the shared IntListCache, and confirm dismisses
 * the popup and passes num to the registered OnConfirmClick.
 */
package com.talvivel.ruidaschool.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.FilterPopAdapter;
import com.talvivel.ruidaschool.app.model.entity.v2.ProductFilterBean;
import com.talvivel.ruidaschool.app.util.IntListCache;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterPopView extends PopupWindow {
    private View viewSortPop;
    private TextView tvReset;
    private TextView tvConfirm;
    private RecyclerView rvSortPop;

    private FilterPopAdapter sortAdapter;
    private OnConfirmClick confirmClick = null;
    private int typeTag;
    /**
     * Count of selected options, set only by an item tap or by reset. A panel opened with options
     * already selected therefore confirms 0 until one of them is tapped.
     */
    private int num = 0;
    private List<String> nameList = new ArrayList<>();

    public FilterPopView(Context context, List<ProductFilterBean.ItemsDTO> conditionList, int typeTag) {
        this.typeTag = typeTag;
        View view = View.inflate(context, R.layout.filter_pop_view, null);
        finView(view, context, conditionList);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the panel, or the back key,
        // dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    public void disPop() {
        dismiss();

    }

    public void showPopupWindow(View view) {
        this.showAsDropDown(view);

    }

    private void finView(View view, Context context, List<ProductFilterBean.ItemsDTO> conditionList) {
        viewSortPop = view.findViewById(R.id.view_filter_pop);
        tvReset = (TextView) view.findViewById(R.id.tv_reset);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        rvSortPop = (RecyclerView) view.findViewById(R.id.rv_filter_pop);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.filter_selector_pop_layout);

        //重置layout的宽高
        int screenWidth = WindowAlphaUtil.getScreenWidth(context);
        int height;
        // Panel height scales with the group count, and the integer division runs first. On a
        // 1080-pixel-wide screen, three or more groups give 180*4 = 720, two groups give 540, and
        // one group or none give 360.
        if (conditionList.size() >= 3) {
            height = screenWidth / 6 * 4;
        } else if (conditionList.size() == 2) {
            height = screenWidth / 6 * 3;
        } else {
            height = screenWidth / 6 * 2;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        relativeLayout.setLayoutParams(params);

        rvSortPop.setLayoutManager(new DLLinearLayoutManager(context));
        sortAdapter = new FilterPopAdapter();
        rvSortPop.setAdapter(sortAdapter);
        sortAdapter.setItems(conditionList);
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cache first, then deselects every item in every group, so that the
                // adapter redraw shows nothing chosen and num goes back to zero.
                IntListCache.clear();
                for (int i = 0; i < conditionList.size(); i++) {
                    List<ProductFilterBean.ItemsDTO.ItemDTO> items = conditionList.get(i).getItems();
                    for (int j = 0; j < items.size(); j++) {
                        ProductFilterBean.ItemsDTO.ItemDTO itemDTO = items.get(j);
                        itemDTO.setSelected(false);
                        items.set(j, itemDTO);
                    }
                }
                tvConfirm.setText("确认");
                sortAdapter.refresh();
                num = 0;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the listener is called with
                // the panel already closed.
                disPop();


                // Appends the name of every item in every group to nameList, whether it is
                // selected or not.
                for (int i = 0; i < conditionList.size(); i++) {
                    List<ProductFilterBean.ItemsDTO.ItemDTO> items = conditionList.get(i).getItems();
                    for (int j = 0; j < items.size(); j++) {
                        nameList.add(items.get(j).getName());
                    }
                }


                if (confirmClick != null) {
                    confirmClick.confirmClick(num);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sortAdapter.setListener(new FilterPopAdapter.OnCourseSortItemClickListener() {
            @Override
            public void onCourseSortItemClick() {

                // Recounted from scratch over all groups on each tap rather than adjusted by one,
                // so the count matches whatever the adapter toggled. For example, two picks in one
                // group and one pick in another show 确定(3).
                num = 0;

                for (int i = 0; i < conditionList.size(); i++) {
                    List<ProductFilterBean.ItemsDTO.ItemDTO> items = conditionList.get(i).getItems();
                    for (int j = 0; j < items.size(); j++) {
                        if (items.get(j).isSelected()) {
                            num++;
                        }
                    }
                }


                // With nothing selected, the cache is cleared just as reset does, and the label
                // drops its count.
                if (num == 0) {
                    IntListCache.clear();
                    tvConfirm.setText("确定");
                } else {
                    tvConfirm.setText("确定(" + num + ")");
                }
            }
        });
    }

    public void setOnConfirmClick(OnConfirmClick confirmClick) {
        this.confirmClick = confirmClick;
    }

    /**
     * Receives the selected-option count when confirm is tapped.
     */
    public interface OnConfirmClick {
        void confirmClick(int num);
    }


}
