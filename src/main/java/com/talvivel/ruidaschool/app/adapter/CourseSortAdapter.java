/*
 * Shows a list of filter groups, each a title above a four-column grid of options drawn by its own
 * CourseSortItemAdapter. setConditions replaces the group list and redraws. Each bind builds a
 * fresh inner adapter, gives it the group's title and options, and listens for its changes. When
 * an option is toggled, the inner grid redraws itself and then the outer
 * OnCourseSortItemClickListener is told, if one is set.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.CouserConditionBean;

import java.util.List;

public class CourseSortAdapter extends RecyclerView.Adapter {
    /**
     * Captured in inflateHolder and used by bindHolder to build the grid layout manager.
     */
    private Context context;
    private List<CouserConditionBean.ResultBean.ConditionListBean> conditionList;
    private OnCourseSortItemClickListener sortItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public void setConditions(List<CouserConditionBean.ResultBean.ConditionListBean> conditionList) {
        this.conditionList = conditionList;
        notifyDataSetChanged();
    }

    public CourseSortViewHolder inflateHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.course_sort_item, null);
        return this.new CourseSortViewHolder(view);
    }

    public class CourseSortViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView itemRecyclerView;

        public CourseSortViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.course_sort_item_title_tv);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.course_sort_item_rv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseSortViewHolder) holder, position);
    }

    /**
     * A null list leaves the holder unbound. getItemCount reports zero in that case, so bindHolder
     * is not normally reached then.
     */
    public void bindHolder(CourseSortViewHolder holder, final int position) {
        if (conditionList != null) {
            CouserConditionBean.ResultBean.ConditionListBean bean = conditionList.get(position);
            holder.titleView.setText(bean.getTitleName());
            // A new four-column manager and adapter are made per bind because the holder may be
            // reused for another group.
            holder.itemRecyclerView.setLayoutManager(new DLGridLayoutManager(this.context, 4));

            CourseSortItemAdapter itemAdapter = new CourseSortItemAdapter();
            holder.itemRecyclerView.setAdapter(itemAdapter);
            List<CouserConditionBean.ResultBean.ConditionListBean.TitleListBean> titleList = bean.getTitleList();
            // The group title also becomes the inner adapter's key into ListCache, so groups with
            // equal titles share one list of selected ids.
            itemAdapter.setConditionData(bean.getTitleName(), titleList);

            itemAdapter.setDataChangedListener(new CourseSortItemAdapter.OnDataChangedListener() {
                @Override
                public void onDataChanged() {
                    // The inner grid is redrawn first, so the toggled option shows its new colors
                    // before the outer callback runs.
                    itemAdapter.notifyDataSetChanged();
                    if (sortItemClickListener != null) {
                        sortItemClickListener.onCourseSortItemClick();
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return conditionList == null ? 0 : conditionList.size();
    }


    /**
     * Public wrapper that redraws every group, together with its inner grid, from the current
     * beans.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnCourseSortItemClickListener(OnCourseSortItemClickListener sortItemClickListener) {
        this.sortItemClickListener = sortItemClickListener;
    }

    /**
     * Fired after any option in any group is selected or deselected. It carries no data about
     * which option changed.
     */
    public interface OnCourseSortItemClickListener {
        void onCourseSortItemClick();
    }
}
