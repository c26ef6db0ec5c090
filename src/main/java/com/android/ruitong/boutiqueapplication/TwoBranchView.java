/*
 * Builds a two-tab bar of equal-width text views in code and keeps exactly one side highlighted. A
 * click highlights that side and calls the matching method when the hosting context implements
 * twoBranchInterface. The left tab starts selected.
 */
package com.android.ruitong.boutiqueapplication;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ruitong.utils.DensityUtil;

/**
 * 左右两个分支的切换条（左：应用列表，右：下载管理）。点击时选中该分支，并回调所在
 * Activity 实现的 twoBranchInterface。
 */
public class TwoBranchView extends LinearLayout {

	public interface twoBranchInterface {
		void onLeftBtnClick();

		void onRightBtnClick();
	}

	private final TextView leftView;
	private final TextView rightView;
	/**
	 * Follows the last select call; starts true to match the select(true) at the end of the
	 * constructor.
	 */
	private boolean leftSelected = true;

	public TwoBranchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		leftView = addBranch("应用列表");
		rightView = addBranch("下载管理");
		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				select(true);
				// The host is found through getContext, so if the view's context is a wrapper
				// rather than the activity itself, no callback fires.
				if (getContext() instanceof twoBranchInterface) {
					((twoBranchInterface) getContext()).onLeftBtnClick();
				}
			}
		});
		rightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				select(false);
				if (getContext() instanceof twoBranchInterface) {
					((twoBranchInterface) getContext()).onRightBtnClick();
				}
			}
		});
		// Applies the colours for the initial left selection; without it both tabs would keep
		// default styling.
		select(true);
	}

	private TextView addBranch(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(getContext(), 10);
		view.setPadding(0, padding, 0, padding);
		// Width 0 with weight 1 gives each tab half of the bar.
		addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return view;
	}

	/**
	 * Sets both tabs on every call, so the pair always shows one red tab with white text and one
	 * white tab with dark grey text.
	 */
	private void select(boolean left) {
		leftSelected = left;
		leftView.setBackgroundColor(left ? Color.parseColor("#FF6161") : Color.WHITE);
		leftView.setTextColor(left ? Color.WHITE : Color.DKGRAY);
		rightView.setBackgroundColor(left ? Color.WHITE : Color.parseColor("#FF6161"));
		rightView.setTextColor(left ? Color.DKGRAY : Color.WHITE);
	}

	public boolean isLeftSelected() {
		return leftSelected;
	}
}
