/*
 * ListView that asks for more data when the user scrolls to its end. The constructor only builds
 * the scroll listener, and setLoadMoreEnable(true) attaches it. A trigger sets isLoading, shows a
 * footer view and calls onLoadMore. No further trigger fires until loadMoreCompleted clears
 * isLoading and hides the footer.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.d2.tripnbuy.jeju.R;

public class LoadMoreListView extends ListView {

	/**
	 * Holds the latest scroll state; a trigger requires a non-idle state, so only an active scroll
	 * can start a load.
	 */
	private int mCurrentScrollState = 0;
	private int mPreviousCount = 0;
	private boolean isLoading = false;
	private boolean isFirstLoading = true;
	private OnScrollListener onScrollListener = null;
	private OnLoadMoreListener onLoadMoreListener = null;
	private View mLoadMoreView = null;

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public LoadMoreListView(Context context) {
		this(context, null);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initialize() {
		initLoadMore();
	}

	private void initLoadMore() {
		onScrollListener = new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCurrentScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (!isLoading) {
					isFirstLoading = false;

					// When every item fits on screen there is nothing to scroll to, so no load
					// starts.
					if (visibleItemCount >= totalItemCount) {
						isLoading = false;
						return;
					}
					// Fires when the last row is visible. For example, first 12 and visible 8 with
					// total 20 gives 20 >= 20.
					if (!isLoading && ((firstVisibleItem + visibleItemCount) >= totalItemCount) && (mCurrentScrollState != SCROLL_STATE_IDLE)
							&& !isLoading) {
						isLoading = true;
						mPreviousCount = totalItemCount;

						addLoadMoreView();
						if (onLoadMoreListener != null) {
							onLoadMoreListener.onLoadMore();
						}
					}
				}
			}
		};
	}

	private void addLoadMoreView() {
		if (mLoadMoreView == null) {
			// Inflated once and reused on every later load.
			mLoadMoreView = View.inflate(getContext(), R.layout.load_more_layout, null);
		}

		/** 한번만 붙임 */
		if (getFooterViewsCount() == 0) {
			addFooterView(mLoadMoreView);
		}
		// Later loads reuse the attached footer and only make it visible again.
		mLoadMoreView.setVisibility(View.VISIBLE);
	}

	private void removeLoadMoreView() {
		if (mLoadMoreView != null) {
			mLoadMoreView.setVisibility(View.GONE);
		}
	}

	/**
	 * 데이터를 추가로 가져오는데 성공했을 경우 호출할 것.
	 */
	public void loadMoreCompleted() {
		// Acts only while a load is in progress and the footer exists; both hold after any
		// trigger, because the footer is created before onLoadMore runs.
		if (isLoading && mLoadMoreView != null) {
			isLoading = false;
			removeLoadMoreView();
		}
	}

	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * 스크롤 끝에서 데이터를 추가로 가져오는 기능을 켜거나 끈다.
	 */
	public void setLoadMoreEnable(boolean enable) {
		if (enable) {
			setOnScrollListener(onScrollListener);
		} else {
			// The footer is hidden before the listener is removed, so it doesn't stay on screen
			// after load-more is turned off.
			removeLoadMoreView();
			setOnScrollListener(null);
		}
	}

	public void setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

}
