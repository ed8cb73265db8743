/*
 * Adds load-more paging to a RecyclerView. When a LoadMoreRecyclerViewAdapter is set, a scroll
 * listener is installed and a footer view is inflated. The listener tracks the first visible
 * position, the last visible position and the item counts. When the user scrolls to the end, it
 * calls the OnLoadMoreListener and sets isLoadingMore so no second request follows. An adapter
 * data observer and onLoadMoreCompleted clear that flag. They also set footer visibility from the
 * item count. Other adapter types get no load-more behaviour.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.widget.component.LayoutManagerType;
import com.d2.tripnbuy.jeju.widget.component.LoadMoreRecyclerViewAdapter;

public class LoadMoreRecyclerView extends RecyclerView {

	private OnScrollListener mLoadMoreScrolListener = null;

	private OnLoadMoreListener mOnLoadMoreListener = null;

	private LayoutManagerType mLayoutManagerType = null;

	private LoadMoreRecyclerViewAdapter mAdapter = null;

	/**
	 * Updated by onScrollStateChanged; loads are requested only while this is not
	 * SCROLL_STATE_IDLE (0), so onScrolled calls made after a layout pass while idle never start
	 * one.
	 */
	private int mCurrentScrollState = SCROLL_STATE_IDLE;

	/**
	 * Minimum adapter item count for the footer to be shown; with fewer items refreshLoadMoreView
	 * hides it.
	 */
	private int mVisibleThreshold = 5;
	private int mVisibleItemCount = 0;
	private int mTotalItemCount = 0;
	/**
	 * Total item count recorded when the last load was requested.
	 */
	private int mPreviousTotal = 0;
	private int mFirstVisibleItem = 0;
	private int mLastVisibleItemPosition = 0;

	/**
	 * Blocks new loadMore calls once one is requested; cleared by refreshLoadMoreView, which every
	 * adapter data change triggers, and by onLoadMoreCompleted.
	 */
	private boolean isLoadingMore = false;

	private boolean mIsLoadMoreWidgetEnabled = false;

	public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadMoreRecyclerView(Context context) {
		this(context, null);
	}

	public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initialize() {
		// Removing the previous listener keeps repeated calls, from setAdapter and
		// setLoadMoreEnabled(true), from stacking several listeners.
		if (mLoadMoreScrolListener != null)
			removeOnScrollListener(mLoadMoreScrolListener);

		if (mAdapter != null && mAdapter.getLoadMoreView() == null) {
			mAdapter.setLoadMoreView(LayoutInflater.from(getContext()).inflate(R.layout.load_more_layout, null));
		}

		mLoadMoreScrolListener = new RecyclerView.OnScrollListener() {
			// One buffer serves both the first and the last per-span positions, sized to the span
			// count on the first staggered scroll.
			private int[] lastPositions;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

				if (!isLoadingMore) {

					// The layout manager type is detected once and cached; GridLayoutManager is
					// tested before LinearLayoutManager because it extends it.
					if (mLayoutManagerType == null) {
						if (layoutManager instanceof GridLayoutManager) {
							mLayoutManagerType = LayoutManagerType.GRID;
						} else if (layoutManager instanceof LinearLayoutManager) {
							mLayoutManagerType = LayoutManagerType.LINEAR;
						} else if (layoutManager instanceof StaggeredGridLayoutManager) {
							mLayoutManagerType = LayoutManagerType.STAGGERED_GRID;
						}
					}

					mVisibleItemCount = layoutManager.getChildCount();
					mTotalItemCount = layoutManager.getItemCount();

					switch (mLayoutManagerType) {
						// LINEAR and GRID read the first and last positions alike.
						case LINEAR:
						case GRID:
							mLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
							mFirstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
							break;
						case STAGGERED_GRID:
							StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
							if (lastPositions == null)
								lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];

							staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
							// The furthest span decides the last position, e.g. spans ending at 10
							// and 11 give 11.
							mLastVisibleItemPosition = findMax(lastPositions);

							staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
							mFirstVisibleItem = findMin(lastPositions);

							break;
					}

					if (isLoadingMore) {
						if (mTotalItemCount > mPreviousTotal) {
							isLoadingMore = false;
							mPreviousTotal = mTotalItemCount;
						}
					}
				}

				// Example: first visible 15, 5 children on screen and 20 items give 15 + 5 >= 20,
				// so a load starts while the list is dragged or settling.
				if (!isLoadingMore && mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount && mCurrentScrollState != 0) {

					// refreshLoadMoreView clears isLoadingMore, so the flag is set only after it
					// and the listener call, keeping further scrolls from requesting again.
					refreshLoadMoreView();
					if (mOnLoadMoreListener != null) {
						mOnLoadMoreListener.loadMore();
					}

					isLoadingMore = true;
					mPreviousTotal = mTotalItemCount;
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				mCurrentScrollState = newState;
			}
		};

		addOnScrollListener(mLoadMoreScrolListener);

		mIsLoadMoreWidgetEnabled = true;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (adapter instanceof LoadMoreRecyclerViewAdapter) {
			mAdapter = (LoadMoreRecyclerViewAdapter) adapter;
			initialize();

			// Any change to the adapter's data re-evaluates footer visibility and re-arms loading
			// through refreshLoadMoreView.
			mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onItemRangeChanged(int positionStart, int itemCount) {
					super.onItemRangeChanged(positionStart, itemCount);
					refreshLoadMoreView();
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					super.onItemRangeInserted(positionStart, itemCount);
					refreshLoadMoreView();
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					super.onItemRangeRemoved(positionStart, itemCount);
					refreshLoadMoreView();
				}

				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					super.onItemRangeMoved(fromPosition, toPosition, itemCount);
					refreshLoadMoreView();
				}

				@Override
				public void onChanged() {
					super.onChanged();
					refreshLoadMoreView();
				}
			});
		}

		// Adapters of other types pass straight through without the scroll listener or footer.
		super.setAdapter(adapter);
	}

	/**
	 * Compares the adapter item count with mVisibleThreshold: with 3 items the footer becomes
	 * GONE, with 7 a GONE footer becomes VISIBLE, and a VISIBLE one is left as is.
	 */
	private void refreshLoadMoreView() {
		isLoadingMore = false;
		if (mAdapter != null && mAdapter.getLoadMoreView() != null) {
			if (mAdapter.getAdapterItemCount() >= mVisibleThreshold && mAdapter.getLoadMoreView().getVisibility() == View.GONE) {
				mAdapter.getLoadMoreView().setVisibility(View.VISIBLE);
			}

			if (mAdapter.getAdapterItemCount() < mVisibleThreshold) {
				mAdapter.getLoadMoreView().setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Needs an adapter to be set; hides the footer and lets the next scroll to the end request
	 * again.
	 */
	public void onLoadMoreCompleted() {
		isLoadingMore = false;
		if (mAdapter.getLoadMoreView() != null)
			mAdapter.getLoadMoreView().setVisibility(View.GONE);
	}

	/**
	 * Needs a LoadMoreRecyclerViewAdapter to be set first. Disabling removes the footer and
	 * notifies its removal at its position, which sits right after the last data item.
	 */
	public void setLoadMoreEnabled(boolean enabled) {
		if (enabled) {
			// initialize supplies a footer if the adapter has none, and it starts hidden until a
			// refresh shows it.
			initialize();
			mAdapter.getLoadMoreView().setVisibility(GONE);
		} else {
			removeOnScrollListener(mLoadMoreScrolListener);
			// Read before the footer is cleared, since setLoadMoreView(null) erases what this
			// check depends on.
			boolean hadFooter = mAdapter.getLoadMoreView() != null && mAdapter.getAdapterItemCount() > 0;
			mAdapter.setLoadMoreView(null);
			if (hadFooter)
				mAdapter.notifyItemRemoved(mAdapter.getAdapterItemCount());
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.mOnLoadMoreListener = onLoadMoreListener;
	}

	public interface OnLoadMoreListener {
		void loadMore();
	}

	// for StaggeredGridLayoutManager
	private int findMax(int[] lastPositions) {
		// Starts below every position so any real value replaces it; an empty array returns
		// Integer.MIN_VALUE.
		int max = Integer.MIN_VALUE;
		for (int value : lastPositions) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	// for StaggeredGridLayoutManager
	private int findMin(int[] lastPositions) {
		// Spans reporting RecyclerView.NO_POSITION are skipped, e.g. [-1, 4] gives 4; if every
		// span reports it, Integer.MAX_VALUE comes back.
		int min = Integer.MAX_VALUE;
		for (int value : lastPositions) {
			if (value != RecyclerView.NO_POSITION && value < min) {
				min = value;
			}
		}
		return min;
	}

}
