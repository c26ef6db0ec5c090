/*
 * Builds the home screen: an endlessly scrolling cover flow of slides, a list of home sections and
 * a grid of categories, all filled from one home-page request. loadData clears the slide holders
 * and runs requestHomePage on a worker thread. On success the reply is parsed into homePages, and
 * H is sent to the handler a second later. The handler rebuilds the cover flow, refreshes both
 * adapters, starts the auto-scroll timer once and stops the refresh spinner. Every four seconds
 * the timer thread advances coverPosition and posts SCROLL, so the flow itself only moves on the
 * handler's thread.
 */
package com.android.ruitong.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.ruitong.MainActivity;
import com.android.ruitong.R;
import com.android.ruitong.adapter.ClassifyListAdapters;
import com.android.ruitong.adapter.HomeAdapter;
import com.android.ruitong.details.MedialistActivity;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Classify;
import com.android.ruitong.javaBean.HomePageBean;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.lunbo.FancyCoverFlow;
import com.android.ruitong.lunbo.FancyCoverFlowAdapter;
import com.android.ruitong.lunbo.VoiceUser;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.search.SearchActivity;
import com.android.ruitong.utils.CustomDialog;
import com.android.ruitong.view.MyGridView;
import com.android.ruitong.view.MyListView;
import com.android.ruitong.webview.AdvertisementActivity;
import com.dalbedor.base.BaseFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentA extends BaseFragment implements View.OnClickListener {
    /**
     * Parsed home-page reply; the whole list feeds the home list adapter, while only the first
     * element is read for its slides and category images.
     */
    List<HomePageBean> homePages;
    private CoverFlowImageAdapter coverAdapter;
    /**
     * One entry per slide of the first page bean; loadData recreates it before each request so
     * repeated loads do not append duplicates.
     */
    private ArrayList<VoiceUser> voiceUsers;
    private FancyCoverFlow mMcoverFlow;
    private HomeAdapter homeAdapter;
    private ClassifyListAdapters classifyAdapter;
    /**
     * Kept across onCreateView calls, so the hierarchy and its adapters are built once per
     * fragment instance.
     */
    private View rootView = null;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Written by the timer thread and read by the handler on the main thread. Until the first timer
     * tick it is the flow's start selection, so the first load keeps the flow on the first slide.
     */
    private int coverPosition = 1073741820;
    /**
     * Message codes: H applies a finished home-page load and then moves the flow, while SCROLL
     * only moves the flow to coverPosition.
     */
    private static final int H = 1;
    private static final int SCROLL = 2;
    private ScrollView scrollView;
    private MyListView mListView;
    private MyGridView mylist;
    private List<Classify> classifies = new ArrayList<>();
    private View searchView;

    /**
     * Slides of the first page bean, re-read on each cover tap and handed to the player under
     * "mData".
     */
    List<Hotdata2> slides = new ArrayList<>();

    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Returns the cover flow, which stays null until the first successful load reaches
     * initCoverFlow.
     */
    public FancyCoverFlow FancyCoverFlow() {
        return mMcoverFlow;
    }

    CustomDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and wiring happen only on the first call; an exception from initViews is
        // swallowed, which leaves a partly set-up view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_tab1_fragment, null);
            try {
                initViews(rootView);
            } catch (Exception e) {
            }

        }

        // A cached root may still be attached to the container from an earlier call, and Android
        // rejects adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }


    protected void initCoverFlow() {

        Log.e("arrayListVoice", homePages.size() + "===homePage");

        // Builds one VoiceUser per slide with a one-based index string, e.g. the third slide gets
        // "3".
        for (int i = 0; i < homePages.get(0).getslide().size(); i++) {
            VoiceUser voiceUser = new VoiceUser();

            voiceUser.setImageUrl(((Hotdata2) homePages.get(0).getslide().get(i)).geticon());

            voiceUser.setIndex(i + 1 + "");

            voiceUsers.add(voiceUser);
        }

        // The flow is looked up and given a fresh adapter on every successful load, which resets
        // its items and scroll state.
        mMcoverFlow = (FancyCoverFlow) rootView
                .findViewById(R.id.fancyCoverFlow);
        coverAdapter = new CoverFlowImageAdapter();
        // The start selection below, 1073741820, is divisible by 2, 3, 4, 5 and 6, so with up to
        // six slides getCoverFlowItem folds it onto slide 0.
        mMcoverFlow.setAdapter(coverAdapter);

        // start far from position 0 so the endless flow can scroll both ways
        mMcoverFlow.setSelection(1073741820);

        mMcoverFlow
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Keeps the latest selected position in currentPosition.
                        currentPosition = position;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        mMcoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Re-read from the current homePages at tap time so the targets match the slides
                // shown.
                slides = homePages.get(0).getslide();
                // With no slides the modulo below would divide by zero, so the tap is ignored.
                if (voiceUsers.size() == 0) {
                    return;
                }

                if (slides.get(position % voiceUsers.size()).gettodo().equals("2")) {
                    Intent intent1 = new Intent(getActivity(),
                            AdvertisementActivity.class);
                    intent1.setData(Uri.parse(slides.get(position % voiceUsers.size()).getweburl()));

                    Bundle bundle = new Bundle();
                    bundle.putString("title", slides.get(position % voiceUsers.size()).gealbumtitle());
                    intent1.putExtras(bundle);
                    getActivity().startActivity(intent1);
                } else if (slides.get(position % voiceUsers.size()).gettodo().equals("3")) {
                    Intent intent2 = new Intent(getActivity(),
                            MedialistActivity.class);

                    Bundle bundle = new Bundle();

                    bundle.putString("index", slides.get(position % voiceUsers.size()).getalbumid());
                    bundle.putString("type", slides.get(position % voiceUsers.size()).getalbumetype());
                    bundle.putString("title", slides.get(position % voiceUsers.size()).gealbumtitle());

                    intent2.putExtras(bundle);
                    getActivity().startActivity(intent2);
                } else if (slides.get(position % voiceUsers.size()).gettodo().equals("4")) {

                    // The folded slide index, not the endless position, is what is passed on as
                    // index.
                    playVideo("YOUR_UUID", ((video) slides.get(position % voiceUsers.size()).getVideo().get(0)).getvideo_unique(), position % voiceUsers.size());
                }
            }
        });
    }

    /**
     * Collects the playback parameters into one bundle stored under the "data" extra: playMode
     * 10000, the given uuid and vuid, the slide index, and pano and hasSkin both false.
     */
    private void playVideo(String uuid, String vuid, int index) {

        Intent intent = new Intent(getActivity(), PlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("playMode", 10000);
        bundle.putString("uuid", uuid);
        bundle.putString("vuid", vuid);
        bundle.putString("pu", "YOUR_PU");
        bundle.putInt("index", index);
        bundle.putBoolean("pano", false);
        bundle.putBoolean("hasSkin", false);
        intent.putExtra("data", bundle);
        bundle.putSerializable("mData", (Serializable) slides);
        getActivity().startActivity(intent);
    }

    /**
     * Reports Integer.MAX_VALUE items so the flow never reaches an end, and maps each position
     * back onto voiceUsers by modulo.
     */
    class CoverFlowImageAdapter extends FancyCoverFlowAdapter {
        private AnimationDrawable animation;
        private Drawable drawable;
        private int itemWidth = 0;
        private int itemHeight = 0;
        protected DisplayImageOptions imageOptions;

        @Override
        public Object getItem(int i) {
            return getVoiceUser(i);
        }

        public CoverFlowImageAdapter() {
            // Item size in pixels comes from 258 by 148 dp; at density 2.0, dp2px gives 516 by
            // 296.
            itemWidth = dp2px(258);


            itemHeight = dp2px(148);


            // Slides show the same background drawable while loading, on failure and for an empty
            // URL; images are cached in memory and on disk and scaled exactly.
            imageOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true).cacheInMemory(true)
                    .showImageOnLoading(R.drawable.vist_my_space_bg)
                    .showImageOnFail((R.drawable.vist_my_space_bg))
                    .showImageForEmptyUri(R.drawable.vist_my_space_bg)
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        public VoiceUser getVoiceUser(int i) {
            return voiceUsers.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Turns adapter position index into a child index by subtracting the first visible
         * position, so index must be on screen for getChildAt to return a view.
         */
        public void highlightItem(int setIndex, int index) {
            int firstPosition = mMcoverFlow.getFirstVisiblePosition();
            View view = mMcoverFlow.getChildAt(index - firstPosition);
            TextView selectBtn = (TextView) view.findViewById(R.id.select_btn);

            VoiceUser voiceUser = voiceUsers.get(setIndex);
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
            View contentView = null;

            ViewHolder holder = null;
            // New item views get fixed cover-flow layout params and a ViewHolder tag; recycled
            // views reuse the tag instead of repeating the findViewById calls.
            if (reuseableView == null) {
                contentView = View.inflate(getActivity(),
                        R.layout.view_cover_flow_item, null);

                holder = new ViewHolder();
                holder.imgView = (RelativeLayout) contentView
                        .findViewById(R.id.item_img_view);
                holder.selectBtn = (TextView) contentView
                        .findViewById(R.id.select_btn);
                holder.playView = (RelativeLayout) contentView
                        .findViewById(R.id.voice_play_view);
                holder.playBtn = (TextView) contentView
                        .findViewById(R.id.voice_play_btn);
                holder.img = (RoundedImageView) contentView
                        .findViewById(R.id.item_img);

                FancyCoverFlow.LayoutParams lp = new FancyCoverFlow.LayoutParams(
                        itemWidth, itemHeight);
                contentView.setLayoutParams(lp);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) reuseableView.getTag();
                contentView = reuseableView;
            }

            RoundedImageView img = holder.img;
            // Position 0 or an empty slide list both give index 0; otherwise the position wraps,
            // e.g. with 3 slides position 7 shows slide 1.
            int index = 0;
            if (i != 0 && voiceUsers.size() != 0) {
                index = i % voiceUsers.size();
            }
            // With no slides the index is 0 and this test fails, so no image is requested for the
            // view.
            if (voiceUsers.size() > index) {
                VoiceUser voiceUser = voiceUsers.get(index);
                if (voiceUser != null) {

                    ImageLoader.getInstance().displayImage(
                            voiceUser.getImageUrl(),
                            img,
                            imageOptions);
                }
            }


            return contentView;
        }

        class ViewHolder {
            RelativeLayout imgView;
            TextView selectBtn;
            RelativeLayout playView;
            TextView playBtn;
            RoundedImageView img;
        }

    }

    /**
     * Wires the home list, the category grid, pull-to-refresh and the search entry, then starts
     * the first load; rootView must already be inflated.
     */
    private void initViews(View rootView) {
        homePages = new ArrayList<>();
        mListView = (MyListView) rootView.findViewById(R.id.lv_grroup);
        homeAdapter = new HomeAdapter(getActivity());
        mListView.setAdapter(homeAdapter);

        mylist = (MyGridView) rootView.findViewById(R.id.lv_grroups);
        classifyAdapter = new ClassifyListAdapters(getActivity());
        mylist.setAdapter(classifyAdapter);
        // A grid tap passes the tapped position to MainActivity.clickTab2Layout.
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                ((MainActivity) getActivity()).clickTab2Layout(position);
            }
        });

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.home_swipe);
        // Pulling down repeats the whole home-page load.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView1);

        searchView = rootView.findViewById(R.id.fragment_a_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment is shown again after being hidden.
        if (!hidden) {
            loadData();
        }
    }

    private void loadData() {
        voiceUsers = new ArrayList<VoiceUser>();
        requestHomePage();
    }

    private void requestHomePage() {
        // The request runs on a new thread; its results reach the views only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ServerFeedBack serverFeedBack = ServerHelper.getInstance().homepageEntry();

                    if (serverFeedBack.getStatus() == 1) {
                        // homePages is swapped on the worker thread and read by the handler when H
                        // arrives one second later.
                        homePages = FeedBackAnalyzeHelper.getInstance().getHomePage(serverFeedBack);
                        handler.sendEmptyMessageDelayed(H, 1000);
                    } else {
                        // A non-1 status or an exception closes the loading dialog and stops the
                        // refresh spinner.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                        stopRefreshing();
                    }
                } catch (Exception e) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    stopRefreshing();
                }
            }
        }).start();
    }

    /**
     * Posting to handler makes setRefreshing run on the handler's thread rather than on the worker
     * that calls this.
     */
    private void stopRefreshing() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Created during field initialization, so it runs on the looper of the thread that builds the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case H:
                    // Order matters: initCoverFlow fills voiceUsers and sets up mMcoverFlow before
                    // the SCROLL step below moves it.
                    initCoverFlow();
                    homeAdapter.setDataList(homePages);
                    homeAdapter.notifyDataSetChanged();
                    // The category grid shows the img list of the first page bean.
                    classifies = homePages.get(0).getimg();
                    classifyAdapter.setDataList(classifies);
                    classifyAdapter.notifyDataSetChanged();
                    // The timer is created at most once, under a lock on the fragment, so later
                    // reloads keep the running auto-scroll instead of starting another.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (FragmentA.this) {
                                if (timer == null) {
                                    timer = new Timer();
                                    timer.schedule(autoScrollTask, 4000, 4000);
                                }
                            }
                        }
                    }).start();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // falls through to apply the stored cover position
                case SCROLL:
                    // After H this is the stored coverPosition, which before the first tick equals
                    // the start selection; after SCROLL it is one past the last selected item.
                    mMcoverFlow.setSelection(coverPosition);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created lazily by the H case and stopped in onDestroy.
     */
    private Timer timer;
    private int currentPosition = 0;
    /**
     * Runs on the Timer thread every 4000 ms after an initial 4000 ms delay.
     */
    private TimerTask autoScrollTask = new TimerTask() {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = SCROLL;
            // Reads the current selection and adds one, e.g. 1073741820 becomes 1073741821, so
            // each tick moves to the next slide; the view change itself is left to the handler.
            coverPosition = mMcoverFlow.getSelectedItemPosition();

            coverPosition++;

            handler.sendMessage(msg);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    public int dp2px(float dipValue) {
        // Rounds to the nearest pixel before truncating: 148 dp at density 1.5 gives 222 + 0.5,
        // which truncates to 222.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the task and the timer stops further SCROLL messages once the fragment is
        // destroyed; a cancelled TimerTask cannot be scheduled again.
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }
}
