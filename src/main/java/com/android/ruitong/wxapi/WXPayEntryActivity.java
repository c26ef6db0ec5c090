/*
 * Receives the WeChat Open SDK's callback after a payment. onCreate and onNewIntent pass the
 * delivered intent to an IWXAPI created for Constants.WECHAT_APPID, and the SDK then calls onResp.
 * onResp turns a pay response code into a result text, posts it as a PayResult on the default
 * EventBus for whatever subscribes, and closes this page. onResume and onPause report the page to
 * the Umeng analytics agent.
 */
package com.android.ruitong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.ruitong.MyApplication;
import com.android.ruitong.javaBean.PayResult;
import com.dalbedor.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    MyApplication application;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) MyApplication.mContext;
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APPID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this callback rather than the
        // intent that first created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq req) {
        Log.d("ContentValues", "onPayFinish, errCode = " );

    }
    @Override
    public void onResp(BaseResp resp) {
        Log.d("ContentValues", "onPayFinish, errCode = " + resp.errCode);

        // Only pay responses are handled; any other response type is just logged and leaves the
        // page open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String ss;
            // Code 0 gives the success text and -1 the failure text; every other code falls
            // through to the cancel text.
            if(resp.errCode == 0){
                ss="支付成功";
            }else if(resp.errCode == -1) {
                ss="支付失败";
            }else {
                ss="取消支付";
            }
            PayResult payResult = new PayResult(ss);
            // 发送支付结果事件
            EventBus.getDefault().post(payResult);
            //关闭本页面
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
