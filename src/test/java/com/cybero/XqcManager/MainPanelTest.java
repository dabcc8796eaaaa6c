package com.cybero.XqcManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cybero.XqcManager.main.activity.ChargingAc_;
import com.cybero.XqcManager.main.activity.MainPileDetailAc_;
import com.cybero.XqcManager.main.activity.MainPileListAc;
import com.cybero.XqcManager.main.activity.MainPileListAc_;
import com.cybero.XqcManager.main.activity.MainPileSearchAc_;
import com.cybero.XqcManager.main.activity.MsgListAc_;
import com.cybero.XqcManager.main.bean.ResMainPileChargeGunItemBean;
import com.cybero.XqcManager.main.view.DialogForLoadingCharging;
import com.cybero.XqcManager.personCenter.activity.MyChargeSettingAc_;
import com.cybero.XqcManager.personCenter.bean.ChargeSettingBean;
import com.cybero.XqcManager.personCenter.util.ChargeSettingSaveUtil;
import com.cybero.XqcManager.start.activity.LoginAc_;
import com.cybero.XqcManager.util.dataSave.OpenAppSF;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.method.LogoutUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main panel (jobs 6-10, 13, 14 of JOBS.md), run from the panel a signed-in user opens. */
public class MainPanelTest extends AppTestBase {

    // ---- job 6: piles and stations ---------------------------------------------------------

    @Test
    public void firstRunGuideLoadsPilesAfterLastTapLaterStartsLoadAtOnce() {
        signedIn("13800000000");
        MainPileListAc_ main = launch(MainPileListAc_.class);
        ImageView guide = main.findViewById(R.id.iv_desc);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Each tap moves the guide one picture on, from instructions2 to instructions5.
        for (int i = 2; i <= 5; i++) {
            guide.performClick();
            assertEquals(res("instructions" + i), shadowOf(guide.getDrawable()).getCreatedFromResId());
        }
        // Loading is held back while the guide shows. Only the fifth tap hides the guide and
        // starts the load.
        assertNull("nothing loads while the guide shows", ShadowDialog.getLatestDialog());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        waitFor("the piles", () -> pileCount(main) == 10);
        assertEquals("青岛测试站", text(main.getWindow().getDecorView(), R.id.tv_center));

        // A second launch must skip the guide and load at once.
        MainPileListAc_ again = launch(MainPileListAc_.class);
        assertEquals(View.GONE, again.findViewById(R.id.iv_desc).getVisibility());
        waitFor("the piles at once", () -> pileCount(again) == 10);
        assertEquals("1号桩", text(row(again, 0), R.id.tv_pile_name));
    }

    @Test
    public void pullUpLoadsNextTenStationListSwitchesStation() {
        MainPileListAc_ main = mainPanel("13800000000");
        ListView piles = main.findViewById(R.id.lv_piles);
        assertEquals("上滑加载更多", text(row(main, piles.getCount() - 1), R.id.tv_desc));   // scrolled to the end
        // A pull that is given up must not use up the page. The next pull still brings exactly the
        // second page, 10 + 2 = 12 piles.
        pullThatFailsAndIsGivenUp(main.findViewById(R.id.ptr_piles), -120);
        pull(main.findViewById(R.id.ptr_piles), -120);
        waitFor("the second page", () -> pileCount(main) == 12);
        assertEquals("12号桩", text(row(main, 11), R.id.tv_pile_name));
        // Position 12 lies past the twelve piles at 0 to 11, so it holds the end text.
        assertEquals("没有更多数据", text(row(main, 12), R.id.tv_desc));

        main.findViewById(R.id.tv_center).performClick();
        ListView stations = main.findViewById(R.id.lv_stations);
        waitFor("the station list", () -> main.findViewById(R.id.fl_stations).getVisibility() == View.VISIBLE);
        // Lets the list lay out its rows before getChildAt reads them.
        idle(50);
        assertEquals("济南示范站", text(stations.getChildAt(1), R.id.tv_station_name));
        stations.performItemClick(stations.getChildAt(1), 1, 1);
        assertEquals(View.GONE, main.findViewById(R.id.fl_stations).getVisibility());
        waitFor("station 2's piles", () -> pileCount(main) == 2);
        assertEquals("济南示范站", text(main.getWindow().getDecorView(), R.id.tv_center));
        assertEquals("东区1号桩", text(row(main, 0), R.id.tv_pile_name));
    }

