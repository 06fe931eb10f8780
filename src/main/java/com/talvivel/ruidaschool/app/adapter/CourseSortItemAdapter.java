/*
 * Draws one filter group's options as toggle chips and keeps two records of the choice. The
 * isSelect flag on each option bean decides its colors. A list of selected parameter ids sits in
 * the map from ListCache.getCache(), stored under the group's title. setConditionData must be
 * called before binding, since bindHolder reads titleList. A click flips the flag, updates the id
 * list, then calls the OnDataChangedListener so the owner redraws this grid; that listener must be
 * set before the first click.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;
import com.talvivel.ruidaschool.app.util.ListCache;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseSortItemAdapter extends RecyclerView.Adapter {
    /**
     * Captured in inflateHolder; bindHolder needs it for the chip colors and drawables.
     */
    private Context context;
    private OnDataChangedListener dataChangedListener;
    /**
     * Starts empty for each adapter instance. A select or deselect replaces it with the cached
     * list for conditionTitle when one exists, so selects add to that cached list.
     */
    private List<String> selectedIds = new ArrayList<>();
    private List<CouserConditionBean.ResultBean.ConditionListBean.TitleListBean> titleList;
    /**
     * Key into the ListCache map; only this title keeps one group's selected ids apart from
     * another's.
     */
    private String conditionTitle;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Both values are kept by reference; the bean objects in titleList are the ones whose isSelect
     * flags the clicks change.
     */
    public void setConditionData(String conditionTitle, List<CouserConditionBean.ResultBean.ConditionListBean.TitleListBean> titleList) {
        this.conditionTitle = conditionTitle;
        this.titleList = titleList;
        notifyDataSetChanged();
    }

    public CourseSortItemHolder inflateHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.course_sort_name_item, null);
        return this.new CourseSortItemHolder(view);
    }

    public class CourseSortItemHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public CourseSortItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_course_type_name);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseSortItemHolder) holder, position);
    }

    public void bindHolder(CourseSortItemHolder holder, final int position) {
        // titleList must already be set. A null entry at this position is skipped and leaves the
        // recycled view as it was.
        CouserConditionBean.ResultBean.ConditionListBean.TitleListBean titleBean = titleList.get(position);

        if (titleBean != null) {
            holder.nameView.setText(titleBean.getParamName());
            // Selected chips get blue text on a blue rounded background, the others grey text on
            // light grey. Both branches set both properties, so a recycled chip never keeps the
            // old look.
            if (titleBean.isSelect()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_2F6AFF));
                holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.common_radius_2dp_blue1_shape));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_a0a0a0));
                holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.common_radius_2dp_f8f8f8_shape));
            }
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击 筛选栏
                    if (titleBean.isSelect()) {
                        titleBean.setSelect(false);
                        // 取消
                        for (Map.Entry<String, List> entry : ListCache.getCache().entrySet()) {
                            if (entry.getKey().equals(conditionTitle)) {
                                selectedIds = (List<String>) entry.getValue();
                                selectedIds.remove(titleBean.getParamID());
                                ListCache.getCache().put(conditionTitle, selectedIds);
                            }
                        }
                    } else {
                        // 选定
                        titleBean.setSelect(true);
                        // The isSelect guard means an id is added only when the option was
                        // unselected. The id is added to the cached list for this title if one exists.
                        List cachedIds = ListCache.getCache().get(conditionTitle);
                        if (cachedIds != null) {
                            selectedIds = (List<String>) cachedIds;
                        }
                        // With no cached list, the id goes into this adapter's own list, which is
                        // then stored. Example: first selecting 3 caches [3], and selecting 7 next
                        // gives [3, 7].
                        selectedIds.add(titleBean.getParamID());
                        ListCache.getCache().put(conditionTitle, selectedIds);
                    }
                    // Writes back the same bean object the list already holds; the flag was
                    // changed on that object itself.
                    titleList.set(position, titleBean);
                    // The owner's handler redraws this grid, which rebinds every chip with its new
                    // flag.
                    dataChangedListener.onDataChanged();

                    SensorsDataAutoTrackHelper.trackViewOnClick (view);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Null options count as empty, so the grid can be attached before setConditionData is
        // called.
        return titleList == null ? 0 : titleList.size();
    }

    public void setDataChangedListener(OnDataChangedListener dataChangedListener){
        this.dataChangedListener = dataChangedListener;
    }

    /**
     * Tells the owner that an option was toggled; no details are passed.
     */
    public interface OnDataChangedListener{
        void onDataChanged();
    }
}
