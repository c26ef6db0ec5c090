/*
 * Turns the data array of a ServerFeedBack into typed beans for each server call. Most methods
 * walk the array and build one bean per element through the bean's JsonObject constructor,
 * returning an empty list for an empty array. getUserInfo, getCoinDetail, getMyCoinsInfo and
 * getPayInfo instead let Gson map the JSON by field name. Every method reads sf.getData() first,
 * which is null when the response had no data, had plain-value data, or failed to parse. In the
 * per-element methods each element must be a JSON object, since getAsJsonObject throws otherwise.
 */
package com.android.ruitong.helper;

import com.android.ruitong.javaBean.AppLogin;
import com.android.ruitong.javaBean.BabyInfo;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.android.ruitong.javaBean.Classify;
import com.android.ruitong.javaBean.Coin;
import com.android.ruitong.javaBean.CoinDetail;
import com.android.ruitong.javaBean.HomePageBean;
import com.android.ruitong.javaBean.HotWord;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.Hotdata4;
import com.android.ruitong.javaBean.Notice;
import com.android.ruitong.javaBean.PayInfo;
import com.android.ruitong.javaBean.StartUp;
import com.android.ruitong.javaBean.VersionBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于从网络请求返回的服务器返回数据集合中解析出需要的数据集合
 */
public class FeedBackAnalyzeHelper {

    /**
     * Created on the first getInstance call and reused after that; the helper holds no other
     * state.
     */
    private static FeedBackAnalyzeHelper instance = null;

    public static FeedBackAnalyzeHelper getInstance() {
        if (instance == null) {
            instance = new FeedBackAnalyzeHelper();
        }
        return instance;
    }

    //轮播图接口
    public List<Notice> listNoticeShufflingMap(ServerFeedBack sf) {
        // Throws NullPointerException at ja.size() when the response had no array data, because
        // ServerFeedBack leaves data null in that case.
        JsonArray ja = sf.getData();//data数组
        List<Notice> list = new ArrayList<Notice>();
        // An empty array skips the loop and returns an empty list, never null.
        if (ja.size() > 0) {
            for (int i = 0; i < ja.size(); i++) {
                JsonObject jo = ja.get(i).getAsJsonObject();//拿到数组的json对象
                Notice notice = new Notice(jo);
                list.add(notice);

            }
        }
        return list;
    }

    // 分类专辑接口
    public List<ChildrenSongList> getChildrenSongList(ServerFeedBack sf) {
        JsonArray ja = sf.getData();//data数组
        List<ChildrenSongList> list = new ArrayList<ChildrenSongList>();
        if (ja.size() > 0) {
            for (int i = 0; i < ja.size(); i++) {
                JsonObject jo = ja.get(i).getAsJsonObject();//拿到数组的json对象
                ChildrenSongList childrenSong = new ChildrenSongList(jo);
                list.add(childrenSong);
            }
        }
        return list;
    }

    /**
     * Same per-element walk as the album list, producing Hotdata2 beans in server order.
     */
    public List<Hotdata2> getMedialistBean(ServerFeedBack sf) {
        JsonArray ja = sf.getData();//data数组
        List<Hotdata2> list = new ArrayList<Hotdata2>();
        if (ja.size() > 0) {
            for (int i = 0; i < ja.size(); i++) {
                JsonObject jo = ja.get(i).getAsJsonObject();//拿到数组的json对象
                Hotdata2 mb = new Hotdata2(jo);
                list.add(mb);
            }
        }
        return list;
    }

    // 付费专辑
    public List<Hotdata4> getPayMedialistBean(ServerFeedBack sf) {
        // Builds one Hotdata4 per element and keeps the server's order.
        JsonArray ja = sf.getData();//data数组
        List<Hotdata4> list = new ArrayList<Hotdata4>();
        if (ja.size() > 0) {
            for (int i = 0; i < ja.size(); i++) {
                JsonObject jo = ja.get(i).getAsJsonObject();//拿到数组的json对象
                Hotdata4 pay = new Hotdata4(jo);
                list.add(pay);
            }
        }
        return list;
    }

    /**
     * Builds one HomePageBean per element, so a response of three objects yields a list of three
     * in the same order.
     */
    public List<HomePageBean> getHomePage(ServerFeedBack sf) {
        JsonArray ja = sf.getData();//data数组
        List<HomePageBean> list = new ArrayList<HomePageBean>();
        if (ja.size() > 0) {
            for (int i = 0; i < ja.size(); i++) {
                JsonObject jo = ja.get(i).getAsJsonObject();//拿到数组的json对象
                HomePageBean homePage = new HomePageBean(jo);
                list.add(homePage);
            }
        }
        return list;
    }

