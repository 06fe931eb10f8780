/*
 * Lists hot-search question-and-answer entries. setResults stores the list and refreshes. Each row
 * shows the asker's avatar and name, a follow-up marker, the update time, the question, an
 * optional answer, course and chapter tags and a browse count. The Context saved when a holder is
 * created is reused for string lookups, image loading and starting the detail screen, so creation
 * must come before binding. Tapping a row opens the detail screen for its faqID and reports the
 * click to Sensors tracking.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.search.model.entity.HotQAListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HotFaqAdapter extends RecyclerView.Adapter {

    private List<HotQAListData.Result> results;
    private Context context;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFaqViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter has one view type, and createFaqViewHolder only returns this ViewHolder, so
        // the cast matches.
        bindFaqViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so bindFaqViewHolder, which reads results without a null
        // check, only runs after setResults supplied a list.
        return results == null ? 0 : results.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setResults(List<HotQAListData.Result> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public ViewHolder createFaqViewHolder(ViewGroup viewGroup, int position) {
        this.context = viewGroup.getContext();
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params without adding it; RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_faq_adapter_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    public void bindFaqViewHolder(ViewHolder viewHolder, int position) {
        final HotQAListData.Result result = results.get(position);
        // A null entry returns before any view is touched, leaving the holder's earlier content in
        // place.
        if (result == null) return;
        //头像
        GlideUtil.loadCircleImage(context, viewHolder.portraitView, result.getPortraitUri(), R.mipmap.mine_wd_morentouxiang);
        //姓名
        viewHolder.userNameText.setText(result.getUserName());
        //密切关注
        viewHolder.closelyText.setVisibility(result.getHaveAgainFaq() ? View.VISIBLE : View.GONE);
        //提问时间
        Long updateTime = CommonUtil.parseDateTime(result.getUpdateTime());
        // The parsed update time picks one of three formats: today gives "今天 " plus HH:mm,
        // yesterday gives "昨天 " plus HH:mm, and anything else gives the yyyy.MM.dd date, two
        // spaces, then HH:mm.
        if (CommonUtil.isToday(updateTime)) {
            viewHolder.askTimeText.setText(StringBuilderUtil.getBuilder().appendStr("今天 ").appendStr(CommonUtil.formatTime(updateTime, "HH:mm")).build());
        } else if (CommonUtil.isYesterday(updateTime)) {
            viewHolder.askTimeText.setText(StringBuilderUtil.getBuilder().appendStr("昨天 ").appendStr(CommonUtil.formatTime(updateTime, "HH:mm")).build());
        } else {
            String timeText = CommonUtil.formatTime(updateTime, "yyyy.MM.dd  HH:mm");
            viewHolder.askTimeText.setText(timeText);
        }
        // The divider is made visible on every bind, whatever the entry holds.
        viewHolder.dividerText.setVisibility(View.VISIBLE);
        //问题内容
        viewHolder.questionText.setText(result.getContent().replaceAll("\n", ""));
        //答案内容
        if (TextUtils.isEmpty(result.getAnswer())) {
            viewHolder.answerText.setVisibility(View.GONE);
        } else {
            viewHolder.answerText.setVisibility(View.VISIBLE);
            // An empty or null answer hides the view. Otherwise the answer has its line breaks
            // removed and is prefixed with six spaces, five plus one.
            viewHolder.answerText.setText("     " + " " + result.getAnswer().replaceAll("\n", ""));
        }
        //章节标签
        if (result.getPointNameArr() != null && result.getPointNameArr().size() > 0) {
            // With at least one chapter name, only the first is shown, and the more marker appears
            // when there are two or more. The course name is set in both branches.
            viewHolder.courseNameText.setText(result.getCourseName());
            viewHolder.pointNameText.setVisibility(View.VISIBLE);
            viewHolder.pointNameText.setText(result.getPointNameArr().get(0));
            if (result.getPointNameArr().size() > 1) {
                viewHolder.moreText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moreText.setVisibility(View.GONE);
            }

        } else {
            //当没有章节名去显示课程名
            viewHolder.courseNameText.setText(result.getCourseName());
            viewHolder.pointNameText.setVisibility(View.GONE);
        }

        // Counts above 10000 are scaled to units of 万, e.g. 25000 becomes 2.5 followed by 万, a
        // space and the browse label. A count of exactly 10000 stays a plain integer.
        if (result.getBrowseNum() > 10000) {
            float value = result.getBrowseNum() / 10000f;
            viewHolder.browseNumText.setText(StringBuilderUtil.getBuilder().appendFloat(value).appendStr("万").appendStr(" ")
                    .appendStr(context.getString(R.string.browse_num)).build());
        } else {
            viewHolder.browseNumText.setText(StringBuilderUtil.getBuilder().appendInt(result.getBrowseNum()).appendStr(" ")
                    .appendStr(context.getString(R.string.browse_num)).build());
        }

        // The listener captures this row's result and passes its numeric faqID as a string to the
        // detail screen.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestAnswerDetailActivity.start(context, String.valueOf(result.getFaqID()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Looks up each row view once at creation, so binds only set content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView portraitView;
        private TextView userNameText;
        private TextView dividerText;
        private TextView closelyText;
        private TextView askTimeText;
        private TextView questionText;
        private TextView answerText;
        private TextView moreText;
        private TextView pointNameText;
        private TextView courseNameText;
        private TextView browseNumText;

        public ViewHolder(View itemView) {
            super(itemView);
            //头像
            portraitView = itemView.findViewById(R.id.search_faq_user_portrait);
            //姓名
            userNameText = itemView.findViewById(R.id.search_faq_user_name_tv);
            //分割线
            dividerText = itemView.findViewById(R.id.search_faq_divider_tv);
            //紧密关注
            closelyText = itemView.findViewById(R.id.search_faq_closely_tv);
            //提问时间
            askTimeText = itemView.findViewById(R.id.search_faq_ask_question_time_tv);
            //提问内容
            questionText = itemView.findViewById(R.id.search_faq_question_content_tv);
            //答案内容
            answerText = itemView.findViewById(R.id.search_faq_question_answer_tv);
            //章节名标签
            pointNameText = itemView.findViewById(R.id.search_faq_course_name_tv);
            //课程名标签
            courseNameText = itemView.findViewById(R.id.search_faq_course_tag_tv);
            //更多图标
            moreText = itemView.findViewById(R.id.search_faq_course_name_more_tv);
            //浏览次数
            browseNumText = itemView.findViewById(R.id.search_faq_browse_num_tv);
        }
    }
}
