/*
 * Tops up the wallet with one of six fixed amounts through WeChat or Alipay. init labels the grid
 * cells from MONEYS and attaches GridMoneyControl. bt_pay reads the checked index back, takes the
 * amount at the same index, and starts an order request on the chosen channel. Only the Alipay
 * request receives the handler, so only Alipay outcomes are turned into a toast here.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.personCenter.view.GridMoneyControl;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;
import com.cybero.XqcManager.util.pay.RequestAliPay;
import com.cybero.XqcManager.util.pay.RequestWecatPay;
import com.cybero.XqcManager.util.pay.ZFBPayThread;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.cybero.XqcManager.util.view.TitlebarView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 集团钱包充值: an amount from the grid, Alipay or WeChat, then pay; the Alipay result comes back
 * to the handler as ZFBPayThread.FLAG_PAY_ZFB.
 */
@EActivity(R.layout.ac_recharge)
public class RechargeAc extends BaseAc {

    // 充值金额(元), in the order of the cells in gl_layout
    private static final int[] MONEYS = {100, 200, 500, 1000, 2000, 5000};

    @ViewById(R.id.tv_bar)
    protected TitlebarView titlebarView;
    @ViewById
    protected GridLayout gl_layout;
    @ViewById
    protected RadioGroup rg_pay;
    @ViewById
    protected Button bt_pay;

    private GridMoneyControl gridMoneyControl;

    /**
     * Built with the looper of the thread that creates the activity, the main thread, so
     * handleMessage may show toasts and call finish directly. Messages with any other what value
     * pass through untouched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ZFBPayThread.FLAG_PAY_ZFB) {
                String result = (String) msg.obj;
                // resultStatus={9000} 支付成功, {6001} 用户取消
                if (result != null && result.contains("resultStatus={9000}")) {
                    ToastUtil.show(RechargeAc.this, "充值成功");
                    finish();
                } else if (result != null && result.contains("resultStatus={6001}")) {
                    ToastUtil.show(RechargeAc.this, "已取消充值");
                } else {
                    // A null result, or any status other than the two above, ends here and the
                    // screen stays open.
                    ToastUtil.show(RechargeAc.this, "充值失败");
                }
            }
        }
    };

    @AfterViews
    protected void init() {
        titlebarView.setTvCenter("充值");
        titlebarView.setFinishVisiable();

        // Cell i shows MONEYS[i]; for example the third cell reads 500元. bt_pay sends MONEYS at
        // the checked position, so the cell order and the array order must stay aligned.
        for (int i = 0; i < gl_layout.getChildCount(); i++) {
            ((TextView) gl_layout.getChildAt(i)).setText(MONEYS[i] + "元");
        }
        gridMoneyControl = new GridMoneyControl(gl_layout);
        // GridMoneyControl calls its listener without a null check; the choice is read on pay
        gridMoneyControl.setOnCheckListener(new GridMoneyControl.OnCheckedListener() {
            @Override
            public void onChecked(TextView targetTv, int position, boolean isChecked) {
            }
        });
        // Called after setOnCheckListener, so the empty listener is already in place when taps
        // start arriving.
        gridMoneyControl.setListener();
    }

    @Click
    protected void bt_pay() {
        // 再次点击已选中的金额会取消选中
        int position = gridMoneyControl.getCheckedPosition();
        // -1 means no cell was ever chosen. The isSelected test also rejects a position whose cell
        // is no longer in the selected state.
        if (position == -1 || !gl_layout.getChildAt(position).isSelected()) {
            ToastUtil.show(this, "请选择充值金额");
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // Whole yuan as an int from MONEYS; for example position 3 sends 1000.
        paramsMap.put("amount", MONEYS[position]);
        // Any other radio state, including nothing checked, falls through to Alipay.
        if (rg_pay.getCheckedRadioButtonId() == R.id.rb_wechat) {
            // No handler is passed, so a WeChat result never reaches the handler above.
            new RequestWecatPay(this).createOrder(paramsMap, HttpDefaultUrl.RECHARGE_WECHAT);
        } else {
            new RequestAliPay(this, handler).createOrder(paramsMap, HttpDefaultUrl.RECHARGE_ALI);
        }
    }

    /**
     * Starts RechargeAc_, the subclass that assigns the view fields and then runs init.
     */
    public static void launchAc(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeAc_.class));
    }
}
