/*
 * Styles each Duihuanquan row from one status string fixed at construction, so every row built by
 * one adapter looks alike. The status picks the background image, the two text colours and whether
 * the use label is shown.
 */
package com.android.ruitong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.dalbedor.common.CommonAdapter;
import com.dalbedor.common.CommonViewHolder;

import java.util.List;

public class DuihuanquanAdapter extends CommonAdapter {
    /**
     * Compared against "1", "2" and "3". A null value makes equals throw, and the catch in
     * bindView logs it.
     */
    private String status;
    private Context context2;

    public DuihuanquanAdapter(Context context, List datalist, int layoutId, String status) {
        super(context, datalist, layoutId);
        this.status = status;
        this.context2 = context;
    }

    @Override
    protected void bindView(View parent, Object obj, int position) {
        TextView name = CommonViewHolder.get(parent, R.id.item_duihuanquan_name);
        TextView time = CommonViewHolder.get(parent, R.id.item_duihuanquan_time);
        TextView use = CommonViewHolder.get(parent, R.id.item_duihuanquan_use);
        LinearLayout layout = CommonViewHolder.get(parent, R.id.item_duihuanquan_laout);
        try {
            // "1" shows the use label with warm text colours, while "2" and "3" hide it and use
            // grey text, differing only in background. Any other status matches no branch and
            // leaves a recycled row with its earlier styling.
            if (status.equals("1")) {
                layout.setBackgroundResource(R.mipmap.weishiyong);
                name.setTextColor(context2.getResources().getColor(R.color.col954F00));
                time.setTextColor(context2.getResources().getColor(R.color.colCD7817));
                use.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                layout.setBackgroundResource(R.mipmap.yishiyong);
                name.setTextColor(context2.getResources().getColor(R.color.col959595));
                time.setTextColor(context2.getResources().getColor(R.color.colB5B5B5));
                use.setVisibility(View.GONE);
            } else if (status.equals("3")) {
                layout.setBackgroundResource(R.mipmap.yiguoqi);
                name.setTextColor(context2.getResources().getColor(R.color.col959595));
                time.setTextColor(context2.getResources().getColor(R.color.colB5B5B5));
                use.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
