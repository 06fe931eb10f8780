/*
 * Home-page row showing a single activity image. loadActivityImage requests the banner list when
 * the network is connected, and its observer uses only the first entry. The image is hidden when
 * the list is null or empty or that entry is null; otherwise it is shown with rounded corners and
 * a placeholder. Its click handler routes by open type: an empty type opens the in-app web view,
 * "mini" launches a WeChat mini program, and "app" opens a shop link. Every click records two
 * analytics events.
 */
package com.talvivel.ruidaschool.app.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class HomePageImageViewHolder extends HomePageRecyclerViewHolder {
    private ImageView activityImageView;
    /**
     * The item view's context, used for density conversion and launching screens.
     */
    private Context context;

    public HomePageImageViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        activityImageView = itemView.findViewById(R.id.iv_home_page_activity);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {
        HomePageBean.CommonModel commonModel = data.model;
    }

    private void loadActivityImage() {
        if (!NetworkSettings.isConnected()) {
            return;
        }

        DataRouter.getInstance().request(ApiRequests.getBannerList("","")).subscribe(createImageObserver());
    }

    private Observer<HomePageBannerBean> createImageObserver(){
        return new Observer<HomePageBannerBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(HomePageBannerBean homePageBannerBean) {
                bindBanner(homePageBannerBean);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void bindBanner(HomePageBannerBean bannerBean){
                if(bannerBean == null){
                    return;
                }

                int code = bannerBean.getCode();
                // Any code other than 1 leaves the image as it was.
                if(code != 1){
                    return;
                }

                List<HomePageBannerBean.ResultBean> beanList = bannerBean.getResult();
                // A null or empty list hides the image rather than leaving an empty slot in the
                // row.
                if(beanList == null || beanList.size() == 0){
                    activityImageView.setVisibility(View.GONE);
                    return;
                }

                // Only the first entry is used; with three entries only index 0 is shown.
                HomePageBannerBean.ResultBean bean = beanList.get(0);
                if(bean == null){
                    activityImageView.setVisibility(View.GONE);
                }else {
                    activityImageView.setVisibility(View.VISIBLE);
                    // Rounded to 8dp in pixels, with the radius-8dp shape drawable as placeholder
                    // while the image loads.
                    GlideUtil.loadRoundedImage(activityImageView, bean.getImageUrl(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8.0F));
                    activityImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the entry captured when the response was bound, not a fresh
                            // one.
                            String openType = bean.getOpenType( );
                            // A null open type matches none of these branches, so nothing opens
                            // but the analytics calls below still run.
                            if (TextUtils.equals(openType, "")) {
                                CommonWebViewActivity.start(context,bean.getLinkUrl(),"",true);
                            } else if (TextUtils.equals(openType, "mini")) {
                                String id = AppConfig.getInstance().getProperties().getProperty("wxappid");
                                IWXAPI api = WXAPIFactory.createWXAPI(context,id);

                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");

                                req.path = bean.getLinkUrl( ) != null ? bean.getLinkUrl( ) : "";
                                req.miniprogramType = 0;
                                api.sendReq(req);
                            } else if (TextUtils.equals(openType, "app")) {
                                // For "app" this row opens a shop link, whereas the banner row
                                // uses jumpByKey.
                                JumpUtils.openShopLinkPlain(context, bean.getLinkUrl());
                            }
                            // Both tracking calls run on every click, whatever the open type.
                            UmengAnalytics.getInstance().onEvent(context,"EVENT_CLICK_MAIN_BANNER");
                            // Reports the click on this view to the Sensors Data auto-track SDK.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        };
    }



}
