/*
 * Shows the player screen for the Bluetooth device: a blurred background, disc and avatar images
 * sized to the screen, the entry name, elapsed and total time, a seek bar and play and list
 * buttons. It gets BluetoothHelper and gives it this activity's handler, so device events arrive
 * as messages. Message 1 refreshes the name and times and posts itself again after 300 ms, while 4
 * and 5 switch the animation and the icon. The play button calls the helper's pause or play. The
 * list popup shows the helper's fetched entries and selects the one tapped. onPause and onDestroy
 * remove pending messages, which stops the refresh loop.
 */
package com.android.ruitong.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.android.ruitong.R;
import com.android.ruitong.musicplayer.DateUtils;
import com.android.ruitong.popup.FinishProjectPopupWindowsTow;
import com.android.ruitong.utils.GaussianBlurUtil;
import com.android.ruitong.utils.MusicPlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放音乐
 */
public class MusicPlayActivity extends Activity implements View.OnClickListener {

    private ImageView listButton;// 播放单独歌曲切换列表
    private ImageView playButton;// 播放暂停按钮
    private TextView nameText;// 歌曲名
    private TextView startTimeText;// 开始时间
    private TextView stopTimeText;// 文件时长
    private SeekBar seekBar;// 进度条
    private ImageView volumeButton;// 静音按钮

    // 播放列表
    private FinishProjectPopupWindowsTow listPopup;//列表对象
    private List<BluzManagerData.FolderEntry> folderEntries;// 目录
    private BluzManagerData.MusicEntry currentEntry;// 歌曲信息
    private IMusicManager musicManager;// 管理类

    private IBluzDevice device = null;// 设备
    private BluzManager bluzManager = null;
    private int selectedIndex = -1;// 歌曲索引
    /**
     * Set only by messages 4 and 5, so it follows the device's last report rather than the last
     * tap; the play button reads it to choose between pause and play.
     */
    private boolean isPlaying = false;// 是否正在播放
    private boolean isPaused = false;// 暂停
    private boolean isSeeking = false;// 快进
    private boolean isListShowing = false;
    private boolean isDragging = false;// 拖动
    private boolean isMuted = false;// 静音
    private boolean isFinished = false;
    private boolean isAutoPlay = true;// 自动播放

    private List<BluzManagerData.PListEntry> playList = new ArrayList<BluzManagerData.PListEntry>();
    private int playIndex = -1;
    private int lastIndex = -1;
    private List<int[]> rangeList = new ArrayList<int[]>();
    private int playCount = 0;
    private ImageView avatarImage;
    private ViewGroup.LayoutParams avatarParams;
    private ImageView discBgImage;
    private ViewGroup.LayoutParams discBgParams;
    private ImageView discImage;
    private ViewGroup.LayoutParams discParams;
    private RelativeLayout background;
    private MusicPlayView playView;

    // 播放状态
    private static final int MSG_UPDATE_PROGRESS = 1;// 更新进度
    private static final int MSG_STOP_PROGRESS = 2;// 停止播放进度
    private static final int MSG_ALT_3 = MSG_STOP_PROGRESS + 1;
    /**
     * Comes out as 4, the same value as BluetoothHelper's MSG_PLAY_STATE; the paused state arrives
     * as the bare value 5.
     */
    private static final int MSG_PLAY_STATE = MSG_ALT_3 + 1;
    // 消息传递
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_UPDATE_PROGRESS:
                    // Each refresh queries the helper separately for the name, duration and
                    // position. The seek bar gets the raw values, while the labels get them
                    // divided by 1000, so 185000 is shown as 185 seconds.
                    nameText.setText(BluetoothHelper.getInstance(MusicPlayActivity.this).getEntryName());//当前名称
                    seekBar.setMax(BluetoothHelper.getInstance(MusicPlayActivity.this).getDuration());//歌曲总时间
                    stopTimeText.setText(DateUtils.changSecondsToTime(BluetoothHelper.getInstance(MusicPlayActivity.this).getDuration() / 1000));

                    seekBar.setProgress(BluetoothHelper.getInstance(MusicPlayActivity.this).getCurrentPosition());//当前播放时间
                    startTimeText.setText(DateUtils.changSecondsToTime(BluetoothHelper.getInstance(MusicPlayActivity.this).getCurrentPosition() / 1000));

