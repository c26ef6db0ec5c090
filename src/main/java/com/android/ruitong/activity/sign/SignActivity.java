/*
 * Main sign-in screen. It shows the coin total, the reward for the next sign-in and a sign button,
 * and it opens the calendar, exchange-record and coin-detail screens. Each network call runs on a
 * new thread, stores its result in a field and posts a numbered message to baseHandler, and
 * onMessageReceived updates the views. Sign-in info reloads on every onResume. After a successful
 * sign-in the screen waits one second, shows a toast and reloads.
 */
package com.android.ruitong.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.activity.login.CoinDetailActivity;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Coin;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;

public class SignActivity extends BaseActivity implements View.OnClickListener
{
	private TextView mySignView;// 我的签到
	private TextView duihuanView;// 兑换记录
	private TextView detailView;// 详细
	private TextView coinNumberView;//金币数量
	private TextView coinCanGetView;// 能领取的金币数量
	private TextView signButton;//签到按钮
	/**
	 * Set by the loader thread and null until the first successful load. The sign button and
	 * MineSignActivity's header both depend on it.
	 */
	private Coin coin;


	/**
	 * Counts how many times message 1 has been handled, and is used only in a log line.
	 */
	private int handleCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actitity_sign);
		setTopTitle("签到");
        // This only looks up the views. It must run before bindListeners, which attaches
        // listeners to them.
        initViews();
		initTopBar();
		bindListeners();
		// onResume also calls loadSignInfo, so on first start two requests run and message 1 may
		// be handled twice.
		loadSignInfo();
	}



	private void initViews() {
        mySignView = (TextView) findViewById(R.id.activity_sign_my_sign);
        duihuanView = (TextView) findViewById(R.id.activity_sign_duihuanjilv);
        detailView = (TextView) findViewById(R.id.activity_sign_mingxi);// 详细
        coinNumberView = (TextView) findViewById(R.id.sign_activity_coin_number);
        coinCanGetView = (TextView) findViewById(R.id.sign_activity_coin_can_get);
        signButton = (TextView) findViewById(R.id.activity_sign_btn);
	}

	private void initTopBar()
	{
	}

	/**
	 * 初始化各个控件的点击事件
	 */
	private void bindListeners()
	{
        mySignView.setOnClickListener(this);
        duihuanView.setOnClickListener(this);
		detailView.setOnClickListener(this);
		signButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;

        switch (v.getId()) {
			case R.id.activity_sign_btn:
                // The tap signs in only after the info has loaded and the status is 0, meaning not
                // yet signed today; otherwise it does nothing.
                if(coin != null && coin.getSign_status() ==0)
                   doSign();

				break;
			case R.id.activity_sign_my_sign:
                intent=new Intent(this, MineSignActivity.class);
                // MineSignActivity reads this back with getSerializableExtra under the same key.
                // If no load has finished yet, the extra is null.
                intent.putExtra("coins", coin);
                startActivity(intent);

				break;
            case R.id.activity_sign_duihuanjilv:

                startActivity(new Intent(this, DuihuanjiluActivity.class));

                break;
			case R.id.activity_sign_mingxi:
				startActivity(new Intent(this, CoinDetailActivity.class));
				break;
			default:
				break;
		}
	}

    private void doSign(){
        Thread t=new Thread(new Runnable() {
            public void run() {
                try {
                    ServerFeedBack resp=ServerHelper.getInstance().doSign();

                    // Success posts message 2, which leads to the toast and the reload. Failure
                    // sends the server text as message 6.
                    if(resp.getStatus()==1)
                        baseHandler.sendEmptyMessage(2);
                    else
                    {
                        Message msg=new Message();
                        msg.what=6;
                        msg.obj=resp.getMsg();
                        baseHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    private void loadSignInfo(){
        Thread t=new Thread(new Runnable() {
            public void run() {
                try {
                    ServerFeedBack resp=ServerHelper.getInstance().getSignInfo();

                    if(resp.getStatus()==1) {
                        // The field is assigned on this worker thread and read by
                        // onMessageReceived after message 1 is posted.
                        coin= FeedBackAnalyzeHelper.getInstance().getMyCoinsInfo(resp);
                        Log.i("story", "coins"+coin.getCoin());
                        baseHandler.sendEmptyMessage(1);
                    }else{
                        Message msg=new Message();
                        msg.what=6;
                        msg.obj=resp.getMsg();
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

        switch(msg.what)
        {
            case 1:
                String text="";
                handleCount++;
                Log.i("story","handle:   "+handleCount);
                Log.i("story", "coin:"+ coin.getCoin() + " "+ coin.getSign_days()+"  "+coin.getSign_status()+ "   "+coin.getCan_get_coin());
                // Status 0 gives a 签到 button and today's reward; any other status gives 已签到 and
                // tomorrow's reward.
                if(coin.getSign_status() ==0) {
                    signButton.setText("签到");
                    text="今日签到可领 ";
                }
                else {
                    signButton.setText("已签到");
                    text="明日签到可领 ";
                }

                coinCanGetView.setText( text+ coin.getCan_get_coin()+" 金币");
                coinNumberView.setText(coin.getCoin()+"");
                break;
            case 2:
                // Waits 1000 ms before message 3, which shows the success toast and reloads the
                // sign-in info.
                baseHandler.sendEmptyMessageDelayed(3,1000);
                break;
            case 3:
                ToastUtils.show(this,"签到成功");
                // Reloading fetches the new sign status, so when message 1 arrives the button
                // switches to 已签到 and the counts update.
                loadSignInfo();
                break;
            case 6:
                if(msg.obj!=null)
                    ToastUtils.show(this,msg.obj.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the coin info each time this screen comes back to the front, for example after
        // MineSignActivity or CoinDetailActivity closes.
        loadSignInfo();
    }
}
