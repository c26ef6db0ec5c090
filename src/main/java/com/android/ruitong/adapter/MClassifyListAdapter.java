package com.android.ruitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.ScreenUtils;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.details.MedialistActivity;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.webview.AdvertisementActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MClassifyListAdapter extends BaseAdapter {
    private Activity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Caches decoded images in memory and on disk, and decodes them as RGB_565, which uses two
     * bytes per pixel instead of four.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private List<Hotdata2> dataList = new ArrayList<Hotdata2>();
    /**
     * Overwritten on every getView; it only holds the current image's params while they are
     * adjusted.
     */
    private ViewGroup.LayoutParams layoutParams;

    public MClassifyListAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The list is used directly, not copied. The view reflects a new list only after
     * notifyDataSetChanged.
     */
    public void setDataList(List<Hotdata2> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder holder = null;
        if (convertView == null) {
            // Only the image view of this row layout is looked up and bound.
            convertView = inflater.inflate(R.layout.inagesiten, null);
            holder = new ClassifyViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.ivtutut);
            convertView.setTag(holder);
        } else {
            holder = (ClassifyViewHolder) convertView.getTag();
        }
        layoutParams = holder.imageView.getLayoutParams();
        // Height is 32% of the screen width, so a 1080-pixel-wide screen gives 345 pixels (345.6
        // truncated). Width fills the parent.
        layoutParams.height = (int) (0.32 * ScreenUtils.getScreenWidth(activity));
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(dataList.get(position).geticon(), holder.imageView,
                imageOptions);

        // The listener reads dataList at click time through the captured position, so it acts on
        // whatever list is current when tapped.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("arrayListVoice", position + "****************************" + dataList.get(position).getalbumetype());
                if (dataList.get(position).gettodo().equals("2")) {
                    Intent intent = new Intent(activity, AdvertisementActivity.class);
                    intent.setData(Uri.parse(dataList.get(position).getweburl()));
                    Bundle bundle = new Bundle();
                    bundle.putString("title", dataList.get(position).gettitle());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else if (dataList.get(position).gettodo().equals("3")) {

                    Intent intent = new Intent(activity, MedialistActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("index", dataList.get(position).getalbumid());
                    bundle.putString("type", dataList.get(position).getalbumetype());
                    bundle.putString("title", dataList.get(position).gealbumtitle());
                    Log.e("indexmedia_album", "========" + dataList.get(position).getalbumetype());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                } else if (dataList.get(position).gettodo().equals("4")) {
                    // Only the item's first video is used. It is inserted into the local database,
                    // under a fixed uuid string, before playback starts.
                    String vuid = ((video) dataList.get(position).getVideo().get(0)).getvideo_unique();
                    String icon = dataList.get(position).getIcon();
                    String audio = dataList.get(position).getaudio();
                    String title = dataList.get(position).gettitle();
                    DBActivityUtils date = new DBActivityUtils(activity);
                    date.testCreateDB(null);
                    date.testInsert(null, "YOUR_UUID", vuid, title, icon, audio);
                    startPlay("YOUR_UUID", ((video) dataList.get(position).getVideo().get(0)).getvideo_unique(), position);
                }
            }
        });

        return convertView;
    }

    /**
     * 说明: 跳转到播放页面
     */
    private void startPlay(String uuid, String vuid, int index) {
        // All extras go into one Bundle attached under the key "data", not as top-level extras.
        // The receiver gets the whole dataList and the tapped index, alongside fixed uuid, pu and
        // playMode values.
        Intent intent = new Intent(activity, PlayActivity.class);

        Bundle bundle = new Bundle();

        bundle.putInt("playMode", 10000);

        bundle.putString("uuid", uuid);
        bundle.putString("vuid", vuid);

        bundle.putString("pu", "YOUR_PU");

        bundle.putInt("index", index);

        bundle.putBoolean("pano", false);

        bundle.putBoolean("hasSkin", false);
        bundle.putSerializable("mData", (Serializable) dataList);
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    /**
     * Caches a row's views so recycled rows skip findViewById; in this adapter only imageView is
     * filled in.
     */
    private class ClassifyViewHolder {
        ImageView imageView;
        TextView durationView;
        RelativeLayout rootLayout;
        LinearLayout bottomLayout;
        TextView titleView;
        TextView subtitleView;
        TextView priceView;
        ImageView iconView;
        RoundedImageView coverImage;
        TextView badgeView;
    }
}
