/*
 * Renders home banner images for the youth banner library. Each page is an ImageView built in code
 * that fills its slot with center crop, and binding loads the banner's image URL with 8dp rounded
 * corners. The list passed to the constructor goes to BannerAdapter and is also kept as banners,
 * which binding reads by position.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * banner
 */
public class HomeRecommendBannerAdapter extends BannerAdapter {
    /**
     * Set when a holder is created and needed to convert the 8dp corner radius to pixels when
     * binding.
     */
    private Context context;

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            image = ((ImageView) itemView);
        }
    }

    private List<HomePageBannerBean.ResultBean> banners;

    public HomeRecommendBannerAdapter(List datas) {
        super(datas);
        // The same list instance the superclass receives, so both read identical entries.
        banners = datas;
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        bindBannerViewHolder(((BannerViewHolder) holder), ((HomePageBannerBean.ResultBean) data), position, size);
    }

    public void bindBannerViewHolder(BannerViewHolder holder, HomePageBannerBean.ResultBean resultBean, int position, int size) {
        // Reads the URL from banners by position instead of from the resultBean argument, so the
        // position must index the constructor's list.
        GlideUtil.loadRoundedImage(holder.image, banners.get(position).getImageUrl(), R.drawable.sy_img_gg, CommonUtil.dp2px(context, 8.0F));
    }

    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    public BannerViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The holder's itemView is this ImageView itself, which is why BannerViewHolder casts it
        // back.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }
}
