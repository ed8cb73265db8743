/*
 * Shows my-page tabs as labels in a RecyclerView, draws the tab at selectedIndex as selected and
 * reports taps to an OnItemClickListener by position. After the first layout pass it measures one
 * my_page_tab_layout item and gives the layout manager the offset that centers a tab. In fixed
 * mode, each holder sets its tab to an equal share of the screen width when it is created. That
 * share comes from the activity's display and the label count. setActivity and setMenus must come
 * first.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;
import com.d2.tripnbuy.widget.component.SmoothScrollerLayoutManager;

public class MyPageTabView extends RecyclerView
{
	/**
	 * Used only in fixed mode, to read the screen width from its window manager.
	 */
	private Activity activity = null;
	private MyPageTabAdapter tabAdapter = null;
	private String[] menus = null;
	private int selectedIndex = 0;
	private OnItemClickListener onItemClickListener = null;
	private SmoothScrollerLayoutManager layoutManager = null;

	/**
	 * Tab width in fixed mode; each new holder writes the same value again.
	 */
	private int itemWidth = 0;
	/**
	 * Read only when a holder is created, so it must be set before the adapter makes holders;
	 * existing holders keep their width.
	 */
	private boolean fixedMode = false;

	public MyPageTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	private void initViews()
	{
		tabAdapter = new MyPageTabAdapter();
		layoutManager = new SmoothScrollerLayoutManager(getContext());
		setLayoutManager(layoutManager);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setAdapter(tabAdapter);

		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		// A dead observer rejects new listeners with an exception, so the offset is then left
		// unset.
		if(viewTreeObserver.isAlive() == true)
		{
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// Runs once, as the listener removes itself on its first call; older API
						// levels only have the older removal name.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					else {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					// Offset that centers a single tab in this view
					View view = LayoutInflater.from(getContext()).inflate(R.layout.my_page_tab_layout, null);
					// The unparented item is measured at its natural width.
					view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					int viewWidth = view.getMeasuredWidth();
					// A 1080 px view with a 240 px tab gives 540 - 120 = 420.
					int offset = ((getWidth() / 2) - (viewWidth / 2));
					layoutManager.setOffset(offset);
				}
			});
		}
	}

	private class MyPageTabViewHolder extends RecyclerView.ViewHolder
	{
		View layout = null;
		TextView menuButton = null;

		public MyPageTabViewHolder(View itemView)
		{
			super(itemView);
			layout = itemView.findViewById(R.id.layout);
			menuButton = (TextView)itemView.findViewById(R.id.menu_button);
			if(fixedMode == true)
			{
				// In fixed mode the tabs share the screen width equally
				DisplayMetrics displayMetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics );
				// The integer division happens before Math.round, so the width is already
				// truncated: 1080 px over 7 tabs gives 154 each, 2 px short of the screen.
				itemWidth = Math.round(displayMetrics.widthPixels / menus.length);

				// The cast requires the layout view's parent in my_page_tab_layout to be a
				// FrameLayout; any other parent throws ClassCastException here.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)layout.getLayoutParams();
				layoutParams.width = itemWidth;
				layout.setLayoutParams(layoutParams);
			}
		}
	}

	private class MyPageTabAdapter extends RecyclerView.Adapter
	{

		@Override
		public int getItemCount()
		{
			return (menus == null ? 0 : menus.length);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
		{
			MyPageTabViewHolder myPageTabViewHolder = (MyPageTabViewHolder)holder;
			String menu = menus[position];
			myPageTabViewHolder.menuButton.setText(menu);
			// The tab whose label equals the near_text string gets its own colour selector.
			if(menu.equals(getResources().getString(R.string.near_text)) == true)
			{
				myPageTabViewHolder.menuButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.button_text_color_yellow_mint_selector));
			}
			else
			{
				myPageTabViewHolder.menuButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.button_text_color_soft_black_mint_selector));
			}

			// Reset on every bind so a recycled holder shows the current selection.
			myPageTabViewHolder.layout.setSelected(selectedIndex == position);
			myPageTabViewHolder.layout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(onItemClickListener != null)
					{
						// The selection does not move on a tap; the caller decides and calls
						// setSelectedIndex.
						onItemClickListener.onItemClick(position);
					}
				}
			});
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with the parent for its layout params but not attached; RecyclerView
			// attaches it.
			View view = inflater.inflate(R.layout.my_page_tab_layout, viewGroup, false);
			MyPageTabViewHolder myPageTabViewHolder = new MyPageTabViewHolder(view);
			return myPageTabViewHolder;
		}
	}

	public void refresh()
	{
		tabAdapter.notifyDataSetChanged();
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public void setFixedMode(boolean mode)
	{
		fixedMode = mode;
	}

	public void setMenus(String[] menus)
	{
		// Also gives the tab count used for the fixed-mode width; call refresh to show new labels.
		this.menus = menus;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	public void setSelectedIndex(int index)
	{
		// refresh rebinds every tab so only index is drawn selected.
		selectedIndex = index;
		refresh();
	}
}
