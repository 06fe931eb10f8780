/*
 * Exposes the inherited PreferenceStore singleton through getPreferenceStore.
 */
package com.obdera.startup.dialog;

import com.obdera.framework.config2.PreferenceStore;

public class PrefsHolder extends PreferenceStore {

    public static PreferenceStore getPreferenceStore() {
        return getInstance();
    }
}
