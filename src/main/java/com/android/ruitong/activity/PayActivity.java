/*
 * Lets the user pay for orders with Alipay or WeChat Pay; the order ids, amount and count arrive
 * as intent extras. Submitting fetches a signed order from the server on a worker thread. The
 * Alipay path runs PayTask.payV2 there and returns its result map as message 5; the WeChat path
 * builds a PayReq and sends it through MyApplication.msgApi. Server status 2 opens a login dialog
 * on the UI thread, and any other non-1 status stores errorMsg and posts message 2. An Alipay
 * success is posted as a PayResult on EventBus, and the subscriber confirms it with the server by
 * out_trade_no before messages 3 or 4 show the final dialog.
 */
package com.android.ruitong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.ruitong.MyApplication;
import com.android.ruitong.R;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.inteface.CommonDialogClickInc;
import com.android.ruitong.javaBean.PayInfo;
import com.android.ruitong.javaBean.PayResult;
import com.android.ruitong.utils.AppManager;
import com.android.ruitong.view.CommonAlterDialog;
import com.android.ruitong.view.LoginAndPayDialog;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付页面
 * 
 */
public class PayActivity extends BaseActivity {
	private LinearLayout aliLayout, wxLayout;
	private CheckBox aliCheckBox, wxCheckBox;
	private TextView submitButton;
	private ImageView closeButton;
	private TextView totalNumText, priceText;
	private int payType;
	private String orderIds = "";
	private String money = "";
	private String number = "";
	/**
	 * Set by whichever pay path ran last; the EventBus subscriber reads its out_trade_no, so a
	 * payment check needs a successful order fetch first.
	 */
	private PayInfo payInfo;
	AppManager appManager;
	
	MyApplication app;
	
