/*
 * Extends BaseView, not LoadView, to receive a message, a clock-in share result, a banner result
 * with a matching hideBanner, a notice count and the promotion toggle. It also declares
 * onPageVisible and onPageHidden, which carry no data.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.ClockInShaerBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;

/**
 * HomeView
 */

public interface HomeView extends BaseView {

    void showMessage(String msg);

    void showClockIn(ClockInShaerBean.ResultBean shaerBean);

    void showBanner(HomePageBannerBean.ResultBean bannerBean);

    void hideBanner();

    void showNoticeCount(SystemNoticeCount.ResultBean noticeBean);

    /**
     * Shows or hides the promotion entry.
     */
    void showPromoteEntry(boolean show);

    void onPageVisible();

    void onPageHidden();

}
