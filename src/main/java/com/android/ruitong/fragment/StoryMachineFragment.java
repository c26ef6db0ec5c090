/*
 * Shows a web page above a Bluetooth panel, searches for and connects to one named device through
 * the shared IBluzDevice connector, and sends a timer command to it through a BluzManager. A tap
 * on the switch area either asks to turn the adapter on or starts a search. The search, connection
 * and adapter-state callbacks then switch between the connected and disconnected layouts and set
 * deviceReady. A loading dialog with a 10-second timeout covers each search. The listeners write
 * the fields deviceEntries, connected, connecting and deviceReady, and the click handlers read
 * them; initViews registers those listeners and creates the list, so it has to run before any
 * callback can use it.
 */
package com.android.ruitong.fragment;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IGlobalManager;
import com.android.ruitong.MainActivity;
import com.android.ruitong.MyApplication;
import com.android.ruitong.R;
import com.android.ruitong.popup.CustomDialogss;
import com.android.ruitong.popup.MFinishProjectPopupWindows;
import com.android.ruitong.utils.CustomDialog;
import com.dalbedor.base.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class StoryMachineFragment extends BaseFragment {
    private int discoveryCount;
    private AnimationDrawable loadingAnimation;
    private ImageView progressImage;

    private MFinishProjectPopupWindows finishProjectPopup;
    private WebSettings webSettings;
    private  ViewGroup.LayoutParams layoutParams;
    private RelativeLayout connectedLayout;
    private RelativeLayout disconnectedLayout;
    private ImageView backgroundImage;
    private FrameLayout bluetoothSwitchLayout;
    private  ImageView connectButton;
    private  BluetoothSocket socket;
    /**
     * Pairs a device with the last state number recorded for it; onFound adds entries with state
     * 13 and onConnectionStateChanged overwrites the state.
     */
    public static class DeviceEntry{
        public BluetoothDevice device;
        public int state;
        public DeviceEntry( BluetoothDevice device, int state){
            this.device = device;
            this.state = state;
        }
    }
    private  MainActivity mainActivity;
    CustomDialogss.Builder builder;
    View rootView = null;
    private LinearLayout contentLayout;
    /**
     * Only onFound and onConnectionStateChanged add to this list, and nothing here removes
     * entries, so devices from earlier searches stay in it.
     */
    private List<DeviceEntry> deviceEntries;
    /**
     * Set by onConnected and cleared by onDisconnected; while true, onFound neither records
     * devices nor starts a connection.
     */
    private boolean connected = false;
    private boolean discoveryDone;
    private static final int DEFAULT_DISCOVERY_TIMEOUT = 5;
    private AlertDialog alertDialog = null;
    private long timestamp = 0;
    private IBluzDevice bluzDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

    // The view is inflated once and kept across view re-creation. Any exception from the two init
    // calls is swallowed, so a failure part way through leaves the later fields unset.
    if (rootView == null) {
        rootView = inflater.inflate(R.layout.main_tab3_fragment, null);
        try {
            initWebView(rootView);
            initViews(rootView);
        } catch (Exception e) {
        }
    }
    // A cached view may still be attached to the container from the previous onCreateView;
    // detaching it lets the framework add it again without an IllegalStateException.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
        parent.removeView(rootView);
    }

    return rootView;
}

    /**
     * Runs 10 seconds after showLoadingDialog. If the dialog is still up, it closes it, and it
     * shows the error toast unless a state-14 callback has set connecting.
     */
    private Handler timeoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();

                if(!connecting && getActivity() != null)
                Toast.makeText(getActivity(),"连接出错，请重试...",Toast.LENGTH_SHORT).show();

            }

        }
    };
    CustomDialog loadingDialog = null;
    /**
     * Each call closes any dialog still showing, makes a new one and restarts the 10-second
     * message. The handler closes whichever dialog loadingDialog refers to when the message arrives.
     */
    private void showLoadingDialog(String message){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog = new CustomDialog(getActivity(),message);
        loadingDialog.show();
        // Dropping the pending message first means an earlier timer cannot close the new dialog
        // before its own 10 seconds pass.
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendEmptyMessageDelayed(0, 10000);
    }
    /**
     * Labels for the timer dialog. A row's position becomes selectedIndex, which picks the command
     * arguments on confirm.
     */
    private String[] timeOptions = {"不开启", "15分钟", "30分钟", "45分钟"};
    private int selectedIndex = 0;
    public  void showAlertDialog() {
      // Tapping a row only records the choice through itemClickListener; nothing is sent until the
      // confirm button is pressed.
      builder = new CustomDialogss.Builder(getActivity(),timeOptions,itemClickListener);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bluzDevice = MyApplication.getBluzConnector(getActivity());
                // The manager is created on the first confirm and reused after that.
                if (globalManager == null) {
                    globalManager = new BluzManager(getActivity(), bluzDevice, new BluzManagerData.OnManagerReadyListener() {
                        @Override
                        public void onReady() {
                        }
                    });
                }
                Log.e("BluzTransceiver", "BluzTransceiver" + selectedIndex);
                // The same key is used for every row, and only the next two arguments change: row
                // 0 sends (0, 5), row 1 sends (1, 5), and rows 2 and 3 both send (1, 15).
                int command_mode = BluzManager.buildKey(0x04, 0xA4);
                if (selectedIndex == 0) {
                    globalManager.sendCustomCommand(command_mode, 0x00, 5, null);
                } else if (selectedIndex == 1) {
                    globalManager.sendCustomCommand(command_mode, 0x01, 5, null);
                } else if (selectedIndex == 2) {
                    globalManager.sendCustomCommand(command_mode, 1, 15, null);
                } else if (selectedIndex == 3) {
                    globalManager.sendCustomCommand(command_mode, 1, 15, null);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Image-loader options. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.a1_00000)
            .showImageOnFail(R.drawable.rentoua)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private void initViews(View parentView) {
        bluzDevice = MyApplication.getBluzConnector(getActivity());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        connectButton = (ImageView)parentView.findViewById(R.id.but_lianjie);
        disconnectedLayout = (RelativeLayout) parentView.findViewById(R.id.weilianjie);
        bluetoothSwitchLayout = (FrameLayout)parentView.findViewById(R.id.weilianjies);
        connectedLayout =(RelativeLayout) parentView.findViewById(R.id.lianjiechenggong);

        parentView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showAlertDialog();
            }
        });
        progressImage = (ImageView)parentView.findViewById(R.id.progssss);
        // The layout must give this view an AnimationDrawable background; otherwise the cast
        // throws, onCreateView swallows the exception, and none of the listeners below get
        // registered.
        loadingAnimation = (AnimationDrawable) progressImage.getBackground();
        loadingAnimation.start();
        // With no adapter the click only shows a toast. With the adapter off, it asks the user to
        // enable it, and the STATE_ON broadcast then starts the search. With the adapter on, it
        // searches only while deviceReady is false.
        bluetoothSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bluetoothAdapter == null) {
                    Toast.makeText(getActivity(), "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
                } else {
                    if (!bluetoothAdapter.isEnabled()) {
                        requestBluetoothEnable();
                    } else {
                        if (!deviceReady) {
                            connectedLayout.setVisibility(View.GONE);
                            disconnectedLayout.setVisibility(View.VISIBLE);
                            startDiscovery();
                        }
                    }
                }
            }
        });

        deviceEntries = new ArrayList<DeviceEntry>();
        // Both listeners go on the connector shared through MyApplication. The receiver registered
        // next is unregistered in onDestroy.
        bluzDevice.setOnConnectionListener(mOnConnectionListener);
        bluzDevice.setOnDiscoveryListener(mOnDiscoveryListener);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(bluetoothStateReceiver, filter);

    }

    private IGlobalManager globalManager = null;
    private void requestBluetoothEnable() {
        // The result code is not read here; the next step comes from bluetoothStateReceiver when
        // the adapter reports STATE_ON.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);

    }


        /**
         * Compares MAC address strings, so a different BluetoothDevice object for the same
         * hardware still matches. Returns null when no entry has that address.
         */
        private synchronized DeviceEntry findEntry(BluetoothDevice device) {
            Log.e("LANYA","findEntry");
        for (DeviceEntry entry : deviceEntries) {
            if (entry.device.getAddress().equals(device.getAddress()))
                return entry;
        }
        return null;
    }

    BluetoothAdapter bluetoothAdapter;

    @Override
    public void onPause() {
        super.onPause();
        // dismissAlertDialog does nothing when alertDialog is null, so it can run on every pause.
        dismissAlertDialog();
    }

    private void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("TAG", "onResume");
        // Brings the layouts back in line with whatever device the connector reports as connected
        // each time the fragment returns.
        refresh(false);
    }

    private void startDiscovery() {
        Log.e("LANYA","开始搜索");
        // The flags are reset before the connector starts searching, so callbacks from this search
        // start from a clean state. The dialog also starts the 10-second timeout.
        discoveryDone = false;
        discoveryCount = 0;
        bluzDevice.startDiscovery();
        showLoadingDialog("开始搜索蓝牙设备..");
    }
   private boolean connecting = false;
    private IBluzDevice.OnConnectionListener mOnConnectionListener = new IBluzDevice.OnConnectionListener() {


        @Override
        public void onConnected(BluetoothDevice device) {
            // Switches to the connected layout, closes the loading dialog and sets both flags, so
            // taps on the switch area stop starting searches.
            connected = true;
           Log.e("LANYA","+++++++++++++++++++链接");
                connectedLayout.setVisibility(View.VISIBLE);
            Log.e("WQNMLGB","11111111111111111111");
                disconnectedLayout.setVisibility(View.GONE);

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            deviceReady = true;
            BluetoothDevice  bluetoothDevice =  bluzDevice.getConnectedDevice();
            bluetoothDevice.getAddress();
            Log.e("LANYA","返回的数据X"+bluetoothDevice.toString());
            Log.e("LANYA","返回的数据Xaddress"+bluetoothDevice.toString());
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            Log.e("LANYA","断开连接");
            connectedLayout.setVisibility(View.GONE);
                disconnectedLayout.setVisibility(View.VISIBLE);
            // Clearing deviceReady lets the next tap on the switch area start a new search.
            deviceReady = false;
            connected = false;

        }
    };
    /**
     * Acts only when the connector is enabled. Any exception, such as reading from a null
     * connected device, only clears deviceReady and leaves the layouts as they were.
     */
    public void  refresh(boolean mainfragmentflie) {
        if (bluzDevice.isEnabled()) {
            try {
                BluetoothDevice device = bluzDevice.getConnectedDevice();
                device.getAddress();
                // Only the expected device name makes deviceReady true. Any other connected device
                // still gets the connected layout but leaves deviceReady false, so a tap on the
                // switch area can start a search.
                if (device.getName().equals("xionghaizi_S1")) {
                    connectedLayout.setVisibility(View.VISIBLE);
                    Log.e("WQNMLGB","000000000000000000");

                    disconnectedLayout.setVisibility(View.GONE);

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    deviceReady = true;
                } else {

                        connectedLayout.setVisibility(View.VISIBLE);
                        Log.e("WQNMLGB","444444444444444444");
                         disconnectedLayout.setVisibility(View.GONE);


                    deviceReady = false;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

            } catch (Exception e) {
                deviceReady = false;
            }
        }
    }
    /**
     * Boxed flag that gates the switch click; the click unboxes it, and several callbacks write
     * it.
     */
    private Boolean deviceReady = false;
    private String statusText = "";
    private IBluzDevice.OnDiscoveryListener mOnDiscoveryListener = new IBluzDevice.OnDiscoveryListener(){

        @Override
        public void onConnectionStateChanged(BluetoothDevice device, int newState) {
            if (device != null) {
                // A device seen here for the first time is recorded with the raw reported state
                // before that state is remapped below.
                DeviceEntry entry = findEntry(device);
                if (entry == null) {
                    entry = new DeviceEntry(device, newState);
                    deviceEntries.add(entry);
                }

                Log.e("WQNMLGB", "onConnectionStateChanged:"+newState+"@" + device.getName());

                try {
                        // State 14 shows the connected layout, closes the dialog and sets
                        // connecting, so the timeout shows no error toast. State 3 shows the
                        // disconnected layout, and any other state only clears connecting.
                        if (newState == 14) {
                            connecting = true;
                            connectedLayout.setVisibility(View.VISIBLE);
                            Log.e("WQNMLGB","222222222222222222DDDDDDDD"+newState);
                          disconnectedLayout.setVisibility(View.GONE);
                            deviceReady = true;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } else if (newState == 3) {
                            connectedLayout.setVisibility(View.GONE);
                            Log.e("WQNMLGB","222222222222222222DDDDDDDD"+newState);
                           connecting = false;
                            disconnectedLayout.setVisibility(View.VISIBLE);

                        } else{
                            connecting = false;
                        }

                } catch (Exception e) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }


                // map the reported state to the value stored in the entry
                if (newState == 4) {
                    newState = 3;
                } else if (newState == 14) {
                    newState = 1;
                }

                entry.state = newState;
            }
        }

        @Override
        public void onDiscoveryStarted() {
            Log.e("LANYA","搜索开始");
        }


        @Override
        public void onDiscoveryFinished() {
            Log.e("LANYA","搜索结束");

            try {
                // Checks the same way as refresh, but here a missing or differently named device
                // shows the disconnected layout and clears deviceReady.
                BluetoothDevice device = bluzDevice.getConnectedDevice();
                device.getAddress();
                if (device.getName().equals("xionghaizi_S1")) {
                    connectedLayout.setVisibility(View.VISIBLE);
                    Log.e("WQNMLGB","33333333333333333");
                    disconnectedLayout.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    deviceReady = true;
                } else {

                    connectedLayout.setVisibility(View.GONE);
                    disconnectedLayout.setVisibility(View.VISIBLE);

                    deviceReady = false;
                }

            } catch (Exception e) {
                connectedLayout.setVisibility(View.GONE);
                disconnectedLayout.setVisibility(View.VISIBLE);
                deviceReady = false;
            }

        }

        @Override
        public void onFound(BluetoothDevice device) {
            Log.e("LANYA","找到设备"+device.getName());
            if (!connected) {
                // Records a device only when its address is new and it has a name. The loop then
                // looks for that same object by reference with the expected name. For example,
                // with A and B already listed, a matching C is appended at index 2, the loop
                // reaches it there, and the connection starts.
                if (device == null || (findEntry(device) == null && device.getName() != null)) {
                    Log.e("LANYA","开始解析");
                    deviceEntries.add(new DeviceEntry(device, 13));
                    for (int i = 0;i < deviceEntries.size(); i++){
                        Log.e("LANYA","开始解析:--" + deviceEntries.get(i).device.getName());
                        if (deviceEntries.get(i).device == device && "xionghaizi_S1".equals(device.getName())){
                            bluzDevice.connect(deviceEntries.get(i).device);
                            Log.e("LANYA","尝试连接");
                            loadingDialog.initText("开始链接熊孩子故事机...");
                        }

                    }


                }
            }
            // Set after every found callback, whether or not the device was recorded.
            discoveryDone = true;
        }
    };

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extra is missing, the default 1 matches none of STATE_OFF (10),
            // STATE_TURNING_ON (11), STATE_ON (12) or STATE_TURNING_OFF (13), so the unknown-state
            // toast is shown.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 1);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    connectedLayout.setVisibility(View.GONE);
                    disconnectedLayout.setVisibility(View.VISIBLE);
                    deviceReady = false;
                    Toast.makeText(getActivity(), "蓝牙已关闭", Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothAdapter.STATE_ON:
                    Toast.makeText(getActivity(), "蓝牙已打开", Toast.LENGTH_SHORT).show();

                    Log.e("LANYA","打开蓝牙");
                    try {
                        // A search starts only when the connector reports no connected A2DP
                        // device; any exception skips the search without a message.
                        BluetoothDevice device = bluzDevice.
                                getConnectedA2dpDevice();
                        if (device == null) {
                            startDiscovery();
                        }

                    } catch (Exception e) {

                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Toast.makeText(getActivity(), "正在打开蓝牙", Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Toast.makeText(getActivity(), "正在关闭蓝牙", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getActivity(), "未知状态", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so the handler does not act on a dialog after the fragment
        // is gone.
        timeoutHandler.removeMessages(0);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, which happens when initViews failed before reaching the registration.
            getActivity().unregisterReceiver(bluetoothStateReceiver);
        } catch (IllegalArgumentException e) {
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("LANYA","onDestroyView");
        // Stops discovery callbacks once the view is torn down; the connection listener stays
        // attached to the connector.
        bluzDevice.setOnDiscoveryListener(null);

    }
    private View.OnClickListener cancelClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popupwindow_cancelrl:
                    finishProjectPopup.dismiss();
                    break;


                default:
                    break;
            }


        }
    };
    /**
     * Unlike findEntry, this matches with BluetoothDevice.equals and returns defaultState when no
     * entry matches.
     */
    private int getEntryState(BluetoothDevice device, int defaultState) {
        Log.e("LANYA","getEntryState");
        for (DeviceEntry entry : deviceEntries) {
            if (entry.device.equals(device))
                return entry.state;
        }
        return defaultState;
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                long stateId) {
           // The builder gets the index, and selectedIndex keeps it for the confirm handler.
           builder.setindex(index);
           selectedIndex = index;

        }
    };
    private void initWebView(View v) {
        backgroundImage = (ImageView) v.findViewById(R.id.webviews);
        final WebView webView = (WebView) v.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on. Wide viewport with overview mode fits the page to the
        // screen width, and pinch zoom works with the on-screen zoom buttons hidden.
        webSettings.setJavaScriptEnabled(true);
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                webView.loadUrl(url);
                return true;
            }
        });
        //加载需要显示的网页
        webView.loadUrl("https://api.vendor.example/Html/gushiji/gushiji.html");
    }
    private void loadBackgroundAsync(final String path) {
        // The download runs on a worker thread, because network I/O on the main thread throws
        // NetworkOnMainThreadException. The result is posted back so the view is changed only on
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = loadDrawable(path);
                backgroundImage.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            backgroundImage.setBackgroundDrawable(drawable);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Returns null when the stream cannot be opened or decoded; the second argument is only the
     * source name given to the decoder.
     */
    private Drawable loadDrawable(String path) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(path).openStream(), "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }
        return drawable;
    }

    /**
     * Creates a connector from the factory only when none is set; normally initViews has already
     * set it from MyApplication.
     */
    public IBluzDevice getBluzConnector() {
        if(bluzDevice == null){
            bluzDevice = BluzDeviceFactory.getDevice(getActivity());
        }
        return bluzDevice;
    }
}
