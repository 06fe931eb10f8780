/*
 * Extends LoadView with one callback that delivers announcement text to show.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * AnnouncementView
 */

public interface AnnouncementView extends LoadView {

    void showAnnouncement(String announcement);
}
