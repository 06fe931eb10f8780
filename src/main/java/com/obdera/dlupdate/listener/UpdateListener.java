package com.obdera.dlupdate.listener;

import com.obdera.dlupdate.UpdateInfo;

/**
 * What the update dialog reports: closed by the user, or the download failed.
 */
public interface UpdateListener {

    void onUpdateCancel(UpdateInfo info);

    void onUpdateError(UpdateInfo info);
}
