package com.cybero.XqcManager;

import android.app.Dialog;
import android.os.Looper;

import com.cybero.XqcManager.main.activity.MainPileListAc_;
import com.cybero.XqcManager.util.dataSave.OpenAppSF;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the charging tests (jobs 11, 12, 15) share. */
public abstract class ChargeTestBase extends AppTestBase {

    /** The main panel of the group manager, who has seen the guide, on station 1. */
    protected MainPileListAc_ mainPanel() {
        signedIn("13800000000");
        OpenAppSF.getInstance().saveDesc(true);
        MainPileListAc_ main = launch(MainPileListAc_.class);
        waitFor("the station", () -> "青岛测试站".equals(text(main.getWindow().getDecorView(), R.id.tv_center)));
        return main;
    }

    /** Waits, letting time pass as well, for a showing dialog with this message. */
    protected Dialog dialogSaying(String msg) {
        Dialog[] d = new Dialog[1];
        waitFor("a dialog saying " + msg, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            d[0] = ShadowDialog.getLatestDialog();
            return d[0] != null && d[0].isShowing() && d[0].findViewById(R.id.tv_msg) != null
                    && msg.equals(text(d[0].getWindow().getDecorView(), R.id.tv_msg));
        });
        return d[0];
    }
}