    @Test
    public void stationlessUserSeesNoStationView() {
        signedIn("13800000002");
        // Marks the guide as seen, so it does not hold back loading.
        OpenAppSF.getInstance().saveDesc(true);
        MainPileListAc_ main = launch(MainPileListAc_.class);
        ListView piles = main.findViewById(R.id.lv_piles);
        // The no-station view arrives as a list header, so pileCount stays 0 while the list is not
        // empty.
        waitFor("the no-station view", () -> piles.getHeaderViewsCount() == 1);
        idle(50);
        assertEquals("暂无场站", ((TextView) ((ViewGroup) piles.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(0, pileCount(main));
    }

    // ---- job 7: a gun's buttons ------------------------------------------------------------

    @Test
    public void startFromListPollsUntilChargingThenOpensDetail() {
        MainPileListAc_ main = mainPanel("13800000000");
        gun(main, 0, 0, R.id.iv_big_gun_state0).performClick();          // 1号桩 A, idle
        dialogWith("充电状态检测中");
        dialogWith("启动充电中");
        idle(2000);                                                       // the next status poll
        Dialog ok = dialogWith("1号桩A枪启动充电成功!");
        ok.findViewById(R.id.tv_right).performClick();                    // 详情
        ChargingAc_ detail = follow(ChargingAc_.class);
        assertEquals("10101", ((ResMainPileChargeGunItemBean) detail.getIntent().getSerializableExtra("gunItemBean")).qrCode);
        waitFor("the gun charging in the list", () -> "充电".equals(text(row(main, 0), R.id.tv_gun0_state)));
    }

    @Test
    public void timedStartTurnsGunTimedAndCancelTurnsItBack() {
        MainPileListAc_ main = mainPanel("13800000000");
        List<ChargeSettingBean> times = new ArrayList<>();
        times.add(new ChargeSettingBean("23:00", false));
        ChargeSettingSaveUtil.saveChargeList(main, times);

        gun(main, 0, 0, R.id.iv_gun_state0).performClick();              // timing on 1号桩 A
        MyChargeSettingAc_ setting = follow(MyChargeSettingAc_.class);
        // The timing screen gets the gun's qrCode, "10101" for 1号桩 A, as in the start test.
        assertEquals("10101", ((MainPileListAc.EventBusForOneGunStateChange)
                setting.getIntent().getSerializableExtra("gun_state_update")).qrCode);
        ListView list = setting.findViewById(R.id.slv_list);
        idle(50);
        list.performItemClick(list.getChildAt(0), 0, 0);
        setting.findViewById(R.id.tv_confirm).performClick();
        dialogWith("设置定时充电成功!").findViewById(R.id.tv_right).performClick();
        // Confirming the timing closes the setting screen.
        assertTrue(setting.isFinishing());
        waitFor("the gun timed", () -> "定时".equals(text(row(main, 0), R.id.tv_gun0_state)));
        assertEquals("23:00", text(row(main, 0), R.id.tv_gun0_time));

        // On a timed gun the same button offers to cancel the timing instead of starting.
        gun(main, 0, 0, R.id.iv_big_gun_state0).performClick();          // cancel timing
        dialogWith("此枪已设置23:00定时开始充电,是否要取消?").findViewById(R.id.tv_right).performClick();
        waitFor("the gun idle again", () -> "空闲".equals(text(row(main, 0), R.id.tv_gun0_state)));
    }

    @Test
    public void stopAsksStopsAndPollsTheStoppingGunUntilItEnds() {
        MainPileListAc_ main = mainPanel("13800000000");
        gun(main, 0, 2, R.id.iv_big_gun_state2).performClick();          // 1号桩 C, charging
        dialogWith("是否确认停止充电").findViewById(R.id.tv_right).performClick();
        dialogWith("1号桩C枪充电已结束");
        waitFor("the gun shown stopping", () -> res("home_list_btn_waitclose")
                == shadowOf(((ImageView) gun(main, 0, 2, R.id.iv_big_gun_state2)).getDrawable()).getCreatedFromResId());
        idle(3000);                                                       // the stop poll
        waitFor("the gun idle", () -> "空闲".equals(text(row(main, 0), R.id.tv_gun2_state)));
        // stopChargings is static, so it outlives this screen. It must be empty once the stopped
        // gun ends.
        assertTrue(MainPileListAc.stopChargings.isEmpty());
    }

    @Test
    public void refusedStartShowsTheDialogOfItsKind() {
        MainPileListAc_ main = mainPanel("13800000000");
        gun(main, 0, 1, R.id.iv_big_gun_state1).performClick();          // 1号桩 B, not plugged in
        Dialog refused = dialogWith("充电枪未连接车辆，请插枪后重试");
        assertEquals("取消", text(refused.getWindow().getDecorView(), R.id.tv_left));
        assertEquals("重试", text(refused.getWindow().getDecorView(), R.id.tv_right));
        assertEquals(res("tip_prompt"),
                shadowOf(((ImageView) refused.findViewById(R.id.iv_load)).getDrawable()).getCreatedFromResId());
        // The retry only succeeds once the server reports the gun plugged in.
        server().setGunPlugged("10102", true);
        refused.findViewById(R.id.tv_right).performClick();
        dialogWith("启动充电中");
    }

    @Test
    public void startProgressKeepsOneCountdownAndAPromptStopsIt() {
        // The count is an array so the lambda can change it; a local int could not be changed from
        // inside it.
        int[] timedOut = {0};
        DialogForLoadingCharging loading = new DialogForLoadingCharging(
                Robolectric.buildActivity(Activity.class).setup().get(), () -> timedOut[0]++);
        loading.show();
        loading.setStage(2, 60);                                          // its countdown starts 960 ms later
        loading.setStage(3, 10, "", null, null);                          // a prompt before that
        // 61 s outlasts the 60 s countdown plus its 960 ms delay, so a zero count proves the
        // prompt cancelled it.
        idle(61_000);
        assertEquals(0, timedOut[0]);
        assertEquals(R.mipmap.tip_failure, shadowOf(((ImageView) loading.findViewById(R.id.iv_load)).getDrawable()).getCreatedFromResId());

        loading.setVisibility(View.VISIBLE);                              // the next attempt
        loading.setStage(1);
        idle(10_000);
        // setStage(2) without seconds replaces the stage 1 countdown rather than adding a second
        // one. If stage 1's count had kept running, the check after 59 s would already see a
        // timeout.
        loading.setStage(2);                                              // while stage 1 counts down
        idle(59_000);
        assertEquals(0, timedOut[0]);
        // Stage 2 counts 60 s after a 960 ms delay, so it fires near 60.96 s. That is not within
        // 59 s but is within 61 s, and the count shows it fires exactly once.
        idle(2_000);
        assertEquals(1, timedOut[0]);
    }

    // ---- job 8: one-key charge -------------------------------------------------------------

    @Test
    public void oneKeyChargeListsStartedGunsThenTheResultAMinuteLater() {
        MainPileListAc_ main = mainPanel("13800000000");
        main.findViewById(R.id.iv_one_key_charge).performClick();
        dialogWith("请确定车辆与充电桩已连接").findViewById(R.id.tv_right).performClick();
        Dialog started = dialogWith("本次一键充电将启动以下13个");
        // 1号桩 A is followed straight by F, so guns B to E are not in the start list.
        assertTrue(text(started.getWindow().getDecorView(), R.id.tv_msg).contains("1号桩A枪,1号桩F枪,\n"));
        started.findViewById(R.id.tv_right).performClick();
        // The result dialog comes a minute after the start.
        idle(60_000);
        Dialog result = dialogWith("本次一键充电共成功启动13个");
        assertTrue(text(result.getWindow().getDecorView(), R.id.tv_msg).contains("共0个充电枪启动失败"));
    }

    // ---- jobs 9, 10: pile detail and search ------------------------------------------------

    @Test
    public void moreOnAPileWithSixGunsOpensItsDetailWithAllGuns() {
        MainPileListAc_ main = mainPanel("13800000000");
        // Only a pile with six guns shows "more", so the second pile's button stays hidden.
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.iv_pile_more).getVisibility());
        row(main, 0).findViewById(R.id.iv_pile_more).performClick();
        MainPileDetailAc_ detail = follow(MainPileDetailAc_.class);
        GridView grid = detail.findViewById(R.id.gv_guns);
        waitFor("the pile's guns", () -> grid.getCount() == 6);
        assertEquals("1号桩", text(detail.getWindow().getDecorView(), R.id.tv_center));
        grid.setSelection(5);
        idle(50);
        // Grid children are numbered from the first visible cell. Each cell names its gun in
        // tv_gun0_name.
        assertEquals("F", text(grid.getChildAt(5 - grid.getFirstVisiblePosition()), R.id.tv_gun0_name));
    }

    @Test
    public void searchFindsPilesByNameOpensAHitAndShowsNoneForNoHit() {
        MainPileListAc_ main = mainPanel("13800000000");
        main.findViewById(R.id.iv_search).performClick();
        MainPileSearchAc_ search = follow(MainPileSearchAc_.class);
        ListView hits = search.findViewById(R.id.lv_piles);
        ((TextView) search.findViewById(R.id.et_search)).setText("1号桩");
        search.findViewById(R.id.tv_search).performClick();
        waitFor("two hits", () -> hits.getCount() == 2);
        idle(50);
        // A hit only needs to contain the text, so "11号桩" matches "1号桩".
        assertEquals("11号桩", text(hits.getChildAt(1), R.id.tv_station_name));
        hits.performItemClick(hits.getChildAt(1), 1, 1);
        MainPileDetailAc_ detail = follow(MainPileDetailAc_.class);
        assertEquals(111, detail.getIntent().getIntExtra("pileId", 0));
        waitFor("its name", () -> "11号桩".equals(text(detail.getWindow().getDecorView(), R.id.tv_center)));

        ((TextView) search.findViewById(R.id.et_search)).setText("99号");
        search.findViewById(R.id.tv_search).performClick();
        waitFor("no hit", () -> hits.getCount() == 0);
    }

    // ---- job 13: messages ------------------------------------------------------------------

    @Test
    public void messagesLoadTwentyAPagePullUpLoadsTheRestAndMarkTheIconRead() {
        MainPileListAc_ main = mainPanel("13800000000");
        ImageView icon = main.findViewById(R.id.iv_right);
        // setPackage keeps the push broadcast inside this app's receivers.
        main.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(main.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "1号桩A枪充电完成"));    // a push: a new message
        // Runs the tasks already queued on the main looper, so the receiver has handled the push.
        idle(0);
        assertEquals(res("home_nav_btn_msg2"), shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        MsgListAc_ msgs = follow(MsgListAc_.class);
        // Opening the messages turns the icon back to read.
        assertEquals(res("home_nav_btn_msg"), shadowOf(icon.getDrawable()).getCreatedFromResId());
        RecyclerView rv = msgs.findViewById(R.id.rv_view);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 20);
        idle(50);
        assertEquals("1号桩A枪充电完成，本次充电10度。", text(rv.getLayoutManager().findViewByPosition(0), R.id.tv_msg_detail));
        rv.scrollToPosition(19);                                          // to the end of the page
        idle(50);
        pullThatFailsAndIsGivenUp(msgs.findViewById(R.id.ptr_layout), -120);
        pull(msgs.findViewById(R.id.ptr_layout), -120);
        // 26 is 20 from the first page plus 6 more; the last position shows the end text.
        waitFor("the rest and the end", () -> rv.getAdapter().getItemCount() == 26);
        rv.scrollToPosition(25);
        idle(50);
        View last = rv.getLayoutManager().findViewByPosition(25);
        assertEquals("没有更多了", text(last, R.id.more_content));
    }

