/*
 * A top bar built by inflating layout_topctrlbar into this FrameLayout; the constructor caches the
 * title, text, icon and unread-dot views, and the setters only forward to them. Clicks on the left
 * and right areas go to whichever callback is stored at click time, so callbacks can be set,
 * replaced or cleared with null at any point after construction.
 */
package com.dalbedor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.comproject.R;

/**
 * 顶部控制栏：左侧返回区（图标、文字、未读红点）、标题、右侧操作区（文字、图标）
 */
public class TopCtrlBar extends FrameLayout {

	// 整个控制栏
	private View layout_topCtrlBar;
	private TextView tv_title;
	private TextView tv_lText;
	private TextView tv_rText;
	private ImageView iv_lIcon;
	private ImageView iv_rIcon;
	private ImageView iv_unread;

	private ILBarClickCallBack lBarClickCallBack;
	private IRBarClickCallBack rBarClickCallBack;

	public TopCtrlBar(Context context) {
		// Delegates with null attributes so both constructors run the same inflation.
		this(context, null);
	}

	public TopCtrlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children of this bar and the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.layout_topctrlbar, this, true);
		layout_topCtrlBar = findViewById(R.id.layout_topCtrlBar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_lText = (TextView) findViewById(R.id.tv_lText);
		tv_rText = (TextView) findViewById(R.id.tv_rText);
		iv_lIcon = (ImageView) findViewById(R.id.iv_lIcon);
		iv_rIcon = (ImageView) findViewById(R.id.iv_rIcon);
		iv_unread = (ImageView) findViewById(R.id.iv_unread);
		// 左右两区点击时交给各自的回调，未设置回调则不处理
		findViewById(R.id.layout_lBar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read on each click, not captured, so a later setLBarClickCallBack
				// takes effect at once.
				if (lBarClickCallBack != null) {
					lBarClickCallBack.onClick();
				}
			}
		});
		findViewById(R.id.layout_rBar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rBarClickCallBack != null) {
					rBarClickCallBack.onClick();
				}
			}
		});
	}

	/**
	 * 获取整个控制栏（如用于改背景）
	 */
	public View getLayout_topCtrlBar() {
		return layout_topCtrlBar;
	}

	public void SetTitle(String title) {
		tv_title.setText(title);
	}

	public void SetLText(String text) {
		tv_lText.setText(text);
	}

	public void SetRText(String text) {
		tv_rText.setText(text);
	}

	public void SetLIconBgResource(int resId) {
		iv_lIcon.setBackgroundResource(resId);
	}

	public void SetRIconBgResource(int resId) {
		iv_rIcon.setBackgroundResource(resId);
	}

	/**
	 * visibility takes the View constants VISIBLE, INVISIBLE or GONE.
	 */
	public void SetLIconVisibility(int visibility) {
		iv_lIcon.setVisibility(visibility);
	}

	public void SetRIconVisibility(int visibility) {
		iv_rIcon.setVisibility(visibility);
	}

	/**
	 * 左侧未读红点
	 */
	public void SetUnReadVisibility(int visibility) {
		iv_unread.setVisibility(visibility);
	}

	/**
	 * 左侧区域点击回调
	 */
	public interface ILBarClickCallBack {
		public void onClick();
	}

	/**
	 * 右侧区域点击回调
	 */
	public interface IRBarClickCallBack {
		public void onClick();
	}

	/**
	 * Passing null makes left-area clicks do nothing.
	 */
	public void setLBarClickCallBack(ILBarClickCallBack callBack) {
		lBarClickCallBack = callBack;
	}

	public void setRBarClickCallBack(IRBarClickCallBack callBack) {
		rBarClickCallBack = callBack;
	}
}
