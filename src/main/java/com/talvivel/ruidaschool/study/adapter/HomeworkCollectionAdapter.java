/*
 * Shows collected questions as a two-level expandable list: each group is a Result with a name and
 * a count, and its children are that Result's Point entries. setData replaces the list and
 * refreshes every row, and counts and bindings all read from that same list. Tapping a group row
 * expands or collapses it through the shared RecyclerViewExpandableItemManager. Tapping a group's
 * count or a child row starts practice: totals of 100 or more open a full question-list screen,
 * while smaller totals build a HomeworkCollectCreatePaperInfo and open the question screen
 * directly. Each click is also reported to SensorsDataAutoTrackHelper.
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
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAllQuesActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAllQuesActivity;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCollectCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCollectionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeworkCollectionAdapter extends AbstractExpandableItemAdapter<HomeworkCollectionAdapter.MGroupViewHolder, HomeworkCollectionAdapter.ChildViewHolder> {

    private Context context;

    /**
     * Supplied by the caller and used to expand and collapse groups, because
     * onCheckCanExpandOrCollapseGroup turns off the library's own toggling.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;

    /**
     * Group rows in display order; may be null, and then the list shows no groups.
     * Package-visible, so other classes in this package can read it directly.
     */
    List<HomeworkCollectionInfo.Result> data;

    public void setData(List<HomeworkCollectionInfo.Result> datas) {
        this.data = datas;
        notifyDataSetChanged();
    }

    public interface ExportClick {
        void onExportClick(int position);
    }

    public ExportClick exportClick;

    public HomeworkCollectionAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        this.expandableItemManager = expandableItemManager;
        // The ids come from getGroupId and getChildId, which return plain positions.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null list, a null group entry or a group without a point list each yield zero children
        // rather than throwing.
        if (null == data || data.get(groupPosition) == null || data.get(groupPosition).getPoint() == null) {
            return 0;
        }
        return data.get(groupPosition).getPoint().size();
    }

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
        // Captures the parent's context so that onCreateChildViewHolder can reuse it, which means
        // a group holder must be created before any child holder.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.objective_collection_group_item, parent, false);
        return new MGroupViewHolder(v);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.objective_collection_chlid_item, parent, false);
        return new ChildViewHolder(v);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false stops the library from toggling on a tap; the row click listener set in
        // onBindGroupViewHolder does the toggling instead and updates the arrow.
        return false;
    }

    @Override
    public void onBindGroupViewHolder(final MGroupViewHolder mGroupViewHolder, int groupPosition, int viewType) {
        HomeworkCollectionInfo.Result resultDTO = data.get(groupPosition);
        if (resultDTO != null) {
            mGroupViewHolder.tvGroupName.setText(resultDTO.getName());
            mGroupViewHolder.tvGroupNum.setText(resultDTO.getCount() + "道");
            mGroupViewHolder.tvGroupNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a group of 120 questions opens HomeworkAllQuesActivity with the
                    // comma-joined point ids and the group id. A group of 99 skips that screen and
                    // builds a paper from all of its points.
                    if (resultDTO.getCount() >= 100) {
                        HomeworkAllQuesActivity.start(mGroupViewHolder.itemView.getContext(), 46,resultDTO.getCount(), getPointIds(resultDTO.getPoint()),resultDTO.getId()+"","","", StringBuilderUtil.getBuilder().appendStr("收藏题目练习（").appendStr(resultDTO.getName()).appendStr("）").build());
                    } else {
                        // The array holds the string 1, the end page from QuestionPageExtra, and
                        // every point id of the group joined by commas through getPointIds.
                        String[] pointIds = {String.valueOf(1), String.valueOf(QuestionPageExtra.getObjectivePageNumEnd()), getPointIds(resultDTO.getPoint())};
                        HomeworkCollectCreatePaperInfo homeworkCollectCreatePaperInfo = new HomeworkCollectCreatePaperInfo(2, StringBuilderUtil.getBuilder().appendStr("收藏题目练习（").appendStr(resultDTO.getName()).appendStr("）").build(), 0, 2, 3, 2, pointIds);
                        DoHomeworkObjQuestionActivity.start(mGroupViewHolder.itemView.getContext(), homeworkCollectCreatePaperInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Set even when the group entry is null, so every bound group row can still expand and
        // collapse.
        mGroupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow image's selected state is switched to match the new expansion, so its
                // drawable shows whether the group is open.
                final int expandState = mGroupViewHolder.getExpandStateFlags();
                // 4: group is currently expanded
                if ((expandState & 4) != 0) {
                    expandableItemManager.collapseGroup(groupPosition);
                    mGroupViewHolder.ivGroupImg.setSelected(false);
                } else {
                    expandableItemManager.expandGroup(groupPosition);
                    mGroupViewHolder.ivGroupImg.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onBindChildViewHolder(final ChildViewHolder childViewHolder, int groupPosition, int childPosition, int viewType) {
        final HomeworkCollectionInfo.Result resultDTO = data.get(groupPosition);
        if (resultDTO != null) {
            List<HomeworkCollectionInfo.Result.Point> pointList = resultDTO.getPoint();
            // Child rows are bound only when the group has a non-empty point list; childPosition
            // indexes into that list.
            if (pointList != null && pointList.size() > 0) {
                final HomeworkCollectionInfo.Result.Point pointListDTO = pointList.get(childPosition);
                if (pointListDTO != null) {
                    childViewHolder.tvChildName.setText(pointListDTO.getName());
                    childViewHolder.tvChildQuestionNum.setText(pointListDTO.getCount() + "道");
                    childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the same 100-question split as the group count, but scoped to
                            // one point. The full-list screen gets this point's id plus the group
                            // id, and the paper gets only this point's id.
                            if (pointListDTO.getCount() >= 100) {
                                ObjectiveAllQuesActivity.start(childViewHolder.itemView.getContext(),46,pointListDTO.getCount(), pointListDTO.getId() + "", resultDTO.getId() + "", "", "", StringBuilderUtil.getBuilder().appendStr("收藏题目练习（").appendStr(pointListDTO.getName()).appendStr("）").build());
                            } else {
                                String[] pointIds = {String.valueOf(1), String.valueOf(QuestionPageExtra.getObjectivePageNumEnd()), String.valueOf(pointListDTO.getId())};
                                HomeworkCollectCreatePaperInfo homeworkCollectCreatePaperInfo = new HomeworkCollectCreatePaperInfo(2, StringBuilderUtil.getBuilder().appendStr("收藏题目练习（").appendStr(pointListDTO.getName()).appendStr("）").build(), 0, 2, 3, 2, pointIds);
                                DoHomeworkObjQuestionActivity.start(childViewHolder.itemView.getContext(), homeworkCollectCreatePaperInfo);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Joins the ids of the points in list order, separated by commas. For ids 3, 7 and 12 the loop
     * appends 3, then ,7, then ,12, giving 3,7,12. A null or empty list appends nothing.
     */
    public String getPointIds(List<HomeworkCollectionInfo.Result.Point> pointList) {
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        if (pointList != null && pointList.size() > 0) {
            for (int i = 0; i < pointList.size(); i++) {
                if (i != 0) {
                    builder.appendStr(",");
                }
                builder.appendInt(pointList.get(i).getId());
            }
        }
        return builder.build();
    }

    /**
     * Holds a group row's name, its count (which also acts as the practice button) and the expand
     * arrow.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {

        private TextView tvGroupName;
        private TextView tvGroupNum;
        private ImageView ivGroupImg;

        public MGroupViewHolder(View groupView) {
            super(groupView);
            tvGroupName = groupView.findViewById(R.id.objective_collection_group_name_tv);
            ivGroupImg = groupView.findViewById(R.id.objective_collection_group_img_iv);
            tvGroupNum = groupView.findViewById(R.id.objective_collection_group_num_tv);
        }
    }

    public class ChildViewHolder extends AbstractExpandableItemViewHolder {

        private TextView tvChildName;
        private TextView tvChildQuestionNum;

        public ChildViewHolder(View childView) {
            super(childView);
            tvChildName = childView.findViewById(R.id.objective_collection_child_name_tv);
            tvChildQuestionNum = childView.findViewById(R.id.objective_collection_child_question_num_tv);
        }
    }

    public void setOnExportClick(ExportClick exportClick) {
        this.exportClick = exportClick;
    }

}
