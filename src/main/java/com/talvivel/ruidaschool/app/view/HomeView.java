package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.ClockInShaerBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;

/**
 * HomeView
 */

public interface HomeView extends LoadView {

    /**
     * Takes only the share ResultBean, unlike ClockInShareView, which takes the whole bean.
     */
    void showShareInfo(ClockInShaerBean.ResultBean shaerBean);

    void showBanner(HomePageBannerBean.ResultBean bannerBean);

    void showNotice(SystemNoticeCount.ResultBean noticeBean);

    /**
     * Declares both a flag toggle and a separate hideLoading.
     */
    void showLoading(boolean show);

    void hideLoading();

}