    //分类接口
    public List<Classify> getClassifyList(ServerFeedBack sf) {
        JsonArray ja = sf.getData();//data数组
        List<Classify> list = new ArrayList<Classify>();
        if (ja.size() > 0) {
            for (int i = 0; i < ja.size(); i++) {
                JsonObject jo = ja.get(i).getAsJsonObject();//拿到数组的json对象
                Classify classify = new Classify(jo);
                list.add(classify);
            }
        }
        return list;
    }

    //首页开机动画接口
    public List<StartUp> getStartUp(ServerFeedBack sf) {
        JsonArray ja = sf.getData();//data数组
        List<StartUp> list = new ArrayList<StartUp>();
        if (ja.size() > 0) {
            for (int i = 0; i < ja.size(); i++) {
                JsonObject jo = ja.get(i).getAsJsonObject();//拿到数组的json对象
                StartUp startUp = new StartUp(jo);
                list.add(startUp);
            }
        }
        return list;
    }

    //登录接口对应着返回数据
    public List<AppLogin> getAppLogin(ServerFeedBack sf) {
        // Builds one AppLogin per element of the login response; an empty array yields an empty
        // list.
        JsonArray ja = sf.getData();//data数组
        List<AppLogin> list = new ArrayList<AppLogin>();
        if (ja.size() > 0) {
            for (int i = 0; i < ja.size(); i++) {
                JsonObject jo = ja.get(i).getAsJsonObject();//拿到数组的json对象
                AppLogin appLogin = new AppLogin(jo);
                list.add(appLogin);
            }
        }
        return list;
    }


    //获取用户信息接口
    public BabyInfo getUserInfo(ServerFeedBack sf) {
        JsonArray ja = sf.getData();//data数组
        // The TypeToken subclass keeps the generic element type that erasure would drop, so Gson
        // builds BabyInfo objects rather than maps.
        Type listType = new TypeToken<ArrayList<BabyInfo>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<BabyInfo> list = gson.fromJson(ja, listType);
        // Only the first element is returned. An empty array throws IndexOutOfBoundsException,
        // which loadUserInfo in FragmentD catches.
        return list.get(0);
    }

    //获取德币交易记录
    public ArrayList<CoinDetail> getCoinDetail(ServerFeedBack sf) {
        JsonArray ja = sf.getData();
        Type listType = new TypeToken<ArrayList<CoinDetail>>() {}.getType();
        Gson gson = new Gson();
        // Returns every record Gson maps, in array order.
        ArrayList<CoinDetail> coinDetails = gson.fromJson(ja, listType);
        return coinDetails;
    }

    //获取用户德币信息
    public Coin getMyCoinsInfo(ServerFeedBack sf) {
        JsonArray ja = sf.getData();
        Type listType = new TypeToken<ArrayList<Coin>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<Coin> coin = gson.fromJson(ja, listType);
        // Like getUserInfo, returns only the first element and throws on an empty array.
        return coin.get(0);
    }

    //获取月德币数
    public JsonObject getMonthCoinsInfo(ServerFeedBack sf) {
        JsonArray ja = sf.getData();
        JsonObject jo;
        // Falls back to an empty JsonObject instead of throwing when the array is empty, so any
        // get on the result returns null.
        if (ja.size() > 0) {
            jo = ja.get(0).getAsJsonObject();//拿到数组的json对象
        } else {
            jo = new JsonObject();
        }
        return jo;
    }

    //版本信息
    public List<VersionBean> getVersionBean(ServerFeedBack sf) {
        JsonArray ja = sf.getData();//data数组
        List<VersionBean> list = new ArrayList<VersionBean>();
        if (ja.size() > 0) {
            for (int i = 0; i < ja.size(); i++) {
                JsonObject jo = ja.get(i).getAsJsonObject();//拿到数组的json对象
                VersionBean versionBean = new VersionBean(jo);
                list.add(versionBean);
            }
        }
        return list;
    }

    //热门搜索词汇
    public List<HotWord> getHotWord(ServerFeedBack sf) {
        List<HotWord> list = new ArrayList<HotWord>();
        JsonArray ja = sf.getData();//data数组
        // The whole array goes into one HotWord, so a returned list holds exactly one element,
        // even for an empty array.
        HotWord hotWord = new HotWord(ja);
        list.add(hotWord);
        return list;
    }

    //支付信息
    public PayInfo getPayInfo(ServerFeedBack sf) {
        JsonArray ja = sf.getData();//data数组
        Gson gson = new Gson();
        // Only the first object is used: it is written back to a JSON string and parsed into
        // PayInfo by field name. An empty array throws IndexOutOfBoundsException.
        PayInfo payInfo = gson.fromJson(ja.get(0).getAsJsonObject().toString(), PayInfo.class);
        return payInfo;
    }

}
