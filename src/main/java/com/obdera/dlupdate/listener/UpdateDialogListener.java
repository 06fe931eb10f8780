package com.obdera.dlupdate.listener;

import com.obdera.dlupdate.UpdateInfo;

/**
 * The outcome of the update dialog for the one who asked for the check: the update was not taken,
 * or its download failed.
 */
public interface UpdateDialogListener {

    void onIgnore(UpdateInfo info);

    void onDownloadFail(UpdateInfo info);
}
