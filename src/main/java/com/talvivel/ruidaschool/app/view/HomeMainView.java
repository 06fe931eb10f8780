package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.HomePageClockInBean;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;

/**
 * HomeMainView
 */

public interface HomeMainView extends LoadView {

    /**
     * The page, clock-in and notice data each arrive through their own callback.
     */
    void showHomePage(HomePageBean homePageBean);

    void showClockIn(HomePageClockInBean homePageClockInBean);

    void showNotice(SystemNoticeCount.ResultBean noticeBean);

    void showError(String msg);

    /**
     * Declared with no matching show call.
     */
    void hideLoading();

    /**
     * The reply equals the one already shown: ends the refresh without drawing again.
     */
    void onHomePageUnchanged();
}
