/*
 * Shows a list of answer records, one row per record, with the paper name, a creation time shown
 * as today, yesterday or a dotted date, and a summary line whose content depends on the record
 * type. Call setRecords before any bind, because bindRecord reads both records and recordType, and
 * a switch on a null recordType throws a NullPointerException. Call setListener before the user
 * can tap, because both click handlers call the listener without a null check.
 * createItemViewHolder stores the parent's context, and bindRecord later uses it to load string
 * resources. Local records (isLocal == 1) of types "2" and "4" show the continue view and send
 * their cached bean to the listener on long press.
 */
package com.talvivel.ruidaschool.questionbank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionAnswerNoteBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionAnswerNoteAdapter extends RecyclerView.Adapter {
    /**
     * Set from the parent in createItemViewHolder, so it stays null until the first holder has
     * been created.
     */
    private Context context;
    private List<QuestionAnswerNoteBean.ResultBean.RecordListBean> records;
    /**
     * Chooses the summary layout in bindRecord: "1", "2", "3" or "4". Any other value leaves the
     * summary line empty.
     */
    private String recordType;
    /**
     * Called without a null check in both click handlers.
     */
    private OnNoteItemListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRecord((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Stored for bindRecord, which needs it for getString on each bind.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.question_answer_note_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindRecord(ViewHolder holder, int position) {
        // Holders are recycled, so the continue view is hidden first. Otherwise a holder that last
        // showed a local record would keep it visible for a remote one.
        holder.goonView.setVisibility(View.GONE);
        QuestionAnswerNoteBean.ResultBean.RecordListBean recordBean = records.get(position);
        holder.nameView.setText(recordBean.getPaperName());
        // createTime must have at least 16 characters or substring throws. For the form
        // "yyyy-MM-dd HH:mm:ss", the date is "yyyy-MM-dd" and the time is " HH:mm", including its
        // leading space.
        String dateString = recordBean.getCreateTime().substring(0,10);
        String timeString = recordBean.getCreateTime().substring(10,16);
        //今天
        if(TextUtils.equals(dateString, CommonUtil.getDateStringWithOffset(0))){
            holder.timeView.setText(StringBuilderUtil.getBuilder()
                    .appendStr(context.getString(R.string.mine_study_record_today))
                    .appendStr(timeString).build());
        }else if(TextUtils.equals(dateString, CommonUtil.getDateStringWithOffset(-1))){
            holder.timeView.setText(StringBuilderUtil.getBuilder()
                    .appendStr(context.getString(R.string.mine_study_record_yester_day))
                    .appendStr(timeString).build());
        }else if(dateString.contains("-")){
            dateString = dateString.replace("-",".");
            holder.timeView.setText(dateString);
        }
        // Stays empty for an unknown type, or for a local record whose cache bean is null.
        String recordLeftString = "";
        switch (recordType){
            case "1":
                // The three spaces are added only when an objective name exists. For example, name
                // "Unit", correct 8, total "10" and accuracy 80 give "Unit   8/10   " followed by
                // the accuracy label and "80%".
                recordLeftString = StringBuilderUtil.getBuilder()
                        .appendStr(recordBean.getObjectiveName())
                        .appendStr(recordBean.getObjectiveName() == null? "":"   ")
                        .appendInt(recordBean.getQuesCorrect()).appendStr("/")
                        .appendStr(recordBean.getQuesTotal())
                        .appendStr("   ")
                        .appendStr(context.getString(R.string.question_home_accuracy))
                        .appendInt(recordBean.getAccuracy()).appendStr("%")
                        .build();

                break;
            case "2":
                // A local record is summarized from its cache: the question count and the full
                // score. A remote record shows correct/total and the last score.
                if(recordBean.getIsLocal() == 1){
                    holder.goonView.setVisibility(View.VISIBLE);
                    QuestionLocalCacheBean localCacheBean = recordBean.getQuestionLocalCacheBean();
                    // Without a cache bean, the continue view is still shown but the summary stays
                    // empty.
                    if(localCacheBean != null){
                        recordLeftString = StringBuilderUtil.getBuilder()
                                .appendStr(recordBean.getObjectiveName())
                                .appendStr(recordBean.getObjectiveName() == null? "":"   ")
                                .appendStr(context.getString(R.string.question_common))
                                .appendInt(localCacheBean.getTotalCount())
                                .appendStr(context.getString(R.string.question_unit))
                                .appendStr("    ")
                                .appendStr(context.getString(R.string.question_full_mark))
                                .appendStr(localCacheBean.getTotalScore())
                                .appendStr(context.getString(R.string.question_score))
                                .build();
                    }
                }else{
                    recordLeftString = StringBuilderUtil.getBuilder()
                            .appendStr(recordBean.getObjectiveName())
                            .appendStr(recordBean.getObjectiveName() == null? "":"   ")
                            .appendInt(recordBean.getQuesCorrect()).appendStr("/")
                            .appendStr(recordBean.getQuesTotal())
                            .appendStr("    ")
                            .appendStr(context.getString(R.string.question_score_num))
                            .appendInt(recordBean.getLastScore())
                            .appendStr(context.getString(R.string.question_score))
                            .build();
                }
                break;
            case "3":
                //对象名   共+题目
                recordLeftString = StringBuilderUtil.getBuilder()
                        .appendStr(recordBean.getObjectiveName())
                        .appendStr(recordBean.getObjectiveName() == null? "":"   ")
                        .appendStr(context.getString(R.string.question_common))
                        .appendStr(recordBean.getQuesCount())
                        .appendStr(context.getString(R.string.question_unit))
                        .build();
                break;
            case "4":
                //对象名   共+题目+满分+满分分数
                String lblName = "";
                // Assigned in both remote branches below and read only there, so the local branch
                // never needs it.
                int score;
                if(recordBean.getIsLocal() == 1){
                    holder.goonView.setVisibility(View.VISIBLE);
                    QuestionLocalCacheBean localCacheBean = recordBean.getQuestionLocalCacheBean();
                    if(localCacheBean != null){
                        recordLeftString = StringBuilderUtil.getBuilder()
                                .appendStr(recordBean.getObjectiveName())
                                .appendStr(recordBean.getObjectiveName() == null? "":"   ")
                                .appendStr(context.getString(R.string.question_common))
                                .appendInt(localCacheBean.getTotalCount())
                                .appendStr(context.getString(R.string.question_unit))
                                .appendStr("    ")
                                .appendStr(context.getString(R.string.question_full_mark))
                                .appendStr(localCacheBean.getTotalScore())
                                .appendStr(context.getString(R.string.question_score))
                                .build();
                    }
                }else{
                    // Center 61 shows the last score under the score label. Every other center
                    // shows the total score under the full-mark label.
                    if(recordBean.getCenterID() == 61){
                        lblName = context.getString(R.string.question_score_num);
                        score = recordBean.getLastScore();
                    }else{
                        lblName = context.getString(R.string.question_full_mark);
                        score = recordBean.getTotalScore();
                    }
                    recordLeftString = StringBuilderUtil.getBuilder()
                            .appendStr(recordBean.getObjectiveName())
                            .appendStr(recordBean.getObjectiveName() == null? "":"   ")
                            .appendStr(context.getString(R.string.question_common))
                            .appendStr(recordBean.getQuesCount())
                            .appendStr(context.getString(R.string.question_unit))
                            .appendStr("    ")
                            .appendStr(lblName).appendInt(score)
                            .appendStr(context.getString(R.string.question_score))
                            .build();
                }
                break;
        }
        // Set on every bind, even when empty, so a recycled holder drops the previous row's
        // summary.
        holder.accuracyView.setText(recordLeftString);
        // Only local records consume the long press (return true), and they notify the listener
        // only when a cache bean exists. Remote records return false, so the press is not handled
        // here.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // recordBean is the record captured when this row was bound.
                if(recordBean.getIsLocal() == 1){
                    //本地存储
                    QuestionLocalCacheBean localCacheBean = recordBean.getQuestionLocalCacheBean();
                    if(localCacheBean != null){
                        listener.onLocalItemLongClick(localCacheBean);
                    }
                    return true;
                }else{
                    return false;
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                listener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so the adapter can be attached before setRecords.
        return records == null?0:records.size();
    }

    /**
     * Stores the given list reference and type, then rebinds every visible row so the new type
     * applies to all of them.
     */
    public void setRecords(List<QuestionAnswerNoteBean.ResultBean.RecordListBean> records,String type){
        this.records = records;
        this.recordType = type;
        notifyDataSetChanged();
    }

    public void setListener(OnNoteItemListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the four text views looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView accuracyView;
        private TextView timeView;
        /**
         * Shown only for local records of types "2" and "4", and reset to GONE at the start of
         * each bind.
         */
        private TextView goonView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_record_question_name);
            goonView = itemView.findViewById(R.id.tv_record_question_goon);
            accuracyView = itemView.findViewById(R.id.tv_record_question_accuracy);
            timeView = itemView.findViewById(R.id.tv_record_question_time);
        }
    }

    /**
     * Click events carry the bound row position. Long presses carry the local cache bean of that
     * record.
     */
    public interface OnNoteItemListener{
        void onItemClick(int position);
        void onLocalItemLongClick(QuestionLocalCacheBean localCacheBean);
    }
}
