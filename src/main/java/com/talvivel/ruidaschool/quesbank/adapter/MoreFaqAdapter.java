/*
 * Fills a RecyclerView of FAQ entries. Each row gets the asker's round portrait and name, a
 * follow-up marker, a relative time, the question and answer text, course and knowledge-point tags
 * and a browse count. setQuestAnswerHomeData supplies the list; the adapter keeps that list and
 * redraws all rows. The context is captured when a view holder is created and then reused for
 * binding, image loading, string lookups and the click that opens the answer detail screen for the
 * row's FAQ id.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.MoreFaqListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MoreFaqAdapter extends RecyclerView.Adapter<MoreFaqAdapter.ViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder; binding and clicks rely on RecyclerView having
     * created a holder before it binds one.
     */
    private Context mContent;
    /**
     * The caller's own list reference; null counts as empty in getItemCount.
     */
    private List<MoreFaqListData.QuesFaqBean> result;

    @Override
    public MoreFaqAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContent = parent.getContext();
        View view = LayoutInflater.from(mContent).inflate(R.layout.more_faq_adapter_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Rows with no data, or with a null entry, are left showing whatever they held before.
        if (null == result || result.size() <= 0) return;
        final MoreFaqListData.QuesFaqBean resultBean = result.get(position);
        if (resultBean == null) {
            return;
        }
        GlideUtil.loadCircleImage(mContent, holder.ivUserHear, resultBean.getPortraitUri(), R.mipmap.mine_wd_morentouxiang);

        holder.tvUserName.setText(resultBean.getUserName());
        holder.tvQuestionClosely.setVisibility(resultBean.isHaveAgainFaq() ? View.VISIBLE : View.GONE);

        // Today and yesterday get a relative label with hour and minute; older times show the full
        // date.
        Long time = CommonUtil.parseDateTime(resultBean.getUpdateTime());

        if (CommonUtil.isToday(time)) {
            holder.tvTime.setText(StringBuilderUtil.getBuilder().appendStr("今天 ").appendStr(CommonUtil.formatTime(time, "HH:mm")).build());
        } else if (CommonUtil.isYesterday(time)) {
            holder.tvTime.setText(StringBuilderUtil.getBuilder().appendStr("昨天 ").appendStr(CommonUtil.formatTime(time, "HH:mm")).build());
        } else {
            String timeText = CommonUtil.formatTime(time, "yyyy.MM.dd  HH:mm");
            holder.tvTime.setText(timeText);
        }

        holder.viewBrowseItem.setVisibility(View.VISIBLE);
        // Line breaks are stripped so the question and the answer each read as a single paragraph.
        holder.tvQuestionContent.setText(resultBean.getContent().replaceAll("\n", ""));
        if (TextUtils.isEmpty(resultBean.getAnswer())) {
            holder.tvQuestionAnswer.setVisibility(View.GONE);
        } else {
            holder.tvQuestionAnswer.setVisibility(View.VISIBLE);
            holder.tvQuestionAnswer.setText("      " + resultBean.getAnswer().replaceAll("\n", ""));
        }

        //标签数据
        if (resultBean.getPointNameArr() != null && resultBean.getPointNameArr().size() > 0) {
            // The course tag is set in both branches. The first knowledge point is shown by name;
            // any further points show only as a "more" marker.
            holder.tvCourseTag.setText(resultBean.getCourseName());
            holder.tvCourseName.setVisibility(View.VISIBLE);
            holder.tvCourseName.setText(resultBean.getPointNameArr().get(0));
            if (resultBean.getPointNameArr().size() > 1) {
                holder.tvCourseNameMore.setVisibility(View.VISIBLE);
            } else {
                holder.tvCourseNameMore.setVisibility(View.GONE);
            }
        } else {
            holder.tvCourseTag.setText(resultBean.getCourseName());
            holder.tvCourseName.setVisibility(View.GONE);
            holder.tvCourseNameMore.setVisibility(View.GONE);
        }
        // Counts above 10000 are shown in units of 万 (ten thousand), so 25000 becomes 2.5 followed
        // by 万. Exactly 10000 still takes the plain integer path.
        if (resultBean.getBrowseNum() > 10000) {
            float browse_num = resultBean.getBrowseNum() / 10000f;
            holder.tvBrowseNum.setText(StringBuilderUtil.getBuilder().appendFloat(browse_num).appendStr("万")
                    .appendStr(" ").appendStr(mContent.getString(R.string.browse_num)).build());
        } else {
            holder.tvBrowseNum.setText(StringBuilderUtil.getBuilder().appendInt(resultBean.getBrowseNum())
                    .appendStr(" ").appendStr(mContent.getString(R.string.browse_num)).build());
        }

        // 页面点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen for this row's FAQ id, then reports the click to the
                // Sensors Data tracker.
                QuestAnswerDetailActivity.start(mContent, resultBean.getFaqID());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item change notifications.
     */
    public void setQuestAnswerHomeData(List<MoreFaqListData.QuesFaqBean> list) {
        this.result = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding needs no further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;
        private TextView tvQuestionClosely;
        private TextView tvTime;
        private TextView tvQuestionContent;
        private TextView tvQuestionAnswer;
        private TextView tvCourseTag;
        private TextView tvCourseName;
        private TextView tvCourseNameMore;
        private TextView tvBrowseNum;
        private TextView viewBrowseItem;
        private ImageView ivUserHear;

        public ViewHolder(View view) {
            super(view);
            ivUserHear = (ImageView) view.findViewById(R.id.more_faq_user_portrait);
            tvUserName = (TextView) view.findViewById(R.id.more_faq_user_name_tv);
            // viewBrowseItem holds the divider view, which binding always makes visible.
            viewBrowseItem = (TextView) view.findViewById(R.id.more_faq_divider_tv);
            tvQuestionClosely = (TextView) view.findViewById(R.id.more_faq_closely_tv);
            tvTime = (TextView) view.findViewById(R.id.more_faq_ask_question_time_tv);
            tvQuestionContent = (TextView) view.findViewById(R.id.more_faq_question_content_tv);
            tvQuestionAnswer = (TextView) view.findViewById(R.id.more_faq_question_answer_tv);
            tvCourseName = (TextView) view.findViewById(R.id.more_faq_course_name_tv);
            tvCourseTag = (TextView) view.findViewById(R.id.more_faq_course_tag_tv);
            tvCourseNameMore = (TextView) view.findViewById(R.id.more_faq_course_name_more_tv);
            tvBrowseNum = (TextView) view.findViewById(R.id.more_faq_browse_num_tv);
        }
    }
}
