/*
 * Lists the practice entries for one of two objective paper types. Row 0 is a fixed smart-paper
 * entry, and every later row is a chapter showing a star rating, an icon and its completion count.
 * setData supplies the list, the type (1 or 2) and an unsubmitted paper ID. A tap first records
 * the source and the paper type in the shared QuizSession parameter. It then continues the
 * unsubmitted paper, opens the exam hint screen, or opens chapter knowledge training.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveExamHintActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveKnowledgeTrainActivity;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

public class ObjectiveNumPaperAdapter extends RecyclerView.Adapter<ObjectiveNumPaperAdapter.SubPaperHolder> {

    private List<ObjectivePaperData.Result.ResultDTO> data;
    /**
     * type selects labels and the session source; unSubmitID above 0 marks an unsubmitted paper
     * that row 0 offers to continue.
     */
    private int type,unSubmitID;
    private QuestionLocalCacheBean localCacheBean;//本地缓存试题 bean

    public void setData(List<ObjectivePaperData.Result.ResultDTO> data, int type,int unSubmitID) {
        this.data = data;
        this.type = type;
        this.unSubmitID = unSubmitID;
        notifyDataSetChanged();
    }

    @Override
    public SubPaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_objective_num_recycler_item_layout, parent, false);
        return new SubPaperHolder(view);
    }

    @Override
    public void onBindViewHolder(SubPaperHolder holder, int position) {
        if (data != null && data.size() > 0) {
            // These defaults remain only when a chapter row's bean is null; row 0's click path
            // does not read them.
            int chapterId = 0;
            String title = "学";

            // Row 0 ignores data.get(0) and shows fixed text, so data element 0 is never
            // displayed.
            if (position == 0) {
                // Hidden on row 0 and restored in the other branch, because holders are recycled
                // between row 0 and chapter rows.
                holder.mRatingBar.setVisibility(View.GONE);
                holder.mNumTv.setVisibility(View.GONE);
                if (type == 1) {
                    holder.mTitleTv.setText("智能组卷（客观一）");
                } else {
                    holder.mTitleTv.setText("智能组卷（客观二）");
                }
                holder.mRatingTv.setText("自定义试卷出题规则");
                // The continue label appears only for a positive unsubmitted paper ID.
                if (unSubmitID > 0){
                    holder.mContinueTv.setVisibility(View.VISIBLE);
                }else {
                    holder.mContinueTv.setVisibility(View.GONE);
                }
                holder.mIcon.setImageResource(R.mipmap.tiku_fbicon_zujuan);
            } else {
                holder.mRatingTv.setText("掌握度");
                holder.mNumTv.setVisibility(View.VISIBLE);
                ObjectivePaperData.Result.ResultDTO bean = data.get(position);
                if (bean != null) {
                    holder.mContinueTv.setVisibility(View.GONE);
                    chapterId = bean.getId();
                    title = bean.getName();
                    // Maps proficiency onto five stars by dividing proficiency times 100 by 20.
                    // For example, 0.73 gives 73.0 / 20 = 3.65 before CommonUtil applies its last
                    // two arguments, 1 and 0.
                    BigDecimal decimal = CommonUtil.divideDecimal(String.valueOf(bean.getProficiency() * 100.0F), "20", 1, 0);
                    holder.mRatingBar.setRating(decimal.floatValue());
                    holder.mRatingBar.setVisibility(View.VISIBLE);
                    holder.mTitleTv.setText(bean.getName());
                    GlideUtil.loadImage(holder.itemView.getContext(), holder.mIcon, bean.getIcon(), R.drawable.common_radius_4dp_dcdcdc_shape);
                    // Shows progress such as "12/40" from completed and total counts.
                    holder.mNumTv.setText(bean.getCompletes() + "/" + bean.getTotals());
                }
            }


            // Copies into effectively final locals so the anonymous listener can capture them.
            String finalTitle = title;
            int finalChapterId = chapterId;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts as the type-1 label and is switched only when type is 2.
                    String typeName = "智能组卷（客观一）";
                    if (type == 1) {
                        // The source is written to the shared session before any screen is
                        // started.
                        QuizSession.getInstance().getDoQuestionParameter().setTypeSource("objective_one");
                    } else if (type == 2) {
                        QuizSession.getInstance().getDoQuestionParameter().setTypeSource("objective_two");
                        typeName = "智能组卷（客观二）";
                    }
                    // The live binding position decides the branch, so the smart-paper path
                    // follows the row actually shown first.
                    if (holder.getBindingAdapterPosition() == 0) {
                        //智能组卷
                        if (unSubmitID > 0){
                            //存在未提交的试卷时继续作答
                            ContinueCreatePaperInfo info = new ContinueCreatePaperInfo(typeName,new String[]{unSubmitID+""});
                            ObjectDoQuestionActivity.start(holder.mNumTv.getContext(), info);

                        }else {
                            ObjectiveExamHintActivity.start(type, "智能组卷", typeName, v.getContext(),type,"");
                            QuizSession.getInstance().getDoQuestionParameter().setPaperType(typeName);
                        }

                    } else {
                        //章节知识点练习
                        ObjectiveKnowledgeTrainActivity.start(v.getContext(), finalTitle, finalChapterId);
                        // Stores the short label; any type other than 1 is recorded as 客观二.
                        if (type == 1) {
                            QuizSession.getInstance().getDoQuestionParameter().setPaperType("客观一");
                        } else {
                            QuizSession.getInstance().getDoQuestionParameter().setPaperType("客观二");
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the rating bar, icon and four text views found once per inflated row.
     */
    public static class SubPaperHolder extends RecyclerView.ViewHolder {

        private RatingBar mRatingBar;
        private final ImageView mIcon;
        private final TextView mTitleTv, mRatingTv, mContinueTv, mNumTv;

        public SubPaperHolder(View itemView) {
            super(itemView);
            mRatingBar = itemView.findViewById(R.id.objective_num_item_ratingBar);
            mIcon = itemView.findViewById(R.id.objective_num_item_icon_iv);
            mRatingTv = itemView.findViewById(R.id.objective_num_item_scoring_rate_tv);
            mTitleTv = itemView.findViewById(R.id.objective_num_item_title_tv);
            mContinueTv = itemView.findViewById(R.id.objective_num_item_continue_tv);
            mNumTv = itemView.findViewById(R.id.objective_num_item_num_tv);
        }
    }
}
