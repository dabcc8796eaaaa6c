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

import java.util.function.BooleanSupplier;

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
