/*
 * Adds no methods to LoadView; SelectDownloadCourseActivity implements it as its view.
 */
package com.talvivel.ruidaschool.player.listener;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface PlayerBaseView extends LoadView {
}
