/*
 * Handles a crash that CrashHandler hands over. When PageExtra.getSaveLogToFile() is true, it
 * appends a CrashReport2 text to one crash file under the download path. It then passes the
 * exception to the handler that was installed before, or kills the process if there was none.
 */
package com.talvivel.ruidaschool.crash;

import android.app.Application;

import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.io.File;
import java.io.IOException;

public class CrashDispatcher {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File crashFile;

    public CrashDispatcher(Application app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
        String downloadPath = DownloadUtil.getDownloadPath(app,"crashFile");
        // The file name is fixed, so every crash from every run is appended to the same file.
        crashFile = new File(downloadPath + File.separator + "com.talviVel.talviVelSchool" + ".txt");
        if (!crashFile.exists()) {
            try {
                // A failed create is only printed, and saveToFile opens the path itself again
                // later.
                crashFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void dispatch(Thread t, Throwable e) {
        if(PageExtra.getSaveLogToFile()){
            CrashReport2.create(e, t).saveToFile(crashFile);
        }
        // Runs even when logging is off, so the earlier handler still gets the crash.
        forwardToDefault(t, e);
    }


    public void forwardToDefault(Thread t, Throwable e) {
        // 如果初始化设置默认 Crash 处理类, 则直接传递给对应的类处理
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            // 获取当前 APP 进程的 Pid, 杀死自己的进程, 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

}
