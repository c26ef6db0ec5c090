package com.android.ruitong;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个Toast，避免短时间连续点击时重复弹出
 */
public class ToastUtile {

	private ToastUtile() {
	}

	/**
	 * One shared Toast, created with the application context. Later calls only swap the text
	 * and show it again.
	 */
	private static Toast toastInstance = null;	

	public static void showText(Context context ,String msg) {
    	if(toastInstance==null){
			toastInstance = Toast.makeText(context.getApplicationContext(),"", Toast.LENGTH_SHORT);
		}
		toastInstance.setText(msg);
		toastInstance.show();
	}

}
