/*
 * Keeps a url-keyed registry of download tasks mirrored in a SQLite table, runs each active
 * download as a Loader on its own thread, and brings that thread's events back to the main thread.
 * launch records and saves the task, registers the Loader and posts START before starting the
 * thread. The Loader posts PROGRESS for the first chunk and then at least 500 ms apart, and ends
 * with one PAUSE, FAIL or FINISH unless it was dropped. deliver applies each event to the task and
 * the database, then calls the listeners. Only the main thread touches the three maps; the paused
 * and dropped flags carry signals to the download thread.
 */
package com.android.ruitong.boutiqueapplication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalbedor.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载任务管理。已开始的任务记录在 SQLite 里，下次启动仍可继续或安装；每个任务在自己的线程里
 * 用 HTTP 下载，回调经主线程 Handler 交给登记的监听器。继续下载时按已有文件长度发 Range 请求，
 * 服务器不支持断点（回 200）时从头下载。除下载线程外，所有方法都在主线程调用。
 */
public class DownloadTaskManager {

	private static final String TABLE = "download_task";
	/**
	 * Event codes from Loader to deliver; deliver treats any value other than START, PROGRESS,
	 * PAUSE or FAIL as FINISH.
	 */
	private static final int START = 0, PROGRESS = 1, PAUSE = 2, FAIL = 3, FINISH = 4;

	private static DownloadTaskManager instance;

	private final Context context;
	private final SQLiteOpenHelper dbHelper;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 有记录的任务，按 url */
	private final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
	/**
	 * Listeners by url; several can watch the same task at once.
	 */
	private final Map<String, List<DownloadListener>> listeners = new HashMap<String, List<DownloadListener>>();
	/** 正在运行的下载线程，按 url */
	private final Map<String, Loader> loaders = new HashMap<String, Loader>();

	private DownloadTaskManager(Context context) {
		this.context = context;
		// url is the primary key, so replace in save overwrites a task's row instead of adding a
		// second one.
		dbHelper = new SQLiteOpenHelper(context, "download_task.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, file_path TEXT, file_name TEXT,"
						+ " title TEXT, thumbnail TEXT, description TEXT, date TEXT, app_id TEXT, app_package TEXT,"
						+ " total_size INTEGER, finished_size INTEGER, down_count INTEGER, state TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// Queries synchronously in the constructor, so creating an instance reads the whole table
		// on the calling thread.
		loadTasks();
	}

	public static synchronized DownloadTaskManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new instance, with empty maps and no running loaders, is created only when the
		// application context differs from the stored one.
		if (instance == null || instance.context != app) {
			instance = new DownloadTaskManager(app);
		}
		return instance;
	}

	/** 未完成的任务（新建的列表） */
	public List<DownloadTask> getDownloadingTask() {
		return tasksFinished(false);
	}

	/** 已完成的任务（新建的列表） */
	public List<DownloadTask> getFinishedDownloadTask() {
		return tasksFinished(true);
	}

	/**
	 * Walks tasks in LinkedHashMap insertion order; re-launching a task keeps its place, because
	 * put on an existing key does not reorder it.
	 */
	private List<DownloadTask> tasksFinished(boolean finished) {
		List<DownloadTask> list = new ArrayList<DownloadTask>();
		for (DownloadTask task : tasks.values()) {
			if ((task.getDownloadState() == DownloadState.FINISHED) == finished) {
				list.add(task);
			}
		}
		return list;
	}

	/** 从头下载（覆盖已有文件）；该任务已在下载时不做任何事 */
	public void startDownload(DownloadTask task) {
		// A running Loader for this url would otherwise get a second thread writing the same file.
		if (loaders.containsKey(task.getUrl())) {
			return;
		}
		// Clearing the counters makes listeners see 0 until the first PROGRESS; the Loader itself
		// ignores the file length when fromStart is true.
		task.setFinishedSize(0);
		task.setPercent(0);
		launch(task, true);
	}

