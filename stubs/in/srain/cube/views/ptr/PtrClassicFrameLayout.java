/*
 * Stand-in for the ultra-pull-to-refresh library's PtrClassicFrameLayout: written for this
 * project's callers, not the library's code. The layouts name this class; it behaves exactly like
 * PtrFrameLayout here (no classic header is drawn).
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
