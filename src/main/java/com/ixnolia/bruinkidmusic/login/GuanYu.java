/*
 * Shows the guanyu layout without a title bar. Its two listeners are set up with findViewById:
 * gy_wz starts Gw through an explicit Intent while this screen stays open, and gy_fh finishes the
 * activity. onResume and onPause forward to MobclickAgent for Umeng session counting.
 */
package com.ixnolia.bruinkidmusic.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.android.ruitong.R;
import com.umeng.analytics.MobclickAgent;

public class GuanYu extends Activity {

	@Override
public void onCreate(Bundle savedInstanceState){
super.onCreate(savedInstanceState);
// Requested before setContentView, as Android requires.
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.guanyu);
initview();
}

private void initview() {
	Button gy_wz=(Button) findViewById(R.id.gy_wz);
	gy_wz.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			startActivity(new Intent(GuanYu.this,Gw.class));
		}
	});
	ImageView gy_fh=(ImageView) findViewById(R.id.gy_fh);
	gy_fh.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			GuanYu.this.finish();
			
		}
	});
}
@Override
protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
}

@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
}
}
