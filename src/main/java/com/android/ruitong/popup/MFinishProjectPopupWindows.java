/*
 * Builds a focusable popup from the minish_project_popupwindow layout. The layout holds a list
 * backed by mPopWindowsAdapter and a cancel row. Both click handlers come from the caller, so
 * every reaction to a tap lives in the activity that creates the popup. Nothing here shows the
 * popup, so the caller must still display it, for example with showAtLocation.
 */
package com.android.ruitong.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.IMusicManager;
import com.android.ruitong.R;
import com.android.ruitong.adapter.mPopWindowsAdapter;

public class MFinishProjectPopupWindows extends PopupWindow {
    private static final String TAG = "FinishProjectPopupWindows";
    private BluzManager bluzManager = null; // 管理对象
    private IBluzDevice bluzDevice = null; // 操作对象
    private IMusicManager musicManager; // 音乐对象

    private ListView listView; // 音乐列表
    mPopWindowsAdapter adapter; // 列表适配器
    public Activity context = null; // 列表的界面
    private View rootView; // 视图
    public RelativeLayout popupwindow_cancelrl; // 取消按钮

    String[] items = new String[0]; // 对象数组

    @SuppressWarnings("deprecation")
    public MFinishProjectPopupWindows(Activity context, View.OnClickListener itemsOnClick, AdapterView.OnItemClickListener itemsOnItem, String[] items) {
        super(context);
        this.context = context;
        this.items = items;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view becomes the popup's own content, not part of an
        // existing view tree.
        rootView = layoutInflater.inflate(R.layout.minish_project_popupwindow, null);

        adapter = new mPopWindowsAdapter(context); // 从写的适配器
        listView = (ListView) rootView.findViewById(R.id.lv_musiclist); // 获得ListView对象

        listView.setAdapter(adapter);
        popupwindow_cancelrl = (RelativeLayout) rootView.findViewById(R.id.popupwindow_cancelrl); //< 取消

        // The popup does not dismiss itself on cancel; the supplied listener decides what happens.
        popupwindow_cancelrl.setOnClickListener(itemsOnClick); // 设置点击事件

        listView.setOnItemClickListener(itemsOnItem);

        this.setContentView(rootView);
        // Both sizes are raw pixels, so the on-screen size changes with screen density.
        this.setWidth(300);     //视图的宽度
        this.setHeight(1000);  //视图的高度
        // Focusable lets the popup take focus from the activity and receive key events such as
        // back while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Animation);
        // 实例化一个ColorDrawable颜色为白色
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        // A non-null background is what lets older platform versions dismiss the popup on an
        // outside touch.
        this.setBackgroundDrawable(dw); //背景

        init();

    }

    private void init() {

    }
}
