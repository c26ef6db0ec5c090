/*
 * Builds the home screen list, where each row of the outer list is one section from the hot list
 * of the first HomePageBean, and the section's type string picks how that row is drawn. Types 1, 2
 * and 4 fill a grid inside the row with a nested adapter, and type 3 fills an endlessly paging
 * banner that a per-row Handler moves forward every 4 seconds. Each nested adapter stores only its
 * section index and reads items back through the shared dataList when binding and when clicked, so
 * later clicks follow whatever list setDataList last installed. Clicks open detail, list, player
 * or browser screens and record played videos in a local database. For paid items, the server is
 * asked on a worker thread to confirm the purchase before playback.
 */
package com.android.ruitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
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
import com.android.ruitong.activity.ChargeDetailsForVedioActivity;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.details.HomeDetailsActivity;
import com.android.ruitong.details.MedialistActivity;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.HomePageBean;
import com.android.ruitong.javaBean.Hot;
import com.android.ruitong.javaBean.Hotdata1;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.Hotdata3;
import com.android.ruitong.javaBean.Hotdata4;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.view.HorizontalScrollViewPager;
import com.android.ruitong.view.LoginAndPayDialog;
import com.android.ruitong.view.MyGridView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 首页适配器
 *
 */

public class HomeAdapter extends BaseAdapter {

    /**
     * Serves as the Context for inflating layouts, starting activities, building dialogs and the
     * database helper; the banner Handler also checks it so that paging stops once the activity is
     * finishing.
     */
    private Activity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Only element 0 is ever read, and every lookup in this class and its inner adapters starts
     * from dataList.get(0).getHot(), the list of sections.
     */
    private List<HomePageBean> dataList = new ArrayList<>();

    //加载图片的操作对象
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Starts with an empty list, so getCount returns 0 and nothing is drawn until setDataList
     * supplies data.
     */
    public HomeAdapter(Activity activity){
        this.activity = activity;
        this.dataList = new ArrayList<>();
        // One inflater, taken from the activity, is shared by the outer adapter and all nested
        // grid adapters.
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the caller's list by reference and does not call notifyDataSetChanged itself, so the
     * caller must do that to redraw.
     */
    public void setDataList(List<HomePageBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // The row count is the number of sections in the first bean; an empty or null list or
            // a null hot list throws here and is swallowed, giving 0 rows.
            count = dataList.get(0).getHot().size();
        }catch (Exception e){}

        return count;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change if sections are reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder viewHolder;
        // Standard holder pattern: views are looked up once per inflated row and reused whenever
        // the ListView recycles that row for another section.
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.rongqi,null);
            viewHolder = new ViewHolder();

