/*
 * Lists error-book chapters and their points as an expandable list driven by a shared
 * advrecyclerview expandable item manager. setData supplies the chapters, and tapping a group row
 * expands or collapses it. Tapping a group's count or a child row launches practice: either a
 * generated paper through ErrorCreatePaperInfo and ObjectDoQuestionActivity, or the full list in
 * ObjectiveAllQuesActivity with 3 as the second argument. Paper parameters carry the page end from
 * QuestionPageExtra. Group and child rows reuse the collection layouts and their view ids.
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
import com.talvivel.ruidaschool.quesbank.mode.entity.ErrorCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveErrorBookData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 错题本  adapter
 */

public class ObjectiveErrorBookListAdapter extends AbstractExpandableItemAdapter<ObjectiveErrorBookListAdapter.MGroupViewHolder, ObjectiveErrorBookListAdapter.ChildViewHolder> {
    /**
     * Saved in onCreateGroupViewHolder and used when inflating child rows.
     */
    private Context context;
    /**
     * Chapters with their points; null gives an empty list, and it is read directly by every count
     * and bind method.
     */
    List<ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO> data;
    /**
     * export, type and typeId are written together by setCollectQuestDataNotify.
     */
    private String export;
    private int type;
    private int typeId;

    /**
     * Keeps the caller's list reference and rebinds everything.
     */
    public void setData(List<ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private RecyclerViewExpandableItemManager expandableItemManager;

    /**
     * Stable ids are on, so the id methods below decide row identity.
     */
    public ObjectiveErrorBookListAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        this.expandableItemManager = expandableItemManager;
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Zero children for a null list or a null point list; otherwise the point count, so 4
        // points give 4.
        return (data == null || data.get(groupPosition).getPointList() == null) ? 0 : data.get(groupPosition).getPointList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so a chapter keeps its id only while it stays at the same index.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; each is unique only within its chapter.
        return childPosition;
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        // Saved here and reused by onCreateChildViewHolder, which therefore needs a group holder
        // to have been created first.
        context = viewGroup.getContext();
        // Inflates the collection group layout, so the group view ids below are the same as
        // ObjectiveCollectionAdapter's.
        View view = LayoutInflater.from(context).inflate(R.layout.objective_collection_group_item, viewGroup, false);
        return new ObjectiveErrorBookListAdapter.MGroupViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.objective_collection_chlid_item, viewGroup, false);
        return new ObjectiveErrorBookListAdapter.ChildViewHolder(view);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder mGroupViewHolder, int groupPosition, int x, int y, boolean expand) {
        // False disables the manager's own tap toggle; the item click listener in
        // onBindGroupViewHolder handles expansion.
        return false;
    }

    public ExportClick exportClick;

    @Override
    public void onBindGroupViewHolder(final MGroupViewHolder mGroupViewHolder, final int groupPosition, int viewType) {
        // Text and the count listener are bound only when the chapter is non-null, while the
        // expand toggle is attached regardless.
        final ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO resultDTO = data.get(groupPosition);

        if (resultDTO != null) {
            mGroupViewHolder.tvGroupName.setText(resultDTO.getChapterName());
            mGroupViewHolder.tvGroupNum.setText(resultDTO.getChaQuesCount() + "道");
            resultDTO.getPointList();
            mGroupViewHolder.tvGroupNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fewer than 100 questions builds a paper, and 100 or more opens the full
                    // list. For example, 99 makes a paper, while 100 and 101 open
                    // ObjectiveAllQuesActivity.
                    if (resultDTO.getChaQuesCount() < 100) {
                        // Five slots: the page end sits third and the chapter ID fourth, while the
                        // last slot stays empty because no single point is chosen.
                        String[] paperParams = new String[]{"",
                                "1",
                                String.valueOf(QuestionPageExtra.getObjectivePageNumEnd()),
                                String.valueOf(resultDTO.getChapterID()),
                                ""};
                        // Same title form as the full-list branch: the error-practice prefix, the
                        // chapter name and a closing full-width bracket.
                        String questionTitle = StringBuilderUtil
                                .getBuilder()
                                .appendStr("错题练习（")
                                .appendStr(resultDTO.getChapterName())
                                .appendStr("）")
                                .build();
                        ErrorCreatePaperInfo errorNewPaperInfo = new ErrorCreatePaperInfo(questionTitle, paperParams);
                        ObjectDoQuestionActivity.start(mGroupViewHolder.itemView.getContext(), errorNewPaperInfo
                                , "客观错题本");
                    } else {
                        ObjectiveAllQuesActivity.start(
                                mGroupViewHolder.itemView.getContext(),
                                3,
                                resultDTO.getChaQuesCount(),
                                "",
                                String.valueOf(resultDTO.getChapterID()),
                                "",
                                "",
                                StringBuilderUtil.getBuilder()
                                        .appendStr("错题练习（")
                                        .appendStr(resultDTO.getChapterName())
                                        .appendStr("）")
                                        .build());
                    }
                    // Reported after either launch.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Rebound each time with this bind's groupPosition, so a recycled holder toggles the group
        // it now shows.
        mGroupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 4: group is currently expanded
                long expandableState = mGroupViewHolder.getExpandStateFlags() & 4;
                // A set expanded flag means collapse; the image's selected state is then set to
                // match the new state.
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
        // Checks the chapter, the point list and the point for null or empty in turn. Any miss
        // skips binding and leaves the holder's earlier texts and listener unchanged.
        final ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO resultDTO = data.get(groupPosition);
        if (resultDTO != null) {
            List<ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO.PointListDTO> pointList = resultDTO.getPointList();
            if (pointList != null && pointList.size() > 0) {
                final ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO.PointListDTO pointListDTO = pointList.get(childPosition);
                if (pointListDTO != null) {
                    childViewHolder.tvChildName.setText(pointListDTO.getPointName());
                    childViewHolder.tvChildQuestionNum.setText(pointListDTO.getPoiQuesCount() + "道");
                    childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only counts above 100 open the full list here, so exactly 100 builds
                            // a paper, whereas in the group branch 100 opens the list.
                            if (pointListDTO.getPoiQuesCount() > 100) {
                                // Passes the point ID before the chapter ID, with the point name
                                // in the title.
                                ObjectiveAllQuesActivity.start(
                                        childViewHolder.itemView.getContext(),
                                        3,
                                        pointListDTO.getPoiQuesCount(),
                                        String.valueOf(pointListDTO.getPointID()),
                                        String.valueOf(resultDTO.getChapterID()),
                                        "",
                                        "",
                                        StringBuilderUtil.getBuilder()
                                                .appendStr("错题练习（")
                                                .appendStr(pointListDTO.getPointName())
                                                .appendStr("）")
                                                .build()
                                );
                            } else {
                                // Same five-slot layout as the group paper, with this point's ID
                                // filling the last slot.
                                String[] paperParams = new String[]{"", "1", String.valueOf(QuestionPageExtra.getObjectivePageNumEnd()), String.valueOf(resultDTO.getChapterID()), String.valueOf(pointListDTO.getPointID())};
                                String questionTitle = StringBuilderUtil
                                        .getBuilder()
                                        .appendStr("错题练习（")
                                        .appendStr(pointListDTO.getPointName())
                                        .appendStr("）")
                                        .build();
                                ErrorCreatePaperInfo errorNewPaperInfo = new ErrorCreatePaperInfo(questionTitle, paperParams);
                                ObjectDoQuestionActivity.start(childViewHolder.itemView.getContext(), errorNewPaperInfo
                                        , "客观错题本");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

            }
        }
    }

    /**
     * Comma-joins point IDs in order, so 2, 5 and 8 become "2,5,8"; a null or empty list appends
     * nothing.
     */
    private String appendPointIds(List<ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO.PointListDTO> pointLists) {
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        if (pointLists != null && pointLists.size() > 0) {
            for (int i = 0; i < pointLists.size(); i++) {
                ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO.PointListDTO pointListsBean = pointLists.get(i);
                if (i == 0) {
                    builder.appendInt(pointListsBean.getPointID());
                } else {
                    builder.appendStr(",").appendInt(pointListsBean.getPointID());
                }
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
     * Records export, type and typeId, then rebinds all rows.
     */
    public void setCollectQuestDataNotify(int typeId, QuestionCollectBean.ResultBean resultBeans, String export, int type) {
        this.export = export;
        this.type = type;
        this.typeId = typeId;
        notifyDataSetChanged();
    }

    /**
     * Group holder using the collection group layout's view ids for name, expand image and count.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        //章节名称
        private TextView tvGroupName;
        //是否展开
        private ImageView ivGroupImg;
        //题目数目
        private TextView tvGroupNum;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            tvGroupName = (TextView) itemView.findViewById(R.id.objective_collection_group_name_tv);
            ivGroupImg = (ImageView) itemView.findViewById(R.id.objective_collection_group_img_iv);
            tvGroupNum = (TextView) itemView.findViewById(R.id.objective_collection_group_num_tv);
        }
    }

    /**
     * Child holder for a point row; its two text views are looked up once at creation.
     */
    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        //子章节名称
        private TextView tvChildName;
        //子章节题目的个数
        private TextView tvChildQuestionNum;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tvChildName = (TextView) itemView.findViewById(R.id.objective_collection_child_name_tv);
            tvChildQuestionNum = (TextView) itemView.findViewById(R.id.objective_collection_child_question_num_tv);
        }
    }
}
