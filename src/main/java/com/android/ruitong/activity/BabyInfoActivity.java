/*
 * Lets the user edit a baby's nickname, sex and birthday, prefilled from a serialized BabyInfo
 * passed in the launching intent, and sends the edited values to the server. Sex is chosen from an
 * inline panel, and birthday from a DatePickFragment placed inside a second inline panel. Two
 * flags record which panel is open. The birthday lives only as 年/月/日 text in birthdayTv: it is
 * produced from the stored "-"-separated date, rewritten by the picker, and parsed back into "-"
 * form on save. Saving runs on a worker thread, and a status of 1 posts message 1 to baseHandler,
 * which makes onMessageReceived toast and close the screen.
 */
package com.android.ruitong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.BabyInfo;
import com.android.ruitong.view.DatePickFragment;
import com.android.ruitong.view.DatePickFragment.OptionListener;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;

import java.util.Calendar;

public class BabyInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * Set only when the intent carries "babyinfo"; if it stays null, every field keeps its layout
     * default.
     */
    private BabyInfo babyInfo;
    private EditText nicknameEt;
    private TextView sexTv;
    private TextView birthdayTv;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    private LinearLayout birthdayAlert;
    private LinearLayout sexAlert;
    private LinearLayout birthdayContainer;
    private TextView sexMaleTv;
    private TextView sexFemaleTv;
    private TextView sexCancelTv;
    private TextView birthdayCancelTv;
    private TextView birthdaySubmitTv;
    private DatePickFragment datePickFragment;
    /**
     * True while the sex panel is visible; the sex row checks this flag and birthdayAlertShown so
     * that it never opens over an open panel.
     */
    private boolean sexAlertShown;
    private boolean birthdayAlertShown;
    /**
     * The picker currently added to birthdayContainer, kept so that the next time the birthday
     * panel opens it can be removed before a new one is added.
     */
    private DatePickFragment lastDatePickFragment;
    /**
     * Written by the picker's onOk callback and copied into birthdayTv only when the submit button
     * is pressed.
     */
    private String birthdayText;

    /**
     * The order matters. Views are bound first, because showBabyInfo writes into them and
     * bindListeners attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_baby_info);
        setTopTitle("宝宝信息");
        setRightText("保存");
        initViews();
        showBabyInfo();
        bindListeners();
    }

    private void initViews() {
        birthdayTv = (TextView) findViewById(R.id.set_baby_info_birthday_tv);
        birthdayAlert = (LinearLayout) findViewById(R.id.set_baby_info_birthday_alert);
        birthdayCancelTv = (TextView) findViewById(R.id.set_baby_info_birthday_cancel);
        birthdaySubmitTv = (TextView) findViewById(R.id.set_baby_info_birthday_submit);
        birthdayContainer = (LinearLayout) findViewById(R.id.set_baby_info_birthday_container);
        nicknameEt = (EditText) findViewById(R.id.set_baby_info_nickname);
        sexTv = (TextView) findViewById(R.id.set_baby_info_sex_tv);
        sexLayout = (RelativeLayout) findViewById(R.id.set_baby_info_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.set_baby_info_birthday);
        sexAlert = (LinearLayout) findViewById(R.id.set_baby_info_sex_alert);
        sexMaleTv = (TextView) findViewById(R.id.set_baby_info_sex_nan);
        sexFemaleTv = (TextView) findViewById(R.id.set_baby_info_sex_nv);
        sexCancelTv = (TextView) findViewById(R.id.set_baby_info_sex_cancel);
    }

    private void showBabyInfo() {
        Intent intent = getIntent();
        if (intent.hasExtra("babyinfo")) {
            babyInfo = (BabyInfo) intent.getSerializableExtra("babyinfo");
        }
        if (babyInfo != null) {
            // A sex value of "1" shows 女 and any other value shows 男; saveBabyInfo maps these back
            // to "1" and "0".
            if (babyInfo.getSex().equals("1")) {
                sexTv.setText("女");
            } else {
                sexTv.setText("男");
            }
            String birthdayStr = babyInfo.getBirth();
            // Only the first two dashes are replaced, so "2015-03-08" becomes "2015年03月08日", the
            // form that onClick and saveBabyInfo parse.
            birthdayStr = birthdayStr.replaceFirst("-", "年").replaceFirst("-", "月") + "日";
            birthdayTv.setText(birthdayStr);
            nicknameEt.setText(babyInfo.getName());
        }
    }

    private void bindListeners() {
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        sexMaleTv.setOnClickListener(this);
        sexFemaleTv.setOnClickListener(this);
        sexCancelTv.setOnClickListener(this);
        birthdayCancelTv.setOnClickListener(this);
        birthdaySubmitTv.setOnClickListener(this);
        // The top bar's right-hand "保存" text is the only trigger for saving.
        setRightClickListener(new ITopBarRightClick() {

            @Override
            public void onClick() {
                saveBabyInfo();
            }
        });
    }

    private void saveBabyInfo() {
        // The server call runs off the main thread; its outcome comes back only through
        // baseHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String sex = sexTv.getText().toString().trim();
                    // Splitting on 年, 月 and 日 turns "2015年03月08日" into "2015", "03" and "08",
                    // which are joined below as "2015-03-08". If the text lacks these markers,
                    // index [1] throws, and the catch ends the save without contacting the server.
                    String birthdayPrefix = birthdayTv.getText().toString().split("年")[0];
                    String birthdaySuffix = birthdayTv.getText().toString().split("年")[1].split("月")[0];
                    String birthdayStr = birthdayTv.getText().toString().split("年")[1].split("月")[1]
                            .split("日")[0];
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(birthdayPrefix).append("-").append(birthdaySuffix).append("-")
                            .append(birthdayStr);
                    // The sex text 男 is sent as "0" and anything else as "1". Only a status of 1
                    // sends the success message, so any other status ends silently.
                    if (ServerHelper.getInstance().setBabyInfo(
                            sex.equals("男") ? "0" : "1", buffer.toString(),
                            nicknameEt.getText().toString().trim()).getStatus() == 1) {
                        baseHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    // Parse, network and status failures are only printed, and the screen stays
                    // open with no message.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        // Any message that reaches this handler is treated as a successful save.
        ToastUtils.show(this, "保存成功！");
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == sexLayout) {
            // Clicks on the sex row are ignored while either panel is open.
            if (!birthdayAlertShown && !sexAlertShown) {
                sexAlert.setVisibility(View.VISIBLE);
                sexAlertShown = true;
            }
        } else if (v == sexCancelTv) {
            sexAlert.setVisibility(View.GONE);
            sexAlertShown = false;
        } else if (v == sexMaleTv) {
            sexAlert.setVisibility(View.GONE);
            sexTv.setText("男");
            sexAlertShown = false;
        } else if (v == sexFemaleTv) {
            sexAlert.setVisibility(View.GONE);
            sexTv.setText("女");
            sexAlertShown = false;
        } else if (v == birthdayLayout) {
            // Unlike the sex row, this opens regardless of the sex panel's state and builds a
            // fresh picker on every click.
            birthdayAlert.setVisibility(View.VISIBLE);
            birthdayAlertShown = true;
            // This reads year, month and day from birthdayTv in the 年月日 form. Otherwise the
            // picker starts at today's date.
            Calendar calendar = Calendar.getInstance();
            int pickYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to match the 1–12 month read from the
            // 年/月/日 text.
            int pickMonth = calendar.get(Calendar.MONTH) + 1;
            int pickDay = calendar.get(Calendar.DAY_OF_MONTH);
            try {
                String birthdayPrefix = birthdayTv.getText().toString().split("年")[0];
                String birthdaySuffix = birthdayTv.getText().toString().split("年")[1].split("月")[0];
                String birthdayStr = birthdayTv.getText().toString().split("年")[1].split("月")[1]
                        .split("日")[0];
                // A non-numeric part throws NumberFormatException, and missing markers throw
                // ArrayIndexOutOfBoundsException. Both are caught below and leave today's date in
                // place.
                int parsedYear = Integer.parseInt(birthdayPrefix);
                int parsedMonth = Integer.parseInt(birthdaySuffix);
                int parsedDay = Integer.parseInt(birthdayStr);
                pickYear = parsedYear;
                pickMonth = parsedMonth;
                pickDay = parsedDay;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            datePickFragment = DatePickFragment.getInstance(this, pickYear,
                    pickMonth, pickDay,
                    new OptionListener() {

                        @Override
                        public void onOk(int year, int monthOfYear, int dayOfMonth) {
                            StringBuffer buffer = new StringBuffer();
                            // Month and day are zero-padded: year 2015, month 3 and day 8 give
                            // "2015年03月08日", the same shape that showBabyInfo produces.
                            buffer.append(year).append("年")
                                    .append(monthOfYear < 10 ? "0" + monthOfYear : monthOfYear)
                                    .append("月").append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)
                                    .append("日");
                            birthdayText = buffer.toString();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
            // On the first open the new picker becomes lastDatePickFragment, so the equality check
            // takes the plain add branch.
            if (lastDatePickFragment == null) {
                lastDatePickFragment = datePickFragment;
            }
            if (lastDatePickFragment == datePickFragment) {
                getFragmentManager().beginTransaction()
                        .add(R.id.set_baby_info_birthday_container, datePickFragment).commit();
            } else {
                // On later opens the previous picker is removed in the same transaction, so the
                // container holds one picker at a time.
                getFragmentManager().beginTransaction().remove(lastDatePickFragment)
                        .add(R.id.set_baby_info_birthday_container, datePickFragment).commit();
                lastDatePickFragment = datePickFragment;
            }
        } else if (v == birthdayCancelTv) {
            // Cancelling hides the panel but leaves the picker in the container and birthdayText
            // untouched.
            birthdayAlert.setVisibility(View.GONE);
            birthdayAlertShown = false;
        } else if (v == birthdaySubmitTv) {
            // birthdayTv receives whatever birthdayText holds after onSubmitClick returns, that
            // is, the value the onOk callback last wrote.
            datePickFragment.onSubmitClick();
            birthdayTv.setText(birthdayText);
            birthdayAlert.setVisibility(View.GONE);
            birthdayAlertShown = false;
        }
    }
}
