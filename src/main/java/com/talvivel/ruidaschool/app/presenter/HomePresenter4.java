/*
 * Drives the home screen: it fetches sign-in status and performs a sign-in, loads the home-page
 * JSON, reads the notice count, and fills the title bar's countdown bulletin. homeDataCache holds
 * the raw response last rendered, so an identical response skips parsing and only calls
 * onHomePageUnchanged; setHomeCache can seed that value. A successful sign-in shows a toast,
 * reloads the sign-in status, then opens ClockInShareActivity. Status and notice requests fail
 * quietly, while sign-in and home-page failures are shown to the user.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ClockInShareActivity;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageClockInBean;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.view.HomeMainView;
import com.talvivel.ruidaschool.app.widget.MainTitleView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.jpush.mode.MessageCenterModel;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.jpush.mode.request.NoticeRequests;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;

public class HomePresenter4 extends BasePresenter {
    /**
     * Raw JSON of the last home page shown. It is compared as whole text, and it is written only
     * after a successful render.
     */
    private String homeDataCache;

    @Override
    public BaseModel createModel() {
        return getAppModel();
    }

    public DataRouter getAppModel() {
        return DataRouter.getInstance();
    }

    /**
     * 获取签到信息
     */
    public void loadClockInStatus(){
        // Both a network connection and a logged-in user are required; if either is missing,
        // nothing is requested and nothing is shown.
        if (!NetworkSettings.isConnected()) {
            return;
        }

        if (!PageExtra.isLogin()) {
            return;
        }

        DataRouter.getInstance().request(ApiRequests.getSignInInfo())
                .subscribe(createClockInStatusObserver());
    }

    private Observer<HomePageClockInBean> createClockInStatusObserver(){
        return new Observer<HomePageClockInBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(HomePageClockInBean clockInBean) {
                handleClockInStatus(clockInBean);
            }

            private void handleClockInStatus(HomePageClockInBean clockInBean) {
                // Any code other than 1 is ignored without feedback, and the view keeps its
                // previous sign-in state.
                if (clockInBean.getCode() != 1) {
                    return;
                }
                ((HomeMainView) view).showClockIn(clockInBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 签到
     */
    public void clockIn(){
        // Unlike loadClockInStatus, being offline is reported with a toast, and the login state is
        // not checked here.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }

        DataRouter.getInstance().request(ApiRequests.insertSignIn())
                .subscribe(createClockInObserver());
    }

    private Observer<BaseBean> createClockInObserver(){
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseBean baseResult) {
                handleClockIn(baseResult);
            }

            private void handleClockIn(BaseBean baseResult){
                if (baseResult == null) {
                    ToastUtil.show(context, context.getString(R.string.clocked_is_fail));
                    return;
                }
                // The success toast text comes from getResult, while a failure toast uses getMsg
                // instead.
                int code = baseResult.getCode();
                String msg = baseResult.getResult();
                if (code != 1) {
                    ToastUtil.show(context, baseResult.getMsg());
                    return;
                }
                ToastUtil.show(context, msg);
                // The status refresh goes through loadClockInStatus, so it is skipped quietly if
                // the network or the login is lost in the meantime.
                loadClockInStatus();
                ClockInShareActivity.start(context);
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to the clocked_is_fail string resource.
                ToastUtil.show(context, e==null?context.getString(R.string.clocked_is_fail):e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 获取首页数据
     */
    public void loadHomePage(){
        ((DataRouter) model).request(ApiRequests.getHomePage()).subscribe(createHomePageObserver());
    }

    public Observer<String> createHomePageObserver(){
        return new Observer<String>(){
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((HomeMainView) view).showLoading();
            }

            @Override
            public void onNext(String response) {
                handleHomePage(response);
            }

            // hideLoading runs first, so every path below, including unchanged, error and
            // exception, ends with loading hidden.
            private void handleHomePage(String response){
                ((HomeMainView) view).hideLoading();
                try {
                    // TextUtils.equals is null-safe; with a null cache, the first non-null
                    // response is always parsed.
                    if (!TextUtils.equals(homeDataCache,response)) {
                        HomePageBean homePageModel =
                                JsonHelper.getInstance().fromJson(HomePageBean.class,response);
                        // getCode returns an Integer; a missing code fails on unboxing, and the
                        // catch below reports that as an error.
                        if (homePageModel.getCode().intValue() != 1) {
                            ((HomeMainView) view).showError(homePageModel.getMsg());
                            return;
                        }
                        if (homePageModel.getResult() == null) {
                            ((HomeMainView) view).showError("暂无内容");
                            return;
                        }
                        // The raw response is saved via PageExtra before rendering. The cache is
                        // set only after showHomePage, so an error code or a null result leaves it
                        // unchanged and the same text is parsed again next time.
                        PageExtra.setHomeData(response);
                        ((HomeMainView) view).showHomePage(homePageModel);
                        homeDataCache = response;
                    }else{
                        ((HomeMainView) view).onHomePageUnchanged();
                    }
                } catch (Exception e) {
                    // Any failure while parsing or rendering is shown through showError with the
                    // exception's message.
                    e.printStackTrace();
                    ((HomeMainView) view).showError(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((HomeMainView) view).hideLoading();
                ((HomeMainView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Seeding the cache with a stored response, for example from PageExtra, makes an identical
     * network reply call onHomePageUnchanged instead of re-rendering.
     */
    public void setHomeCache(String home){
        homeDataCache = home;
    }

    /**
     * 获取通知中心消息数量
     */
    public void loadNoticeCount(){
        // Only the login state is checked here; there is no connectivity check, unlike the sign-in
        // requests.
        if (!PageExtra.isLogin()) {
            return;
        }

        MessageCenterModel.getInstance()
                .request(NoticeRequests.getNoticeCount())
                .subscribe(createNoticeCountObserver());
    }

    private Observer<SystemNoticeCount> createNoticeCountObserver(){
        return new Observer<SystemNoticeCount>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(SystemNoticeCount noticeCount) {
                handleNoticeCount(noticeCount);
            }

            private void handleNoticeCount(SystemNoticeCount noticeCount){
                // A null body, a code other than 1, or a null result are each dropped quietly, and
                // only a full result reaches showNotice.
                if (noticeCount == null) {
                    return;
                }
                if (noticeCount.getCode() != 1) {
                    return;
                }
                SystemNoticeCount.ResultBean resultBeans = noticeCount.getResult();
                if (resultBeans == null) {
                    return;
                }
                ((HomeMainView) view).showNotice(resultBeans);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Only the first bulletin is used, so getBulletins() must be non-empty. Duration is treated as
     * seconds and turned into whole days: 200000 / 86400 = 2 gives "还剩2天". The span runs from the
     * prefix length (2) to the length of "还剩2" (3), so it colors and enlarges just the digits. A
     * duration of 0 or less leaves the remaining-time text as it was.
     */
    public void showCountDownBulletin(HomePageBean.ResultDTO.AdvertiseBulletinDTO advertiseBulletinDTO, MainTitleView titleView) {
        HomePageBean.ResultDTO.AdvertiseBulletinDTO.BulletinsDTO bulletinsDTO
                = advertiseBulletinDTO.getBulletins().get(0);
        if (bulletinsDTO != null) {
            titleView.getTvTitle().setVisibility(View.GONE);
            titleView.getCountDownRl().setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams
                    = (RelativeLayout.LayoutParams) titleView.getSearchLayout().getLayoutParams();
            // The search box is moved to sit after the countdown container, which replaces the
            // hidden title.
            layoutParams.addRule(RelativeLayout.END_OF, R.id.main_title_bar_count_down_remain_rl);
            titleView.getSearchLayout().setLayoutParams(layoutParams);
            TextView tvTitle = titleView.getTvCountDownRemainTitle();
            TextView tvRemain = titleView.getTvCountDownRemain();
            tvTitle.setText(bulletinsDTO.getTitle());
            Integer duration = bulletinsDTO.getDuration();
            if (duration > 0) {
                int day = duration / 60 / 60 / 24;
                String remainPrefix = StringBuilderUtil.getBuilder().appendStr("还剩").build();
                String remainDays = StringBuilderUtil.getBuilder().appendInt(day).appendStr("天").build();
                SpannableStringBuilder str = SpanTextBuilder.from(StringBuilderUtil.getBuilder().appendStr(remainPrefix).appendStr(remainDays).build(),context)
                        .setForegroundColor(ContextCompat.getColor(context,R.color.color_FF4646))
                        .setProportion(1.5f)
                        .setStart(remainPrefix.length())
                        .setEnd((remainPrefix + String.valueOf(day)).length())
                        .build();
                tvRemain.setText(str);
            }
        }

    }
}
