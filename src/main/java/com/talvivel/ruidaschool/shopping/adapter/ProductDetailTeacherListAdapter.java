/*
 * Shows the teachers on a product detail page. Each row has a name, an education line, a career
 * text, a tag image chosen by the isStar code and a circular avatar. setTeachers stores the list
 * and rebinds. A row click opens TeacherDetailActivity with the teacher id as a string, using the
 * Context saved when a holder was last created.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.TeacherDetailActivity;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 描述： 商品详情页教师列表recycler的适配器
 */
public class ProductDetailTeacherListAdapter extends RecyclerView.Adapter {

    private List<ProductDetailBean.ResultBean.TeacherListBean> teachers;
    /**
     * Taken from the parent each time createItemViewHolder runs. RecyclerView creates a holder
     * before binding it, so this is set by the first bind, which uses it for the avatar load and
     * the click.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((HomePageIconViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomePageIconViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        // The view is inflated with a null parent, so the root's layout_ attributes from the XML
        // are dropped and RecyclerView's LayoutManager supplies default layout params.
        View view = View.inflate(parent.getContext(), R.layout.common_teacher_introduce_layout, null);
        return new HomePageIconViewHolder(view);
    }



    public void bindItemViewHolder(HomePageIconViewHolder holder, int position) {


        ProductDetailBean.ResultBean.TeacherListBean iconEntity = teachers.get(position);

        // A null entry skips all binding, so the recycled row keeps the previous teacher's text,
        // images and click listener.
        if (iconEntity != null) {

            holder.nameText.setText(iconEntity.gettName());//设置数据

            holder.officeTitleText.setText(iconEntity.gettEducation());

            holder.introduceText.setText(iconEntity.gettCareer());

//            设置标签
            int isStar=iconEntity.getIsStar();

            // The tag is made visible first because code 4 hides it and the view is recycled.
            // Codes 0 to 3 and 5 set an image; any other code leaves visible the image the
            // recycled view last had.
            holder.tagImage.setVisibility(View.VISIBLE);
            switch (isStar){
                case 0:
                    holder.tagImage.setImageResource(R.mipmap.shizi_dujiamingshi);
                    break;
                case 1:
                    holder.tagImage.setImageResource(R.mipmap.shizi_qianyuemingshi);
                    break;
                case 2:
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

            //加载头像
            GlideUtil.loadCircleImage(context, holder.avatarImage, iconEntity.getPicPath(), R.drawable.bg_oval_loading);

            // The listener captures iconEntity, so it is rebuilt on each bind for the teacher now
            // in this row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeacherDetailActivity.start(context, String.valueOf(iconEntity.gettId()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    public void setTeachers(List<ProductDetailBean.ResultBean.TeacherListBean> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }


    /**
     * Looks up the five teacher views once per inflated row. The fields are not final, but they
     * are assigned only in this constructor.
     */
    public static class HomePageIconViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView officeTitleText;
        private ImageView avatarImage;

        private ImageView tagImage;
        private TextView introduceText;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText=itemView.findViewById(R.id.teacher_name_tv);
            officeTitleText=itemView.findViewById(R.id.teacher_office_title_tv);
            avatarImage=itemView.findViewById(R.id.teacher_iv);
            tagImage=itemView.findViewById(R.id.teacher_tag_iv);
            introduceText=itemView.findViewById(R.id.teacher_detail_introduce_tv);
        }
    }
}
