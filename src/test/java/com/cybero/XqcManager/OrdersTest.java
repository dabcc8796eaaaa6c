/*
 * Drives the order list screens under Robolectric, from the person center on the main panel
 * through paging, the detail, the filter and the car search. Each test waits for rows to load,
 * because the lists fill in after the server answers. Screens started for a result are followed
 * with follow, and returnResult passes their result code and intent back to the caller by hand.
 * The caller then reloads, and the test waits on its row count. The helpers list, pickInDrawer and
 * pickDate reach into the refresh list, the filter's drawers and the date dialog.
 */
package com.cybero.XqcManager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.gridlayout.widget.GridLayout;

import com.cybero.XqcManager.main.activity.MainPileListAc_;
import com.cybero.XqcManager.personCenter.activity.FilterStationAc_;
import com.cybero.XqcManager.personCenter.activity.MyOrderDetailAc_;
import com.cybero.XqcManager.personCenter.activity.MyOrderListAc_;
import com.cybero.XqcManager.personCenter.activity.SearchCarLicenseAc_;
import com.cybero.XqcManager.personCenter.adapter.OrderListAdapter;
import com.cybero.XqcManager.personCenter.bean.ResOrderListItem;
import com.cybero.XqcManager.personCenter.view.RequestRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 17: the order list, its filter and detail, and the orders of one car. */
public class OrdersTest extends AppTestBase {

    /**
     * Checks that paging grows the list from 20 to 26 rows and that the header's power total
     * equals the rows' sum. It also checks that a tapped row opens its own detail, and that a
     * station, pile and 30-day filter leaves 3 rows with a different amount total.
     */
    @Test
    public void ordersShowTotalsPageOpenDetailAndFilter() {
        MyOrderListAc_ orders = openOrders();
        ListView list = list(orders);
        // The first page holds 20 rows; after the pull the count must reach 26, so the next page
        // adds 6.
        waitFor("the first page", () -> rows(list) == 20);
        assertEquals("青岛测试站", text(row(list, 0), R.id.tv_station_name));

        list.setSelection(rows(list) - 1);                                // to its end, then drag it up
        // idle(50) lets the list settle at its end before dragging. The helper's first drag is
        // abandoned; only the second, with the same -120 offset on the list's parent, has to load
        // the next page.
        idle(50);
        pullThatFailsAndIsGivenUp((View) list.getParent(), -120);
        pull((View) list.getParent(), -120);
        waitFor("the next page", () -> rows(list) == 26);
        double power = 0;
        // Each row's power is parsed as a double and summed. The header must show that sum
        // formatted with Locale.ROOT to two places; for example, rows of 1.5 and 2.25 give "3.75".
        for (int i = 0; i < rows(list); i++) power += Double.parseDouble(text(row(list, i), R.id.tv_charge_count));
        assertEquals(String.format(Locale.ROOT, "%.2f", power), text(orders.getWindow().getDecorView(), R.id.tv_charge_count));
        // Kept so the total after filtering can be compared and must differ.
        String allAmount = text(orders.getWindow().getDecorView(), R.id.tv_amount_money);

        // Row 0's bill number tells when the detail has loaded, since its fields are filled only
        // after the answer comes back.
        String billNo = text(row(list, 0), R.id.tv_bill_no);
        list.performItemClick(row(list, 0), 0, 0);
        MyOrderDetailAc_ detail = follow(MyOrderDetailAc_.class);
        View d = detail.getWindow().getDecorView();
        waitFor("the order detail", () -> text(d, R.id.tv_bill_no).equals(billNo));
        assertEquals("1号桩", text(d, R.id.tv_device_no));
        assertEquals(View.VISIBLE, d.findViewById(R.id.cl_single).getVisibility());
        assertEquals("0.80元/度", text(d, R.id.tv_data1));
        assertEquals("0.40元/度", text(d, R.id.tv_data2));

        // Filter: station 1, its pile 1, and the last 30 days; a start after the end is refused first.
        orders.findViewById(R.id.bt_staion_filter).performClick();
        FilterStationAc_ filter = follow(FilterStationAc_.class);
        // 3 is the entry count to wait for in the station drawer and 1 the position tapped; that
        // entry is the station asserted next.
        pickInDrawer(filter, R.id.fl_stations, 3, 1);
        assertEquals("青岛测试站", text(filter.getWindow().getDecorView(), R.id.tv_station_name));
        // Waits until the pile drawer of the chosen station lists 13 entries, then taps position
        // 1.
        pickInDrawer(filter, R.id.fl_recharge, 13, 1);
        assertEquals("1号桩", text(filter.getWindow().getDecorView(), R.id.tv_recharge_name));
        ((GridLayout) filter.findViewById(R.id.gl_layout)).getChildAt(3).performClick();
        // Tapping child 3 of the period grid must reveal the row of custom start and end dates.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_choose_time).getVisibility());
        // Both calendars start at now. Moving only end back one day leaves start after end, so the
        // first confirm must be refused with a toast.
        Calendar end = Calendar.getInstance(), start = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(filter, R.id.tv_end_time, end);
        filter.findViewById(R.id.tv_confirm).performClick();
        assertEquals("开始日期需小于结束日期", ShadowToast.getTextOfLatestToast());
        // The refused confirm leaves the filter screen open.
        assertFalse(filter.isFinishing());

        // Start now lies 30 days back, before end, so this confirm is accepted and the filter
        // finishes.
        start.add(Calendar.DAY_OF_MONTH, -30);
        pickDate(filter, R.id.tv_start_time, start);
        filter.findViewById(R.id.tv_confirm).performClick();
        // returnResult first asserts that the filter is finishing, then hands its result to the
        // order list, which reloads.
        returnResult(orders, filter);
        waitFor("the filtered orders", () -> rows(list) == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("青岛测试站", text(row(list, i), R.id.tv_station_name));
            // Every one of the 3 rows must be a gun of pile 1, lettered A to F.
            assertTrue(text(row(list, i), R.id.tv_gun).matches("1号桩[A-F]"));
        }
        assertFalse(allAmount.equals(text(orders.getWindow().getDecorView(), R.id.tv_amount_money)));
    }

