/*
 * Keeps one process-wide SQLiteDatabase, opened read-write from the app's private files directory.
 * When the handle is missing, closed or read-only, getDatabase first moves any database file left
 * in an external storage folder into the private directory, provided external storage is
 * available. It then creates the private file from the asset of the same name if the file is still
 * absent, and opens it. setContext must be called before getDatabase, initDatabase or
 * backupToExternal, since each reaches the private files directory through the context. The
 * dirPath field is shared state that these three methods overwrite in turn.
 */
package com.obdera.dlconfig.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.obdera.dlconfig.imagecache.BaseConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.deviceinfo.StorageUtils;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DbHelper {

    private static String TAG = "DBHelper";


    protected Context context;
    protected String dbPath;
    protected String dirPath;
    /**
     * Replaced in the constructor whenever BaseConfig supplies properties.
     */
    protected String dbName = "alpha.db";
    protected SQLiteDatabase database = null;

    /**
     * This singleton object
     */
    private static DbHelper instance;

    /**
     * This method can get this object's instance.
     *
     * @return This object's instance .
     */
    public static DbHelper getInstance() {
        // Built on the first call and reused after that.
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    private DbHelper() {
        Properties prop = BaseConfig.getInstance().getProperties();
        // Properties.getProperty returns null for a missing key, so properties without dbpath or
        // dbname leave that field null.
        if (prop != null) {
            dbPath = prop.getProperty("dbpath");
            dbName = prop.getProperty("dbname");
        }
    }

    /**
     * 设置应用程序范围
     */
    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * 检查已打开的数据库实例是否为空，不为空则返回读写数据库实例,为空则重新创建已打开的数据库实例 增加异常判断，避免抛出异常。
     *
     * @return 数据库实例对象。
     */
    public SQLiteDatabase getDatabase() {
        // 如果数据库实例为空、未打开或只读，则初始化。
        if (database == null || !database.isOpen() || database.isReadOnly()) {
            try {
                if(StorageUtils.isExternalStorageAvailable()) { //保存到内存卡上备份
                    // Example: with dbpath app/db and dbname alpha.db, this looks for
                    // app/db/alpha.db on external storage. If the file is there, it is copied to
                    // alpha.db in the private files directory, and the external file is deleted
                    // only when the copy succeeded.
                    dirPath = Environment.getExternalStorageDirectory() + File.separator + dbPath;
                    // 判断存储卡上文件夹是否存在
                    FileUtil.makeDirs(dirPath);
                    // 判断db文件是否存在
                    File file = new File(dirPath + File.separator + dbName);
                    if (file.exists()) {
                        String privateDbPath = context.getFilesDir().getAbsolutePath() + File.separator + dbName;
                        String externalDbPath = dirPath + File.separator + dbName;
                        boolean flag = copyFile(externalDbPath, privateDbPath);
                        if (flag) {
                            Log.e(TAG, "拷贝db从存储卡到私有目录成功");
                            FileUtil.deleteFile(externalDbPath);
                        } else {
                            Log.e(TAG, "拷贝db从存储卡到私有目录失败");
                        }
                    }
                }
            } catch (Exception e) {
                // Migration errors are swallowed so that opening still goes ahead with whatever
                // private file exists.
                e.printStackTrace();
            }
            try {
                // initDatabase resets dirPath to the private directory, replacing the external
                // path set above. Any exception here, such as a missing context or a file SQLite
                // cannot open, is only printed and leaves database null.
                closeDatabase();
                initDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (database == null || !database.isOpen()) {
            Log.e(TAG, "数据库实例为空或未打开");
        }
        return database;

    }

    /**
     * 	初始化数据库
     */
    public void initDatabase() {
        // Must be set before ensureDatabaseFile and openDatabase, since both build their path from
        // it.
        dirPath = context.getFilesDir().getAbsolutePath();
        closeDatabase();
        // Opens only when the file already exists or was just copied in; the open state is then
        // judged from database itself, not from openDatabase's return value.
        if (ensureDatabaseFile()) {
            openDatabase();
        }
        if (database != null && database.isOpen()) {
            Log.i(TAG, "已打开data数据库实例");
        }
    }

    public  void backupToExternal(){
        try {
            String src = context.getFilesDir().getAbsolutePath() + File.separator + dbName;
            String backupDir = Environment.getExternalStorageDirectory() + File.separator + dbPath;
            // The backup is named copy.db rather than dbName, so the migration in getDatabase,
            // which looks for dbName, does not pick it up. copyFile creates no directories, so the
            // folder must already exist, as getDatabase makes it; the copy result is ignored.
            String dest = backupDir + File.separator + "copy.db";
            copyFile(src, dest);
            // This leaves no usable handle; the next getDatabase sees null and reopens through
            // initDatabase, which sets dirPath again.
            dirPath = "";
            closeDatabase(); // 关闭数据库
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 关闭数据库
     */
    private void closeDatabase() {
        try {
            // Only an open handle is closed and cleared; a closed but non-null handle stays, and
            // getDatabase still treats it as needing a reopen.
            if (database != null && database.isOpen()) {
                Log.e(TAG, "close db");
                database.close();
                database = null;
                Log.i(TAG, "已关闭数据库!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 检查是否已拷贝文件到私有文件空间，未拷贝则拷贝
     *
     * @return 拷贝成功则返回true,拷贝失败则返回false,未拷贝到私有文件空间则返回false
     */
    private boolean ensureDatabaseFile() {
        // Returns false on an empty dirPath, true when the file is already there, and otherwise
        // the result of copyFromAssets.
        if (!StringUtil.isNotEmpty(dirPath)) {
            return false;
        }
        String path = dirPath + File.separator + dbName;
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        // 拷贝文件到私有目录
        return copyFromAssets();
    }

    /**
     * 以读写模式打开数据库实例
     */
    private boolean openDatabase() {
        if (StringUtil.isEmpty(dirPath)) {
            return false;
        }
        String path = dirPath + File.separator + dbName;
        // An open, writable handle is kept, so repeated calls do not reopen the file.
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return true;
        }
        if (database != null) { // 重复打开则关闭现有实例
            closeDatabase();
        }
        Log.e(TAG, "open db");
        // OPEN_READWRITE does not create a missing file; in that case SQLiteDatabase.openDatabase
        // throws a SQLiteException, which reaches the caller.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        Log.i(TAG, "从私有目录以读写模式打开数据库实例" + path);
        return true;
    }

    /**
     * 从资产文件中拷贝到私有目录
     */
    private boolean copyFromAssets() {
        Log.w(TAG, "开始从assets拷贝数据库!");
        boolean result = false;
        InputStream is = null;
        FileOutputStream fos = null;
        // This local dbPath shadows the field of the same name; here it is the copy target inside
        // dirPath, not the external folder from the properties.
        String dbPath;
        String assetDbFile;
        try {

            if (StringUtil.isNotEmpty(dirPath)) {
                dbPath = dirPath + File.separator + dbName;

                assetDbFile = context.getFilesDir().getAbsolutePath() + File.separator + dbName;
                File file = new File(assetDbFile);
                // The asset named dbName is the source when the target is the private file itself
                // or the private file is missing; otherwise an existing private file is copied
                // into dirPath. When called from initDatabase, dirPath is the private directory,
                // so the asset branch is taken.
                if (assetDbFile.equals(dbPath) || !file.exists()) {
                    is = context.getResources().getAssets().open(dbName);
                } else {
                    is = new FileInputStream(assetDbFile);
                }
                fos = new FileOutputStream(dbPath);
                // Copies in 7 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[7 * 1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                // result becomes true only after the full copy and close; any exception leaves it
                // false.
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    private boolean copyFile(String src, String dst) {
        InputStream is = null;
        FileOutputStream fos = null;
        boolean flag= false;

        try {
            // Nothing is copied, and false is returned, when src is empty, src equals dst, or the
            // source file does not exist. A null dst throws inside the try and also gives false.
            // An existing dst is overwritten.
            if (StringUtil.isNotEmpty(src) && !dst.equals(src) && new File(src).exists()) {
                is = new FileInputStream(src);
                fos = new FileOutputStream(dst);
                byte[] buffer = new byte[7 * 1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {

                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
        return flag;

    }

}
