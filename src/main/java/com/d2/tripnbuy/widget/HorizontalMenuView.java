/*
 * Shows menu labels in a RecyclerView, draws the item at selectedIndex as selected and reports
 * taps to an OnItemClickListener by position. After the first layout pass it measures one item and
 * gives the layout manager the offset that puts an item in the middle of this view. setMenus and
 * setSelectedIndex only store values. The adapter rebinds only through refresh, which
 * setSelectedIndex calls. A tap does not change the selection itself.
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

public class HorizontalMenuView extends RecyclerView
{
	private MenuAdapter menuAdapter = null;
	/**
	 * Labels in display order; while null the list shows no items.
	 */
	private String[] menus = null;
	private int selectedIndex = 0;
	private OnItemClickListener onItemClickListener = null;
	private SmoothScrollerLayoutManager layoutManager = null;

	public HorizontalMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	private void initViews()
	{
		menuAdapter = new MenuAdapter();
		layoutManager = new SmoothScrollerLayoutManager(getContext());
		setLayoutManager(layoutManager);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setAdapter(menuAdapter);

		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		// Adding a listener to an observer that is no longer alive throws, so in that case the
		// offset is never set.
		if(viewTreeObserver.isAlive() == true)
		{
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// Removing the listener on its first call makes the measuring run once;
						// API levels below 16 offer only the older method name.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					else {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					// Offset that centers a single menu item in this view
					View view = (View)LayoutInflater.from(getContext()).inflate(R.layout.horizontal_menu_layout, null);
					// Without a parent to limit it, the item is measured at its natural width.
					view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					int viewWidth = view.getMeasuredWidth();
					// Example: this view at 1080 px and an item at 200 px give 540 - 100 = 440.
					int offset = ((getWidth() / 2) - (viewWidth / 2));
					layoutManager.setOffset(offset);
				}
			});
		}
	}

	private class MenuViewHolder extends RecyclerView.ViewHolder
	{
		View layout = null;
		TextView menuButton = null;

		public MenuViewHolder(View itemView)
		{
			super(itemView);
			layout = itemView.findViewById(R.id.layout);
			menuButton = (TextView)itemView.findViewById(R.id.menu_button);
		}
	}

	private class MenuAdapter extends RecyclerView.Adapter
	{

		@Override
		public int getItemCount()
		{
			return (menus == null ? 0 : menus.length);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
		{
			MenuViewHolder menuViewHolder = (MenuViewHolder)holder;
			String menu = menus[position];
			menuViewHolder.menuButton.setText(menu);
			// An item whose label equals the near_text string gets a different text colour
			// selector from the others.
			if(menu.equals(getResources().getString(R.string.near_text)) == true)
			{
				menuViewHolder.menuButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.button_text_color_yellow_mint_selector));
			}
			else
			{
				menuViewHolder.menuButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.button_text_color_soft_black_mint_selector));
			}

			// Set on every bind, so a recycled holder does not keep an old selection.
			menuViewHolder.layout.setSelected(selectedIndex == position);
			menuViewHolder.layout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(onItemClickListener != null)
					{
						// Reports the tapped position only; the caller must call setSelectedIndex
						// to move the highlight.
						onItemClickListener.onItemClick(position);
					}
				}
			});
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent without attaching it, so the layout's size params apply
			// and RecyclerView adds the view itself.
			View view = inflater.inflate(R.layout.horizontal_menu_layout, viewGroup, false);
			MenuViewHolder menuViewHolder = new MenuViewHolder(view);
			return menuViewHolder;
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
		// Does not rebind the items; call refresh afterwards.
		this.menus = menus;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	public void setSelectedIndex(int index)
	{
		// Rebinds all items so the highlight moves to index.
		selectedIndex = index;
		refresh();
	}
}
