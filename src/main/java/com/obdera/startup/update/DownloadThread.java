/*
 * Downloads one fixed-size block of a file over HTTP with a byte Range request and writes it at
 * the matching offset in a target file shared by all threads. Thread ids start at 1: block n
 * covers bytes blockSize*(n-1) through blockSize*n-1, capped at the file size from the
 * ApkDownloader callback. While reading, the thread checks the callback's stop flag and reports
 * each chunk size and its running block length back to it. Owners poll isFinished, isFailed and
 * getDownloadedLength.
 */
package com.obdera.startup.update;

import com.android.volley.toolbox.Volley;
import com.obdera.dlconfig.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载线程类
 */

public class DownloadThread extends Thread
{
	private ApkDownloader callback;

	/**
	 * startPos counts the bytes of this block already saved, not an absolute file offset, and it
	 * grows as data is written.
	 */
	private int blockSize, startPos;

	private int threadId = -1;

	private File targetFile;

	private URL url;

	private boolean finished = false;

	private static final String TAG = "DownloadThread";

	private boolean failed = false;

	/**
	 * 下载线程类
	 *
	 * @param dd
	 *            下载线程callback
	 * @param url
	 *            网络地址
	 * @param downloadDir
	 *            文件存储目录
	 * @param downFileName
	 *            文件名
	 * @param blockSize
	 *            分块大小
	 * @param downloadedLength
	 *            已下载的长度
	 * @param threadid
	 *            线程id
	 */
	public DownloadThread(ApkDownloader dd, URL url, String downloadDir,
                          String downFileName, int blockSize, int downloadedLength, int threadid)
	{
		this.url = url;
		this.blockSize = blockSize;
		this.callback = dd;
		this.threadId = threadid;
		this.startPos = downloadedLength;
		targetFile = new File(downloadDir, downFileName);
	}

	@Override
	public void run()
	{

		// If the saved length already reaches blockSize, the block is skipped and both finished
		// and failed stay false.
		if (startPos < blockSize)
		{ // 未下载完成
			HttpURLConnection http = null;
			// 开始下载位置
			int baseStart = blockSize * (threadId - 1);
			// Example: blockSize 1000, threadId 3 and 250 bytes saved give baseStart 2000,
			// startIndex 2250 and endIndex 2999.
			int startIndex = baseStart + startPos;
			int endIndex = blockSize * threadId - 1;
			// This cap applies to the last block: with a file size of 2600, thread 3's range ends
			// at 2600.
			if (endIndex > callback.getFileSize())
			{
				endIndex = callback.getFileSize();
			}
			try
			{
				http = (HttpURLConnection) url.openConnection();
				http.setConnectTimeout(10000);
				http.setReadTimeout(10000);
				http.setRequestMethod("GET");
				http.setRequestProperty("Accept", "*/*");
				http.setRequestProperty("Accept-Language", "zh-CN");
				http.setRequestProperty("Referer", url.toString());
				http.setRequestProperty("Charset", "UTF-8");
				// Range bounds are inclusive, so bytes=2250-2999 requests 750 bytes.
				http.setRequestProperty("Range", "bytes=" + startIndex + "-"
						+ endIndex);
				http.setRequestProperty("User-Agent", System.getProperty("http.agent", ""));
				http.setRequestProperty("Connection", "Keep-Alive");
				Logger.info(TAG, "线程id" + threadId + "开始位置" + startIndex + "，结束位置"
						+ endIndex);
				http.connect();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
				failed = true;
				// A connection failure ends the thread with failed set and nothing written.
				return;
			}
			try
			{
				int responseCode = http.getResponseCode();
				Logger.info(TAG, "线程id" + threadId + "，响应码=" + responseCode);
				// 请求全部数据返回码为200，请求部分数据(断点续传)返回码为206
				if (responseCode == 206)
				{
					InputStream inStream = http.getInputStream();
					byte[] buffer = new byte[102400];
					int offset = 0;
					// Each thread opens its own handle and seeks to its own offset, so threads
					// write separate regions of the same file; rwd mode writes content to storage
					// synchronously.
					RandomAccessFile threadFile = new RandomAccessFile(
							targetFile, "rwd");
					threadFile.seek(startIndex);
					while ((offset = inStream.read(buffer, 0, 102400)) != -1)
					{
						// Checked before each write, so a stop leaves the current chunk unwritten;
						// after the break, finished is still set to true.
						if (callback.isStopped())
						{
							break;
						}
						threadFile.write(buffer, 0, offset);
						startPos = startPos + offset;
						// 通知目前已经下载完成的数据长度
						callback.updateThreadLength(threadId, startPos);
						// updateThreadLength gets this block's running total and
						// appendDownloadSize gets just the chunk, so the callback can track both
						// per-thread and overall progress.
						callback.appendDownloadSize(offset);
					}
					threadFile.close();
					inStream.close();
					finished = true;
				}
				else
				{
					// Any other status, including a full 200 reply, marks the thread failed
					// without writing anything.
					Logger.warn(TAG, "线程id" + threadId + "，异常状态码" + responseCode);
					failed = true;
				}

			}
			catch (OutOfMemoryError e)
			{
				// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to set
				// the failed flag.
				e.printStackTrace();
				failed = true;
				Logger.error(TAG, "线程id" + threadId + "，异常" + e.toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				failed = true;
				Logger.error(TAG, "线程id" + threadId + "，异常" + e.toString());
			}
		}
	}

	public boolean isFinished()
	{
		return finished;
	}

	public boolean isFailed()
	{
		return failed;
	}

	/**
	 * Includes bytes from earlier runs that were passed in as downloadedLength, not only those
	 * read by this thread.
	 */
	public long getDownloadedLength()
	{
		return startPos;
	}

}
