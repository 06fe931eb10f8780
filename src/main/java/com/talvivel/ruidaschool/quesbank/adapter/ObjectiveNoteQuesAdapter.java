/*
 * Shows note questions as an expandable two-level list: each group is a chapter with its question
 * count, and each child is a knowledge point inside it. Expansion happens only when a group row is
 * tapped; the tap toggles the group through the shared expandable item manager and updates the
 * arrow image's selected state. Tapping a chapter's count or a point row starts practice. Above
 * 100 questions it opens the all-questions screen; otherwise it builds a paper request and opens
 * the question screen directly. getPointIds joins point IDs into a comma-separated string, and the
 * caller can register an export callback.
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
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAllQuesActivity;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Works with the expandable item manager passed to the constructor. Group and child IDs are plain
 * positions.
 */
public class ObjectiveNoteQuesAdapter extends AbstractExpandableItemAdapter<ObjectiveNoteQuesAdapter.MGroupViewHolder, ObjectiveNoteQuesAdapter.ChildViewHolder> {
    /**
     * Assigned when a group holder is created and reused when child holders are inflated.
     */
    private Context context;
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Held by reference; each entry is a chapter whose point list supplies its children.
     */
    List<QuesNoteQuesData.Result> data;

    public void setData(List<QuesNoteQuesData.Result> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public ObjectiveNoteQuesAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        this.expandableItemManager = expandableItemManager;
        // Stable IDs are declared, but getChildId returns only the child position, so child 0 has
        // ID 0 in every group.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Returns zero when the data or the group's point list is null. Assumes groupPosition is
        // within the list.
        return data != null && data.get(groupPosition).getPointList() != null ? data.get(groupPosition).getPointList().size() : 0;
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
        // Child holders read this field, so they depend on a group holder having been created
        // first, which happens because children are only shown under a group.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.objective_collection_group_item, parent, false);
        return new MGroupViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.objective_collection_chlid_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false keeps the library from expanding or collapsing on its own; the item
        // click listener in onBindGroupViewHolder does it instead.
        return false;
    }

