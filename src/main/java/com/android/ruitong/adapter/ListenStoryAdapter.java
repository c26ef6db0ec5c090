/*
 * Binds a list of story items to rows, where row 0 shows only its title and price icons and every
 * later row also shows its duration, favorite and download controls. The constructor and setDatas
 * keep two lists: storyList backs the rows, and playList is a copy without the first element.
 * Because of that shift, a row at position n maps to playList index n-1, and row 0 maps to index
 * 0. Tapping a row either starts playback through the shared music service and opens the player,
 * or, for unpaid items, asks the user to buy or to log in. Favorite toggles run on a worker thread
 * and report back only through the supplied Handler, and downloads write mp3 files under the
 * configured mp3 directory.
 */
package com.android.ruitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.MyApplication;
import com.android.ruitong.R;
import com.android.ruitong.activity.ChargeDetailsForMusicActivity;
import com.android.ruitong.activity.login.CaptchaLoginActivity;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.inteface.CommonDialogClickInc;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.musicplayers.MusicPlayService;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.utils.Utils;
import com.android.ruitong.view.CommonAlterDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListenStoryAdapter extends BaseAdapter {
    private Context context;
    private List<Hotdata2> storyList=new ArrayList<>();
    /**
     * Snapshot of storyList minus its first element. It is what the player, the music service and
     * the charge screen receive, so every index passed to them is a playList index, not a row
     * position.
     */
    private List<Hotdata2> playList=new ArrayList<>();
    /**
     * Shared by every row's login prompt and by showBuyDialog. Each prompt overwrites it, and the
     * onCommit callbacks cancel whichever dialog it holds at that moment.
     */
    CommonAlterDialog alterDialog;
    private MusicPlayService musicService;
    private String hotTitle;
    /**
     * Receives favorite results: what 2 carries the row position, and what 3 carries the server
     * message. It is also passed to the download helper.
     */
    private Handler handler;

    /**
     * The list is copied before the first element is dropped, so storyList itself keeps every row.
     * For example, items [A,B,C] give playList [B,C]. For an empty list, playList is left as it
     * was.
     */
    public ListenStoryAdapter(Context context, List storyList,String hotTitle,Handler handler){
        this.storyList = storyList;
        List list=new ArrayList();
        list.addAll(this.storyList);
        if (this.storyList!=null&&this.storyList.size()>0){
            list.remove(0);
            playList.clear();
            playList.addAll(list);
        }
        this.context = context;
        this.hotTitle=hotTitle;
        this.handler=handler;
    }

    @Override
    public int getCount() {
        return storyList.size();
    }

    @Override
    public Object getItem(int i) {
        return storyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        StoryViewHolder holder=null;

        if (view==null){
            view=LayoutInflater.from(context).inflate(R.layout.item_activity_listen_story,null);
            holder=new StoryViewHolder();
            holder.nameView=(TextView)view.findViewById(R.id.item_acitivty_story_listen_name);
            holder.lengthView=(TextView)view.findViewById(R.id.item_acitivty_story_listen_length);
            holder.purchasedView=(TextView)view.findViewById(R.id.item_acitivty_story_listen_have_purcher);
            holder.collectView=(ImageView)view.findViewById(R.id.item_acitivty_story_listen_collect);
            holder.downloadView=(ImageView)view.findViewById(R.id.item_acitivty_story_listen_download);
            holder.purchaseView=(ImageView)view.findViewById(R.id.item_acitivty_story_listen_purches);
            view.setTag(holder);
        }else {
            holder= (StoryViewHolder) view.getTag();
        }
        try {
            Hotdata2 item = storyList.get(position);
            holder.nameView.setText(item.gettitle());
            // Row 0 hides duration, favorite and download. Its favorite icon is still assigned
            // below, but it stays invisible.
            if (position==0){
                holder.lengthView.setVisibility(View.GONE);
                holder.collectView.setVisibility(View.GONE);
                holder.downloadView.setVisibility(View.GONE);
            }
            else {
                holder.collectView.setVisibility(View.VISIBLE);
                holder.lengthView.setVisibility(View.VISIBLE);
                holder.downloadView.setVisibility(View.VISIBLE);
                // Duration comes from the first video entry; an item without videos shows none.
                // Any other exception while binding is printed and the view is returned as bound so far.
                List videos = item.getVideo();
                holder.lengthView.setText(videos != null && !videos.isEmpty()
                        ? ((video) videos.get(0)).getVideo_duration() : "");
            }

            // Any favorite value other than "0" shows the checked icon.
            if (item.getfavorite().equals("0")){
                holder.collectView.setImageResource(R.mipmap.collection_uncheck);
            }else
                holder.collectView.setImageResource(R.mipmap.collection_check);

            // Only is_pay "1" marks a paid item, and the purchased badge then depends on pay. Free
            // items always show the play icon with no badge.
            if(item.getIs_pay().equals("1")){
                holder.purchaseView.setImageResource(R.mipmap.purchase);

                //购买状态  0表示未购买、1表示已购买
                if (item.getPay().equals("1"))
                holder.purchasedView.setVisibility(View.VISIBLE);
                else
                    holder.purchasedView.setVisibility(View.GONE);
            }
            else {
                holder.purchasedView.setVisibility(View.GONE);
                holder.purchaseView.setImageResource(R.mipmap.play);
            }
            // Listeners are reassigned on every bind, so a recycled view always acts on the item
            // and position captured in this call.
            holder.collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon is not changed here; the outcome of toggleFavorite arrives later as
                    // a handler message.
                    if (Constant.ISLOGIN)
                        toggleFavorite(item.getid(),position);
                    else {
                        alterDialog = new CommonAlterDialog(context, "登录提醒:", "当前未登录，是否立即登录？"
                                , new CommonDialogClickInc() {
                            @Override
                            public void onCommit() {
                                context.startActivity(new Intent(context, CaptchaLoginActivity.class));
                                alterDialog.cancel();
                            }
                        });
                        alterDialog.show();
                    }
                }
            });
            //下载数据
            holder.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file is named after the title. isInMp3Dir rejects a title whose resolved
                    // path would land outside the mp3 directory, and nothing is downloaded without
                    // a network connection.
                    String filePath = Constant.FILE_MP3_PATH + File.separator + item.gettitle() + ".mp3";
                    if (Utils.isInternetAvailable(context) && isInMp3Dir(filePath))
                    Utils.downloadFile(item.getaudio(), filePath,handler);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An item is playable when it is free (is_pay "0") or paid and bought (pay
                    // "1"). Anything else leads to the buy dialog, or to the login prompt when
                    // logged out.
                    if (item.getIs_pay().equals("0")||(item.getIs_pay().equals("1")&&item.getPay().equals("1"))) {
                        // Rows 0 and 1 both map to playList index 0, because playList lacks the
                        // first story. Row 3 plays playList[2], which is storyList[3].
                        if(position==0){
                            playStory(0);
                        }else{
                            playStory(position-1);
                        }
                    } else {
                        if (Constant.ISLOGIN)
                            showBuyDialog(position);
                        else {
                            alterDialog = new CommonAlterDialog(context, "登录提醒:", "当前未登录，是否立即登录？"
                                    , new CommonDialogClickInc() {
                                @Override
                                public void onCommit() {
                                    context.startActivity(new Intent(context, CaptchaLoginActivity.class));
                                    alterDialog.cancel();
                                }
                            });
                            alterDialog.show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Rebuilds playList the same way as the constructor, and keeps the previous playList when the
     * new list is empty. It does not notify the list view; rows change only after
     * notifyDataSetChanged.
     */
    public void setDatas(List datas){
        this.storyList = datas;
        List list=new ArrayList();
        list.addAll(this.storyList);
        if (this.storyList!=null&&this.storyList.size()>0){
            list.remove(0);
            playList.clear();
            playList.addAll(list);
        }
    }
    /**
     * Canonicalizes both the directory and the target so that "..", "." and symlinks are resolved
     * before the prefix test. The separator is appended so a sibling such as mp3dir2 does not pass
     * as inside mp3dir. An IOException during resolution counts as outside.
     */
    private static boolean isInMp3Dir(String filePath) {
        try {
            String base = new File(Constant.FILE_MP3_PATH + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return new File(filePath).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    class StoryViewHolder{
        TextView nameView;
        TextView lengthView;
        TextView purchasedView;
        ImageView collectView;
        ImageView downloadView;
        ImageView purchaseView;
    }
    /**
     * Row 0 is passed on as index -1 and row n as n-1, the same shift playStory uses.
     */
    private void showBuyDialog(final int position){
        alterDialog = new CommonAlterDialog(context, "购买提醒:", "当前视频为付费视频，是否购买？"
                , new CommonDialogClickInc() {
            @Override
            public void onCommit() {
                if(position==0) {
                    openChargeDetails(-1);
                }else{
                    openChargeDetails(position-1);
                }
                alterDialog.cancel();
            }
        });
        alterDialog.show();
    }
    /**
     * Sends the whole playList together with the index. The price is read at max(index, 0), so
     * index -1 from row 0 reads playList[0]'s price, and playList must be non-empty here.
     */
    private void openChargeDetails(int index){
        Intent intent=new Intent(context, ChargeDetailsForMusicActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("postion",index);
        bundle.putSerializable("list", (Serializable) playList);
        bundle.putString("hottitle",hotTitle);
        bundle.putString("price",playList.get(Math.max(index, 0)).getPrice());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Publishes playList as Constant.playData, hands it to the music service and starts the audio
     * at the given playList index. It then opens the player with the same list, url and index. The
     * service is fetched from MyApplication only while musicService is null, then kept.
     */
    private void playStory(int position){
        Constant.playData = playList;
        Intent intent = new Intent();
        if (musicService==null)
        musicService = MyApplication.getmService();
        musicService.setSongs(playList);
        musicService.playMusic(playList.get(position).getaudio());
        musicService.setCurrentListItme(position);
        intent.setClass(context,MusicPlayerActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("VDurl",playList.get(position).getaudio());
        bundle.putInt("index",position);
        bundle.putSerializable("mData",(Serializable)playList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * The server call runs off the UI thread, and its result reaches the UI only as a handler
     * message. Status 1 sends what 2 with the row position; any other status sends what 3 with the
     * server's message text. Exceptions are printed and send no message.
     */
    private void toggleFavorite(final String storyId, final int position) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerFeedBack serverFeedBack=ServerHelper.getInstance().favorite(storyId+"");
                    if (serverFeedBack.getStatus()==1){
                        Message msg = Message.obtain();
                        msg.obj = position;
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                   else  {
                        Message msg = Message.obtain();
                        msg.obj = serverFeedBack.getMsg();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        thread.start();
    }
}
