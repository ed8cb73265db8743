/*
 * Slides a CoordinatorLayout child down out of sight once the user has scrolled down farther than
 * the child's height, and slides it back when the scroll turns upward. onStartNestedScroll accepts
 * only vertical nested scrolls. onNestedPreScroll adds each dy to scrollOffset, resets it when the
 * direction flips, and then calls hideView or showView. The showing and hiding flags are set when
 * an animation starts and cleared by its listener, so the same animation is not started twice; a
 * cancelled animation starts the opposite one unless that one is already running.
 */
package com.d2.tripnbuy.widget.component;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class QuickReturnBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * One static interpolator is shared by every instance of this behavior and is used for both
     * the hide and the show animations.
     */
    private static final Interpolator interpolator = new b.j.a.a.b_2();

    /**
     * Distance scrolled in the current direction since the last reversal: it grows positive while
     * scrolling down (dy > 0) and negative while scrolling up.
     */
    private int scrollOffset = 0;

    /**
     * True only from showView until its animation ends or is cancelled; onNestedPreScroll and the
     * hide cancel handler read it so a second show is not started.
     */
    private boolean showing = false;
    private boolean hiding = false;

    public QuickReturnBehavior() {
        super();
    }

    public QuickReturnBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets hiding before anything else so onNestedPreScroll cannot queue another hide, then moves
     * the view down by its own height in 200 ms; for example, a 56 px tall view ends at
     * translationY 56.
     */
    public void hideView(final View view) {
        hiding = true;
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight())
                .setInterpolator(interpolator)
                .setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                hiding = false;
                // INVISIBLE keeps the view's layout space, and it is the state onNestedPreScroll
                // checks before it allows a show.
                view.setVisibility(View.INVISIBLE);
            }

            // A cancel, such as the one in onNestedPreScroll on a direction change, leaves the
            // view partly moved, so it is sent back up unless a show is already running.
            @Override
            public void onAnimationCancel(Animator animator) {
                hiding = false;
                if (!showing) {
                    showView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.start();
    }

    public void showView(final View view) {
        showing = true;
        // Animate this view back into place.
        ViewPropertyAnimator animator = view.animate().translationY(0)
                .setInterpolator(interpolator).setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The view is made visible when the animation starts, so the slide up is seen from
                // the hidden position.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showing = false;
            }

            // Mirrors the hide cancel handler: a show interrupted by a reversal turns into a hide
            // unless a hide is already running.
            @Override
            public void onAnimationCancel(Animator animator) {
                showing = false;
                if (!hiding) {
                    hideView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.start();

    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target,
                                    float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout,
                                  final View child,final View target, int dx, int dy,
                                  int[] consumed) {
        // Opposite signs of dy and scrollOffset mean the direction reversed. Cancelling the
        // running animation makes its cancel handler start the opposite one, and the count starts
        // over. A dy of 0 or an offset of 0 never triggers this reset.
        if (dy > 0 && scrollOffset < 0
                || dy < 0 && scrollOffset > 0) {
            child.animate().cancel();
            scrollOffset = 0;
        }

        scrollOffset += dy;

        // With a 100 px child and downward steps of 30, scrollOffset reads 30, 60, 90 and then
        // 120, so the hide starts on the fourth event. After that, the first upward step that
        // makes the offset negative shows the view again once it is INVISIBLE.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !hiding) {
            hideView(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.INVISIBLE && !showing) {
            showView(child);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Only an axes value of exactly vertical is accepted. A scroll flagged with both axes, or
        // a horizontal one, returns false, so the nested scroll callbacks are not delivered for
        // it.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

}
