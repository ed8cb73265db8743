package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.d2.tripnbuy.jeju.R;

/**
 * A row of circles, one per page of a ViewPager, with the current page's circle filled. It can
 * also hold the guide's button, which shows only on the last page.
 */
public class CirPageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager = null;
	private int mCurrentPage = 0;
	private Button mButton = null;

	public CirPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp in pixels. At density 2 it is 8px, so each circle is 16px wide with
		// 16px gaps.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintPage.setColor(0xffcccccc);
		mPaintFill.setColor(0xffe8553e);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// The listener lets onPageSelected move the filled circle and the button. The pager's
		// current item is read once, here.
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		// The page count may have changed, so the width is measured again.
		requestLayout();
		invalidate();
	}

	/**
	 * The button reads "start travel" when the network is enabled and "find Wi-Fi" when it is not.
	 */
	public void setButton(Button button, boolean enable) {
		mButton = button;
		mButton.setText(enable ? R.string.start_travel : R.string.find_wifi);
		updateButton();
	}

	/**
	 * No pager or no adapter counts as zero pages, and no circles are drawn.
	 */
	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	private void updateButton() {
		if (mButton != null) {
			// The button shows on the last page only. With zero pages the last index is -1, so the
			// button stays hidden.
			mButton.setVisibility(mCurrentPage == getCount() - 1 ? VISIBLE : GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Circles are a diameter apart: count circles and count - 1 gaps.
		int width = (int) (mRadius * 2 * (2 * count - 1)) + getPaddingLeft() + getPaddingRight();
		int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float rowWidth = mRadius * 2 * (2 * count - 1);
		// This centres the row inside the padding; x is the first circle's centre, one radius in
		// from the row's left edge.
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// Centres are 4 radii apart: one diameter of circle plus one diameter of gap. With 3
			// pages and radius 8, centres sit at x, x+32 and x+64, and the row is 80px wide.
			canvas.drawCircle(x + i * mRadius * 4, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		updateButton();
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
