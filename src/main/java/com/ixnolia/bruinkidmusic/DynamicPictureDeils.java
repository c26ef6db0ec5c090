/*
 * Does the same job as the grid screen beside it, under a different layout and grid id. It takes
 * the HomeMusic.Data list from "NEXT", shows it through MyAdapter and, on a tap, records the item
 * through DBActivityUtils and opens PlayActivity. The intent carries the play bundle, uid, name,
 * position and full list, and the back image finishes the activity.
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

public class DynamicPictureDeils extends Activity{
	private ImageView iv_blak_dyn;
	private GridView gv_hot_play;
	private List<HomeMusic.Data> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_picture_deils);
		Intent getIntent= getIntent();
		// Throws NullPointerException if started without extras, because getExtras() then returns
		// null; the list itself is assumed to hold HomeMusic.Data.
		data = (List<HomeMusic.Data>) getIntent.getExtras().getSerializable("NEXT");
		// The grid id here is gv_hot_playm, not gv_hot_play, because it belongs to this screen's
		// own layout.
		gv_hot_play =(GridView) findViewById(R.id.gv_hot_playm);
		iv_blak_dyn = (ImageView) findViewById(R.id.iv_blak_dyn);
		gv_hot_play.setAdapter(new MyAdapter(data,this));
		gv_hot_play.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DynamicPictureDeils.this,PlayActivity.class);
				// The tapped position maps straight into data, since the adapter shows this exact
				// list.
				String uid =data.get(position).uid;
				String vid =data.get(position).vid;
				String name =data.get(position).name;
				DBActivityUtils dba = new DBActivityUtils(DynamicPictureDeils.this);
				dba.testCreateDB(null);
				dba.testInsert(null, vid, uid, name,data.get(position).img); // 记录表的 vid 列存 video_unique（即这里的 uid）
				
				Bundle videoPlayParams = LetvParamsUtils
						.setVodParams(ConstantUtils.UUID, uid, "", "151398", "",
								false);
				// The bundle from setVodParams is built around the tapped uid; putPlayList then
				// adds the list and index to it.
				LetvParamsUtils.putPlayList(videoPlayParams, data, position);
				intent.putExtra("data", videoPlayParams);
				intent.putExtra("VUID", uid);
				Bundle bundle = new Bundle();
				bundle.putSerializable("NEXT", (Serializable) data);
				intent.putExtras(bundle);
				intent.putExtra("NAME", name);
				// A String rather than an int, so the receiving side must read "POS" as a String
				// and convert it, for example "0" for the first cell.
				String pos = String.valueOf(position);
				intent.putExtra("POS", pos);
				startActivity(intent);
			}

		});
		iv_blak_dyn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	@Override
    protected void onResume() {
        // Each onResume report needs the matching onPause report below for the analytics session
        // to close.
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
