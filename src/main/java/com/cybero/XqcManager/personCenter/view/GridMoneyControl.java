/*
 * Makes the children of a GridLayout a single-choice group of TextViews, using each child itself
 * or the first child of a FrameLayout wrapper. setListener attaches click handling and must run
 * after the grid holds its items. A click toggles that item, clears the others and records its
 * index in checkedPosition. setCheckedPosition and clearChecked change the selection from code
 * without calling the listener.
 */
package com.cybero.XqcManager.personCenter.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

public class GridMoneyControl {
    private GridLayout mGrideLayout;
    /**
     * Child index of the selected item in the grid, or -1 when none is selected.
     */
    private int checkedPosition = -1;
    private OnCheckedListener onMoneyCheckListener;

    public GridMoneyControl(GridLayout mGrideLayout) {
        this.mGrideLayout = mGrideLayout;
    }

    public void setListener() {
        for (int i = 0; i < mGrideLayout.getChildCount(); i++) {
            View view = mGrideLayout.getChildAt(i);
            TextView target;
            if (view instanceof FrameLayout) {
                // Every child must be a TextView or a FrameLayout whose first child is a TextView;
                // anything else makes this cast throw ClassCastException.
                target = (TextView) (((FrameLayout) view).getChildAt(0));
            } else {
                target = (TextView) view;
            }
            final TextView finalTarget = target;
            final int finalI = i;
            finalTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click toggles this item and clears all the others, so at most one stays
                    // selected; checkedPosition is -1 when the click deselected the item.
                    finalTarget.setSelected(!finalTarget.isSelected());
                    checkedPosition = finalTarget.isSelected() ? finalI : -1;
                    setOtherUnChecked(finalTarget);

                    // Deselecting with a second click sets checkedPosition to -1 but does not
                    // notify the listener. Because of this, a listener must be set before any item
                    // is selected by a click.
                    if (finalTarget.isSelected()) {
                        onMoneyCheckListener.onChecked(finalTarget,finalI, true);
                    }
                }
            });
        }
    }


    public int getCheckedPosition() {
        return checkedPosition;
    }


    public void setCheckedPosition(int checkedPosition) {
        // -1 leaves the current selection as it is instead of clearing it; clearChecked does the
        // clearing.
        if (checkedPosition == -1){
            return;
        }
        clearChecked();
        this.checkedPosition = checkedPosition;
        View view = mGrideLayout.getChildAt(checkedPosition);
        TextView target;
        if (view instanceof FrameLayout) {
            target = (TextView) (((FrameLayout) view).getChildAt(0));
        } else {
            target = (TextView) view;
        }
        target.setSelected(true);
    }

    public void clearChecked(){
        checkedPosition = -1;
        setOtherUnChecked(null);
    }
    public void setOnCheckListener(OnCheckedListener onMoneyCheckListener) {
        this.onMoneyCheckListener = onMoneyCheckListener;
    }

    /**
     * Passing null deselects every item, since no TextView equals null.
     */
    private void setOtherUnChecked(TextView target) {
        for (int i = 0; i < mGrideLayout.getChildCount(); i++) {
            View view = mGrideLayout.getChildAt(i);
            TextView textView = null;
            if (view instanceof FrameLayout) {
                textView = (TextView) (((FrameLayout) view).getChildAt(0));
            } else {
                textView = (TextView) view;
            }
            if (textView != target) {
                textView.setSelected(false);
            }
        }
    }

    public interface OnCheckedListener {
        void onChecked(TextView targetTv,int position,boolean isChecked);
    }
}
