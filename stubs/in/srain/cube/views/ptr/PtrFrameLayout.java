/*
 * Stand-in for the ultra-pull-to-refresh library's PtrFrameLayout: written for this project's
 * callers, not the library's code. It holds one content child (a ListView or RecyclerView from
 * XML). A vertical drag at the top of the content asks the handler to refresh; a drag up at the
 * bottom asks it to load more. While dragging, the content only follows the finger by half the
 * distance; there is no header view.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    /** Which pulls are allowed: none, pull down to refresh, or both refresh and load more. */
    public enum Mode {
        NONE, REFRESH, BOTH
    }

    /** How far (in dp) the finger has to move from where it went down to start a refresh or a load. */
    private static final int PULL_DISTANCE_DP = 80;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = 2;

    private final int touchSlop;
    private final int pullDistance;

    private Mode mode = Mode.REFRESH;
    private PtrDefaultHandler2 ptrHandler;
    private boolean refreshing;

    private float downX;
    private float downY;
    private int drag = DRAG_NONE;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** A null handler turns the pull gestures off. */
    public void setPtrHandler(PtrDefaultHandler2 ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh or load that a pull (or autoRefresh) started. */
    public void refreshComplete() {
        refreshing = false;
        resetContent();
    }

    /**
     * Starts a refresh as if the user had pulled down, whatever the mode: the mode only governs
     * the pull gestures. Does nothing while a refresh is running or when no handler is set.
     */
    public void autoRefresh() {
        if (refreshing || ptrHandler == null) {
            return;
        }
        refreshing = true;
        ptrHandler.onRefreshBegin(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE) {
                    drag = dragFor(ev);
                }
                return drag != DRAG_NONE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the content did not take the touch (e.g. it is empty).
                downX = ev.getX();
                downY = ev.getY();
                drag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE) {
                    drag = dragFor(ev);
                }
                if (drag != DRAG_NONE) {
                    View content = getContent();
                    if (content != null) {
                        float dy = ev.getY() - downY;
                        content.setTranslationY(drag == DRAG_REFRESH ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                int done = drag;
                // Pulled distance in the direction of the drag (down for refresh, up for load more).
                float distance = done == DRAG_REFRESH ? ev.getY() - downY : downY - ev.getY();
                drag = DRAG_NONE;
                // The content snaps back as soon as the finger lifts, even when a refresh or load
                // starts. The library instead holds its header open until refreshComplete.
                resetContent();
                if (done != DRAG_NONE && distance >= pullDistance && !refreshing && ptrHandler != null) {
                    refreshing = true;
                    if (done == DRAG_REFRESH) {
                        ptrHandler.onRefreshBegin(this);
                    } else {
                        ptrHandler.onLoadMoreBegin(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                drag = DRAG_NONE;
                resetContent();
                return true;
            default:
                return true;
        }
    }

    /** Which pull this move starts, if any: past the touch slop, mostly vertical, and allowed now. */
    private int dragFor(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (refreshing || ptrHandler == null || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return DRAG_NONE;
        }
        View content = getContent();
        if (dy > 0 && mode != Mode.NONE && (content == null || !content.canScrollVertically(-1))) {
            return DRAG_REFRESH;
        }
        if (dy < 0 && mode == Mode.BOTH && (content == null || !content.canScrollVertically(1))) {
            return DRAG_LOAD_MORE;
        }
        return DRAG_NONE;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void resetContent() {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
    }
}
