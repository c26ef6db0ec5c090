/*
 * Shows the exchange-record screen. It only sets the layout and the top title, and loads no data.
 */
package com.android.ruitong.activity.sign;

import android.os.Bundle;

import com.android.ruitong.R;
import com.dalbedor.base.BaseActivity;

public class DuihuanjiluActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duihuanjilu);
		setTopTitle("兑换记录");
	}
}
