/*
 * Shows a list of teacher cards in a RecyclerView. setTeachers stores the list and refreshes it,
 * and getItemCount reads its size. onCreateViewHolder inflates a card and records the parent's
 * Context, and onBindViewHolder fills the name, education, career, a circular avatar and a badge
 * from one list entry. Tapping a card opens TeacherDetailActivity with that entry's teacher id.
 * The Context field is written while views are created and read while binding and in click
 * handlers, so binding depends on a holder having been created first, which RecyclerView does
 * before any bind.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.TeacherDetailActivity;
import com.talvivel.ruidaschool.app.model.entity.TeacherTeamBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TeacherItemAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and replaced only through setTeachers; while it is null the adapter
     * reports zero items.
     */
    private List<TeacherTeamBean.ResultBean> teachers;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place holders are made, so every
        // holder is a TeacherItemViewHolder.
        bindTeacherItem((TeacherItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class TeacherItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView tagImage;
        private TextView titleText;
        private ImageView avatarImage;
        private TextView introText;

        public TeacherItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.teacher_name_tv);
            titleText = itemView.findViewById(R.id.teacher_office_title_tv);
            avatarImage = itemView.findViewById(R.id.teacher_iv);
            tagImage = itemView.findViewById(R.id.teacher_tag_iv);
            introText = itemView.findViewById(R.id.teacher_detail_introduce_tv);
        }
    }

    public TeacherItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Captured here so bindTeacherItem and its click listener can load images and start the
        // activity without their own Context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // from the XML root without adding the view; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.teacher_term_introduce_layout, parent, false);
        return new TeacherItemViewHolder(view);
    }

    /**
     * 绑定老师团队内容
     *
     * @param holder
     * @param position
     */
    public void bindTeacherItem(TeacherItemViewHolder holder, int position) {
        // A null entry skips the whole block, so the recycled holder keeps the text, badge and
        // click listener from whatever it showed before.
        TeacherTeamBean.ResultBean teacher = teachers.get(position);
        if (teacher != null) {
            holder.nameText.setText(teacher.getTName());
            holder.titleText.setText(teacher.getTEducation());
            holder.introText.setText(teacher.getTCareer());
            // The avatar URL comes from getAppPath, and the default avatar mipmap is passed to
            // GlideUtil along with it.
            GlideUtil.loadCircleImage(context, holder.avatarImage, teacher.getAppPath(), R.mipmap.mine_wd_morentouxiang);
            // isStar selects the badge. Values 0 to 3 and 5 set an image, and 4 hides the view.
            // Any other value shows the view and leaves its image as it is.
            int i = teacher.getIsStar();
            // Reset to visible before the switch, so a holder hidden by an earlier value-4 teacher
            // shows its badge again when it is rebound to another value.
            holder.tagImage.setVisibility(View.VISIBLE);
            switch (i) {
                case 0:
                    holder.tagImage.setImageResource(R.mipmap.shizi_dujiamingshi);
                    break;
                case 1:
                    holder.tagImage.setImageResource(R.mipmap.shizi_qianyuemingshi);
                    break;
                case 2:
                    // 讲师
                    holder.tagImage.setImageResource(R.mipmap.shizi_jiangshi);
                    break;
                case 3:
                    holder.tagImage.setImageResource(R.mipmap.shizi_daoxueshi);
                    break;
                case 4:
                    holder.tagImage.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.tagImage.setImageResource(R.mipmap.shizi_guihuashi);
                    break;
            }
            // A new listener is set on each bind and captures this entry, so a recycled card opens
            // the teacher it currently shows; the click is also reported to SensorsData.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeacherDetailActivity.start(context, teacher.getTId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    /**
     * Swaps the reference and redraws every row; later edits to the passed list appear only after
     * another notify call.
     */
    public void setTeachers(List<TeacherTeamBean.ResultBean> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

}
