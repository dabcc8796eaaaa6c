package com.cybero.XqcManager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybero.XqcManager.util.http.HttpDefaultUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's full start, run by hand and not by `mvn test` (its name matches no test pattern):
 * `mvn -q test -Dtest=FullStart`. The server stand-in starts, the app starts from its launcher
 * entry with its server setting saved as the stand-in's address, and each screen it reaches is
 * printed with what it shows ([..] is an empty field's hint).
 */
public class FullStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server stand-in " + server().baseUrl() + ", app server setting " + HttpDefaultUrl.BASE_URL);
        // The launcher entry. The loop then follows each activity the app starts.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class comes from the intent's component. A class that is not an Activity makes
            // asSubclass throw ClassCastException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen " + cls.getSimpleName() + ": " + String.join(" | ", texts(screen.getWindow().getDecorView(), new ArrayList<>())));
            // Cleared so the loop ends unless the app starts another activity within the wait.
            intent = null;
            // Up to 5 s of real time, idling the looper every 10 ms.
            for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Only the latest dialog is printed, and only while it shows.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView(), new ArrayList<>())));
            }
        }
    }

    private static List<String> texts(View v, List<String> out) {
        // isShown drops views hidden by themselves or by an ancestor.
        if (v instanceof TextView && v.isShown()) {
            TextView tv = (TextView) v;
            // Empty text prints the hint in brackets. With no hint either, nothing is printed.
            if (tv.getText().length() > 0) out.add(tv.getText().toString());
            else if (tv.getHint() != null) out.add("[" + tv.getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
