/*
 * Shows favourited questions as an expandable list of chapters, each holding its points, on top of
 * the advrecyclerview expandable item manager. setData swaps in the chapter list and rebinds
 * everything, and the count and bind methods read that list on every call. Group rows expand and
 * collapse through the manager passed to the constructor. Tapping a group's count or a child row
 * starts practice: counts above 100 open ObjectiveAllQuesActivity, while smaller counts build a
 * QuesCollectCreatePaperInfo and open ObjectDoQuestionActivity. Each such click is then reported
 * to the Sensors Data auto-tracker.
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
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveCollectionData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesCollectCreatePaperInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 收藏题 adapter
 */

public class ObjectiveCollectionAdapter extends AbstractExpandableItemAdapter<ObjectiveCollectionAdapter.MGroupViewHolder, ObjectiveCollectionAdapter.ChildViewHolder> {
    /**
     * Saved when a group holder is created and reused to inflate child rows, so child holders
     * depend on a group holder having been created first.
     */
    private Context context;
    /**
     * Chapters shown as groups; null means an empty list. It is package-private and read directly
     * by every count and bind method.
     */
    List<ObjectiveCollectionData.ResultDTO> data;

    /**
     * Keeps the caller's list reference rather than a copy and triggers a full rebind.
     */
    public void setData(List<ObjectiveCollectionData.ResultDTO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Shared with the RecyclerView setup; group row taps expand and collapse through it.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;



    /**
     * Stable ids are switched on, so the id methods below decide how rows are identified across
     * rebinds.
     */
    public ObjectiveCollectionAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        this.expandableItemManager = expandableItemManager;
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null list, or a chapter whose point list is null, has no children; a chapter with
        // three points reports 3.
        return (data == null || data.get(groupPosition).getPointList() == null) ? 0 : data.get(groupPosition).getPointList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a chapter keeps its id only while its index is unchanged.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so each one is unique only within its chapter.
        return childPosition;
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.objective_collection_group_item, viewGroup, false);
        return new ObjectiveCollectionAdapter.MGroupViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses the context saved by onCreateGroupViewHolder instead of taking it from this parent.
        View view = LayoutInflater.from(context).inflate(R.layout.objective_collection_chlid_item, viewGroup, false);
        return new ObjectiveCollectionAdapter.ChildViewHolder(view);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder mGroupViewHolder, int groupPosition, int x, int y, boolean expand) {
        // Returning false turns off the manager's built-in toggle on row taps. Expansion is driven
        // only by the item click listener set in onBindGroupViewHolder.
        return false;
    }

    public ExportClick exportClick;

    @Override
    public void onBindGroupViewHolder(final MGroupViewHolder mGroupViewHolder, final int groupPosition, int viewType) {
        // The texts and the count click are bound only for a non-null chapter, but the expand
        // toggle below is attached either way.
        final ObjectiveCollectionData.ResultDTO resultDTO = data.get(groupPosition);
        if (resultDTO != null) {
            mGroupViewHolder.tvGroupName.setText(resultDTO.getChapterName());
            mGroupViewHolder.tvGroupNum.setText(resultDTO.getChaQuesCount() + "道");
            mGroupViewHolder.tvGroupNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Above 100 questions, the whole chapter opens in ObjectiveAllQuesActivity
                    // with 2 as the second argument; 100 or fewer go straight to a generated
                    // paper. For example, 100 builds a paper and 101 opens the list.
                    if (resultDTO.getChaQuesCount() > 100) {
                        ObjectiveAllQuesActivity.start(
                                mGroupViewHolder.itemView.getContext(),
                                2,
                                resultDTO.getChaQuesCount(),
                                "",
                                String.valueOf(resultDTO.getChapterID()),
                                "",
                                "",
                                StringBuilderUtil.getBuilder()
                                        .appendStr("收藏题目练习（")
                                        .appendStr(resultDTO.getChapterName())
                                        .appendStr("）")
                                        .build()
                        );
                    } else {
                        // The third slot stays empty for a whole-chapter paper; the child binder
                        // fills it with the point ID.
                        String[] paperParams = new String[]{
                                "1", String.valueOf(resultDTO.getChapterID()), "", "", String.valueOf(1), String.valueOf(3)};
                        // The title wraps the chapter name between the practice prefix and a
                        // closing full-width bracket, the same form as the full-list branch.
                        String questionTitle = StringBuilderUtil.getBuilder().appendStr("收藏题目练习（").appendStr(resultDTO.getChapterName()).appendStr("）").build();
                        QuesCollectCreatePaperInfo collectionQuestion = new QuesCollectCreatePaperInfo(questionTitle, paperParams);
                        ObjectDoQuestionActivity.start(mGroupViewHolder.itemView.getContext(), collectionQuestion
                                , "客观收藏题目");
                    }
                    // Reported after the launch on both branches.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Reattached on every bind with this bind's groupPosition, so a recycled holder toggles
        // the group it now shows.
        mGroupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 4: group is currently expanded
                long expandableState = mGroupViewHolder.getExpandStateFlags() & 4;
                // A non-zero result means the group is open, so the tap collapses it. The image's
                // selected state is set to match the new state.
                if (expandableState != 0) {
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
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int groupPosition, int childPosition, int viewType) {
        // Checks the chapter, then the point list for null or empty, then the point itself. Any
        // miss skips binding and leaves the holder's earlier texts and listener in place.
        final ObjectiveCollectionData.ResultDTO resultDTO = data.get(groupPosition);
        if (resultDTO != null) {
            List<ObjectiveCollectionData.ResultDTO.PointListDTO> list = resultDTO.getPointList();
            if (list != null && list.size() > 0) {
                final ObjectiveCollectionData.ResultDTO.PointListDTO pointListDTO = list.get(childPosition);
                if (pointListDTO != null) {
                    childViewHolder.tvChildName.setText(pointListDTO.getPointName());
                    childViewHolder.tvChildQuestionNum.setText(pointListDTO.getPoiQuesCount() + "道");
                    childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the same 100-question split as the group count, but scoped to
                            // this point: the point ID is passed before the chapter ID, and the
                            // title uses the point name.
                            if (pointListDTO.getPoiQuesCount() > 100) {
                                ObjectiveAllQuesActivity.start(
                                        childViewHolder.itemView.getContext(),
                                        2,
                                        pointListDTO.getPoiQuesCount(),
                                        String.valueOf(pointListDTO.getPointID()),
                                        String.valueOf(resultDTO.getChapterID()),
                                        "",
                                        "",
                                        StringBuilderUtil.getBuilder()
                                                .appendStr("收藏题目练习（")
                                                .appendStr(pointListDTO.getPointName())
                                                .appendStr("）")
                                                .build()
                                );
                            } else {
                                // Unlike the group paper, the third slot carries this point's ID.
                                String[] paperParams = new String[]{
                                        "1", String.valueOf(resultDTO.getChapterID()), String.valueOf(pointListDTO.getPointID()), "", String.valueOf(1), String.valueOf(3)};
                                String questionTitle = StringBuilderUtil.getBuilder().appendStr("收藏题目练习（").appendStr(pointListDTO.getPointName()).appendStr("）").build();
                                QuesCollectCreatePaperInfo collectionQuestion = new QuesCollectCreatePaperInfo(questionTitle, paperParams);
                                ObjectDoQuestionActivity.start(childViewHolder.itemView.getContext(), collectionQuestion
                                        , "客观收藏题目");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

            }
        }
    }

    /**
     * Joins point IDs with commas in list order, so points 3, 7 and 9 give "3,7,9"; a null or
     * empty list appends nothing before build.
     */
    public String getPointIds(List<ObjectiveCollectionData.ResultDTO.PointListDTO> pointLists) {
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        if (pointLists != null && pointLists.size() > 0) {
            for (int i = 0; i < pointLists.size(); i++) {
                if (i != 0) {
                    builder.appendStr(",");
                }
                builder.appendInt(pointLists.get(i).getPointID());
            }
        }
        return builder.build();
    }

    public void setOnExportClick(ExportClick exportClick) {
        this.exportClick = exportClick;
    }

    /**
     * Callback for an export action identified by an int type, registered through
     * setOnExportClick.
     */
    public interface ExportClick {
        void onExportClick(int type);
    }

    /**
     * Group row holder; views are looked up once here, so binding only sets text, listeners and
     * selection.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        //收藏题目名称
        private TextView tvGroupName;
        //是否展开收藏题目
        private ImageView ivGroupImg;
        //收藏的题目数目
        private TextView tvGroupNum;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            tvGroupName = (TextView) itemView.findViewById(R.id.objective_collection_group_name_tv);
            ivGroupImg = (ImageView) itemView.findViewById(R.id.objective_collection_group_img_iv);
            tvGroupNum = (TextView) itemView.findViewById(R.id.objective_collection_group_num_tv);
        }
    }

    /**
     * Child row holder for a point, holding just its name and question count views.
     */
    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        //收藏的子章节名称
        private TextView tvChildName;
        //收藏子章节题目的个数
        private TextView tvChildQuestionNum;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tvChildName = (TextView) itemView.findViewById(R.id.objective_collection_child_name_tv);
            tvChildQuestionNum = (TextView) itemView.findViewById(R.id.objective_collection_child_question_num_tv);
        }
    }
}
