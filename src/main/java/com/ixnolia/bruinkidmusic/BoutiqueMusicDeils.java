/*
 * Reads a List of HomeMusic.Data from the "NEXT" extra, shows it in a grid through MyAdapter, and
 * turns a tapped cell into a PlayActivity launch. Before launching, it records the tapped item
 * through DBActivityUtils. It then loads the intent with a play-parameter bundle, the item's uid
 * and name, its position and the whole list, so the next screen can stay on the same list.
 */
package com.ixnolia.bruinkidmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.ruitong.R;
import com.ixnolia.bruinkidmusic.adapter.MyAdapter;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.ixnolia.bruinkidmusic.utils.LetvParamsUtils;
import com.android.ruitong.play.PlayActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * Shows the HomeMusic items passed in under "NEXT" as a grid. Tapping one records it through
 * DBActivityUtils and opens PlayActivity.
 */
public class BoutiqueMusicDeils extends Activity {
	private List<HomeMusic.Data> data;
	private GridView gv_hot_play;
	private ImageView iv_blak_bot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boutique_music_deils);
		Intent getIntent = getIntent();
		// The extras must hold a serializable List of HomeMusic.Data under "NEXT". With no extras
		// at all, getExtras() returns null and this line throws NullPointerException. The cast is
		// unchecked, so a list of another type only fails when an element is read.
		data = (List<HomeMusic.Data>) getIntent.getExtras()
				.getSerializable("NEXT");
		gv_hot_play=(GridView) findViewById(R.id.gv_hot_play);
		iv_blak_bot = (ImageView) findViewById(R.id.iv_blak_bot);
		gv_hot_play.setAdapter(new MyAdapter(data, BoutiqueMusicDeils.this));
		gv_hot_play.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BoutiqueMusicDeils.this,
						PlayActivity.class);
				// position indexes data directly, which is right only because MyAdapter was built
				// from this same list in the same order.
				String uid = data.get(position).uid;
				String vid = data.get(position).vid;
				String name = data.get(position).name;
				DBActivityUtils dba = new DBActivityUtils(
						BoutiqueMusicDeils.this);
				dba.testCreateDB(null);
				dba.testInsert(null, vid, uid, name, data.get(position).img); // 记录表的 vid 列存 video_unique（即这里的 uid）

				Bundle videoPlayParams = LetvParamsUtils.setVodParams(
						ConstantUtils.UUID, uid, "", "151398", "", false);
				// Handing putPlayList the whole list and the tapped index lets the play bundle
				// carry more than the single uid given to setVodParams.
				LetvParamsUtils.putPlayList(videoPlayParams, data, position);
				intent.putExtra("data", videoPlayParams);
				intent.putExtra("VUID", uid);
				Bundle bundle = new Bundle();
				// The cast holds because this list arrived through getSerializable in onCreate.
				bundle.putSerializable("NEXT", (Serializable) data);
				intent.putExtras(bundle);
				intent.putExtra("NAME", name);
				// POS travels as a String, for example position 3 becomes "3", so the receiver
				// must parse it back to a number.
				String pos = String.valueOf(position);
				intent.putExtra("POS", pos);
				startActivity(intent);
			}

		});
		iv_blak_bot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
    protected void onResume() {
        // Pairs with MobclickAgent.onPause below; the analytics library needs both calls to
        // measure each span the screen is visible.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }
   
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
