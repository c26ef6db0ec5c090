/*
 * Shows BluzManagerData.PListEntry items in a full-width white popup of fixed height, using
 * TOWPopWindowsAdapter. The constructor connects the caller's click listener to the cancel row and
 * the caller's item listener to the list, then hands the caller's list to the adapter. Unlike
 * FinishProjectPopupWindows, it passes no handler to its adapter. The list is filled once, at
 * construction, through refreshList.
 */
package com.android.ruitong.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.android.ruitong.R;
import com.android.ruitong.adapter.TOWPopWindowsAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinishProjectPopupWindowsTow extends PopupWindow {
    private BluzManager bluzManager = null;
    private IBluzDevice bluzDevice = null;
    private IMusicManager musicManager;
    List<BluzManagerData.PListEntry> dataList = new ArrayList<BluzManagerData.PListEntry>();
    /**
     * Same tag text as FinishProjectPopupWindows, so log lines from both classes appear under one
     * tag.
     */
    private static final String TAG = "FinishProjectPopupWindows";
    private View contentView;
    private ListView listView;
    public Activity context = null;
    TOWPopWindowsAdapter adapter;
    public RelativeLayout popupwindow_cancelrl;

    public FinishProjectPopupWindowsTow(Activity context, View.OnClickListener itemsOnClick, AdapterView.OnItemClickListener item,
                                     List<BluzManagerData.PListEntry> dataList) {
        super(context);
        Log.i(TAG,"FinishProjectPopupWindow 方法已被调用");
        // Held by reference and not copied; it is the same list the caller passed in.
        this.dataList = dataList;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.finish_project_popupwindow, null);

        adapter = new TOWPopWindowsAdapter(context);
        listView = (ListView) contentView.findViewById(R.id.lv_musiclist);
        listView.setAdapter(adapter);

        popupwindow_cancelrl = (RelativeLayout) contentView.findViewById(R.id.popupwindow_cancelrl);
        popupwindow_cancelrl.setOnClickListener(itemsOnClick);
        listView.setOnItemClickListener(item);
        // 设置视图
        this.setContentView(this.contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // The height is a fixed 1000 pixels, whatever the screen density or number of entries,
        // while the width fills the parent.
        this.setHeight(1000);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation);

        // 实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xffffffff);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Fills the adapter after it is attached to the list, in the same order as
        // FinishProjectPopupWindows.
        refreshList();
    }

    private void refreshList() {
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();
    }


}
