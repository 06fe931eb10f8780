/*
 * Drives a two-level expandable list for choosing objective questions to export. Each group row
 * shows a chapter name, its question count and a selection toggle, and its child rows show
 * knowledge points with their counts. Data arrives through setExportDataNotify and is read by
 * index on every count and bind, so the list passed in is shared, not copied. Tapping a group's
 * toggle flips the chapter's selected flag and reports the new state through ExportClick. Tapping
 * elsewhere on the row expands or collapses it through the item manager given to the constructor.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveExportCommonData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 客观题导出适配器
 */
public class ObjectiveExportAdapter extends AbstractExpandableItemAdapter<ObjectiveExportAdapter.MGroupViewHolder, ObjectiveExportAdapter.ChildViewHolder> {

    /**
     * Taken from the parent in onCreateGroupViewHolder and reused when inflating child rows, so a
     * group holder must be created before any child holder.
     */
    private Context context;
    private RecyclerViewExpandableItemManager expandableItemManager;
    private ArrayList<ObjectiveExportCommonData> data;
    private boolean isSelectedAll = false;
    public ExportClick exportClick;

    /**
     * The expandable item manager is kept so group row clicks can expand and collapse groups
     * themselves. Stable ids are turned on, with the ids supplied by getGroupId and getChildId.
     */
    public ObjectiveExportAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        this.expandableItemManager = expandableItemManager;
        setHasStableIds(true);
    }

    /**
     * No list yet means zero groups, so nothing binds before setExportDataNotify is called.
     */
    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null group entry or a null point list counts as having no children.
        return data.get(groupPosition) == null || data.get(groupPosition).getPointList() == null ? 0 : data.get(groupPosition).getPointList().size();
    }

    /**
     * A group's id is its index in data, so ids stay tied to positions rather than to particular
     * chapters.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.objective_export_group_item, parent, false);
        return new MGroupViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.objective_export_chlid_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(MGroupViewHolder holder, int groupPosition, int viewType) {
        // A null chapter skips the text and selection updates, but the toggle image and both click
        // listeners below are still set.
        ObjectiveExportCommonData data = this.data.get(groupPosition);
        if (data != null) {
            holder.tvGroupName.setText(data.getChapterName());
            holder.tvGroupNum.setText(StringBuilderUtil.getBuilder()
                    .appendInt(data.getChaQuesCount())
                    .appendStr("道")
                    .build());
            // The toggle's selected state mirrors the chapter's flag, so a recycled row shows the
            // state of the chapter it now holds.
            holder.ivQuestionNum.setSelected(data.isSelected());
        }

        // The selector drawable picks its image from the selected state set just above.
        holder.ivQuestionNum.setImageResource(R.drawable.download_select_state_recycler_item_selector);
        holder.ivQuestionNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the chapter flag is written from the view's old state before the
                // view flips, so both end up equal. For example, an unselected toggle sets the
                // flag to true, becomes selected, then reports (groupPosition, true).
                if (data != null) {
                    data.setSelected(!holder.ivQuestionNum.isSelected());
                }
                holder.ivQuestionNum.setSelected(!holder.ivQuestionNum.isSelected());

                if (exportClick != null) {
                    // groupPosition is the index captured when this row was bound.
                    exportClick.onExportClick(groupPosition, holder.ivQuestionNum.isSelected());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Expansion is driven here rather than by the library, because
        // onCheckCanExpandOrCollapseGroup declines its own handling. The arrow image's selected
        // state follows the new expanded state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4: group is currently expanded
                if ((holder.getExpandStateFlags() & 4) != 0) {
                    expandableItemManager.collapseGroup(groupPosition);
                    holder.ivGroupImg.setSelected(false);
                } else {
                    expandableItemManager.expandGroup(groupPosition);
                    holder.ivGroupImg.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        ObjectiveExportCommonData data = this.data.get(groupPosition);
        // Each missing level (chapter, point list or point) ends binding early without touching
        // the views.
        if (data == null) return;
        List<ObjectiveExportCommonData.PointList> pointList = data.getPointList();
        if (pointList == null) return;
        ObjectiveExportCommonData.PointList pointListBean = pointList.get(childPosition);
        if (pointListBean == null) return;
        holder.tvChildName.setText(pointListBean.getPointName());
        holder.tvChildQuestionNum.setText(StringBuilderUtil.getBuilder()
                .appendInt(pointListBean.getPoiQuesCount())
                .appendStr("道")
                .build());
    }

    /**
     * Returning false keeps the item manager from toggling groups on touch, which leaves that to
     * the group row click listener.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        private TextView tvGroupName;
        private ImageView ivGroupImg;
        private TextView tvGroupNum;
        private ImageView ivQuestionNum;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            tvGroupName = (TextView) itemView.findViewById(R.id.objective_export_group_name_tv);
            ivGroupImg = (ImageView) itemView.findViewById(R.id.objective_export_group_img_iv);
            tvGroupNum = (TextView) itemView.findViewById(R.id.objective_export_group_num_tv);
            ivQuestionNum = (ImageView) itemView.findViewById(R.id.objective_export_question_num_iv);
        }
    }

    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        private TextView tvChildName;
        private TextView tvChildQuestionNum;
        private ImageView ivQuestionChildNum;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tvChildName = (TextView) itemView.findViewById(R.id.objective_export_child_name_tv);
            tvChildQuestionNum = (TextView) itemView.findViewById(R.id.objective_export_child_question_num_tv);
            ivQuestionChildNum = (ImageView) itemView.findViewById(R.id.objective_export_question_child_num_iv);
        }
    }
    /**
     * Stores the list reference itself and rebinds every row. The adapter then reads this same
     * list on each count and bind.
     */
    public void setExportDataNotify(ArrayList<ObjectiveExportCommonData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectedAll(boolean selected) {
        isSelectedAll = selected;
        notifyDataSetChanged();
    }

    public void setOnExportClick(ExportClick exportClick) {
        this.exportClick = exportClick;
    }

    /**
     * Callback for a tap on a group's toggle, given the group index and the toggle's new selected
     * state.
     */
    public interface ExportClick {
        void onExportClick(int groupPosition, boolean selected);
    }
}
