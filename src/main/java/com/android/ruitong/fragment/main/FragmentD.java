/*
 * Builds the "me" tab screen. It finds the row views, sends their clicks to other activities, and
 * shows the child's profile and the avatar. Rows tied to the account pass through checkLogin,
 * which opens the captcha login screen instead when Constant.ISLOGIN is false. Each onResume
 * either hides the profile row, or shows the cached avatar and starts loadUserInfo on a worker
 * thread. Worker threads never touch views: they store results in fields such as babyInfo and
 * newIconUrl, then post a code to handler, which updates the views and the cache. Picking a new
 * avatar runs onGetImg, then an upload, then updateAvatarOnServer, then handler code 3.
 */
package com.android.ruitong.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.SystemActivity;
import com.android.ruitong.activity.ApkDownLoadActivity;
import com.android.ruitong.activity.BabyInfoActivity;
import com.android.ruitong.activity.GroupUpActivity;
import com.android.ruitong.activity.JiaoyijiluActivity;
import com.android.ruitong.activity.StoryMachineActivity;
import com.android.ruitong.activity.login.CaptchaLoginActivity;
import com.android.ruitong.activity.login.CollectActivity;
import com.android.ruitong.activity.sign.SignActivity;
import com.android.ruitong.collects.PlayMusicRecord;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.BabyInfo;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.dalbedor.base.BaseFragment;
import com.dalbedor.base.BaseGetImageFragment;
import com.dalbedor.utils.ToastUtils;
import com.dalbedor.utils.imgeloader.ImageLoadUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvivia.OSSHelper;

import java.io.File;

/**
 * Acts as the click listener for its own rows, and receives picked image files from
 * BaseGetImageFragment through GetImgInterface.
 */
public class FragmentD extends BaseFragment implements View.OnClickListener, BaseGetImageFragment.GetImgInterface {
    private View rootView;
    private RelativeLayout systemSettingLayout;//系统设置

    private RelativeLayout growUpLayout;//关注成长
    private RelativeLayout storyMachineLayout;//故事机
    private RelativeLayout couponLayout;//兑换券
    private RelativeLayout eventLayout;//活动
    private RelativeLayout appLayout;//应用
    private RelativeLayout tradeRecordLayout;//交易记录  layout_jiaoyijilv
    private RelativeLayout collectLayout;//收藏    layout_shoucang
    private RelativeLayout recentPlayLayout;//最近播放   layout_zuijinbofang

    private LinearLayout babyInfoLayout;//宝宝信息栏

    /**
     * Holds the construction time at first, and is replaced with the current millisecond clock on
     * each picked image. onGetImg builds the storage key from it.
     */
    Long uploadTime = System.currentTimeMillis();
    private TextView signText;//签到
    private RoundedImageView avatarImage;//头像
    private TextView babyNameText;//宝宝名字
    private TextView babyBirthdayText;//宝宝生日
    private ImageView babySexImage;//宝宝性别
    /**
     * Written by the loadUserInfo worker thread before it posts code 1, then read by handler. It
     * is also passed to BabyInfoActivity on click, and stays null until the first successful
     * fetch.
     */
    private BabyInfo babyInfo;

