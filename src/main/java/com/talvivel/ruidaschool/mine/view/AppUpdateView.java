/*
 * Receives one app version entry from the update result.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.mine.model.entity.AppUpDate;

public interface AppUpdateView {
    void showVersion(AppUpDate.Result.Version version);
}
