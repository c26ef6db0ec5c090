/*
 * Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare): it keeps what is to be
 * shared and, with no share platforms here, show() only says so in a Toast.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
	private String title;

	public void setSilent(boolean silent) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Toast.makeText(context, "暂不能分享：" + (title == null ? "" : title), Toast.LENGTH_SHORT).show();
	}
}
