/*
 * Same pattern as BasePager: the constructor keeps the activity and stores initView's result as
 * rootView.
 */
package com.ixnolia.bruinkidmusic.base;

import android.app.Activity;
import android.view.View;

public abstract class KidMusicBasePager{
	
	/**上下文*/
	protected Activity activity;
	/**四个页面的布局*/
	public  View rootView;
	
	public KidMusicBasePager(Activity activity) {
		super();
		this.activity = activity;
		// Called from the constructor, before subclass fields are set.
		rootView=initView();
	}
	protected abstract View initView() ;
	
	/**初始化数据*/
	public void initData(){
		
	}
}
