/*
 * Drives the home screen: it fills the user header from PageExtra login state, opens the app share
 * dialog, and fires four independent requests whose anonymous RxJava observers push results into
 * HomeView. The four requests fetch clock-in share info, the banner, the notice count and the
 * sale-member check. Each observer passes its Disposable to the inherited addDisposable on
 * subscribe and treats any response code other than 1 as failure. Clock-in and banner loads are
 * skipped silently when NetworkSettings reports no connection, while notice count and sale-member
 * loads are skipped when the user is not logged in.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.CheckIsSaleMemberData;
import com.talvivel.ruidaschool.app.model.entity.ClockInShaerBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.app.view.HomeView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.jpush.mode.MessageCenterModel;
import com.talvivel.ruidaschool.jpush.mode.request.NoticeRequests;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.List;

/**
 * 对应MVP的Presenter Layer 的实现类
 */

public class HomePresenter3 extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    /**
     * Returns whatever DataRouter.getInstance() yields; createModel hands this to the base class,
     * which is why loadClockInShare can cast the inherited model field back to DataRouter.
     */
    public DataRouter getModel() {
        return DataRouter.getInstance();
    }

    /*
    * 显示用户信息
    * */
    public void showUserInfo(TextView tvName, TextView tvID, ImageView imgUserHead) {
        // When logged in, the name falls back from nickname to user name to mobile phone, e.g. an
        // empty nickname and user name "amy" shows "amy"; the phone is used even if it is empty
        // too.
        if (PageExtra.isLogin()) {
            GlideUtil.loadCircleImage(context, imgUserHead, PageExtra.getIconUrl(), R.mipmap.mine_wd_morentouxiang);

            String userName = "";
            if (!TextUtils.isEmpty(PageExtra.getNickName())) {
                userName = PageExtra.getNickName();
            } else if (!TextUtils.isEmpty(PageExtra.getUserName())) {
                userName = PageExtra.getUserName();
            } else {
                userName = PageExtra.getMobilePhone();
            }
            tvName.setText(userName);

            // Concatenating with an empty string forces a String, so setText receives text
            // whatever type getUid returns.
            tvID.setText("" + PageExtra.getUid());
        } else {
            showLoginTips(tvName, tvID, imgUserHead);
        }
    }

    /*
    * 显示登录提示
    * */
    public void showLoginTips(TextView tvName, TextView tvID, ImageView imgUserHead) {
        tvName.setText(getString(R.string.mine_fragment_register_or_login));
        tvID.setText(getString(R.string.mine_fragment_user_login_tips));
        GlideUtil.loadCircleImage(context, imgUserHead, "", R.mipmap.mine_wd_morentouxiang);
    }

    public void showShareDialog(FragmentActivity activity, ViewGroup rootView) {
        ShareHelper.getInstance().requestShareDialog(activity, rootView,
                "http://mapi.school.example/mobilewap/wap/school/app/turnPage.shtm", "", "名师领航，汇集选课、听课、学习报告等功能全新打造的在线学习平台。",
                "APP", "APP");
    }

    /*
    * 获取打卡分享信息
    * */
    public void loadClockInShare() {
        // Offline calls return without telling the view, unlike the school presenters, which show
        // a message.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((DataRouter) model).request(ApiRequests.getClockInUserInfo()).subscribe(clockInObserver());
    }

    private Observer<ClockInShaerBean> clockInObserver() {
        return new Observer<ClockInShaerBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ClockInShaerBean clockInData) {
                handleClockIn(clockInData);
            }

            // A null response is ignored silently, while a non-1 code or a missing result shows
            // the server's msg; only a code of 1 with a result reaches showClockIn.
            public void handleClockIn(ClockInShaerBean clockInData) {
                if (clockInData == null) {
                    return;
                }

                if (clockInData.getCode() != 1) {
                    ((HomeView) view).showMessage(clockInData.getMsg());
                    return;
                }
                ClockInShaerBean.ResultBean resultBean = clockInData.getResult();
                if (resultBean == null) {
                    ((HomeView) view).showMessage(clockInData.getMsg());
                    return;
                }
                ((HomeView) view).showClockIn(resultBean);
            }

            // A null throwable falls back to the net_fail string; otherwise the exception's own
            // message is shown, which may itself be null.
            @Override
            public void onError(Throwable e) {
                ((HomeView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());

            }

            @Override
            public void onComplete() {
            }
        };
    }

    /*
    * 加载main页面Banner
    * */
    public void loadBanner() {
        if (!NetworkSettings.isConnected()) {
            return;
        }
        // Goes through DataRouter.getInstance() directly rather than the model field, passing
        // empty strings for both banner list arguments.
        DataRouter.getInstance()
                .request(ApiRequests.getBannerList("", ""))
                .subscribe(bannerObserver());

    }

    private Observer<HomePageBannerBean> bannerObserver() {
        return new Observer<HomePageBannerBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(HomePageBannerBean bean) {
                handleBanner(bean);
            }

            // Every failure path hides the banner, so the banner area is visible only after a
            // valid first entry arrives.
            public void handleBanner(HomePageBannerBean bean) {
                if (bean == null) {
                    ((HomeView) view).hideBanner();
                    return;
                }

                if (bean.getCode() != 1) {
                    ((HomeView) view).hideBanner();
                    return;
                }

                List<HomePageBannerBean.ResultBean> resultBeanList = bean.getResult();
                if (resultBeanList == null || resultBeanList.size() == 0) {
                    ((HomeView) view).hideBanner();
                    return;
                }
                // Only the first entry is shown; with three banners returned, indices 1 and 2 are
                // ignored.
                HomePageBannerBean.ResultBean result = resultBeanList.get(0);
                if (result == null) {
                    ((HomeView) view).hideBanner();
                    return;
                }

                ((HomeView) view).showBanner(result);
            }

            // A network error hides the banner instead of showing a message, so a failed load
            // leaves no banner on screen.
            @Override
            public void onError(Throwable e) {
                ((HomeView) view).hideBanner();
            }

            @Override
            public void onComplete() {
            }
        };
    }


    /**
     * Gated on login rather than connectivity, so this request is sent even when offline.
     */
    public void loadNoticeCount() {
        if (!PageExtra.isLogin()) {
            return;
        }

        MessageCenterModel.getInstance()
                .request(NoticeRequests.getNoticeCount())
                .subscribe(noticeObserver());
    }

    private Observer<SystemNoticeCount> noticeObserver() {
        return new Observer<SystemNoticeCount>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(SystemNoticeCount value) {
                handleNoticeCount(value);
            }

            // Every failure case returns without notifying the view, so the previous count stays
            // displayed.
            public void handleNoticeCount(SystemNoticeCount value) {
                if (value == null) {
                    return;
                }

                if (value.getCode() != 1) {
                    return;
                }

                SystemNoticeCount.ResultBean resultBean = value.getResult();
                if (resultBean == null) {
                    return;
                }

                ((HomeView) view).showNoticeCount(resultBean);
            }

            // Errors are dropped, leaving the notice count untouched.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Also gated on login only, with no connectivity check.
     */
    public void loadSaleMember() {
        if (!PageExtra.isLogin()) {
            return;
        }
        DataRouter.getInstance().request(ApiRequests.checkIsSaleMember())
                .subscribe(saleMemberObserver());
    }

    private Observer<CheckIsSaleMemberData> saleMemberObserver() {
        return new Observer<CheckIsSaleMemberData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CheckIsSaleMemberData value) {
                handleSaleMember(value);
            }

            // The promote entry follows the boolean result only when the code is 1; on null or
            // another code the view is not called and its current state stays.
            public void handleSaleMember(CheckIsSaleMemberData value) {
                if (value == null) {
                    return;
                }

                if (value.getCode() != 1) {
                    return;
                }
                ((HomeView) view).showPromoteEntry(value.isResult());

            }

            // Errors are ignored, so the promote entry keeps whatever visibility it had.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }
}
