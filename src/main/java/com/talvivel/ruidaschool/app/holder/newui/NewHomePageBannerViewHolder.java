/*
 * Renders the home page ad carousel and routes each tap according to the tapped slide's jump code.
 * bind casts the item model to the carousel DTO and sizes the banner from the screen width. It
 * then installs a fresh adapter over the carousel list, starts it and attaches a click listener
 * that looks up the tapped slide by index in that same list. Codes 1, 2 and 3 open a link, launch
 * a WeChat mini program or open a shop link, and each of them records a study-tracking event.
 * Every tap, whatever its code, also sends an analytics event keyed by the slide's image URL.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.app.adapter.NewHomeBannerAdapter;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHomePageBannerViewHolder extends HomePageRecyclerViewHolder {

    /**
     * Taken from the root view once and reused for sizing, colors and every click action.
     */
    private Context context;
    private Banner banner;

    public NewHomePageBannerViewHolder(View rootView) {
        super(rootView);
        this.context = rootView.getContext();
        this.banner = rootView.findViewById(R.id.home_page_banner);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData itemData) {
        // The model is cast without a type check, so this holder must only be bound to items whose
        // model is an AdvertiseCarouselDTO; any other model throws ClassCastException here.
        List<HomePageBean.ResultDTO.AdvertiseCarouselDTO.CarouselsDTO> carousels = ((HomePageBean.ResultDTO.AdvertiseCarouselDTO) itemData.model).getCarousels();
        if (banner == null) {
            return;
        }
        // Banner keeps a 343:160 ratio of the screen width minus 32dp of margins
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Multiplying before dividing keeps precision under integer division: on a 1080 px wide
        // screen where 32dp is 96 px, (1080 - 96) * 160 / 343 = 157440 / 343 = 459 px, whereas 984
        // / 343 * 160 would give 320.
        layoutParams.height = (WindowAlphaUtil.getScreenWidth(context) - CommonUtil.dp2px(context, 32.0f)) * 160 / 343;
        banner.setLayoutParams(layoutParams);
        banner.setBannerRound(CommonUtil.dp2px(context, 8.0f));
        // A new adapter is built on every bind, so rebinding replaces the slides with the current
        // list rather than appending to the old one.
        banner.setAdapter(new NewHomeBannerAdapter(carousels))
                .setIndicator(new CircleIndicator(context))
                .setIndicatorSelectedColor(0xffffffff)
                .start();
        // The listener captures this bind's carousels list and indexes it with the position the
        // banner reports, so the list handed to the adapter and the list read here must stay the
        // same.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int i) {
                // A jump code other than 1, 2 or 3 matches no case, so the tap navigates nowhere
                // and skips the study-tracking call, but it still reaches the analytics event
                // below.
                switch (carousels.get(i).getJump()) {
                    case 1:
                        JumpUtils.openLink(context, banner, carousels.get(i).getLink());
                        StudyTracker.trackBannerClick(carousels.get(i)
                                .getTitle(), StudyTracker.getPageSourceName(carousels.get(i)
                                .getBanner_type()), "", carousels.get(i).getLink());
                        break;
                    case 2:
                        // The WeChat app id and the mini program user name both come from the
                        // AppConfig properties; the slide link becomes the mini program path, with
                        // null replaced by an empty string.
                        String appId = AppConfig.getInstance().getProperties().getProperty("wxappid");
                        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");
                        req.path = carousels.get(i).getLink() == null ? "" : carousels.get(i).getLink();
                        req.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                        api.sendReq(req);
                        StudyTracker.trackBannerClick(carousels.get(i)
                                .getTitle(), StudyTracker.getPageSourceName(carousels.get(i)
                                .getBanner_type()), "", carousels.get(i).getLink());
                        break;
                    case 3:
                        JumpUtils.openShopLinkWithFlag(context, carousels.get(i).getLink());
                        StudyTracker.trackBannerClick(carousels.get(i)
                                .getTitle(), StudyTracker.getPageSourceName(carousels.get(i)
                                .getBanner_type()), "", carousels.get(i).getLink());
                        break;
                }
                // Runs after the switch for every tap, so each click is reported once here in
                // addition to any study-tracking event.
                Map<String, String> param = new HashMap<>();
                param.put("carouse", carousels.get(i).getImg_url());
                UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_MAIN_CAROUSE", param);
            }
        });
        banner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }
}
