/*
 * Holds a ProgressBar and the list, and moves the list down by the offset kept in mOffset.
 * setOffset stores the offset, shows the spinner while it is positive and requests a layout, in
 * which onLayout places both children from it. The touch methods turn a downward drag into that
 * offset, and a release chooses between the refreshing state and zero. While mRefreshing is true,
 * canPull refuses new pulls, so onRefreshingComplete is what ends the state and lowers the list
 * back.
 */
package com.d2.tripnbuy.jeju.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container for one list. Pulling the list down while it is at its top moves it
 * down by half the pull and shows a progress spinner above it; released at least 64dp down it
 * stays there and calls the listener's onRefresh until the screen calls onRefreshingComplete,
 * released earlier it springs back.
 */
public class CustomSwipeRefreshLayout extends ViewGroup {

	private final ProgressBar mProgress;
	private final int mTouchSlop;
	private final int mRefreshDistance;
	private OnRefreshListener mListener = null;
	private boolean mRefreshing = false;
	private boolean mBeingDragged = false;
	private float mDownY = 0;
	private int mOffset = 0;

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 64 dp in pixels, for example 128 at a density of 2.
		mRefreshDistance = (int) (64 * getResources().getDisplayMetrics().density);
		// Added before the children from XML, so the list is the last child.
		mProgress = new ProgressBar(context);
		mProgress.setVisibility(GONE);
		addView(mProgress);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void onRefreshingComplete() {
		mRefreshing = false;
		setOffset(0);
	}

	private View getTarget() {
		return getChildAt(getChildCount() - 1);
	}

	private void setOffset(int offset) {
		mOffset = offset;
		mProgress.setVisibility(offset > 0 ? VISIBLE : GONE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// The list fills the padded box exactly, whatever its own layout params say.
		getTarget().measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		measureChild(mProgress, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View target = getTarget();
		int top = getPaddingTop() + mOffset;
		target.layout(getPaddingLeft(), top, getPaddingLeft() + target.getMeasuredWidth(), top + target.getMeasuredHeight());

		// The spinner sits centred in the gap the pull opens above the list.
		int progressLeft = (r - l - mProgress.getMeasuredWidth()) / 2;
		// For an offset of 128 and a spinner 48 high, the spinner's top lands 40 below the top
		// padding, centring it in the gap.
		int progressTop = getPaddingTop() + (mOffset - mProgress.getMeasuredHeight()) / 2;
		mProgress.layout(progressLeft, progressTop, progressLeft + mProgress.getMeasuredWidth(), progressTop + mProgress.getMeasuredHeight());
	}

	private boolean canPull() {
		// canScrollVertically(-1) is true while the list can still scroll up, so a pull can start
		// only when the list is at its top.
		return isEnabled() && !mRefreshing && !getTarget().canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a downward move past the touch slop counts, and returning true from then on
				// takes the gesture away from the list.
				if (ev.getY() - mDownY > mTouchSlop) {
					mBeingDragged = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mBeingDragged = false;
				break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				// Returning false here when no pull is possible stops the rest of this gesture
				// from reaching this method.
				return canPull();
			case MotionEvent.ACTION_MOVE:
				if (!mBeingDragged && canPull() && ev.getY() - mDownY > mTouchSlop) {
					mBeingDragged = true;
				}
				if (mBeingDragged) {
					// The list follows half the finger's travel, so a 300 px pull moves it 150 px.
					// Moving back above the down point gives zero.
					setOffset((int) Math.max(0, (ev.getY() - mDownY) / 2));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mBeingDragged) {
					mBeingDragged = false;
					// At a density of 2, the finger must travel at least 256 px past the down
					// point for the offset to reach 128 px.
					if (mOffset >= mRefreshDistance) {
						mRefreshing = true;
						// The offset snaps to exactly the refresh distance, however far the pull
						// went.
						setOffset(mRefreshDistance);
						if (mListener != null) {
							mListener.onRefresh();
						}
					} else {
						setOffset(0);
					}
				}
				break;
		}
		return true;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