            viewHolder.gridView = (MyGridView) convertView.findViewById(R.id.lv_remen);
            viewHolder.bannerPager = (HorizontalScrollViewPager) convertView.findViewById(R.id.iv_home);
            viewHolder.indexLayout = (LinearLayout) convertView.findViewById(R.id.index_home);
            viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_image);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_tvtile);
            viewHolder.topIcon = (ImageView) convertView.findViewById(R.id.iv_topicon);
            viewHolder.moreTextView = (TextView) convertView.findViewById(R.id.tv_gengduo);
            viewHolder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.ll_more);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_tvtile_type);

            // The holder rides on the view, and so does its bannerHandler, which therefore lives
            // as long as the recycled row view.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The Handler is created on the thread running getView, so it runs on that thread's
        // looper. Each message moves the banner one page forward and posts the next one 4000 ms
        // later, so once started it keeps advancing every 4 seconds until the activity finishes.
        if (viewHolder.bannerHandler == null) {
            // Created only once per holder, so a recycled row keeps its Handler and its pending
            // messages from its previous binding.
            viewHolder.bannerHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            if (activity.isFinishing()) {
                                break;
                            }
                            // The next page is the current one plus one; with the banner count at
                            // Integer.MAX_VALUE, this can keep increasing for a very long time
                            // without reaching the end.
                            int index = viewHolder.bannerPager.getCurrentItem();
                            viewHolder.bannerPager.setCurrentItem(index + 1, true);
                            this.sendEmptyMessageDelayed(0, 4000);
                            break;
                    }
                };
            };
        }
        Handler handler = viewHolder.bannerHandler;
        // Clearing pending advances before rebinding keeps at most one 4-second chain per row, so
        // a row rebound as a banner does not page twice as fast, and a row reused for a grid
        // section stops paging.
        handler.removeMessages(0);


        // Any missing section, type or field throws inside this block and is swallowed, leaving
        // the row with whatever the previous binding showed.
        try {
            // Type 2 is a two-column grid with a visible more link; its items play directly
            // through Hotdata2Adapter.
            if(dataList.get(0).getHot().get(position).gethottype().equals("2")){
                viewHolder.indexLayout.setVisibility(View.VISIBLE);
                viewHolder.moreTextView.setVisibility(View.VISIBLE);
                // Visibility is set explicitly in each branch because a recycled row may still
                // hold the visibility state of a different section type.
                viewHolder.typeView.setVisibility(View.GONE);
                viewHolder.imageLayout.setVisibility(View.GONE);
                viewHolder.topIcon.setImageResource(R.drawable.zhuanjui);
                // A new nested adapter is built on each bind, holding only the section index and
                // not the items themselves.
                Hotdata2Adapter hotdata2Adapter = new Hotdata2Adapter(position);
                viewHolder.gridView.setNumColumns(2);
                viewHolder.gridView.setAdapter(hotdata2Adapter);
                viewHolder.titleView.setText(this.dataList.get(0).getHot().get(position).gethottitle());
            }else if(dataList.get(0).getHot().get(position).gethottype().equals("3")){
                // Type 3 hides the header row and shows only the banner pager.
                viewHolder.indexLayout.setVisibility(View.GONE);
                viewHolder.typeView.setVisibility(View.GONE);
                viewHolder.imageLayout.setVisibility(View.VISIBLE);
                viewHolder.bannerPager.setAdapter(new BannerAdapter(position));
                // Starts far from page 0 so the user can also swipe backwards: with 5 banners the
                // start page is 5000, and 5000 % 5 = 0 in BannerAdapter shows the first image.
                viewHolder.bannerPager.setCurrentItem(this.dataList.get(0).getHot().get(position).gehotdata3().size()*1000);
                // Starts the paging chain; each handled message posts the next one itself.
                handler.sendEmptyMessageDelayed(0, 4000);
            }else if(dataList.get(0).getHot().get(position).gethottype().equals("1")){
                // Type 1 is a three-column grid with no more link; tapping an item opens its album
                // list.
                viewHolder.moreTextView.setVisibility(View.GONE);
                viewHolder.typeView.setVisibility(View.GONE);
                viewHolder.indexLayout.setVisibility(View.VISIBLE);
                viewHolder.imageLayout.setVisibility(View.GONE);
                viewHolder.topIcon.setImageResource(R.drawable.rementuijian_icon);
                viewHolder.titleView.setText(this.dataList.get(0).getHot().get(position).gethottitle());

                Hotdata1Adapter hotdata1Adapter = new Hotdata1Adapter(position);
                viewHolder.gridView.setNumColumns(3);
                viewHolder.gridView.setAdapter(hotdata1Adapter);

            }else if(dataList.get(0).getHot().get(position).gethottype().equals("4")){
                // Type 4 is the paid section: a two-column grid through PayItemAdapter, with the
                // type label also shown.
                viewHolder.indexLayout.setVisibility(View.VISIBLE);
                viewHolder.moreTextView.setVisibility(View.VISIBLE);
                viewHolder.typeView.setVisibility(View.VISIBLE);
                viewHolder.imageLayout.setVisibility(View.GONE);
                viewHolder.topIcon.setImageResource(R.drawable.zhuanjui);

                PayItemAdapter payAdapter = new PayItemAdapter(position);
                viewHolder.gridView.setNumColumns(2);
                viewHolder.gridView.setAdapter(payAdapter);
                viewHolder.titleView.setText(this.dataList.get(0).getHot().get(position).gethottitle());
            }
        } catch (Exception e) {

        }

        // A fresh listener is set on each bind, so the captured position always belongs to the
        // section currently shown in this row; types other than 2 and 4 do nothing on click.
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The section is read again at click time rather than captured, so it reflects the
                // list as it stands when tapped.
                if(dataList.get(0).getHot().get(position).gethottype().equals("2")) {
                    Intent intent = new Intent(activity, HomeDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The section id is passed under the key index, which the details screen
                    // receives with the title.
                    bundle.putString("index",dataList.get(0).getHot().get(position).gethotid());
                    bundle.putString("hottitle",dataList.get(0).getHot().get(position).gethottitle());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }else if(dataList.get(0).getHot().get(position).gethottype().equals("4")) {
                    Intent intent = new Intent(activity, ChargeDetailsForVedioActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("index",dataList.get(0).getHot().get(position).gethotid());
                    List<Hotdata2> list = new ArrayList<>();
                    // Converts each paid item into a Hotdata2 for the charge details screen; each
                    // item must have at least one video, or get(0) throws here, where no catch
                    // surrounds it.
                    for (Hotdata4 h : dataList.get(0).getHot().get(position).getHotdata4()) {
                        // Only the first video of each item is carried over, as its id and unique
                        // key.
                        Hotdata2 item = new Hotdata2(h.getVideo().get(0).getvideo_id(), h.getVideo().get(0).getvideo_unique(), h.gettitle(), h.getIcon(), h.getaudio(), h.getfavorite());
                        item.setid(h.id);
                        // Is_pay on the converted item is fixed to 1, while the item's own
                        // purchase flag is copied into pay.
                        item.setIs_pay("1");
                        item.setPay(h.getIs_pay());
                        list.add(item);
                    }
                    bundle.putSerializable("list", (Serializable) list);
                    // The single section price is passed for the whole list, matching the
                    // per-section price shown in PayItemAdapter.
                    bundle.putString("price",dataList.get(0).getHot().get(position).getHot_price());
                    bundle.putString("hottitle",dataList.get(0).getHot().get(position).gethottitle());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches row views; only the fields assigned in getView are ever set, and the rest stay null.
     */
    private class ViewHolder {

        RelativeLayout headerLayout;
        RelativeLayout moreLayout;
        LinearLayout indexLayout;
        LinearLayout imageLayout;
        TextView titleView;
        TextView typeView;
        TextView subTitleView;
        TextView tagTextView;
        TextView footerText;
        MyGridView gridView;
        RoundedImageView avatarImage;
        HorizontalScrollViewPager bannerPager;
        ImageView topIcon;
        ImageView leftIcon;
        ImageView rightIcon;
        TextView moreTextView;
        /**
         * Owned by the row, created lazily in getView and reused across rebinds.
         */
        Handler bannerHandler;
    }


    /**
     * Grid adapter for type 2 sections: shows the section's hotdata2 items and plays the tapped
     * one with the whole section as the playlist.
     */
    class Hotdata2Adapter extends BaseAdapter {

        /**
         * Index of the section in the hot list; getView's own position parameter is the item index
         * within that section, so code uses this.position or Hotdata2Adapter.this.position to
         * reach the field.
         */
        int position = 0;

        //加载图片的操作对象
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public Hotdata2Adapter(int position){
            this.position = position;
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                // A missing section or item list yields an empty grid.
                count = dataList.get(0).getHot().get(position).gethotdata2().size();
            }catch (Exception e){}

            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns an element of the outer dataList by grid index rather than a hotdata2 item.
            return dataList.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Hotdata2ItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wdimage_item, null);
                viewHolder = new Hotdata2ItemViewHolder();

                viewHolder.imageView = (ImageView)convertView.findViewById(R.id.iv_item);
                viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_tile);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Hotdata2ItemViewHolder)convertView.getTag();
            }



            try {

                // Picks the section by the field and the item by the grid position; a failure
                // leaves the recycled cell's old title and image.
                viewHolder.titleView.setText(dataList.get(0).getHot().get(this.position).gethotdata2().get(position).gettitle());
                // Image loading is asynchronous through the shared ImageLoader, using memory and
                // disk caching and 2-byte RGB_565 pixels.
                ImageLoader.getInstance().displayImage(dataList.get(0).getHot().get(this.position).gethotdata2().get(position).geticon(),viewHolder.imageView,imageOptions);

            } catch (Exception e){}

            // Captures the item position as final so the listener opens the cell's current item.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    String albumUnique = "YOUR_USER_UNIQUE";

                    // Uses the first video of the item; this runs outside any try, so an item
                    // without videos throws on click.
                    String videoUuid = dataList.get(0).getHot().get(Hotdata2Adapter.this.position).gethotdata2().get(position).getVideo().get(0).getvideo_unique();
                    String icon = dataList.get(0).getHot().get(Hotdata2Adapter.this.position).gethotdata2().get(position).getIcon();
                    String audio = dataList.get(0).getHot().get(Hotdata2Adapter.this.position).gethotdata2().get(position).getaudio();
                    String favorite = dataList.get(0).getHot().get(Hotdata2Adapter.this.position).gethotdata2().get(position).gettitle();
                    // Records the played video in the local database: testCreateDB is called
                    // before each insert so the table exists on first use.
                    DBActivityUtils dbUtils = new DBActivityUtils(activity);
                    dbUtils.testCreateDB(null);
                    dbUtils.testInsert(null,albumUnique,videoUuid,favorite,icon,audio);

                    // The item index is passed on so the player can start at the tapped entry
                    // within the section list.
                    playVideo(albumUnique,videoUuid,position);
                }
            });
            return convertView;
        }

        private class Hotdata2ItemViewHolder {
            LinearLayout tagLayout;
            RoundedImageView roundImage;
            RelativeLayout rootLayout;
            TextView titleView;
            TextView subtitleView;
            ImageView imageView;
            TextView priceView;
            TextView durationView;
            ImageView badgeView;
            TextView countView;
        }

        /**
         * 播放视频
         */
        private void playVideo(String albumUnique,String videoUnique,int index) {
            // Starts PlayActivity with all arguments packed in one Bundle under the extra key
            // data, not as separate extras.
            Intent intent = new Intent(activity,  PlayActivity.class);
            Bundle data = new Bundle();
            data.putInt("playMode",10000);
            data.putString("uuid", albumUnique);
            data.putString("vuid", videoUnique);
            data.putString("pu", "YOUR_PLAYER_UNIQUE");//控制关键参数
            data.putBoolean("pano", false);
            data.putBoolean("hasSkin", false); // 显示皮肤
            data.putInt("index",index); //点击视频的index

            // Here position is this adapter's section field, since the method has no parameter of
            // that name, so the player receives the whole hotdata2 list of the section and uses
            // index to find the tapped entry.
            data.putSerializable("mData", (Serializable) dataList.get(0).getHot().get(position).gethotdata2());//数据源

            intent.putExtra("data", data);


            activity.startActivity(intent);
        }


    }

    //热门推荐Adapter
    class Hotdata1Adapter extends BaseAdapter {

        /**
         * Section index; getView's position parameter is the item index within that section.
         */
        int position = 0;

        //加载图片的操作对象
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public Hotdata1Adapter(int position){
            this.position = position;
        }

        @Override
        public int getCount() {
            // If reading the section throws, the grid falls back to 4 cells, and their binds then
            // fail silently inside getView's try.
            int count = 4;
            try {
                // Otherwise the grid has exactly one cell per hotdata1 item.
                count = dataList.get(0).getHot().get(position).gethotdata1().size();
            }catch (Exception e){}

            return count;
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

            Hotdata1ItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.myimage_item, null);
                viewHolder = new Hotdata1ItemViewHolder();

                viewHolder.imageView = (ImageView)convertView.findViewById(R.id.iv_item);
                viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_tile);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Hotdata1ItemViewHolder)convertView.getTag();
            }


            try {
                // Title and image come from the item at this grid position within the section
                // picked by the field.
                viewHolder.titleView.setText(dataList.get(0).getHot().get(this.position).gethotdata1().get(position).gettitle());
                ImageLoader.getInstance().displayImage(dataList.get(0).getHot().get(this.position).gethotdata1().get(position).geticon(),viewHolder.imageView,imageOptions);

            } catch (Exception e){}

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Album items do not play directly; they open the media list screen with the
                    // album id, its type and title.
                    Intent intent = new Intent(activity, MedialistActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("index",dataList.get(0).getHot().get(Hotdata1Adapter.this.position).gethotdata1().get(position).getid());
                    bundle.putString("type",dataList.get(0).getHot().get(Hotdata1Adapter.this.position).gethotdata1().get(position).getalbumtype());
                    bundle.putString("title",dataList.get(0).getHot().get(Hotdata1Adapter.this.position).gethotdata1().get(position).gettitle());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
            return convertView;
        }

        private class Hotdata1ItemViewHolder {
            LinearLayout tagLayout;
            RoundedImageView roundImage;
            RelativeLayout rootLayout;
            TextView titleView;
            TextView subtitleView;
            ImageView imageView;
            TextView priceView;
            TextView durationView;
            ImageView badgeView;
            TextView countView;
        }
    }


    /**
     * Grid adapter for type 4 sections: shows paid items with either a purchased label or the
     * section price, and routes taps through login, payment or server-checked playback.
     */
    class PayItemAdapter extends BaseAdapter {

        int position = 0;

        //加载图片的操作对象
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public PayItemAdapter(int position){
            this.position = position;
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                // The cell count is the number of hotdata4 items; a missing list gives 0.
                count = dataList.get(0).getHot().get(position).getHotdata4().size();
            }catch (Exception e){}

            return count;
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

            PayItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wdimage_item_pay, null);
                viewHolder = new PayItemViewHolder();

                viewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_item);
                viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_tile);
                // The pay label's text is later sent to the payment dialog, so its content matters
                // beyond display.
                viewHolder.payView = (TextView)convertView.findViewById(R.id.tv_pay);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PayItemViewHolder)convertView.getTag();
            }

            try {

                // Unlike the other grids, a failure here is logged rather than silently ignored.
                viewHolder.titleView.setText(dataList.get(0).getHot().get(this.position).getHotdata4().get(position).gettitle());
                ImageLoader.getInstance().displayImage(dataList.get(0).getHot().get(this.position).getHotdata4().get(position).geticon(),viewHolder.iconView,imageOptions);

                // The purchase state comes from the item's local is_pay flag; the server is only
                // asked when the item is tapped.
                if(isPaid(this.position, position)){
                    viewHolder.payView.setText("已购买");
                    viewHolder.payView.setBackgroundResource(R.drawable.pay_already);
                }else {
                    // Unpaid items show the section-wide price with a currency prefix: a hot_price
                    // of 9.9 shows as ￥9.9.
                    viewHolder.payView.setText("￥"+dataList.get(0).getHot().get(this.position).getHot_price());
                    viewHolder.payView.setBackgroundResource(R.drawable.pay_price);
                }

            } catch (Exception e){
                e.printStackTrace();
            }

            // A final copy of the holder, so the listener can read the pay label's text at click
            // time.
            final PayItemViewHolder holder = viewHolder;
            viewHolder.iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 如果未登录，则登录才行
                    if (Constant.ISLOGIN) {
                        //如果购买过
                        if(isPaid(PayItemAdapter.this.position, position))
                        {
                            //检测服务器是否确实已经购买视频
                            new Thread(new Runnable() {

                                // Runs on a new thread because checkpay makes a blocking server
                                // call, which must stay off the UI thread.
                                @Override
                                public void run() {
                                    try {
                                        // Asks the server about this item's id; any error, such as
                                        // a network failure or an empty array, is caught below and
                                        // nothing is played.
                                        ServerFeedBack feedBack = ServerHelper.getInstance().checkpay(dataList.get(0).getHot().get(PayItemAdapter.this.position).getHotdata4().get(position).getid());
                                        if (feedBack.getStatus() == 1) {

                                            // 判断是否有购买此视频
                                            JsonArray array = feedBack.getData().getAsJsonArray();

                                            // Only the first element of the returned array is
                                            // checked; toString gives the JSON text of the value,
                                            // so this matches a numeric 1.
                                            if ("1".equals(((JsonObject) array.get(0)).get("is_pay").toString().trim())) {

                                                String videoUnique = dataList.get(0).getHot().get(PayItemAdapter.this.position).getHotdata4().get(position).getVideo().get(0).getvideo_unique();
                                                String icon = dataList.get(0).getHot().get(PayItemAdapter.this.position).getHotdata4().get(position).getIcon();
                                                String audio = dataList.get(0).getHot().get(PayItemAdapter.this.position).getHotdata4().get(position).getaudio();
                                                String favorite = dataList.get(0).getHot().get(PayItemAdapter.this.position).getHotdata4().get(position).gettitle();
                                                // Records the confirmed video in the local database
                                                // in the same way as free playback, before starting
                                                // the player.
                                                DBActivityUtils dbUtils = new DBActivityUtils(activity);
                                                dbUtils.testCreateDB(null);
                                                dbUtils.testInsert(null,"YOUR_USER_UNIQUE",videoUnique,favorite,icon,audio);

                                                // Passes the item index so playPaidVideo can pick
                                                // this item from the section.
                                                playPaidVideo("YOUR_USER_UNIQUE",videoUnique,position);

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            }).start();
                        } else {
                            // Logged in but not yet paid: opens the dialog in mode 2 with the item
                            // id and the price text shown on the cell.
                            new LoginAndPayDialog(activity, 2, dataList.get(0).getHot().get(PayItemAdapter.this.position).getHotdata4().get(position).getid(), holder.payView.getText().toString().trim()).show();
                        }

                    } else {
                        // Not logged in: opens the dialog in mode 1 with no item id, whatever the
                        // paid state.
                        new LoginAndPayDialog(activity, 1,"").show();
                    }
                }
            });
            return convertView;
        }

        private class PayItemViewHolder {
            TextView titleView;
            TextView payView;
            ImageView iconView;
        }

        /**
         * 播放热门视频
         */
        private void playHotVideos(String albumUnique, String videoUnique, int index) {
            // Builds the same player request as Hotdata2Adapter.playVideo, with the section's
            // hotdata2 list as the playlist and the given index.
            Intent intent = new Intent(activity, PlayActivity.class);
            Bundle data = new Bundle();
            data.putInt("playMode",10000);
            data.putString("uuid", albumUnique);
            data.putString("vuid", videoUnique);
            data.putString("pu", "YOUR_PLAYER_UNIQUE");//控制关键参数
            data.putBoolean("pano", false);
            data.putBoolean("hasSkin", false); // 显示皮肤
            data.putInt("index",index); //点击视频的index

            data.putSerializable("mData", (Serializable) dataList.get(0).getHot().get(position).gethotdata2());//数据源

            intent.putExtra("data", data);

            activity.startActivity(intent);
        }

        /**
         * 播放付费视频
         */
        private void playPaidVideo(String albumUnique, String videoUnique, int index) {
            // Plays one paid item: index selects the hotdata4 entry within the section, while the
            // player receives a single-entry list.
            Intent intent = new Intent(activity, PlayActivity.class);
            Bundle data = new Bundle();
            data.putInt("playMode",10000);
            data.putString("uuid", albumUnique);
            data.putString("vuid", videoUnique);
            data.putString("pu", "YOUR_PLAYER_UNIQUE");//控制关键参数
            data.putBoolean("pano", false);
            data.putBoolean("hasSkin", false); // 显示皮肤
            data.putInt("index",0); //mData holds only the clicked video

            List<Hotdata2> list = new ArrayList<>();
            // Reads the item by its index inside the section that this adapter's field selects.
            Hotdata4 hotdata4 = dataList.get(0).getHot().get(position).getHotdata4().get(index);
            // Converts the item's first video into a Hotdata2, the element type the player list
            // uses.
            list.add(new Hotdata2(hotdata4.getVideo().get(0).getvideo_id(),hotdata4.getVideo().get(0).getvideo_unique(),
                    hotdata4.gettitle(),hotdata4.getIcon(),hotdata4.getaudio(),hotdata4.getfavorite()));
            data.putSerializable("mData", (Serializable) list);//数据源
            intent.putExtra("data", data);

            activity.startActivity(intent);
        }
    }


    //付费 判断是否购买
    private boolean isPaid(int position,int index) {
        // Paid means the item's is_pay is the string 1; a missing section, item or a null flag
        // throws, which getView catches but the click path does not.
        if (this.dataList.get(0).getHot().get(position).getHotdata4().get(index).getIs_pay().equals("1")) {
            return true;
        }
        return false;
    }

    //轮播图Adapter
    class BannerAdapter extends PagerAdapter {

        /**
         * Index of the banner section; instantiateItem's own position parameter is the page
         * number.
         */
        int position = 0;
        public BannerAdapter(int position){
            this.position = position;
        }

        @Override
        public int getCount() {
            // Reports a practically endless page count, so paging forward or back never hits an
            // end; real items repeat in a cycle.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Maps the virtual page to a real banner by remainder: with 3 banners, page 3001 shows
            // banner 3001 % 3 = 2.
            final int realPosition = position % dataList.get(0).getHot().get(this.position).gehotdata3().size();

            // A new ImageView is inflated for each page created, and it is added to the pager
            // container below.
            ImageView imageView = (ImageView) View.inflate(activity, R.layout.image_itemss, null);


            ImageLoader.getInstance().displayImage(dataList.get(0).getHot().get(this.position).gehotdata3().get(realPosition).geticon(),imageView,imageOptions);
            // The page must be added to the container here, because the pager only tracks the
            // returned object.
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dataList.get(0).getHot().get(BannerAdapter.this.position).gehotdata3().get(realPosition).gettodo().equals("2")) {
                        Log.e("indexmedia_album", "indexmedia_albumindexmedia_albumindexmedia_album");

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(dataList.get(0).getHot().get(BannerAdapter.this.position).gehotdata3().get(realPosition).getweburl());
                        intent.setData(content_url);
                        activity.startActivity(intent);

                    } else if (dataList.get(0).getHot().get(BannerAdapter.this.position).gehotdata3().get(realPosition).gettodo().equals("3")) {

                    } else if (dataList.get(0).getHot().get(BannerAdapter.this.position).gehotdata3().get(realPosition).gettodo().equals("4")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(dataList.get(0).getHot().get(BannerAdapter.this.position).gehotdata3().get(realPosition).getweburl());
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    }
                }
            });
            return imageView;

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // instantiateItem returns the ImageView itself as the page key, so identity matches
            // the view to its page.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, once the pager drops it.
            container.removeView((View) object);
        }
    }

}
