/*
 * Shows duty-free banner images in a pager that loops. addBanners stores the banners with a copy
 * of the last one in front and a copy of the first one at the end. Once scrolling settles on
 * either copy, the page-change listener jumps without animation to the real page that copy
 * repeats. startAutoScroll runs a Timer that posts one-page advances to the UI thread, and
 * onDetachedFromWindow stops it. A tap on a page goes to the OnBannerClickListener.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.common.networking.response.DutyFreeResponse;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DutyFreeBannerView extends CustomViewPager
{
	private OnBannerClickListener bannerClickListener = null;
	private Timer timer = null;
	/**
	 * Seconds between automatic advances; startAutoScroll multiplies it by 1000, so the default 3
	 * gives 3000 ms.
	 */
	private int interval = 3;
	/**
	 * Padded list the adapter reads; with real banners A, B, C it holds C, A, B, C, A.
	 */
	private ArrayList<DutyFreeResponse.DutyFreeBannerData> banners = null;
	private DutyFreeBannerAdapter adapter = null;
	/**
	 * Index in the padded list, written by onPageSelected and stepped by the auto-scroll task.
	 */
	private int currentPosition = 0;

	public DutyFreeBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init() {
		banners = new ArrayList<>();
		adapter = new DutyFreeBannerAdapter();
		setAdapter(adapter);

		addOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				// When scrolling stops on one of the padding pages, jump silently to the real page it mirrors
				if(state == ViewPager.SCROLL_STATE_IDLE)
				{
					if(currentPosition == 0)
					{
						// With C, A, B, C, A (size 5), resting on index 0 jumps to index 3, the
						// real C.
						setCurrentItem(banners.size() - 2, false);
					}
					else if(currentPosition == banners.size() - 1)
					{
						// In the same list, resting on index 4 jumps to index 1, the real A.
						setCurrentItem(1, false);
					}
				}
			}

			@Override
			public void onPageSelected(int position)
			{
				currentPosition = position;
			}
		});
	}

	/**
	 * Appends to what the list already holds and does not notify the adapter, so call refresh
	 * afterwards. An empty list changes nothing, and a single banner gets no padding.
	 */
	public void addBanners(ArrayList<DutyFreeResponse.DutyFreeBannerData> banners)
	{
		if(banners.isEmpty() == false)
		{
			this.banners.addAll(banners);
			if(banners.size() > 1)
			{
				// Pad both ends with the opposite end's banner so the pager can loop
				this.banners.add(0, banners.get(banners.size() - 1));
				this.banners.add(this.banners.size(), banners.get(0));
			}
		}
	}

	/**
	 * Starts advancing one second after the call, then every interval seconds, in place of an
	 * earlier call's timer. Only with more than one page; a single banner never scrolls.
	 */
	public void startAutoScroll()
	{
		if(timer != null)
		{
			timer.cancel();
		}
		timer = new Timer();
		if(banners != null && banners.size() > 1)
		{
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					// Runs on the Timer's own thread, so the pager is moved on the UI thread.
					post(new Runnable()
					{
						@Override
						public void run()
						{
							// Landing on the trailing copy is expected; when that scroll settles,
							// the listener moves the pager back to index 1.
							currentPosition++;
							setCurrentItem(currentPosition, true);
						}
					});
				}
			}, 1000, (interval * 1000));
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if(timer != null)
		{
			// Stops the timer so it no longer posts page changes to a view that has left the
			// window.
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Needed after addBanners, which changes the list without telling the adapter.
	 */
	public void refresh()
	{
		adapter.notifyDataSetChanged();
	}

	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	public void setOnBannerClickListener(OnBannerClickListener bannerClickListener)
	{
		this.bannerClickListener = bannerClickListener;
	}

	public interface OnBannerClickListener
	{
		public void onBannerClick(int position, String link);
	}

	private class DutyFreeBannerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return (banners == null ? 0 : banners.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object o)
		{
			// Each page is keyed by its ImageView, which instantiateItem returns as the page
			// object.
			return (view == o);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			DutyFreeResponse.DutyFreeBannerData banner = banners.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(bannerClickListener != null)
					{
						// position indexes the padded list, so a tap on a padding copy reports 0
						// or the last index, not the index of the real banner.
						bannerClickListener.onBannerClick(position, banner.getLink());
					}
				}
			});
			// thumbnail(0.1f) first shows a load at a tenth of full size, then the full image.
			Glide.with(getContext()).load(banner.getImage()).thumbnail(0.1f).into(imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}
}
