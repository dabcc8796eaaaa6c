/*
 * Stand-in for the SwipeMenuListView library's SwipeMenuListView: written for this project's
 * callers, not the library's code. Each row of the adapter is shown as
 * [row content | menu buttons]; the menu part stays hidden until the row is swiped left (past the
 * touch slop, more sideways than up or down), which also closes the menu of any other row. A swipe
 * right closes the open menu. Tapping a menu button calls the OnMenuItemClickListener with the
 * row's adapter position and the button's index; the menu then closes unless the listener returns
 * true. The menu of a row is built by the SwipeMenuCreator the first time it opens.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open, false to close it */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    /** Adapter position of the row whose menu is open, or -1. */
    private int openPosition = -1;

    private float downX;
    private float downY;
    private int downListPosition;
    /** Set once the gesture is known to be a vertical one (left to the list). */
    private boolean vertical;
    /** Set once the gesture is a sideways swipe; the rest of it is kept from the list. */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = -1;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downListPosition = pointToPosition((int) downX, (int) downY);
                vertical = false;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && !vertical) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                        if (dx < 0) {
                            // The menu is shown in full as soon as the swipe passes the slop, with
                            // no sliding or animation; the library's row follows the finger and
                            // springs open or shut.
                            openMenu(rowAtListPosition(downListPosition));
                        } else {
                            closeMenu();
                        }
                        // The list and the row stop handling this gesture (no scroll, no click).
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > touchSlop) {
                        vertical = true;
                    }
                }
                break;
            default:
                break;
        }
        if (swiping) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                swiping = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private MenuRow rowAtListPosition(int listPosition) {
        if (listPosition == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(listPosition - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private MenuRow rowAtAdapterPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow && ((MenuRow) child).position == position) {
                return (MenuRow) child;
            }
        }
        return null;
    }

    private void openMenu(MenuRow row) {
        closeMenu();
        if (row != null && row.showMenu()) {
            openPosition = row.position;
        }
    }

    private void closeMenu() {
        if (openPosition != -1) {
            MenuRow row = rowAtAdapterPosition(openPosition);
            if (row != null) {
                row.hideMenu();
            }
            openPosition = -1;
        }
    }

    /** One row: the adapter's view, then the menu buttons (GONE while closed). */
    private class MenuRow extends LinearLayout {
        View content;
        final LinearLayout menuLayout;
        SwipeMenu menu;
        int position;

        MenuRow(Context context, View content) {
            super(context);
            setOrientation(HORIZONTAL);
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(HORIZONTAL);
            menuLayout.setVisibility(GONE);
            addView(menuLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContent(content);
        }

        void setContent(View newContent) {
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            ViewGroup.LayoutParams lp = newContent.getLayoutParams();
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(newContent, 0, new LinearLayout.LayoutParams(0, height, 1f));
        }

        /** Builds the menu on first use; false when there is nothing to show. */
        boolean showMenu() {
            if (menu == null) {
                if (menuCreator == null) {
                    return false;
                }
                menu = new SwipeMenu();
                // The menu is built here, on first open, with a SwipeMenu made without a Context;
                // the library's adapter builds it when it creates the row view and sets its view
                // type first.
                menuCreator.create(menu);
                List<SwipeMenuItem> items = menu.getMenuItems();
                for (int i = 0; i < items.size(); i++) {
                    menuLayout.addView(createButton(items.get(i), i),
                            new LinearLayout.LayoutParams(items.get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            if (menuLayout.getChildCount() == 0) {
                return false;
            }
            menuLayout.setVisibility(VISIBLE);
            return true;
        }

        void hideMenu() {
            menuLayout.setVisibility(GONE);
        }

        private TextView createButton(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeMenu();
                    }
                }
            });
            return button;
        }
    }

    /** Hands everything to the caller's adapter, wrapping each row view in a MenuRow. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row != null ? row.content : null, parent);
            if (row == null) {
                row = new MenuRow(parent.getContext(), content);
            } else if (content != row.content) {
                row.setContent(content);
            }
            row.position = position;
            if (position == openPosition) {
                row.showMenu();
            } else {
                row.hideMenu();
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
