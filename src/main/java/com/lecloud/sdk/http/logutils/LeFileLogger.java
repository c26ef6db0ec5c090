package com.lecloud.sdk.http.logutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LeFileLogger {
	public static final String TAG = "LeFileLogger";
	/**
	 * the max size of one single log file(1M).
	 */
	private static final long MAX_LOG_FILE_SIZE = 1 * 1024 * 1024;

	/**
	 * the max size of the log root folder(8M)
	 */
	private static final long MAX_LOG_FOLDER_SIZE = 8 * 1024 * 1024;

	/**
	 * the min free space for writing(20M).
	 */
	private static final long MIN_FREE_SPACE = 20 * 1024 * 1024;

	/**
	 * time stamp for check.
	 */
	private static final long CLEAN_INTERVAL_MS = 20 * 60 * 1000;

	/**
	 * log level info tag in log file.
	 */
	private static final String LEVEL_INFO = "green";

	/**
	 * log level error tag in log file.
	 */
	private static final String LEVEL_ERROR = "red";

	/**
	 * log level warn tag in log file.
	 */
	private static final String LEVEL_WARN = "orange";

	/**
	 * log level debug tag in log file.
	 */
	private static final String LEVEL_DEBUG = "blue";

	public static Context applicationContext;

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private Timer timer = null;

	/**
	 * Pads the index to three digits so that name order matches number order, e.g. 7 gives
	 * "007.html" and 42 gives "042.html". Only 0 to 999 fit, since a longer number makes substring
	 * throw.
	 */
	private static String formatFileName(int number) {
		String num = String.valueOf(number);

		String formatString = "000";
		String tmp = formatString.substring(num.length());
		return tmp + num + ".html";
	}

	/**
	 * remove everything includes itself in the dir
	 *
	 * @param dir
	 *            delete directory
	 */
	private static void deleteRecursively(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		// Children go first because File.delete removes a directory only when it is empty.
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					deleteRecursively(file);
				}
			}
			dir.delete();
		} else {
			dir.delete();
		}
	}

	/**
	 * Recursive byte total; a null argument counts as 0.
	 */
	private static long sizeOf(File directory) {
		long size = 0;
		if (directory == null) {
			return size;
		}

		if (directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (File file : files) {
					size += sizeOf(file);
				}
			}
		} else {
			size = directory.length();
		}

		return size;
	}

	private static String getDateDaysAgo(String dateString, int days) {

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
		}

		calendar.setTime(date);
		// The default Calendar is lenient, so a day of month below 1 rolls back into the previous
		// month.
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.get(Calendar.DAY_OF_MONTH) - days);

		date = calendar.getTime();
		return format.format(date);
	}

	private static File getStorageRoot() {
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
				.getExternalStorageDirectory() : Environment
				.getDataDirectory();
	}

	/**
	 * Descending name order puts the highest-numbered, newest file at index 0. The list from
	 * Arrays.asList writes through to its array.
	 */
	private static void sortByNameDesc(List<File> list) {
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				return compareByName((File) object1, (File) object2);
			}

			public int compareByName(File lhs, File rhs) {
				// Intentionally reversed to put most recent first
				return rhs.getName().compareTo(lhs.getName());
			}
		});
	}

	/**
	 * The free space in the position that LeFileLogger is going to write to
	 */
	@SuppressLint("NewApi")
	private static long getAvailableSpace() {
		StatFs statFs = new StatFs(getStorageRoot().getPath());
		long blockSize;
		long availableBlocks;
		// getAvailableBytes exists from API 18. Before that, blocks times block size is computed
		// in long arithmetic because blockSize is declared long.
		if (Build.VERSION.SDK_INT >= 18) {
			return statFs.getAvailableBytes();
		} else {
			availableBlocks = statFs.getAvailableBlocks();
			blockSize = statFs.getBlockSize();
			return blockSize * availableBlocks;
		}
	}

	/**
	 * turn log level to log tag
	 *
	 * @param levelStr
	 *            "green" "red" "orange" "blue"
	 */
	private String levelToTag(String levelStr) {
		if (levelStr.equals(LEVEL_INFO))
			return "[INFO]";
		if (levelStr.equals(LEVEL_ERROR))
			return "[ERROR]";
		if (levelStr.equals(LEVEL_WARN))
			return "[WARN]";
		// Any unrecognised level maps to DEBUG.
		return "[DEBUG]";
	}

	void logDebug(String tag, String msg) {
		writeLog(LEVEL_DEBUG, tag, msg);
	}

	void logError(String tag, String msg) {
		writeLog(LEVEL_ERROR, tag, msg);
	}

	void logInfo(String tag, String msg) {
		writeLog(LEVEL_INFO, tag, msg);
	}

	void logWarn(String tag, String msg) {
		writeLog(LEVEL_WARN, tag, msg);
	}

	void logNotice(String tag, String msg) {
		writeLog(LEVEL_INFO, tag, msg);
	}

	private void writeLog(String level, String tag, String msg) {
		File root = getLogRoot();
		if (root == null || !root.exists())
			return;
		// write log in a worker
		executor.execute(createWriteTask(level, tag, msg));
	}

	/**
	 * create write task
	 *
	 * @param level
	 * @param tag
	 * @param msg
	 */
	private Runnable createWriteTask(final String level, final String tag,
			final String msg) {
		return new Runnable() {

			@Override
			public void run() {
				boolean firstCreate = false;
				File file = null;
				try {
					File root = getLogRoot();
					if (root == null || !root.exists())
						return;

					if (timer == null && !ensureFreeSpace())
						return;
					// confirm there is a log file
					file = getAvailableFile();
					if (file == null)
						return;
					// if file does not exist, create the file and write header
					if (!file.exists()) {
						try {
							file.createNewFile();
							firstCreate = true;
						} catch (IOException e) {
						}
					}

				} catch (NullPointerException e1) {
					return;
				} catch (Exception e1) {
					return;
				}

				// add log to end of file
				if (file.exists()) {
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(file, true);
						// The HTML header goes only into a file that this task has just created.
						if (firstCreate) {
							String oriHead = "<header>";
							oriHead += "<meta http-equiv=" + "\""
									+ "Content-Type" + "\"" + " content=" + "\""
									+ "text/html; charset=UTF-8" + "\">";
							oriHead += "</header>";
							out.write(oriHead.getBytes());
						}
						// format message to html format for log view
						Date date = new Date();
						SimpleDateFormat _dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss:SSS");
						String dateStr = _dateFormat.format(date);
						// transmission the message to html format
						String finalMsg = "[" + tag + "]"
								+ msg.replaceAll(">", "&gt;");
						finalMsg = finalMsg.replaceAll("<", "&lt;");
						finalMsg = finalMsg.replaceAll("&lt;br&gt;", "<br>");
						finalMsg = finalMsg.replaceAll(" ", "&nbsp;");
						String msg_log = "<p><font color =\"" + level + "\">"
								+ dateStr + " " + finalMsg + "</p>";
						out.write(msg_log.getBytes());
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					} catch (Exception e) {
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		};
	}

	/**
	 * get current available log file
	 */
	public static File getAvailableFile() {

		File root = getLogRoot();
		if (root == null || !root.exists())
			return null;

		Date now = new Date();
		@SuppressLint("SimpleDateFormat") String today = new SimpleDateFormat("yyyyMMdd").format(now);

		// Stale day folders are pruned before today's folder is chosen.
		removeOldFolders();

		File folder = getLogFolder();
		File[] fs = folder.listFiles();
		int currIdx = 0;
		if (fs != null && fs.length > 0) {
			List<File> fileList = Arrays.asList(fs);

			if (fileList.size() > 1) {
				sortByNameDesc(fileList);
				fs = (File[]) fileList.toArray();
			}
			String nameTmp = fs[0].getName();
			String idx = nameTmp.substring(0, nameTmp.indexOf("."));
			currIdx = 0;
			try {
				currIdx = Integer.parseInt(idx);
			} catch (Exception e) {
			}
			// Rolls over once the newest file reaches 1M, e.g. a full 002.html leads to 003.html.
			// An empty folder yields 000.html, and a name without a number falls back to index 0.
			if (fs[0].length() >= MAX_LOG_FILE_SIZE) {
				currIdx += 1;
			}
		}

		String targetFileName = formatFileName(currIdx);

		return new File(folder, targetFileName);
	}

	/**
	 * get next file to upload
	 */
	public static File getPostFile() {
		File root = getLogRoot();
		if (root == null || !root.exists())
			return null;

		Date now = new Date();
		@SuppressLint("SimpleDateFormat") String today = new SimpleDateFormat("yyyyMMdd").format(now);
		File folder = getLogFolder();
		File[] fs = folder.listFiles();
		int currIdx = 0;
		if (fs != null && fs.length > 0) {
			List<File> fileList = Arrays.asList(fs);
			if (fileList.size() > 1) {
				sortByNameDesc(fileList);
				fs = (File[]) fileList.toArray();
			}
			// The last entry after the descending sort is the lowest index, the oldest file still
			// in today's folder.
			String nameTmp = fs[fs.length - 1].getName();
			String idx = nameTmp.substring(0, nameTmp.indexOf("."));
			currIdx = 0;
			try {
				currIdx = Integer.parseInt(idx);
			} catch (Exception e) {
			}
		}
		String targetFileName = formatFileName(currIdx);

		return new File(folder, targetFileName);
	}

	/**
	 * create or check if today's log folder exists
	 */
	public static File getLogFolder() {
		Date now = new Date();
		// Folders are named yyyyMMdd, one per day, under the log root.
		String today = new SimpleDateFormat("yyyyMMdd").format(now);
		File root = getLogRoot();
		File folder = new File(root, today);
		if (!folder.exists()) {
			boolean createSuccess = folder.mkdirs();
		}
		return folder;
	}

	/**
	 * delete a directory by days ago
	 *
	 * @param date
	 *            current date
	 * @param daysAgo
	 *            the day to delete
	 */
	private void deleteOldFolder(String date, int daysAgo) {
		String dateToDelete = getDateDaysAgo(date, daysAgo);
		File root = getLogRoot();
		File dir = new File(root, dateToDelete);
		if (dir != null && dir.exists()) {
			deleteRecursively(dir);
		}
	}

	/**
	 * remove folders other than today's and yesterday's, and loose files
	 */
	public static void removeOldFolders() {
		File root = getLogRoot();
		if (root == null || !root.exists())
			return;
		Date now = new Date();
		@SuppressLint("SimpleDateFormat") String today = new SimpleDateFormat("yyyyMMdd").format(now);
		String yestoday = getDateDaysAgo(today, 1);
		File[] listFiles = root.listFiles();
		if (listFiles == null)
			return;
		for (File file : listFiles) {
			if (file.isDirectory()
					&& (!file.getName().contains(today) && !file.getName()
							.contains(yestoday))) {
				deleteRecursively(file);
			} else {
				file.delete();
			}
		}
	}

	/**
	 * to check if free space is enough to write
	 *
	 * @return true if the free space <20M
	 */
	private boolean isFreeSpaceLow() {
		return getAvailableSpace() < MIN_FREE_SPACE;
	}

	/**
	 * to check if the log size exceeded
	 *
	 * @return true if the folder size >8M
	 */
	private boolean isLogSizeExceeded() {
		return sizeOf(getLogRoot()) > MAX_LOG_FOLDER_SIZE;
	}

	/**
	 * ensure there is enough free space to write log
	 *
	 * @return boolean to show if the space is enough
	 */
	boolean ensureFreeSpace() {
		File root = getLogRoot();
		if (root == null || !root.exists()) {
			return false;
		}

		// Below 20M free, the whole log root is deleted and the space is checked again. Otherwise
		// only the 8M folder limit is enforced.
		if (isFreeSpaceLow()) {
			Log.w(TAG, "there is no availabe free space and try to free space");
			freeLogFolder();
			if (isFreeSpaceLow()) {
				return false;
			}
		} else {
			freeUpLogSpace();
		}

		return true;
	}

	/**
	 * remove all log folders
	 */
	public void freeLogFolder() {
		deleteRecursively(getLogRoot());
	}

	/**
	 * clear all folders exclude today's log folder
	 */
	private void clearOtherDayFolders() {
		Date now = new Date();
		@SuppressLint("SimpleDateFormat") String today = new SimpleDateFormat("yyyyMMdd").format(now);
		File[] listFiles = getLogRoot().listFiles();
		for (File file : listFiles) {
			if (file.isDirectory() && !file.getName().contains(today)) {
				deleteRecursively(file);
			} else {
				file.delete();
			}
		}
	}

	/**
	 * delete the log files beyond the 5 latest.
	 */
	private void trimLogFiles() {
		File[] files = getLogFolder().listFiles();
		if (files != null) {
			List<File> fileList = Arrays.asList(files);
			sortByNameDesc(fileList);
			if (fileList.size() > 5) {
				int size = fileList.size();
				// Keeps the five highest-numbered files and deletes the lower, older ones.
				for (int i = 5; i < size; i++) {
					Log.w(TAG, "try to delete file : "
							+ fileList.get(i).getAbsoluteFile());
					fileList.get(i).delete();
				}
			}
		}
	}

	/**
	 * get log files root
	 *
	 * @return root or null
	 */
	public static File getLogRoot() {
		File root = null;
		// The root is <storage>/Android/data/<package>/lelog/, on external storage when it is
		// mounted and on the data directory otherwise. Each call creates it if absent, which also
		// restores it after freeLogFolder.
		String storageFile = "/Android/data/";
		if (applicationContext != null) {
			String packageName = applicationContext.getPackageName();
			storageFile = storageFile + packageName;
		}
		storageFile = storageFile + File.separator + "lelog" + File.separator;
		try {
			root = new File(getStorageRoot(), storageFile);
			// Locking on the class keeps concurrent callers from racing on mkdirs.
			synchronized (LeFileLogger.class) {
				if (!root.exists()) {
					root.mkdirs();
				}
			}
		} catch (Exception e) {
			// Callers treat null as "logging disabled".
			root = null;
		}
		return root;
	}

	void freeUpLogSpace() {
		if (isLogSizeExceeded()) {
			Log.w(TAG, "the log size is > 8M, try to free log files");
			// Other days go first, and today's files are trimmed only if the size is still over
			// 8M.
			clearOtherDayFolders();
			Log.w(TAG, "old folders are deleted");
			// if the size still can't be ensure
			// delete files to make sure there are only 5 files left
			if (isLogSizeExceeded()) {
				Log.w(TAG, "try to delete old log files");
				trimLogFiles();
			}

		}

	}

}
