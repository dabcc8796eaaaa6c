package com.cybero.XqcManager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.cybero.XqcManager.base.UtilWebView_;
import com.cybero.XqcManager.main.activity.MainPileListAc_;
import com.cybero.XqcManager.personCenter.activity.ResetPwdAc_;
import com.cybero.XqcManager.start.activity.LoginAc_;
import com.cybero.XqcManager.start.activity.LoginFm_;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-5: code login, password login, reset password, privacy page; all from the login screen. */
public class LoginJobsTest extends AppTestBase {

    /** The login fragment's view once it replaced `shown` (null: the first one). */
    private View form(Activity login, View shown) {
        // The array lets the lambda hand out the view it found. Comparing against shown skips the
        // old fragment's view until its replacement is attached.
        View[] v = new View[1];
        waitFor("the login form", () -> (v[0] = login.findViewById(R.id.lsv_login)) != null && v[0] != shown);
        // The parent of lsv_login is returned, since the form's other fields are looked up from
        // there.
        return (View) v[0].getParent();
    }

    private static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Asks for a code on this form and waits for the resend countdown it starts. */
    private void getCode(View form, String phone) {
        type(form, R.id.et_first, phone);
        click(form, R.id.tv_cecond_right);
        // The code button stops being clickable while the resend countdown runs, so this waits
        // until the request has gone out.
        waitFor("the resend countdown", () -> !form.findViewById(R.id.tv_cecond_right).isClickable());
    }

    private void startedMainPanel() {
        assertEquals(MainPileListAc_.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginFormBuiltWithoutATypeIsCodeLogin() {
        LoginAc_ login = launch(LoginAc_.class);
        // A LoginFm_ built with no type and placed in fl_content offers a switch to password
        // login, which marks it as the code form.
        login.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, LoginFm_.builder().build()).commitNow();
        assertEquals("密码登录>", text(login.getWindow().getDecorView(), R.id.bt_switch_login));
    }

    @Test
    public void codeLoginSavesUserAndOpensMainPanel() {
        LoginAc_ login = launch(LoginAc_.class);
        View form = form(login, null);
        int sent = server().requests(HttpDefaultUrl.SEND_MSG);
        // Ten digits are refused locally with a toast. The count checked after the next, valid
        // request rose by only one, so the refused attempt sent nothing.
        type(form, R.id.et_first, "1380000000");
        click(form, R.id.tv_cecond_right);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        getCode(form, "13800000001");
        assertEquals(sent + 1, server().requests(HttpDefaultUrl.SEND_MSG));
        // One second into the countdown, the button reads 60s.
        idle(1000);
        assertEquals("60s", text(form, R.id.tv_cecond_right));

        type(form, R.id.et_second, server().lastSmsCode("13800000001"));
        click(form, R.id.bt_commit);
        startedMainPanel();
        assertTrue(login.isFinishing());
        assertEquals("13800000001", UserMsgSF.getInstance().getUserPhone());
        assertEquals("01", UserMsgSF.getInstance().getConsauth());
    }

    @Test
    public void passwordLoginSwitchesModesAndOffersForgotPassword() {
        LoginAc_ login = launch(LoginAc_.class);
        View code = form(login, null);
        // The switch replaces the fragment, so the password form is waited for as a new view.
        click(code, R.id.bt_switch_login);
        View pwd = form(login, code.findViewById(R.id.lsv_login));
        assertEquals("验证码登录>", text(pwd, R.id.bt_switch_login));

        // On the password form, the right-hand button opens reset password with type 3.
        click(pwd, R.id.tv_cecond_right);
        Intent reset = nextStarted();
        assertEquals(ResetPwdAc_.class.getName(), reset.getComponent().getClassName());
        assertEquals(3, reset.getIntExtra("type", -1));

        // iv_left goes back to a new code form, and switching again gives a fresh password form.
        click(pwd, R.id.iv_left);
        code = form(login, pwd.findViewById(R.id.lsv_login));
        assertEquals("密码登录>", text(code, R.id.bt_switch_login));
        click(code, R.id.bt_switch_login);
        pwd = form(login, code.findViewById(R.id.lsv_login));
        type(pwd, R.id.et_first, "13800000002");
        type(pwd, R.id.et_second, "123456");
        click(pwd, R.id.bt_commit);
        startedMainPanel();
        assertEquals("王站长", UserMsgSF.getInstance().getConsName());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        server().addUser("13900000004", "123456", "02", "赵站长");
        LoginAc_ login = launch(LoginAc_.class);
        View code = form(login, null);
        click(code, R.id.bt_switch_login);
        View pwd = form(login, code.findViewById(R.id.lsv_login));
        click(pwd, R.id.tv_cecond_right);
        ResetPwdAc_ reset = follow(ResetPwdAc_.class);
        assertEquals("忘记密码", text(reset.findViewById(R.id.tv_bar), R.id.tv_center));

        // The reset screen holds both steps. lsv_pwd shows once the SMS code in lsv_msg is
        // accepted, and lsv_msg is then hidden.
        View msg = reset.findViewById(R.id.lsv_msg), pwds = reset.findViewById(R.id.lsv_pwd);
        getCode(msg, "13900000004");
        type(msg, R.id.et_second, server().lastSmsCode("13900000004"));
        click(msg, R.id.bt_commit);
        waitFor("the new password step", () -> pwds.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, msg.getVisibility());

        // Mismatched passwords are refused locally with a toast. The reset request count then
        // rises by one, and only for the matching pair.
        int resets = server().requests(HttpDefaultUrl.RESET_PWD);
        type(pwds, R.id.et_first, "abc123");
        type(pwds, R.id.et_second, "abc124");
        click(pwds, R.id.bt_commit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(pwds, R.id.et_second, "abc123");
        click(pwds, R.id.bt_commit);
        waitFor("the reset screen to close", reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(resets + 1, server().requests(HttpDefaultUrl.RESET_PWD));

        // The password form from before the reset is still shown, and the new password logs in
        // there.
        type(pwd, R.id.et_first, "13900000004");
        type(pwd, R.id.et_second, "abc123");
        click(pwd, R.id.bt_commit);
        startedMainPanel();
    }

    @Test
    public void privacyPageOpensInWebView() {
        // tv_private opens the web page titled 隐私政策, and its WebView must have loaded a non-empty
        // URL.
        View form = form(launch(LoginAc_.class), null);
        click(form, R.id.tv_private);
        UtilWebView_ page = follow(UtilWebView_.class);
        assertEquals("隐私政策", text(page.getWindow().getDecorView(), R.id.tv_center));
        assertFalse(shadowOf((WebView) page.findViewById(R.id.wv_)).getLastLoadedUrl().isEmpty());
    }
}
