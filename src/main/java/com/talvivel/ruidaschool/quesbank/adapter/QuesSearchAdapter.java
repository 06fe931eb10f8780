/*
 * Lists question search results. Each row shows a type label with the point or chapter name, and
 * the question body rendered from HTML. setQuestionSearch replaces the list and refreshes. A tap
 * is forwarded, with the row's bind-time position, to the listener given to setOnSearchClick. That
 * listener must be set before any row is tapped, since it is called without a null check.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuesSearchAdapter extends RecyclerView.Adapter<QuesSearchAdapter.ViewHolder> {
    private Context mContent;
    private List<QuesSearchData.Result.Data> questionList;
    private QuestionSearchClick searchClick;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContent = parent.getContext();
        View view = LayoutInflater.from(mContent).inflate(R.layout.activity_ques_search_recycler_item_holder, parent, false);
        return new QuesSearchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuesSearchData.Result.Data data = questionList.get(position);
        String type = "";
        int questionType = data.getQuestionType();
        // Types 1 to 5 map to fixed labels; any other value gives an empty label.
        switch (questionType) {
            case 1:
                type = "单选题";
                break;
            case 2:
                type = "多选题";
                break;
            case 3:
                type = "不定项选择题";
                break;
            case 4:
                type = "论述题";
                break;
            case 5:
                type = "案例分析题";
                break;
        }
        // The point name wins over the chapter name, and with neither only the type label shows.
        // Example: type 1 with an empty point name and a set chapter name shows the label, a dot
        // separator and the chapter.
        String pointName = data.getPointName();
        if (!TextUtils.isEmpty(pointName)) {
            holder.tvName.setText(type + " · " + pointName);
        } else {
            String chapterName = data.getChapterName();
            if (!TextUtils.isEmpty(chapterName)) {
                holder.tvName.setText(type + " · " + chapterName);
            } else {
                holder.tvName.setText(type);
            }
        }
        // Every literal red in the markup, in tag attributes and in text alike, becomes blue
        // before parsing.
        String contentData = data.getContent().replace("red", "blue");
        // FROM_HTML_MODE_COMPACT needs API 24; older devices use the single-argument call.
        if (Build.VERSION.SDK_INT > 23) {
            holder.tvContent.setText(Html.fromHtml(contentData, Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.tvContent.setText(Html.fromHtml(contentData));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time. It is renewed whenever the row is
                // bound again, as the notifyDataSetChanged call in setQuestionSearch causes.
                searchClick.onQuestionSearchClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    @Override
    public int getItemCount() {
        return questionList == null ? 0 : questionList.size();
    }

    public void setQuestionSearch(List<QuesSearchData.Result.Data> data) {
        questionList = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_question_search_name_item);
            tvContent = view.findViewById(R.id.tv_question_search_content_item);
        }
    }

    public interface QuestionSearchClick {
        void onQuestionSearchClick(int position);
    }

    public void setOnSearchClick(QuestionSearchClick searchClick) {
        this.searchClick = searchClick;
    }
}
