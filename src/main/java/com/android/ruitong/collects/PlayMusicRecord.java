/*
 * Shows the stored play history as a grid and replays an entry when it is tapped. onCreate reads
 * the rows through DBActivityUtils into the data list. The grid adapter and the tap listener both
 * index that list by grid position. A tap writes the entry back to the history, then opens either
 * the video player with the whole list or the music player after handing the list to the shared
 * music service. The delete button asks for confirmation, then calls testDelete and runs onCreate
 * again to reload the screen.
 */
package com.android.ruitong.collects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.MyApplication;
import com.android.ruitong.R;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.musicplayers.MusicPlayService;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.utils.Constant;
import com.lidroid.xutils.BitmapUtils;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.ixnolia.bruinkidmusic.utils.LetvParamsUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class PlayMusicRecord extends Activity {
    private GridView gv_play;
    private MyGridAdapter adapter;
    /**
     * Rows read from the history in onCreate; MyGridAdapter and MyOnItemClickListener both read
     * this list by grid position, so each grid cell maps to the entry at the same index.
     */
    List<Hotdata2> data;
    BitmapUtils bitmapUtils;
    private TextView tv_play_delete;
    /**
     * When true, getView shows the delete and select icons on every cell; when false, they are
     * hidden with GONE so they take no space.
     */
    private boolean isDelete = false;
    private boolean isPitch = false;
    private ImageView iv_blak_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playmusicrecord_activity);
        gv_play = (GridView) findViewById(R.id.gv_play);
        tv_play_delete = (TextView) findViewById(R.id.tv_play_delete);
        iv_blak_play=(ImageView) findViewById(R.id.iv_blak_play);
        DBActivityUtils db= new DBActivityUtils(getApplicationContext());
        data=db.testQuery(null);

        tv_play_delete.setOnClickListener(new MyListener());
        iv_blak_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bitmapUtils = new BitmapUtils(getApplicationContext());
        gv_play.setOnItemClickListener(new MyItemClickListener());
        adapter = new MyGridAdapter();
        // Taps on history cells go to MyOnItemClickListener, which replays the tapped entry.
        gv_play.setOnItemClickListener(new MyOnItemClickListener());
        // With an empty history the grid gets no adapter and shows nothing.
        if (data.size()>0) {
            gv_play.setAdapter(adapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Only the positive button touches the database; the negative button just closes the dialog
     * and leaves the history as it is.
     */
    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除所有的观看记录");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DBActivityUtils db= new DBActivityUtils(getApplicationContext());
                db.testDelete(null);
                // rebuild the screen from the now empty history
                onCreate(null);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler hodler;
            if (convertView == null) {
                convertView = View.inflate(PlayMusicRecord.this, R.layout.mgvhomehot_item, null);
                hodler = new ViewHodler();
                hodler.iv_mgvhomehot = (ImageView) convertView.findViewById(R.id.iv_mgvhomehot);
                hodler.tv_mgvhomehot = (TextView) convertView.findViewById(R.id.tv_mgvhomehot);
                hodler.iv_mgvhomehotshanchu = (ImageView) convertView.findViewById(R.id.iv_mgvhomehotshanchu);
                hodler.iv_xuanzhong = (ImageView) convertView.findViewById(R.id.iv_xuanzhong);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            // The icon is loaded asynchronously by BitmapUtils from the entry's icon field, so a
            // recycled cell may briefly keep its old picture.
            bitmapUtils.display(hodler.iv_mgvhomehot, data.get(position).icon);
            if (isDelete) {
                hodler.iv_mgvhomehotshanchu.setVisibility(View.VISIBLE);
                hodler.iv_xuanzhong.setVisibility(View.VISIBLE);
            } else {
                hodler.iv_mgvhomehotshanchu.setVisibility(View.GONE);
                hodler.iv_xuanzhong.setVisibility(View.GONE);
            }
            // hodler is assigned in both branches above, so it is not effectively final; this copy
            // is what the anonymous listener can capture.
            ViewHodler hodler1 = hodler;
            // Tapping the select icon only swaps its image; no entry in data is marked.
            hodler.iv_xuanzhong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hodler1.iv_xuanzhong.setImageResource(R.drawable.shanchu);
                }
            });

            hodler.tv_mgvhomehot.setText(data.get(position).title);
            return convertView;
        }
    }

    /**
     * Caches the four child views of one grid cell so getView can refill a recycled cell without
     * looking them up again.
     */
    static class ViewHodler {
        ImageView iv_mgvhomehot;
        TextView tv_mgvhomehot;
        ImageView iv_mgvhomehotshanchu;
        ImageView iv_xuanzhong;
    }
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
          showAlertDialog();
        }
    }
    /**
     * Replays a history entry: records it again, then picks the video or music player from the
     * entry's unique video id.
     */
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each entry needs at least one element in its video list, because the first element
            // supplies both the id and the unique id.
            String uid = data.get(position).getVideo().get(0).getvideo_id();
            String vvid = data.get(position).getVideo().get(0).getvideo_unique();
            String name = data.get(position).title;
            String audio = data.get(position).audio;
            DBActivityUtils db = new DBActivityUtils(PlayMusicRecord.this);
            db.testCreateDB(null);
            // testInsert skips a name already recorded, so replaying from the history adds no row.
            db.testInsert(null, uid, vvid, name,   data.get(position).icon, audio);
            Intent intent;
            // A row with a video plays in the video player; one with only audio in the music player.
            if (!vvid.equals("")) {
                intent = new Intent(PlayMusicRecord.this, PlayActivity.class);
                // This local Bundle named data hides the field, so the history list is reached as
                // PlayMusicRecord.this.data on the next line; the video player gets the full list
                // and the tapped index.
                Bundle data = LetvParamsUtils.setVodParams(ConstantUtils.UUID, vvid, "", "YOUR_LETV_USER_ID", "", false);
                data.putSerializable("mData", (Serializable) PlayMusicRecord.this.data);
                data.putInt("index", position);
                intent.putExtra("data", data);
            } else {
                // Here data is the field again: the whole history becomes the current playlist,
                // the service starts the tapped audio at once, and the player screen opens with
                // the same list and index.
                Constant.playData = data;
                MusicPlayService musicService = MyApplication.getmService();
                musicService.setSongs(data);
                musicService.setCurrentListItme(position);
                musicService.playMusic(audio);
                intent = new Intent(PlayMusicRecord.this, MusicPlayerActivity.class);
                intent.putExtra("VDurl", audio);
                intent.putExtra("index", position);
                intent.putExtra("mData", (Serializable) data);
            }
            startActivity(intent);
        }
    }
}
