/*
 * Builds and sends the app's HTTP requests and wraps each reply in a ServerFeedBack. Public
 * endpoint methods turn their arguments into a flat array of alternating field names and values.
 * They hand that array to one of three private senders. postGsRequest posts to an action under
 * GSURL, postAdminForm posts to a controller path under adminBaseUrl, and fetchBanner issues a GET
 * to bannerUrl. Callers reach the endpoints through the shared instance from getInstance, and
 * every sender passes any exception from HttpUtils straight up to the caller.
 */
package com.android.ruitong.helper;

import android.content.Context;
import android.util.Log;

import com.android.ruitong.utils.CacheUtils;
import com.dalbedor.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServerHelper {

    private static ServerHelper serverHelper;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * instance fields below are shared by every caller that goes through here.
     */
    public static ServerHelper getInstance(){
        
        if(serverHelper == null)
            serverHelper = new ServerHelper();

        return  serverHelper;
    }

    /**
     * Query parameters for fetchBanner's GET. As an instance field it keeps its entries between
     * calls rather than starting empty on each request.
     */
    Map<String,String> requestParams = new HashMap<>();

    /**
     * The inner classes hold only compile-time constants, so they are read as, for example,
     * ServerHelper.UserType.PARENTS without an enclosing instance. Role codes here are strings.
     */
    public class UserType{
        public static final String PARENTS = "2";
        public static final String TEACHER = "3";
        public static final String GARDEN = "4";
        public static final String ADMIN = "5";
    }

    public class EntranceType{
        public static final String PUBLICE = "public";
        public static final String FRONT = "front";
        public static final String FRONTS = "frontnew";
    }

    public class CheckFlag{
        public static final String PHONE_NOT_EXIST = "phonenotexist";
        public static final String PHONE_EXIST = "phoneexist";
    }

    /**
     * These are ints, while setBabyInfo takes sex as a String, so a value from here must be
     * converted before it is passed there.
     */
    public class SexType{
        public static final int MALE = 2;
        public static final int FEMALE = 3;
    }

    /**
     * Notice categories are held as the strings "1" through "12", so compare them with equals
     * rather than as numbers.
     */
    public class NoticeType{
        public static final String NOTICE_KINDER_SERVICE = "1";

        public static final String NOTICE_KINDER = "2";

        public static final String NOTICE_CLASS = "3";

        public static final String NOTICE_EDUCATION_CIRCLE = "4";

        public static final String NOTICE_FEEDBACK = "5";

        public static final String NOTICE_KINDER_BASEDATA = "6";

        public static final String NOTICE_KINDER_MIEN = "7";

        public static final String NOTICE_KINDER_FEATURE = "8";

        public static final String NOTICE_BABY_GELLERY = "9";

        public static final String NOTICE_CLASS_GELLERY = "10";

        public static final String NOTICE_HOMEWORK = "11";

        public static final String NOTICE_SYSTEM = "12";

    }

    public class StatusType{
        public static final int FAILURE = 0;
        public static final int SUCCESE = 1;
    }

    /**
     * Ignores all three arguments. The URL is always bannerUrl, and the query comes from the
     * shared requestParams map, which gains an entry here before the GET is sent.
     */
    private ServerFeedBack fetchBanner(String functionName,String serverAction,String[] params) throws Exception {
        String url = bannerUrl;

        requestParams.put("","");
        return new ServerFeedBack(HttpUtils.getInstance().sentGet(url, requestParams));
    }

    /**
     * Builds the URL as adminBaseUrl/functionName/serverAction.html. For example,
     * ("front","addAppDownloadCount") gives adminBaseUrl + "/front/addAppDownloadCount.html".
     * params is read as name,value pairs. With a null or empty array, paramGroup stays null and
     * that null list is passed to sentPost.
     */
    private ServerFeedBack postAdminForm(String functionName,String serverAction,String[] params) throws Exception {
        String url = adminBaseUrl +"/" + functionName + "/" + serverAction + ".html";
        List<NameValuePair> paramGroup = null;

        if(params!=null && params.length > 0){
            paramGroup = new ArrayList<NameValuePair>();

            int paramLen = params.length;
            // Integer division drops an unpaired trailing element. A length-5 array yields the
            // pairs (0,1) and (2,3), and index 4 is never sent.
            for(int i = 0; i < paramLen/2; i++)
                paramGroup.add(new BasicNameValuePair(params[i*2],params[i*2+1]));
        }

        return new ServerFeedBack(HttpUtils.getInstance().sentPost(url,paramGroup));
    }

    /**
     * Posts to GSURL/action.html; for example, action "search" gives GSURL + "/search.html".
     * params are paired the same way as in postAdminForm, including the null list for a null or
     * empty array and the dropped odd element.
     */
    private ServerFeedBack postGsRequest(String action,String[] params) throws Exception {
        String url = GSURL + "/"+action+".html";
        // Logs the full URL at error level under the tag GSURLtag on every request.
        Log.e("GSURLtag",url);

        List<NameValuePair> paramGroup = null;

        if(params!=null && params.length > 0){
            paramGroup = new ArrayList<NameValuePair>();

            int paramLen = params.length;
            for(int i = 0; i < paramLen/2; i++)
                paramGroup.add(new BasicNameValuePair(params[i*2],params[i*2+1]));
        }

        return new ServerFeedBack(HttpUtils.getInstance().sentPost(url,paramGroup));
    }

    /**
     * Public, static and non-final, so any code can repoint every later postGsRequest call by
     * assigning a new value here.
     */
    public static String GSURL = "http://api.example/index.php/admin/app";
    /**
     * Passes "public" and blank arguments, but fetchBanner uses none of them, so this request
     * depends only on bannerUrl and requestParams.
     */
    public ServerFeedBack ShufflingMap() throws Exception {
        return fetchBanner("public","",new String[]{
                "",""
        });
    }

    public ServerFeedBack childrenSongEntry(String id) throws Exception {
        return postGsRequest("albumlist",new String[]{
                "id",id
        });
    }

    public ServerFeedBack childrenSongEntryNew(String id) throws Exception {
        return postGsRequest("new_albumlist",new String[]{
                "id",id
        });
    }
    public ServerFeedBack setBabyInfo(String sex,String birth,String nickname) throws Exception {
        return postGsRequest("setBabyInfo",new String[]{
                "sex",sex,"birth",birth,"nickname",nickname
        });
    }
    public ServerFeedBack tingChildrenSongEntry(String id) throws Exception {
        return postGsRequest("tingalbumlist",new String[]{
                "id",id
        });
    }
    /**
     * Methods that pass {"",""} still send a non-empty array. postGsRequest therefore posts a list
     * holding one pair with an empty name and value, rather than a null list.
     */
    public ServerFeedBack classifylistEntry() throws Exception {
        return postGsRequest("classifylist",new String[]{
                "",""
        });
    }
    public ServerFeedBack classifyadEntry() throws Exception {
        return postGsRequest("classifyad",new String[]{
                "",""
        });
    }
    public ServerFeedBack medialistEntry(String id) throws Exception {
        return postGsRequest("medialist",new String[]{
                "id",id
        });
    }
    public ServerFeedBack hotRecommend() throws Exception {
        return postGsRequest("hot_recommend",new String[]{
                "",""
        });
    }
    public ServerFeedBack medialistEntryNew(String id) throws Exception {
        return postGsRequest("new_medialist",new String[]{
                "id",id
        });
    }
    public ServerFeedBack tingMedialistEntryNew(String id) throws Exception {
        return postGsRequest("tingmedialist",new String[]{
                "id",id
        });
    }
    public ServerFeedBack newFavoriteList() throws Exception {
        return postGsRequest("new_favoritelist",new String[]{
               "",""
        });
    }
    public ServerFeedBack favorite(String id) throws Exception {
        return postGsRequest("favorite",new String[]{
                "mediaid",id
        });
    }
    public ServerFeedBack indexmedia_albumEntry(String id) throws Exception {
        return postGsRequest("indexmedia_album",new String[]{
                "id",id
        });
    }
    public ServerFeedBack homepageEntry() throws Exception {
        return postGsRequest("homepage",new String[]{
                "",""
        });
    }
    public ServerFeedBack homepageEntryNew() throws Exception {
        return postGsRequest("homepagenew",new String[]{
                "",""
        });
    }
    public ServerFeedBack versionEntry() throws Exception {
        return postGsRequest("version",new String[]{
                "",""
        });
    }
    public ServerFeedBack updateavatarEntry(String icon) throws Exception {
        return postGsRequest("updateavatar",new String[]{
                "icon",icon
        });
    }
    /**
     * Sends the same action and field as favorite, so the two methods produce identical requests.
     */
    public ServerFeedBack favoriteEntry(String mediaid) throws Exception {
        return postGsRequest("favorite",new String[]{
                "mediaid",mediaid
        });
    }
    public ServerFeedBack searchEntry(String keyword) throws Exception {
        return postGsRequest("search",new String[]{
                "keyword",keyword
        });
    }
    public ServerFeedBack searchNewEntry(String keyword) throws Exception {
        return postGsRequest("new_search",new String[]{
                "keyword",keyword
        });
    }
    public ServerFeedBack favoritelistEntry() throws Exception {
        return postGsRequest("favoritelist",new String[]{
                "",""
        });
    }
    public ServerFeedBack indexmedialistEntry(String id) throws Exception {
        return postGsRequest("indexmedia_list",new String[]{
                "id",id
        });
    }
    public ServerFeedBack paymedialistEntry(String id) throws Exception {
        return postGsRequest("paymedia_list",new String[]{
                "id",id
        });
    }
    public ServerFeedBack checkpay(String id) throws Exception {
        return postGsRequest("checkpay",new String[]{
                "id",id
        });
    }

    public ServerFeedBack paylist() throws Exception {
        return postGsRequest("paylist",new String[]{
                "",""
        });
    }

    public ServerFeedBack startupEntry() throws Exception {
        return postGsRequest("startup",new String[]{
                "",""
        });
    }

    public ServerFeedBack generatecodeEntry(String mobile,String checkuser) throws Exception {
        return postGsRequest("generatecode",new String[]{
                "mobile",mobile,"checkuser",checkuser
        });
    }

    public ServerFeedBack getcodeEntry(String mobile,String type) throws Exception {
        return postGsRequest("captcha",new String[]{
                "mobile",mobile
        });
    }
    public ServerFeedBack getUserInfo() throws Exception {
        return postGsRequest("getUserInfo",new String[]{
                "",""
        });
    }
    public ServerFeedBack getSignInfo() throws Exception {
        return postGsRequest("sign",new String[]{
                "",""
        });
    }

    public ServerFeedBack getMonthSignInfo() throws Exception {
        return postGsRequest("mySign",new String[]{
                "",""
        });
    }

    public ServerFeedBack doSign() throws Exception {
        return postGsRequest("dosign",new String[]{
                "",""
        });
    }

    public ServerFeedBack coinlog() throws Exception {
        return postGsRequest("coinlog",new String[]{
                "",""
        });
    }
    public ServerFeedBack captchaLoginEntry(String mobile,String code) throws Exception {
        return postGsRequest("codelogin",new String[]{
                "mobile",mobile,"code",code
        });
    }

    public ServerFeedBack apploginEntry(String mobile,String password) throws Exception {
        return postGsRequest("applogin",new String[]{
                "mobile",mobile,"password",password
        });
    }
    public ServerFeedBack serverloginEntry(String uid) throws Exception {
        return postGsRequest("serverlogin",new String[]{
                "id",uid
        });
    }


    public ServerFeedBack randomlistEntry() throws Exception {
        return postGsRequest("randomlist",new String[]{
                "",""
        });
    }

    /**
     * Sends password and repassword exactly as given; this method does not compare them.
     */
    public ServerFeedBack appregisterEntry(String mobile,String username,String password,String repassword,String code) throws Exception {
        return postGsRequest("appregister",new String[]{
                "mobile",mobile,"username",username,"password",password,"repassword",repassword,"code",code
        });
    }
    public ServerFeedBack resetpwdEntry(String mobile,String password,String repassword,String code) throws Exception {
        return postGsRequest("resetpwd",new String[]{
                "mobile",mobile,"password",password,"repassword",repassword,"code",code
        });
    }

    public ServerFeedBack HotwordEntry() throws Exception {
        return postGsRequest("hotword",new String[]{
                "",""
        });
    }

    /**
     * Built when the instance is constructed. The host comes from the ruitong.adminHost system
     * property, or the default host and port when the property is unset. Setting the property
     * after getInstance first runs does not change this instance.
     */
    String adminBaseUrl = "http://" + System.getProperty("ruitong.adminHost", "203.0.113.10:8080") + "/index.php?s=/Admin";
    /**
     * Posts appId to adminBaseUrl/front/addAppDownloadCount.html. This is the only caller of
     * postAdminForm in this class.
     */
    public ServerFeedBack addAppDownloadCount(String appId) throws Exception {
        return postAdminForm("front","addAppDownloadCount",new String[]{
                "appId",appId
        });
    }

    /**
     * Posts to the appregister action with the same five fields as appregisterEntry.
     */
    public ServerFeedBack LogInEntry(String mobile,String username,String password,String repassword,String code) throws Exception {
        return postGsRequest("appregister",new String[]{
                "mobile",mobile,"username",username,"password",password,"repassword",repassword,"code",code
        });
    }

    public ServerFeedBack checkWXPayResult(String out_trade_no) throws Exception {
        return postGsRequest("checkorder",new String[]{
                "out_trade_no",out_trade_no
        });
    }

    /**
     * uid is read at call time from the value cached under the key "serverlogin" for the given
     * context; the caller supplies only ids.
     */
    public ServerFeedBack getWxOrderInfo(Context context,String ids) throws Exception {
        return postGsRequest("wxpay",new String[]{
                "uid",CacheUtils.getString(context,"serverlogin"),"ids",ids
        });
    }
    /**
     * Sends the same fields as getWxOrderInfo, including the cached uid, but posts them to the
     * alipay action.
     */
    public ServerFeedBack getAliOrderInfo(Context context,String ids) throws Exception {
        return postGsRequest("alipay",new String[]{
                "uid",CacheUtils.getString(context,"serverlogin"),"ids",ids
        });
    }





    /**
     * Fixed GET target for fetchBanner. Unlike GSURL, it is an instance field and has no action
     * appended to it.
     */
    String bannerUrl = "http://banner.example/rtapp/api/index_banner.html";
}
