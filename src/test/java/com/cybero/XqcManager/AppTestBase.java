package com.cybero.XqcManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.personCenter.bean.ResUserDetail;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import mgrserver.MgrServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the server stand-in, as a user moves through it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public abstract class AppTestBase {

    protected MgrServer server() {
        return StandInApp.server();
    }

    /**
     * A user who logged in earlier: the stand-in's password login is called as the login screen
     * calls it, and its answer is stored the way ILoginControl stores it.
     */
    protected void signedIn(String phone) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/api/mgr/cons/_login").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"phoneNo\":\"" + phone + "\",\"consPwd\":\"123456\",\"appFrom\":\"manager\",\"app_system\":\"android\"}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            ResBaseBean<ResUserDetail> res = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8),
                    new TypeToken<ResBaseBean<ResUserDetail>>() {}.getType());
            assertEquals(res.errorMsg, 0, res.errorCode);
            res.data.phoneNo = phone;
            UserMsgSF.getInstance().saveResUserDetail(res.data);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the request threads answer and the main looper run until cond holds (5 s at most). */
    protected void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity the app started, waited for. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start cls and builds that activity from the app's own intent. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected Dialog latestDialog() {
        Dialog[] d = new Dialog[1];
        waitFor("a dialog", () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing());
        return d[0];
    }

    protected static String text(View root, int id) {
        TextView tv = root.findViewById(id);
        assertNotNull(tv);
        return tv.getText().toString();
    }
}
