/*
 * A horizontal, non-reversed LinearLayoutManager. Its smoothScrollToPosition always aligns the
 * target item to the start edge, shifted by the offset set through setOffset, and scrolls at a
 * speed fixed by screen density.
 */
package com.d2.tripnbuy.widget.component;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class SmoothScrollerLayoutManager extends LinearLayoutManager {

    /**
     * Pixels added to the start-aligned scroll distance; it is 0 until setOffset is called.
     */
    private int offset;

    private Context context = null;

    public SmoothScrollerLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Uses the layout manager's own direction vector, so the scroller can head toward
                // a target that is not laid out yet.
                return SmoothScrollerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // Passing -1 forces start alignment, whatever snapPreference the caller gave.
                return super.calculateDxToMakeVisible(view, -1) + offset;
            }

            // Time per pixel in milliseconds is 200 divided by densityDpi; at 400 dpi that is 0.5
            // ms per pixel, so a 1000 px scroll takes about 500 ms.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // change the value to change speed
                return 200f / (float) displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }

    /**
     * The scroller reads the field when it computes the distance, so a new value applies to the
     * scrolls that follow.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
