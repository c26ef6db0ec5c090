/*
 * Binds a hot recommendation row from a Hotdata2 item. Its title fills the name, and its icon is
 * loaded into a rounded image. The length text comes from the duration of the first entry in its
 * video list.
 */
package com.android.ruitong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.lunbo.RoundedImageView;
import com.dalbedor.common.CommonAdapter;
import com.dalbedor.common.CommonViewHolder;
import com.dalbedor.utils.imgeloader.ImageLoadUtils;

import java.util.List;

public class HotRecommendAdapter extends CommonAdapter {
    Context context;

    public HotRecommendAdapter(Context context, List datalist, int layoutId) {
        super(context, datalist, layoutId);
        this.context = context;
    }

    @Override
    protected void bindView(View parent, Object obj, int position) {
        TextView name = CommonViewHolder.get(parent, R.id.item_acitivty_story_listen_name);
        TextView length = CommonViewHolder.get(parent, R.id.item_acitivty_story_listen_length);
        ImageView play = CommonViewHolder.get(parent, R.id.item_acitivty_story_listen_play);
        RoundedImageView img = CommonViewHolder.get(parent, R.id.item_hot_recommend_img);
        try {
            com.android.ruitong.javaBean.Hotdata2 data = (com.android.ruitong.javaBean.Hotdata2) obj;
            name.setText(data.gettitle());
            ImageLoadUtils imageLoadUtils = new ImageLoadUtils(context);
            imageLoadUtils.showImageWithTag(data.getIcon(), img);
            // An empty or null video list, or a first entry that is not a video, throws here. The
            // catch logs it, and the length view keeps its old text, which on a recycled row is
            // the previous item's.
            length.setText(((video) data.getVideo().get(0)).getVideo_duration());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
