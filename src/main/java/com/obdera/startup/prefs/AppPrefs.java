/*
 * Typed getters and setters over the shared PreferenceStore. Each is bound to one fixed key and
 * returns a default when the key is unset. addAppRun keeps a comma-joined list of run entries
 * under one key, appending each entry to what was stored before.
 */
package com.obdera.startup.prefs;

import com.obdera.framework.config2.PreferenceStore;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.config.PreferenceKeys;
import com.obdera.startup.dialog.PrefsHolder;

public class AppPrefs
  implements PreferenceKeys
{
  /**
   * Created lazily on the first getInstance call, with no synchronization.
   */
  private static AppPrefs instance;

  public static AppPrefs getInstance()
  {
    if (instance == null)
      instance = new AppPrefs();
    return instance;
  }

  /**
   * Empty input clears the list. Otherwise the entry is appended after a comma, so stored "a,b"
   * plus "c" becomes "a,b,c", and the first entry is stored alone. When the stored text is already
   * longer than 32768 characters, the list is reset to empty and the new entry is not kept.
   */
  public void addAppRun(String appRun)
  {
    if (StringUtil.isEmpty(appRun))
    {
      getPrefs().putString("preference_app_run", "");
      return;
    }
    String saved = getAppRun();
    if (StringUtil.isEmpty(saved))
      getPrefs().putString("preference_app_run", appRun);
    // the stored runs are dropped once they grow past the size limit
    else if (saved.length() > 32768)
      getPrefs().putString("preference_app_run", "");
    else
      getPrefs().putString("preference_app_run", saved + "," + appRun);
  }

  public int getAppVerCode()
  {
    // Returns 0 when no version code has been stored.
    return getPrefs().getInt("preference_app_ver_code", 0);
  }

  public long getAppStartTime()
  {
    // Returns 0 when no start time has been stored.
    return getPrefs().getLong("preference_app_start_time", 0L);
  }

  public String getAppRun()
  {
    return getPrefs().getString("preference_app_run", "");
  }

  public boolean isUpdateLevel()
  {
    // Defaults to true until setUpdateLevel stores a value.
    return getPrefs().getBoolean("preference_updateLevel", true);
  }

  public PreferenceStore getPrefs()
  {
    // Calls the static getInstance inherited from PreferenceStore through PrefsHolder, so every
    // accessor works on the same store.
    return PrefsHolder.getInstance();
  }

  public String getUid()
  {
    return getPrefs().getString("preference_uid", "");
  }

  public void setAppStartTime(long startTime)
  {
    getPrefs().putLong("preference_app_start_time", startTime);
  }

  public void setAppVerCode(int verCode)
  {
    getPrefs().putInt("preference_app_ver_code", verCode);
  }

  public void setUid(String uid)
  {
    getPrefs().putString("preference_uid", uid);
  }

  /** Seconds the app's screens have been shown, summed over runs. */
  public long getUseTime()
  {
    return getPrefs().getLong("preference_use_time", 0L);
  }

  public void setUseTime(long useTime)
  {
    getPrefs().putLong("preference_use_time", useTime);
  }

  public void setUpdateLevel(boolean updateLevel)
  {
    getPrefs().putBoolean("preference_updateLevel", updateLevel);
  }
}
