/*
 * FragmentActivity counterpart of the plain base activity. It adds a loading dialog with a
 * timeout, a lazily bound top control bar, and slide transitions on start and finish. Outcomes are
 * Messages whose what is the hashCode of a LOADING_* string, sent to baseHandler, which onCreate
 * builds. The handler dispatches each code to an overridable onLoading* hook and then to
 * onMessageReceived. The dialog's cancel and dismiss listeners report back through the same
 * handler, and delayHandler holds the single pending timeout runnable that every dismiss path
 * clears. Unlike the plain version, the default exception and timeout hooks show a toast, and the
 * top bar background can be made transparent.
 */
package com.dalbedor.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dalbedor.common.SimpleProgressDialog;
import com.dalbedor.common.TopCtrlBar;
import com.dalbedor.utils.StringUtils;
import com.example.comproject.R;

/**
 * app的基本activity
 * 1.等待框相关
 * 2.TopBar相关
 */
@SuppressLint("NewApi")
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * 控件的成员变量
     */
    //等待加载对话框
    protected SimpleProgressDialog progressDialog;
    //顶部控制栏
    protected TopCtrlBar topCtrlBar;

    /**
     * 基类内存变量
     */
    //超时消息
    public final String LOADING_TIME_OUT = "LOADING_TIME_OUT";
    //成功消息
    public final String LOADING_SUCCESE = "LOADING_SUCCESE";
    //异常消息
    public final String LOADING_EXCEPTION = "LOADING_EXCEPTION";
    //失败消息
    public final String LOADING_FAIL = "LOADING_FAIL";
    //加载被取消
    public final String LOADING_CANCEL = "LOADING_CANCEL";
    //对话框隐藏消息
    public final String LOADING_DISMISS = "LOADING_DISMISS";
    //对话框内容更新消息
    public final String LOADING_UPDATE_TEXT = "LOADING_UPDATE_TEXT";

    //消息处理器
    protected Handler baseHandler = null;

    //超时计时用的handler
    private Handler delayHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // baseHandler is null until after this call, so loading and text-update calls that send
        // messages must come after onCreate.
        super.onCreate(savedInstanceState);

        /**
         * 基类实例
         */
        //实例化主线程消息处理handler
        baseHandler = createMessageHandler();

    }


    /**
     * 创建异步消息处理handler
     *
     * @return 消息处理Handler
     */
    private Handler createMessageHandler() {
        // Created without a looper argument, the Handler uses the looper of the thread that runs
        // onCreate, so the hooks run on the UI thread whichever thread sends.
        return new Handler() {
            // Dispatch compares msg.what with each constant's String.hashCode, so senders must use
            // the same constants. Unmatched codes go only to onMessageReceived.
            public void handleMessage(Message msg) {
                //判断操作类型
                if (msg.what == LOADING_SUCCESE.hashCode()) {
                    //成功回调函数
                    onLoadingSuccess();
                } else if (msg.what == LOADING_FAIL.hashCode()) {
                    // failMsg is left null unless obj is a String, and onLoadingFail then
                    // substitutes R.string.opt_fail.
                    String failMsg = null;
                    //判断是否为空
                    if (msg.obj != null && msg.obj instanceof String) {
                        failMsg = (String) msg.obj;
                    }
                    //失败回调函数
                    onLoadingFail(failMsg);
                } else if (msg.what == LOADING_EXCEPTION.hashCode()) {
                    // A non-Exception obj arrives as null, and onLoadingException then toasts its
                    // default text.
                    Exception exception = null;
                    //判断是否为空
                    if (msg.obj instanceof Exception) {
                        exception = (Exception) msg.obj;
                    }
                    //异常回调函数
                    onLoadingException(exception);
                } else if (msg.what == LOADING_TIME_OUT.hashCode()) {
                    //超时回调函数
                    onLoadingTimeOut();
                } else if (msg.what == LOADING_CANCEL.hashCode()) {
                    //取消回调函数
                    onLoadingCancel();
                } else if (msg.what == LOADING_DISMISS.hashCode()) {
                    //清除状态
                    delayHandler.removeCallbacksAndMessages(null);
                    //隐藏回调函数
                    onLoadingDismiss();
                } else if (msg.what == LOADING_UPDATE_TEXT.hashCode()) {
                    //对话框是否存在
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // Applied only while the dialog is showing, so an update handled while it
                        // is hidden is lost. obj must be non-null because toString is called on
                        // it.
                        progressDialog.SetContentText(msg.obj.toString());
                    }
                }
                //调用子类回调函数
                onMessageReceived(msg);
                super.handleMessage(msg);
            }
        };

    }


    /**
     * 获取BaseFragmentActivity的handler
     *
     * @return baseHandler
     */
    public Handler GetBaseHandler() {
        // Exposes the handler so other code can post LOADING_* codes; it is null before onCreate.
        return baseHandler;
    }

    /**
     * 处理成功消息
     */
    protected void onLoadingSuccess() {

    }

    /**
     * 处理失败消息
     *
     * @param failMsg
     */
    protected void onLoadingFail(String failMsg) {

        //判断变量是否为空
        if (StringUtils.isEmpty(failMsg))
            failMsg = getString(R.string.opt_fail);

        // Example: a fail message without a String obj gives null, StringUtils.isEmpty reports it,
        // and R.string.opt_fail is toasted.
        Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理异常消息
     */
    protected void onLoadingException(Exception ex) {
        //默认
        String message = getString(R.string.opt_exception_occurred);
        //判断异常是否为空
        if (ex != null && ex.getMessage() != null) {
            // An exception whose getMessage is null keeps the default
            // R.string.opt_exception_occurred text, so the toast never shows null.
            message = ex.getMessage();
        }
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理超时消息
     */
    protected void onLoadingTimeOut() {
        // Reached after the timeout runnable has already dismissed the dialog.
        Toast.makeText(getApplicationContext(), R.string.opt_timeOut, Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理取消消息
     */
    protected void onLoadingCancel() {

    }

    /**
     * 处理隐藏消息
     */
    protected void onLoadingDismiss() {

    }

    /**
     * 对 收到的消息处理
     *
     * @param msg
     */
    protected void onMessageReceived(Message msg) {

    }


    /****************************************************************
     *
     * Activity继承相关
     *
     ****************************************************************/
    @Override
    public void startActivity(android.content.Intent intent) {
        super.startActivity(intent);
        // Every start variant plays the right-to-left slide after delegating to the framework.
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    @Override
    public void startActivity(android.content.Intent intent, android.os.Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    @Override
    public void startActivityForResult(android.content.Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    @Override
    public void startActivityForResult(android.content.Intent intent, int requestCode, android.os.Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    @Override
    protected void onStart() {
        // The bar is bound here, so the content view holding R.id.topCtrlBar must be set during
        // onCreate. The setters call initTopBar themselves, so they also work before onStart.
        super.onStart();
        //TopBar初始化
        initTopBar();
    }



    /****************************************************************
     *
     * TopBar外观变量及相关点击事件设置
     *
     ****************************************************************/
    /**
     * 初始化topbar顶部控制栏
     */
    private void initTopBar() {
        //判断控件是否已经初始化
        if (topCtrlBar == null) {
            //获取顶部导航控制栏
            topCtrlBar = (TopCtrlBar) this.findViewById(R.id.topCtrlBar);
            //初始化顶部侦听器
            initTopBarListeners();
        }
    }


    public void ClearTopBarBackgroud(){
    	//初始化topbar
        initTopBar();
        // Calls initTopBar first, so this works even before onStart, provided the layout has been
        // set.
        topCtrlBar.getLayout_topCtrlBar().setBackgroundColor(getResources().getColor(android.R.color.transparent));	
	} 

    /**
     * 设置顶部控制栏标题
     *
     * @param strTitle 标题文本
     */
    protected void setTopTitle(String strTitle) {
        //初始化topbar
        initTopBar();
        //设置标题
        topCtrlBar.SetTitle(strTitle);
    }

    /**
     * 设置topbar左侧文字
     *
     * @param leftText 文字
     */
    protected void setLeftText(String leftText) {
        //初始化topbar
        initTopBar();
        //设置左侧文字
        topCtrlBar.SetLText(leftText);
    }

    /**
     * 设置topbar右侧文字
     * @param rightText 文字
     */
    protected void setRightText(String rightText) {
        //初始化topbar
        initTopBar();
        //设置右侧文字
        topCtrlBar.SetRText(rightText);
    }

    /**
     * 设置topbar左侧背景
     * @param leftBg
     */
    protected void setLeftIconBackground(int leftBg) {
        //初始化topbar
        initTopBar();
        //设置左侧背景
        topCtrlBar.SetLIconBgResource(leftBg);
    }

    /**
     * 设置topbar右侧背景
     * @param rightBg
     */
    protected void setRightIconBackground(int rightBg) {
        //初始化topbar
        initTopBar();
        //设置右侧背景
        topCtrlBar.SetRIconBgResource(rightBg);
    }

    /**
     * 设置左侧消息图标
     * @param visibilitymode
     */
    protected void setLeftIconVisibility(int visibilitymode) {
        //初始化topbar
        initTopBar();
        //设置左侧图标可见性
        topCtrlBar.SetLIconVisibility(visibilitymode);
    }

    /**
     * 设置右侧消息图标
     * @param visibilitymode
     */
    protected void setRightIconVisibility(int visibilitymode) {
        //初始化topbar
        initTopBar();
        //设置右侧图标可见性
        topCtrlBar.SetRIconVisibility(visibilitymode);
    }


    /**
     * 设置红点显示
     * @param visibilitymode
     */
    public void SetUnReadVisibility(int visibilitymode) {
        //初始化topbar
        initTopBar();
        //设置红点可见性
        topCtrlBar.SetUnReadVisibility(visibilitymode);
    }


    /**
     * 顶部左侧图标点击事件侦听器
     */
    public interface ITopBarLeftClick {
        /**
         * Implementations replace the default left-click action, which is onBackPressed.
         */
        public void onClick();
    }

    //顶部左侧图标点击事件侦听器
    private ITopBarLeftClick leftClickListener = null;

    /**
     * 设置 顶部左侧图标点击事件侦听器
     *
     */
    protected void setLeftClickListener(ITopBarLeftClick clicker) {
        // Setting null brings back the default back behaviour, because the callback checks this
        // field on every click.
        leftClickListener = clicker;

    }

    /**
     * 顶部右侧图标点击事件侦听器
     */
    public interface ITopBarRightClick {
        public void onClick();
    }
    //顶部右侧图标点击事件侦听器
    private ITopBarRightClick rightClickListener = null;
    /**
     * 设置 顶部右侧图标点击事件侦听器
     *
     */
    protected void setRightClickListener(ITopBarRightClick clicker) {
        // While this is null, right-side clicks are ignored.
        rightClickListener = clicker;

    }

    /**
     * 初始化顶部相关控件所需点击事件侦听器
     */
    private void initTopBarListeners() {

        // Both callbacks read the listener fields when clicked, so listeners can be set or changed
        // after the bar is bound.
        topCtrlBar.setLBarClickCallBack(new TopCtrlBar.ILBarClickCallBack() {
            @Override
            public void onClick() {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                } else {
                    // With no custom listener the left side behaves like the back key.
                    BaseFragmentActivity.this.onBackPressed();
                }
            }
        });

        topCtrlBar.setRBarClickCallBack(new TopCtrlBar.IRBarClickCallBack() {
            @Override
            public void onClick() {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        });
    }



    /****************************************************************
     *
     * 对话框相关内容
     * 几种常见对话框
     * 1 可自定义时间取消的对话框
     * 2 超时对话框
     *
     ****************************************************************/
    /**
     * 点击手机返回时调用此方法
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 关闭此活动
     */
    @Override
    public void finish() {
        //关闭此活动之前，取消等待对话框
        DismisLoading();
        // The dialog and any pending timeout are cleared before closing. The exit transition is
        // the mirror of the start slide.
        super.finish();
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }
    
    
    public void Superfinish(){
    	// Finishes without dismissing the dialog, without clearing the timeout and without the
    	// custom exit animation.
    	super.finish();
    }
    

    /**
     * 销毁此项活动
     */
    @Override
    protected void onDestroy() {
        //清除超时任务并隐藏等待对话框
        DismisLoading();
        super.onDestroy();
    }

    /**
     * 显示加载框&自定义内容
     *
     * @param text
     * @param cancelable 防止用户点击返回键取消加载框
     * @param canceledOnTouchOutside 防止用户点击对话框意外取消加载
     */
    private void showLoading(CharSequence text, final boolean cancelable, final boolean canceledOnTouchOutside) {
        //判断text是否为空
        if (text == null) {
            // The two flags apply only when the dialog is first built here; a reused dialog keeps
            // its earlier settings and only gets new text through the handler.
            text = getString(R.string.opt_going);
        }
        //判断加载对话框是否为空
        if (progressDialog == null) {
            //加载对话框
            progressDialog = new SimpleProgressDialog(this, cancelable, canceledOnTouchOutside, text, null);
            //对话框取消侦听器
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A user cancel turns into LOADING_CANCEL, which reaches onLoadingCancel.
                    baseHandler.sendEmptyMessage(LOADING_CANCEL.hashCode());
                }
            });
            //对话框消失侦听器
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, including cancel, timeout and DismisLoading, posts
                    // LOADING_DISMISS, which clears the timeout before onLoadingDismiss.
                    baseHandler.sendEmptyMessage(LOADING_DISMISS.hashCode());
                }
            });
        } else {
            //更新对话框显示内容
            UpdatePrgDialogText(text);
        }

        //判断对话框是否显示出来
        if (!progressDialog.isShowing()) {
            //对话框显示出来
            progressDialog.show();
        }
    }


    /**
     * 显示超时对话框
     *
     * @param timeout 超时秒数，不大于0时按20秒计
     */
    public void ShowTimeOutLoading(CharSequence text, int timeout, boolean cancelable, boolean canceledOnTouchOutside) {
        //显示等待对话框
        showLoading(text, cancelable, canceledOnTouchOutside);
        //计划超时取消
        scheduleTimeout(timeout);
    }

    /**
     * 设置对话框是否可以取消
     *
     * @param cancelable
     */
    public void SetLoadingCancelable(boolean cancelable) {
        //判断对话框是否为空
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    /**
     * 设置对话框触摸外部对话框范围是否取消
     *
     * @param CanceledOnTouchOutside
     */
    public void SetLoadingCanceledOnTouchOutside(boolean CanceledOnTouchOutside) {
        //判断对话框是否为空
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
        }
    }


    /**
     * 更新对话框显示内容，不一定要求在加载过程中使用
     *
     * @param text
     */
    public void UpdatePrgDialogText(CharSequence text) {
        if (progressDialog == null) {
            // A dialog first built here is not cancelable and gets no cancel or dismiss listener.
            // showLoading attaches listeners only when it creates the dialog, so they stay absent.
            progressDialog = new SimpleProgressDialog(this, false, false, text, null);
        } else {
            // Posting the text means it is applied on the handler's turn. When showLoading reuses
            // a hidden dialog, it calls show() before this message runs, so the new text is still
            // applied.
            Message message = new Message();
            message.what = LOADING_UPDATE_TEXT.hashCode();
            message.obj = text;
            baseHandler.sendMessage(message);
        }
    }


    /**
     * 取消等待对话框
     */
    public void CancelLoading() {
        //清除状态
        delayHandler.removeCallbacksAndMessages(null);
        //判断对话框是否存在
        if (progressDialog != null && progressDialog.isShowing()) {
            // cancel triggers the cancel listener and so onLoadingCancel; the timeout is cleared
            // first so it cannot fire afterwards.
            progressDialog.cancel();
        }
    }

    /**
     * 函数功能：隐藏等待对话框
     */
    public void DismisLoading() {
        //清除超时任务
        delayHandler.removeCallbacksAndMessages(null);
        //判断对话框是否存在
        if (progressDialog != null && progressDialog.isShowing()) {
            // dismiss triggers only the dismiss listener, so no cancel or timeout message follows.
            progressDialog.dismiss();
        }
    }

    /**
     * 超时取消 waiting 界面
     *
     * @param timeout
     */
    private void scheduleTimeout(int timeout) {
        //清除之前的超时任务
        delayHandler.removeCallbacksAndMessages(null);
        //判断超时时间
        if (timeout <= 0)
            timeout = 20;
        // The runnable acts only if the dialog is still showing. It then dismisses it and sends
        // LOADING_TIME_OUT, whose default hook toasts R.string.opt_timeOut.
        Runnable runnable_timeout = new Runnable() {
            @Override
            public void run() {
                //判断对话框是否存在
                if (progressDialog != null && progressDialog.isShowing()) {
                    //隐藏等待对话框
                    progressDialog.dismiss();
                    //发送超时消息
                    baseHandler.sendEmptyMessage(LOADING_TIME_OUT.hashCode());
                }
            }
        };
        // The timeout is in seconds: for example, -1 becomes 20, giving 20000 ms, and 15 gives
        // 15000 ms. Because the multiplication is an int, only values up to 2147483 seconds give a
        // positive delay.
        delayHandler.postDelayed(runnable_timeout, timeout * 1000);
    }
}
