/*
 * Walks a logged-in user from the main panel through the person center into the wallet, then into
 * its monthly bills and its recharge screen. Each screen is reached by a click followed by follow
 * with the expected activity class. Each list is loaded asynchronously, so waitFor holds each
 * check until the expected row count shows. The server's recharge order log is read last to
 * confirm both attempts were recorded as unpaid orders.
 */
package com.cybero.XqcManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.cybero.XqcManager.main.activity.MainPileListAc_;
import com.cybero.XqcManager.personCenter.activity.BillMonthListAc_;
import com.cybero.XqcManager.personCenter.activity.MyWalletAc_;
import com.cybero.XqcManager.personCenter.activity.RechargeAc_;
import com.cybero.XqcManager.personCenter.view.RequestRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the group wallet, its monthly bills and a recharge that no payment app can pay. */
public class WalletTest extends AppTestBase {

    @Test
    public void walletShowsBalanceRecordsMonthlyBillsAndRechargeStaysUnpaid() {
        MainPileListAc_ main = mainPanel("13800000000");
        main.findViewById(R.id.iv_left).performClick();
        View center = main.findViewById(R.id.vh_person_center);
        assertEquals(View.VISIBLE, center.findViewById(R.id.tv_wallet).getVisibility());
        center.findViewById(R.id.tv_wallet).performClick();
        MyWalletAc_ wallet = follow(MyWalletAc_.class);

        // The refreshable wrapper holds the real ListView, whose rows are counted and read.
        ListView records = ((RequestRefreshListView) wallet.findViewById(R.id.rrlv_list)).getListView();
        waitFor("the recharge records", () -> rows(records) == 6);
        // The balance is looked up from the window's root view.
        assertEquals("12850.50", text(wallet.getWindow().getDecorView(), R.id.tv_group_balance));
        // Row 0 is expected to be the newest record.
        View newest = row(records, 0);
        assertEquals("支付宝", text(newest, R.id.tv_recharge_type));
        assertEquals("￥1000.0", text(newest, R.id.tv_amount_money));

        // Monthly bills: last month first, its bills unpaid; the month before it paid.
        wallet.findViewById(R.id.tv_bill_month).performClick();
        BillMonthListAc_ bills = follow(BillMonthListAc_.class);
        ListView months = ((RequestRefreshListView) bills.findViewById(R.id.rrv_refresh)).getListView();
        waitFor("the monthly bills", () -> rows(months) == 12 + 30);
        // Setting day 1 before stepping back a month keeps the result in the previous month
        // whatever today's day is, so a run on the 31st of March still yields February.
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        assertEquals("账单月份：" + new SimpleDateFormat("yyyyMM").format(last.getTime()), text(row(months, 0), R.id.tv_date));
        // billMark compares mipmap resource ids, not bitmaps.
        assertEquals(R.mipmap.rechargebil_img_nopaid, billMark(row(months, 1)));
        assertEquals(R.mipmap.rechargebil_img_nopaid, billMark(row(months, 2)));
        assertEquals(R.mipmap.rechargebil_img_paid, billMark(row(months, 4)));

        // Recharge 500 yuan by Alipay, then by WeChat: each order is created, neither app is here.
        wallet.findViewById(R.id.bt_recharge).performClick();
        RechargeAc_ recharge = follow(RechargeAc_.class);
        GridLayout amounts = recharge.findViewById(R.id.gl_layout);
        // Checking the label guards the index: child 2 must be the 500 yuan button.
        assertEquals("500元", ((TextView) amounts.getChildAt(2)).getText().toString());
        amounts.getChildAt(2).performClick();
        recharge.findViewById(R.id.bt_pay).performClick();
        waitFor("Alipay's absence", () -> "您的手机未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        recharge.findViewById(R.id.rb_wechat).performClick();
        recharge.findViewById(R.id.bt_pay).performClick();
        waitFor("WeChat's absence", () -> "您的手机未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Only the last two entries are compared, so orders logged earlier in the run do not
        // matter.
        List<String> orders = server().rechargeOrders();
        assertEquals(Arrays.asList("支付宝 500.00 未支付", "微信 500.00 未支付"), orders.subList(orders.size() - 2, orders.size()));
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the tag image's drawable was created
     * from.
     */
    private static int billMark(View billRow) {
        return shadowOf(((ImageView) billRow.findViewById(R.id.iv_img_tag)).getDrawable()).getCreatedFromResId();
    }
}
