/*
 * Exercises scan-to-charge from the main panel's camera button. Codes are fed straight to
 * CameraPreview.onCodeScanned or typed into the manual input, and each test follows the dialogs
 * and screens the outcome opens. The typed test walks one gun through a timed start, cancelling
 * that timer and timing it again, then switches station with a gun of the other station. The
 * failure test takes the server down around the start request and around the first status poll,
 * then checks the charging progress dialog.
 */
package com.cybero.XqcManager;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cybero.XqcManager.main.activity.ChargeScanAc_;
import com.cybero.XqcManager.main.activity.ChargingAc_;
import com.cybero.XqcManager.main.activity.MainPileListAc_;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.view.DialogForLoadingCharging;
import com.cybero.XqcManager.personCenter.activity.MyChargeSettingAc_;
import com.cybero.XqcManager.personCenter.bean.ChargeSettingBean;
import com.cybero.XqcManager.personCenter.util.ChargeSettingSaveUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cn.bertsir.zbar.CameraPreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: scan to charge, from the main panel's camera button. */
public class ScanChargeTest extends AppTestBase {

    /**
     * Gun 11001 belongs to the current station, so scanning starts it. Confirming the success
     * dialog opens the charging screen with that gun in status "03" and closes the scanner.
     */
    @Test
    public void scannedGunOfCurrentStationStartsChargingThenOpensItsDetail() {
        ChargeScanAc_ scan = openScanner(mainPanel("13800000000"));
        ((CameraPreview) scan.findViewById(R.id.cp)).onCodeScanned("https://qr.example.com/charge?qrCode=11001");

        dialogSaying("10号桩A枪启动充电成功!").findViewById(R.id.tv_right).performClick();
        ChargingAc_ charging = follow(ChargingAc_.class);
        ResMainPileChargeGunItemBean gun = (ResMainPileChargeGunItemBean) charging.getIntent().getSerializableExtra("gunItemBean");
        assertEquals("03", gun.gunStatus);
        assertEquals("11001", gun.qrCode);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void typedGunNumbers() {
        MainPileListAc_ main = mainPanel("13800000000");
        ChargeScanAc_ scan = openScanner(main);
        scan.findViewById(R.id.bt_input_code).performClick();
        View input = scan.findViewById(R.id.vh_charge_input_code);
        // An empty code is refused with a toast before anything is sent.
        type(input, "");
        assertEquals("请输入充电枪编号", ShadowToast.getTextOfLatestToast());

        // timed: plug check, the time list, then a timed start
        ChargeSettingSaveUtil.saveChargeList(scan, new ArrayList<>(Arrays.asList(new ChargeSettingBean("06:30", false))));
        input.findViewById(R.id.cb_timing).performClick();
        type(input, "11002");
        MyChargeSettingAc_ times = follow(MyChargeSettingAc_.class);
        times.findViewById(R.id.tv_confirm).performClick();
        // Confirming with no row chosen is refused; after the row is tapped, confirm closes the
        // screen.
        assertEquals("请选择定时启动充电时间", ShadowToast.getTextOfLatestToast());
        ListView list = times.findViewById(R.id.slv_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        times.findViewById(R.id.tv_confirm).performClick();
        assertTrue(times.isFinishing());
        dialogSaying("设置定时充电成功!").findViewById(R.id.tv_right).performClick();

        // the same gun again: it is timed, so cancelling is offered; once cancelled it can be timed again
        type(input, "11002");
        dialogSaying("此枪已设置06:30定时开始充电,是否取消?").findViewById(R.id.tv_right).performClick();
        type(input, "11002");
        // The time list opening again shows that the cancel took effect.
        follow(MyChargeSettingAc_.class);

        // a gun of the other station: switch
        type(input, "20101");
        dialogSaying("充电枪非当前场站，是否切换场站.").findViewById(R.id.tv_right).performClick();
        assertTrue(scan.isFinishing());
        // The panel's title changes to the other station only after the scanner has closed and the
        // panel has reloaded.
        waitFor("the main panel on the other station", () -> "济南示范站".equals(text(main.getWindow().getDecorView(), R.id.tv_center)));
    }

    @Test
    public void startThatFailsOnTheNetworkClosesTheProgressAndAFailedFirstPollStillTimesOut() {
        ChargeScanAc_ scan = openScanner(mainPanel("13800000000"));
        CameraPreview camera = scan.findViewById(R.id.cp);

        // Request counts are read before each scan, so served is given the count from before that
        // scan.
        int looked = server().requests("/api/mgr/charge/stationInfo");
        camera.onCodeScanned("https://qr.example.com/charge?qrCode=11001");
        served("/api/mgr/charge/stationInfo", looked);
        serverDown();                                                     // the start request fails
        errorDialog().findViewById(R.id.iv_back).performClick();
        Dialog progress = null;
        // The last DialogForLoadingCharging among the shown dialogs is the charging progress; it
        // must be closed once the start has failed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DialogForLoadingCharging) progress = d;
        assertFalse(progress.isShowing());
        serverUp();

        int started = server().requests("/api/mgr/charge/qrCode");
        camera.onCodeScanned("https://qr.example.com/charge?qrCode=11001");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stepping the main looper one task at a time stops the wait as soon as the progress
        // shows, before later tasks run.
        waitFor("the start request", progress::isShowing, () -> {        // one task at a time
            if (!looper.isIdle()) looper.runOneTask();
        });
        served("/api/mgr/charge/qrCode", started);
        serverDown();                                                     // its first status poll fails
        errorDialog().findViewById(R.id.iv_back).performClick();
        serverUp();
        // 61_000 ms of idle time runs past the start's waiting period, even though the first poll
        // failed. The progress must then report that the device failed to start.
        idle(61_000);
        assertEquals("设备启动失败，请稍后重试。", text(progress.getWindow().getDecorView(), R.id.tv_msg));
    }

    private ChargeScanAc_ openScanner(MainPileListAc_ main) {
        // The camera button on the main panel opens the scanner.
        main.findViewById(R.id.iv_camare).performClick();
        return follow(ChargeScanAc_.class);
    }

    /**
     * Fills the code field of the manual input and presses its OK button.
     */
    private static void type(View input, String code) {
        ((EditText) input.findViewById(R.id.et_input_code)).setText(code);
        input.findViewById(R.id.bt_ok).performClick();
    }
}
