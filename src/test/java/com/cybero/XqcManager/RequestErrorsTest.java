/*
 * Checks how the request layer handles failures: an expired session key, an answer that isn't
 * JSON, a server that doesn't answer, and the change-server path opened from the error dialog. The
 * transport and change-server tests run under NoServerApp, so the saved address points at a port
 * with no listener. The retry test then starts a MgrServer on that same port, so the repeated
 * request succeeds.
 */
package com.cybero.XqcManager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.activity.DebugTestAc_;
import com.cybero.XqcManager.main.activity.MsgListAc_;
import com.cybero.XqcManager.main.bean.ResDebugUrlItem;
import com.cybero.XqcManager.start.activity.LoginAc_;
import com.cybero.XqcManager.start.activity.StartAc_;
import com.cybero.XqcManager.util.dataSave.DebugSettingSF;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import mgrserver.MgrServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 20 (request errors) and job 19 (change server), reached from the error dialog. */
public class RequestErrorsTest extends AppTestBase {

    /**
     * With the saved key replaced by "expired", opening the message list must show the session
     * dialog. Confirming it must start the login screen and clear the stored user id.
     */
    @Test
    public void expiredSessionShowsMessageThenLogin() {
        signedIn("13800000001");
        UserMsgSF.getInstance().saveUserKey("expired");
        launch(MsgListAc_.class);
        View dialog = latestDialog().getWindow().getDecorView();
        assertEquals("登录已失效，请重新登录", text(dialog, R.id.tv_msg));
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals(LoginAc_.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(UserMsgSF.getInstance().getUserId());
    }

    @Test
    public void answerThatIsNotJsonClosesTheLoaderAndReachesTheCallerAsAFailure() {
        // A one-slot array lets the anonymous callback store the message for the lambda to poll.
        String[] failure = new String[1];
        // The path asks for an apk file, so the body can't be parsed as the JSON the callback's
        // type expects.
        HttpReq.build(Robolectric.buildActivity(Activity.class).setup().get()).setUrl("/download/XqcManager_1.0.1.apk").setHttpMode(2)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {}) {
                    @Override
                    public void succeed(Object data) {
                    }

                    @Override
                    public void onFailure(String msg) {
                        failure[0] = msg;
                    }
                }).startRequest();
        waitFor("the failure", () -> failure[0] != null);
        // The loading dialog the request opened must already be closed when the failure is
        // delivered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(application = StartAndLoginTest.NoServerApp.class)
    public void transportFailureShowsErrorDialogWhoseRetryRepeatsTheRequest() throws IOException {
        LoginAc_ login = launch(LoginAc_.class);
        View[] lsv = new View[1];
        // The login form appears after the activity does, so the lookup is retried and the found
        // view is kept in lsv.
        waitFor("the login form", () -> (lsv[0] = login.findViewById(R.id.lsv_login)) != null);
        View form = lsv[0];
        ((EditText) form.findViewById(R.id.et_first)).setText("13800000001");
        form.findViewById(R.id.tv_cecond_right).performClick();
        Dialog error = errorDialog();
        assertEquals("服务器繁忙", text(error.getWindow().getDecorView(), R.id.tv_title));

        String url = HttpDefaultUrl.BASE_URL;
        // The port is the text after the last colon of BASE_URL; for example, "…:5123" gives 5123.
        // Binding a server there gives the retry a live endpoint at the same address.
        MgrServer back = MgrServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        try {
            error.findViewById(R.id.tv_refresh).performClick();
            // The resend button stops being clickable once the code request succeeds, which proves
            // the retry reached the new server.
            waitFor("the resend countdown", () -> !form.findViewById(R.id.tv_cecond_right).isClickable());
            assertNotNull(back.lastSmsCode("13800000001"));
            assertFalse(error.isShowing());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            back.stop();
        }
    }

    /** Never lets the app send a request to an address the code names: the restarted splash is not built. */
    @Test
    @Config(application = StartAndLoginTest.NoServerApp.class)
    public void changeServerSavesAddressLogsOutAndRestartsAtSplash() {
        signedIn("13800000001");
        launch(StartAc_.class);
        Dialog error = errorDialog();
        // Takes the activity the splash started off the queue, so the next nextStarted sees only
        // what the change-server flow starts.
        nextStarted();
        error.findViewById(R.id.tv_changeservise).performClick();
        DebugTestAc_ debug = follow(DebugTestAc_.class);

        ListView urls = debug.findViewById(R.id.lv_url);
        // The url of entry 2 is read before tapping, so the saved setting can be compared with it.
        String chosen = ((ResDebugUrlItem) urls.getAdapter().getItem(2)).url;
        urls.performItemClick(urls.getAdapter().getView(2, null, urls), 2, 2);
        latestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(StartAc_.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(debug.isFinishing());
        assertEquals(chosen, DebugSettingSF.getInstance().getBaseUrl());
        assertNull(UserMsgSF.getInstance().getUserId());

        // BASE_URL is cleared and a fresh XqcApp, bound to the app's base context, runs onCreate.
        // Getting the chosen url back shows that the saved address is applied at app start.
        HttpDefaultUrl.BASE_URL = null;
        new XqcApp() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            }
        }.onCreate();
        assertEquals(chosen, HttpDefaultUrl.BASE_URL);
    }
}
