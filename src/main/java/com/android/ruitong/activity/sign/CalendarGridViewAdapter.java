/*
 * Turns a list of DateEntity cells into calendar grid items. Each item shows its day number and
 * greys out days outside the shown month; for days inside the month it shows the xiongzhua image
 * when isSign is 1. setDateList supplies the cells and getCount caps them at 42, which is six rows
 * of seven. getView inflates a fresh item layout on every call and tags it with its DateEntity.
 */
package com.android.ruitong.activity.sign;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历gridview的Adapter，每一个item显示日期和签到标记
 * 
 */
public class CalendarGridViewAdapter extends BaseAdapter {

	private List<DateEntity> dateList; // 日期集合
	private Context context;

    private Resources resources;

	private List<Integer> signedDays;// 已经签到的日期
	CheckingBean checkingBean = null;

	private Boolean selected = false; // 判断是否选中
    
    private CalendarTool calendarTool;// 日历工具

	public CalendarGridViewAdapter(Context context, Resources rs) {
		this.context = context;
		this.resources = rs;
		calendarTool = new CalendarTool(context);
    }

    /**
     * 设置数据集合
     *
     * @param list 需要设置的数据集合
     */
    public void setDateList(List<DateEntity> list) {
        // The list is kept by reference, not copied, so callers must refresh the grid themselves;
        // MineSignActivity does this by setting the adapter again.
        this.dateList = list;
    }

	/**
	 * 保存签到数据并刷新
	 */
	public void setList(CheckingBean data) {
		this.checkingBean = data;
		signedDays = new ArrayList<>();
		notifyDataSetChanged();
	}

	/**
	 * 最多显示42个item
	 */
	@Override
	public int getCount() {
		int count;
		// Example: a list of 35 cells gives 35 items, while 42 or more gives 42, so cells past
		// index 41 are never drawn.
		if (null == dateList) {
			count = 0;
		} else if (dateList.size() < 7 * 6) {
			count = dateList.size();
		} else {
			count = 7 * 6;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout convertview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.calendar_item_layout, null);
		TextView rollDay = (TextView) convertview.findViewById(R.id.calendar_item_tv_day);
		RelativeLayout rlLayout = (RelativeLayout) convertview.findViewById(R.id.rl_layout);
		final ImageView imageView = (ImageView) convertview.findViewById(R.id.activity_sign_bg);
		if (null != dateList) {
			rollDay.setText(dateList.get(position).day + "");
            // 判断是否是当月的天
			if (!dateList.get(position).isSelfMonthDate) {
				rollDay.setTextColor(resources.getColor(R.color.col999999));
			} else {

				rollDay.setTextColor(resources.getColor(R.color.col333333));

				// Only days of the shown month get a mark. For other days the image keeps whatever
				// visibility the item layout declares.
				if (dateList.get(position).isSign == 1) {
					imageView.setImageResource(R.mipmap.xiongzhua);
					imageView.setVisibility(View.VISIBLE);

				} else {
					imageView.setVisibility(View.GONE);
				}
			}

			// The tag carries the cell's DateEntity with its view, so code holding the view can
			// read it back with getTag.
			convertview.setTag(dateList.get(position));
		}

		return convertview;
	}



}
