/*
 * Shows the first advertise banner of a home-page item as a rounded image sized from the screen
 * width, and routes a tap by the banner's jump code. bind reads the banner list from the item
 * model and hides the ad container when the list is null or empty. Otherwise it sizes the image,
 * loads it and installs a click listener that closes over the chosen banner. Jump 1 opens a link,
 * 2 launches a WeChat mini program and 3 opens a shop link, each followed by a banner-click
 * report.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class NewHomePageImageViewHolder extends HomePageRecyclerViewHolder {
    private ImageView bannerImageView;
    private final LinearLayout adLayout;
    /**
     * Cached from the item view and used for dp conversion, screen width, image loading and every
     * launch started from the click listener.
     */
    private Context context;
    public NewHomePageImageViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        bannerImageView = itemView.findViewById(R.id.iv_home_page_activity);
        adLayout = itemView.findViewById(R.id.home_page_ad_ll);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {
        // data.model must be an AdvertiseBannerDTO here, otherwise the cast throws
        // ClassCastException before any view is touched.
        List<HomePageBean.ResultDTO.AdvertiseBannerDTO.BannersDTO> banners = ((HomePageBean.ResultDTO.AdvertiseBannerDTO) data.model).getBanners();
        if (banners==null || banners.size()==0){
            adLayout.setVisibility(View.GONE);
            return;
        }
        // Only the first banner is displayed; any further entries in the list are ignored.
        HomePageBean.ResultDTO.AdvertiseBannerDTO.BannersDTO banner = banners.get(0);
        if (banners == null) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        // 高度按 375:90 的比例取自屏幕宽度减去两侧 16dp 边距
        ViewGroup.LayoutParams layoutParams = bannerImageView.getLayoutParams();
        // Integer arithmetic truncates: with a 1080px screen and 96px for 32dp, (1080 - 96) * 90 /
        // 375 = 88560 / 375 = 236px.
        layoutParams.height=(WindowAlphaUtil.getScreenWidth(context)-CommonUtil.dp2px(context,32))*90/375;
        bannerImageView.setLayoutParams(layoutParams);
        // The rounded shape drawable is the placeholder while loading, and the corner radius is
        // 8dp converted to pixels.
        GlideUtil.loadRoundedImage(bannerImageView,banner.getImg_url(),R.drawable.common_radius_8dp_f8f8f8_shape,
                CommonUtil.dp2px(context,8));
        // A new listener replaces the previous one on every bind, so a recycled holder always acts
        // on the banner from its latest bind.
        bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int jump = banner.getJump();
                // Jump codes other than 1, 2 and 3 skip every route and only reach the two
                // analytics calls after the switch.
                switch (jump){
                    case 1:
                        // An empty or null link ends the click after Sensors tracking alone, so
                        // neither a banner-click report nor the main-banner event is sent.
                        if (TextUtils.isEmpty(banner.getLink())){
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // The image's parent is passed as a ViewGroup together with the link.
                        JumpUtils.openLink(context, (ViewGroup) bannerImageView.getParent(),banner.getLink());
                        StudyTracker.trackBannerClick(banner.getTitle(), StudyTracker.getPageSourceName(banner.getBanner_type()),
                                "",banner.getLink());
                        break;
                    case 2://小程序
                        // The WeChat app id comes from the AppConfig properties, and a new IWXAPI
                        // instance is created on each tap.
                        String app_id = AppConfig.getInstance().getProperties().getProperty("wxappid");
                        IWXAPI apI = WXAPIFactory.createWXAPI(context, app_id);
                        WXLaunchMiniProgram.Req req= new WXLaunchMiniProgram.Req();

                        // 填小程序原始id
                        String miniprogramid = AppConfig.getInstance().getProperties().getProperty("miniprogramid");
                        req.userName = miniprogramid;
                        // A null link is sent as an empty path rather than null.
                        if (banner.getLink() == null){
                            req.path = "";
                        }else {
                            req.path = banner.getLink();
                        }
                        req.miniprogramType = 0;
                        apI.sendReq(req);
                        StudyTracker.trackBannerClick(banner.getTitle(), StudyTracker.getPageSourceName(banner.getBanner_type()),
                                "",banner.getLink());
                        break;
                    case 3:
                        // The link is passed on as is; unlike jump 1, there is no empty check
                        // first.
                        JumpUtils.openShopLinkWithFlag(context,banner.getLink());
                        StudyTracker.trackBannerClick(banner.getTitle(), StudyTracker.getPageSourceName(banner.getBanner_type()),
                                "",banner.getLink());
                        break;
                }
                // Runs after every jump code, including unknown ones, except for the early return
                // on an empty jump-1 link.
                UmengAnalytics.getInstance().onEvent(context, "EVENT_CLICK_MAIN_BANNER");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
