/*
 * Runs a countdown on a given TextView at one second per step. startCount makes the view
 * unclickable and posts a delayed message. Each handled message shows the remaining seconds and
 * calls startCount again until count is zero.
 */
package com.cybero.XqcManager.personCenter.view;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * 描述：倒计时控件
 */
public class CountTimerTextView {
    private TextView countText;
    private String realStr;
    private int count = 60;

    public CountTimerTextView(TextView countText) {
        this.countText = countText;
        realStr = countText.getText().toString().trim();
    }


    public void startCount() {
        countTimer.sendEmptyMessageDelayed(0, 1000);
        setTextCountState();
    }

    private Handler countTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // At zero the original label and clickability come back, and count is reset for the
            // next startCount on this instance.
            if (count == 0) {
                count = 60;
                setTextUnCountState();
                return;
            }
            // Starting from 60, this shows "60s" down to "1s", one second apart; the tick after
            // "1s" sees zero and restores the label.
            countText.setText(count + "s");
            count--;

            startCount();
        }

    };

    private void setTextCountState() {
        countText.setClickable(false);
    }

    private void setTextUnCountState() {
        countText.setClickable(true);
        countText.setText(realStr);
    }

}
