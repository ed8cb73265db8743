/*
 * Decorates a RecyclerView by painting one drawable as a horizontal line after each row, across
 * the list's width inside its padding.
 */
package com.d2.tripnbuy.jeju.widget.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable, at its own height, under every row of a RecyclerView but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable mDivider = null;

	public SimpleDividerItemDecoration(Context context, int drawableResId) {
		mDivider = ContextCompat.getDrawable(context, drawableResId);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		// The loop stops one short of the attached children, so the last visible row gets no
		// divider even when more items follow off screen.
		for (int i = 0; i < parent.getChildCount() - 1; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}
}
