/*
 * Shows a user's wrong-answer book as a two-level expandable list: chapters with their knowledge
 * points when dataType is 1, or topic groups with their papers for any other value. setData picks
 * the list and the filter keyword, and every count, bind and id lookup then branches on dataType
 * to read that same list. Tapping a group name expands or collapses it through the shared
 * RecyclerViewExpandableItemManager. With no keyword, tapping a group count or a child row starts
 * practice on those wrong questions. Counts above 100 go through QuestionAllErrorActivity and
 * smaller ones go straight to QuestionNavigator. With a keyword, group icons become selection
 * toggles reported to ErrorBookSelectListener.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.activity.QuestionAllErrorActivity;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionWrongBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionErrorBookRvAdapter extends AbstractExpandableItemAdapter<QuestionErrorBookRvAdapter.MGroupViewHolder, QuestionErrorBookRvAdapter.ChildViewHolder> {


    /**
     * Receives the expand and collapse calls made by the group name click listener.
     */
    private RecyclerViewExpandableItemManager expandItemManager;
    /**
     * Captured from the parent in onCreateGroupViewHolder and reused to create child holders,
     * format texts and launch screens, so a group holder has to be created before any child
     * holder.
     */
    private Context context;
    /**
     * Chapter groups with their knowledge points, read only while dataType is 1.
     */
    private List<QuestionWrongBean.ResultBean.ChapterAndPointsBean> chapterList;
    /**
     * Topic groups with their papers, read for every other dataType value.
     */
    private List<QuestionWrongBean.ResultBean.CenterAndPapersBean> centerList;
    /**
     * 1 selects chapterList; any other value selects centerList, including the default 0 before
     * setData runs.
     */
    private int dataType;
    /**
     * Null or empty means normal browsing with arrows and navigation; any other text switches both
     * group and child rows into search mode.
     */
    private String filterKeyword;

    /**
     * Stable ids are on, and the ids used are the positions returned by getGroupId and getChildId.
     */
    public QuestionErrorBookRvAdapter(RecyclerViewExpandableItemManager expandItemManager) {
        setHasStableIds(true);
        this.expandItemManager = expandItemManager;
    }


    @Override
    public int getGroupCount() {
        // Returns 0 until setData has supplied the list for the current type.
        if (dataType == 1) {
            return chapterList != null ? chapterList.size() : 0;
        } else {
            return centerList != null ? centerList.size() : 0;
        }
    }

    @Override
    public int getChildCount(int groupPosition) {
        // The group list itself is assumed present, since a group position only exists when
        // getGroupCount found a list; a group whose point or paper list is null reports no
        // children.
        if (dataType == 1) {
            //章节
            return chapterList.get(groupPosition).getPointList() != null ?
                    chapterList.get(groupPosition).getPointList().size() : 0;
        } else {
            //专题
            return centerList.get(groupPosition).getPaperList() != null ?
                    centerList.get(groupPosition).getPaperList().size() : 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is just the child position, so the same value repeats across groups, e.g.
        // the first child of every group gets 0.
        return childPosition;
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.question_group_item, parent, false);
        MGroupViewHolder holder = new MGroupViewHolder(view);
        return holder;
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_chlid_item, parent, false);
        ChildViewHolder holder = new ChildViewHolder(view);
        return holder;
    }


    /**
     * Returning false keeps the expandable manager from toggling a group on a plain item tap, so
     * expansion happens only through the name click listener.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    @Override
    public void onBindGroupViewHolder(MGroupViewHolder holder, int groupPosition, int viewType) {
        String name;
        int questionCount;
        boolean isSelect;
        // Name, count and selection flag all come from the list chosen by dataType.
        if (dataType == 1) {
            //章节
            name = chapterList.get(groupPosition).getChapterName();
            questionCount = chapterList.get(groupPosition).getChaQuesCount();
            isSelect = chapterList.get(groupPosition).isSelect();
        } else {
            name = centerList.get(groupPosition).getCenterTypeName();
            questionCount = centerList.get(groupPosition).getCenterQuesCount();
            isSelect = centerList.get(groupPosition).isSelect();
        }
        holder.nameView.setText(name);
        String questionNum = context.getString(R.string.question_num);
        // The count and the localized suffix are concatenated, e.g. 12 followed by the
        // question_num text.
        holder.questionCountView.setText(questionCount + questionNum);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's expand flags at click time, toggles the group through the
                // manager and mirrors the new state on groupImage's selected flag.
                final int expandState = holder.getExpandStateFlags();
                if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                    expandItemManager.collapseGroup(groupPosition);
                    holder.groupImage.setSelected(false);
                } else {
                    expandItemManager.expandGroup(groupPosition);
                    holder.groupImage.setSelected(true);
                }

                // Each click handler ends by passing the tapped view to Sensors Analytics click
                // tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(v); // SA埋点
            }
        });
        //如果是搜索就展示checkbox,否则就展示跳转箭头
        holder.questionNumIcon.setSelected(isSelect);
        // Listeners are set or cleared in both branches because holders are recycled and would
        // otherwise keep the other mode's click handler.
        if (TextUtils.isEmpty(filterKeyword)) {
            holder.questionNumIcon.setImageResource(R.mipmap.icon_next_gray_16);
            holder.questionNumIcon.setOnClickListener(null);
            holder.questionCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Group practice covers every child: the ids of all points or papers in the
                    // group are comma-joined.
                    String pointIds = getPointIds(groupPosition);
                    String courseId = getCourseId(groupPosition);
                    String title = StringBuilderUtil.getBuilder().appendStr(context.getString(R.string.question_exercise))
                            .appendStr("").appendStr(name).appendStr("").build();
                    // 21 marks chapter practice and 22 topic practice; child rows use the same
                    // mapping.
                    int questionType = dataType == 1 ? 21 : 22;
                    // Counts above 100 open QuestionAllErrorActivity with a two-element id array.
                    // Counts of 100 or fewer open the questions directly with a four-element array
                    // whose third slot is empty and whose fourth holds the count. For example, 150
                    // questions take the first path and 100 take the second.
                    if (questionCount > 100) {
                        String[] ids = {courseId, pointIds};
                        QuestionAllErrorActivity.start(context,title, questionCount, 0,
                                4, questionType, ids);
                    } else {
                        String[] ids = {courseId, pointIds, "", String.valueOf(questionCount)};
                        QuestionNavigator.openObjectiveQuestion(holder.itemView.getContext(),
                                4,
                                questionType, ids, title, 0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v); // SA埋点
                }
            });

        } else {
            // In search mode the icon becomes a checkbox whose state was set from isSelect above,
            // and only the icon responds to taps.
            holder.questionNumIcon.setImageResource(R.drawable.download_select_state_recycler_item_selector);
            holder.questionCountView.setOnClickListener(null);
            holder.questionNumIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not change isSelect itself; it only reports the group
                    // position.
                    if (selectListener != null) {
                        selectListener.onSelect(groupPosition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v); // SA埋点
                }
            });
        }
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        String name;
        int questionNum;
        // The child name and count come from the point list in chapter mode or from the paper list
        // in topic mode.
        if (dataType == 1) {
            name = chapterList.get(groupPosition).getPointList().get(childPosition).getPointName();
            questionNum = chapterList.get(groupPosition).getPointList().get(childPosition).getPoiQuesCount();
        } else {
            name = centerList.get(groupPosition).getPaperList().get(childPosition).getPaperViewName();
            questionNum = centerList.get(groupPosition).getPaperList().get(childPosition).getPaperQuesCount();
        }
        holder.nameView.setText(name);
        holder.questionNumView.setText(StringBuilderUtil.getBuilder().appendInt(questionNum)
                .appendStr(context.getString(R.string.question_num)).build());
        //如果是搜索就隐藏跳转图片,否则就展示
        if (TextUtils.isEmpty(filterKeyword)) {
            // Outside search the arrow is shown and the whole row opens practice for this single
            // point or paper; in search mode the arrow is hidden and the row listener is cleared.
            holder.numIcon.setImageResource(R.mipmap.icon_next_gray_16);
            holder.numIcon.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = StringBuilderUtil.getBuilder().appendStr(context.getString(R.string.question_exercise))
                            .appendStr("").appendStr(name).appendStr("").build();
                    // The id is read from the list at click time, using the group and child
                    // positions captured at bind.
                    int pointId;
                    if (dataType == 1) {
                        pointId = chapterList.get(groupPosition).getPointList().get(childPosition).getPointID();
                    } else {
                        pointId = centerList.get(groupPosition).getPaperList().get(childPosition).getPaperViewID();
                    }
                    String courseId = getCourseId(groupPosition);
                    int questionType = dataType == 1 ? 21 : 22;
                    // Same 100-question split as for groups, but the id array carries only this
                    // child's id instead of a comma-joined list.
                    if (questionNum > 100) {
                        String[] ids = {courseId, String.valueOf(pointId)};
                        QuestionAllErrorActivity.start(context, title, questionNum, 0,
                                4, questionType, ids);
                    } else {
                        String[] ids = {courseId, String.valueOf(pointId), "", String.valueOf(questionNum)};
                        QuestionNavigator.openObjectiveQuestion(holder.itemView.getContext(),
                                4,
                                questionType, ids, title, 0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v); // SA埋点
                }
            });
        } else {
            holder.numIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * 设置数据
     */
    public void setData(QuestionWrongBean.ResultBean data, int type, String filterKeyword) {
        // Only the list for the given type is replaced, and the other list keeps what it held;
        // dataType then decides which one is read. A full refresh follows because counts and row
        // modes may both change.
        if (type == 1) {
            chapterList = data.getChapterAndPoints();
        } else {
            centerList = data.getCenterAndPapers();
        }
        this.filterKeyword = filterKeyword;
        this.dataType = type;
        notifyDataSetChanged();
    }

    /**
     * 获取所有知识点的Id
     *
     * @param position 位置
     * @return id
     */
    public String getPointIds(int position) {
        // Joins the ids of every child in the group with commas and no trailing comma, e.g. point
        // ids 3, 7 and 9 give "3,7,9".
        if (dataType == 1) {
            //章节
            QuestionWrongBean.ResultBean.ChapterAndPointsBean answerList = chapterList.get(position);
            // A null group entry or a null child list yields an empty string, and so does an empty
            // child list, since the loop never runs.
            if (answerList == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            List<QuestionWrongBean.ResultBean.ChapterAndPointsBean.PointListBean> pointList = answerList.getPointList();
            if (pointList == null) {
                return "";
            }
            for (int i = 0; i < pointList.size(); i++) {
                if (i == pointList.size() - 1) {
                    builder.append(pointList.get(i).getPointID());
                } else {
                    builder.append(pointList.get(i).getPointID());
                    builder.append(",");
                }
            }
            return builder.toString();
        } else {
            //专题
            QuestionWrongBean.ResultBean.CenterAndPapersBean answerList = centerList.get(position);
            if (answerList == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            List<QuestionWrongBean.ResultBean.CenterAndPapersBean.PaperListBean> paperList = answerList.getPaperList();
            if (paperList == null) {
                return "";
            }
            for (int i = 0; i < paperList.size(); i++) {
                if (i == paperList.size() - 1) {
                    builder.append(paperList.get(i).getPaperViewID());
                } else {
                    builder.append(paperList.get(i).getPaperViewID());
                    builder.append(",");
                }
            }
            return builder.toString();
        }
    }

    /**
     * 获取courseId
     */
    public String getCourseId(int position) {
        // Returns the course id of the group in the current mode, or an empty string when the
        // group entry is null.
        String courseID;
        if (dataType == 1) {
            //章节
            QuestionWrongBean.ResultBean.ChapterAndPointsBean answerList = chapterList.get(position);
            if (answerList == null) {
                return "";
            }
            courseID = answerList.getCourseID();
        } else {
            //专题
            QuestionWrongBean.ResultBean.CenterAndPapersBean answerList = centerList.get(position);
            if (answerList == null) {
                return "";
            }
            courseID = answerList.getCourseID();
        }
        return courseID;
    }

    /**
     * Group row holder with the name, the question count, the expand indicator image and the
     * arrow-or-checkbox icon.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {

        private TextView nameView;
        private TextView questionCountView;
        private ImageView groupImage;
        private ImageView questionNumIcon;


        public MGroupViewHolder(View itemView) {
            super(itemView);
            questionNumIcon = itemView.findViewById(R.id.iv_question_num);
            groupImage = itemView.findViewById(R.id.iv_group_img);
            nameView = itemView.findViewById(R.id.tv_group_name);
            questionCountView = itemView.findViewById(R.id.tv_group_num);
        }
    }

    /**
     * Child row holder with the name, the question count and the arrow icon that is hidden in
     * search mode.
     */
    public class ChildViewHolder extends AbstractExpandableItemViewHolder {

        private TextView nameView;
        private TextView questionNumView;
        private ImageView numIcon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            numIcon = itemView.findViewById(R.id.iv_question_child_num);
            nameView = itemView.findViewById(R.id.tv_child_name);
            questionNumView = itemView.findViewById(R.id.tv_child_question_num);
        }

    }


    /**
     * Called when a group's checkbox icon is tapped in search mode; while it is null, those taps
     * are only tracked.
     */
    private ErrorBookSelectListener selectListener;

    public void setSelectListener(ErrorBookSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface ErrorBookSelectListener {
        void onSelect(int position);
    }
}