	/**
	 * Written on a worker thread just before message 2 is sent, then read by the handler on the
	 * main thread.
	 */
	private String errorMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
		setTopTitle("支付方式");
		app = (MyApplication) getApplication();
		// Registered here and unregistered in onDestroy, so PayResult events reach this instance
		// only while it lives.
		EventBus.getDefault().register(this);
		initObjectId();
		initView();
		setListener();
	}

	/** 获取订单号 */
	public void initObjectId() {
		Intent intent = this.getIntent();
		// Without "ids" the fields stay empty strings and the screen still opens; submitting then
		// requests an order with empty ids.
		if (intent.hasExtra("ids")) {
			orderIds = intent.getStringExtra("ids");
			money = intent.getStringExtra("money");
			number = intent.getStringExtra("number");
		} else {
			ToastUtils.show(this, "参数错误，请返回重试！");
		}
	}

	public void initView() {
		aliCheckBox = (CheckBox) this.findViewById(R.id.checkbox_ali);
		wxCheckBox = (CheckBox) this.findViewById(R.id.checkbox_wechat);
		aliLayout = (LinearLayout) this.findViewById(R.id.linearLayout_ali);
		wxLayout = (LinearLayout) this.findViewById(R.id.linearLayout_wx);
		submitButton = (TextView) this
				.findViewById(R.id.activity_pay_bottom_submit);
		totalNumText = (TextView) this
				.findViewById(R.id.activity_pay_bottom_total_num);
		priceText = (TextView) this.findViewById(R.id.activity_pay_bottom_price);
		closeButton = (ImageView) this.findViewById(R.id.iv_finsih);
		
		totalNumText.setText(number);
		priceText.setText(money);
	}

	public void setListener() {
		// The four layout and checkbox listeners keep the boxes exclusive: each click checks its
		// own box and clears the other.
		aliLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				aliCheckBox.setChecked(true);
				wxCheckBox.setChecked(false);
			}
		});
		aliCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				aliCheckBox.setChecked(true);
				wxCheckBox.setChecked(false);
			}
		});
		wxLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wxCheckBox.setChecked(true);
				aliCheckBox.setChecked(false);
			}
		});
		wxCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wxCheckBox.setChecked(true);
				aliCheckBox.setChecked(false);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both checks run in order; after any click at most one box is checked, and if
				// neither is, nothing is submitted.
				if (aliCheckBox.isChecked()) {// 支付宝
					payType = 1;
					ToastUtils.show(PayActivity.this, "正在拼命拉起支付宝，请稍后！");
					payWithAlipay();
				}
				if (wxCheckBox.isChecked()) {// 微信
					payType = 2;
					ToastUtils.show(PayActivity.this, "正在拼命拉起微信，请稍后！");
					unlockWX();
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PayActivity.this.finish();
			}
		});
	}

	/** 获取支付宝订单并拉起支付 */
	private void payWithAlipay() {
		
		// payV2 blocks until the payment screen returns, so the whole fetch-and-pay sequence runs
		// off the main thread; exceptions are only printed.
		new Thread(new Runnable() {
			public void run() {
				try {
					ServerFeedBack feedBack = ServerHelper.getInstance()
							.getAliOrderInfo(PayActivity.this, orderIds);
					if (feedBack.getStatus() == 1) {
						payInfo = FeedBackAnalyzeHelper.getInstance()
								.getPayInfo(feedBack);
						final String orderInfo = payInfo.getAli();
						PayTask alipay = new PayTask(PayActivity.this);
						Map<String, String> result = alipay.payV2(orderInfo,
								true);
						Message msg = new Message();
						msg.what = 5;
						msg.obj = result;
						handler.sendMessage(msg);
					}else if(feedBack.getStatus() == 2){
						//需要登录
						showLoginDialog();
					} else {
						errorMsg = feedBack.getMsg();
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created on the main thread, so its messages run on the UI thread; worker threads post here
	 * instead of touching views.
	 */
	private Handler handler = new Handler() { // 接收返回数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 显示错误信息
			case 2: {
				ToastUtils.show(PayActivity.this, errorMsg);
				break;
			}
			case 3:
				showResultDialog("支付成功");
				break;
			case 4:
				showResultDialog("支付失败");
				break;
			
			case 5:
				if (msg.obj != null) {
			
					String info = msg.obj.toString();
					// The map's text form is searched for 9000. A match counts as success and goes
					// to the EventBus subscriber below for server confirmation.
					if (info.contains("9000")) {
						EventBus.getDefault().post(new PayResult("支付成功"));
						} else {
							// Otherwise the memo text is shown. For "{resultStatus=x, memo=abc}",
							// start points at "memo=", start + 5 skips those five characters, and
							// end at the first "}" yields "abc".
							int start = info.indexOf("memo=");
							int end = info.indexOf("}");
							String msg0 = info.substring(start + 5, end);
							ToastUtils.show(PayActivity.this, msg0);
						}
				}
				break;
			default:
				break;
			}
		}
	};
	public void unlockWX() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ServerFeedBack feedBack = null;
				try {
					feedBack = ServerHelper.getInstance().getWxOrderInfo(
							PayActivity.this, orderIds);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed request leaves feedBack null, and the thread ends without any message.
				if (feedBack == null) {
					return;
				}
				if (feedBack.getStatus() == 1) {
					payInfo = FeedBackAnalyzeHelper.getInstance().getPayInfo(
							feedBack);
					PayReq req = new PayReq();
					req.appId = "YOUR_WX_APP_ID";
					req.partnerId = payInfo.getPartnerid();
					req.prepayId = payInfo.getPrepayid();
					req.nonceStr = payInfo.getNoncestr();
					// Every order field comes from the server's PayInfo; the timestamp is
					// converted because PayReq holds its fields as strings.
					req.timeStamp = payInfo.getTimestamp().toString();
					req.packageValue = "Sign=WXPay";
					req.sign = payInfo.getSign();
					MyApplication.msgApi.sendReq(req);
				}else if(feedBack.getStatus() == 2){
					//需要登录
					showLoginDialog();
				} else {
					errorMsg = feedBack.getMsg();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	
	/** 登录提示框须在主线程创建 */
	private void showLoginDialog() {
		// Called from worker threads, so the dialog is built on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				new LoginAndPayDialog(PayActivity.this, 1, "").show();
			}
		});
	}

	/**
	 * Runs on the main thread for any PayResult on the default bus, including the success this
	 * activity posts for Alipay.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getEventBusMessage(PayResult payResult) {
		String result = payResult.getPayResult();
		if("支付成功".equals(result)){
			//检查中
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					try {
						if(app== null)app =(MyApplication) getApplication();
						// Status 1 posts message 3, the success dialog; any other status posts
						// message 4, the failure dialog. An exception shows nothing.
						ServerFeedBack fb = ServerHelper.getInstance().checkWXPayResult(payInfo.getOut_trade_no());
						if(fb.getStatus() == 1){
							handler.sendEmptyMessage(3);
						}else{
							handler.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}else{
			// Results other than success are shown directly in the result dialog.
			showResultDialog(result);
		}
		
	}
	
	
	/**
	 * Confirming the dialog finishes the charge screen (video or music) and then the current
	 * activity from the manager's stack.
	 */
	private void showResultDialog(String msg){
		CommonAlterDialog dialog = new CommonAlterDialog(PayActivity.this, "支付结果：", msg, new CommonDialogClickInc() {
			@Override
			public void onCommit() {
				//释放当前activity
				appManager.finishActivity(ChargeDetailsForVedioActivity.class);
				appManager.finishActivity(ChargeDetailsForMusicActivity.class);
				appManager.finishActivity();
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics session covers only the time the page is
		// visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
