/*
 * Shows question-and-answer threads in a RecyclerView. setQuestAnswerHomeData replaces the list
 * and refreshes. onCreateViewHolder keeps the parent's context, which binding then uses for image
 * loading, string resources and opening the detail screen. Each bind fills the asker's portrait
 * and name, a follow-up marker, a day-relative or full timestamp, the question and answer without
 * line breaks, course and point names, and a view count. The text views and layouts of each holder
 * are registered with NightModeManager when the holder is built.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuesQAndAAdapter extends RecyclerView.Adapter<QuesQAndAAdapter.ViewHolder> {
    /**
     * Null until data is set; an empty or null list binds nothing.
     */
    private List<PaperOtherValue.Result.QuesFaqList> result;
    /**
     * Context of the last parent that created a holder. Binds and click handlers read it, and a
     * holder is always created before it is bound.
     */
    private Context mContent;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContent = parent.getContext();
        View view = LayoutInflater.from(mContent).inflate(R.layout.ques_relate_q_and_a_adapter_holder, parent, false);
        return new QuesQAndAAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding only runs for positions below getItemCount, which is zero for a null list. A
        // null entry returns before any view is touched.
        if (result != null && result.size() > 0) {
            PaperOtherValue.Result.QuesFaqList resultBean = result.get(position);
            if (resultBean == null) return;
            GlideUtil.loadCircleImage(mContent, holder.ivUserHear, resultBean.getPortraitUri(), R.mipmap.mine_wd_morentouxiang);
            holder.tvUserName.setText(resultBean.getUserName());
            if (resultBean.isHaveAgainFaq()) {
                holder.tvQuestionClosely.setVisibility(View.VISIBLE);
            } else {
                holder.tvQuestionClosely.setVisibility(View.GONE);
            }
            // Example: an update at 09:05 today shows the today prefix and 09:05, one from
            // yesterday shows the yesterday prefix and the time, and anything older shows the full
            // date and time.
            Long updateTime = CommonUtil.parseDateTime(resultBean.getUpdateTime());
            if (CommonUtil.isToday(updateTime)) {
                holder.tvTime.setText(StringBuilderUtil.getBuilder().appendStr("今天 ")
                        .appendStr(CommonUtil.formatTime(updateTime, "HH:mm")).build());
            } else if (CommonUtil.isYesterday(updateTime)) {
                holder.tvTime.setText(StringBuilderUtil.getBuilder().appendStr("昨天 ")
                        .appendStr(CommonUtil.formatTime(updateTime, "HH:mm")).build());
            } else {
                String timeText = CommonUtil.formatTime(updateTime, "yyyy.MM.dd  HH:mm");
                holder.tvTime.setText(timeText);
            }
            holder.viewBrowseItem.setVisibility(View.VISIBLE);
            // Line breaks are stripped so the question reads as one block. The answer below gets
            // the same treatment plus six leading spaces.
            holder.tvQuestionContent.setText(resultBean.getContent().replaceAll("\n", ""));
            // An empty or null answer hides the answer view.
            if (TextUtils.isEmpty(resultBean.getAnswer())) {
                holder.tvQuestionAnswer.setVisibility(View.GONE);
            } else {
                holder.tvQuestionAnswer.setVisibility(View.VISIBLE);
                holder.tvQuestionAnswer.setText("      " + resultBean.getAnswer().replaceAll("\n", ""));
            }
            // Only the first point name is shown, and a second or later one reveals the more
            // indicator. The course tag is set in both branches.
            if (resultBean.getPointNameArr() != null && resultBean.getPointNameArr().size() > 0) {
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
            }
            // Example: 12345 views become 1.2345 before appendFloat formats it, followed by the
            // unit and the browse label. Exactly 10000 still takes the integer branch.
            if (resultBean.getBrowseNum() > 10000) {
                // shown in units of ten thousand
                float browseNumWan = resultBean.getBrowseNum() / 10000f;
                holder.tvBrowseNum.setText(StringBuilderUtil.getBuilder().appendFloat(browseNumWan).appendStr("万").appendStr(" ").appendStr(mContent.getString(R.string.browse_num)).build());
            } else {
                holder.tvBrowseNum.setText(StringBuilderUtil.getBuilder().appendInt(resultBean.getBrowseNum()).appendStr(" ").appendStr(mContent.getString(R.string.browse_num)).build());
            }

            // The listener captures this bind's entry, so a tap opens the detail screen for that
            // FAQ id, passed as a string.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestAnswerDetailActivity.start(mContent, String.valueOf(resultBean.getFaqID()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return result == null ? 0 : result.size();
    }

    public void setQuestAnswerHomeData(List<PaperOtherValue.Result.QuesFaqList> data) {
        result = data;
        notifyDataSetChanged();
    }

    /**
     * Holds typed references to the row's views. The root and divider line are looked up only to
     * register them for night mode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private NightTextView tvUserName;
        private NightTextView viewBrowseItem;
        private NightTextView tvQuestionClosely;
        private NightTextView tvTime;
        private NightTextView tvQuestionContent;
        private NightTextView tvQuestionAnswer;
        private NightTextView tvCourseName;
        private NightTextView tvCourseTag;
        private NightTextView tvBrowseNum;
        private NightTextView tvCourseNameMore;
        private ImageView ivUserHear;

        public ViewHolder(View view) {
            super(view);
            NightLinearLayout llRoot = view.findViewById(R.id.ques_bank_faq_root_nll);
            NightTextView viewLine = view.findViewById(R.id.ques_bank_faq_line_ntv);
            ivUserHear = view.findViewById(R.id.ques_bank_faq_user_portrait);
            tvUserName = view.findViewById(R.id.ques_bank_faq_user_name_tv);
            viewBrowseItem = view.findViewById(R.id.ques_bank_faq_divider_tv);
            tvQuestionClosely = view.findViewById(R.id.ques_bank_faq_closely_tv);
            tvTime = view.findViewById(R.id.ques_bank_faq_ask_question_time_tv);
            tvQuestionContent = view.findViewById(R.id.ques_bank_faq_question_content_tv);
            tvQuestionAnswer = view.findViewById(R.id.ques_bank_faq_question_answer_tv);
            tvCourseName = view.findViewById(R.id.ques_bank_faq_course_name_tv);
            tvCourseTag = view.findViewById(R.id.ques_bank_faq_course_tag_tv);
            tvCourseNameMore = view.findViewById(R.id.ques_bank_faq_course_name_more_tv);
            tvBrowseNum = view.findViewById(R.id.ques_bank_faq_browse_num_tv);
            // Registers the root, the divider and every text view so theme changes reach them; the
            // portrait image is not included.
            NightModeManager.getInstance().addListeners(
                    llRoot,
                    tvUserName,
                    viewBrowseItem,
                    viewLine,
                    tvQuestionClosely,
                    tvTime,
                    tvQuestionContent,
                    tvQuestionAnswer,
                    tvCourseName,
                    tvCourseTag,
                    tvCourseNameMore,
                    tvBrowseNum
            );
        }
    }
}
