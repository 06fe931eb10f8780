/*
 * Shows question-and-answer search results. Each row has the asker's avatar, name and time, the
 * question, an optional answer block, a course label with the first knowledge point, and a view
 * count. A click opens QuestAnswerDetailActivity with the item's id. setData replaces the list and
 * rebinds every row. createFaqViewHolder records the parent's Context, which bindFaqItem uses to
 * load images, read the view-count string resource and start the detail screen.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.search.model.entity.SearchFaqData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchFaqAdapter extends RecyclerView.Adapter {

    private List<SearchFaqData.Result.Data> items;
    /**
     * Set in createFaqViewHolder; RecyclerView creates a holder before binding it, so this is
     * non-null during bindFaqItem.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createFaqViewHolder is the only source of holders, so the cast holds.
        bindFaqItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFaqViewHolder(parent, viewType);
    }

    public ViewHolder createFaqViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated against the parent with attachToRoot false, so the root's layout params are
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_faq_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    public void bindFaqItem(ViewHolder holder, int position) {
        // This runs only for positions below getItemCount, which is 0 while items is null, so the
        // list is present here.
        SearchFaqData.Result.Data data = items.get(position);
        if (data == null) {
            return;
        }
        // The default portrait is passed to the loader with the URL.
        GlideUtil.loadCircleImage(context, holder.portraitView, data.getPortraitUri(), R.mipmap.mine_wd_morentouxiang);
        if (!TextUtils.isEmpty(data.getUsername())) {
            holder.userNameView.setText(data.getUsername());
        }
        if (!TextUtils.isEmpty(data.getAddtime())) {
            holder.askTimeView.setText(data.getAddtime());
        }
        // The divider is always shown.
        holder.dividerView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data.getContent())) {
            holder.questionView.setVisibility(View.VISIBLE);
            // Line breaks are removed so the question runs on as one text, e.g. "a\nb" becomes
            // "ab".
            holder.questionView.setText(data.getContent().replaceAll("\n", ""));
        } else {
            holder.questionView.setVisibility(View.GONE);
        }
        // A missing or empty answer hides the whole answer block rather than showing an empty one.
        if (TextUtils.isEmpty(data.getAnswer())) {
            holder.answerLayout.setVisibility(View.GONE);
        } else {
            holder.answerLayout.setVisibility(View.VISIBLE);
            // Line breaks are removed from the answer as well, and five spaces are put in front of
            // it.
            holder.answerView.setText("     " + data.getAnswer().replaceAll("\n", ""));
        }

        // Gathers up to three non-empty point names in order 1, 2, 3 and skips gaps, e.g. when
        // only 2 and 3 are set the list is [2, 3].
        List<String> knowledgeList = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getPointname1())) {
            knowledgeList.add(data.getPointname1());
        }
        if (!TextUtils.isEmpty(data.getPointname2())) {
            knowledgeList.add(data.getPointname2());
        }
        if (!TextUtils.isEmpty(data.getPointname3())) {
            knowledgeList.add(data.getPointname3());
        }
        // Only the first point is shown. The extra marker appears only when all three points are
        // present, since a size above 2 can only be 3.
        if (knowledgeList.size() > 0) {
            holder.courseTagView.setText(data.getCoursename());
            holder.courseNameView.setVisibility(View.VISIBLE);
            holder.courseNameView.setText(knowledgeList.get(0));
            if (knowledgeList.size() > 2) {
                holder.courseNameMoreView.setVisibility(View.VISIBLE);
            } else {
                holder.courseNameMoreView.setVisibility(View.GONE);
            }
        } else { // 没有考点不展示考点，展示课程名称
            holder.courseTagView.setText(data.getCoursename());
            holder.courseNameView.setVisibility(View.GONE);
            holder.courseNameMoreView.setVisibility(View.GONE);
        }
        if (data.getBrowsenum() != null) {
            // Counts above 10000 are shown in units of 万, e.g. 25000 becomes 2.5f followed by 万.
            // Exactly 10000 takes the plain branch.
            if (data.getBrowsenum() > 10000) {
                float wanB = data.getBrowsenum() / 10000f;
                holder.browseNumView.setText(StringBuilderUtil.getBuilder().appendFloat(wanB).appendStr("万").appendStr(" ").appendStr(context.getString(R.string.browse_num)).build());
            } else {
                holder.browseNumView.setText(StringBuilderUtil.getBuilder().appendInt(data.getBrowsenum()).appendStr(" ").appendStr(context.getString(R.string.browse_num)).build());
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item id is turned into a string for the detail screen; the click is then
                // reported to analytics.
                QuestAnswerDetailActivity.start(context, String.valueOf(data.getId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the reference and rebinds all rows.
     */
    public void setData(List<SearchFaqData.Result.Data> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per inflated row and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView portraitView;
        private TextView userNameView;
        private TextView dividerView;
        private TextView closelyView;
        private TextView askTimeView;
        private TextView questionView;
        private TextView answerView;
        private TextView courseNameView;
        private TextView courseTagView;
        private TextView courseNameMoreView;
        private TextView browseNumView;
        private final RelativeLayout answerLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            portraitView = itemView.findViewById(R.id.search_faq_user_portrait);
            userNameView = itemView.findViewById(R.id.search_faq_user_name_tv);
            dividerView = itemView.findViewById(R.id.search_faq_divider_tv);
            closelyView = itemView.findViewById(R.id.search_faq_closely_tv);
            askTimeView = itemView.findViewById(R.id.search_faq_ask_question_time_tv);
            questionView = itemView.findViewById(R.id.search_faq_question_content_tv);
            answerView = itemView.findViewById(R.id.search_faq_question_answer_tv);
            courseNameView = itemView.findViewById(R.id.search_faq_course_name_tv);
            courseTagView = itemView.findViewById(R.id.search_faq_course_tag_tv);
            courseNameMoreView = itemView.findViewById(R.id.search_faq_course_name_more_tv);
            browseNumView = itemView.findViewById(R.id.search_faq_browse_num_tv);
            answerLayout = itemView.findViewById(R.id.search_faq_answer_rl);
        }
    }
}
