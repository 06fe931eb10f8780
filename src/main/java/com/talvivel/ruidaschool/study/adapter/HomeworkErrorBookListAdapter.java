/*
 * Shows an error book as a two-level expandable list, with each chapter as a group row giving its
 * name and question count and its points as child rows. setData replaces the chapter list and
 * redraws, and the group and child counts are read from that list with null guards. Tapping a
 * group row expands or collapses it through the shared item manager. Tapping a chapter's count or
 * a point row starts practice: under 100 questions it builds a paper info and opens the objective
 * question screen, otherwise it opens the all-questions screen. The layout context is captured
 * when a group holder is created and reused for child holders.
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
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAllQuesActivity;
import com.talvivel.ruidaschool.study.model.entity.ErrorBookInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkErrorCreatePaperInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeworkErrorBookListAdapter extends AbstractExpandableItemAdapter<HomeworkErrorBookListAdapter.MGroupViewHolder, HomeworkErrorBookListAdapter.ChildViewHolder> {
    /**
     * Passed in at construction; the group row's click listener calls it to expand or collapse
     * that group.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;
    List<ErrorBookInfo.Result.Chapter> data;
    /**
     * Set in onCreateGroupViewHolder and reused by onCreateChildViewHolder, so child holders
     * depend on a group holder having been created first.
     */
    private Context context;

    private String export;
    private int type;
    private int typeId;
    public ExportClick exportClick;

    public void setData(List<ErrorBookInfo.Result.Chapter> result) {
        this.data = result;
        notifyDataSetChanged();
    }

    public HomeworkErrorBookListAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        this.expandableItemManager = expandableItemManager;
        // Ids come straight from positions in getGroupId and getChildId, so they stay stable only
        // while the chapter list keeps its order.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A missing list, chapter or point list gives zero children; a chapter whose point list
        // holds 5 entries gives 5 child rows.
        return data == null || data.get(groupPosition) == null || data.get(groupPosition).getPoint() == null?0:data.get(groupPosition).getPoint().size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.objective_collection_group_item, viewGroup, false);
        return new MGroupViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.objective_collection_chlid_item, viewGroup, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(MGroupViewHolder mGroupViewHolder, int groupPosition, int viewType) {
        final ErrorBookInfo.Result.Chapter chapter = data.get(groupPosition);
        if (chapter != null) {
            mGroupViewHolder.tvGroupName.setText(chapter.getName());
            // The count is shown with the 道 suffix, so a count of 12 reads 12道.
            mGroupViewHolder.tvGroupNum.setText(chapter.getCount() + "道");
            chapter.getPoint();
            mGroupViewHolder.tvGroupNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count picks the screen: 99 builds a paper and opens the objective
                    // question screen, while 100 or more opens the all-questions screen.
                    if(chapter.getCount() < 100) {
                            // The title wraps the chapter name in the 错题练习（…） label. The array
                            // carries page 1, the objective end page, and the comma-joined ids of
                            // every point in the chapter.
                            HomeworkErrorCreatePaperInfo info = new HomeworkErrorCreatePaperInfo(4,
                                    StringBuilderUtil.getBuilder().appendStr("错题练习（").appendStr(chapter.getName()).appendStr("）").build(), 0, 2, 2, 2,
                                    new String[]{String.valueOf(1), String.valueOf(QuestionPageExtra.getObjectivePageNumEnd()), appendPointIds(chapter.getPoint())});
                            DoHomeworkObjQuestionActivity.start(mGroupViewHolder.itemView.getContext(), info);
                    } else {
                        // Passes code 51, the chapter count, all point ids joined, the chapter id,
                        // two empty strings and the same title.
                        HomeworkAllQuesActivity.start(mGroupViewHolder.itemView.getContext(), 51, chapter.getCount(),appendPointIds(chapter.getPoint()),String.valueOf(chapter.getId()),"","",
                                StringBuilderUtil.getBuilder().appendStr("错题练习（").appendStr(chapter.getName()).appendStr("）").build());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The whole row toggles expansion, and the arrow icon's selected state is set to match so
        // it reflects the new state.
        mGroupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // flag 4 marks an expanded group: collapse it, otherwise expand it

                if ((mGroupViewHolder.getExpandStateFlags() & 4) != 0) {
                    expandableItemManager.collapseGroup(groupPosition);
                    mGroupViewHolder.ivGroupImg.setSelected(false);
                } else {
                    expandableItemManager.expandGroup(groupPosition);
                    mGroupViewHolder.ivGroupImg.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int groupPosition, int childPosition, int viewType) {
        // childPosition indexes the same point list that getChildCount measured, so the two must
        // stay in step.
        final ErrorBookInfo.Result.Chapter chapter = data.get(groupPosition);
        if (chapter != null) {
            List<ErrorBookInfo.Result.Chapter.Point> point = chapter.getPoint();
            if (point != null&&point.size()>0) {
                final ErrorBookInfo.Result.Chapter.Point pointListDTO = point.get(childPosition);
                if (pointListDTO != null) {
                    childViewHolder.tvChildName.setText(pointListDTO.getName());
                    childViewHolder.tvChildQuestionNum.setText(pointListDTO.getCount() + "道");
                    childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This uses the same 100 split as the chapter count but covers a
                            // single point and passes only its own id. For example, point id 42
                            // gives "42"; the all-questions screen receives it both as the point
                            // list and as the id.
                            if(pointListDTO.getCount() >= 100) {
                                HomeworkAllQuesActivity.start(childViewHolder.itemView.getContext(), 51, pointListDTO.getCount(), String.valueOf(pointListDTO.getId()),String.valueOf(pointListDTO.getId()),"","",
                                        StringBuilderUtil.getBuilder().appendStr("错题练习（").appendStr(pointListDTO.getName()).appendStr("）").build());
                            } else {
                                HomeworkErrorCreatePaperInfo info = new HomeworkErrorCreatePaperInfo(4,  StringBuilderUtil.getBuilder().appendStr("错题练习（").appendStr(pointListDTO.getName()).appendStr("）").build(), 0, 2, 2, 2,new String[]{String.valueOf(1), String.valueOf(QuestionPageExtra.getObjectivePageNumEnd()),String.valueOf(pointListDTO.getId())});
                                DoHomeworkObjQuestionActivity.start(childViewHolder.itemView.getContext(),info);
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
        // Returning false keeps the library from toggling groups on touch, which leaves expansion
        // to the row listener set in onBindGroupViewHolder.
        return false;
    }

    /**
     * Stores the export settings and redraws every row.
     */
    public void setCollectQuestDataNotify(int id, QuestionCollectBean.ResultBean result, String export, int type) {
        this.type = type;
        this.export = export;
        this.typeId = id;
        notifyDataSetChanged();
    }

    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {

        private TextView tvGroupName, tvGroupNum;
        private ImageView ivGroupImg;

        public MGroupViewHolder(View view) {
            super(view);
            tvGroupName = view.findViewById(R.id.objective_collection_group_name_tv);
            ivGroupImg = view.findViewById(R.id.objective_collection_group_img_iv);
            tvGroupNum = view.findViewById(R.id.objective_collection_group_num_tv);
        }
    }

    public class ChildViewHolder extends AbstractExpandableItemViewHolder {

        private TextView tvChildName, tvChildQuestionNum;

        public ChildViewHolder(View view) {
            super(view);
            tvChildName = view.findViewById(R.id.objective_collection_child_name_tv);
            tvChildQuestionNum = view.findViewById(R.id.objective_collection_child_question_num_tv);
        }
    }

    /**
     * Joins the point ids with commas, so ids 3, 7 and 9 give "3,7,9". For a null or empty list
     * nothing is appended before build.
     */
    private String appendPointIds(List<ErrorBookInfo.Result.Chapter.Point> list){
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        if (list != null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                ErrorBookInfo.Result.Chapter.Point point = list.get(i);
                if (i == 0){
                    builder.appendInt(point.getId());
                } else {
                    builder.appendStr(",").appendInt(point.getId());
                }
            }
        }
        return builder.build();
    }

    public interface ExportClick {
        void onExportClick(int position);
    }

    public void setOnExportClick(ExportClick exportClick) {
        this.exportClick = exportClick;
    }

}
