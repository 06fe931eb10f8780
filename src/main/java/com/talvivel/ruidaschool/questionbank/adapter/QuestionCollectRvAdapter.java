/*
 * Shows a user's collected questions as an expandable two-level list, and starts practice sessions
 * when the user taps a group or a child row. The list mode passed to setData decides which of
 * three result lists feeds both group and child rows: chapters with points, centers with papers,
 * or subjective groups with papers. With an empty filter key, row taps open either a summary
 * screen or the question screen directly, depending on the question count. With a non-empty filter
 * key, rows only report taps on the group icon through OnItemClickListener for selection. The
 * hosting code must call setData before rows are bound, because binding reads the list that
 * belongs to the current mode.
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
import com.talvivel.ruidaschool.questionbank.activity.QuestionAllErrorActivity;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean.ResultBean.CenterAndPapersBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean.ResultBean.ChapterAndPointsBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean.ResultBean.SubjectiveAndPaper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Binds group rows (question_group_item) and child rows (question_chlid_item) for the
 * advrecyclerview expandable manager. All reads go through listMode, so each method must use the
 * same mode that the last setData call stored.
 */
public class QuestionCollectRvAdapter extends AbstractExpandableItemAdapter<QuestionCollectRvAdapter.MGroupViewHolder, QuestionCollectRvAdapter.ChildViewHolder> {

    /**
     * Receives the group position when the group's icon is tapped, in both browse and filter
     * states. It may be null; the tap is then only recorded for analytics.
     */
    public OnItemClickListener listener;
    /**
     * Used by the group row click handler to expand or collapse groups, because the library's own
     * toggle is turned off in onCheckCanExpandOrCollapseGroup.
     */
    private RecyclerViewExpandableItemManager expandManager;
    /**
     * Mode 1 reads chapterList and mode 2 reads centerList. Any other value reads subjectiveList
     * for counts and binding, but the click handlers only start a session for modes 1, 2 and 4.
     */
    private int listMode;
    private List<QuestionCollectBean.ResultBean.ChapterAndPointsBean> chapterList;
    private List<QuestionCollectBean.ResultBean.CenterAndPapersBean> centerList;
    private List<QuestionCollectBean.ResultBean.SubjectiveAndPaper> subjectiveList;
    /**
     * Taken from the first group parent in onCreateGroupViewHolder. It is then used to inflate
     * child rows, load string resources and start QuestionAllErrorActivity.
     */
    private Context context;
    /**
     * Empty or null means browse mode, where rows navigate. Any other text switches rows to
     * selection mode.
     */
    private String filterKey;
    /**
     * Chooses the practice codes: 0 gives practiceType 5, and any other value gives 6 plus the
     * lower cpType of each pair (23, 24 or 26 instead of 27, 28 or 30).
     */
    private int sourceType;

    public QuestionCollectRvAdapter(RecyclerViewExpandableItemManager expMgr) {
        expandManager = expMgr;
        // Stable ids are the positions themselves (see getGroupId and getChildId), so the ids
        // change whenever setData reorders the lists.
        setHasStableIds(true);
    }

    /**
     * Returns 0 when the list for the current mode has not been set. For example, mode 2 before
     * any mode-2 setData call gives 0 groups.
     */
    @Override
    public int getGroupCount() {
        if (listMode == 1) {
            return chapterList != null ? chapterList.size() : 0;
        } else if (listMode == 2) {
            return centerList != null ? centerList.size() : 0;
        } else {
            return subjectiveList != null ? subjectiveList.size() : 0;
        }

    }

    /**
     * Nested ternaries return 0 for a missing outer list or a null inner list. A groupPosition
     * outside the list still throws from get().
     */
    @Override
    public int getChildCount(int groupPosition) {
        if (listMode == 1) {
            return chapterList != null ? chapterList.get(groupPosition).getPointList() != null ? chapterList.get(groupPosition).getPointList().size() : 0 : 0;
        } else if (listMode == 2) {
            return centerList != null ? centerList.get(groupPosition).getPaperList() != null ? centerList.get(groupPosition).getPaperList().size() : 0 : 0;
        } else {
            return subjectiveList != null ? subjectiveList.get(groupPosition).getPaperSubjectiveList() != null ? subjectiveList.get(groupPosition).getPaperSubjectiveList().size() : 0 : 0;
        }
    }

