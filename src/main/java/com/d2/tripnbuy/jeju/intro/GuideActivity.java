/*
 * Shows a swipeable six-page intro guide in a ViewPager with a circle page indicator, which the
 * user leaves through a single button. onCreate settles a network flag and then wires up the
 * button, the pager adapter and the indicator. With the flag set, the button opens MainActivity
 * and forwards the banner data. Without it, the button switches the application into
 * network-disabled mode and opens WifiListActivity. Pages are inflated on demand, and their
 * bitmaps are recycled when the pager drops them.
 */
package com.d2.tripnbuy.jeju.intro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.networking.response.data.BannerData;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CirPageIndicator;
import com.d2.tripnbuy.jeju.wifi.WifiListActivity;
import com.galbetro.mea.sdk.MTrackerManager;

public class GuideActivity extends Activity {

	private final String TAG = GuideActivity.class.getSimpleName();
	
	/**
	 * Page images in display order; their count is the page count, and the last index is the final
	 * guide page.
	 */
	private int[] resIds = new int[] {
		R.drawable.intro_01,
		R.drawable.intro_02,
		R.drawable.intro_03,
		R.drawable.intro_04,
		R.drawable.intro_05,
		R.drawable.intro_06
	};
	
	private boolean isNetworkEnable = true;

	public LayoutInflater mInflater;
	
	public AwesomePagerAdapter viewpagerAdapter;
	private ViewPager viewpager;
	
	private CirPageIndicator indicator = null;
	
	private Button button = null;
	
	private BannerData mBannerData = null;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_layout);
		
		// The measured state holds only when there is no intent; otherwise the "network" extra,
		// which defaults to true, overrides it.
		isNetworkEnable = Util.isNetworkState(getApplicationContext());
		
		final Intent intent = getIntent();
		
		if(intent != null)
		{
			// The banner data is kept only so it can be forwarded to MainActivity.
			mBannerData = intent.getParcelableExtra("banner");
			isNetworkEnable = intent.getBooleanExtra("network", true);
		}
		
		MTrackerManager.startActivityAnalyze(this);
		
		mInflater = LayoutInflater.from(this);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			

			public void onClick(View view) {
				if(isNetworkEnable)
				{
					move2Activity(MainActivity.class);
				}
				else
				{
					move2Activity(WifiListActivity.class);
				}
			}
		});
		viewpagerAdapter = new AwesomePagerAdapter();
		viewpager = (ViewPager) findViewById(R.id.pager);
		viewpager.setAdapter(viewpagerAdapter);
		
		indicator = (CirPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewpager);

		indicator.setButton(button, isNetworkEnable);
	}
	
	/**
	 * Starts the target screen and finishes this one, so Back does not return to the guide. Only
	 * the MainActivity route clears activities above an existing instance and carries the banner
	 * data.
	 */
	private void move2Activity(Class<?> targetClass)
	{
		Intent intent = new Intent(this, targetClass);
		if(targetClass.equals(WifiListActivity.class))
		{
			((TripNBuy) getApplication()).setNetworkDisableMode(true);
		}
		else
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("banner", mBannerData);
		}
		
		startActivity(intent);
		
		finish();
	}
	
	private class AwesomePagerAdapter extends PagerAdapter {

		
		
		public Object instantiateItem(View container, int position) {
			View v = mInflater.inflate(R.layout.guide_item_layout, null);
			ImageView bgImage = (ImageView) v.findViewById(R.id.guide);
			
			// position runs from 0 to resIds.length - 1, the range set by getCount.
			int resId = resIds[position];
			
			if(position == (resIds.length - 1) && !isNetworkEnable)
			{
			}

			// Each page takes its bitmap from Util for its resource id, and destroyItem recycles
			// that bitmap when the page leaves.
			bgImage.setImageBitmap(Util.getCurrentLangBitmap(GuideActivity.this, resId));
			
			((ViewPager) container).addView(v, 0);
			return v;
		}

		
		public void destroyItem(View container, int position, Object view) {
			
			// Recycles the page bitmap before removing the view, which frees its memory early. A
			// page scrolled back into range is rebuilt by instantiateItem with a fresh bitmap
			// load.
			ImageView bgImage = (ImageView) ((View) view).findViewById(R.id.guide);
			
			Drawable d = bgImage.getDrawable();
			
			D2Log.i(TAG, "drawable : " + d);
			
			if(d != null && d instanceof BitmapDrawable)
			{
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				if(b != null && !b.isRecycled())
				{
					b.recycle();
				} 
			}
			
			((ViewPager) container).removeView((View) view);
		}

		
		/**
		 * The page object is the inflated view itself, as returned by instantiateItem.
		 */
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		
		/**
		 * No pager state is saved or restored; pages are rebuilt from their positions.
		 */
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		
		public Parcelable saveState() {
			return null;
		}

		
		public void startUpdate(View container) {
		}

		
		public void finishUpdate(View container) {
		}

		/**
		 * @return the number of pages to display
		 */
		
		public int getCount() {
			return resIds.length;
		}

	}
	
	
}
