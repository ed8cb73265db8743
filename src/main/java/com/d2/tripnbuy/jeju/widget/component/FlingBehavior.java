/*
 * Extends the AppBarLayout behavior so that nested scrolls and flings from a scrolling child reach
 * an optional listener, and the default handling still runs. A fling with velocity above 500 fires
 * flingUp and one below -500 fires flingDown. Any nested scroll while a ControllableAppBarLayout
 * is not fully expanded fires flingDown with zero velocity. For flings that are not forced,
 * setConsumed decides the consumed value passed to the superclass.
 */
package com.d2.tripnbuy.jeju.widget.component;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.widget.ControllableAppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * Passed as the consumed argument for flings from -500 to 500 and above 500; defaults to true.
     */
    private boolean isConsumed = true;
    private OnFlingListener onFlingListener = null;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The default behavior runs first, and the listener is notified afterwards.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        D2Log.i("onNestedScroll : " + dyConsumed + ",   " + dyUnconsumed);

        if (child instanceof ControllableAppBarLayout) {
            ControllableAppBarLayout appBarLayout = (ControllableAppBarLayout) child;
            // Any state other than EXPANDED triggers flingDown(0), since a plain scroll carries no
            // fling velocity.
            if (appBarLayout.getState() != ControllableAppBarLayout.State.EXPANDED) {
                if (onFlingListener != null) {
                    onFlingListener.flingDown(0);
                }
            }
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        D2Log.i("onNestedFling : " + velocityY);

        // Worked cases: 800 goes to flingUp, -800 goes to flingDown and forces consumed to true,
        // and 300 notifies nobody and falls through with isConsumed.
        if (velocityY > 500) {
            if (onFlingListener != null) {
                onFlingListener.flingUp(velocityY);
            }
        } else if (velocityY < -500) {
            if (onFlingListener != null) {
                onFlingListener.flingDown(velocityY);
            }
            // Passes a null target and zero horizontal velocity; multiplying by 1.0f leaves the
            // velocity unchanged.
            return super.onNestedFling(coordinatorLayout, child, null, 0, velocityY * 1.0f, true);
        }

        return super.onNestedFling(coordinatorLayout, child, null, 0, velocityY, isConsumed);
    }

    /**
     * May be null to stop notifications; every call site checks for null first.
     */
    public void setOnFlingListener(OnFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    public void setConsumed(boolean consumed) {
        isConsumed = consumed;
    }

    public interface OnFlingListener {
        void flingUp(float velocityY);

        void flingDown(float velocityY);
    }
}
