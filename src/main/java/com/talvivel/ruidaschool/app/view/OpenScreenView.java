/*
 * Extends LoadView to receive an open screen ResultBean, a loading toggle and hideAd. It also
 * exposes getAdLayout, so a caller can obtain the RelativeLayout container.
 */
package com.talvivel.ruidaschool.app.view;

import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.app.model.entity.GetOpenScreenInfo;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * OpenScreenView
 */

public interface OpenScreenView extends LoadView {

    void showOpenScreen(GetOpenScreenInfo.ResultBean result);

    void showLoading(boolean show);

    void hideAd();

    RelativeLayout getAdLayout();
}
