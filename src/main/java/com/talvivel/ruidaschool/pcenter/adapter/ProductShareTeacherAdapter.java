/*
 * Lists teacher introductions in RecyclerView rows from the list given to setTeachers.
 * createItemViewHolder stores the parent's context each time it inflates a row. bindItem uses that
 * stored context to load the circular avatar, so a holder has to be created before any bind, which
 * is the order RecyclerView follows. bindItem also picks a tag image from each teacher's isStar
 * value.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.pcenter.model.entity.CourseProductData;

import java.util.List;

public class ProductShareTeacherAdapter extends RecyclerView.Adapter {
    /**
     * Set from the parent in createItemViewHolder and read in bindItem for image loading.
     */
    private Context context;
    /**
     * Null until setTeachers is called. getItemCount then returns zero, so bindItem, which does
     * not check the list for null, is not reached.
     */
    private List<CourseProductData.Result.TeacherList> teachers;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HomePageIconViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    public HomePageIconViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        final View itemView = View.inflate(parent.getContext(), R.layout.product_share_teacher_introduce_layout, null);
        return new HomePageIconViewHolder(itemView);
    }

    public void bindItem(HomePageIconViewHolder holder, int position) {
        final CourseProductData.Result.TeacherList teacher = teachers.get(position);
        // A null entry returns before any view is set, leaving the row as it was last bound.
        if (null == teacher) return;
        holder.nameTv.setText(teacher.getTName());
        holder.officeTitleTv.setText(teacher.getTEducation());
        holder.detailIntroduceTv.setText(teacher.getTCareer());
        // The tag is made visible first because case 4 hides it, and a reused holder may still be
        // hidden from that case.
        holder.tagIv.setVisibility(View.VISIBLE);
        // isStar values 0, 1, 2, 3 and 5 each pick a tag image, and 4 hides the tag. Any other
        // value leaves the tag visible with its image unchanged.
        switch (teacher.getIsStar()) {
            case 0:
                holder.tagIv.setImageResource(R.mipmap.shizi_dujiamingshi);
                break;
            case 1:
                holder.tagIv.setImageResource(R.mipmap.shizi_qianyuemingshi);
                break;
            case 2:
                holder.tagIv.setImageResource(R.mipmap.shizi_jiangshi);
                break;
            case 3:
                holder.tagIv.setImageResource(R.mipmap.shizi_daoxueshi);
                break;
            case 5:
                holder.tagIv.setImageResource(R.mipmap.shizi_guihuashi);
                break;
            case 4:
                holder.tagIv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The avatar is loaded into a circular view, with the oval drawable passed as the drawable
        // argument.
        GlideUtil.loadCircleImage(context, holder.avatarIv, teacher.getAppPath(), R.drawable.bg_oval_loading);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private TextView officeTitleTv;
        private ImageView avatarIv;
        private ImageView tagIv;
        private TextView detailIntroduceTv;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.teacher_name_tv);
            officeTitleTv = itemView.findViewById(R.id.teacher_office_title_tv);
            avatarIv = itemView.findViewById(R.id.teacher_iv);
            tagIv = itemView.findViewById(R.id.teacher_tag_iv);
            detailIntroduceTv = itemView.findViewById(R.id.teacher_detail_introduce_tv);
        }
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setTeachers(List<CourseProductData.Result.TeacherList> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }
}
