/*
 * Feeds a banner carousel built on BannerAdapter with the images of recommended-course banners.
 * Each page is a plain ImageView created in code that fills its parent with centre-crop scaling.
 * Binding loads the banner's image URL with 8dp rounded corners and a placeholder drawable.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class CourseBannerAdapter extends BannerAdapter<CouserRecommendBean.ResultBean.BannerListBean, CourseBannerAdapter.BannerViewHolder> {

    /**
     * The same list given to the superclass; binding reads image URLs from it by position.
     */
    private List<CouserRecommendBean.ResultBean.BannerListBean> bannerList;
    /**
     * Captured in onCreateHolder, because onBindView needs it for the dp-to-pixel conversion.
     */
    private Context context;

    public CourseBannerAdapter(List<CouserRecommendBean.ResultBean.BannerListBean> bannerList) {
        super(bannerList);
        this.bannerList = bannerList;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT on both axes, so each page fills the carousel area.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, CouserRecommendBean.ResultBean.BannerListBean data, int position, int size) {
        // The image comes from bannerList at position rather than from the data argument. The 8dp
        // corner radius is converted to pixels, for example 24px at a density of 3.
        GlideUtil.loadRoundedImage(holder.imageView,bannerList.get(position).getImageUrl(),R.drawable.sy_img_gg, CommonUtil.dp2px(context,8.0F));
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            // The cast holds because onCreateHolder always passes an ImageView as the holder's
            // root.
            this.imageView = (ImageView) view;
        }
    }


}
