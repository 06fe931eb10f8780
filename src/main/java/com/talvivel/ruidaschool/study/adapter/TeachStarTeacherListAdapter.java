/*
 * Shows teacher cards in a RecyclerView: portrait, name, education, career text and a tag image
 * chosen from the teacher's isStar value. setDataNotify stores the list and forces a full refresh.
 * Until a list is set the adapter still reports ten rows and leaves them unbound, so the layout
 * shows empty cards. The Context captured when a holder is created is reused during binding to
 * load the portrait.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.study.model.entity.TeacherInfo;

import java.util.List;

public class TeachStarTeacherListAdapter extends RecyclerView.Adapter<TeachStarTeacherListAdapter.TeachStarTeacherViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder, which RecyclerView runs for a holder before
     * binding it, so binding sees a non-null value.
     */
    private Context mContext;
    /**
     * Teacher entries; null switches the adapter into its ten-row placeholder mode.
     */
    private List<TeacherInfo.ResultBean> result;

    @NonNull
    @Override
    public TeachStarTeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teach_star_teacher_recycler_adapter_layout, parent, false);
        return new TeachStarTeacherViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TeachStarTeacherViewHolder holder, int position) {
        // Placeholder rows are shown unbound while no data is set
        if (result == null) {
            return;
        }
        TeacherInfo.ResultBean resultBean = result.get(position);
        if (resultBean != null) {
            // The education value fills the office-title view and the career value fills the
            // introduction view.
            holder.tvTeacherName.setText(resultBean.getTName());
            holder.tvTeacherOfficeTitle.setText(resultBean.getTEducation());
            holder.tvTeacherIntroduce.setText(resultBean.getTCareer());
            // The shape drawable is passed to GlideUtil as the portrait's default image.
            GlideUtil.loadCircleImage(mContext, holder.ivIcon, resultBean.getAppPath(), R.drawable.common_radius_8dp_f8f8f8_shape);
            // isStar picks the tag image. Value 4 hides the tag instead of setting an image.
            // Values outside 0–5 show the tag with the image it was last bound with.
            holder.ivTag.setVisibility(View.VISIBLE);
            switch (resultBean.getIsStar()) {
                case 5:
                    holder.ivTag.setImageResource(R.mipmap.shizi_guihuashi);
                    break;
                case 4:
                    holder.ivTag.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.ivTag.setImageResource(R.mipmap.shizi_daoxueshi);
                    break;
                case 2:
                    holder.ivTag.setImageResource(R.mipmap.shizi_jiangshi);
                    break;

                case 1:
                    holder.ivTag.setImageResource(R.mipmap.shizi_qianyuemingshi);
                    break;
                case 0:
                    holder.ivTag.setImageResource(R.mipmap.shizi_dujiamingshi);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields ten rows and a set list yields its size, so an empty list shows
        // nothing; placeholders only appear before the first setDataNotify call or after passing
        // null.
        return result == null ? 10 : result.size();
    }

    /**
     * Caches the row's views by id once so binding only updates their content.
     */
    public class TeachStarTeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private ImageView ivTag;
        private TextView tvTeacherName;
        private TextView tvTeacherLabel;
        private TextView tvTeacherOfficeTitle;
        private TextView tvTeacherIntroduce;

        public TeachStarTeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.teach_star_teacher_iv);
            ivTag = itemView.findViewById(R.id.teach_star_teacher_tag_iv);
            tvTeacherName = itemView.findViewById(R.id.teach_star_teacher_name_tv);
            tvTeacherLabel = itemView.findViewById(R.id.teach_star_teacher_label_tv);
            tvTeacherOfficeTitle = itemView.findViewById(R.id.teach_star_teacher_office_title_tv);
            tvTeacherIntroduce = itemView.findViewById(R.id.teach_star_teacher_introduce_tv);

        }
    }

    /**
     * Keeps the given list and rebinds all rows; passing null returns the adapter to ten
     * placeholder rows.
     */
    public void setDataNotify(List<TeacherInfo.ResultBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }


}
