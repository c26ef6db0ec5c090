/*
 * Shows a pull-to-refresh list of four fixed strings through a DuihuanquanAdapter, which also
 * receives the type from the fragment arguments. Nothing is fetched from the server, and
 * initListeners sets no listeners.
 */
package com.android.ruitong.fragment.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ruitong.R;
import com.android.ruitong.adapter.DuihuanquanAdapter;
import com.dalbedor.base.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class FragmentDuihuanquanFactory extends BaseFragment {
    private PullToRefreshListView listView;
    View rootView;
    private String type = "1";


    /**
     * Puts type under the "type" argument key, which initData reads back and passes on to the
     * adapter.
     */
    public static Fragment getInstances(String type) {

        FragmentDuihuanquanFactory fragment = new FragmentDuihuanquanFactory();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_duihuanquan,
                null);
        initViews();
        initData();
        initListeners();

        return rootView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.listview_fragment_duihuanquan);

    }

    private void initData() {
        if (getArguments() != null) {
            // Keeps the default "1" when no arguments were set.
            type = getArguments().getString("type");
        }

        ArrayList<String> items = new ArrayList<>();
        items.add("a");
        items.add("b");
        items.add("c");
        items.add("v");
        // Each of the four strings becomes one row built from item_fragment_duihuanquan; type is
        // passed to the adapter alongside the items.
        DuihuanquanAdapter adapter = new DuihuanquanAdapter(getActivity(), items, R.layout.item_fragment_duihuanquan, type);
        listView.setAdapter(adapter);
        // Mode BOTH lets the list be pulled from the top and the bottom, with the indicator
        // hidden; no refresh listener is registered.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setShowIndicator(false);

    }

    private void initListeners() {

    }
}
