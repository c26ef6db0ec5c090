/*
 * Shows search results for one term taken from the "search" extra. A non-empty term is recorded in
 * the history database and used as the screen title. Matching entries are then fetched on a
 * background thread and handed to the grid adapter through handler on the main thread.
 */
package com.android.ruitong.search;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.adapter.MedialistBeanAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailsActivity extends Activity {
    private String keyword = "";
    private ImageView backIcon;
    private MyGridView gridView;
    private MedialistBeanAdapter adapter;
    private List<Hotdata2> results = new ArrayList<Hotdata2>();
    private TextView titleView;
    private SEDBActivityUtils dbUtils;

    private String noResultText = "没有搜索到任何内容";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        // The launching intent must carry extras with a "search" string; a missing key makes
        // keyword null and the equals check below throws.
        keyword = getIntent().getExtras().getString("search");

        if (!keyword.equals("")) {
            dbUtils = new SEDBActivityUtils(this);

            // Opening the database creates the table on first use; testInsert then stores the term
            // only if it is not already there.
            dbUtils.testCreateDB(null);
            dbUtils.testInsert(null, keyword);
        }

        gridView = (MyGridView) findViewById(R.id.lv_grroup);

        backIcon = (ImageView) findViewById(R.id.iv_fanui);
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(keyword);
        initViews();

    }

    //获取网络数据列表
    private void initViews() {
        adapter = new MedialistBeanAdapter(this);
        gridView.setAdapter(adapter);

        loadResults();
    }

    private void loadResults() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // The network request runs off the main thread.
                    ServerFeedBack feedBack = ServerHelper.getInstance().searchNewEntry(keyword);
                    if (feedBack.getStatus() == 1) {

                        results = FeedBackAnalyzeHelper.getInstance().getMedialistBean(feedBack);

                        handler.sendEmptyMessage(0);
                    }

                } catch (Exception e) {
                    // On an exception message 0 is still sent, so the handler runs with the empty
                    // initial list and shows the no-data toast; a status other than 1 posts
                    // nothing and shows no toast.
                    handler.sendEmptyMessage(0);
                }
            }
        });
        thread.start();
    }

    /**
     * Bound to the main looper because it is created on the main thread, so adapter updates happen
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The toast is only a notice; the adapter is still given the list, even when
                    // empty.
                    if (results.size() <= 0) {
                        Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    adapter.setDataList(results);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
