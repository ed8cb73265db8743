/*
 * Lets the user drag the content straight down through ViewDragHelper and reports the drag to a
 * Callback. It calls onPullStart on capture, then onPull with the distance as a fraction of the
 * layout height while moving, then completion or cancellation on release. The touch methods hand
 * the events to the helper, and computeScroll drives the slide back. setCallBack must be called
 * before the first drag, because every drag step calls the callback.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Frame whose content can be pulled down. Released past a third of the height (a sixth when
 * flung) it reports onPullComplete; otherwise it reports onPullCancel and slides back up.
 */
public class PullBackLayout extends FrameLayout {

	private final ViewDragHelper mDragHelper;
	private final int mMinimumFlingVelocity;
	private Callback mCallback = null;
	// Where the pulled child sat when the pull began; it slides back there on cancel.
	private int mOriginLeft = 0;
	private int mOriginTop = 0;

	public PullBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A sensitivity of 1/8 makes the helper's touch slop eight times the platform's, so a drag
		// starts only after a long movement.
		mDragHelper = ViewDragHelper.create(this, 1f / 8f, new DragCallback());
		mMinimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setCallBack(Callback callback) {
		mCallback = callback;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here for the helper.
		return true;
	}

	@Override
	public void computeScroll() {
		// This stays true while the settle started in onViewReleased is still moving, and each
		// frame asks for the next until the child is back.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Any child and any pointer may start a pull.
			return true;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return mOriginLeft;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// The child may move down but never above where it was captured.
			return Math.max(mOriginTop, top);
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// A nonzero range lets the helper capture vertical drags that begin on clickable
			// children.
			return getHeight();
		}

		@Override
		public void onViewCaptured(View capturedChild, int activePointerId) {
			mOriginLeft = capturedChild.getLeft();
			mOriginTop = capturedChild.getTop();
			mCallback.onPullStart();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// With a height of 1200 px, a child 300 px below its start reports 0.25.
			mCallback.onPull((float) (top - mOriginTop) / getHeight());
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// With a height of 1200 px, a child flung faster than the fling minimum must be
			// released more than 200 px down; otherwise it must be more than 400 px down.
			int slop = yvel > mMinimumFlingVelocity ? getHeight() / 6 : getHeight() / 3;
			if (releasedChild.getTop() - mOriginTop > slop) {
				// On completion the child is left where it was released.
				mCallback.onPullComplete();
			} else {
				mCallback.onPullCancel();
				mDragHelper.settleCapturedViewAt(mOriginLeft, mOriginTop);
				invalidate();
			}
		}
	}

	public interface Callback {
		void onPullStart();

		void onPull(float progress);

		void onPullCancel();

		void onPullComplete();
	}
}
