/*
 * List-based popup for choosing a rate type. It inflates a single-choice ListView from a subclass
 * layout, uses it as the popup content and gives it an adapter built by the subclass. The rate
 * type list and the current type are stored for subclasses to read. Item clicks go to whatever
 * listener the caller registers.
 */
package com.lecloud.skin.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lecloud.skin.entity.RateTypeItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRateTypePopupWindow extends BasePopupWindow {
    public BaseRateTypePopupWindow(Context context) {
        super(context);
    }

    protected List<String> rateTypes;
    protected String rateType;


    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public void setRateTypeItems(List<String> rateTypes, String rateType) {
        this.rateTypes = rateTypes;
        this.rateType = rateType;
    }

    private PopupWindow ratePopup;
    private String rateTitle;
    private ArrayList<RateTypeItem> rateTypeItems;
    private BaseAdapter adapter;


    @Override
    protected void initPopup() {
        // Called from the BasePopupWindow constructor, so getRateTitle, getLayoutId and
        // createAdapter run before subclass constructors finish and must not rely on fields those
        // constructors set.
        initListView(context);
        adapter = createAdapter();
        rateListView.setAdapter(adapter);
    }

    protected abstract BaseAdapter createAdapter();

    private ListView rateListView;

    protected void initListView(Context context) {
        rateTitle = getRateTitle();
        rateListView = (ListView) LayoutInflater.from(context).inflate(getLayoutId(), null);
        rateListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rateListView.setVerticalScrollBarEnabled(false);
        rateListView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected View createContentView() {
        return rateListView;
    }


    /**
     * 子类提供列表布局的资源 id
     */
    protected abstract int getLayoutId();


    protected abstract String getRateTitle();


    /**
     * rateListView is already set during construction, so the listener can be attached before the
     * popup is first shown.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (rateListView != null) {
            rateListView.setOnItemClickListener(onItemClickListener);
        }
    }

}
