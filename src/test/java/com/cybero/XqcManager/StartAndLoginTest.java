package com.cybero.XqcManager;

import com.cybero.XqcManager.start.activity.LoginAc_;
import com.cybero.XqcManager.start.activity.LoginFm;
import com.cybero.XqcManager.start.activity.StartAc_;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ServerSocket;

import androidx.fragment.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartAndLoginTest extends AppTestBase {

    /** The saved server address points at a 127.0.0.1 port where nothing answers. */
    public static class NoServerApp extends StandInApp {
        @Override
        protected String serverUrl() {
            try (ServerSocket s = new ServerSocket(0)) {
                return "http://127.0.0.1:" + s.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @Config(application = NoServerApp.class)
    public void launcherWithoutServerShowsSplashThenCodeLogin() {
        StartAc_ splash = launch(StartAc_.class);
        assertEquals("XqcManager  1.0.0", text(splash.getWindow().getDecorView(), R.id.tv_name_version));

        LoginAc_ login = follow(LoginAc_.class);
        assertTrue(splash.isFinishing());
        Fragment fm = login.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(LoginFm.TYPE_LOGIN_MESSAGE, fm.getArguments().getInt("type"));
        assertEquals("密码登录>", text(fm.getView(), R.id.bt_switch_login));
    }

    @Test
    public void storedUserGoesFromSplashToMainPanel() {
        signedIn("13800000000");
        launch(StartAc_.class);
        follow(com.cybero.XqcManager.main.activity.MainPileListAc_.class);
    }
}
