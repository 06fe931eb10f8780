/*
 * Binds home-page carousel entries to full-size, center-cropped ImageViews for the
 * com.youth.banner carousel, loading each image with 8dp rounded corners and a placeholder
 * drawable. The same list is handed to the BannerAdapter base and kept in banners, and
 * createBannerHolder records the Context that bindBanner later needs for dp conversion.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class NewHomeBannerAdapter extends BannerAdapter {

    private List<HomePageBean.ResultDTO.AdvertiseCarouselDTO.CarouselsDTO> banners;
    private Context context;

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // onBindView receives an untyped holder and data; the casts rely on onCreateHolder
        // returning BannerViewHolder and on the list holding CarouselsDTO entries.
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        bindBanner(bannerViewHolder, (HomePageBean.ResultDTO.AdvertiseCarouselDTO.CarouselsDTO) data, position, size);
    }


    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        BannerViewHolder bannerViewHolder = createBannerHolder(parent, viewType);
        return bannerViewHolder;
    }

    public NewHomeBannerAdapter(List datas) {
        super(datas);
        // Kept as well as passed to super because bindBanner reads images from this list by
        // position rather than from its data argument.
        this.banners = datas;

    }

    public BannerViewHolder createBannerHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The holder's whole view is a bare ImageView made in code, which BannerViewHolder casts
        // back to reach it.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    public void bindBanner(BannerViewHolder holder, HomePageBean.ResultDTO.AdvertiseCarouselDTO.CarouselsDTO data, int position, int size) {
        GlideUtil.loadRoundedImage(holder.image,banners.get(position).getImg_url(), R.drawable.sy_img_gg, CommonUtil.dp2px(context,8.0F));
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.image = (ImageView) view;
        }
    }
}
