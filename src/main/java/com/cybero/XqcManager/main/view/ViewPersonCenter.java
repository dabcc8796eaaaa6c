/*
 * Shows the personal-center panel. After the annotated views are bound, init shows the user name
 * and shows the wallet entry only for group managers. A single click handler dispatches on the
 * view id: it opens the privacy page, password change, charge settings, wallet, order list or
 * debug screen, or asks to confirm logout. Several branches cast the stored context to Activity,
 * so the view has to be created with an Activity context.
 */
package com.cybero.XqcManager.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.UtilWebView;
import com.cybero.XqcManager.main.activity.DebugTestAc;
import com.cybero.XqcManager.main.util.MainGunItemUtil;
import com.cybero.XqcManager.personCenter.activity.MyChargeSettingAc;
import com.cybero.XqcManager.personCenter.activity.MyOrderListAc;
import com.cybero.XqcManager.personCenter.activity.MyWalletAc;
import com.cybero.XqcManager.personCenter.activity.ResetPwdAc;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.method.LogoutUtil;
import com.cybero.XqcManager.util.show.DialogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_person_center)
public class ViewPersonCenter extends LinearLayout {
    /**
     * 钱包
     */
    @ViewById
    protected View v_wallet;
    @ViewById
    protected View tv_wallet;
    @ViewById
    protected View tv_private;
    @ViewById
    protected View tv_debug_servise;

    /**
     * Constructor context, used for launches and dialogs; several branches cast it to Activity.
     */
    private Context context;
    @ViewById
    protected TextView tv_username;

    public ViewPersonCenter(Context context) {
        super(context);
        this.context = context;

    }

    public ViewPersonCenter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ViewPersonCenter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @AfterViews
    protected void init() {
        tv_username.setText(UserMsgSF.getInstance().getConsName());
        // Only a group manager sees the wallet entry and its divider. getConsauth must not
        // return null, or equals throws.
        if (UserMsgSF.getInstance().getConsauth().equals(MainGunItemUtil.USER_TYPE_GROUP_MANAGE)) {
            v_wallet.setVisibility(VISIBLE);
            tv_wallet.setVisibility(VISIBLE);
        } else {
            v_wallet.setVisibility(GONE);
            tv_wallet.setVisibility(GONE);
        }
    }

    /**
     * One handler serves all seven ids; switching on view.getId() picks the action.
     */
    @Click({R.id.tv_private, R.id.tv_login_pwd, R.id.bt_logout, R.id.tv_charge_setting, R.id.tv_wallet,
            R.id.tv_order, R.id.tv_debug_servise})
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.tv_private:
                // Opens the privacy policy page in the app's web view with a fixed title.
                UtilWebView.launch((Activity) context, "隐私政策", "http://app.example/agreement/24/privacy.html");
                break;
            case R.id.tv_login_pwd:
                ResetPwdAc.launchAc(context, ResetPwdAc.TYPE_CHANGE_PWD);
                break;
            case R.id.bt_logout:
                logout();
                break;
            case R.id.tv_charge_setting:
                MyChargeSettingAc.launchAc((Activity) context);
                break;
            case R.id.tv_wallet:
                MyWalletAc.launchAc(context);
                break;
            case R.id.tv_order:
                MyOrderListAc.launchAc((Activity) context);
                break;
            case R.id.tv_debug_servise:
                DebugTestAc.launchAc((Activity) context);
                break;
            default:
                break;
        }
    }


    private void logout() {
        // Logout needs confirmation: the right "注销" button calls LogoutUtil.netToLogout, and the
        // left "取消" button runs an empty leftClick.
        ToastUtil.show(context, "注销登录", R.mipmap.tip_prompt, "取消", "注销", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void rightClick() {
                LogoutUtil logoutUtil = new LogoutUtil(ViewPersonCenter.this.context);
                logoutUtil.netToLogout();
            }

            @Override
            public void leftClick() {

            }
        });
    }
}
