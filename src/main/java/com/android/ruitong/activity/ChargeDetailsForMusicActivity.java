/*
 * Shows a list of paid music items with check marks and lets the user select one, several or all
 * of them, while keeping a running count and total price. The intent extras supply the unit price
 * ("price"), the title ("hottitle"), an index to preselect ("postion", where -1 means all) and the
 * items ("list"). updateHandler is handed to PayForMusicAdapter: message 1 adds one to
 * checkedCount, message 2 subtracts one, and message 0 reloads the list. Select-all, the initial
 * setup and submission reset the count from the adapter's getCheckNumber. Submitting joins the ids
 * of the checked items with commas and opens PayActivity with them, along with the displayed price
 * and count texts.
 */
package com.android.ruitong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.PayForMusicAdapter;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.utils.AppManager;
import com.dalbedor.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 付费界面 详情 音乐 **/
public class ChargeDetailsForMusicActivity extends Activity implements OnClickListener {

	private ListView listView;
	private PayForMusicAdapter adapter;
	private ImageView backIv;
	private ImageView rightPayIv;
	private TextView totalNumTv;
	private TextView priceTv;
	private TextView submitTv;
	private TextView selectAllTv;
	private LinearLayout bottomLayout;
	/**
	 * Comma-joined ids of the checked items, rebuilt from "" on each submit.
	 */
	private String selectedIds;
	List<Hotdata2> dataList = new ArrayList<Hotdata2>();
	private String hotTitle = "";
	private Boolean pending = false;
	List<Integer> selectedPositions = new ArrayList<Integer>();
	private int checkedCount = 0;
	private double totalPrice = 1;
	/**
	 * Stays 1 if the "price" extra is missing or does not parse.
	 */
	private double unitPrice = 1;
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.setDataList(dataList);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				checkedCount++;
				updateSummary();
				break;
			case 2:
				// The floor at zero keeps the count and price from going negative if a decrement
				// arrives when nothing is counted.
				if (checkedCount > 0) {
					checkedCount--;
				}
				updateSummary();
				break;
			}
		}
	};
	TextView titleTv;
	/**
	 * Index of the item to check on entry, read from the "postion" extra; -1 checks every item.
	 */
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay_for_music_details);
		AppManager.getAppManager().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		// All extras share one try, so a failure at the price skips the title, position and list
		// as well, leaving their defaults.
		try {
			unitPrice = Double.parseDouble(bundle.getString("price"));
			hotTitle = bundle.getString("hottitle");
			position = bundle.getInt("postion");
			dataList = (List<Hotdata2>) bundle.getSerializable("list");
			titleTv = (TextView) findViewById(R.id.textView1);
			titleTv.setText(hotTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}

		backIv = (ImageView) findViewById(R.id.iv_finsih);
		backIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The order matters: views must exist before the adapter is attached, and the adapter
		// before initCheckState uses it.
		bindViews();
		setupAdapter();
		initCheckState();
		bindClicks();
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.lv_pay_activity);
		rightPayIv = (ImageView) findViewById(R.id.iv_right_pay);
		selectAllTv = (TextView) findViewById(R.id.tv_right_pay);
		totalNumTv = (TextView) findViewById(R.id.activity_pay_bottom_total_num);
		priceTv = (TextView) findViewById(R.id.activity_pay_bottom_price);
		submitTv = (TextView) findViewById(R.id.activity_pay_bottom_submit);
		bottomLayout = (LinearLayout) findViewById(R.id.pay_detail_bottom);
	}

	private void initCheckState() {
		adapter.setDataList(dataList);
		adapter.setCheckMode(true);
		if (isAllSelected()) {
			adapter.setAllChecked(true);
			selectAllTv.setText("取消全选");
		} else {
			adapter.setItemChecked(position);
			selectAllTv.setText("全选");
		}
		adapter.notifyDataSetChanged();
		// The count is taken from the adapter rather than assumed to be 1 or the list size.
		checkedCount = adapter.getCheckNumber();
		updateSummary();

	}

	private void setupAdapter() {
		adapter = new PayForMusicAdapter(this, updateHandler, unitPrice);
		listView.setAdapter(adapter);

	}

	private void bindClicks() {
		rightPayIv.setOnClickListener(ChargeDetailsForMusicActivity.this);
		selectAllTv.setOnClickListener(ChargeDetailsForMusicActivity.this);
		submitTv.setOnClickListener(ChargeDetailsForMusicActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_pay:
			// The button's own label holds the toggle state: "全选" means nothing is fully selected
			// yet.
			if ("全选".equals(selectAllTv.getText().toString().trim())) {
				adapter.setAllChecked(true);
				selectAllTv.setText("取消全选");
				checkedCount = adapter.getCheckNumber();
				updateSummary();
			} else {
				adapter.setAllChecked(false);
				selectAllTv.setText("全选");
				checkedCount = 0;
				updateSummary();
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.activity_pay_bottom_submit:// 提交 跳转到支付界面
			// The count is read again from the adapter so that submission does not depend on the
			// counts adjusted by the handler.
			checkedCount = adapter.getCheckNumber();
			if (checkedCount == 0) {
				ToastUtils.show(this, "请先选择要购买的视频！");
				return;
			}
			boolean[] isChecked = adapter.getIsChecked();
			selectedIds = "";
			// The check array must match the list length so that each index i refers to the same
			// item in both.
			if (isChecked == null || dataList == null
					|| isChecked.length != dataList.size()) {
				ToastUtils.show(this, "请刷新界面重试");
				return;
			}
			// For checks [true, false, true] over ids "7", "9" and "12", this gives "7,12".
			for (int i = 0; i < isChecked.length; i++) {
				if (isChecked[i]) {
					if (TextUtils.isEmpty(selectedIds)) {
						selectedIds = dataList.get(i).getid();
					} else {
						selectedIds = selectedIds + "," + dataList.get(i).getid();
					}
				}
			}
			// This can still be empty if every checked item has an empty id.
			if (TextUtils.isEmpty(selectedIds)) {
				ToastUtils.show(this, "请刷新界面重试");
			} else {
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra("ids", selectedIds);
				// Money and number are passed as display text, for example "￥4.50" and "共3项".
				intent.putExtra("money", priceTv.getText());
				intent.putExtra("number", totalNumTv.getText());
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void updateSummary() {
		// Three checked items show as "共3项".
		totalNumTv.setText("共" + checkedCount + "项");
		// Three checked items at 1.5 each give 4.5, which is shown as "￥4.50".
		totalPrice = checkedCount * unitPrice;
		priceTv.setText("￥" + priceFormat.format(totalPrice));
	}

	private boolean isAllSelected() {
		// -1 is the only position value that means "select all"; any other value checks one item.
		return position == -1;
	}

}
