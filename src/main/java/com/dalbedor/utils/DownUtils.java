/*
 * Downloads one URL into a local file with several threads. download() reads the content length,
 * sizes the file to match, splits it into equal blocks and starts one DownThread per block, each
 * with its own RandomAccessFile seeked to its block start. Each thread reads the whole resource
 * from the start, skips to its offset and writes at most its block size, counting bytes in a
 * volatile field. isDownLoading and getCompleteRate read the thread array, so they work only after
 * download() has filled it.
 */
package com.dalbedor.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载工具类
 */
public class DownUtils {
	/** 开启几个线程来下载 */
	private int threadCount;
	private String filePath; // 下载下来要保存的路径
	/**
	 * Set by download() from the response length; 0 until then, and -1 when the server sends no
	 * length.
	 */
	public long fileSize;// 总文件大小
	private String url;

	private int connectTimeout;// 请求连接超时时间
	private int readTimeout;// 读取超时时间

	private DownThread[] threads;// 下载线程组

	public DownUtils(String url, String filePath, int threadCount,
			int connectTimeout, int readTimeout) {
		this.url = url;
		this.threadCount = threadCount;
		this.filePath = filePath;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.threads = new DownThread[threadCount];
	}

	public void download() throws Exception {
		URL url = new URL(this.url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setConnectTimeout(connectTimeout);// 请求连接超时时间
		httpURLConnection.setReadTimeout(readTimeout);// 读取超时时间
		httpURLConnection.setRequestMethod("GET");
		httpURLConnection
				.setRequestProperty(
						"Accept",
						"image/gif,image/jpeeg,image/pjpeg,application/x-shockwave-flash,application/xaml+xml,application/vnd.ms-xpsdocument,application/x-ms-xbap,application/x-ms-application,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,*/*");
		httpURLConnection.setRequestProperty("Accept-Language", "zh-CN");
		httpURLConnection.setRequestProperty("Charset", "UTF-8");

		this.fileSize = httpURLConnection.getContentLength();
		httpURLConnection.disconnect();

		// The +1 makes the blocks cover the whole file when the size doesn't divide evenly.
		// Example: 10 bytes over 3 threads gives range 4 and starts 0, 4 and 8, and the last
		// thread stops after 2 bytes at the end of the stream. A threadCount of 0 throws
		// ArithmeticException here.
		long range = fileSize / threadCount + 1;

		// Sizing the file first lets threads write their blocks at any offset and in any order.
		RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "rw");
		randomAccessFile.setLength(fileSize);
		randomAccessFile.close();

		for (int i = 0; i < threadCount; i++) {
			long startPos = i * range;
			// Each thread gets its own handle so one thread's seek position doesn't move
			// another's; the thread closes it.
			RandomAccessFile rad = new RandomAccessFile(filePath, "rw");
			rad.seek(startPos);
			threads[i] = new DownThread(startPos, range, rad, connectTimeout,
					readTimeout);
			threads[i].start();
		}
	}

	public boolean isDownLoading() {
		boolean bl = false;
		for (int i = 0; i < threads.length; i++) {
			if (threads[i].isAlive()) {
				bl = true;
				break;
			}
		}
		return bl;
	}

	/**
	 * Bytes written by all threads divided by fileSize. Example: 6 of 10 bytes written gives 0.6.
	 */
	public double getCompleteRate() {
		long sumSize = 0;
		for (int i = 0; i < threadCount; i++) {
			sumSize += threads[i].length;
		}
		return sumSize * 1.0 / fileSize;
	}

	public class DownThread extends Thread {
		private long startOffset;// 开始位置
		private long blockSize;// 请求大小
		/**
		 * Volatile so getCompleteRate on another thread sees updates; only this thread writes it.
		 */
		public volatile long length;// 已经下载完成的大小
		private RandomAccessFile file;// 保存文件的对象
		private int connectTimeout;// 请求连接超时时间
		private int readTimeout;// 读取超时时间

		public DownThread(long startOffset, long blockSize,
				RandomAccessFile file, int connectTimeout, int readTimeout) {
			this.startOffset = startOffset;
			this.blockSize = blockSize;
			this.file = file;
			this.connectTimeout = connectTimeout;
			this.readTimeout = readTimeout;
		}

		@Override
		public void run() {
			InputStream inputStream = null;
			try {
				URL urlTemp = new URL(url);
				HttpURLConnection httpURLConnection = (HttpURLConnection) urlTemp
						.openConnection();
				httpURLConnection.setConnectTimeout(connectTimeout);// 请求连接超时时间
				httpURLConnection.setReadTimeout(readTimeout);// 读取超时时间
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection
						.setRequestProperty(
								"Accept",
								"image/gif,image/jpeeg,image/pjpeg,application/x-shockwave-flash,application/xaml+xml,application/vnd.ms-xpsdocument,application/x-ms-xbap,application/x-ms-application,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,*/*");
				httpURLConnection.setRequestProperty("Accept-Language",
						"zh-CN");
				httpURLConnection.setRequestProperty("Charset", "UTF-8");

				inputStream = httpURLConnection.getInputStream();
				long skipped = 0;
				// The request asks for the whole resource, so bytes before the offset are
				// discarded. skip may return 0 before the end, so one byte is read instead, and -1
				// there ends the loop early.
				while (skipped < startOffset) {
					long s = inputStream.skip(startOffset - skipped);
					if (s <= 0) {
						if (inputStream.read() == -1) {
							break;
						}
						s = 1;
					}
					skipped += s;
				}
				byte[] buffer = new byte[1024];
				// 读数据的时候要控制住，不能把后面的数据读进来了
				while (length < blockSize) {
					// Capping the read at blockSize - length keeps this thread out of the next
					// block. Example: blockSize 4 with length 3 reads at most 1 byte.
					int temp = inputStream.read(buffer, 0,
							(int) Math.min(buffer.length, blockSize - length));
					// 已到流末尾（最后一段不足 blockSize）
					if (temp == -1) {
						break;
					}
					file.write(buffer, 0, temp);
					length += temp;
				}

				file.close();
				inputStream.close();
			} catch (Exception ex) {
				// Errors are only printed, so a failed thread ends with a shorter length and the
				// rate stays below 1.
				ex.printStackTrace();
			} finally {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
