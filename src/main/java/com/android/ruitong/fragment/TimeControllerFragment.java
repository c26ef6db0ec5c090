/*
 * Shows a full-screen notice on top of the activity's window saying the rest time is up;
 * confirming it ends the whole process.
 */
package com.android.ruitong.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ruitong.R;

public class TimeControllerFragment extends Fragment {
    TextView submitView, messageView;
    private final String backStackTag = "DatePickFragment";

    /**
     * The decor view gets a fixed id so it can serve as the container. This fragment is added on
     * the back stack, so Back removes it again.
     */
    public void show(Activity act) {
        act.getWindow().getDecorView().setId(R.id.decor_view);
        // Fragment.instantiate adds a new instance of this class, not the instance show was called
        // on.
        act.getFragmentManager().beginTransaction().add(R.id.decor_view, Fragment.instantiate(act, TimeControllerFragment.class.getName())).addToBackStack(backStackTag).commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are ignored and the container
        // decides the size.
        View view = inflater.inflate(R.layout.time_controller_dialog_without_title, null);
        submitView = (TextView) view.findViewById(R.id.common_alert_submit);
        messageView = (TextView) view.findViewById(R.id.common_alert_message);
        messageView.setText("休息时间已到，休息一下吧");
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Terminates the entire app process, not only this fragment or its activity.
                System.exit(0);
            }
        });
        return view;

    }
}
