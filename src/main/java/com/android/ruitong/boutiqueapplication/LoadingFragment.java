/*
 * Shows in-progress and finished APK downloads in a list and keeps each visible row's progress
 * current. updateApkInfo merges the manager's downloading and finished tasks with a list of Apk
 * sources. It reuses a task when its URL matches and creates one otherwise, then hands the result
 * to the adapter. updateLoadingItemView redraws one row found by its URL tag, and the pause
 * methods pass user actions to the adapter or DownloadTaskManager. initView must run before either
 * update method, since both use the adapter and the list view.
 */
package com.android.ruitong.boutiqueapplication;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.Apk;
import com.dalbedor.base.BaseFragment;
import com.dalbedor.utils.RandomUtils;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class LoadingFragment extends BaseFragment {

    /**
     * Compared with DownloadTask.getDownloadState() in updateLoadingItemView; only this state
     * redraws a row there.
     */
    public static final String DOWNLOADING="downLoading";

    private View rootView;

    private ListView listView;

    private LoadingAdapter adapter;

    /**
     * Starting list given to the adapter in initView; updateApkInfo later reassigns this field,
     * and the adapter gets the merged list through setDataList, not through this reference.
     */
    List<DownloadTask> downloadTasks=new ArrayList<>();


    /**
     * Evaluated once when the class loads; new tasks save their files under this folder on
     * external storage.
     */
    private static final String downloadDir= Environment.getExternalStorageDirectory().getPath() + "/Xionghaizi/" + "ApkDownLoad";

    /**
     * Load fragment layout
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so coming back to the fragment keeps the list and adapter
        // instead of building them again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apkdownload_loading, null);
            initView(rootView);
        }
        // A cached view may still be attached to the container of an earlier creation; it is
        // detached first because a view that has a parent cannot be added to another.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Initialize all the controls();
     *
     * @param view
     */

    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new LoadingAdapter(getActivity(), 0, downloadTasks);
        listView.setAdapter(adapter);

    }

    /**
     * Update the application information
     *
     * @param sources
     */

    public void updateApkInfo(List<Apk> sources) {

        downloadTasks=DownloadTaskManager.getInstance(getActivity()).getDownloadingTask();

        // Finished tasks go after the downloading ones, so the scan below finds a downloading task
        // before a finished one with the same URL.
        List<DownloadTask> finishTasks=DownloadTaskManager.getInstance(getActivity()).getFinishedDownloadTask();
        for (int j = 0; j < finishTasks.size(); j++) {
            downloadTasks.add(finishTasks.get(j));
        }


        // Built in source order with one task per Apk, so the shown list follows sources, and
        // tasks whose URL matches no source are left out.
        List<DownloadTask> tempDowload=new ArrayList<>();

        for (int i = 0; i < sources.size(); i++) {
            // With an empty task list the inner loop would never reach its last index, so this
            // branch creates the task directly.
            if (downloadTasks.size()!=0){
                // A matching URL reuses the existing task and gives it the source's id; reaching
                // the last index without a match creates a new task. With tasks at URLs A and B, a
                // source at A matches at j = 0, while a source at C fails at j = 0 and gets a new
                // task at j = 1.
                for (int j = 0; j < downloadTasks.size(); j++) {
                    if (sources.get(i).getDownloadUrl().equals(downloadTasks.get(j).getUrl())){
                        downloadTasks.get(j).setAppId(sources.get(i).getId()+"");
                        tempDowload.add(downloadTasks.get(j));
                        break;
                    }else {
                        if (j==downloadTasks.size()-1){
                            DownloadTask downloadTask=createDownloadTask(sources.get(i));
                            tempDowload.add(downloadTask);
                        }
                    }
                }
            }else {
                DownloadTask downloadTask=createDownloadTask(sources.get(i));
                tempDowload.add(downloadTask);

            }
        }
        adapter.setDataList(tempDowload);
        adapter.notifyDataSetChanged();
    }
    private DownloadTask createDownloadTask(Apk apk){
        // The file name is RandomUtils.getRandomLetters(10) plus .apk, so it does not depend on
        // the app name or the URL.
        DownloadTask downloadTask=new DownloadTask(apk.getDownloadUrl(),downloadDir, RandomUtils.getRandomLetters(10) + ".apk",apk.getName(),apk.getAppIcon(),apk.getDescrption());
        downloadTask.setDate(apk.getDate());
        downloadTask.setAppId(apk.getId()+"");
        downloadTask.setTotalSize(apk.getAppSize());
        downloadTask.setDownLoadCount(apk.getDownloadCount());
        downloadTask.setAppPackage(apk.getAppPackage());

        return downloadTask;
    }



    /**
     * Close the slide
     *
     * @param position
     */
    public void closePreOpenSwipLayout(int position) {
        try {
            // The position indexes the list view's currently attached child views, and -1 means no
            // row is open. A child that is not a SwipeLayout throws on the cast, which the catch
            // only logs.
            if (position != -1 && listView.getChildAt(position) != null) {
                ((SwipeLayout)
                        listView.getChildAt(position)).close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pause all loading tasks
     */
    public void pauseAllLoadingTask(){
        adapter.pauseAllLoadingTask();
    }
    public void updateLoadingItemView(final DownloadTask downloadTask){
        if (downloadTask!=null){
            // A null task or an empty URL leaves the list unchanged, since the URL is the tag used
            // to find the row.
            if (downloadTask.getUrl().equals("")){
                return;
            }
        }else {
            return;
        }
        try {
            // Null when no row carries this tag, for example when the row is scrolled off screen;
            // then nothing is redrawn.
            View convertView = listView.findViewWithTag(downloadTask.getUrl());
            if (convertView != null) {
                // View references are looked up again on every call rather than taken from a
                // holder stored on the row.
                final LoadingItemViews   views =new LoadingItemViews();
                views.progressLayout= (RelativeLayout) convertView.findViewById(R.id.layout_progress);
                views.detailLayout= (LinearLayout) convertView.findViewById(R.id.layout_detail);
                views.statusText= (TextView) convertView.findViewById(R.id.tv_status);
                views.progressText= (TextView) convertView.findViewById(R.id.tv_progerss);
                views.downloadButton= (Button) convertView.findViewById(R.id.btn_down);
                views.progressBar= (ProgressBar) convertView.findViewById(R.id.progressBar);
                views.loadingProgressBar=(ProgressBar) convertView.findViewById(R.id.progressBar_loading);
                switch (downloadTask.getDownloadState()) {
                    case DOWNLOADING:
                        views.loadingProgressBar.setVisibility(View.GONE);
                        views.progressLayout.setVisibility(View.VISIBLE);
                        views.detailLayout.setVisibility(View.GONE);
                        views.progressText.setText(adapter.formatSize(downloadTask.getFinishedSize(), downloadTask.getTotalSize()));
                        // A percent of zero or less keeps whatever progress the bar already shows.
                        if (downloadTask.getPercent() > 0) {
                            views.progressBar.setProgress(downloadTask.getPercent());
                        }
                        views.progressBar.setIndeterminate(false);
                        views.statusText.setText(adapter.formatSpeed(downloadTask.getSpeed()));
                        views.downloadButton.setText("暂停");
                        // The listener captures this task and replaces any earlier listener on the
                        // button; the spinner stays shown until a later downloading redraw hides
                        // it.
                        views.downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //暂停下载
                                views.loadingProgressBar.setVisibility(View.VISIBLE);
                                DownloadTaskManager.getInstance(getActivity()).pauseDownload(downloadTask);
                            }
                        });
                        break;

                    // Other states are not handled here, and the row keeps its current look.
                    default:
                        break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds one row's child views for a single updateLoadingItemView call.
     */
    private class LoadingItemViews {
        RelativeLayout progressLayout;
        LinearLayout detailLayout;
        TextView statusText;
        TextView progressText;
        Button downloadButton;
        ProgressBar progressBar;
        ProgressBar loadingProgressBar;
    }


}
