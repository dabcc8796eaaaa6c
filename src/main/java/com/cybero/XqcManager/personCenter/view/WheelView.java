/*
 * Turns a ListView into a fixed-height picker of strings. Rows are 40dp tall, and without an exact
 * height the view measures itself to five rows. setItems scrolls the chosen row to the middle.
 * selectedIndex changes only in setItems or on a row tap; the adapter restyles rows from it on
 * each bind, and getSelectedItem reads the same index rather than ListView's own selection.
 */
package com.cybero.XqcManager.personCenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：滚轮选择控件
 * A vertical list of the items showing five rows at a time; tapping a row selects it, and the
 * selected row is drawn larger and darker.
 */
public class WheelView extends ListView {
    /**
     * Odd, so one row sits in the middle; VISIBLE_ITEMS / 2 is 2 rows above it.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    /**
     * Row height in pixels, computed once in init; for example 40dp at density 2.0 is 80px.
     */
    private int itemHeight;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        // No divider, so five rows fill exactly five times itemHeight.
        setDivider(null);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Shows items with the one at selectedIndex selected and scrolled to the middle row.
     */
    public void setItems(List<String> items, int selectedIndex) {
        // The list is kept by reference and read by the adapter on every bind.
        this.items = items;
        this.selectedIndex = selectedIndex;
        setAdapter(new WheelAdapter());
        // Places the selected row's top two rows below the view's top, which is the middle of
        // five; at 80px rows that is 160px.
        setSelectionFromTop(selectedIndex, itemHeight * (VISIBLE_ITEMS / 2));
    }

    /**
     * The selected item's text; null before setItems.
     */
    @Override
    public String getSelectedItem() {
        // Also catches the empty list before setItems and an index beyond the list passed in.
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    /**
     * Without an exact height, such as wrap_content in the dialog, the wheel is five rows high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Both AT_MOST and UNSPECIFIED become exactly five rows, for example 400px at 80px per
            // row.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * VISIBLE_ITEMS, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class WheelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every row is a TextView made below, so a recycled view can be cast directly.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(getContext());
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                textView.setGravity(Gravity.CENTER);
            }
            textView.setText(items.get(position));
            // Style is set on every bind, recycled rows included, so an old highlight never
            // carries over.
            boolean selected = position == selectedIndex;
            textView.setTextColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 20 : 16);
            // A fresh listener each bind captures this row's position.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    // Rebinds the visible rows so the old and new selections restyle. The list
                    // does not scroll to the tapped row.
                    notifyDataSetChanged();
                }
            });
            return textView;
        }
    }
}
