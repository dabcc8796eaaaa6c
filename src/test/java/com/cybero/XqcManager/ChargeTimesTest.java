/*
 * Drives the timed-charge times screen the way a user would. The screen is opened from the main
 * panel's side menu, and times are added through the hour and minute wheels of the add dialog. A
 * duplicate time is refused with a toast, one row is swiped open and deleted, and another is
 * tapped to choose it. The screen is then destroyed and opened again to check that the rows, their
 * order and the chosen row were kept. The helpers send clicks and touch events straight to the
 * views and idle the main looper after each step, so posted work has run before the asserts.
 */
package com.cybero.XqcManager;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cybero.XqcManager.main.activity.MainPileListAc_;
import com.cybero.XqcManager.personCenter.activity.MyChargeSettingAc_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the timed-charge times, from the person center. */
public class ChargeTimesTest extends AppTestBase {

    @Test
    public void addRefuseRepeatSwipeDeleteChooseAndKeepOverARestart() {
        MainPileListAc_ main = mainPanel("13800000000");
        ActivityController<MyChargeSettingAc_> c = openTimes(main);
        MyChargeSettingAc_ times = c.get();
        // Checked on the freshly opened screen, before any time is added.
        assertNotEquals(View.VISIBLE, times.findViewById(R.id.ll_layout).getVisibility());
        ListView list = times.findViewById(R.id.slv_list);

        addTime(times, "22", "05");
        addTime(times, "07", "30");
        addTime(times, "07", "30");
        assertEquals("定时时间重复", ShadowToast.getTextOfLatestToast());
        addTime(times, "09", "15");
        // The refused duplicate adds no row, so three remain, in the order they were added: 22:05,
        // 07:30, 09:15.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("07:30", rowTime(list, 1));

        // Deleting row 0 removes 22:05, leaving 07:30 and 09:15; tapping row 1 (09:15) makes its
        // iv_img mark visible.
        swipeLeftAndTap(list, 0, "删除");
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_img).getVisibility());

        // The new screen can show only what was stored: both times in the same order, with 09:15
        // still marked and 07:30 not.
        c.pause().stop().destroy();
        list = openTimes(main).get().findViewById(R.id.slv_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("07:30", rowTime(list, 0));
        assertEquals("09:15", rowTime(list, 1));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_img).getVisibility());
    }

    /**
     * Opens the side menu with iv_left, taps the charge-setting entry, and builds the screen from
     * the intent the panel started; the controller is returned so the caller can end that screen
     * later.
     */
    private ActivityController<MyChargeSettingAc_> openTimes(MainPileListAc_ main) {
        main.findViewById(R.id.iv_left).performClick();
        main.findViewById(R.id.tv_charge_setting).performClick();
        return Robolectric.buildActivity(MyChargeSettingAc_.class, nextStarted()).setup();
    }

    /** Adds a time: each wheel is scrolled to the value, which is then tapped. */
    private void addTime(MyChargeSettingAc_ times, String hour, String minute) {
        times.findViewById(R.id.tv_add_time_setting).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d.findViewById(R.id.wv_hour), hour);
        pick(d.findViewById(R.id.wv_min), minute);
        d.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * value must be one of the wheel's items; its adapter index is found, the wheel scrolls there,
     * and the looper is idled so the rows are laid out before the tap.
     */
    private static void pick(ListView wheel, String value) {
        int i = 0;
        while (!value.equals(wheel.getAdapter().getItem(i))) i++;
        wheel.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the children on screen, so the adapter index is shifted by the
        // first visible position: index 30 with 27 first visible is child 3.
        wheel.getChildAt(i - wheel.getFirstVisiblePosition()).performClick();
    }

    private static String rowTime(ListView list, int row) {
        return text(list.getChildAt(row), R.id.tv_time);
    }

    private void swipeLeftAndTap(ListView list, int row, String menuItem) {
        View r = list.getChildAt(row);
        // The drag starts at 80% of the row's width and at its vertical middle; the row's top is
        // added because the events go to the list, in list coordinates.
        float x = r.getWidth() * 0.8f, y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
        // After the 300-pixel leftward drag, exactly one view in the row must carry the menu text,
        // and that view is clicked.
        ArrayList<View> found = new ArrayList<>();
        r.findViewsWithText(found, menuItem, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
