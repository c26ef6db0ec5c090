/*
 * Binds a purchase record row from a Hotdata2 item: title, payment date, price with a unit chosen
 * from the payment type, and icon.
 */
package com.android.ruitong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.Hotdata2;
import com.dalbedor.common.CommonAdapter;
import com.dalbedor.common.CommonViewHolder;
import com.dalbedor.utils.DateTimeUtils;
import com.dalbedor.utils.imgeloader.ImageLoadUtils;

import java.util.Date;
import java.util.List;

public class JiaoYiJiLuAdapter extends CommonAdapter {


    public JiaoYiJiLuAdapter(Context context, List datalist, int layoutId) {
        super(context, datalist, layoutId);
        this.context = context;
    }

    /**
     * Declared after the constructor but set in it; bindView reads it to build the image loader.
     */
    private Context context;


    @Override
    protected void bindView(View parent, Object obj, int position) {

        TextView length = CommonViewHolder.get(parent, R. id.item_acitivty_story_listen_length_childern);
        TextView name = CommonViewHolder.get(parent, R.id.item_acitivty_story_listen_name_childern);
        TextView price = CommonViewHolder.get(parent, R.id.item_pay_music_price_childern);
        ImageView img = CommonViewHolder.get(parent, R.id.item_jilu_group_tv_childern);
        try {
            com.android.ruitong.javaBean.Hotdata2 data = (com.android.ruitong.javaBean.Hotdata2) obj;
            name.setText(data.gettitle());
            // pay_time holds seconds and is scaled to milliseconds. The first two hyphens of the
            // formatted date become 年 and 月, and 日 is appended, so Y-M-D reads Y年M月D日.
            length.setText(DateTimeUtils.getFormatDate(new Date(Long.parseLong(data.getPay_time()) * 1000L)).replaceFirst("-", "年").replaceFirst("-", "月") + "日");
            String str = "";
            // Only "alipay" and "wxpay" are priced in 元, and every other type shows 金币. A null
            // type throws, and the catch logs it, leaving the price and icon unset for that row.
            if (data.getPay_type().equals("alipay") || data.getPay_type().equals("wxpay")) {
                str = "元";
            } else {
                str = "金币";
            }
            price.setText(data.getPrice() + str);
            ImageLoadUtils imageLoadUtils = new ImageLoadUtils(context);
            imageLoadUtils.showImage(data.geticon(), img);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