                    // The message posts itself again, so once the helper sends message 1 the
                    // refresh runs every 300 ms until onPause or onDestroy removes it. Another
                    // message 1 arriving while one is pending starts a second chain alongside it.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 300);//每隔300ms更新进度
                    break;
                case MSG_STOP_PROGRESS:
                    handler.removeMessages(MSG_STOP_PROGRESS);
                    break;
                // Play and pause change the animation, the icon and isPlaying. They are driven by
                // device state, not by the button.
                case MSG_PLAY_STATE:
                    isPlaying = true;
                    playView.play();
                    playButton.setImageResource(R.drawable.zanding);
                    break;
                case 5:
                    isPlaying = false;
                    playView.pause();
                    playButton.setImageResource(R.drawable.bofang);
                    break;
                default:
                    break;
            }
        }

    };


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        // Screen size in pixels is read once here and scales the three images below.
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽（像素）
        int screenHeight = dm.heightPixels; // 屏幕高（像素）

        /**
         * 播放动画
         */
        playView = (MusicPlayView) findViewById(R.id.layout_media_play_view);

        /**
         * 初始化控件
         */

        background = (RelativeLayout) findViewById(R.id.my_bgxuhua);
        discImage = (ImageView) findViewById(R.id.disc);
        discBgImage = (ImageView) findViewById(R.id.discbg);
        avatarImage = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.tv_name);// 歌曲名

        startTimeText = (TextView) findViewById(R.id.tv_starttime);// 播放开始时间
        stopTimeText = (TextView) findViewById(R.id.tv_stoptime);// 歌曲时长
        Drawable drawable= getResources().getDrawable(R.drawable.cs);
        Bitmap bitmap = GaussianBlurUtil.drawableToBitmap(drawable);
        playButton = (ImageView) findViewById(R.id.iv_play);// 播放暂停按钮
        playButton.setOnClickListener(this);
        // The drawable is turned into a bitmap, blurred with argument 80 and set as the layout's
        // background.
        Bitmap blurBitmap = GaussianBlurUtil.doBlur(bitmap, 80,
                true);
        Drawable d = new BitmapDrawable(blurBitmap);
        background.setBackgroundDrawable(d);

        avatarParams = avatarImage.getLayoutParams();
        // Each image is a fixed fraction of the screen: 0.512 for the avatar, 0.757 for the disc
        // and 0.781 for its backing. On a screen 1080 pixels wide the avatar height is (int)(1080
        // × 0.512) = 552.
        avatarParams.height = (int) ((screenWidth) * 0.512);
        avatarParams.width = (int) ((screenHeight) * 0.512);
        avatarImage.setLayoutParams(avatarParams);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER);

        discParams = discImage.getLayoutParams();
        discParams.height = (int) ((screenWidth) * 0.757);
        discParams.width = (int) ((screenHeight) * 0.757);
        discImage.setLayoutParams(discParams);

        discBgParams = discBgImage.getLayoutParams();
        discBgParams.height = (int) ((screenWidth) * 0.781);
        discBgParams.width = (int) ((screenHeight) * 0.781);
        discBgImage.setLayoutParams(discBgParams);

        listButton = (ImageView) findViewById(R.id.iv_list);// 列表
        listButton.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seekbar_video);// 进度条
        volumeButton = (ImageView) findViewById(R.id.iv_yinliang);// 音量
        volumeButton.setOnClickListener(this);
        // The volume button gets a listener but is hidden, and onClick has no case for it.
        volumeButton.setVisibility(View.GONE);

        BluetoothHelper.getInstance(MusicPlayActivity.this);
        BluetoothHelper.getInstance(MusicPlayActivity.this);
        // The handler is attached last, so the helper's listeners post to this activity from now
        // on. If an entry name is already known, message 1 arrives at once and starts the refresh.
        BluetoothHelper.setHandler(handler);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing message 1 stops the 300 ms refresh while the screen is hidden. onResume does
        // not restart it, so it resumes only when the helper next posts message 1.
        handler.removeMessages(MSG_ALT_3);
        handler.removeMessages(MSG_STOP_PROGRESS);// 停止进度
        handler.removeMessages(MSG_UPDATE_PROGRESS);// 停止播放进度
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same removal on destroy keeps queued refreshes from touching this activity's views;
        // the helper keeps the handler it was given.
        handler.removeMessages(MSG_ALT_3);
        handler.removeMessages(MSG_STOP_PROGRESS);// 停止进度
        handler.removeMessages(MSG_UPDATE_PROGRESS);// 停止播放进度
    }

    // 消息发送
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button pauses or plays by the state the device last reported; its icon changes
            // once the device reports the new state as message 4 or 5.
            case R.id.iv_play://暂停
                Log.e("LANYAGGGGGG", "ZANTING");
                if (isPlaying) BluetoothHelper.getInstance(MusicPlayActivity.this).pause();
                else BluetoothHelper.getInstance(MusicPlayActivity.this).play();
                break;

            case R.id.iv_list://对象列表
                // A new popup is built on each tap and given the helper's live entry list, holding
                // whatever batches have arrived by then.
                listPopup = new FinishProjectPopupWindowsTow(
                        MusicPlayActivity.this, popupClickListener, itemClickListener,
                        BluetoothHelper.getInstance(MusicPlayActivity.this).getmPListEntryList());
                // The popup is anchored to a freshly inflated copy of this layout and placed at
                // the bottom, centred horizontally.
                listPopup
                        .showAtLocation(
                                View.inflate(getApplicationContext(),
                                        R.layout.activity_music_play,
                                        null),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                                0, 0);
                break;
        }
    }
    //列表点击事件
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.popupwindow_cancelrl:
                    // Only the cancel area is handled; other clicks inside the popup do nothing
                    // here.
                    listPopup.dismiss();

                    break;

                default:
                    break;
            }
        }
    };
    //列表点击选中对应歌曲播放
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            int index = 0;
            try {
                // The row position picks an entry from the helper's list, and that entry's own
                // index field, not the position, is what goes to select.
                index = BluetoothHelper.getInstance(MusicPlayActivity.this)
                        .getmPListEntryList().get(position).index;
                Log.e("LANYA", "*****************************" + index);
            } catch (Exception e) {
            }
            // If the lookup throws, for example when the position is past the end of the list,
            // index stays 0 and entry 0 is selected.
            BluetoothHelper.getInstance(MusicPlayActivity.this).select(index);
        }
    };


}
