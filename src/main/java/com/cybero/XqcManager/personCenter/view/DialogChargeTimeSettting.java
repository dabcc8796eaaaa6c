/*
 * Shows a full-width dialog at the bottom of the screen with two wheels for picking an hour and a
 * minute, both preset to the current time. onCreate inflates the layout and initView binds the
 * wheels and buttons after the lists are filled; only then is the content set and the window
 * styled. Confirm passes "hour:minute" to OnAddTimeListener if one is set, and then dismisses the
 * dialog. Cancel only dismisses it.
 */
package com.cybero.XqcManager.personCenter.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cybero.XqcManager.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogChargeTimeSettting extends Dialog {
    private List<String> listHour = new ArrayList<>();
    private List<String> listMin = new ArrayList<>();
    private View rootView;
    private WheelView wheelViewHour;
    private WheelView wheelViewMin;
    private TextView tv_confirm;
    private TextView tv_cancle;
    private OnAddTimeListener onAddTimeListener;
    public DialogChargeTimeSettting(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_time_set, null);

        initView();
        setContentView(rootView);
        Window window = getWindow();
        // Replaces the default dialog background with a transparent one, so only the inflated
        // layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
    /**
     * The listener is read only when confirm is tapped, so it can be set before or after show.
     */
    public void setOnAddTimeListener(OnAddTimeListener onAddTimeListener) {
        this.onAddTimeListener = onAddTimeListener;
    }
    private void initView() {
        wheelViewHour = rootView.findViewById(R.id.wv_hour);
        wheelViewMin = rootView.findViewById(R.id.wv_min);
        tv_confirm = rootView.findViewById(R.id.tv_confirm);
        tv_cancle = rootView.findViewById(R.id.tv_cancle);

        initList();
        // indexOf returns the first copy of the current value, e.g. hour 14 at index 14 and minute
        // "07" at index 7, so each wheel starts in its first block of repeats.
        wheelViewHour.setItems(listHour, listHour.indexOf(getCurrentHour()));
        wheelViewMin.setItems(listMin, listMin.indexOf(getCurrentMin()));
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddTimeListener != null) {
                    // With the zero-padded items this gives, for example, "08:05".
                    onAddTimeListener.addTime(wheelViewHour.getSelectedItem() + ":" + wheelViewMin.getSelectedItem());
                }
                dismiss();
            }
        });
    }

    /**
     * 初始化时间的list
     */
    private void initList() {
        // Builds the 24 padded hour strings once, then appends that block 60 times, giving
        // listHour 1440 entries; minutes follow the same pattern, 60 blocks of 60 for 3600
        // entries.
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(i + "");
            }
        }
        for (int i = 0; i < 60; i++) {
            listHour.addAll(hours);
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(i + "");
            }
        }
        for (int i = 0; i < 60; i++) {
            listMin.addAll(minutes);
        }
    }

    /**
     * 获取当前时间时
     */
    private String getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Pads single digits so the string matches list entries, e.g. hour 9 becomes "09";
        // unpadded "9" is not in the list, and indexOf would return -1.
        if (hour < 10) {
            return "0" + hour;
        } else {
            return hour + "";
        }
    }

    /**
     * 获取当前时间分
     */
    private String getCurrentMin() {
        Calendar calendar = Calendar.getInstance();
        int min = calendar.get(Calendar.MINUTE);
        if (min < 10) {
            return "0" + min;
        } else {
            return min + "";
        }
    }


    public interface OnAddTimeListener {
        void addTime(String time);

    }
}
