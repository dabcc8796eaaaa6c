/*
 * Shows a non-cancelable dialog for the stages of starting a charge: a checking animation, a
 * loading animation followed by a per-second countdown image, or a prompt with one or two buttons
 * chosen by a code. The countdown runs on countDownHandler. startCountDown clears pending posts,
 * and countDown then reposts one shared Runnable every 1000 ms while the dialog shows. Each tick
 * decrements remainingSeconds, swaps in the count_down_<n> image and calls the callback at zero.
 * currentStage makes a repeated stage a no-op until setVisibility(VISIBLE) resets it, and
 * descHandler separately picks a random descRes entry every 5000 ms while visible.
 */
package com.cybero.XqcManager.main.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.util.method.UtilOther;

import java.util.ArrayList;

public class DialogForLoadingCharging extends Dialog {
    protected TextView tv_right;
    /**
     * Seconds left in the countdown; startCountDown sets it and each tick decrements it before
     * choosing the image.
     */
    private int remainingSeconds = 60;
    private Handler countDownHandler = new Handler();
    private Runnable countDownRunnable;
    private CountDownCallBack countDownCallBack;
    /**
     * -1 means no stage applied yet, so any first stage passes the repeat check in setStage.
     */
    private int currentStage = -1;
    protected TextView tv_msg;
    protected LinearLayout ll_bt;
    protected TextView tv_left;
    private ArrayList<String> descRes;
    /**
     * Index of the last picked descRes entry, so the next pick can differ from it.
     */
    private int lastDescIndex = 0;
    private Runnable updateDescRunnable = null;
    private Handler descHandler = new Handler();

