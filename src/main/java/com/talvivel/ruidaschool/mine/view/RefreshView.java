package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Background music of the study-report page: playing and stopped.
 */
public interface RefreshView extends LoadView{
    void onPlayStart();
    void onPlayStop();
}
