/*
 * Binds question-answer entries to a card with avatar, user name, time, question, answer, return
 * reason, course tags and view count, and varies the card by a type string. setData stores the
 * list, the type and the search keyword together and then redraws, and bindHolder reads all three.
 * In "search" mode the first match of the keyword is coloured. In "browse" mode rows are grouped
 * under today and earlier headers by comparing each row with the one before it. A row tap opens
 * the detail screen, and a tap on the delete-favorite control goes to FaqClickListener.
 */
package com.talvivel.ruidaschool.QuesAnswer.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerHomeBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionAnswerHomeAdapter extends RecyclerView.Adapter {

    /**
     * Captured in inflateHolder and then used by bindHolder for images, strings, colours and for
     * starting the detail screen.
     */
    private Context context;
    private List<QuestAnswerHomeBean.ResultBean> results;
    /**
     * Selects the display branch in bindHolder; it is compared with TextUtils.equals, so null
     * falls to the default branch.
     */
    private String type;
    /**
     * Read only in search mode, where it is passed to contains and indexOf; a null keyword there
     * makes contains throw.
     */
    private String keyword;

    /**
     * Used only by the delete-favorite click and called there without a null check, so set it
     * before that control can be tapped.
     */
    private FaqClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public ViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.question_answer_holder, viewGroup, false);
        return new  ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, int position){
        final QuestAnswerHomeBean.ResultBean result = results.get(position);

        // A null entry keeps its row, but binding stops before any view is touched.
        if(result == null) return;

        // 头像
        GlideUtil.loadCircleImage(context, holder.avatar,
                result.getPortraitUri(), R.mipmap.mine_wd_morentouxiang);

        //用户名
        holder.userName.setText(result.getUserName());

        if (result.isHaveAgainFaq()){ // 显示 追问显示
            holder.closelyText.setVisibility(View.VISIBLE);
        }else {
            holder.closelyText.setVisibility(View.GONE);
        }

        // 问答时间显示: 今天、昨天 >>> 时分展示
        // 其余 >>> 年.月.日 时:分

        // 1 格式化时间戳
        Long updateTime = CommonUtil.parseDateTime(result.getUpdateTime());

        // 2 判断并显示时间
        if (CommonUtil.isToday(updateTime)){

            // 今天
            holder.askTimeText.setText(StringBuilderUtil.getBuilder()
                    .appendStr("今天 ")
                    .appendStr(CommonUtil.formatTime(updateTime, "HH:mm"))
                    .build());

        }else if (CommonUtil.isYesterday(updateTime)){

            // 昨天
            holder.askTimeText.setText(StringBuilderUtil.getBuilder()
                    .appendStr("昨天 ")
                    .appendStr(CommonUtil.formatTime(updateTime, "HH:mm"))
                    .build());

        }else {

            String timeHintText = CommonUtil.formatTime(updateTime, "yyyy.MM.dd  HH:mm");
            holder.askTimeText.setText(timeHintText);
        }

        // 3 判断来源是搜索、浏览还是其他 分别展示不同的数据
        if (TextUtils.equals(type, "search")){

            // Every search row shows browseItemView; in browse mode only the last row shows it.
            holder.browseItemView.setVisibility(View.VISIBLE);

            //问题和回复
            String content = result.getContent().replaceAll("\n", "");
            // Only the first occurrence is coloured: for content "ABCkeyABC" and keyword "key",
            // start is 3 and end is 3+3=6, covering exactly the match. Newlines are stripped first
            // so the indexes line up with the text shown.
            if (content.contains(keyword)) {
                int startIndex = content.indexOf(keyword);
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                int endIndex = keyword.length() + startIndex;
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2F6AFF))
                        , startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.contentText.setText(builder);
            } else {
                holder.contentText.setText(result.getContent().replaceAll("\n", ""));
            }

            // A null or empty answer becomes "", which hides the answer view.
            String answer = TextUtils.isEmpty(result.getAnswer()) ? "" : result.getAnswer().replaceAll("\n", "");
            holder.answerText.setVisibility(TextUtils.isEmpty(answer) ? View.GONE : View.VISIBLE);
            if (answer.contains(keyword)) {
                int startIndex = answer.indexOf(keyword);
                int endIndex = keyword.length() + startIndex;
                SpannableStringBuilder builder = new SpannableStringBuilder(answer);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_2F6AFF))
                        , startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The six leading spaces are inserted after the span is set;
                // SpannableStringBuilder shifts existing spans with the text, so the colour moves
                // six characters right and stays on the keyword.
                holder.answerText.setText(builder.insert(0, "      "));
            }else {
                holder.answerText.setText(
                        "      " + answer);
            }

        }else if (TextUtils.equals(type, "browse")) {

            // Made visible first, then kept or hidden by the header checks below.
            holder.browseView.setVisibility(View.VISIBLE);

            // 浏览记录增加时间显示

            // 1 判断传递过来的时间是否为 「今日」
            if (CommonUtil.isToday(CommonUtil.parseDateTime(result.getBrowseTime()))){
                // today
                result.setToday(true);
            }else {
                // 更早
                result.setToday(false);
            }


            // Only the last browse row shows browseItemView.
            if(results.size() ==position+1){
                holder.browseItemView.setVisibility(View.VISIBLE);
            }else{
                holder.browseItemView.setVisibility(View.GONE);
            }

            // 2 判断是否是第一个条目或者是否与前一个相同
            if (position == 0){

                // The first row always gets a header and no browseView.
                holder.browseView.setVisibility(View.GONE);
                holder.itemTime.setVisibility(View.VISIBLE);

            }else if (result.isToday() == results
                    .get(position - 1).isToday()){

                // The row is in the same group as the previous one, so it gets no header and shows
                // browseView instead; for rows today, today, earlier, row 1 lands here and rows 0
                // and 2 show headers.
                holder.itemTime.setVisibility(View.GONE);
                holder.browseView.setVisibility(View.VISIBLE);

            }else {

                holder.itemTime.setVisibility(View.VISIBLE);
                holder.browseView.setVisibility(View.GONE);
            }

            // 3 为浏览记录显示 今日 、更早
            if (result.isToday()){

                // The header reads the today label or the earlier label from resources, depending
                // on the flag set above.
                holder.itemTime.setText(context.getString(R.string.mine_study_record_today));
            }else {

                holder.itemTime.setText(context.getString(R.string.more_morning));
            }
            //问题和回复
            holder.contentText.setText(result.getContent().replaceAll("\n", ""));
            if (TextUtils.isEmpty(result.getAnswer())) {

                holder.answerText.setVisibility(View.GONE);
            } else {
                holder.answerText.setVisibility(View.VISIBLE);
                // 答案首行缩进显示
                holder.answerText.setText("      " + result.getAnswer().replaceAll("\n", ""));
            }

        }else {

            // Any other type, "collect" included, shows browseItemView and the plain question and
            // answer with no highlighting.
            holder.browseItemView.setVisibility(View.VISIBLE);

            //问题和回复
            holder.contentText.setText(result.getContent().replaceAll("\n", ""));
            if (TextUtils.isEmpty(result.getAnswer())) {

                holder.answerText.setVisibility(View.GONE);
            } else {
                holder.answerText.setVisibility(View.VISIBLE);
                // 答案首行缩进显示
                holder.answerText.setText("      " + result.getAnswer().replaceAll("\n", ""));
            }
        }

        //退回reason
        if (TextUtils.isEmpty(result.getReturnReason())) {
            // The return reason only appears when it is non-empty, prefixed by a label from
            // resources.
            holder.returnText.setVisibility(View.GONE);

        } else {

            holder.returnText.setVisibility(View.VISIBLE);
            holder.returnText.setText(StringBuilderUtil.getBuilder()
                    .appendStr(context.getString(R.string.question_answer_return_reason))
                    .appendStr(result.getReturnReason())
                    .build());
        }

        //课程
        if (!(result.getPointNameArr() == null || result.getPointNameArr().size() <= 0)) {
            // The course name goes into the tag view in both branches, but only the first point
            // name is shown; the more marker appears when there are two or more.
            holder.courseTagText.setText(result.getCourseName());
            holder.courseNameText.setText(result.getPointNameArr().get(0));
            holder.courseNameText.setVisibility(View.VISIBLE);

            // 如果数组的元素超过一个 则展示更多
            if (result.getPointNameArr().size() > 1){

                // 显示更多
                holder.courseNameMoreText.setVisibility(View.VISIBLE);

            }else {

                holder.courseNameMoreText.setVisibility(View.GONE);
            }
        } else {
            holder.courseTagText.setText(result.getCourseName());
            // With no point names, the course name still shows and the point-name view is hidden.
            holder.courseNameText.setVisibility(View.GONE);
        }

        //浏览多少次
        if (result.getBrowseNum() > 10000 ){

            // Counts above 10000 are scaled to units of 万: 15000 gives 1.5f followed by "万".
            // Exactly 10000 takes the other branch and shows as the whole number.
            float broswerNum = (result.getBrowseNum() / 10000f);
            holder.browseNumText.setText(StringBuilderUtil.getBuilder()
                    .appendFloat(broswerNum)
                    .appendStr("万")
                    .appendStr(" ")
                    .appendStr(context.getString(R.string.browse_num))
                    .build());

        }else {

            holder.browseNumText.setText(StringBuilderUtil.getBuilder()
                    .appendInt(result.getBrowseNum())
                    .appendStr(" ")
                    .appendStr(context.getString(R.string.browse_num))
                    .build());
        }

        //删除收藏
        if (TextUtils.equals(type, "collect")){

            // Shown only when the type is "collect".
            holder.deleteCollectText.setVisibility(View.VISIBLE);
        }
        holder.deleteCollectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the FAQ id and the bound position so the owner can remove that item; the
                // adapter does not edit its own list.
                listener.onFaqClick(result.getFaqID(), position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A row tap opens the detail screen for this FAQ id and does not go through the
                // listener.
                QuestAnswerDetailActivity.start(context, result.getFaqID());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setListener(FaqClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    /**
     * All three fields are replaced together before the full redraw, because bindHolder reads them
     * as one set; the list is kept by reference.
     */
    public void setData(List<QuestAnswerHomeBean.ResultBean> results, String type, String keyword) {
        this.type = type;
        this.results = results;
        this.keyword = keyword;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;

        private TextView userName;

        private View browseItemView;

        private View browseView;

        private TextView  itemTime;

        private TextView closelyText;

        private TextView askTimeText;

        private TextView contentText;

        private TextView answerText;

        private TextView returnText;

        private TextView courseNameText;

        private TextView courseTagText;

        // 课程名称可能有多个，现暂时获取的第一个
        private TextView courseNameMoreText;

        private TextView browseNumText;

        private TextView deleteCollectText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_quest_answer_user_hear);
            userName = itemView.findViewById(R.id.tv_quest_answer_user_name);
            browseItemView = itemView.findViewById(R.id.view_browse_item);
            browseView = itemView.findViewById(R.id.view_browse);
            itemTime = itemView.findViewById(R.id.tv_question_item_time);
            closelyText = itemView.findViewById(R.id.tv_question_closely);
            askTimeText = itemView.findViewById(R.id.tv_ask_question_time);
            contentText = itemView.findViewById(R.id.tv_question_content);
            answerText = itemView.findViewById(R.id.tv_question_answer);
            returnText = itemView.findViewById(R.id.tv_question_ask_return);
            courseNameText = itemView.findViewById(R.id.tv_course_name);
            courseTagText = itemView.findViewById(R.id.tv_course_tag);
            courseNameMoreText = itemView.findViewById(R.id.tv_course_name_more);
            browseNumText = itemView.findViewById(R.id.tv_browse_num);
            deleteCollectText = itemView.findViewById(R.id.tv_delete_collect);

        }
    }

    public interface FaqClickListener{

        void onFaqClick(String faqID, int position);
    }
}
