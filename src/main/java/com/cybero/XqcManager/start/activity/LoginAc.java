/*
 * Hosts the login screen. Once its views are bound, it places a message-login LoginFm into
 * fl_content. It turns the back key into a jump to the home screen, so this activity is left in
 * its task instead of being closed. Callers open it through launchAc, which targets LoginAc_, the
 * subclass that sets the layout and triggers initView.
 */
package com.cybero.XqcManager.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.ac_login_manager)
public class LoginAc extends BaseAc {

    @AfterViews
    protected void initView() {
        launchLogin();
    }

    private void launchLogin() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, LoginFm.newInstance(LoginFm.TYPE_LOGIN_MESSAGE));
        fragmentTransaction.commit();
    }

    // 实现onKeyDown按键回调方法--返回键点击事件的处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //显示返回桌面，假装按下了Home键
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(i);
            // Returning true consumes the key, so the default back handling that would finish this
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void launchAc(Activity ac) {
        ac.startActivity(new Intent(ac, LoginAc_.class));
    }

}
