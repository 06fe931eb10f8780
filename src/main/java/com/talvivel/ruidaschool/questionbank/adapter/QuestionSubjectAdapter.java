/*
 * Lists chapters with their names and question counts, and switches the trailing icon between a
 * gray arrow and a selectable-state drawable depending on whether a selection id was passed in.
 * setSubjects stores the list and that id together and redraws all rows. Row taps go to an
 * optional listener with the position and then to the SensorsData tracker. The icon's selected
 * state follows each item's isSelect flag, so showing a new selection means updating the flags and
 * setting the data again.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionSubjectAdapter extends RecyclerView.Adapter<QuestionSubjectAdapter.ViewHolder> {

    private Context context;
    private List<QuestionCollectBean.ResultBean.SubjectiveAndChapterBean> subjects;
    private String selectedId;
    private OnSubjectSelectListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_subject_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleView.setText(subjects.get(position).getChapterName());
        int size = subjects.get(position).getQuesCount();
        String content = context.getString(R.string.question_num);
        // The count comes before the resource text; for example, 12 questions gives "12" followed
        // by the question_num string.
        holder.countView.setText(size + content);

        // A null or empty id puts every row in browse mode with the gray arrow, and any non-empty
        // id gives every row the selector drawable, whose look then depends on the selected state
        // set below.
        if(TextUtils.isEmpty(selectedId)){
            holder.iconView.setImageResource(R.mipmap.icon_next_gray_16);
        }else {
            holder.iconView.setImageResource(R.drawable.download_select_state_recycler_item_selector);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSelect(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The selected state is set on every bind because holders are reused; otherwise a recycled
        // row would keep the selection of the item it showed before.
        holder.iconView.setSelected(subjects.get(position).isSelect());

    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    public void setSubjects(List<QuestionCollectBean.ResultBean.SubjectiveAndChapterBean> subjects,String id) {
        // The id and the list are stored together so that the icon mode and the rows always change
        // in the same redraw.
        selectedId = id;
        this.subjects = subjects;
        notifyDataSetChanged();
    }

    public void setOnSubjectSelectListener(OnSubjectSelectListener listener){
        this.listener = listener;
    }

    public interface OnSubjectSelectListener{
        void onSelect(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView countView;
        private ImageView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_question_subject_name);
            countView = itemView.findViewById(R.id.tv_question_subject_num);
            iconView = itemView.findViewById(R.id.iv_subject_question_num);
        }
    }
}
