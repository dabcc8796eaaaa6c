/*
 * Shows one login mode, message code or password, chosen by the "type" argument read in onCreate.
 * After the views are bound, initView picks the matching ILoginControl, styles the LoginStyleView
 * and routes its second-button and submit callbacks to that control. Switching modes never changes
 * this fragment in place: switchLoginType puts a fresh instance with the other type into
 * fl_content, so each instance keeps one type for its whole life.
 */
package com.cybero.XqcManager.start.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.UtilWebView;
import com.cybero.XqcManager.start.control.ILoginControl;
import com.cybero.XqcManager.start.control.LoginMsgControl;
import com.cybero.XqcManager.start.control.LoginPwdControl;
import com.cybero.XqcManager.start.view.LoginStyleView;
import com.cybero.XqcManager.util.view.TitlebarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fm_login)
public class LoginFm extends Fragment {

    public static final int TYPE_LOGIN_MESSAGE = 0;
    public static final int TYPE_LOGIN_PWD = 1;

    @ViewById
    protected TextView bt_switch_login, tv_private;
    @ViewById
    protected TitlebarView tb_bar;
    @ViewById
    protected LoginStyleView lsv_login;


    private int type;

    public static LoginFm newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // Creates the LoginFm_ subclass rather than LoginFm, because that subclass inflates
        // fm_login and fills the @ViewById fields; a bare LoginFm would leave them null.
        LoginFm loginFm = new LoginFm_();
        loginFm.setArguments(bundle);
        return loginFm;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument gives 0, which is message login.
            type = getArguments().getInt("type");
        }
    }

    private ILoginControl loginControl;

    @AfterViews
    protected void initView() {
        initTitle();
        // Any type other than TYPE_LOGIN_MESSAGE, not only TYPE_LOGIN_PWD, falls into the password
        // branch.
        if (type == TYPE_LOGIN_MESSAGE) {
            loginControl = new LoginMsgControl(getActivity());
            lsv_login.setMsgLoginStyle();
            bt_switch_login.setText("密码登录>");
        } else {
            // Only password mode wires the title bar's left button, and it returns to message
            // login by the same fragment swap as the switch button.
            tb_bar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchLoginType();
                }
            });
            lsv_login.setPwdLoginStyle();
            loginControl = new LoginPwdControl(getActivity());
            bt_switch_login.setText("验证码登录>");
        }
        // The control must exist before the click listener below is set, since both callbacks call
        // into it.
        loginControl.setLoginView(lsv_login);
        lsv_login.setLoginStyleClickListener(new LoginStyleView.LoginStyleClickListener() {
            @Override
            public void onSecondClick() {
                loginControl.onSecondButonClick();
            }

            @Override
            public void onSubmit() {
                loginControl.login();
            }
        });
    }

    private void initTitle() {
        tb_bar.setTvCenter("登录");
    }

    private void switchLoginType() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Flips the type: message (0) gives password (1), and any other value gives message (0).
        LoginFm loginFm = LoginFm.newInstance(type == TYPE_LOGIN_MESSAGE ? TYPE_LOGIN_PWD : TYPE_LOGIN_MESSAGE);
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        fragmentTransaction.replace(R.id.fl_content, loginFm);
        fragmentTransaction.commit();
    }

    @Click({R.id.bt_switch_login, R.id.tv_private, R.id.iv_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.bt_switch_login:
                switchLoginType();
                break;
            case R.id.tv_private:
                UtilWebView.launch(getActivity(), "隐私政策", "http://privacy.example/agreement/24/privacy.html");
                break;
            default:
                break;
        }
    }
}
