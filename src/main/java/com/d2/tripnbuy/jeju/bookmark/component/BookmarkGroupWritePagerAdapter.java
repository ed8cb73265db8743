package com.d2.tripnbuy.jeju.bookmark.component;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The steps of the travel plan editor, one fragment a page in the given order.
 */
public class BookmarkGroupWritePagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments = null;

	/**
	 * The list is used as given. FragmentPagerAdapter asks getItem only for positions whose
	 * fragment it does not already hold, so the list's order must not change.
	 */
	public BookmarkGroupWritePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
