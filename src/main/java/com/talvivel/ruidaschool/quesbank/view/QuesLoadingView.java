package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Answer report screen: besides LoadView it hears when the report music starts (or is prepared)
 * and when it pauses.
 */
public interface QuesLoadingView extends LoadView {
    void onMusicStarted();

    void onMusicPaused();
}
