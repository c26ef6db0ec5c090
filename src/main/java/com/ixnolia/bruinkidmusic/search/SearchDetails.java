/*
 * Shows the results for one search term passed in the "text" extra. On start it stores the term in
 * the search-history database, posts it as the "keyword" body parameter to the search URL, parses
 * the JSON reply into a Search object and binds it to a grid of image-and-name cells. Tapping a
 * cell records that video in a second database, then opens VODActivity with playback parameters,
 * the tapped item's ids, name and position, and the whole result list as HomeMusic.Data so the
 * player can go on to other results. initView must run before initData, because the reply sets the
 * adapter on the grid that initView looks up.
 */
package com.ixnolia.bruinkidmusic.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.ixnolia.bruinkidmusic.bean.Search;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.ixnolia.bruinkidmusic.utils.LetvParamsUtils;
import com.ixnolia.bruinkidmusic.utils.SEDBActivityUtils;
import com.ixnolia.bruinkidmusic.video.VODActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchDetails extends Activity{

    private GridView mGvSerchDet;
    /**
     * Parsed reply; it stays null until a request succeeds, and both the adapter and the click
     * listener read its data list by position.
     */
    private Search data;
    private BitmapUtils bitmapUtils;
    private boolean isUp = false;
    private String extra = null;
    private TextView tv_finsk;
    private SEDBActivityUtils db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        initView();
        initData();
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

    private void initData() {
        // Created before the request is sent, so the adapter, which is only set after a reply, can
        // use it.
        bitmapUtils = new BitmapUtils(getApplicationContext());
        extra = getIntent().getStringExtra("text");
        db=new SEDBActivityUtils(this);
        // The table is created first so the insert below has somewhere to go.
        db.testCreateDB(null);
        // 调用其中的添加功能方法，向数据库中添加数据
        if(!extra.equals("")){
            // Only a non-empty term is written, so pressing Enter on an empty search box adds no
            // blank history entry.
            db.testInsert(null, extra);
            Log.e("SD", "extra.......");
        }
        getMyNetData();
    }

    private void initView() {

        mGvSerchDet = (GridView) findViewById(R.id.gv_serch_det);
        tv_finsk = (TextView) findViewById(R.id.tv_fins);
        mGvSerchDet.setOnItemClickListener(new MyOnItemClickListener());
        tv_finsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getMyNetData() {

        RequestParams params = new RequestParams();
        Log.e("TAG", "熊孩子" + extra);
        params.addBodyParameter("keyword", extra);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.search_url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("TAG", "AAAA搜索业务联网成功，获得数据：" + responseInfo.result);
                // A reply of exactly "[]" means no matches; the grid then gets no adapter and
                // stays empty.
                if (!responseInfo.result.toString().equals("[]")) {

                    processData(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "A搜索业务联网失败，没有获得数据：");
            }
        });

    }

    /**
     * Each successful reply replaces the whole result set and installs a fresh adapter, so the
     * grid rebuilds from the new data.
     */
    protected void processData(String json) {
        Gson gson = new Gson();

        data = gson.fromJson(json, Search.class);

        mGvSerchDet.setAdapter(new MyGridAdapter());
    }

    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return data.data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Views are recycled through the holder kept as the tag, so findViewById runs only when a
         * cell is first inflated; image and name are rebound on every call because a recycled cell
         * may still show another item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHodler hodler;
            if (convertView == null) {
                convertView = View.inflate(SearchDetails.this, R.layout.mgvhomehot_item, null);
                hodler = new ViewHodler();
                hodler.iv_mgvhomehot = (ImageView) convertView.findViewById(R.id.iv_mgvhomehot);
                hodler.tv_mgvhomehot = (TextView) convertView.findViewById(R.id.tv_mgvhomehot);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }

            bitmapUtils.display(hodler.iv_mgvhomehot, data.data.get(position).img);
            hodler.tv_mgvhomehot.setText(data.data.get(position).name);
            return convertView;
        }

    }
    static class ViewHodler {
        ImageView iv_mgvhomehot;
        TextView tv_mgvhomehot;
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(SearchDetails.this, VODActivity.class);

            String uid = data.data.get(position).uid;
            String vvid = data.data.get(position).vid;
            String name =data.data.get(position).name;
            // The tapped video is saved with its uid, vid, name and image before the player
            // starts.
            DBActivityUtils db = new DBActivityUtils(SearchDetails.this);
            db.testCreateDB(null);

            // 调用其中的添加功能方法，向数据库中添加数据
            db.testInsert(null, uid, vvid,name,data.data.get(position).img);

            // The tapped item's uid is the only per-item value in these player parameters; the
            // others are fixed.
            Bundle bundle = LetvParamsUtils.setVodParams(ConstantUtils.UUID, uid, "", "151398", "", false);

            List<HomeMusic.Data> datass = new ArrayList<HomeMusic.Data>();
            HomeMusic hm = new HomeMusic();

            // Every result, not just the tapped one, is copied in the same order, so the "POS"
            // extra indexes into this list; tapping the third of five results sends five entries
            // and POS "2".
            for (int i = 0; i < data.data.size(); i++) {
                Log.e("CK", "A" + i + "b" + data.data.size());

                HomeMusic.Data datas = hm.new Data("7", "7", data.data.get(i).id, data.data.get(i).img, data.data.get(i).name,
                        "", data.data.get(i).uid, data.data.get(i).vid);

                datass.add(datas);
            }

            intent.putExtra("data", bundle);

            intent.putExtra("VUID", uid);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("NEXT", (Serializable) datass); //传递搜索结果列表
            intent.putExtras(mBundle);
            intent.putExtra("NAME", name);
            // Position goes out as a string, not an int, so the receiver has to read it with
            // getStringExtra.
            String s =String.valueOf(position);
            intent.putExtra("POS", s);

            startActivity(intent);

        }

    }

}
