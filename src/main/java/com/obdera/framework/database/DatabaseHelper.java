/*
 * Lazily created singleton that locates, prepares and opens the app's SQLite file in the app's
 * private files directory. getDatabase reuses the handle while it is open and writable. Otherwise
 * it moves a copy found under the configured external-storage path into private storage, deleting
 * the external copy on success, and then reopens. When no private file exists yet, opening copies
 * the file named dbName from the app assets and opens it read-write. setContext has to be called
 * before getDatabase, open or backupDatabase, since each reads the files directory from the
 * context.
 */
package com.obdera.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.deviceinfo.StorageUtils;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DatabaseHelper {

  private static DatabaseHelper instance;
  protected SQLiteDatabase database = null;
  protected Context context;
  protected String dbPath;
  protected String dbName = "chinaacc.db";
  protected String dbDir;
  private static String TAG = "DBHelper";

  /**
   * Properties.getProperty returns null for an absent key, so a configuration without dbname
   * replaces the default name with null.
   */
  private DatabaseHelper() {
    Properties prop = AppConfig.getInstance().getProperties();
    if (prop != null) {
      dbPath = prop.getProperty("dbpath");
      dbName = prop.getProperty("dbname");
    }
  }

  public static DatabaseHelper getInstance() {
    if (instance == null) {
      instance = new DatabaseHelper();
    }
    return instance;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  // 返回SQLiteDatabase实例
  public SQLiteDatabase getDatabase() {
    // Any handle that is missing, closed or read-only takes the slow path below.
    if (database != null && database.isOpen() && !database.isReadOnly()) {
      return database;
    } else {
      try {
        if (StorageUtils.isExternalStorageAvailable()) {// 如果有存储卡，则判断存储卡中是否有db
          // For example, with dbPath "app/data" and dbName "x.db", the candidate file is <external
          // root>/app/data/x.db. makeDirs creates that directory even when no file is there.
          dbDir = Environment.getExternalStorageDirectory() + File.separator + dbPath;
          FileUtil.makeDirs(dbDir);
          String dbSDFile = dbDir + File.separator + dbName;
          File dbSDPath = new File(dbSDFile);
          if (dbSDPath.exists()) {
            // 在存储卡中找到了db,咱们拷贝到私有目录中
            String dbPrivateDir = context.getFilesDir().getAbsolutePath();
            String dbPrivateFile = dbPrivateDir + File.separator + dbName;
            // 将db从存储卡拷贝到私有目录
            boolean bool = copyFile(dbSDFile, dbPrivateFile);
            if (bool) {
              Logger.debug(TAG, "拷贝db从存储卡到私有目录成功");
              // The external copy is deleted only after a successful copy, so after a failed copy
              // it stays in place for the next attempt.
              FileUtil.deleteFile(dbSDFile);
            } else {
              Logger.debug(TAG, "拷贝db从存储卡到私有目录失败");
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
      	// open resets dbDir to the private directory, so the file just migrated is the one opened.
      	closeDatabase();
				open();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (database == null || !database.isOpen()) {
        Logger.debug(TAG, "数据库实例为空或未打开");
      }
      return database;
    }
  }

  public void open() {

    // dbDir is reset here because getDatabase points it at external storage and backupDatabase
    // clears it. prepareDatabase and openReadWrite both build the file path from it.
    dbDir = context.getFilesDir().getAbsolutePath();

    closeDatabase();

    // The handle is opened only when the file exists or was just copied; if the copy fails,
    // database is left unopened.
    if (prepareDatabase()) {
      openReadWrite();
    }
    if (database != null && database.isOpen()) {
      Logger.info(TAG, "已打开data数据库实例");
    }
  }


  // 备份db
  public void backupDatabase() {
    // Overwrites copy.db in the external dbPath directory and ignores the copy result. Clearing
    // dbDir and closing the handle makes the next getDatabase reopen through open.
    String dbPrivateFile = context.getFilesDir().getAbsolutePath() + File.separator + dbName;
    String dbSDFile = Environment.getExternalStorageDirectory() + File.separator + dbPath
        + File.separator + "copy.db";
    copyFile(dbPrivateFile, dbSDFile);
    dbDir = "";
    closeDatabase();
  }

  /**
   * 关闭数据库
   */
  private void closeDatabase() {
    try {
      // database is set to null only when it was open. A closed, non-null handle is left as is,
      // and getDatabase still treats it as needing a reopen.
      if (database != null && database.isOpen()) {
        Logger.debug(TAG, "close db");
        database.close();
        database = null;
        Logger.info(TAG, "已关闭数据库!");
      }
    } catch (Exception e) {
      e.printStackTrace();
      Logger.debug(TAG, e.toString());
    }
  }

  /**
   * 准备数据库
   */
  private boolean prepareDatabase() {
    // An empty dbDir returns false, so open never reaches openReadWrite without a directory.
    if (StringUtil.isNotEmpty(dbDir)) {
      File f = new File(dbDir + File.separator + dbName);
      if (f.exists()) {
        return true;
      } else {
        return copyFromAssets();
      }
    } else {
      return false;
    }
  }

  /**
   * 以可读写的模式打开数据库
   */
  private boolean openReadWrite() {
    if (StringUtil.isEmpty(dbDir)) {
      return false;
    }
    String file = dbDir + File.separator + dbName;
    // The existing writable handle is reused as is; a read-only one is closed and replaced.
    if (database != null && database.isOpen() && !database.isReadOnly()) {
      return true;
    }
    if (database != null) {
      closeDatabase();
    }

    Logger.debug(TAG, "open db");
    // SQLiteDatabase.openDatabase throws SQLiteException if the file cannot be opened. When open
    // is reached through getDatabase, that exception is caught there.
    database = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READWRITE);

    Logger.info(TAG, "从私有目录以读写模式打开数据库实例" + file);

    return true;
  }

  /**
   * 从assets拷贝数据库
   */
  private boolean copyFromAssets() {
    Logger.error(TAG, "开始从assets拷贝数据库!");
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      if (StringUtil.isNotEmpty(dbDir)) {
        String dbFilePath = dbDir + File.separator + dbName;
        String dbFilePathPrivate = context.getFilesDir().getAbsolutePath() + File.separator + dbName;
        // When dbDir is the private directory, as open sets it, the two paths are equal and the
        // bytes come from the asset named dbName. A different dbDir copies the existing private
        // file instead.
        if (!dbFilePathPrivate.equals(dbFilePath) && new File(dbFilePathPrivate).exists()) {
          is = new FileInputStream(dbFilePathPrivate);
        } else {
          is = this.context.getResources().getAssets().open(dbName);
        }
        fos = new FileOutputStream(dbFilePath);
        // Copies in 7168-byte chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[7168];
        int count = 0;
        while ((count = is.read(buffer)) > 0) {
          fos.write(buffer, 0, count);
        }
        fos.close();
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Logger.error(TAG, "从assets拷贝数据库失败!");
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }

    return false;
  }


  /**
   * Copies only when frompath is non-empty, differs from topath and exists; in any other case, or
   * on an exception, it returns false. FileOutputStream creates or overwrites the destination.
   */
  private boolean copyFile(String frompath, String topath) {
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      if (StringUtil.isNotEmpty(frompath) && !topath.equals(frompath)
          && new File(frompath).exists()) {
        is = new FileInputStream(frompath);
        fos = new FileOutputStream(topath);
        byte[] buffer = new byte[7168];
        int len = 0;
        while ((len = is.read(buffer)) > 0) {
          fos.write(buffer, 0, len);
        }
        fos.close();
        is.close();
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Logger.error(TAG, "备份数据库失败!");
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }
    return false;
  }
}