    /**
     * The group id is its position, so a group's id changes if groups are reordered.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The child id is only its position inside its group, so children at the same index in
     * different groups share an id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public MGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Caching the context here is what lets onCreateChildViewHolder and both bind methods
        // work, so a group holder must be created before any child holder.
        context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.question_group_item, parent, false);
        return new MGroupViewHolder(v);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the cached context rather than the parent, which relies on a group holder
        // having already been created.
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.question_chlid_item, parent, false);
        return new ChildViewHolder(v);
    }

    /**
     * Reads the name, count and selected flag from the current mode's group bean. It then wires
     * three click targets: the icon reports to the listener, the count starts practice for the
     * whole group (browse mode only), and the row toggles expansion.
     */
    @Override
    public void onBindGroupViewHolder(MGroupViewHolder holder, int groupPosition, int viewType) {
        final String groupName;
        final int questionNum;
        boolean select;
        if (listMode == 1) {
            groupName = chapterList.get(groupPosition).getChapterName();
            questionNum = chapterList.get(groupPosition).getChaQuesCount();
            select = chapterList.get(groupPosition).isSelect();
        } else if (listMode == 2) {
            groupName = centerList.get(groupPosition).getCenterTypeName();
            questionNum = centerList.get(groupPosition).getCenterQuesCount();
            select = centerList.get(groupPosition).isSelect();
        } else {
            groupName = subjectiveList.get(groupPosition).getCenterTypeName();
            questionNum = subjectiveList.get(groupPosition).getPaperQuesCount();
            select = subjectiveList.get(groupPosition).isSelect();
        }
        holder.nameView.setText(groupName);
        String countStr = context.getString(R.string.question_num);
        // Joins the number and the resource suffix, so a count of 12 shows as "12" followed by the
        // question_num text.
        holder.numView.setText(questionNum + countStr);
        // In filter mode the selector drawable set below uses this selected state to show whether
        // the group is chosen.
        holder.nextIcon.setSelected(select);
        // This listener is set in both browse and filter mode, so the host receives icon taps
        // either way.
        holder.nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Browse mode: the count text starts a practice for all children of the group.
        if (TextUtils.isEmpty(filterKey)) {
            holder.nextIcon.setImageResource(R.mipmap.icon_next_gray_16);
            holder.numView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids of every child in the group, joined with commas, so the session
                    // covers the whole group.
                    String pointId = getJoinedIds(groupPosition);
                    String planId = getCourseId(groupPosition);
                    // For example, sourceType 0 in mode 1 gives practiceType 5 and cpType 27,
                    // while sourceType 1 gives 6 and 23.
                    int practiceType = sourceType == 0 ? 5 : 6;
                    // More than 100 questions goes to QuestionAllErrorActivity with the count.
                    // Exactly 100 or fewer opens the questions directly: 101 takes the activity
                    // path and 100 does not.
                    if (questionNum > 100) {
                        if (listMode == 1) {
                            int cpType = sourceType == 0 ? 27 : 23;
                            QuestionAllErrorActivity.start(context, groupName, questionNum, 0, practiceType, cpType,
                                    new String[]{planId, pointId});
                        } else if (listMode == 2) {
                            int cpType = sourceType == 0 ? 28 : 24;
                            QuestionAllErrorActivity.start(context, groupName, questionNum, 0, practiceType, cpType,
                                    new String[]{planId, pointId});
                        } else if (listMode == 4) {
                            int cpType = sourceType == 0 ? 30 : 26;
                            QuestionAllErrorActivity.start(context, groupName, questionNum, 1, practiceType, cpType, new String[]{pointId});
                        }
                    } else {
                        if (listMode == 1) {
                            int cpType = sourceType == 0 ? 27 : 23;
                            // The four slots are course id, joined child ids, an empty string and
                            // the question count as text. For example, {"c1", "11,12", "", "40"}.
                            String[] extras = new String[]{planId, pointId, "", String.valueOf(questionNum)};
                            QuestionNavigator.openObjectiveQuestion(holder.itemView.getContext(),
                                    practiceType, cpType, extras, groupName, 0);
                        } else if (listMode == 2) {
                            int cpType = sourceType == 0 ? 28 : 24;
                            String[] extras = new String[]{planId, pointId, "", String.valueOf(questionNum)};
                            QuestionNavigator.openObjectiveQuestion(holder.itemView.getContext(), practiceType, cpType, extras, groupName, 0);
                        } else if (listMode == 4) {
                            // Same mapping as the earlier subjective branch, written with the test
                            // reversed: sourceType 0 still gives 30.
                            int cpType = sourceType != 0 ? 26 : 30;
                            // The subjective layout drops the course id, so the array has three
                            // slots: joined ids, empty string, count.
                            String[] extras = new String[]{String.valueOf(pointId), "", String.valueOf(questionNum)};
                            QuestionNavigator.openSubjectiveQuestion(holder.itemView.getContext(), practiceType, cpType, extras, groupName, 0);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Filter mode: the icon becomes a selection indicator, and the count is made
            // unclickable so that a holder reused from browse mode does not keep its old
            // navigation listener.
            holder.nextIcon.setImageResource(R.drawable.download_select_state_recycler_item_selector);
            holder.numView.setOnClickListener(null);
            holder.numView.setClickable(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags come from the library's holder state, so they reflect the state at tap
                // time, not at bind time.
                final int expandState = holder.getExpandStateFlags();
                // 4: group is expanded
                if ((expandState & 4) != 0) {
                    // The arrow's selected state is flipped by hand along with the group. It is
                    // only updated here, on tap.
                    expandManager.collapseGroup(groupPosition);
                    holder.arrowView.setSelected(false);
                } else {
                    expandManager.expandGroup(groupPosition);
                    holder.arrowView.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Child rows use the same browse and filter split as groups, but start practice for a single
     * point or paper instead of the whole group.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final String childName;
        final int childNum;
        if (listMode == 1) {
            childName = chapterList.get(groupPosition).getPointList().get(childPosition).getPointName();
            childNum = chapterList.get(groupPosition).getPointList().get(childPosition).getPoiQuesCount();
        } else if (listMode == 2) {
            childName = centerList.get(groupPosition).getPaperList().get(childPosition).getPaperViewName();
            childNum = centerList.get(groupPosition).getPaperList().get(childPosition).getPaperQuesCount();
        } else {
            childName = subjectiveList.get(groupPosition).getPaperSubjectiveList().get(childPosition).getPaperViewName();
            childNum = subjectiveList.get(groupPosition).getPaperSubjectiveList().get(childPosition).getQuesCount();
        }
        holder.nameView.setText(childName);
        String countStr = context.getString(R.string.question_num);
        holder.numView.setText(childNum + countStr);
        // In browse mode the whole child row is the tap target and the arrow is shown.
        if (TextUtils.isEmpty(filterKey)) {
            holder.arrowView.setImageResource(R.mipmap.icon_next_gray_16);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course id comes from the parent group, because child beans are not asked
                    // for one here.
                    String planId = getCourseId(groupPosition);
                    int practiceType = sourceType == 0 ? 5 : 6;
                    // Uses the same threshold of 100 as groups. The extras carry a single child id
                    // instead of a joined list.
                    if (childNum > 100) {
                        int cpType;
                        String[] extras;
                        int type;
                        if (listMode == 1) {
                            cpType = sourceType != 0 ? 23 : 27;
                            ChapterAndPointsBean.PointListBean pointBean = chapterList.get(groupPosition).getPointList().get(childPosition);
                            extras = new String[]{planId, String.valueOf(pointBean.getPointID())};
                            type = 0;
                        } else if (listMode == 2) {
                            cpType = sourceType != 0 ? 24 : 28;
                            CenterAndPapersBean.PaperListBean paperBean = centerList.get(groupPosition).getPaperList().get(childPosition);
                            extras = new String[]{planId, String.valueOf(paperBean.getPaperViewID())};
                            type = 0;
                        } else if (listMode == 4) {
                            cpType = sourceType != 0 ? 26 : 30;
                            SubjectiveAndPaper.PaperSubjectiveList pointBean = subjectiveList.get(groupPosition).getPaperSubjectiveList().get(childPosition);
                            // Subjective children pass only their paper id, with type 1, matching
                            // the group path for mode 4.
                            extras = new String[]{String.valueOf(pointBean.getPaperViewID())};
                            type = 1;
                        } else {
                            // For modes other than 1, 2 and 4, the activity is still started, with
                            // type -1, null extras and cpType 0.
                            type = -1;
                            extras = null;
                            cpType = 0;
                        }
                        QuestionAllErrorActivity.start(context, childName, childNum, type, practiceType, cpType, extras);
                    } else {
                        if (listMode == 1) {
                            int cpType = sourceType != 0 ? 23 : 27;
                            ChapterAndPointsBean.PointListBean pointBean = chapterList.get(groupPosition).getPointList().get(childPosition);
                            String pointId = String.valueOf(pointBean.getPointID());
                            String[] extras = new String[]{planId, pointId, "", String.valueOf(childNum)};
                            QuestionNavigator.openObjectiveQuestion(holder.itemView.getContext(), practiceType, cpType, extras, childName, 0);
                        } else if (listMode == 2) {
                            int cpType = sourceType != 0 ? 24 : 28;
                            CenterAndPapersBean.PaperListBean paperBean = centerList.get(groupPosition).getPaperList().get(childPosition);
                            String paperViewID = String.valueOf(paperBean.getPaperViewID());
                            String[] extras = new String[]{planId, paperViewID, "", String.valueOf(childNum)};
                            QuestionNavigator.openObjectiveQuestion(holder.itemView.getContext(), practiceType, cpType, extras, childName, 0);
                        } else if (listMode == 4) {
                            int cpType = sourceType != 0 ? 26 : 30;
                            SubjectiveAndPaper.PaperSubjectiveList paperBean = subjectiveList.get(groupPosition).getPaperSubjectiveList().get(childPosition);
                            String paperViewID = String.valueOf(paperBean.getPaperViewID());
                            String[] extras = new String[]{paperViewID, "", String.valueOf(childNum)};
                            // Unlike the other branches, the title comes from the bean again
                            // instead of from the captured childName, although both come from
                            // getPaperViewName.
                            QuestionNavigator.openSubjectiveQuestion(holder.itemView.getContext(), practiceType, cpType, extras, paperBean.getPaperViewName(), 0);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Filter mode hides the arrow and clears the listener, so a recycled row cannot
            // navigate.
            holder.arrowView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Returning false stops the library from toggling groups on its own touch handling. Expansion
     * happens only through the group row click listener above.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return expandOrCollapseAllowed(holder, groupPosition, x, y, expand);
    }

    /**
     * Always returns false here. It is public so that a subclass can override it to allow the
     * library's own toggling.
     */
    public boolean expandOrCollapseAllowed(MGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {

        /**
         * 点击事件
         */
        void onItemClick(final int position);
    }

    /**
     * Replaces only the list for the given mode; the lists of other modes keep their earlier
     * contents. result must be non-null, and a mode other than 1 or 2 fills subjectiveList. Then
     * the whole list is redrawn.
     */
    public void setData(int listMode, QuestionCollectBean.ResultBean result, final String filterKey, int sourceType) {
        this.sourceType = sourceType;
        this.filterKey = filterKey;
        this.listMode = listMode;
        if (listMode == 1) {
            chapterList = result.getChapterAndPoints();
        } else if (listMode == 2) {
            centerList = result.getCenterAndPapers();
        } else {
            subjectiveList = result.getSubjectiveAndPaper();
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a comma-separated id list for one group: point ids in mode 1, paper view ids in modes
     * 2 and 4. For example, points 11, 12 and 13 give "11,12,13". A null bean, a null child list
     * or an empty child list gives "", and so does any other mode.
     */
    public String getJoinedIds(int groupPosition) {
        String pointId = "";
        if (listMode == 1) {
            ChapterAndPointsBean chapterAndPointsBean = chapterList.get(groupPosition);
            if (chapterAndPointsBean == null) {
                return "";
            }
            List<ChapterAndPointsBean.PointListBean> pointList = chapterAndPointsBean.getPointList();
            if (pointList == null) {
                return "";
            }
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < pointList.size(); i++) {
                // A comma is added after each id except the last, so there is no trailing comma.
                if (i == pointList.size() - 1) {
                    ids.append(pointList.get(i).getPointID());
                } else {
                    ids.append(pointList.get(i).getPointID());
                    ids.append(",");
                }
            }
            pointId = ids.toString();
        } else if (listMode == 2) {
            CenterAndPapersBean centerAndPapersBean = centerList.get(groupPosition);
            if (centerAndPapersBean == null) {
                return "";
            }
            List<CenterAndPapersBean.PaperListBean> papersBeans = centerAndPapersBean.getPaperList();
            if (papersBeans == null) {
                return "";
            }
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < papersBeans.size(); i++) {
                if (i == papersBeans.size() - 1) {
                    ids.append(papersBeans.get(i).getPaperViewID());
                } else {
                    ids.append(papersBeans.get(i).getPaperViewID());
                    ids.append(",");
                }
            }
            pointId = ids.toString();
        } else if (listMode == 4) {
            SubjectiveAndPaper subjectivePaperBean = subjectiveList.get(groupPosition);
            if (subjectivePaperBean == null) {
                return "";
            }
            List<SubjectiveAndPaper.PaperSubjectiveList> pointList = subjectivePaperBean.getPaperSubjectiveList();
            if (pointList == null) {
                return "";
            }
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < pointList.size(); i++) {
                if (i == pointList.size() - 1) {
                    ids.append(pointList.get(i).getPaperViewID());
                } else {
                    ids.append(pointList.get(i).getPaperViewID());
                    ids.append(",");
                }
            }
            pointId = ids.toString();
        }
        return pointId;
    }

    /**
     * Returns the group's course id as the bean stores it, which may itself be null. It returns ""
     * only when the bean at that position is null.
     */
    public String getCourseId(int groupPosition) {
        String courseID = "";
        if (listMode == 1) {
            ChapterAndPointsBean chapterAndPointsBean = chapterList.get(groupPosition);
            if (chapterAndPointsBean == null) {
                return "";
            }
            courseID = chapterAndPointsBean.getCourseID();
        } else if (listMode == 2) {
            CenterAndPapersBean centerAndPapersBean = centerList.get(groupPosition);
            if (centerAndPapersBean == null) {
                return "";
            }
            courseID = centerAndPapersBean.getCourseID();
        } else {
            SubjectiveAndPaper subjectivePaperBean = subjectiveList.get(groupPosition);
            if (subjectivePaperBean == null) {
                return "";
            }
            courseID = subjectivePaperBean.getCourseID();
        }
        return courseID;
    }

    /**
     * Holds the group row views. arrowView shows the expand state and nextIcon is the tap target
     * whose image depends on filter mode.
     */
    public class MGroupViewHolder extends AbstractExpandableItemViewHolder {
        private TextView nameView;
        private TextView numView;
        private ImageView arrowView;
        private ImageView nextIcon;

        public MGroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_group_name);
            arrowView = itemView.findViewById(R.id.iv_group_img);
            numView = itemView.findViewById(R.id.tv_group_num);
            nextIcon = itemView.findViewById(R.id.iv_question_num);
        }
    }

    /**
     * Holds the child row views. arrowView is only visible in browse mode.
     */
    public class ChildViewHolder extends AbstractExpandableItemViewHolder {
        private TextView nameView;
        private TextView numView;
        private ImageView arrowView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_child_name);
            numView = itemView.findViewById(R.id.tv_child_question_num);
            arrowView = itemView.findViewById(R.id.iv_question_child_num);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off icon tap reporting.
     */
    public void setListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
}
