/*
 * Placeholder view for an empty list, whose view_list_empty layout is inflated by
 * ViewForListEmpty_. It also offers a helper that reports the pixel height of the activity's
 * default display.
 */
package com.cybero.XqcManager.util.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cybero.XqcManager.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_list_empty)
public class ViewForListEmpty extends LinearLayout {
    public ViewForListEmpty(Context context) {
        super(context);
    }

    public ViewForListEmpty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewForListEmpty(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取屏幕的高
     *
     * @return  屏幕高
     *
     */
    public int getScreenHeight(Activity activity){
        // Reads the window manager's default display, so the value is the display height, not the
        // height of this view or its parent.
        Display d = activity.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        return d.getHeight();
    }
}