    /**
     * Storage key of the last picked image. It is set in onGetImg and read later by
     * updateAvatarOnServer on another thread.
     */
    String avatarObjectKey = "";
    /**
     * Filled from the server's "icon" value before code 3 is posted; handler then shows and caches
     * it.
     */
    String newIconUrl = "";//更新头像后的路径


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, null);
        // initViews must run before setClickListeners, which calls setOnClickListener on the views
        // found here; in the reverse order those fields would still be null.
        initViews();
        initData();
        setClickListeners();
        return rootView;
    }

    /*加载Fragment界面显示*/
    private void initViews() {
        systemSettingLayout = (RelativeLayout) rootView.findViewById(R.id.layout_xitongshezhi);
        growUpLayout = (RelativeLayout) rootView.findViewById(R.id.layout_guanzhuchengzhang);
        storyMachineLayout = (RelativeLayout) rootView.findViewById(R.id.layout_gushiji);
        couponLayout = (RelativeLayout) rootView.findViewById(R.id.layout_duihuanquan);
        eventLayout = (RelativeLayout) rootView.findViewById(R.id.layout_huodong);
        appLayout = (RelativeLayout) rootView.findViewById(R.id.layout_yingyong);
        tradeRecordLayout = (RelativeLayout) rootView.findViewById(R.id.layout_jiaoyijilv);
        collectLayout = (RelativeLayout) rootView.findViewById(R.id.layout_shoucang);
        recentPlayLayout = (RelativeLayout) rootView.findViewById(R.id.layout_zuijinbofang);
        babyInfoLayout = (LinearLayout) rootView.findViewById(R.id.me_baby_info);
        // The sign-in entry is a TextView found under the rootview_img id, and onClick matches
        // that same id.
        signText = (TextView) rootView.findViewById(R.id.rootview_img);
        avatarImage = (RoundedImageView) rootView.findViewById(R.id.fragment_d_avator);
        babyNameText = (TextView) rootView.findViewById(R.id.my_fragment_baby_name);
        babyBirthdayText = (TextView) rootView.findViewById(R.id.my_fragment_baby_birthday);
        babySexImage = (ImageView) rootView.findViewById(R.id.my_fragment_baby_sex);

    }

    private void initData() {
    }

    /*加载监听*/
    private void setClickListeners() {
        // Every view registered here goes to onClick, which tells them apart by view id. A view
        // left out here never reaches the switch.
        systemSettingLayout.setOnClickListener(this);
        growUpLayout.setOnClickListener(this);
        storyMachineLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        eventLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
        tradeRecordLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        recentPlayLayout.setOnClickListener(this);
        babyInfoLayout.setOnClickListener(this);
        signText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Sign-in, avatar, profile, favourites and transaction records need login, and fall back
        // to the login screen through checkLogin. Recent play, apps, story machine, growth and
        // settings open with no check. Events and coupons only show a coming-soon toast.
        switch (v.getId()) {

            case R.id.rootview_img://签到
                if (checkLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), SignActivity.class));
                }
                break;
            case R.id.fragment_d_avator://头像
                if (checkLogin()) {
                    // Opens the image picker with this fragment as the receiver; the picked file
                    // arrives in onGetImg.
                    BaseGetImageFragment.show(getActivity(), this, true);
                }
                break;
            case R.id.me_baby_info://宝宝信息栏
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), BabyInfoActivity.class);
                    // babyInfo may still be null if no fetch has succeeded yet; it is put into the
                    // intent as it is.
                    intent.putExtra("babyinfo", babyInfo);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.layout_zuijinbofang://最近播放

                getActivity().startActivity(new Intent(getActivity(), PlayMusicRecord.class));
                break;
            case R.id.layout_shoucang://收藏

                if (checkLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;
            case R.id.layout_jiaoyijilv://交易记录

                if (checkLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), JiaoyijiluActivity.class));
                }
                break;
            case R.id.layout_yingyong://应用


                getActivity().startActivity(new Intent(getActivity(), ApkDownLoadActivity.class));

                break;
            case R.id.layout_huodong://活动


                ToastUtils.show(getActivity(), "敬请期待...");
                break;
            case R.id.layout_duihuanquan://兑换券


                ToastUtils.show(getActivity(), "敬请期待...");
                break;
            case R.id.layout_gushiji://故事机

                getActivity().startActivity(new Intent(getActivity(), StoryMachineActivity.class));
                break;
            case R.id.layout_guanzhuchengzhang://关注成长

                getActivity().startActivity(new Intent(getActivity(), GroupUpActivity.class));
                break;
            case R.id.layout_xitongshezhi://系统设置

                getActivity().startActivity(new Intent(getActivity(), SystemActivity.class));
                break;

            default:
                break;
        }
    }


    /**
     * 检查登录
     */
    public boolean checkLogin() {
        // Returns true only when logged in. Otherwise it opens the captcha login activity and
        // returns false, so the caller skips its action. For example, with ISLOGIN false, tapping
        // favourites opens login instead of CollectActivity.
        if (Constant.ISLOGIN) {
            return true;
        } else {
            startActivity(new Intent(getActivity(), CaptchaLoginActivity.class));
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the tab, so a sign-in or sign-out made elsewhere shows here.
        // When logged in, the profile row appears and the data is refreshed from the server. When
        // logged out, the row is hidden and the avatar resets to the default image.
        if (Constant.ISLOGIN) {
            babyInfoLayout.setVisibility(View.VISIBLE);
            // The cached "myicon" URL shows at once, before loadUserInfo replaces it with the
            // server's icon.
            new ImageLoadUtils(getActivity()).showImage(CacheUtils.getString(getActivity(), "myicon"), avatarImage);
            loadUserInfo();
        } else {
            babyInfoLayout.setVisibility(View.GONE);
            avatarImage.setImageResource(R.mipmap.touxiang);
        }

    }

    //获取用户信息
    private void loadUserInfo() {
        // The server call runs off the main thread, and its result reaches the views only through
        // handler.
        new Thread(new Runnable() {
            public void run() {
                try {


                    ServerFeedBack sf = ServerHelper.getInstance().getUserInfo();

                    // Status 1 means success. The first element of data becomes babyInfo before
                    // code 1 is posted, so handler reads a value that is already set. Any other
                    // status posts code 6 with the server message, to be shown as a toast.
                    if (sf.getStatus() == 1) {//成功
                        babyInfo = FeedBackAnalyzeHelper.getInstance().getUserInfo(sf);
                        handler.sendEmptyMessage(1);
                    } else {//失败
                        Message msg = new Message();
                        msg.what = 6;
                        msg.obj = sf.getMsg();
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Exceptions, including one from an empty data array, are only printed. No
                    // message is posted, and the screen keeps its cached values.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment. Code 1 applies babyInfo, code 3 applies newIconUrl, and code 6 shows a
     * message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case 1://获取用户数据
                    // The fragment may have left its activity while the worker ran; in that case
                    // the fetched values are dropped.
                    if (getActivity() == null)
                        break;
                    // Hands the cache the icon, sex, name and birthday, each after its key name.
                    // The next onResume then shows this icon under "myicon" before a fresh fetch
                    // returns.
                    CacheUtils.setString(getActivity(), "myicon", babyInfo.getIcon(), "babySex", babyInfo.getSex(), "babyName", babyInfo.getName(), "babyBirthday", babyInfo.getBirth());
                    babyBirthdayText.setText(babyInfo.getBirth());
                    babyNameText.setText(babyInfo.getName());
                    new ImageLoadUtils(getActivity()).showImage(babyInfo.getIcon(), avatarImage);
                    // Sex "1" picks the sex_nv image; any other value picks sex_nam.
                    if (babyInfo.getSex().equals("1"))
                        babySexImage.setImageResource(R.mipmap.sex_nv);
                    else
                        babySexImage.setImageResource(R.mipmap.sex_nam);
                    break;
                case 3:
                    // Shows and caches the URL the server returned, so onResume keeps showing the
                    // new avatar.
                    new ImageLoadUtils(getActivity()).showImage(newIconUrl, avatarImage);
                    CacheUtils.setString(getActivity(), "myicon", newIconUrl);
                    break;
                case 6:
                    // A null message object shows no toast.
                    if (msg.obj != null)
                        ToastUtils.show(getActivity(), msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onGetImg(final File file) {
        // A null file ends the flow with nothing uploaded.
        if (file != null) {
            uploadTime = System.currentTimeMillis();
            // uploadTime fills the one placeholder, so a time of 1234567 gives the key
            // gsjicon/1234567/icon.jpg. A new timestamp on each pick gives each upload its own
            // key.
            avatarObjectKey = String.format("gsjicon/%s/icon.jpg", uploadTime, 12);
            //开启子线程进行oss上传
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The server update is requested only when the upload call returns true. On
                    // false nothing else happens, and the avatar stays unchanged.
                    if (OSSHelper.getInstance().ossUpLoadFile(
                            "",
                            "storyapp-img",
                            "https://api.storyapp.example/aliyun_sts_php_sdk_2.1.6/aliyun.php",
                            getActivity(),
                            file.getPath(), avatarObjectKey)) {
                        // Runs on this upload thread, and starts another thread for the server
                        // request.
                        updateAvatarOnServer();
                    }
                }
            }).start();
        }
    }

    //修改头像
    private void updateAvatarOnServer() {
        // Called from the upload thread after a successful upload. Its request runs on its own
        // thread and reports back only through handler code 3.
        new Thread() {
            public void run() {
                try {
                    // The image URL sent is the fixed host prefix plus avatarObjectKey, read from
                    // the field at this moment.
                    ServerFeedBack sf = ServerHelper.getInstance().updateavatarEntry("http://storyapp-img.oss.example/" + avatarObjectKey);
                    if (sf.getStatus() == 1) {
                        try {
                            // Expects data to be an array whose first object has an "icon" string.
                            // An empty array posts nothing; a missing field or a wrong shape is
                            // caught below.
                            JsonArray ja = sf.getData().getAsJsonArray();
                            if (ja.size() > 0) {
                                JsonObject jo = ja.get(0).getAsJsonObject();
                                newIconUrl = jo.get("icon").getAsString();
                                // newIconUrl is set before posting, so handler code 3 reads the
                                // new value.
                                handler.sendEmptyMessage(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onGetDefaultImg() {

    }
}
