/*
 * Stand-in for the ultra-pull-to-refresh library's PtrDefaultHandler2: written for this project's
 * callers, not the library's code. PtrFrameLayout calls it when a pull down (or autoRefresh)
 * starts a refresh and when a pull up at the end of the content starts loading more; whether the
 * content can still scroll is checked by PtrFrameLayout itself.
 */
package in.srain.cube.views.ptr;

public abstract class PtrDefaultHandler2 {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
