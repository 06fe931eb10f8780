/*
 * Home-page carousel row built on the Banner widget. loadBanners requests the banner list only
 * when the network is connected and subscribes an observer created by createBannerObserver. On a
 * response with code 1 and a non-null list, the observer rounds the banner's corners, sets the
 * adapter and a circle indicator, and starts playback. It also installs a click handler that
 * routes by open type: an empty type opens the in-app web view, "mini" launches a WeChat mini
 * program, and "app" jumps inside the app. Every click then logs an analytics event carrying the
 * clicked image URL.
 */
package com.talvivel.ruidaschool.app.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.framework.config.AppConfig;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomeBannerAdapter;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageBannerViewHolder extends HomePageRecyclerViewHolder {
    private Banner banner;
    /**
     * The item view's context, used for density conversion, colours, indicators and launching
     * screens.
     */
    private Context context;

    public HomePageBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        banner = itemView.findViewById(R.id.home_page_banner);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {

    }

    private void loadBanners() {
        // When offline no request is made and the banner keeps whatever it last showed.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        DataRouter.getInstance().request(ApiRequests.getBannerList("","")).subscribe(createBannerObserver());
    }


    private Observer<HomePageBannerBean> createBannerObserver(){
        return new Observer<HomePageBannerBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(HomePageBannerBean homePageBannerBean) {
                bindBanners(homePageBannerBean);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void bindBanners(HomePageBannerBean bannerBean){
                if(bannerBean == null){
                    return;
                }

                int code = bannerBean.getCode();
                // Any code other than 1 counts as a failed response and leaves the banner
                // unchanged.
                if(code != 1){
                    return;
                }

                List<HomePageBannerBean.ResultBean> banners = bannerBean.getResult();
                // A null list returns; an empty list still reaches the adapter.
                if (banners == null) {
                    return;
                }

                // The 8dp corner radius is converted to pixels for the device density.
                banner.setBannerRound(CommonUtil.dp2px(context, 8.0F));
                banner.setAdapter(new HomeBannerAdapter(banners)).setIndicator(new CircleIndicator(context)).setIndicatorSelectedColor(Color.WHITE).start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // The clicked position indexes the same list given to the adapter, so each
                        // click maps to the entry on screen.
                        String openType = banners.get(position).getOpenType( );
                        // TextUtils.equals treats null and "" as different, so a null open type
                        // matches no branch; nothing opens but the analytics event still fires.
                        if (TextUtils.equals(openType, "")) {
                            CommonWebViewActivity.start(context,banners.get(position).getLinkUrl(),"",true);
                        } else if (TextUtils.equals(openType, "mini")) {
                            // The WeChat app id and mini program id both come from the AppConfig
                            // properties.
                            String id = AppConfig.getInstance().getProperties().getProperty("wxappid");
                            IWXAPI api = WXAPIFactory.createWXAPI(context,id);

                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");

                            // A null link becomes an empty path.
                            req.path = banners.get(position).getLinkUrl( ) != null ? banners.get(position).getLinkUrl( ) : "";
                            req.miniprogramType = 0;
                            api.sendReq(req);
                        } else if (TextUtils.equals(openType, "app")) {
                            JumpUtils.jumpByKey(context,banners.get(position).getLinkUrl(),"");
                        }
                        // Runs for every click whatever the open type, logging the clicked image
                        // URL under the "carouse" key.
                        Map<String , String> bannerMap = new HashMap<>();
                        bannerMap.put("carouse",banners.get(position).getImageUrl());
                        UmengAnalytics.getInstance().onEventMap(context,"EVENT_CLICK_MAIN_CAROUSE",bannerMap);
                    }
                });
                banner.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            }
        };
    }
}
