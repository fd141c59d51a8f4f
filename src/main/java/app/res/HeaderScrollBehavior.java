/*
 * Tracks vertical nested scrolling for a CoordinatorLayout child and reports a direction to the
 * abstract hideOrShow. Pre-scroll deltas accumulate in nestedScrollOffset and set scrollDirection,
 * which is passed on every pre-scroll; a fling sets scrollDirection from the sign of its velocity.
 * Unconsumed deltas go into scrollOffset and nestedScrollDirection but never reach hideOrShow.
 * onSaveInstanceState returns an empty state, so none of these fields is restored.
 */
package app.res;

import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Subclasses hide or show the child in hideOrShow, which the fling and pre-scroll callbacks call.
 */
public abstract class HeaderScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public int scrollOffset = 0;
    public int nestedScrollOffset = 0;
    public int nestedScrollDirection = 0;
    public int scrollDirection = 0;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, View directTargetChild, int axes) {
        // accept only vertical nested scrolls
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target){ }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout coordinatorLayout, V child) {
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        // Any velocityY that is not positive, including 0, counts as -1. Returning true reports
        // the fling as consumed.
        this.scrollDirection = velocityY > 0 ? 1 : -1;
        hideOrShow(child, scrollDirection);
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        // keeping track of the scroll state here
        if (dy > 0 && nestedScrollOffset < 0) {
            nestedScrollOffset = 0;
            this.scrollDirection = 1;
        } else if (dy < 0 && nestedScrollOffset > 0) {
            nestedScrollOffset = 0;
            this.scrollDirection = -1;
        }

        nestedScrollOffset += dy;
        hideOrShow(child, scrollDirection);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child, View target, View directTargetChild, int axes) { }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        // keep track of the scroll state here
        if (dyUnconsumed > 0 && scrollOffset < 0) {
            scrollOffset = 0;
            nestedScrollDirection = 1;
        } else if (dyUnconsumed < 0 && scrollOffset > 0) {
            scrollOffset = 0;
            nestedScrollDirection = -1;
        }

        scrollOffset += dyUnconsumed;
    }

    protected abstract void hideOrShow(V child, int scrollDirection);

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        return insets;
    }
}
