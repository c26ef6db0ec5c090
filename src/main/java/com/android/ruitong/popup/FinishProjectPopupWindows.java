/*
 * Shows a list of Hotdata2 entries in a full-width white popup and lets the list toggle an entry's
 * favorite flag in place. The constructor connects the caller's click listener to the cancel row
 * and the caller's item listener to the list, then fills PopWindowsAdapter from the caller's list.
 * The adapter is given this class's handler. A message with what 9 and an Integer position in obj
 * flips that entry between "0" and "1" and pushes the list back to the adapter.
 */
package com.android.ruitong.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.IMusicManager;
import com.android.ruitong.R;
import com.android.ruitong.adapter.PopWindowsAdapter;
import com.android.ruitong.javaBean.Hotdata2;

import java.util.ArrayList;
import java.util.List;

public class FinishProjectPopupWindows extends PopupWindow {
    private BluzManager bluzManager = null;
    private IBluzDevice bluzDevice = null;

    private IMusicManager musicManager;
    List<Hotdata2> dataList = new ArrayList<Hotdata2>();
    private static final String TAG = "FinishProjectPopupWindows";
    private View contentView;
    private ListView listView;
    public Activity context = null;
    PopWindowsAdapter adapter;
    public RelativeLayout popupwindow_cancelrl;

    /**
     * Created in a field initializer with no Looper argument, so it is bound to the thread that
     * constructs the popup, and that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    // toggle the favorite flag of the item at the given position
                    if (msg.obj != null) {
                        // The Integer in obj is used as the index into dataList, and an index
                        // outside the list throws. Example: favorite "0" at index 2 becomes "1",
                        // and any other value, "1" included, becomes "0".
                        int articleID = (Integer) msg.obj;

                        if (dataList.get(articleID).getfavorite().equals("0")) {
                            dataList.get(articleID).setfavorite("1");
                        } else {
                            dataList.get(articleID).setfavorite("0");
                        }
                        // The Hotdata2 objects belong to the caller, so the new flag shows in the
                        // caller's list as well.
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    public FinishProjectPopupWindows(Activity context, View.OnClickListener itemsOnClick, AdapterView.OnItemClickListener item,
                                     List<Hotdata2> dataList) {
        super(context);
        // Kept by reference and not copied, so the favorite toggle edits these same objects.
        this.dataList = dataList;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.finish_project_popupwindow, null);

        adapter = new PopWindowsAdapter(context, handler);
        listView = (ListView) contentView.findViewById(R.id.lv_musiclist);
        listView.setAdapter(adapter);

        popupwindow_cancelrl = (RelativeLayout) contentView.findViewById(R.id.popupwindow_cancelrl);
        popupwindow_cancelrl.setOnClickListener(itemsOnClick);
        listView.setOnItemClickListener(item);
        // 设置视图
        this.setContentView(this.contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Full width, with the height wrapping the list so the popup grows with the number of
        // entries.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation);

        // 实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xffffffff);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Runs last, after the adapter is attached to the list, so the first layout already has
        // rows.
        refreshList();
    }

    private void refreshList() {
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();
    }

}