	/** 接着已下载的部分继续下载 */
	public void continueDownload(DownloadTask task) {
		if (loaders.containsKey(task.getUrl())) {
			return;
		}
		launch(task, false);
	}

	private void launch(DownloadTask task, boolean fromStart) {
		// The state is reset and saved before the thread starts, so the row exists even if the app
		// stops before any data arrives.
		task.setDownloadState(DownloadState.INITIALIZE);
		tasks.put(task.getUrl(), task);
		save(task);
		Loader loader = new Loader(task, fromStart);
		loaders.put(task.getUrl(), loader);
		// START is posted before the thread starts, and the handler runs posts in order, so
		// listeners get onDownloadStart before any progress from this Loader.
		post(loader, START, 0, 0, 0);
		new Thread(loader).start();
	}

	/** 下载线程在写完当前数据块后停下，随后回调 onDownloadPause */
	public void pauseDownload(DownloadTask task) {
		Loader loader = loaders.get(task.getUrl());
		if (loader != null) {
			// The thread checks this before each read; a read already blocked on the network
			// finishes first, so the pause can lag by one buffer or up to the read timeout.
			loader.paused = true;
		} else {
			// 没有运行中的线程（如上次运行中断的任务），直接记为暂停
			post(new Loader(task, false), PAUSE, task.getFinishedSize(),
					sizeOf(task.getTotalSize(), task.getFinishedSize()), 0);
		}
	}

	/** 删除任务记录；正在下载的停止，并回调 onDownloadStop。文件保留，见 deleteDownloadTaskFile */
	public void deleteDownloadTask(DownloadTask task) {
		// Removing the loader from the map before dropping it lets a new download of the same url
		// start right away.
		Loader loader = loaders.remove(task.getUrl());
		tasks.remove(task.getUrl());
		dbHelper.getWritableDatabase().delete(TABLE, "url=?", new String[] { task.getUrl() });
		if (loader != null) {
			// drop takes the Loader's lock, so it waits for any write in progress; after it
			// returns, the thread writes nothing more, and deliver discards its queued events.
			loader.drop();
			// onDownloadStop goes out only when a thread was running; deleting an idle task
			// notifies no one.
			for (DownloadListener listener : listenersOf(task.getUrl())) {
				listener.onDownloadStop();
			}
		}
	}

	public void deleteDownloadTaskFile(DownloadTask task) {
		// Ignores the result, so a missing file is not treated as an error.
		new File(task.getFilePath(), task.getFileName()).delete();
	}

	public void registerListener(DownloadTask task, DownloadListener listener) {
		List<DownloadListener> list = listeners.get(task.getUrl());
		if (list == null) {
			list = new ArrayList<DownloadListener>();
			listeners.put(task.getUrl(), list);
		}
		// A listener added twice is called twice; removeListener drops all of a task's listeners
		// at once.
		list.add(listener);
	}

	/** 去掉该任务的所有监听器 */
	public void removeListener(DownloadTask task) {
		listeners.remove(task.getUrl());
	}

	private List<DownloadListener> listenersOf(String url) {
		List<DownloadListener> list = listeners.get(url);
		// Returns a copy, so listeners may register or remove listeners while being notified.
		return list == null ? new ArrayList<DownloadListener>() : new ArrayList<DownloadListener>(list);
	}