    @Override
    public void onBindGroupViewHolder(MGroupViewHolder mGroupViewHolder, int groupPosition, int viewType) {
        QuesNoteQuesData.Result result = data.get(groupPosition);
        if (result != null) {
            mGroupViewHolder.tvGroupName.setText(result.getChapterName());
            // Example: a chapter with 12 questions shows 12道.
            mGroupViewHolder.tvGroupNum.setText(result.getChaQuesCount() + "道");
            mGroupViewHolder.tvGroupNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    List<QuesNoteQuesData.Result.PointList> pointList = result.getPointList();

                    /*
                     * 题目数超过100时进入全部题目页，否则直接做题
                     * */
                    if (result.getChaQuesCount() > 100) {
                        // Strictly more than 100 is needed: 101 questions opens the all-questions
                        // screen, while exactly 100 starts practice directly. The chapter-level
                        // call leaves the point-ID slot empty; the child handler fills that slot.
                        ObjectiveAllQuesActivity.start(mGroupViewHolder.itemView.getContext(), 4, result.getChaQuesCount(), "", String.valueOf(result.getChapterID()), "", "",
                                StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(result.getChapterName()).appendStr("）").build());
                    } else {
                        String paperName = StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(result.getChapterName()).appendStr("）").build();

                        // The request array carries the chapter ID in its second slot, an empty
                        // point slot, and the question count last.
                        QuesNoteCreatePaperInfo quesNoteCreatePaperInfo = new QuesNoteCreatePaperInfo(paperName, new String[]{"1", String.valueOf(result.getChapterID()), "", "", "1", String.valueOf(result.getChaQuesCount())});
                        ObjectDoQuestionActivity.start(mGroupViewHolder.itemView.getContext(), quesNoteCreatePaperInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        // Set outside the null check, so a group row can still be expanded or collapsed when its
        // entry is null.
        mGroupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4: 分组已展开的状态标志
                if ((mGroupViewHolder.getExpandStateFlags() & 4) != 0) {
                    expandableItemManager.collapseGroup(groupPosition);
                    // The arrow's selected state follows the expansion toggled here; it is changed
                    // only by this tap.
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
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int groupPosition, int childPosition, int viewType) {
        // Assumes data is non-null, which holds whenever getChildCount reported children.
        QuesNoteQuesData.Result result = data.get(groupPosition);
        if (result != null) {
            List<QuesNoteQuesData.Result.PointList> pointList = result.getPointList();
            if (pointList != null && pointList.size() > 0) {
                // childPosition stays within the point list because getChildCount returned that
                // list's size.
                QuesNoteQuesData.Result.PointList pointListDTO = pointList.get(childPosition);
                if (pointListDTO != null) {
                    childViewHolder.tvChildName.setText(pointListDTO.getPointName());
                    childViewHolder.tvChildQuestionNum.setText(StringBuilderUtil.getBuilder().appendInt(pointListDTO.getPoiQuesCount()).appendStr("道").build());
                    childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Uses the same over-100 threshold as the chapter, but counts only
                            // this point's questions.
                            if (pointListDTO.getPoiQuesCount() > 100) {
                                ObjectiveAllQuesActivity.start(childViewHolder.itemView.getContext(), 4, pointListDTO.getPoiQuesCount(), String.valueOf(pointListDTO.getPointID()), String.valueOf(result.getChapterID()), "", "",
                                        StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(pointListDTO.getPointName()).appendStr("）").build());

                            } else {
                                String paperName = StringBuilderUtil.getBuilder().appendStr("笔记题目练习（").appendStr(pointListDTO.getPointName()).appendStr("）").build();

                                // Same request layout as the chapter-level tap, except that the
                                // third slot now holds this point's ID and the count is the
                                // point's own.
                                QuesNoteCreatePaperInfo quesNoteCreatePaperInfo = new QuesNoteCreatePaperInfo(paperName, new String[]{"1", String.valueOf(result.getChapterID()), String.valueOf(pointListDTO.getPointID()), "", "1", String.valueOf(pointListDTO.getPoiQuesCount())});
                                ObjectDoQuestionActivity.start(childViewHolder.itemView.getContext(), quesNoteCreatePaperInfo);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        private TextView tvGroupName;
        private ImageView ivGroupImg;
        private TextView tvGroupNum;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.objective_collection_group_name_tv);
            ivGroupImg = itemView.findViewById(R.id.objective_collection_group_img_iv);
            tvGroupNum = itemView.findViewById(R.id.objective_collection_group_num_tv);

        }
    }

    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        private TextView tvChildName;
        private TextView tvChildQuestionNum;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tvChildName = itemView.findViewById(R.id.objective_collection_child_name_tv);
            tvChildQuestionNum = itemView.findViewById(R.id.objective_collection_child_question_num_tv);
        }
    }

    /**
     * Joins point IDs with commas and no trailing separator. Example: points 3, 7 and 9 give
     * "3,7,9"; a null or empty list gives an empty builder result.
     */
    public String getPointIds(List<QuesNoteQuesData.Result.PointList> pointList) {

        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();

        if (pointList != null && pointList.size() > 0) {
            for (int i = 0; i < pointList.size(); i++) {
                if (i == 0) {
                    builder.appendInt(pointList.get(i).getPointID());
                } else {
                    builder.appendStr(",").appendInt(pointList.get(i).getPointID());
                }
            }
        }

        return builder.build();
    }

    /****************************导出*****************************/
    public ExportClick exportClick;

    /**
     * Stores the caller's export callback in the public exportClick field; passing null clears it.
     */
    public void setOnExportClick(ExportClick exportClick) {
        this.exportClick = exportClick;
    }

    /**
     * Receives the position of the row whose export was requested.
     */
    public interface ExportClick {
        void onExportClick(int position);
    }
}
