/*
 * Lets the user pick a year, month and day on three spinner wheels and reports the choice through
 * a callback. getInstance packs the starting date into the arguments and stores the callback in a
 * static field that every instance shares. onCreateView fills the wheels from those arguments and
 * rebuilds the day list whenever the year or month wheel settles on a new item. Tapping OK or
 * cancel reports through the callback and pops the fragment off the back stack; onDestroy clears
 * the shared callback.
 */
package com.android.ruitong.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.android.ruitong.R;
import com.dalbedor.utils.DateTimeUtils;
import com.dalbedor.utils.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

public class DatePickFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DatePickFragment";
    /**
     * Because this is static, a later getInstance or setOptionListener call replaces the callback
     * for any instance still on screen.
     */
    private static OptionListener listener;
    AbstractWheel yearWheel, monthWheel, dayWheel;
    NumberWheelAdapter yearAdapter, monthAdapter;
    DayWheelAdapter dayAdapter;
    /**
     * Set in onClick so that onDestroyView does not report onDismiss a second time after the click
     * already did.
     */
    private boolean dismissReported;

    /**
     * Month and day are 1-based; onCreateView turns them into wheel indexes, so month 3 and day 15
     * select indexes 2 and 14.
     */
    public static DatePickFragment getInstance(Activity context, int currentYear, int currentMouth, int currentDay, OptionListener listener) {
        InputMethodUtils.hide(context);

        DatePickFragment fragment = new DatePickFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentYear", currentYear);
        bundle.putInt("currentMonth", currentMouth);
        bundle.putInt("currentDay", currentDay);
        fragment.setArguments(bundle);
        // The callback goes into the shared static field at creation time, not into the fragment's
        // arguments.
        setOptionListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_date_pick, container, false);

        // Today's date is the fallback for any missing argument, for example when the fragment is
        // created without getInstance.
        int currentYear = DateTimeUtils.getCurrentYear();
        int currentMouth = DateTimeUtils.getCurrentMouth();
        int currentDay = DateTimeUtils.getCurrentDayOfMonth();
        if (getArguments() != null && getArguments().containsKey("currentYear")) {
            currentYear = getArguments().getInt("currentYear", currentYear);
        }
        if (getArguments() != null && getArguments().containsKey("currentMonth")) {
            currentMouth = getArguments().getInt("currentMonth", currentMouth);
        }
        if (getArguments() != null && getArguments().containsKey("currentDay")) {
            currentDay = getArguments().getInt("currentDay", currentDay);
        }
        view.findViewById(R.id.layout_rootView).setOnTouchListener(null);//防止点击其他地方消失
        view.findViewById(R.id.layout_rootView).setOnClickListener(null);
        view.findViewById(R.id.layout_rootView).setOnLongClickListener(null);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);

        List<String> yearList = new ArrayList<>();
        List<String> monthList = new ArrayList<>();
        // Years run from 1950 up to and including the current year, so a year's index is year -
        // 1950.
        for (int i = 1950; i <= DateTimeUtils.getCurrentYear(); i++) {
            yearList.add(i + "");
        }
        for (int j = 1; j <= 12; j++) {
            monthList.add(j + "");
        }


        //init year
        yearWheel = (AbstractWheel) view.findViewById(R.id.spinnerwheel_year);
        yearAdapter = new NumberWheelAdapter(view.getContext());
        yearAdapter.setNumbers(yearList);
        yearWheel.setViewAdapter(yearAdapter);
        // For years 1950 to 3899 the remainder equals year - 1950; for example 2020 % 1950 = 70,
        // which is the index of "2020" in yearList.
        yearWheel.setCurrentItem(currentYear % 1950);
        // The year wheel is not cyclic, so scrolling stops at 1950 and at the current year.
        yearWheel.setCyclic(false);
        yearWheel.setVisibleItems(3);
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

        //init month
        monthWheel = (AbstractWheel) view.findViewById(R.id.spinnerwheel_month);
        monthAdapter = new NumberWheelAdapter(view.getContext());
        monthAdapter.setNumbers(monthList);
        monthWheel.setViewAdapter(monthAdapter);
        // Month 3 gives (3 % 13) - 1 = 2, the index of "3"; for months 1 to 12 this is simply
        // month - 1.
        monthWheel.setCurrentItem((currentMouth % 13) - 1);
        monthWheel.setCyclic(true);
        monthWheel.setVisibleItems(3);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

        //init day
        dayWheel = (AbstractWheel) view.findViewById(R.id.spinnerwheel_day);
        dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(3);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
        // The day list depends on both year and month: 28 entries for February 2023 and 29 for
        // February 2024.
        dayAdapter = new DayWheelAdapter(view.getContext(), currentYear, currentMouth);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(currentDay - 1);


        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            // Holds the index at the start of the drag; -1 means no scroll has started, so a
            // finish without a start changes nothing.
            int lastIndex = -1;

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                lastIndex = yearWheel.getCurrentItem();
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Rebuilds the day adapter only when the year actually changed. It reads year and
                // month back from the wheel texts, and zero-padded text such as "05" still parses
                // to 5.
                if (lastIndex != -1 && lastIndex != yearWheel.getCurrentItem()) {
                    dayAdapter = new DayWheelAdapter(view.getContext(), Integer.parseInt(yearAdapter.getItemText(yearWheel.getCurrentItem()) + ""), Integer.parseInt(monthAdapter.getItemText(monthWheel.getCurrentItem()) + ""));
                    dayWheel.setViewAdapter(dayAdapter);
                    // After a rebuild the day resets to the first entry. This also keeps the index
                    // inside a shorter month, such as day 31 when moving to a 30-day month.
                    dayWheel.setCurrentItem(0);
                }
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            int lastIndex = -1;

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                lastIndex = monthWheel.getCurrentItem();
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Same rebuild as for the year wheel, triggered when the month changes.
                if (lastIndex != -1 && lastIndex != monthWheel.getCurrentItem()) {
                    dayAdapter = new DayWheelAdapter(view.getContext(), Integer.parseInt(yearAdapter.getItemText(yearWheel.getCurrentItem()) + ""), Integer.parseInt(monthAdapter.getItemText(monthWheel.getCurrentItem()) + ""));
                    dayWheel.setViewAdapter(dayAdapter);
                    dayWheel.setCurrentItem(0);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDismiss is skipped here when onClick already reported it before the pop.
        if (listener != null && !dismissReported)
            listener.onDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the field is static, this also clears a callback set by a newer instance created
        // before this one was destroyed.
        listener = null;
    }

    private void dismissFragment() {
        // Pops every back-stack entry down to and including the one named "DatePickFragment", so
        // the fragment must have been added under that name to be removed here.
        getFragmentManager().popBackStack("DatePickFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Only OK reports a date; cancel and any other view fall through to the shared dismiss
        // steps below.
        switch (v.getId()) {
            case R.id.tv_ok:
                if (listener != null)
                    listener.onOk(Integer.parseInt(yearAdapter.getItemText(yearWheel.getCurrentItem()) + ""), Integer.parseInt(monthAdapter.getItemText(monthWheel.getCurrentItem()) + ""), Integer.parseInt(dayAdapter.getItemText(dayWheel.getCurrentItem()) + ""));
                break;
            case R.id.tv_cancel:
                break;
            default:
                break;
        }
        // The flag is set before the pop so that onDestroyView, which runs once the pop is carried
        // out, skips its own onDismiss.
        dismissReported = true;
        if (listener != null)
            listener.onDismiss();
        dismissFragment();
    }

    /**
     * Reports the current wheel selection without dismissing, using the same readout as the OK
     * branch of onClick.
     */
    public void onSubmitClick() {
        if (listener != null)
            listener.onOk(Integer.parseInt(yearAdapter.getItemText(yearWheel.getCurrentItem()) + ""), Integer.parseInt(monthAdapter.getItemText(monthWheel.getCurrentItem()) + ""), Integer.parseInt(dayAdapter.getItemText(dayWheel.getCurrentItem()) + ""));
    }

    public interface OptionListener {
        void onOk(int year, int month, int day);

        void onDismiss();
    }

    public static void setOptionListener(OptionListener optionlistener) {
        listener = optionlistener;
    }

    /**
     * Shows a list of number strings and pads single digits with a leading zero, so "7" is
     * displayed and returned as "07".
     */
    private class NumberWheelAdapter extends AbstractWheelTextAdapter {
        private List<String> numbers = new ArrayList<>();

        protected NumberWheelAdapter(Context context) {
            super(context, R.layout.item_wheel_workplantype,
                    NO_RESOURCE);
        }

        public List<String> getNumbers() {
            return numbers;
        }

        public void setNumbers(List<String> numbers) {
            this.numbers = numbers;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textView = (TextView) view.findViewById(R.id.tv_type);
            // Each entry must parse as an integer, otherwise getItem throws NumberFormatException.
            int j = Integer.parseInt(numbers.get(index));
            if (j >= 10) {
                textView.setText(j + "");
            } else {
                textView.setText("0" + j);
            }
            return view;
        }

        @Override
        public int getItemsCount() {
            return numbers.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Must match getItem's text, because onClick and the scroll listeners parse this value
            // back into a number.
            int j = Integer.parseInt(numbers.get(index));
            if (j >= 10) {
                return j + "";
            } else {
                return "0" + j;
            }
        }
    }

    private class DayWheelAdapter extends AbstractWheelTextAdapter {
        private List<String> days = new ArrayList<>();

        protected DayWheelAdapter(Context context, int year, int month) {
            super(context, R.layout.item_wheel_workplantype, 0);
            // The list is built once from the given year and month, so a change to either needs a
            // new adapter, as the scroll listeners create.
            days = DatePickFragment.this.getDays(year, month);
        }

        public List<String> getDays() {
            return days;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textView = (TextView) view.findViewById(R.id.tv_type);
            textView.setText(days.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return days.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return days.get(index);
        }
    }


    /**
     * Returns zero-padded day strings from "01" to the month's last day. Months other than 2, 4,
     * 6, 9 and 11, including values outside 1 to 12, get 31 days.
     */
    private List<String> getDays(int year, int month) {
        int maxDay = 31;//最大天数
        switch (month) {
            case 2:
                // Gregorian leap rule: 2024 and 2000 give 29 days, while 1900 and 2023 give 28.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
                    maxDay = 29;
                else
                    maxDay = 28;
                break;
            case 1:
                break;
            case 3:
                break;
            case 4:
                maxDay = 30;
                break;
            case 5:
                break;
            case 6:
                maxDay = 30;
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                maxDay = 30;
                break;
            case 10:
                break;
            case 11:
                maxDay = 30;
                break;
            case 12:
                break;
            default:
                break;
        }
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i <= maxDay; i++) {
            if (i >= 10) {
                dayList.add(i + "");
            } else {
                dayList.add("0" + i);
            }
        }
        return dayList;
    }
}