    public DialogForLoadingCharging(@NonNull Context context, CountDownCallBack countDownCallBack) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty BitmapDrawable replaces the window's default background, so only the layout's
        // own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.view_loading_start_charge);
        // The back key doesn't dismiss the dialog; it closes through setVisibility with a
        // non-VISIBLE value.
        setCancelable(false);
        this.countDownCallBack = countDownCallBack;
        // Must run after setContentView, otherwise findViewById has no views to find.
        initView();
    }

    protected ImageView iv_load;

    public void initView() {
        tv_msg = findViewById(R.id.tv_msg);
        ll_bt = findViewById(R.id.ll_bt);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        iv_load = findViewById(R.id.iv_load);
    }

    public void setCountDownCallBack(CountDownCallBack countDownCallBack) {
        this.countDownCallBack = countDownCallBack;
    }

    private void countDown() {
        // Once the dialog is hidden the chain stops reposting, so no further ticks follow.
        if (!isShowing()) {
            return;
        }
        // The Runnable is built once and reused for every tick; removeCountDownRunnable nulls it
        // so the next chain builds a new one.
        countDownHandler.postDelayed(countDownRunnable == null ? countDownRunnable = creatCountDownRunnable() : countDownRunnable, 1000);
    }

    @NonNull
    private Runnable creatCountDownRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Decrement comes before the image, e.g. 2 becomes 1 and shows count_down_1 and
                // reposts; the next tick becomes 0, shows count_down_0 and calls countDownFinish
                // without reposting.
                remainingSeconds--;
                int resIdByIdStr = UtilOther.getResIdByIdStr(getContext(), "count_down_" + remainingSeconds, "mipmap");
                iv_load.setImageResource(resIdByIdStr);
                if (remainingSeconds > 0) {
                    countDown();
                } else {
                    countDownCallBack.countDownFinish();
                    remainingSeconds = 0;
                }
            }
        };
    }

    /**
     * 设置充电状态
     *
     * @param stage 状态
     */
    @Deprecated
    public void setStage(int stage) {
        // Stages other than 1 or 2 cancel any countdown. Delegating with code -1 means stage 3
        // takes updateValues' default branch: the right button is hidden, the text is empty and
        // the image is kept.
        if (!(stage == 1 || stage == 2)) {
            removeCountDownRunnable();
        }
        setStage(stage, -1, "", null, null);
    }

    @Deprecated
    public void setStage(int stage, int countDownSeconds) {
        if (!(stage == 1 || stage == 2)) {
            removeCountDownRunnable();
            setStage(stage, -1, "", null, null);
            return;
        }
        // Repeating the current stage, or calling while hidden, changes nothing, so a running
        // countdown isn't restarted.
        if (currentStage == stage || !isShowing()) {
            return;
        }
        currentStage = stage;
        ll_bt.setVisibility(View.GONE);
        tv_msg.setText("启动充电中...");
        // With countDownSeconds 60, the loading animation plays first and the numeric countdown
        // starts 960 ms later. Any other value jumps straight to the count_down_<countDownSeconds>
        // image.
        if (countDownSeconds == 60) {
            iv_load.setImageResource(R.drawable.start_charge_loading_array);
            AnimationDrawable drawable = (AnimationDrawable) iv_load.getDrawable();
            drawable.start();
            // removeCountDownRunnable also cancels this delayed post, so a later stage stops it.
            countDownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountDown(60);
                }
            }, 960);
        } else {
            int resIdByIdStr = UtilOther.getResIdByIdStr(getContext(), "count_down_" + countDownSeconds, "mipmap");
            iv_load.setImageResource(resIdByIdStr);
            startCountDown(countDownSeconds);
        }
    }


    /**
     * 设置状态
     * 0充电状态检测中
     * 1、2启动充电中
     * 3弹框提示
     *
     * @param stage          状态
     * @param code           弹框逻辑
     * @param msg            文字
     * @param leftListener   左键监听
     * @param rightListener  右键监听
     */
    public void setStage(int stage, int code, String msg, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // For stages 1 and 2 the countdown isn't cleared here; startCountDown clears it itself
        // before starting a new one.
        if (!(stage == 1 || stage == 2)) {
            removeCountDownRunnable();

        }
        if (currentStage == stage || !isShowing()) {
            return;
        }
        currentStage = stage;
        ll_bt.setVisibility(View.GONE);
        String msgStr = "";
        int imgId = 0;

        // Stages outside 0 to 3 leave msgStr empty and imgId 0.
        switch (stage) {
            case 0:
                msgStr = "充电状态检测中...";
                imgId = R.drawable.start_charge_check_array;
                break;
            case 1:
            case 2:
                imgId = R.drawable.start_charge_loading_array;
                startCountDown(60);
                msgStr = "启动充电中...";
                break;
            case 3:
                ll_bt.setVisibility(View.VISIBLE);
                // Stage 3 returns before the animation code below, so the prompt shows a still
                // image with its buttons.
                updateValues(code, msg, leftListener, rightListener);
                return;
        }
        tv_msg.setText(msgStr);
        iv_load.setImageResource(imgId);
        // The cast needs the stage's drawable resource to be an animation list; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) iv_load.getDrawable();
        drawable.start();

    }


    /**
     * 按弹框类型设置文字、图片和按键
     *
     * @param code           弹框类型
     * @param msg            文字
     * @param leftListener   左键监听
     * @param rightListener  右键监听
     */
    private void updateValues(int code, String msg, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Defaults give one right button "确定", the caller's msg and the prompt image; codes 0, 4,
        // 8 and 14 keep all of them.
        String rightStr = "确定";
        String leftStr = "";
        String msgStr = msg;
        int imgId = R.mipmap.tip_prompt;
        int leftVisibility = View.GONE;
        int rightVisibility = View.VISIBLE;
        switch (code) {
            case 0:
            case 4:
            case 8:
            case 14:
                break;
            case 1:
                rightStr = "充值";
                leftStr = "继续充电";
                msgStr = "钱包余额少于已设置的充电金额。";
                leftVisibility = View.VISIBLE;
                imgId = R.mipmap.nopay_img1;
                break;
            case 2:
                msgStr = "您的余额不足，请充值后再充电。";
                rightStr = "充值";
                leftStr = "取消";
                leftVisibility = View.VISIBLE;
                imgId = R.mipmap.nopay_img1;
                break;
            case 3:
                rightStr = "已插枪";
                leftStr = "取消";
                leftVisibility = View.VISIBLE;
                imgId = R.mipmap.home_pop_img_startfailure;
                break;
            case 6:
                msgStr = "设备启动失败，请稍后重试。";
                rightStr = "重试";
                leftStr = "取消";
                leftVisibility = View.VISIBLE;
                imgId = R.mipmap.home_pop_img_startfailure;
                break;
            case 7:
                rightStr = "去支付";
                leftStr = "取消";
                leftVisibility = View.VISIBLE;
                break;
            case 5:
                rightStr = "重试";
                leftStr = "取消";
                leftVisibility = View.VISIBLE;
                break;
            case 9:
                msgStr = msg;
                imgId = R.mipmap.tip_failure;
                break;
            case 10:
                msgStr = "设备启动失败，请稍后重试。";
                imgId = R.mipmap.tip_failure;
                break;
            case 11:
                rightStr = "查看";
                leftStr = "取消";
                leftVisibility = View.VISIBLE;
                break;
            case 12:
                leftStr = "否";
                rightStr = "是";
                msgStr = msg;
                leftVisibility = View.VISIBLE;
                imgId = R.mipmap.prompt_img_charging_start;
                break;
            case 13:
                imgId = R.mipmap.pop_img_nottiming;
                msgStr = msg;
                break;
            case 15:
                imgId = R.mipmap.pop_img_guncharging;
                msgStr = msg;
                break;
            // Unlisted codes, such as the -1 passed by the deprecated setters, hide the right
            // button; imgId 0 then skips the image change below.
            default:
                rightVisibility = View.GONE;
                rightStr = "";
                imgId = 0;
                break;
        }
        tv_left.setText(leftStr);
        tv_left.setVisibility(leftVisibility);
        // Listeners are assigned even when null, which replaces whatever an earlier prompt had
        // set.
        tv_left.setOnClickListener(leftListener);
        tv_right.setText(rightStr);
        tv_right.setVisibility(rightVisibility);
        tv_right.setOnClickListener(rightListener);
        tv_msg.setText(msgStr);
        if (!(imgId <= 0)) {
            iv_load.setImageResource(imgId);
        }

    }

    /**
     * The first tick runs 1000 ms after countDown posts it, so assigning remainingSeconds right
     * after posting still happens before the tick reads it. Each tick decrements first, so
     * startCountDown(60) shows count_down_59 first and the callback fires at 0, about 60 seconds
     * later.
     */
    private void startCountDown(int time) {
        if (isShowing()) {
            // A countdown that is already running is dropped first, so only one chain ticks.
            removeCountDownRunnable();
            countDown();
            remainingSeconds = time;
        }
    }


    /**
     * Removes every countdown post, the delayed start included. Nulling the field makes the next
     * countDown build a fresh Runnable.
     */
    private void removeCountDownRunnable() {
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownRunnable = null;
        }
    }


    /**
     * Called by the countdown Runnable on countDownHandler's thread once remainingSeconds reaches
     * 0.
     */
    public interface CountDownCallBack {
        void countDownFinish();
    }

    /**
     * The list is kept by reference; it is read the next time updateDescRes runs.
     */
    public void setDescRes(ArrayList<String> descRes) {
        this.descRes = descRes;
    }

    private void updateDescRes() {
        // With no entries nothing is posted, so the rotation doesn't start.
        if (descRes == null || descRes.size() == 0) {
            return;
        }
        if (updateDescRunnable == null) {
            updateDescRunnable = new Runnable() {
                @Override
                public void run() {
                    updateDescRes();
                }
            };
        }
        // Math.random is in [0, 1), so the index runs from 0 to size-1; with 3 entries it is 0, 1
        // or 2.
        int i = (int) (Math.random() * descRes.size());
        while (descRes.size() > 1 && i == lastDescIndex) {//保证不能连续重复随机
            i = (int) (Math.random() * descRes.size());
        }
        String desc = descRes.get(i);
        lastDescIndex = i;
        // Re-posts itself every 5000 ms until setVisibility with a non-VISIBLE value removes it.
        descHandler.postDelayed(updateDescRunnable, 5000);

    }

    /**
     * VISIBLE shows the dialog if needed and resets currentStage, so the next setStage applies
     * even when it names the stage shown before.
     */
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (!isShowing()) {
                show();
            }
            currentStage = -1;//重置状态
            updateDescRes();
        } else {
            // Removal needs the same Runnable reference, so it happens before the field is nulled.
            descHandler.removeCallbacks(updateDescRunnable);
            updateDescRunnable = null;
            if (isShowing()) {
                dismiss();
            }

        }
    }

    @Override
    public void show() {
        super.show();


    }
}
