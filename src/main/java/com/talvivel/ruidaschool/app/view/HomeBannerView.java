/*
 * Extends LoadView to receive a banner bean and a v2 BookBean, and to toggle loading through
 * showLoading.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.app.model.entity.v2.BookBean;
import com.talvivel.ruidaschool.common.base.LoadView;

public interface HomeBannerView extends LoadView {
    void showBanner(HomePageBannerBean bean);

    void showBook(BookBean bean);

    void showLoading(boolean show);

}