    /**
     * A row view first filled for an order with a start time is reused for one whose startTime is
     * left unset. The reused row's time field must come back empty instead of keeping the earlier
     * order's time.
     */
    @Test
    public void orderRowReusedForAnOrderWithoutStartTimeShowsNoTime() {
        ResOrderListItem started = new ResOrderListItem(), notStarted = new ResOrderListItem();
        started.startTime = 1606911368000L;
        MyOrderListAc_ orders = openOrders();
        OrderListAdapter adapter = new OrderListAdapter(orders, Arrays.asList(started, notStarted));
        // A null convertView makes the adapter build a fresh row for position 0.
        View row = adapter.getView(0, null, list(orders));
        assertFalse(text(row, R.id.tv_time).isEmpty());
        // Passing that same row as convertView makes the adapter reuse it for position 1.
        assertEquals("", text(adapter.getView(1, row, list(orders)), R.id.tv_time));
    }

    /**
     * Searching plates for "b12" finds one car. Tapping it opens a second order list for that car,
     * with the search button hidden and 7 orders; filtering that list by station 1 keeps the car
     * and leaves 6.
     */
    @Test
    public void carSearchListsThatCarsOrdersAndFilterKeepsTheCar() {
        MyOrderListAc_ orders = openOrders();
        orders.findViewById(R.id.bt_staion_search).performClick();
        SearchCarLicenseAc_ search = follow(SearchCarLicenseAc_.class);
        ((TextView) search.findViewById(R.id.et_search)).setText("b12");
        search.findViewById(R.id.tv_search).performClick();
        ListView plates = list(search);
        waitFor("the plates found", () -> rows(plates) == 1);
        assertEquals("鲁B12345", text(row(plates, 0), R.id.tv_car_license));

        plates.performItemClick(row(plates, 0), 0, 0);
        MyOrderListAc_ carOrders = follow(MyOrderListAc_.class);
        // The car's order list shows the plate as its title.
        assertEquals("鲁B12345", text(carOrders.getWindow().getDecorView(), R.id.tv_center));
        assertEquals(View.GONE, carOrders.findViewById(R.id.bt_staion_search).getVisibility());
        ListView list = list(carOrders);
        waitFor("the car's orders", () -> rows(list) == 7);
        for (int i = 0; i < 7; i++) assertEquals("鲁B12345", text(row(list, i), R.id.tv_car_license));

        carOrders.findViewById(R.id.bt_staion_filter).performClick();
        FilterStationAc_ filter = follow(FilterStationAc_.class);
        pickInDrawer(filter, R.id.fl_stations, 3, 1);
        filter.findViewById(R.id.tv_confirm).performClick();
        returnResult(carOrders, filter);
        // The filter's result keeps the car: the 6 rows are that car's orders at the chosen
        // station.
        waitFor("the car's orders at station 1", () -> rows(list) == 6);
        for (int i = 0; i < 6; i++) {
            assertEquals("鲁B12345", text(row(list, i), R.id.tv_car_license));
            assertEquals("青岛测试站", text(row(list, i), R.id.tv_station_name));
        }
    }

