/*
 * Supplies the pages of the home banner carousel built on the youth banner library. Each page is a
 * bare ImageView created in code, and binding loads that banner's image URL with 8dp rounded
 * corners. The list given to the constructor is passed to BannerAdapter and also kept here for
 * lookup by position.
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

public class HomeBannerAdapter extends BannerAdapter {

    private List<HomePageBannerBean.ResultBean> banners;
    private Context context;

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // The casts hold because holders come from createBannerViewHolder and the list is expected
        // to hold ResultBean entries.
        bindBannerViewHolder((BannerViewHolder) holder, (HomePageBannerBean.ResultBean)data, position, size);
    }

    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    /**
     * Takes a raw list; binding reads its entries as HomePageBannerBean.ResultBean.
     */
    public HomeBannerAdapter(List list) {
        super(list);

        this.banners = list;
    }

    /**
     * 创建viewholder
     */
    public BannerViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
        // Stored so binding can convert 8dp to pixels.
        context = parent.getContext();
        ImageView imageView = new ImageView(parent.getContext());
        // Fills the page with CENTER_CROP, so images of another aspect ratio are cropped rather
        // than letterboxed.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    public void bindBannerViewHolder(BannerViewHolder holder, HomePageBannerBean.ResultBean data, int position, int size) {
        // Reads the URL from the stored list by position rather than from the data argument;
        // sy_img_gg is the placeholder while loading.
        String url = banners.get(position).getImageUrl();
        GlideUtil.loadRoundedImage(holder.imageView, url, R.drawable.sy_img_gg, CommonUtil.dp2px(context, 8f));
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            // The item view is itself the image, so no view lookup is needed.
            this.imageView = (ImageView) itemView;
        }
    }
}
