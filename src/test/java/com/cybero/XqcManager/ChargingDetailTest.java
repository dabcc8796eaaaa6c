package com.cybero.XqcManager;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.activity.ChargingAc_;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.bean.ResMainPileChargeItemBean;
import com.cybero.XqcManager.personCenter.activity.MyOrderDetailAc_;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 12: the charging detail of a gun that charges. */
public class ChargingDetailTest extends AppTestBase {

    @Test
    public void liveNumbersRefreshEvery20sAndStopShowsTheOrder() throws IOException {
        signedIn("13800000000");
        ChargingAc_ slow = chargingScreen("11202");
        View sv = slow.getWindow().getDecorView();
        // A slow gun shows its energy in kWh with two decimals and hides ll_electricity.
        waitFor("the slow gun's energy", () -> "kWh".equals(text(sv, R.id.tv_unit)));
        assertTrue(text(sv, R.id.tv_percent).matches("\\d+\\.\\d\\d"));
        assertEquals(View.GONE, sv.findViewById(R.id.ll_electricity).getVisibility());

        ChargingAc_ fast = chargingScreen("11101");
        View fv = fast.getWindow().getDecorView();
        // A fast gun shows its percent with one decimal, in the thirties, and its voltage.
        waitFor("the fast gun's percent", () -> "%".equals(text(fv, R.id.tv_unit)));
        assertTrue(text(fv, R.id.tv_percent).matches("3\\d\\.0"));
        assertEquals("当前电压：750.0V", text(fv, R.id.tv_voltage));

        // Both screens poll chargeInfo. After 19 s of looper time, no new request has gone out.
        // One more second later, each screen sends one, so the count rises by exactly 2.
        int asked = server().requests("/api/mgr/charge/chargeInfo");
        idle(19_000);
        assertEquals(asked, server().requests("/api/mgr/charge/chargeInfo"));
        idle(1000);
        waitFor("the refresh of both screens", () -> server().requests("/api/mgr/charge/chargeInfo") == asked + 2);

        // tv_right confirms the stop, and a summary dialog then names pile 11's gun A. Its plate,
        // its time (under an hour, such as 0h3m) and its cost in 元 are kept to compare with the
        // order.
        fv.findViewById(R.id.bt_stop_charge).performClick();
        dialogSaying("是否确认停止充电!").findViewById(R.id.tv_right).performClick();
        Dialog summary = dialogSaying("11号桩A枪充电已结束");
        View s = summary.getWindow().getDecorView();
        String plate = text(s, R.id.tv_car_no);
        assertNotEquals("-", plate);
        assertTrue(text(s, R.id.tv_charge_time).matches("0h\\dm"));
        String cost = text(s, R.id.tv_order_cost);
        assertTrue(cost.endsWith("元"));

        // The detail button finishes the charging screen and opens the order detail.
        s.findViewById(R.id.bt_detail).performClick();
        MyOrderDetailAc_ order = follow(MyOrderDetailAc_.class);
        assertTrue(fast.isFinishing());
        View ov = order.getWindow().getDecorView();
        String billPayNo = ((ResMainPileChargeGunItemBean) fast.getIntent().getSerializableExtra("gunItemBean")).billPayNo;
        // The order is matched by the billPayNo of the bean the screen started with. It must agree
        // with the summary on plate and on cost, within 0.001.
        waitFor("the order", () -> ("订单号:" + billPayNo).equals(text(ov, R.id.tv_bill_no)));
        assertEquals(plate, text(ov, R.id.tv_car_no));
        assertEquals(Double.parseDouble(cost.replace("元", "")), Double.parseDouble(text(ov, R.id.tv_total_money)), 0.001);
        assertEquals("手动停止", text(ov, R.id.tv_stop_status));
    }

    @Test
    public void fastGunWithNoBatteryReadingYetShowsDashes() throws IOException {
        signedIn("13800000000");
        ChargingAc_ starting = detailOf(gun("10501"));                    // a fast gun still starting
        View v = starting.getWindow().getDecorView();
        waitFor("the fast gun's data", () -> "%".equals(text(v, R.id.tv_unit)));
        // With no reading yet, the percent shows "--" while the unit still reads %.
        assertEquals("--", text(v, R.id.tv_percent));
    }

    /**
     * Starts charging on a gun through the stand-in, polls it until it charges (as the main panel
     * does) and opens the charging detail with that gun, as the panel's "详情" does.
     */
    private ChargingAc_ chargingScreen(String qrCode) throws IOException {
        get("/api/mgr/charge/qrCode" + session(qrCode));
        get("/api/mgr/panel/station/gun" + session(qrCode));
        // This third call is a further status poll, made after the charge was started. The gun
        // must report gunStatus "03" here, or the test fails before any screen opens.
        ResMainPileChargeGunItemBean gun = gun(qrCode);
        assertEquals("03", gun.gunStatus);
        return detailOf(gun);
    }

    /**
     * Builds a query such as ?consId=..&key=..&consAuth=..&qrCode=11101 from the stored user, so
     * it must run after signedIn has saved that user.
     */
    private static String session(String qrCode) {
        UserMsgSF u = UserMsgSF.getInstance();
        return "?consId=" + u.getUserId() + "&key=" + u.getUserKey() + "&consAuth=" + u.getConsauth() + "&qrCode=" + qrCode;
    }

    /** The gun as the panel's status poll gives it. */
    private ResMainPileChargeGunItemBean gun(String qrCode) throws IOException {
        ResBaseBean<List<ResMainPileChargeItemBean>> piles = new Gson().fromJson(get("/api/mgr/panel/station/gun" + session(qrCode)),
                new TypeToken<ResBaseBean<List<ResMainPileChargeItemBean>>>() {}.getType());
        // The answer lists piles, each with its guns; the first gun of the first pile is taken.
        return piles.data.get(0).list.get(0);
    }

    /**
     * The detail screen is built directly from an explicit intent that carries the bean as a
     * Serializable extra.
     */
    private static ChargingAc_ detailOf(ResMainPileChargeGunItemBean gun) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargingAc_.class).putExtra("gunItemBean", gun);
        return Robolectric.buildActivity(ChargingAc_.class, intent).setup().get();
    }
}
