package com.cybero.XqcManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.activity.MainPileListAc_;
import com.cybero.XqcManager.personCenter.bean.ResUserDetail;
import com.cybero.XqcManager.util.dataSave.OpenAppSF;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;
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
            // Calls the server directly over HttpURLConnection, so the app's own request code
            // plays no part in signing in.
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/api/mgr/cons/_login").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                // The JSON is built by concatenation, so phone must hold no quote or backslash.
                // The password is fixed at 123456, so a user added with another password fails
                // here.
                out.write(("{\"phoneNo\":\"" + phone + "\",\"consPwd\":\"123456\",\"appFrom\":\"manager\",\"app_system\":\"android\"}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            ResBaseBean<ResUserDetail> res = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8),
                    new TypeToken<ResBaseBean<ResUserDetail>>() {}.getType());
            // A nonzero errorCode fails the test with the server's errorMsg.
            assertEquals(res.errorMsg, 0, res.errorCode);
            // Overwritten with the phone asked for, so the saved user carries it whatever the
            // answer held.
            res.data.phoneNo = phone;
            UserMsgSF.getInstance().saveResUserDetail(res.data);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app at a closed port, so the requests it builds from now on fail on the network. */
    protected static void serverDown() {
        // Port 0 takes a free port. The socket closes when the try ends, so nothing listens there
        // and connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            // BASE_URL is static, so this lasts for every later request in the process until
            // serverUp.
            HttpDefaultUrl.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app at the stand-in again. */
    protected void serverUp() {
        HttpDefaultUrl.BASE_URL = server().baseUrl();
    }

    /** Waits, leaving the main looper alone, until the stand-in has answered more than `before` requests on path. */
    protected void served(String path, int before) {
        // The step is empty: main-looper callbacks stay pending, so the test sees the state before
        // the app handles the answer.
        waitFor(path, () -> server().requests(path) > before, () -> {});
    }

    /** A pull on frame whose request fails on the network and is given up with back on the error dialog. */
    protected void pullThatFailsAndIsGivenUp(View frame, int dyDp) {
        serverDown();
        pull(frame, dyDp);
        // serverUp comes only after the request is given up, so the failed pull never reaches the
        // server.
        errorDialog().findViewById(R.id.iv_back).performClick();
        serverUp();
    }

    /** The request error dialog (DialogForHttpError), once it shows. */
    protected Dialog errorDialog() {
        Dialog[] d = new Dialog[1];
        // tv_refresh tells the error dialog apart from any other dialog that is latest.
        waitFor("the request error dialog", () -> (d[0] = ShadowDialog.getLatestDialog()) != null
                && d[0].isShowing() && d[0].findViewById(R.id.tv_refresh) != null);
        return d[0];
    }

    /** The stand-in's answer to a GET of pathAndQuery. */
    protected String get(String pathAndQuery) throws java.io.IOException {
        try (InputStream in = new URL(server().baseUrl() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The main panel this signed-in user, who has seen the guide, opens, once it shows station 1 and its piles. */
    protected MainPileListAc_ mainPanel(String phone) {
        signedIn(phone);
        OpenAppSF.getInstance().saveDesc(true);
        MainPileListAc_ main = launch(MainPileListAc_.class);
        // The station name in the title bar is the sign that the panel's first answers have been
        // handled.
        waitFor("the station", () -> "青岛测试站".equals(text(main.getWindow().getDecorView(), R.id.tv_center)));
        return main;
    }

    /** Lets the request threads answer and the main looper run until cond holds (5 s at most). */
    protected void waitFor(String what, BooleanSupplier cond) {
        // Each round idles the main looper so callbacks that request threads posted get run.
        waitFor(what, cond, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Runs step, then looks at cond, until cond holds (5 s at most). */
    protected void waitFor(String what, BooleanSupplier cond, Runnable step) {
        // The deadline is in real time, so a cond that moves the looper clock, as dialogWith does,
        // still gets 5 real seconds.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            step.run();
            // cond is checked after step, so step always runs at least once.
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
        // setup takes the activity through create, start, postCreate, resume and visible.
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

    /** Waits, letting time pass while it waits, for the latest dialog to show a message containing part. */
    protected Dialog dialogWith(String part) {
        Dialog[] d = new Dialog[1];
        waitFor("a dialog saying " + part, () -> {
            d[0] = ShadowDialog.getLatestDialog();
            if (d[0] != null && d[0].isShowing() && d[0].findViewById(R.id.tv_msg) != null
                    && text(d[0].getWindow().getDecorView(), R.id.tv_msg).contains(part)) return true;
            // Advances the looper clock 100 ms each round so delayed posts can come due.
            idle(100);
            return false;
        });
        return d[0];
    }

    /** Waits for the latest dialog to show exactly this message. */
    protected Dialog dialogSaying(String msg) {
        Dialog d = dialogWith(msg);
        // dialogWith matches by containment. This makes the match exact.
        assertEquals(msg, text(d.getWindow().getDecorView(), R.id.tv_msg));
        return d;
    }

    /** A drag on a pull-to-refresh frame by dyDp (negative: up) from its middle. */
    protected static void pull(View frame, int dyDp) {
        // Converts dp to px with the device density: -40dp at density 2 is -80px, moved in ten 8px
        // steps.
        float dy = dyDp * frame.getResources().getDisplayMetrics().density;
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, evenly spread, so the frame sees a drag rather than one jump.
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // UP comes at 110 ms, 10 ms after the last move, at the full offset.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Runs the main looper with its clock moved on by ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The rows of a list with footers (a paged list's "more" row) left out. */
    protected static int rows(ListView list) {
        // The adapter counts footers, so they are subtracted. Header views, if any, stay counted.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The view the list's adapter makes for row pos. */
    protected static View row(ListView list, int pos) {
        // convertView is null, so a new view is made. It is not the one on screen.
        return list.getAdapter().getView(pos, null, list);
    }

    protected static String text(View root, int id) {
        TextView tv = root.findViewById(id);
        assertNotNull(tv);
        return tv.getText().toString();
    }
}
