/*
 * Shows the current month's sign-in calendar. onCreate looks up the views and fills the header
 * from the Coin passed in the intent. It then builds the month's cells with an unmarked adapter
 * and starts a background request for the month's sign-in map. The worker thread stores the parsed
 * JsonObject in monthCoinsInfo and posts message 1; onMessageReceived then copies each day's value
 * into isSign and re-attaches the adapter so the grid redraws. A failed request posts message 6
 * carrying the server's text, which is shown as a toast.
 */
package com.android.ruitong.activity.sign;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Coin;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;
import com.google.gson.JsonObject;

import java.util.List;

public class MineSignActivity extends BaseActivity implements View.OnClickListener {
    
    private Coin coin;
    /**
     * Written by the loader thread and read in onMessageReceived after message 1. Its keys are
     * date strings in the padded year-month-day form built there.
     */
    private JsonObject monthCoinsInfo;
    
    private CalendarGridView calendarGridView;
    // 可领取金币
    private TextView pointView;
    // 连续天数
    private TextView longView;
    //几月份
    private TextView monthView;

    private TextView titleView;
    private TextView subtitleView;

    //当前年月
    private Point nowCalendar;
    private CalendarTool calendarTool;
    //日期集合
    private List<DateEntity> dateEntityList;
    private CalendarGridViewAdapter gridViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysign);
        setTopTitle("我的签到");

        initView();
        initViewData();
        loadMonthSignInfo();
    }

    private void loadMonthSignInfo() {


        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    ServerFeedBack resp = ServerHelper.getInstance().getMonthSignInfo();

                    // Status 1 counts as success. Any other status sends the server message as
                    // message 6. An exception is only printed, so the calendar then stays without
                    // marks.
                    if (resp.getStatus() == 1) {
                        monthCoinsInfo = FeedBackAnalyzeHelper.getInstance()
                                .getMonthCoinsInfo(resp);


                        // The grid is changed only in onMessageReceived, after this message
                        // arrives.
                        baseHandler.sendEmptyMessage(1);
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        msg.obj = resp.getMsg();
                        baseHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);

        switch (msg.what) {
            case 1:
                if (monthCoinsInfo != null) {
                    for (int i = 0; i < dateEntityList.size(); i++) {

                        DateEntity dateEntity = dateEntityList.get(i);

                        StringBuffer sb = new StringBuffer();
                        // Month and day are zero-padded to two digits: month 3 and day 9 become 03
                        // and 09, while 10 and above are appended unchanged, so the key matches
                        // the map's date format.
                        sb.append(dateEntity.year).append("-").append(
                                dateEntity.month < 10 ? "0" + dateEntity.month : dateEntity.month).append("-").append(
                                dateEntity.day < 10 ? "0" + dateEntity.day : dateEntity.day);

                        String key = sb.toString();
                        // Cells without a matching key keep their current isSign. The value must
                        // convert to an int for getAsInt. Cells from neighbouring months can get a
                        // value too, but the adapter draws marks only for days of the shown month.
                        if (monthCoinsInfo.has(key))
                            dateEntity.isSign = monthCoinsInfo.get(key).getAsInt();
                    }
                }

                // Setting the adapter again, not just the list, makes the grid rebuild every item
                // with the updated isSign values.
                gridViewAdapter.setDateList(dateEntityList);
                calendarGridView.setAdapter(gridViewAdapter);

                break;
            case 6:
                if (msg.obj != null)
                    ToastUtils.show(this, msg.obj.toString());
                break;

            default:
                break;
        }
    }


    public void initView()
    {
		calendarGridView = (CalendarGridView) findViewById(R.id.calendar_gridview);
        pointView = (TextView) findViewById(R.id.activity_sign_point);
        longView = (TextView) findViewById(R.id.activity_sign_long);
         monthView = (TextView) findViewById(R.id.activity_sign_month);
    }

    public void initViewData()
    {
        // The Coin comes from SignActivity's "coins" extra and can be null; in that case both
        // header texts stay as laid out.
        coin = (Coin) getIntent().getSerializableExtra("coins");

        if(coin != null) {
            // Sign status 0 means today's sign-in is still open, and any other value shows
            // tomorrow's reward instead.
            String text = (coin.getSign_status() == 0 ? "今日签到可领 " : "明日签到可领 ") +
                    coin.getCan_get_coin() + " 金币";

            // The spans split the text on the first 领 and the first 金: text before 领 and after 金
            // is dark, and the amount between them is red. For a reward of 5 the text is 今日签到可领 5
            // 金币, with 领 at index 5 and 金 at 9, so indexes 6 to 8 (" 5 ") are red. 领 and 金
            // themselves get no span.
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            //设置文字
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.col333333)), 0, text.indexOf("领"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置部分文字颜色
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colEE1009)), text.indexOf("领") + 1, text.indexOf("金"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.col333333)), text.indexOf("金") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            pointView.setText(style);
            longView.setText(coin.getSign_days() + "天");
        }


        //初始化listener
        calendarGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A null listener removes item clicks, so tapping a day does nothing. The transparent
        // selector also leaves no highlight on a tap.
        calendarGridView.setOnItemClickListener(null);


        calendarTool = new  CalendarTool (this);
        //获取当前年月信息
        nowCalendar = calendarTool.getNowCalendar();

        // The cells are built before the server replies, so the grid first shows with no sign-in
        // marks.
        dateEntityList = calendarTool.getDateEntityList(nowCalendar.x, nowCalendar.y);
        gridViewAdapter = new CalendarGridViewAdapter(this, getResources());
        gridViewAdapter.setDateList(dateEntityList);

        calendarGridView.setAdapter(gridViewAdapter);
        monthView.setText(calendarTool.getmCurrenYear() + "年" + calendarTool.getmCurrenMonth() + "月");
    }


    @Override
    public void onClick(View view) {

    }
}
