/*
 * Shows download tasks as swipeable list rows whose text, progress bar and button follow each
 * task's DownloadState. setDataList registers a TaskDownloadListener with DownloadTaskManager for
 * every unfinished task. Those callbacks update the shared DownloadTask objects and then redraw on
 * the UI thread, either the whole list or, for progress, a single row through ApkDownLoadActivity.
 * Row buttons call the manager to start, pause, continue or restart a task. A swipe-out delete
 * stores the row index in pendingDeleteIndex, opens a dialog, and deleteCallback later reads and
 * clears that index.
 */
package com.android.ruitong.boutiqueapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.activity.ApkDownLoadActivity;
import com.android.ruitong.helper.ServerHelper;
import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoadingAdapter extends ArrayAdapter<DownloadTask> {
	private Activity activity = null;
	private LayoutInflater inflater = null;
	private List<DownloadTask> tasks = new ArrayList();
	protected DisplayImageOptions displayOptions;
	/**
	 * Position of the row whose swipe layout last finished opening, or -1 if none has opened yet.
	 * Each row's swipe listener writes it and reads it, and it is public so the activity can also
	 * read it.
	 */
	public int openSwiplayoutIndex=-1;
	/**
	 * Row index captured when a delete area is tapped and consumed by deleteCallback once the
	 * dialog answers; -1 means no delete is waiting.
	 */
	int pendingDeleteIndex=-1;
	/**
	 * The same list goes to ArrayAdapter and to setDataList, but getCount, getItem and getView all
	 * read the tasks field that setDataList assigns.
	 */
	public LoadingAdapter(Activity activity, int resource, List<DownloadTask> tasks) {
		super(activity, resource, tasks);
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setDataList(tasks);
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true)
				.showImageOnLoading(R.drawable.vist_my_space_bg).showImageOnFail(R.drawable.vist_my_space_bg)
				.showImageForEmptyUri(R.drawable.vist_my_space_bg).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

	}

	/**
	 * Runs removeListener before addListener for each task so an unfinished task is registered
	 * with a fresh TaskDownloadListener tied to this adapter. FINISHED tasks get no listener,
	 * since no further callbacks are needed for them.
	 */
	public void setDataList(List<DownloadTask> tasks) {
		for (DownloadTask task : tasks) {
			removeListener(task);
			if (!task.getDownloadState().equals(DownloadState.FINISHED)) {
				// A task still marked DOWNLOADING when the list is loaded is shown as FAILED, so
				// its row offers the retry button, which calls continueDownload.
				if (task.getDownloadState().equals(DownloadState.DOWNLOADING)) {
					task.setDownloadState(DownloadState.FAILED);
				}
				addListener(task);
			}
		}
		// Only the reference is stored, so later changes to the caller's list show up after the
		// next notifyDataSetChanged.
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public DownloadTask getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever tasks are added or removed.
		return position;
	}

	/**
	 * One listener per task. Every callback changes the task first and then posts the redraw
	 * through runOnUiThread, because adapter notifications and view changes belong on the main
	 * thread.
	 */
	class TaskDownloadListener implements DownloadListener {

		private DownloadTask task;

		public TaskDownloadListener(DownloadTask task) {
			this.task = task;
		}

		@Override
		public void onDownloadFinish(String filePath) {
			// Finished size is forced to the total and percent to 100, so a FINISHED row reads,
			// for example, "5.00 M / 5.00 M " with a full bar.
			task.setDownloadState(DownloadState.FINISHED);
			task.setFinishedSize(task.getTotalSize());
			task.setPercent(100);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			
			});
		}

		@Override
		public void onDownloadStart() {
			// INITIALIZE has no case in getView, so the row falls to the default branch and shows
			// the detail layout with the download button until progress arrives.
			task.setDownloadState(DownloadState.INITIALIZE);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}

			});
		}

		@Override
		public void onDownloadPause() {
			task.setDownloadState(DownloadState.PAUSE);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public void onDownloadStop() {
			// A stop is shown the same way as a pause, so the row offers the continue button.
			task.setDownloadState(DownloadState.PAUSE);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}

			});
		}

		@Override
		public void onDownloadFail() {
			// The row redraw through the activity handles only DOWNLOADING, so a failure redraws the
			// list to show the retry button.
			task.setDownloadState(DownloadState.FAILED);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}

			});
		}

		@Override
		public void onDownloadProgress(long finishedSize, long totalSize, long speed) {
			task.setDownloadState(DownloadState.DOWNLOADING);
			task.setFinishedSize(finishedSize);
			task.setTotalSize(totalSize);
			// Multiplying before dividing keeps the long math exact: 3,145,728 of 12,582,912 bytes
			// gives 314,572,800 / 12,582,912 = 25.
			task.setPercent((int) (finishedSize * 100 / totalSize));
			task.setSpeed(speed);
			// Progress redraws only this task's row through the activity, not the whole list, so
			// the activity must be an ApkDownLoadActivity or the cast throws.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((ApkDownLoadActivity)activity).updateLoadingItemView(task);
				}

			});
		}

	}

	/**
	 * Rows are recycled through ViewHolder. Handlers attached once at inflate time read their task
	 * or index from view tags that are reset on every bind. The swipe listener instead keeps the
	 * position this view was first inflated for.
	 */
	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		final DownloadTask task = tasks.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so layout params from the root of the item layout are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.item_apkdownload_loading, null);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item);
			holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.layout_progress);
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.layout_detail);
			holder.icon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.downCountView = (TextView) convertView.findViewById(R.id.tv_down_count);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.progressTextView = (TextView) convertView.findViewById(R.id.tv_progerss);
			holder.downButton = (Button) convertView.findViewById(R.id.btn_down);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			// The bar's range matches the 0–100 percent kept on each task.
			holder.progressBar.setMax(100);
			holder.loadingBar=(ProgressBar) convertView.findViewById(R.id.progressBar_loading);
			/*滑动删除部分*/
			holder.swipeLayout=(SwipeLayout) convertView.findViewById(R.id.swipeLayout);
			holder.resumeLayout=(RelativeLayout) convertView.findViewById(R.id.layout_resume);
			holder.deleteLayout=(RelativeLayout) convertView.findViewById(R.id.layout_delete);
			holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
			// Configures the swipe to pull out from the right edge; the resume and delete areas
			// are found in the same layout.
			holder.swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
			holder.newIcon=(ImageView) convertView.findViewById(R.id.iv_new);
			holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
				@Override
				public void onStartOpen(SwipeLayout layout) {
					/*若打开的不是同一个layout，则关闭之前打开的layout*/
					if(openSwiplayoutIndex!=position){
						((ApkDownLoadActivity)activity).closePreOpenSwipLayout(openSwiplayoutIndex);
					}
				}
				
				@Override
				public void onStartClose(SwipeLayout layout) {
					
				}
				
				@Override
				public void onOpen(SwipeLayout layout) {
					/*保存当前打开的layout的位置，以便在打开另一个layout的时候循着这个位置关闭之前打开的layout*/
					openSwiplayoutIndex=position;
				}
				
				@Override
				public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
					
				}
				
				@Override
				public void onClose(SwipeLayout layout) {
				}
				
				@Override
				public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
				}
			});
			final ViewHolder finalHolder=holder;
			// Restarts the task from zero. It removes the manager's record, listener and file,
			// resets the finished size, and registers this adapter's listener plus a notification
			// listener. All of this happens before startDownload so the start callbacks reach both
			// listeners.
			holder.resumeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					final DownloadTask task = (DownloadTask) arg0.getTag();
					finalHolder.swipeLayout.close();
					// The loading spinner stays until the next getView for this row, which hides
					// it again.
					finalHolder.loadingBar.setVisibility(View.VISIBLE);
					DownloadTaskManager.getInstance(activity).deleteDownloadTask(task);
					DownloadTaskManager.getInstance(activity).removeListener(task);
					DownloadTaskManager.getInstance(activity).deleteDownloadTaskFile(task);
					removeListener(task);
					task.setFinishedSize(0);
					task.setDownloadState(DownloadState.INITIALIZE);
					addListener(task);
					DownloadTaskManager.getInstance(activity).registerListener(task,
							new DownloadNotificationListener(activity, task));
					
					reportDownloadCount(task.getAppId());
					DownloadTaskManager.getInstance(activity).startDownload(task);
				}
			});
			holder.deleteLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finalHolder.swipeLayout.close();
					// The tag is the current position, set on every bind, so a recycled row
					// deletes the task it now shows.
					pendingDeleteIndex=(Integer) v.getTag();
					DeleteDownLoadTaskDialog dialog=new DeleteDownLoadTaskDialog(activity);
					dialog.setDeleteCallBack(deleteCallback);
					dialog.show();
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/* 新应用标记始终隐藏，这里只校验appId和日期格式*/
		String dateStr;
		// A null or non-numeric appId, or a date that does not match the pattern once 'T' is
		// swapped for a space, throws here; the exception is printed and the row still renders.
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Long.parseLong(task.getAppId());
			dateStr = task.getDate();
			dateStr = dateStr.replace("T", " ");
			Date datetime = df.parse(dateStr);
			datetime.getTime();
			holder.newIcon.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
			holder.newIcon.setVisibility(View.GONE);
		}
		// Tags are rewritten on each bind so click handlers created at inflation act on this row's
		// current task and position.
		holder.itemLayout.setTag(task.getUrl());
		holder.resumeLayout.setTag(task);
		holder.deleteLayout.setTag(position);
		String imageUrl = null;
		if (!"".equals(task.getThumbnail())) {
			// A '+' is percent-encoded so the URL does not read it as a space.
			imageUrl = task.getThumbnail().replace("+", "%2B");
			ImageLoader.getInstance().displayImage(imageUrl, holder.icon, displayOptions);
		}
		holder.nameView.setText(task.getTitle());
		holder.contentView.setText(task.getDescription());

		// Hidden on every bind, so a spinner shown by a click lasts only until the next redraw of
		// that row.
		holder.loadingBar.setVisibility(View.GONE);
		switch (task.getDownloadState()) {
		case DOWNLOADING: {
			holder.progressLayout.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.progressTextView.setText(formatSize(task.getFinishedSize(), task.getTotalSize()));
			// Progress is pushed only when positive; at 0% the bar keeps whatever value it already
			// held.
			if (task.getPercent() > 0) {
				holder.progressBar.setProgress(task.getPercent());
			}
			holder.progressBar.setIndeterminate(false);
			holder.statusView.setText(formatSpeed(task.getSpeed()));
			holder.downButton.setText("暂停");
			final ViewHolder finalHolder=holder;
			holder.downButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						/*若是打开着的赶快关闭了，先关闭在执行其他的操作*/
						if(finalHolder.swipeLayout.isShown()){
							finalHolder.swipeLayout.close();
						}
						finalHolder.loadingBar.setVisibility(View.VISIBLE);
						// Only asks the manager to pause; the row changes when onDownloadPause
						// sets PAUSE and redraws the list.
						DownloadTaskManager.getInstance(activity).pauseDownload(task);
					} catch (Exception e) {
					}
				}
			});
			break;
		}
		case FINISHED: {
			holder.progressLayout.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.progressTextView.setText(formatSize(task.getFinishedSize(), task.getTotalSize()));
			// A finished download always shows a full bar whatever the stored sizes are.
			holder.progressBar.setProgress(holder.progressBar.getMax());
			holder.progressBar.setIndeterminate(false);
			holder.statusView.setText("已完成");
			holder.downButton.setText("安装");
			Log.e("LINBO", task.getFileName());
			try {
				PackageManager pm = activity.getPackageManager();
				// The package name comes from the downloaded archive. If that package is installed
				// the button opens the app; otherwise it hands the file to the installer. If
				// anything throws, the install label set above stays and hands the file over too.
				PackageInfo info = pm.getPackageArchiveInfo(task.getFilePath() + "/" + task.getFileName(),PackageManager.GET_ACTIVITIES);
				String pk = info.applicationInfo.packageName;
				// Walks the installed package list, so the label switches to "open" only when the
				// archive's package is found there.
				if (isPackageInstalled(activity, pk)) {
					holder.downButton.setText("打开");
					holder.downButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							launchPackage(activity, task);
						}
					});
				} else {
					final ViewHolder finalHolder=holder;
					holder.downButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							/*若是打开着的赶快关闭了，先关闭在执行其他的操作*/
							if(finalHolder.swipeLayout.isShown()){
								finalHolder.swipeLayout.close();
							}
							onDownloadFinishedClick(task);
						}
					});
				}
			} catch (Exception e) {
				holder.downButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onDownloadFinishedClick(task);
					}
				});
			}
			break;
		}
		case FAILED: {
			holder.progressLayout.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.progressTextView.setText(formatSize(task.getFinishedSize(), task.getTotalSize()));
			// With failure the bar goes indeterminate instead of showing a stale percent.
			holder.progressBar.setIndeterminate(true);
			holder.statusView.setText("下载失败");
			holder.downButton.setText("重试");
			final ViewHolder finalHolder=holder;
			holder.downButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						/*若是打开着的赶快关闭了，先关闭在执行其他的操作*/
						if(finalHolder.swipeLayout.isShown()){
							finalHolder.swipeLayout.close();
						}
						finalHolder.loadingBar.setVisibility(View.VISIBLE);
						DownloadTaskManager.getInstance(activity).continueDownload(task);
					} catch (Exception e) {
					}
				}
			});
			break;
		}
		case PAUSE: {
			holder.progressLayout.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.progressTextView.setText(formatSize(task.getFinishedSize(), task.getTotalSize()));
			// Percent is recomputed from sizes here rather than read from the task. For example, 0
			// of 8,388,608 bytes gives 0, so the bar goes indeterminate.
			int percent = (int) (task.getFinishedSize() * 100 / task.getTotalSize());
			if (percent > 0) {
				holder.progressBar.setProgress(percent);
				holder.progressBar.setIndeterminate(false);
			} else {
				holder.progressBar.setIndeterminate(true);
			}
			holder.statusView.setText("已暂停");
			holder.downButton.setText("继续");
			final ViewHolder finalHolder=holder;
			holder.downButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						/*若是打开着的赶快关闭了，先关闭在执行其他的操作*/
						if(finalHolder.swipeLayout.isShown()){
							finalHolder.swipeLayout.close();
						}
						finalHolder.loadingBar.setVisibility(View.VISIBLE);
						DownloadTaskManager.getInstance(activity).continueDownload(task);
					} catch (Exception e) {
					}
				}
			});
			break;
		}
		default: {
			holder.progressLayout.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.downCountView.setText(task.getDownLoadCount() + "次下载");
			// Total size in MiB to two places, e.g. 5,242,880 bytes becomes "5.00M".
			holder.sizeView.setText(String.format("%1$.2fM", ((float) (task.getTotalSize()) * 1.0f / 1024.0f / 1024.0f)));
			holder.downButton.setText("下载");
			final ViewHolder finalHolder=holder;
			holder.downButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						/*若是打开着的赶快关闭了，先关闭在执行其他的操作*/
						if(finalHolder.swipeLayout.isShown()){
							finalHolder.swipeLayout.close();
						}
						Log.e("TAG", "1");
						finalHolder.loadingBar.setVisibility(View.VISIBLE);
						Log.e("TAG", "2");
						// The count report runs on its own thread, so startDownload is not delayed
						// by the server call.
						reportDownloadCount(task.getAppId());
						Log.e("TAG", "3");
						DownloadTaskManager.getInstance(activity).startDownload(task);
						Log.e("TAG", "4"+String.valueOf(task));
					} catch (Exception e) {
					}
				}
			});
			break;
		}
		}
		return convertView;
	}

	private static class ViewHolder {
		RoundedImageView icon;
		TextView nameView;
		TextView contentView;
		TextView downCountView;
		TextView sizeView;
		TextView statusView;
		TextView progressTextView;
		ProgressBar progressBar;
		ProgressBar loadingBar;
		Button downButton;
		RelativeLayout progressLayout;
		LinearLayout detailLayout;
		RelativeLayout itemLayout;
		/*滑动删除继续下载条目*/
		SwipeLayout swipeLayout;
		RelativeLayout resumeLayout;
		RelativeLayout deleteLayout;
		ImageView newIcon;
	}

	/**
	 * Each half is scaled on its own, kilobytes below 1 MiB and megabytes from there. 524,288 and
	 * 10,485,760 give "512.00 K / 10.00 M ".
	 */
	public String formatSize(long finishedSize, long totalSize) {
		StringBuilder result = new StringBuilder(50);
		float size1 = finishedSize * 1.0f / 1024.0f / 1024.0f;
		if (size1 < 1.0) {
			result.append(String.format("%1$.2f K / ", finishedSize / 1024.0f));
		} else {
			result.append(String.format("%1$.2f M / ", size1));
		}

		float size2 = totalSize * 1.0f / 1024.0f / 1024.0f;
		if (size2 < 1.0) {
			result.append(String.format("%1$.2f K ", totalSize * 1.0f / 1024.0f));
		} else {
			result.append(String.format("%1$.2f M ", size2));
		}
		return result.toString();

	}

	/**
	 * Three tiers: below 1 KiB as bytes, below 1 MiB as kilobytes, else megabytes. 500 gives
	 * "500.00 B/s", 2048 gives "2.00 K/s", 3,145,728 gives "3.00 M/s".
	 */
	public String formatSpeed(long speed) {
		StringBuilder result = new StringBuilder(50);
		float k = speed * 1.0f / 1024.0f / 1024.0f;
		if (k < 1.0) {
			k = speed * 1.0f / 1024.0f;
			if (k < 1.0) {
				result.append(String.format("%1$.2f B/s", (float) (speed)));
			} else {
				result.append(String.format("%1$.2f K/s", k));
			}
		} else {
			result.append(String.format("%1$.2f M/s", k));
		}
		return result.toString();
	}

	/**
	 * Builds the file path from the task's folder and name; when DownloadOpenFile returns no
	 * intent, the click does nothing.
	 */
	public void onDownloadFinishedClick(DownloadTask task) {
		Intent i = DownloadOpenFile.openFile(task.getFilePath() + "/" + task.getFileName());
		if (i != null) {
			activity.startActivity(i);
		}
	}

	/**
	 * Reads the package name from the downloaded archive and starts that app's launch intent.
	 * Nothing happens if the archive cannot be parsed or the app has no launch intent.
	 */
	private void launchPackage(Context context, DownloadTask task) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = manager.getPackageArchiveInfo(task.getFilePath() + "/" + task.getFileName(),
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			String pk = info.applicationInfo.packageName;
			Intent i=manager.getLaunchIntentForPackage(pk);
			if (i != null) {
				context.startActivity(i);
			}
		}
	}

	/**
	 * 检测某包名应用是否已经安装
	 * 
	 * @param context
	 * @param packageName
	 *            包名
	 * @return 是否安装
	 */
	private boolean isPackageInstalled(Context context, String packageName) {
		// A linear scan over every installed package, matching names without regard to case; it
		// returns false for an empty list.
		List<PackageInfo> packages;
		PackageManager pm = context.getPackageManager();
		packages = pm.getInstalledPackages(0);
		boolean isInstalled = false;
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}

	/**
	 * Each call registers a new listener object for the task with the manager.
	 */
	public void addListener(DownloadTask task) {
		DownloadTaskManager.getInstance(activity).registerListener(task, new TaskDownloadListener(task));
	}

	public void removeListener(DownloadTask task) {
		DownloadTaskManager.getInstance(activity).removeListener(task);
	}

	/**
	 * Only tasks in DOWNLOADING are paused; their rows update later through onDownloadPause.
	 */
	public void pauseAllLoadingTask() {
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.get(i).getDownloadState().equals(DownloadState.DOWNLOADING)) {
				DownloadTaskManager.getInstance(activity).pauseDownload(tasks.get(i));
			}
		}
	}

	/**
	 * An empty appId is skipped. The report runs on a new thread and its errors are only printed,
	 * so a failed report never blocks the download.
	 */
	private void reportDownloadCount(final String appId) {
		if ("".equals(appId)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ServerHelper.getInstance().addAppDownloadCount(appId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Deleting keeps the row in the list. It clears the manager's record and listener, removes the
	 * file only when isClean is true, and resets the task to INITIALIZE with zero progress so the
	 * row shows the download button. The -1 check ignores answers with no tap waiting, and the
	 * index is cleared afterwards.
	 */
	DeleteDownLoadTaskDialog.DeleteDownLoadTaskCallBack deleteCallback=new DeleteDownLoadTaskDialog.DeleteDownLoadTaskCallBack() {
		
		@Override
		public void onDelete(boolean isClean) {
			if(pendingDeleteIndex!=-1){
				DownloadTaskManager.getInstance(activity).deleteDownloadTask(tasks.get(pendingDeleteIndex));
				DownloadTaskManager.getInstance(activity).removeListener(tasks.get(pendingDeleteIndex));
				if(isClean){
					DownloadTaskManager.getInstance(activity).deleteDownloadTaskFile(tasks.get(pendingDeleteIndex));
				}
				removeListener(tasks.get(pendingDeleteIndex));
				tasks.get(pendingDeleteIndex).setFinishedSize(0);
				Log.e("hexia",(tasks.get(pendingDeleteIndex).getDownLoadCount())+"");
				tasks.get(pendingDeleteIndex).setDownloadState(DownloadState.INITIALIZE);
				addListener(tasks.get(pendingDeleteIndex));
				notifyDataSetChanged();
			    pendingDeleteIndex=-1;
			}
		}
	};
	
}
