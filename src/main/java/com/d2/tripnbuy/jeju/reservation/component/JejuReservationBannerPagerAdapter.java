/*
 * Pager adapter for the duty-free banners. Each page is an ImageView made on demand from the
 * banner at its position, with its image loaded by Glide. The view itself serves as the page key,
 * which isViewFromObject and destroyItem rely on.
 */
package com.d2.tripnbuy.jeju.reservation.component;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.JejuBannerData;
import com.d2.tripnbuy.jeju.util.Util;

import java.util.ArrayList;

/**
 * Duty-free banner pages, one image per banner; the list holds the loop copies the activity adds.
 * Tapping a banner opens its link in the duty-free reservation dialog.
 */
public class JejuReservationBannerPagerAdapter extends PagerAdapter {

	private Activity mActivity = null;
	private ArrayList<JejuBannerData> datas = null;

	public JejuReservationBannerPagerAdapter(Activity activity, ArrayList<JejuBannerData> datas) {
		mActivity = activity;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final JejuBannerData bannerData = datas.get(position);
		ImageView view = new ImageView(mActivity);
		// FIT_XY stretches the image to the page size without keeping its aspect ratio.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A banner with an empty link does nothing when tapped.
				if (!Util.isEmpty(bannerData.getLink())) {
					JejuDutyFreeReservationDialog dialog = new JejuDutyFreeReservationDialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar, bannerData.getLink());
					dialog.show();
				}
			}
		});

		// Shows the placeholder until the image arrives, and a tenth-size thumbnail before the
		// full image.
		Glide.with(mActivity).load(bannerData.getImage()).placeholder(R.drawable.default_tripnbuy).thumbnail(0.1f).into(view);
		container.addView(view);

		// Returning the view as the key is what lets isViewFromObject compare by identity.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
