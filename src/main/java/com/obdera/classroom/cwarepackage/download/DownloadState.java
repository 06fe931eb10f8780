/*
 * Holds download settings and the task list in static fields, so every caller shares one copy
 * without creating an instance. The task list is created lazily by getDownloadList, which
 * addDownload, collectDownloadIndexes, removeDownloadByIndex and clearDownloads all call;
 * removeDownload reads the field directly instead, so it does nothing before the list exists.
 * Because the list is a CopyOnWriteArrayList, the loops in collectDownloadIndexes and
 * removeDownloadByIndex walk a snapshot, and removing a task inside the loop does not throw.
 * getThreadCount repairs an out-of-range thread count when it is read.
 */
package com.obdera.classroom.cwarepackage.download;

import com.obdera.download.core.DownloadIndex2;
import com.obdera.download.core.DownloadTask;
import com.obdera.download.core.DownloadTaskListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadState {

   private static DownloadController callback;

   private static Class<?> targetClass;

   /**
    * 下载线程数
    */
   private static int threadCount;
   /**
    * 下载状态监听器
    */
   private static DownloadTaskListener statusListener;
   /**
    * 当前正在下载的任务
    */
   private static DownloadTask currentTask;
   /**
    * 是否正在下载
    */
   private static boolean running;

   private static String directory = "";

   private static String fileName = "";

   /**
    * Stays null until getDownloadList first runs. Each add or remove copies the backing array,
    * while an iterator keeps the array it started with.
    */
   private static CopyOnWriteArrayList<DownloadTask> downloadList;

   public static DownloadController getCallback() {
      return callback;
   }

   public static void setCallback(DownloadController callback) {
      DownloadState.callback = callback;
   }

   public static Class<?> getTargetClass() {
      return targetClass;
   }

   public static void setTargetClass(Class<?> targetClass) {
      DownloadState.targetClass = targetClass;
   }

   /**
    * 获取下载线程数，超出 1~8 时重置为 4
    */
   public static int getThreadCount() {
      // The repaired value is written back. An unset count (0) or a value such as 12 becomes 4,
      // and reads keep returning 4 until setThreadCount is called again.
      if (threadCount < 1 || threadCount > 8) {
         threadCount = 4;
      }
      return threadCount;
   }

   public static void setThreadCount(int threadCount) {
      DownloadState.threadCount = threadCount;
   }

   public static DownloadTaskListener getStatusListener() {
      return statusListener;
   }

   public static void setStatusListener(DownloadTaskListener listener) {
      DownloadState.statusListener = listener;
   }

   public static DownloadTask getCurrentTask() {
      return currentTask;
   }

   public static void setCurrentTask(DownloadTask task) {
      DownloadState.currentTask = task;
   }

   public static boolean isRunning() {
      return running;
   }

   public static void setRunning(boolean running) {
      DownloadState.running = running;
   }


   public static String getDirectory() {
      return directory;
   }

   public static void setDirectory(String directory) {
      DownloadState.directory = directory;
   }

   public static String getFileName() {
      return fileName;
   }

   public static void setFileName(String fileName) {
      DownloadState.fileName = fileName;
   }

   /**
    * 获取所有下载任务
    */
   public static List<DownloadTask> getDownloadList() {
      if (downloadList == null) {
         downloadList = new CopyOnWriteArrayList<DownloadTask>();
      }
      return downloadList;
   }

   /**
    * 添加一个下载任务
    */
   public static void addDownload(DownloadTask task) {
      getDownloadList();
      // getDownloadList on the line above has just set the field, so this check always passes;
      // that call is what makes sure the list exists.
      if (downloadList != null) {
         downloadList.add(task);
      }
   }

   /**
    * 删除指定的下载任务
    */
   public static void removeDownload(DownloadTask task) {
      if (downloadList != null) {
         downloadList.remove(task);
      }
   }

   /**
    * 搜集下载任务序列
    */
   public static void collectDownloadIndexes(List<DownloadIndex2> list) {
      if (getDownloadList() == null) {
         return;
      }
      Iterator<DownloadTask> iterator = getDownloadList().iterator();
      while (iterator.hasNext()) {
         DownloadTask task = iterator.next();
         // Indexes are appended to the caller's list in task order and existing entries are kept,
         // so passing the same list twice duplicates them.
         list.add(task.getDownloadIndex());
      }
   }

   /**
    * 删除指定下载任务
    */
   public static void removeDownloadByIndex(DownloadIndex2 index) {
      List<DownloadTask> list = DownloadState.getDownloadList();
      if (list != null) {
         Iterator<DownloadTask> itor = list.iterator();
         while (itor.hasNext()) {
            DownloadTask task = itor.next();
            // Because of the break, only the first task whose index equals the argument is
            // removed; later tasks with an equal index stay in the list.
            if (task.getDownloadIndex().equals(index)) {
               try {
                  // Removing during the loop works because this iterator reads the snapshot taken
                  // when it was created, not the live array.
                  DownloadState.getDownloadList().remove(task);// 删除下载任务
               } catch (Exception e) {
                  e.printStackTrace();
               }
               break;
            }
         }
      }
   }

   /**
    * Goes through getDownloadList, so it also works before any task was added: it creates an empty
    * list and clears it.
    */
   public static void clearDownloads() {
      getDownloadList().clear();
   }

}