	private void post(final Loader loader, final int event, final long finished, final long total, final long speed) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver(loader, event, finished, total, speed);
			}
		});
	}

	/** 主线程：先更新任务和记录，再通知监听器。已删除任务的线程发来的消息丢弃 */
	private void deliver(Loader loader, int event, long finished, long total, long speed) {
		// isDropped synchronises with drop, so once deleteDownloadTask has run, no later event
		// from that thread changes the task or reaches listeners.
		if (loader.isDropped()) {
			return;
		}
		DownloadTask task = loader.task;
		// START carries no sizes, so the counters set by startDownload or loaded from the database
		// are kept.
		if (event != START) {
			task.setFinishedSize(finished);
			task.setTotalSize(total);
			task.setSpeed(speed);
			// total has passed through sizeOf and is at least 1, so this never divides by zero;
			// 512 of 2048 gives 25.
			task.setPercent((int) (finished * 100 / total));
		}
		if (event == PROGRESS) {
			// The database is written only on the first PROGRESS after a state change, so
			// finished_size in the table lags behind until the final event.
			if (task.getDownloadState() != DownloadState.DOWNLOADING) {
				task.setDownloadState(DownloadState.DOWNLOADING);
				save(task);
			}
		} else if (event != START) {
			// A Loader clears only its own entry; if a newer Loader has taken the url after a
			// delete and restart, that entry stays.
			if (loaders.get(task.getUrl()) == loader) {
				loaders.remove(task.getUrl());
			}
			// PAUSE maps to PAUSE, FAIL to FAILED, and any other final code to FINISHED.
			task.setDownloadState(event == PAUSE ? DownloadState.PAUSE
					: event == FAIL ? DownloadState.FAILED : DownloadState.FINISHED);
			save(task);
		}
		for (DownloadListener listener : listenersOf(task.getUrl())) {
			switch (event) {
			case START:
				listener.onDownloadStart();
				break;
			case PROGRESS:
				listener.onDownloadProgress(finished, total, speed);
				break;
			case PAUSE:
				listener.onDownloadPause();
				break;
			case FAIL:
				listener.onDownloadFail();
				break;
			default:
				// Listeners get the full path filePath/fileName.
				listener.onDownloadFinish(new File(task.getFilePath(), task.getFileName()).getPath());
				break;
			}
		}
	}

	private void loadTasks() {
		Cursor c = dbHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				DownloadTask task = new DownloadTask(c.getString(c.getColumnIndex("url")),
						c.getString(c.getColumnIndex("file_path")), c.getString(c.getColumnIndex("file_name")),
						c.getString(c.getColumnIndex("title")), c.getString(c.getColumnIndex("thumbnail")),
						c.getString(c.getColumnIndex("description")));
				task.setDate(c.getString(c.getColumnIndex("date")));
				task.setAppId(c.getString(c.getColumnIndex("app_id")));
				task.setAppPackage(c.getString(c.getColumnIndex("app_package")));
				task.setTotalSize(c.getLong(c.getColumnIndex("total_size")));
				task.setFinishedSize(c.getLong(c.getColumnIndex("finished_size")));
				task.setDownLoadCount(c.getLong(c.getColumnIndex("down_count")));
				// valueOf throws on a state name missing from DownloadState, and the exception
				// leaves the constructor.
				task.setDownloadState(DownloadState.valueOf(c.getString(c.getColumnIndex("state"))));
				// Tasks whose size was never learned keep percent 0 instead of dividing by zero.
				if (task.getTotalSize() > 0) {
					task.setPercent((int) (task.getFinishedSize() * 100 / task.getTotalSize()));
				}
				tasks.put(task.getUrl(), task);
			}
		} finally {
			c.close();
		}
	}

	private void save(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("url", task.getUrl());
		values.put("file_path", task.getFilePath());
		values.put("file_name", task.getFileName());
		values.put("title", task.getTitle());
		values.put("thumbnail", task.getThumbnail());
		values.put("description", task.getDescription());
		values.put("date", task.getDate());
		values.put("app_id", task.getAppId());
		values.put("app_package", task.getAppPackage());
		values.put("total_size", task.getTotalSize());
		values.put("finished_size", task.getFinishedSize());
		values.put("down_count", task.getDownLoadCount());
		values.put("state", task.getDownloadState().name());
		dbHelper.getWritableDatabase().replace(TABLE, null, values);
	}

	/** 一次下载：从服务器读数据写入 filePath/fileName */
	private class Loader implements Runnable {
		final DownloadTask task;
		final boolean fromStart;
		/**
		 * volatile because the main thread sets it and the download thread polls it without a
		 * lock.
		 */
		volatile boolean paused;
		/**
		 * Guarded by the Loader's monitor, which also covers each file write.
		 */
		private boolean dropped;

		Loader(DownloadTask task, boolean fromStart) {
			this.task = task;
			this.fromStart = fromStart;
		}

		synchronized void drop() {
			dropped = true;
		}

		synchronized boolean isDropped() {
			return dropped;
		}

		@Override
		public void run() {
			int result = FAIL;
			long finished = 0;
			long total = task.getTotalSize();
			HttpURLConnection conn = null;
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				File dir = new File(task.getFilePath());
				dir.mkdirs();
				File file = new File(dir, task.getFileName());
				// The resume offset is the current file length: a 300,000-byte partial file sends
				// Range bytes=300000-.
				finished = fromStart || !file.exists() ? 0 : file.length();
				conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
				conn.setConnectTimeout(Constants.Net.NTE_CONNECT_TIMEOUT);
				conn.setReadTimeout(Constants.Net.NTE_READ_TIMEOUT);
				// No Range header when the file already holds at least the known total.
				if (finished > 0 && (total <= 0 || finished < total)) {
					conn.setRequestProperty("Range", "bytes=" + finished + "-");
				}
				int code = conn.getResponseCode();
				// 200 means the server sends the whole file, so writing restarts at 0 and
				// setLength below truncates the old data.
				if (code == HttpURLConnection.HTTP_OK) {
					finished = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code);
				}
				// -1 when the server gives no length, and total then keeps the stored size; for a
				// 206, length counts only the remainder, so 300,000 already present plus 700,000
				// gives a total of 1,000,000.
				long length = conn.getContentLength();
				if (length >= 0) {
					total = finished + length;
				}
				in = conn.getInputStream();
				out = new RandomAccessFile(file, "rw");
				// Truncates to the resume point so bytes past it from an earlier attempt are cut
				// off before writing.
				out.setLength(finished);
				out.seek(finished);
				byte[] buffer = new byte[8192];
				long lastTime = SystemClock.elapsedRealtime();
				long lastSize = finished;
				boolean first = true;
				while (true) {
					if (paused) {
						result = PAUSE;
						break;
					}
					int n = in.read(buffer);
					if (n == -1) {
						// With a known length, an early end of stream is a failure; with an
						// unknown length, any end counts as finished.
						if (length >= 0 && finished < total) {
							throw new IOException("connection closed at " + finished + " of " + total);
						}
						result = FINISH;
						break;
					}
					// Checking dropped and writing under the same lock as drop means no write
					// happens once drop has returned.
					synchronized (this) {
						if (dropped) {
							// Leaves without any final post; the finally block still closes the
							// streams and connection.
							return;
						}
						out.write(buffer, 0, n);
					}
					finished += n;
					long now = SystemClock.elapsedRealtime();
					// The first chunk is reported at once, then at most every 500 ms; 1,000,000
					// bytes over 500 ms gives a speed of 2,000,000 bytes/s.
					if (first || now - lastTime >= 500) {
						long speed = now > lastTime ? (finished - lastSize) * 1000 / (now - lastTime) : 0;
						post(this, PROGRESS, finished, sizeOf(total, finished), speed);
						first = false;
						lastTime = now;
						lastSize = finished;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = FAIL;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Final event, with speed 0; finished is the last offset reached, which is also where
			// a later continueDownload resumes from the file length.
			post(this, result, finished, sizeOf(total, finished), 0);
		}
	}

	/** 回调里的总大小总大于 0（服务器没给长度时用应用信息里的大小） */
	private static long sizeOf(long total, long finished) {
		// Total 0 with 0 finished gives 1; total 0 with 5000 bytes read gives 5000, so percent is
		// then 100.
		return Math.max(1, Math.max(total, finished));
	}
}
