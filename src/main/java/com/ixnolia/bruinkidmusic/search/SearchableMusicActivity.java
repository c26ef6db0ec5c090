/*
 * Search entry screen that pairs a grid of past search terms with a ranked list of hot words.
 * History comes from the local search-history database and is capped at ten cells; hot words are
 * fetched by POST from the hot-word URL and parsed as a JSON array of strings. Pressing Enter,
 * tapping a history term or tapping a hot word each start SearchDetails with the term in the
 * "text" extra, and SearchDetails writes non-empty terms back into the same history table.
 * onResume and the clear button both rerun onCreate, which sets the layout again, re-reads history
 * and fetches hot words again, so the grid shows terms added or deleted in the meantime.
 */
package com.ixnolia.bruinkidmusic.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.android.ruitong.search.RecordData;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.ixnolia.bruinkidmusic.utils.SEDBActivityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SearchableMusicActivity extends Activity {

    private GridView mGvSearch;
    /**
     * Hot words from the last successful reply; null until then, and the list adapter is only set
     * once it is filled.
     */
    private List<String> data;
    private EditText mEtSearch;
    private TextView btnSearch;
    private ListView mLvSearch;
    /**
     * Touch coordinates of the last press on the hot-word list, used to tell an upward swipe from
     * a tap.
     */
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    /**
     * Set on the first tap of the search button and never cleared, so that tap only hides the
     * keyboard and every later tap closes the screen.
     */
    private boolean isUp = false;
    /**
     * History rows read in initView; the grid adapter reads this list directly, so it must be
     * loaded before the adapter is set.
     */
    private List<RecordData> datas;
    private TextView tv_qingchujil;

    private int isNum = 0;
    private int positions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable_music);
        initView();
        initData();
    }

    private void initView() {
        mGvSearch = (GridView) findViewById(R.id.gv_search);
        mLvSearch = (ListView) findViewById(R.id.lv_search);

        // 查询数据库中的搜索记录
        SEDBActivityUtils db = new SEDBActivityUtils(getApplicationContext());
        datas = db.testQuery(null);

        //当没有记录的时候不会背调用
        mGvSearch.setAdapter(new MyGridAdapter());

        mEtSearch = (EditText) findViewById(R.id.etSearch);

        btnSearch = (TextView) findViewById(R.id.btnSearch);

        tv_qingchujil = (TextView) findViewById(R.id.tv_qingchujil);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isUp) {
                    isUp = true;
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else if (isUp) {
                    finish();
                }
            }
        });

        // 热词列表上滑时隐藏软键盘
        mLvSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                    // A finger lifting more than 5 pixels above where it went down counts as an
                    // upward swipe: down at y=300 and up at y=280 gives 20 and hides the keyboard,
                    // while a tap in place gives 0 and leaves it open.
                    if (y1 - y2 > 5) {
                        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }
                // Returning false leaves the event to the list itself, so it still scrolls and its
                // rows still receive clicks.
                return false;
            }


        });

        // 清除搜索记录点击事件监听
        tv_qingchujil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid is hidden at once; onCreate then sets the layout again and reloads
                // history from the emptied table.
                mGvSearch.setVisibility(View.GONE);
                SEDBActivityUtils db = new SEDBActivityUtils(getApplicationContext());
                db.testDelete(null);
                onCreate(null);
                Log.e("CKING", "...........................");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Any Enter key event is consumed here and starts a search with the box's current text,
        // even when it is empty; every other key goes through the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);
            }
            Intent intent = new Intent(getApplicationContext(), SearchDetails.class);
            // With this flag an existing SearchDetails in the task is brought to the front instead
            // of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Log.e("SD", "111111111111111111111111111111111");
            intent.putExtra("text", mEtSearch.getText().toString());
            intent.putExtra("hot", mEtSearch.getText().toString());
            startActivity(intent);

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //获取热词
    private void getNetData() {
        RequestParams params = new RequestParams();

        HttpUtils httpUtils = new HttpUtils();
        // No parameters are sent; the reply body goes straight to processData, and a failure is
        // only logged, leaving the hot-word list without an adapter.
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.hotWord_url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("TAG", "搜索业务联网成功，获得数据：" + responseInfo.result);

                processData(responseInfo.result);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "搜索业务联网失败，没有获得数据：");
            }
        });
    }

    protected void processData(String result) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic type so Gson builds a List of String; a reply of
        // ["a","b"] gives two rows ranked 1 and 2.
        data = gson.fromJson(result, new TypeToken<List<String>>() {
        }.getType());
        Log.e("TAG", "搜索业务JSON解析成功，获得数据：" + data.toString());

        mLvSearch.setAdapter(new MyListAdapter());
    }

    private void initData() {

        getNetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning onCreate on every resume rebuilds the views, re-reads history and requests hot
        // words again; the grid is then made visible in case the clear button hid it.
        onCreate(null);
        mGvSearch.setVisibility(View.VISIBLE);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //历史记录gridview数据
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the grid at ten cells: with 14 stored terms only the first ten the query
            // returned are shown, with 3 all three are.
            if (datas.size() > 10) {
                return 10;
            } else {
                return datas.size();
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder hodler;
            if (convertView == null) {
                convertView = View.inflate(SearchableMusicActivity.this, R.layout.serchable_item, null);
                hodler = new ViewHolder();
                hodler.textView = (TextView) convertView.findViewById(R.id.tv_search);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }
            hodler.textView.setText(datas.get(position).name);

            // A final copy of the holder is needed inside the listener; the listener is set on
            // every bind because a recycled cell may now show a different term.
            final ViewHolder holder = hodler;
            //已搜索单个业务监听
            hodler.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), SearchDetails.class);
                    Log.e("SD", "22222222222222222222222222222");
                    intent.putExtra("text", holder.textView.getText());
                    intent.putExtra("hot", holder.textView.getText());

                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    static class ViewHolder {
        TextView textView;
    }

    //热词listview数据
    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHodler hodler;
            if (convertView == null) {
                convertView = View.inflate(SearchableMusicActivity.this, R.layout.serchable_lv_item, null);
                hodler = new ViewHodler();
                hodler.tv_mgvhomehot = (TextView) convertView.findViewById(R.id.tv_ser);
                hodler.tv = (TextView) convertView.findViewById(R.id.tv_search);
                // The label's default background is saved once at inflation so it can be restored
                // when the view is reused for an unranked row.
                hodler.tvBackground = hodler.tv.getBackground();
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }


            hodler.tv_mgvhomehot.setText(data.get(position).toString());
            // Rank labels are one-based, so position 0 shows "1".
            hodler.tv.setText((position + 1) + "");

            // Captured as a final local so each row's listener searches for that row's own word.
            final String text = (String) hodler.tv_mgvhomehot.getText();

            //热词点击事件监听
            hodler.tv_mgvhomehot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), SearchDetails.class);
                    intent.putExtra("text", text);
                    startActivity(intent);
                }
            });


            // Positions 1 to 3, labelled 2 to 4, get the three shaped backgrounds; every other
            // row, position 0 included, gets the saved default, so a recycled view never keeps a
            // shape from an earlier row.
            if (position == 1) {
                hodler.tv.setBackgroundResource(R.drawable.round_lv_shape01);
            } else if (position == 2) {
                hodler.tv.setBackgroundResource(R.drawable.round_lv_shape02);
            } else if (position == 3) {
                hodler.tv.setBackgroundResource(R.drawable.round_lv_shape03);
            } else {
                hodler.tv.setBackgroundDrawable(hodler.tvBackground);
            }
            return convertView;
        }
    }

    /**
     * Holds a hot-word row's word, its rank label and that label's original background.
     */
    static class ViewHodler {
        ImageView iv_mgvhomehot;
        TextView tv_mgvhomehot;
        TextView tv;
        Drawable tvBackground;
    }

}
