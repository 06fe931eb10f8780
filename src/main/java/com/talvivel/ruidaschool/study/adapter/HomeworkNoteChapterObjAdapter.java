/*
 * Shows note chapters as expandable groups whose children are the chapter's points, and starts a
 * question practice from either level. setData swaps the whole list and redraws; counting and
 * binding read that list and treat a null list, null group or null point list as empty. Tapping a
 * group row toggles it through the shared RecyclerViewExpandableItemManager. Tapping a group's
 * count starts practice over all of its points, and tapping a child starts practice for that point
 * alone. Either practice opens HomeworkAllQuesActivity when the count exceeds 100, and otherwise
 * builds a HomeworkNoteCreatePaperInfo for DoHomeworkObjQuestionActivity.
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
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAllQuesActivity;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteChapterInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteCreatePaperInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

//客观题笔记章节
public class HomeworkNoteChapterObjAdapter extends AbstractExpandableItemAdapter<HomeworkNoteChapterObjAdapter.MGroupViewHolder, HomeworkNoteChapterObjAdapter.ChildViewHolder> {
    /**
     * Shared with the RecyclerView setup; the group click listener expands and collapses through
     * it, because the adapter declines to toggle groups by itself.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Captured when a group view holder is created and reused to inflate child rows, so a group
     * holder must be created before any child holder.
     */
    private Context context;
    List<HomeworkNoteChapterInfo.Result> data;
    public ExportClick exportClick;

    /**
     * Replaces the backing list by reference and redraws every row; passing null makes
     * getGroupCount report zero.
     */
    public void setData(List<HomeworkNoteChapterInfo.Result> result) {
        this.data = result;
        notifyDataSetChanged();
    }

    public HomeworkNoteChapterObjAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        // Stable ids are switched on: groups use their position as id, and children use their
        // position within the group.
        setHasStableIds(true);
        this.expandableItemManager = expandableItemManager;
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A missing list, a null group entry or a null point list all count as zero children, so
        // such a group expands to nothing.
        return data == null || data.get(groupPosition) == null || data.get(groupPosition).getPoint() == null
                ? 0
                : data.get(groupPosition).getPoint().size();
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
        // Stores the parent's context for onCreateChildViewHolder, which inflates with it instead
        // of reading its own parent.
        context = parent.getContext();
        return new MGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.objective_collection_group_item, parent, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.objective_collection_chlid_item, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(MGroupViewHolder groupViewHolder, int groupPosition, int viewType) {
        // No null check on data is needed here, because a group is only bound after getGroupCount
        // returned a positive size, and that requires a non-null list.
        HomeworkNoteChapterInfo.Result resultDTO = data.get(groupPosition);
        if (resultDTO != null) {
            groupViewHolder.tvGroupName.setText(resultDTO.getName());
            // Shows the chapter's total count followed by the unit 道, e.g. a count of 12 gives
            // "12道".
            groupViewHolder.tvGroupNum.setText(resultDTO.getCount() + "道");

            groupViewHolder.tvGroupNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //题量超出100跳转大量出卷
                    if (resultDTO.getCount() > 100) {
                        // A count of 101 or more goes here with the comma-joined ids of every
                        // point in the chapter; a count of exactly 100 still builds a paper in the
                        // else branch.
                        HomeworkAllQuesActivity.start(groupViewHolder.itemView.getContext(), 48, resultDTO.getCount(),
                                getPointIds(resultDTO.getPoint()), String.valueOf(resultDTO.getId()), "", "",
                                StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(resultDTO.getName()).appendStr("）").build());
                    } else {
                        //出卷
                        String[] createTyping = new String[3];
                        // createTyping holds a fixed first value, the chapter's question count and
                        // the joined point ids, e.g. {"1", "12", "3,7,9"} for a 12-question
                        // chapter with points 3, 7 and 9.
                        createTyping[0] = String.valueOf(1);
                        createTyping[1] = String.valueOf(resultDTO.getCount());
                        createTyping[2] = getPointIds(resultDTO.getPoint());
                        String titleName = StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(resultDTO.getName()).appendStr("）").build();
                        // The title wraps the chapter name in 笔记题目练习（…）; the remaining constructor
                        // values match those in the child path.
                        HomeworkNoteCreatePaperInfo createTestPaperRequest = new HomeworkNoteCreatePaperInfo(2, titleName, 0, 2, 3, 2, createTyping);
                        DoHomeworkObjQuestionActivity.startWithAnswerName(groupViewHolder.itemView.getContext(), createTestPaperRequest, "笔记题目");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The whole row toggles expansion: the holder's expanded flag chooses between collapse and
        // expand, and the arrow image's selected state is set to match.
        groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int flags = groupViewHolder.getExpandStateFlags();
                if ((flags & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                    expandableItemManager.collapseGroup(groupPosition);
                    groupViewHolder.ivGroupImg.setSelected(false);
                } else {
                    expandableItemManager.expandGroup(groupPosition);
                    groupViewHolder.ivGroupImg.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int groupPosition, int childPosition, int viewType) {
        // Each child row finds its point through its group, and binding is skipped when the group,
        // the point list or the point is missing.
        HomeworkNoteChapterInfo.Result resultDTO = data.get(groupPosition);
        if (resultDTO != null) {
            List<HomeworkNoteChapterInfo.Result.Point> result = resultDTO.getPoint();
            if (result != null && result.size() > 0) {
                HomeworkNoteChapterInfo.Result.Point pointListDTO = result.get(childPosition);
                if (pointListDTO != null) {
                    childViewHolder.tvChildName.setText(pointListDTO.getName());
                    childViewHolder.tvChildQuestionNum.setText(pointListDTO.getCount() + "道");

                    childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //题量超出100跳转大量出卷
                            if (pointListDTO.getCount() > 100) {
                                // Unlike the group path, this passes only the point's own id,
                                // together with the chapter id, so the practice covers a single
                                // point.
                                HomeworkAllQuesActivity.start(childViewHolder.itemView.getContext(), 48, pointListDTO.getCount(), String.valueOf(pointListDTO.getId()), String.valueOf(resultDTO.getId()),
                                        "", "", StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(pointListDTO.getName()).appendStr("）").build());
                            } else {
                                //出卷
                                String[] createTyping = new String[3];
                                createTyping[0] = String.valueOf(1);
                                createTyping[1] = String.valueOf(pointListDTO.getCount());
                                // The third slot carries one point id here instead of a joined
                                // list.
                                createTyping[2] = String.valueOf(pointListDTO.getId());
                                String titleName = StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(pointListDTO.getName()).appendStr("）").build();
                                HomeworkNoteCreatePaperInfo createTestPaperRequest = new HomeworkNoteCreatePaperInfo(2, titleName, 0, 2, 3, 2, createTyping);
                                DoHomeworkObjQuestionActivity.startWithAnswerName(childViewHolder.itemView.getContext(), createTestPaperRequest, "笔记题目");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false stops the item manager from toggling groups on touch by itself, so
        // expansion happens only through the itemView listener set in onBindGroupViewHolder.
        return false;
    }

    /**
     * Holds the group row's name, count and expand-arrow views; the count view has its own click
     * target, separate from the row.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        private TextView tvGroupName;
        private ImageView ivGroupImg;
        private TextView tvGroupNum;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            tvGroupName = (TextView) itemView.findViewById(R.id.objective_collection_group_name_tv);
            ivGroupImg = (ImageView) itemView.findViewById(R.id.objective_collection_group_img_iv);
            tvGroupNum = (TextView) itemView.findViewById(R.id.objective_collection_group_num_tv);
        }
    }


    /**
     * Holds a child row's point name and question count.
     */
    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        private TextView tvChildName;
        private TextView tvChildQuestionNum;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tvChildName = (TextView) itemView.findViewById(R.id.objective_collection_child_name_tv);
            tvChildQuestionNum = (TextView) itemView.findViewById(R.id.objective_collection_child_question_num_tv);
        }
    }

    /**
     * Joins the ids of the given points with commas in list order, e.g. ids 3, 7 and 9 give
     * "3,7,9". A single point gives just its id, and a null or empty list appends nothing.
     */
    public String getPointIds(List<HomeworkNoteChapterInfo.Result.Point> pointList) {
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

    public interface ExportClick {
        void onExportClick(int type);
    }

    public void setOnExportClick(ExportClick exportClick) {
        this.exportClick = exportClick;
    }

}
