/*
 * Hosts one story fragment under a top bar whose left button acts as Back.
 */
package com.android.ruitong.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.ruitong.R;
import com.android.ruitong.fragment.StoryMachineFragment;
import com.dalbedor.common.TopCtrlBar;

public class StoryMachineActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_machine);
		TopCtrlBar layoutTopCtrlBar = (TopCtrlBar) findViewById(R.id.topCtrlBar);
		layoutTopCtrlBar.SetTitle("故事机");
		layoutTopCtrlBar.setLBarClickCallBack(new TopCtrlBar.ILBarClickCallBack() {

			@Override
			public void onClick() {
				onBackPressed();
			}
		});
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing one, and adding another would put a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new StoryMachineFragment()).commit();
		}
	}
}
