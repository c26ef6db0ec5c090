/*
 * Shows the first-run guide screen. Its start button stores IS_START_MAIN as true, opens
 * MainActivity and finishes this activity, so Back does not return to the guide.
 */
package com.android.ruitong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.ruitong.utils.CacheUtils;

/**
 * 首次启动的引导页：点“开始体验”记下已看过引导（StartUpActivity.IS_START_MAIN），进入主界面。
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheUtils.setBoolean(GuideActivity.this, StartUpActivity.IS_START_MAIN, true);
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
