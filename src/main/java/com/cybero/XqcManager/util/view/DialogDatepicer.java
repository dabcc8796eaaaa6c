/*
 * Shows a date picker inside an alert dialog, run as a DialogFragment. A caller builds it through
 * one of the newInstance factories, which store the optional current, minimum and maximum dates
 * (epoch milliseconds) and the day and month visibility flags in the fragment arguments.
 * onCreateDialog reads them back, hides spinner columns, applies the bounds and preset date, and
 * wraps the picker in a dialog with confirm and cancel buttons. The listener set through
 * setmDateSetListener receives the picked year, zero-based month and day on confirm, and two
 * private helpers can recolour the spinner dividers through reflection on NumberPicker.
 */
package com.cybero.XqcManager.util.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cybero.XqcManager.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DialogDatepicer extends DialogFragment {
    public static final String EXTRA_NOW_DATE = "extra_cur_date";
    public static final String EXTRA_MAX_DATE = "extra_max_date";
    public static final String EXTRA_MIN_DATE = "extra_min_date";
    public static final String EXTRA_IS_SHOW_DAY = "extra_is_show_day";
    public static final String EXTRA_IS_SHOW_MON = "extra_is_show_mon";

    /**
     * Null arguments are left out of the bundle, so onCreateDialog sees its -1 default for them
     * and skips that bound or preset. EXTRA_IS_SHOW_MON is not written here, so the month column
     * stays visible.
     */
    public static DialogDatepicer newInstance(Long curDate, Long minDate, Long maxDate, boolean isShowDay) {
        DialogDatepicer dialogDatepicer = new DialogDatepicer();
        Bundle bundle = new Bundle();
        if (curDate != null) bundle.putLong(EXTRA_NOW_DATE, curDate);
        if (maxDate != null) bundle.putLong(EXTRA_MAX_DATE, maxDate);
        if (minDate != null) bundle.putLong(EXTRA_MIN_DATE, minDate);
        bundle.putBoolean(EXTRA_IS_SHOW_DAY, isShowDay);
        dialogDatepicer.setArguments(bundle);
        return dialogDatepicer;
    }

    public static DialogDatepicer newInstance(Long curDate, Long minDate, Long maxDate, boolean isShowDay, boolean isShowMon) {
        DialogDatepicer dialogDatepicer = new DialogDatepicer();
        Bundle bundle = new Bundle();
        if (curDate != null) bundle.putLong(EXTRA_NOW_DATE, curDate);
        if (maxDate != null) bundle.putLong(EXTRA_MAX_DATE, maxDate);
        if (minDate != null) bundle.putLong(EXTRA_MIN_DATE, minDate);
        bundle.putBoolean(EXTRA_IS_SHOW_DAY, isShowDay);
        bundle.putBoolean(EXTRA_IS_SHOW_MON, isShowMon);
        dialogDatepicer.setArguments(bundle);
        return dialogDatepicer;
    }

    private DateSetListener mDateSetListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, so the root of the layout must itself be a DatePicker or the
        // cast fails.
        final DatePicker picker = (DatePicker) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_pick, null, false);

        final Bundle bundle = getArguments();
        // -1 marks an absent value, so a real timestamp of exactly -1 ms would also be treated as
        // absent.
        long minDate = bundle.getLong(EXTRA_MIN_DATE, -1);
        long maxDate = bundle.getLong(EXTRA_MAX_DATE, -1);
        long curDate = bundle.getLong(EXTRA_NOW_DATE, -1);
        boolean isShowDay = bundle.getBoolean(EXTRA_IS_SHOW_DAY, true);
        boolean isShowMon = bundle.getBoolean(EXTRA_IS_SHOW_MON, true);

        // Reaches into the picker's internal views: its first child holds a container whose
        // children are the spinner columns, and index 2 is the one hidden for the day. This
        // depends on the spinner-mode layout and column order of the platform DatePicker.
        if (!isShowDay) {
            ViewGroup datepickerCalender = (ViewGroup) picker.getChildAt(0);
            ViewGroup spinners = (ViewGroup) datepickerCalender.getChildAt(0);
            spinners.getChildAt(2).setVisibility(View.GONE);
        }

        // Hiding the month also hides index 2, so isShowMon false leaves only the first column
        // whatever isShowDay says.
        if (!isShowMon) {
            ViewGroup datepickerCalender = (ViewGroup) picker.getChildAt(0);
            ViewGroup spinners = (ViewGroup) datepickerCalender.getChildAt(0);
            spinners.getChildAt(1).setVisibility(View.GONE);
            spinners.getChildAt(2).setVisibility(View.GONE);
        }

        // The bounds are applied first so the preset date below is set on a picker that already
        // has its range.
        if (minDate != -1) picker.setMinDate(minDate);
        if (maxDate != -1) picker.setMaxDate(maxDate);
        // Example: a timestamp in March gives MONTH 2, because Calendar months start at 0, which
        // is the same zero-based month that updateDate expects.
        if (curDate != -1) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(curDate);
            picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("日期选择");
        builder.setPositiveButton("确定选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, confirming only closes the dialog.
                if (mDateSetListener != null) {
                    mDateSetListener.onDateSet(picker.getYear(),
                            picker.getMonth(), picker.getDayOfMonth());
                }
            }
        });
        builder.setNegativeButton("取消选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        builder.setView(picker);

        return builder.create();
    }

    /**
     * The listener lives only in this field, not in the arguments, so a fragment recreated by the
     * framework has none until it is set again.
     */
    public void setmDateSetListener(DateSetListener mDateSetListener) {
        this.mDateSetListener = mDateSetListener;
    }

    /**
     * Walks the same child path as onCreateDialog and hands each NumberPicker column to
     * setNumberPicker with a drawable resource id.
     */
    private void setDatePickerDividColor(DatePicker datePicker, int drawable) {
        LinearLayout llFirst = (LinearLayout) datePicker
                .getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst
                .getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            View child = mSpinners.getChildAt(i);
            if (child instanceof NumberPicker) {
                NumberPicker mSpinner = (NumberPicker) child;
                setNumberPicker(mSpinner, drawable);
            }
        }

    }

    /**
     * 设置NumberPicker的分割线
     *
     * @param mSpinner
     * @param drawable
     */
    private void setNumberPicker(NumberPicker mSpinner, int drawable) {
        // Finds the divider field by name among NumberPicker's declared fields, makes it writable
        // and replaces it with the given drawable, stopping at the first match; an exception while
        // setting leaves the existing divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(mSpinner, getResources().getDrawable(drawable));
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * month is zero-based, as returned by DatePicker.getMonth.
     */
    public interface DateSetListener {
        void onDateSet(int year, int month, int dayOfMonth);
    }
}