    // ---- job 14: person center -------------------------------------------------------------

    @Test
    public void drawerShowsNameAndWalletForGroupManagerAndLogsOut() throws IOException {
        // A user who is not a group manager sees no wallet.
        MainPileListAc_ plain = mainPanel("13800000001");
        assertEquals(View.GONE, plain.findViewById(R.id.tv_wallet).getVisibility());

        MainPileListAc_ main = mainPanel("13800000000");
        main.findViewById(R.id.iv_left).performClick();
        DrawerLayout drawer = main.findViewById(R.id.dl_main);
        for (int i = 0; i < 20; i++) {   // the frames that slide the drawer in
            idle(20);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.vh_person_center)));
        assertEquals("张经理", text(main.getWindow().getDecorView(), R.id.tv_username));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_wallet).getVisibility());
        // The session is read before logout, which clears the key. After logout the old session
        // must get errorCode -10001.
        String session = "consId=" + UserMsgSF.getInstance().getUserId() + "&key=" + UserMsgSF.getInstance().getUserKey();
        main.findViewById(R.id.bt_logout).performClick();
        dialogWith("注销登录").findViewById(R.id.tv_right).performClick();
        follow(LoginAc_.class);
        assertNull(UserMsgSF.getInstance().getUserKey());
        assertTrue(main.isFinishing());
        assertTrue(get("/api/mgr/me/messages?consAuth=03&" + session).contains("\"errorCode\":-10001"));
    }

    @Test
    public void logoutFromTheApplicationContextStillOpensLogin() {
        signedIn("13800000001");
        // An application context is not an activity, and Android starts an activity from it only
        // with FLAG_ACTIVITY_NEW_TASK. Login must still open.
        new LogoutUtil(RuntimeEnvironment.getApplication()).netToLogout();
        assertEquals(LoginAc_.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(UserMsgSF.getInstance().getUserKey());
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static int pileCount(MainPileListAc_ main) {
        ListView lv = main.findViewById(R.id.lv_piles);
        // Headers and footers are not piles; the no-station view is one such header.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The list row at position, scrolled into view as the user would. */
    private View row(MainPileListAc_ main, int position) {
        ListView lv = main.findViewById(R.id.lv_piles);
        // setSelection scrolls the row into view, and idle lets the list lay it out before its
        // children are read.
        lv.setSelection(position);
        idle(50);
        // getChildAt counts from the first visible row, not from the adapter's start.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private View gun(MainPileListAc_ main, int pile, int gun, int buttonId) {
        return row(main, pile).findViewById(buttonId);
    }

    private static int res(String mipmap) {
        // getIdentifier returns 0 for an unknown name, so a mistyped name compares as 0 rather
        // than failing.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(mipmap, "mipmap", "com.cybero.XqcManager");
    }
}
