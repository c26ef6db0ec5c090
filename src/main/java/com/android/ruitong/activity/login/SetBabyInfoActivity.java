/*
 * Collects a child's gender and birth date, sends them to the server and then moves on to
 * HotRecommendActivity. initViews finds the images. initData shows boyImage as selected by default
 * and adds a DatePickFragment, preset to the current day, to the container. bindListeners lets the
 * two images toggle gender and makes the next button submit. The submit first calls the picker's
 * onSubmitClick, then uploads gender and birthDate on a background thread. The result comes back
 * to onMessageReceived as message 1 or 2.
 */
package com.android.ruitong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.view.DatePickFragment;
import com.dalbedor.base.BaseFragmentActivity;
import com.dalbedor.utils.DateTimeUtils;

public class SetBabyInfoActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_baby_info);
        initViews();
        initData();
        bindListeners();
    }

    /**
     * Set only by the picker's onOk, as year-month-day with a two-digit month and day. It stays
     * null until onOk has run.
     */
    private String birthDate;
    /**
     * 0 while boyImage is selected, which is also the default shown in initData, and 1 for
     * girlImage. It is sent to the server as a string.
     */
    private int gender = 0;
    private ImageView boyImage;
    private ImageView girlImage;
    private ImageView nextButton;
    private DatePickFragment datePicker;
    private void initData() {
        boyImage.setImageResource(R.mipmap.xiaowangzi_selected);
        girlImage.setImageResource(R.mipmap.xiaogongzhu);
        setTopTitle("设置宝贝信息");
        setLeftIconVisibility(View.GONE);
        datePicker = DatePickFragment.getInstance(this,
                DateTimeUtils.getCurrentYear(),
                DateTimeUtils.getCurrentMouth(),
                DateTimeUtils.getCurrentDayOfMonth(),
                new DatePickFragment.OptionListener() {
                    @Override
                    public void onOk(int year, int month, int dayOfMonth) {
                        StringBuffer buffer = new StringBuffer();
                        // Values below 10 get a leading zero, so month 3 becomes "03" while day 12
                        // stays "12".
                        buffer.append(year).append("-")
                                .append(month>=10 ? "" + month : "0"+month)
                                .append("-").
                                append(dayOfMonth>=10 ? "" +dayOfMonth :"0" + dayOfMonth);
                        birthDate = buffer.toString();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
        // The isAdded check keeps this fragment instance from being added to the container a
        // second time.
        if(!datePicker.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.date_time_container,datePicker).commit();
        }
    }

    private void initViews() {
        boyImage = (ImageView) findViewById(R.id.setbaby_boy);
        girlImage = (ImageView) findViewById(R.id.setbaby_girl);
        nextButton = (ImageView) findViewById(R.id.setbaby_next);
    }

    private void bindListeners() {
        boyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boyImage.setImageResource(R.mipmap.xiaowangzi_selected);
                girlImage.setImageResource(R.mipmap.xiaogongzhu);
                gender = 0;
            }
        });

        girlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boyImage.setImageResource(R.mipmap.xiaowangzi);
                girlImage.setImageResource(R.mipmap.xiaogongzhu_selected);
                gender = 1;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before submitBabyInfo, so anything the picker delivers through onOk during
                // this call is already in birthDate when the upload thread reads it.
                datePicker.onSubmitClick();
                submitBabyInfo();
            }
        });
    }

    private void submitBabyInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The server's reply is not inspected. Any normal return posts 1, and only an
                    // exception posts 2. The third argument is always empty.
                    ServerHelper.getInstance().setBabyInfo(""+gender, birthDate, "");
                    baseHandler.sendEmptyMessage(1);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    baseHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        // Message 2 keeps the user on this screen to retry. Any other message, including 1, opens
        // HotRecommendActivity and closes this screen.
        if (msg.what == 2) {
            Toast.makeText(this, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, HotRecommendActivity.class));
        finish();
    }
}
