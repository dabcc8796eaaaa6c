/*
 * Covers the splash screen and what follows it: code login when no server answers, the main panel
 * for a stored user, the update dialog for a newer version, and the apk download. NoServerApp
 * saves a free local port with no listener as the server address, so requests from its tests fail
 * in transport. The update tests set the latest version on the shared server before launching the
 * splash.
 */
package com.cybero.XqcManager;

import com.cybero.XqcManager.start.activity.LoginAc_;
import com.cybero.XqcManager.start.activity.LoginFm;
import com.cybero.XqcManager.start.activity.StartAc_;
import com.cybero.XqcManager.util.http.HttpDownload;
import com.cybero.XqcManager.util.http.HttpDownloadCallBack;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import androidx.fragment.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTestBase {

    /** The saved server address points at a 127.0.0.1 port where nothing answers. */
    public static class NoServerApp extends StandInApp {
        @Override
        protected String serverUrl() {
            // Binding port 0 lets the system pick a free port. The socket closes at the end of the
            // try, leaving that port with nothing listening.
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

        // With no server the splash goes on to login and finishes itself.
        LoginAc_ login = follow(LoginAc_.class);
        assertTrue(splash.isFinishing());
        Fragment fm = login.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The login fragment opens in message-code mode, and its switch button offers password
        // login.
        assertEquals(LoginFm.TYPE_LOGIN_MESSAGE, fm.getArguments().getInt("type"));
        assertEquals("密码登录>", text(fm.getView(), R.id.bt_switch_login));
    }

    @Test
    public void storedUserGoesFromSplashToMainPanel() {
        signedIn("13800000000");
        launch(StartAc_.class);
        follow(com.cybero.XqcManager.main.activity.MainPileListAc_.class);
    }

    @Test
    public void newerVersionShowsUpdateDialogClosableOnlyWhenNotForced() {
        // Offers version 2 with "1" as the second argument; in this case the dialog has no close
        // button. The "0" case below shows one that can be closed.
        server().setLatestVersion(2, "1");
        launch(StartAc_.class);
        Dialog forced = latestDialog();
        assertEquals("1. 优化充电启动流程\n2. 修复已知问题", text(forced.getWindow().getDecorView(), R.id.tv_msg));
        assertEquals(View.GONE, forced.findViewById(R.id.iv_close).getVisibility());

        server().setLatestVersion(2, "0");
        launch(StartAc_.class);
        // The second dialog is awaited by identity, because the first one stays shown.
        waitFor("the second update dialog", () -> ShadowDialog.getLatestDialog() != forced);
        Dialog optional = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.iv_close).getVisibility());
        optional.findViewById(R.id.iv_close).performClick();
        follow(LoginAc_.class);
        // Closing the optional dialog leads on to login, while the forced one from the first
        // launch is still showing.
        assertTrue(forced.isShowing());
    }

    @Test
    public void downloadedForeignApkIsRefusedAndNotInstalled() {
        server().setLatestVersion(2, "0");
        // Storage permissions are granted so the update can save the apk to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(StartAc_.class);
        Dialog update = latestDialog();
        update.findViewById(R.id.bt_update).performClick();
        waitFor("the download dialog", () -> ShadowDialog.getLatestDialog() != update);
        // The download dialog is titled with the offered version name.
        assertEquals("1.0.1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));

        waitFor("the download's end", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败、请重新打开XqcManager尝试", ShadowToast.getTextOfLatestToast());
        // The file was written, yet the toast reports failure and no installer is started, so the
        // downloaded apk is refused after download.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "XqcManager_1.0.1.apk").length() > 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A file path the server answers with an error status must end in downError, not in a saved
     * file.
     */
    @Test
    public void downloadAnsweredWithAnErrorStatusIsAFailureNotAFile() {
        String[] end = new String[1];
        HttpDownload.build(RuntimeEnvironment.getApplication()).setFileUrl(server().baseUrl() + "/XqcManager_9.apk")
                .setFileSavePath(RuntimeEnvironment.getApplication().getCacheDir().getPath())
                .setCallBack(new HttpDownloadCallBack() {
                    @Override
                    public void downLoadIng(int progress) {
                    }

                    @Override
                    public void downError(Exception e) {
                        end[0] = "error";
                    }

                    @Override
                    public void downSuccess(String path, String fileName) {
                        end[0] = "saved";
                    }
                }).start();
        waitFor("the download's end", () -> end[0] != null);
        assertEquals("error", end[0]);
    }
}
