/*
 * Shows an expandable list for choosing what to export. Each group row is one
 * HomeworkExportCommonData entry, showing its chapter name, its question count and a selection
 * toggle, and its children are the entries of that group's point list with their own names and
 * counts. The caller supplies the list through setExportDataNotify and learns of each toggle
 * through the ExportClick callback, while the adapter writes the new selection back into the same
 * list objects. Expanding and collapsing go only through the group row's click listener and the
 * RecyclerViewExpandableItemManager given to the constructor, because the library's own
 * tap-to-toggle is refused.
 */
package com.talvivel.ruidaschool.study.adapter;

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
import com.talvivel.ruidaschool.study.model.entity.HomeworkExportCommonData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeworkObjExportAdapter extends AbstractExpandableItemAdapter<HomeworkObjExportAdapter.MGroupViewHolder, HomeworkObjExportAdapter.ChildViewHolder> {

    /**
     * Held by reference, not copied: group toggles call setSelected on these same elements, so the
     * caller's list reflects the choices made here. Null means zero groups.
     */
    private ArrayList<HomeworkExportCommonData> data;
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Captured when a group holder is created and then reused to inflate child holders, so child
     * holders rely on a group holder having been created first.
     */
    private Context context;
    /**
     * May stay null; the toggle handler checks it before calling, so toggles then only update data
     * and view.
     */
    public ExportClick exportClick;
    private boolean isSelectedAll = false;

    public HomeworkObjExportAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        this.expandableItemManager = expandableItemManager;
        // ExpandableItemAdapter requires stable ID, and also
        // have to implement the getGroupId()/getChildId() methods appropriately.
        setHasStableIds(true);
    }


    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null group entry counts as having no children; otherwise the count is the size of that
        // entry's point list.
        return data.get(groupPosition) == null ? 0 : data.get(groupPosition).getPointList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: group i has id i, and child j has id j whichever group
        // it sits in.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false stops the library from expanding or collapsing on its own when the group
        // is tapped; the item view's listener in onBindGroupViewHolder does it instead, so the
        // arrow image can be updated at the same moment.
        return false;
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // inflate layout
        context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.objective_export_group_item, parent, false);
        return new MGroupViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // inflate layout
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.objective_export_chlid_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(MGroupViewHolder holder, final int groupPosition, int viewType) {
        final HomeworkExportCommonData commonData = data.get(groupPosition);
        if (commonData != null) {
            holder.tvGroupName.setText(commonData.getChapterName());
            // The count is printed as a whole number followed by 道, so a chapter with 12 questions
            // shows 12道.
            holder.tvGroupNum.setText(StringBuilderUtil.getBuilder()
                    .appendInt(commonData.getChaQuesCount().intValue()).appendStr("道").build());
            // For a null entry the name, count and selection are not touched, so the row keeps
            // what the recycled view last showed.
            holder.ivQuestionNum.setSelected(commonData.isSelected());
        }
        holder.ivQuestionNum.setImageResource(R.drawable.download_select_state_recycler_item_selector);
        holder.ivQuestionNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != commonData) {
                    // This line and the next both read the view's state before it is flipped, so
                    // data and view end with the same new value: an unselected toggle makes the
                    // entry selected and the view selected, and the callback then receives true.
                    commonData.setSelected(!holder.ivQuestionNum.isSelected() ? true : false);
                }
                holder.ivQuestionNum.setSelected(!holder.ivQuestionNum.isSelected() ? true : false);
                if (null != exportClick) {
                    // The position passed is the group position captured when the row was bound.
                    exportClick.onExportClick(groupPosition, holder.ivQuestionNum.isSelected());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4: group is expanded
                if ((holder.getExpandStateFlags() & 4) != 0) {
                    expandableItemManager.collapseGroup(groupPosition);
                    // Only this listener changes the arrow image's selected state, keeping it in
                    // step with the expansion just requested.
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
        final HomeworkExportCommonData pointData = data.get(groupPosition);
        if (pointData != null) {
            List<HomeworkExportCommonData.PointList> pointList = pointData.getPointList();
            if (pointList != null) {
                HomeworkExportCommonData.PointList point = pointList.get(childPosition);
                if (point != null) {
                    holder.tvChildName.setText(point.getPointName());
                    holder.tvChildQuestionNum.setText(StringBuilderUtil.getBuilder()
                            .appendInt(point.getPoiQuesCount().intValue()).appendStr("道").build());
                }
            }
        }
    }

    /**
     * Replaces the list and rebinds every row; passing null empties the adapter.
     */
    public void setExportDataNotify(ArrayList<HomeworkExportCommonData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Stores the flag and rebinds every row.
     */
    public void setSelectedAll(boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
        notifyDataSetChanged();
    }

    public void setOnExportClick(ExportClick exportClick) {
        this.exportClick = exportClick;
    }

    /**
     * Receives the group position and the toggle's selected state after the tap.
     */
    public interface ExportClick {
        void onExportClick(int position, boolean selected);
    }

    /**
     * Group row views: chapter name, expand arrow, question count and the selection toggle.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {

        private TextView tvGroupName;
        private ImageView ivGroupImg;
        private TextView tvGroupNum;
        private ImageView ivQuestionNum;

        public MGroupViewHolder(View view) {
            super(view);
            tvGroupName = (TextView) view.findViewById(R.id.objective_export_group_name_tv);
            ivGroupImg = (ImageView) view.findViewById(R.id.objective_export_group_img_iv);
            tvGroupNum = (TextView) view.findViewById(R.id.objective_export_group_num_tv);
            ivQuestionNum = (ImageView) view.findViewById(R.id.objective_export_question_num_iv);
        }
    }

    public class ChildViewHolder extends AbstractExpandableItemViewHolder {

        private TextView tvChildName;
        private TextView tvChildQuestionNum;
        private ImageView ivQuestionChildNum;

        public ChildViewHolder(View view) {
            super(view);
            tvChildName = (TextView) view.findViewById(R.id.objective_export_child_name_tv);
            tvChildQuestionNum = (TextView) view.findViewById(R.id.objective_export_child_question_num_tv);
            ivQuestionChildNum = (ImageView) view.findViewById(R.id.objective_export_question_child_num_iv);
        }
    }
}
