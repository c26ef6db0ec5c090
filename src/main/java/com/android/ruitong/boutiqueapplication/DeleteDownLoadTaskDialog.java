/*
 * Asks the user to confirm deleting a download task, with a checkbox for also removing the
 * downloaded file. Cancel only closes the dialog. OK closes it and passes the checkbox state to
 * the callback set by setDeleteCallBack, if one is set.
 */
package com.android.ruitong.boutiqueapplication;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.android.ruitong.R;

/**
 * 删除下载任务的确认框，可勾选同时删除已下载的文件。确定后回调 onDelete(是否删除文件)。
 */
public class DeleteDownLoadTaskDialog extends Dialog {

	public interface DeleteDownLoadTaskCallBack {
		/**
		 * isClean is true when the user ticked the box to delete the downloaded file as well.
		 */
		void onDelete(boolean isClean);
	}

	private DeleteDownLoadTaskCallBack deleteCallBack;

	public DeleteDownLoadTaskDialog(Context context) {
		super(context);
	}

	public void setDeleteCallBack(DeleteDownLoadTaskCallBack deleteCallBack) {
		this.deleteCallBack = deleteCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_delete_download_task);
		final CheckBox cleanBox = (CheckBox) findViewById(R.id.cb_delete_file);
		findViewById(R.id.btn_delete_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_delete_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// With no callback set, OK behaves like Cancel.
				if (deleteCallBack != null) {
					deleteCallBack.onDelete(cleanBox.isChecked());
				}
			}
		});
	}
}
