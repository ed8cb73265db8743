/*
 * Lists my-page menu labels in a RecyclerView, draws the entry at selectedIndex as selected and
 * passes taps to an OnItemClickListener by position. Once the first layout pass is done, it
 * measures one my_page_menu_layout item and gives the layout manager the offset that centers that
 * item in this view. Setting labels does not redraw anything; refresh does, and setSelectedIndex
 * calls it.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.widget.component.OnItemClickListener;
import com.d2.tripnbuy.widget.component.SmoothScrollerLayoutManager;

public class MyPageMenuView extends RecyclerView
{
	private MyPageMenuAdapter menuAdapter = null;
	/**
	 * Labels shown in order; null means an empty list.
	 */
	private String[] menus = null;
	/**
	 * Adapter position drawn in the selected state.
	 */
	private int selectedIndex = 0;
	private OnItemClickListener onItemClickListener = null;
	private SmoothScrollerLayoutManager layoutManager = null;

	public MyPageMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	private void initViews()
	{
		menuAdapter = new MyPageMenuAdapter();
		layoutManager = new SmoothScrollerLayoutManager(getContext());
		setLayoutManager(layoutManager);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setAdapter(menuAdapter);

		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		// A listener cannot be added once the observer is dead, so then no offset is set.
		if(viewTreeObserver.isAlive() == true)
		{
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// The listener removes itself the first time it runs, so the offset is
						// computed once; below API 16 the older removal name is used.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					else {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					// Offset that centers a single menu item in this view
					View view = (View)LayoutInflater.from(getContext()).inflate(R.layout.my_page_menu_layout, null);
					// No parent constrains the item, so its measured width is its natural one.
					view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					int viewWidth = view.getMeasuredWidth();
					// For a 720 px view and a 160 px item: 360 - 80 = 280.
					int offset = ((getWidth() / 2) - (viewWidth / 2));
					layoutManager.setOffset(offset);
				}
			});
		}
	}

	private class MyPageMenuViewHolder extends RecyclerView.ViewHolder
	{
		View layout = null;
		TextView menuButton = null;

		public MyPageMenuViewHolder(View itemView)
		{
			super(itemView);
			layout = itemView.findViewById(R.id.layout);
			menuButton = (TextView)itemView.findViewById(R.id.menu_button);
		}
	}

	private class MyPageMenuAdapter extends RecyclerView.Adapter
	{

		@Override
		public int getItemCount()
		{
			return (menus == null ? 0 : menus.length);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
		{
			MyPageMenuViewHolder myPageMenuViewHolder = (MyPageMenuViewHolder)holder;
			String menu = menus[position];
			myPageMenuViewHolder.menuButton.setText(menu);
			// Only the label equal to the near_text string uses the yellow-mint colour selector.
			if(menu.equals(getResources().getString(R.string.near_text)) == true)
			{
				myPageMenuViewHolder.menuButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.button_text_color_yellow_mint_selector));
			}
			else
			{
				myPageMenuViewHolder.menuButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.button_text_color_soft_black_mint_selector));
			}

			// Reapplied on every bind so recycled rows match selectedIndex.
			myPageMenuViewHolder.layout.setSelected(selectedIndex == position);
			myPageMenuViewHolder.layout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(onItemClickListener != null)
					{
						// Selection is left to the caller, who can pass this position to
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
			// Uses the parent for layout params but leaves attaching to RecyclerView.
			View view = inflater.inflate(R.layout.my_page_menu_layout, viewGroup, false);
			MyPageMenuViewHolder myPageMenuViewHolder = new MyPageMenuViewHolder(view);
			return myPageMenuViewHolder;
		}
	}

	public void refresh()
	{
		menuAdapter.notifyDataSetChanged();
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setMenus(String[] menus)
	{
		// The adapter is not notified here; follow with refresh.
		this.menus = menus;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	public void setSelectedIndex(int index)
	{
		// Moving the highlight needs a full rebind, done by refresh.
		selectedIndex = index;
		refresh();
	}
}
