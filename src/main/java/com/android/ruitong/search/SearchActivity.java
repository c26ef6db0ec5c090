/*
 * Search screen that shows saved history from the local database and hot words fetched from the
 * server. It sends any chosen term to SearchDetailsActivity under the "search" extra. Four paths
 * lead there: the edit text's search action, the search text view, a history row, and a hot-word
 * chip. Hot words load on a background thread that stores the parsed list in hotWords and posts
 * message 0. handler then refreshes the grid adapter and rebuilds the flow layout on the main
 * thread. The refresh icon repeats that load.
 */
package com.android.ruitong.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.SearchAdapter;
import com.android.ruitong.adapter.SearchsdffAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.HotWord;
import com.android.ruitong.view.MyListView;
import com.android.ruitong.view.SearchEditText;
import com.android.ruitong.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchActivity extends Activity implements View.OnClickListener {

    private ImageView backIcon;
    private SearchEditText searchEditText;

    private MyListView recordListView;
    private SearchsdffAdapter recordAdapter;
    /**
     * Must be the same list given to recordAdapter, because row clicks look up names by position
     * in it.
     */
    private List<RecordData> records = new ArrayList<RecordData>();

    private ImageView refreshIcon;
    private XCFlowLayout flowLayout;
    private GridView gridView;
    private SearchAdapter hotWordAdapter;
    /**
     * Holds nine entries, but showHotWords only draws indices 1 to 8, so entry 0 is never picked.
     */
    private String[] colors = new String[]{
            "#7d6be6",
            "#41a4e7",
            "#4bc8b8",
            "#7d6be6",
            "#41a4e7",
            "#4bc8b8",
            "#7d6be6",
            "#41a4e7",
            "#4bc8b8",};

    private int requestToken = 0;

    private TextView searchText;

    /**
     * Replaced on the loader thread and read on the main thread only after message 0, which is
     * sent after the assignment.
     */
    private List<HotWord> hotWords = new ArrayList<HotWord>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        recordAdapter = new SearchsdffAdapter(this);

        records = new ArrayList<RecordData>();

        // History is read once, on the main thread, at creation and never re-read, so terms added
        // by SearchDetailsActivity appear only when this screen is created again.
        records = new SEDBActivityUtils(getApplicationContext()).testQuery(null);
        backIcon = (ImageView) findViewById(R.id.iv_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEditText = (SearchEditText) findViewById(R.id.activity_main_input_edittext2);

        recordListView = (MyListView) findViewById(R.id.lv_recored);

        refreshIcon = (ImageView) findViewById(R.id.tv_shuaxin);

        searchText = (TextView) findViewById(R.id.tv_yin);

        refreshIcon.setOnClickListener(this);
        recordListView.setAdapter(recordAdapter);
        recordAdapter.setDataList(records);
        recordAdapter.notifyDataSetChanged();

        searchEditText.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                // Trimming makes whitespace-only input count as empty, so nothing is started for
                // it.
                String search = searchEditText.getText().toString().trim();
                Log.e("SearchActivity", search);
                if (!search.equals("")) {
                    Intent i = new Intent(getApplicationContext(), SearchDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("search", search);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });

        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(SearchActivity.this, SearchDetailsActivity.class);
                Bundle bundle = new Bundle();
                // position indexes records directly because the adapter was given this same list.
                String oks = records.get(position).name;
                bundle.putString("search", oks);
                i.putExtras(bundle);
                startActivity(i);

            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as the edit text's search action, for taps on the search label.
                String search = searchEditText.getText().toString().trim();
                Log.e("SearchActivity", search);
                if (!search.equals("")) {
                    Intent i = new Intent(getApplicationContext(), SearchDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("search", search);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });

        initViews();
    }

    private void initViews() {
        flowLayout = (XCFlowLayout) findViewById(R.id.flowlayout);
        gridView = (GridView) findViewById(R.id.gv_search);

        hotWordAdapter = new SearchAdapter(getApplicationContext(), hotWords);
        gridView.setAdapter(hotWordAdapter);

        loadHotWords(requestToken);
    }

    private void showHotWords() {

        //设置自适应textview的显示风格
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.leftMargin = 20;
        margin.rightMargin = 20;
        margin.topMargin = 20;
        margin.bottomMargin = 20;

        // Clearing first makes a refresh replace the previous chips instead of appending to them.
        flowLayout.removeAllViews();

        //设置随机颜色
        Random rand = new Random();

        // Only the first HotWord entry's word list is shown as chips.
        if (hotWords.size() > 0) {
            for (int i = 0; i < hotWords.get(0).getHotWord().size(); i++) {

                // nextInt(8) gives 0 to 7, plus 1 gives 1 to 8; for example, a draw of 0 picks
                // colors[1], "#41a4e7".
                int colorIndex = 1 + rand.nextInt(8);
                String colorString = colors[colorIndex];

                final TextView hotWordView = new TextView(this);
                hotWordView.setText(hotWords.get(0).getHotWord().get(i).toString());
                hotWordView.setTextColor(Color.parseColor(colorString));
                hotWordView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rmtvbut_selector));

                // The cast requires rmtvbut_selector to inflate to a GradientDrawable; the border
                // then takes the same colour as the text.
                GradientDrawable myGrad = (GradientDrawable)hotWordView.getBackground();
                myGrad.setStroke(1, Color.parseColor(colorString));

                Log.e("TAG",colorString);

                hotWordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(SearchActivity.this, SearchDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The term is read from the chip's text at click time.
                        String oks = hotWordView.getText().toString();
                        bundle.putString("search", oks);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                });
                // One margin object is shared by every chip, giving each a 20-pixel margin on all
                // sides.
                flowLayout.addView(hotWordView, margin);
            }
        }
    }

    /**
     * The network request runs off the main thread; on an exception or a status other than 1
     * nothing is posted, so the words already shown stay.
     */
    private void loadHotWords(final int token) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Compares the token captured when the load began with the current field, so a
                    // load started for an older token returns without a request.
                    if (token != requestToken) {
                        return;
                    }

                    ServerFeedBack feedBack = ServerHelper.getInstance().HotwordEntry();

                    if (feedBack.getStatus() == 1) {
                        hotWords = FeedBackAnalyzeHelper.getInstance().getHotWord(feedBack);

                        // UI work is handed to handler because views may only be touched on the
                        // main thread.
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Created on the main thread with no Looper given, so it binds to the main looper and
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hotWordAdapter.setDataList(hotWords);
                    hotWordAdapter.notifyDataSetChanged();
                    showHotWords();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shuaxin:
                // Refresh reloads with the current token and redraws once the result arrives.
                loadHotWords(requestToken);
                break;
        }
    }
}
