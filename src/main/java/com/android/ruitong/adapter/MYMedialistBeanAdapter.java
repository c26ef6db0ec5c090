/*
 * Binds video or folder items to rows that show a title, a cover sized to 30% of the screen width
 * and a price badge for paid items. setDataList sets both the list and a type string. When type is
 * "folder", a cover tap opens MedialistActivity for that item with type "1"; otherwise the tap
 * plays, asks the user to buy, or asks them to log in. Playing records the first video in the
 * local database and opens PlayActivity with the whole list. Buying opens
 * ChargeDetailsForVedioActivity with the list, the position and the price given at construction.
 */
package com.android.ruitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.ScreenUtils;
import com.android.ruitong.activity.ChargeDetailsForVedioActivity;
import com.android.ruitong.activity.login.CaptchaLoginActivity;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.details.MedialistActivity;
import com.android.ruitong.inteface.CommonDialogClickInc;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.view.CommonAlterDialog;
import com.dalbedor.utils.imgeloader.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 适配器
 */
public class MYMedialistBeanAdapter extends BaseAdapter {
    private Activity activity = null;
    private LayoutInflater inflater = null;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Empty until setDataList is called, and only the value "folder" changes what a tap does.
     */
    String type = "";
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private List<Hotdata2> dataList = new ArrayList<Hotdata2>();
    /**
     * One price for the whole list. It is shown on every paid, unbought row and forwarded to the
     * charge screen; no per-item price is read.
     */
    private String price;
    private String hotTitle;

    public MYMedialistBeanAdapter(Activity activity, String price, String hotTitle) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.price = price;
        this.hotTitle = hotTitle;
    }

    /**
     * Replaces the list reference and the mode together, so a caller cannot switch mode without
     * also passing a list. Rows update after notifyDataSetChanged.
     */
    public void setDataList(List<Hotdata2> dataList, String type) {
        this.dataList = dataList;
        this.type = type;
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
        MedialistViewHolder holder = null;
        if (convertView == null) {
            // Rows are recycled through the holder tag. Title, cover, badge and listener are set
            // on every call, so reused rows do not keep stale values.
            convertView = inflater.inflate(R.layout.image_items, null);
            holder = new MedialistViewHolder();
            holder.coverView = (ImageView) convertView.findViewById(R.id.imageView1);//視頻封面
            holder.payView = (TextView) convertView.findViewById(R.id.item_album_list_pay_vedio);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);
        } else {
            holder = (MedialistViewHolder) convertView.getTag();
        }
        try {
            final Hotdata2 item = dataList.get(position);
            holder.titleView.setText(item.gettitle());
            layoutParams = holder.coverView.getLayoutParams();
            // Cover height is half the screen width times 0.6, or 30%. For a 1080-pixel-wide
            // screen that is 1080 / 2 * 0.6 = 324 pixels.
            layoutParams.height = (int) (ScreenUtils.getScreenWidth(activity) / 2 * 0.6);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.coverView.setLayoutParams(layoutParams);
            new ImageLoadUtils(activity).showImage(item.getIcon(),
                    holder.coverView);
            // is_pay "0" means free and shows no badge. Any other value shows either the list
            // price (pay "0") or the purchased label.
            if(item.getIs_pay().equals("0")) {
                holder.payView.setVisibility(View.GONE);
            }else  {
                holder.payView.setVisibility(View.VISIBLE);
                if(item.getPay().equals("0"))
                holder.payView.setText("¥" + price);
                else holder.payView.setText("已购买");
            }
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Folder mode ignores payment state and always opens the sub-list.
                    if (type.equals("folder")) {
                        Intent intent = new Intent(activity, MedialistActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("index", item.getid());
                        bundle.putString("title", item.gettitle());
                        bundle.putString("type", "1");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        // Playable means free, or paid and bought. An item with no videos stops
                        // here with a toast, before anything is written to the database.
                        if (item.getIs_pay().equals("0") || (item.getIs_pay().equals("1") && item.getPay().equals("1"))) {
                            if (item.getVideo().isEmpty()) {
                                Toast.makeText(activity, "暂无视频", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String vuid = ((video) item.getVideo().get(0)).getvideo_unique();
                            String icon = item.getIcon();
                            String audio = item.getaudio();
                            String title = item.gettitle();
                            // The video is saved to the local database before the player opens,
                            // and testCreateDB runs first on every tap.
                            DBActivityUtils date = new DBActivityUtils(activity);
                            date.testCreateDB(null);
                            date.testInsert(null, "YOUR_UUID", vuid, title, icon, audio);
                            startPlay("YOUR_UUID", ((video) item.getVideo().get(0)).getvideo_unique(), position);
                        } else {
                            if (Constant.ISLOGIN)
                                showBuyDialog(position);
                            else {
                                // The dialog is local to this click, and onCommit only starts the
                                // login screen.
                                CommonAlterDialog alterDialog = new CommonAlterDialog(activity, "登录提醒:", "当前未登录，是否立即登录？"
                                        , new CommonDialogClickInc() {
                                    @Override
                                    public void onCommit() {
                                        activity.startActivity(new Intent(activity, CaptchaLoginActivity.class));
                                    }
                                });
                                alterDialog.show();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class MedialistViewHolder {
        TextView titleView;
        ImageView coverView;
        TextView payView;
    }

    /**
     * The row position is passed unchanged, because dataList is sent whole with no leading item
     * removed.
     */
    private void showBuyDialog(final int position) {
        CommonAlterDialog alterDialog = new CommonAlterDialog(activity, "购买提醒:", "当前视频为付费视频，是否购买？"
                , new CommonDialogClickInc() {
            @Override
            public void onCommit() {
                Intent intent = new Intent(activity, ChargeDetailsForVedioActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("postion", position);
                bundle.putSerializable("list", (Serializable) dataList);
                bundle.putString("price", price);
                bundle.putString("hottitle", hotTitle);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        alterDialog.show();
    }

    /**
     * Packs every extra into one Bundle under the key "data". The index is the row position in
     * dataList, which is also sent whole as mData, together with fixed uuid, pu and playMode
     * values.
     */
    private void startPlay(String uuid, String vuid, int index) {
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
}
