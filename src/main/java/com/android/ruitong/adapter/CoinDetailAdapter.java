/*
 * Binds a coin history row from a CoinDetail item. Its type and value become the source and amount
 * labels. Its time, a count of seconds held in a string, becomes a day label plus a time or date
 * label through DateTimeUtils.
 */
package com.android.ruitong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.CoinDetail;
import com.dalbedor.common.CommonAdapter;
import com.dalbedor.common.CommonViewHolder;
import com.dalbedor.utils.DateTimeUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class CoinDetailAdapter extends CommonAdapter {
    private Context context;

    public CoinDetailAdapter(Context context, List datalist, int layoutId) {
        super(context, datalist, layoutId);
        this.context = context;
    }

    @Override
    protected void bindView(View parent, Object obj, int position) {
        TextView time_day = CommonViewHolder.get(parent, R.id.item_activity_coin_detail_timeday);
        TextView time_hour = CommonViewHolder.get(parent, R.id.item_activity_coin_detail_timehour);
        TextView number = CommonViewHolder.get(parent, R.id.item_activity_coin_detail_number);
        TextView from = CommonViewHolder.get(parent, R.id.item_activity_coin_detail_from);
        try {
            com.android.ruitong.javaBean.CoinDetail data = (com.android.ruitong.javaBean.CoinDetail) obj;
            from.setText("金币来源: " + data.getType());
            // The plus sign is fixed, so every amount is shown as a gain.
            number.setText("金币记录: " + "+" + data.getValue());
            // The seconds are scaled to milliseconds for Date, so "60" becomes 60000 ms. A
            // non-numeric string throws NumberFormatException, which the outer catch logs.
            Date date = new Date(Long.parseLong(data.getTime()) * 1000L);
            try {
                // Today shows a today label with HH:mm. Yesterday shows a yesterday label with
                // MM.dd, and older entries show the weekday from getWeekOfDate with MM.dd.
                if (DateTimeUtils.IsToday(date)) {
                    time_day.setText("今天");
                    time_hour.setText(DateTimeUtils.getFormatDate(date, "HH:mm"));
                } else if (DateTimeUtils.IsYesterday(date)) {
                    time_day.setText("昨天");
                    time_hour.setText(DateTimeUtils.getFormatDate(date, "MM.dd"));
                } else {
                    time_day.setText(DateTimeUtils.getWeekOfDate(date));
                    time_hour.setText(DateTimeUtils.getFormatDate(date, "MM.dd"));

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