    /**
     * After a 30-day filter narrows the list to 10 rows, the reopened filter still shows the
     * custom date row, and an unchanged confirm keeps 10 rows. Reset followed by confirm restores
     * the 20-row first page.
     */
    @Test
    public void filterReopensWithItsPeriodAndResetDropsIt() {
        MyOrderListAc_ orders = openOrders();
        ListView list = list(orders);
        waitFor("the first page", () -> rows(list) == 20);
        orders.findViewById(R.id.bt_staion_filter).performClick();
        FilterStationAc_ filter = follow(FilterStationAc_.class);
        ((GridLayout) filter.findViewById(R.id.gl_layout)).getChildAt(3).performClick();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -30);
        pickDate(filter, R.id.tv_start_time, start);
        filter.findViewById(R.id.tv_confirm).performClick();
        returnResult(orders, filter);
        waitFor("the last 30 days", () -> rows(list) == 10);

        orders.findViewById(R.id.bt_staion_filter).performClick();
        filter = follow(FilterStationAc_.class);
        // The reopened filter restores the custom period, so its date row is already showing.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_choose_time).getVisibility());
        filter.findViewById(R.id.tv_confirm).performClick();
        returnResult(orders, filter);
        // The row count stays at 10, so it can't signal that the reload is done; the test waits
        // instead for the latest dialog, the loading one, to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the answer", () -> !loading.isShowing());
        assertEquals(10, rows(list));

        orders.findViewById(R.id.bt_staion_filter).performClick();
        filter = follow(FilterStationAc_.class);
        // Reset clears station, pile and period before confirming.
        filter.findViewById(R.id.tv_reset).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        returnResult(orders, filter);
        waitFor("all orders again", () -> rows(list) == 20);
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** A signed-in group manager opens the person center on the main panel and taps "orders". */
    private MyOrderListAc_ openOrders() {
        // Signs in with a stored number, opens the side person center with iv_left, and taps its
        // order entry.
        MainPileListAc_ main = mainPanel("13800000000");
        main.findViewById(R.id.iv_left).performClick();
        main.findViewById(R.id.vh_person_center).findViewById(R.id.tv_order).performClick();
        return follow(MyOrderListAc_.class);
    }

    /**
     * The rows are held by the ListView inside the RequestRefreshListView, not by the refresh view
     * itself.
     */
    private static ListView list(Activity ac) {
        return ((RequestRefreshListView) ac.findViewById(R.id.rrlv_list)).getListView();
    }

    /** Opens the filter's station or pile drawer once its list has arrived and taps an entry. */
    private void pickInDrawer(Activity filter, int opener, int count, int pos) {
        // The drawer's list stays empty until its data arrives, so each poll taps the opener again
        // until the adapter holds count entries.
        ListView lv = filter.findViewById(R.id.lv_content);
        waitFor("the drawer list", () -> {
            filter.findViewById(opener).performClick();
            return lv.getAdapter().getCount() == count;
        });
        // The click goes to a view the adapter builds for pos, with pos passed as both position
        // and id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** Taps a date field, turns the date picker's spinners to the day and confirms. */
    private void pickDate(Activity filter, int field, Calendar day) {
        filter.findViewById(field).performClick();
        Dialog dialog = latestDialog();
        // The DatePicker is the first child of the AlertDialog's custom frame. updateDate takes a
        // 0-based month, as Calendar.MONTH already is.
        DatePicker picker = (DatePicker) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the positive button's handling, so the field shows the date
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that finished hands its result back to the one that started it for a result. */
    private static void returnResult(Activity caller, Activity finished) {
        // The screen must already be finishing, having set its result, before that result is
        // passed on.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
