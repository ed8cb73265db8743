/*
 * Pages through fragments with a FragmentPagerAdapter built from the list. All fragments should be
 * added with addFragment before setupAdapter, because the adapter is never notified of later
 * additions. setupAdapter also keeps every page loaded.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.d2.tripnbuy.jeju.widget.CustomViewPager;

import java.util.ArrayList;

public class MyPageTabPager extends CustomViewPager
{
	private TabPagerAdapter tabAdapter = null;
	private ArrayList<Fragment> fragments = new ArrayList<>();

	public MyPageTabPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init() {

	}

	public void addFragment(Fragment fragment)
	{
		fragments.add(fragment);
	}

	public Fragment getFragment(int index)
	{
		// The index is checked against the list, so one outside the added fragments throws
		// IndexOutOfBoundsException.
		return fragments.get(index);
	}

	public void setupAdapter(FragmentManager fragmentManager)
	{
		tabAdapter = new TabPagerAdapter(fragmentManager);
		setAdapter(tabAdapter);
		// The limit counts pages on each side of the current one, so setting it to the fragment
		// count keeps all of them alive; 3 fragments give a limit of 3.
		setOffscreenPageLimit(fragments.size());
	}

	private class TabPagerAdapter extends FragmentPagerAdapter
	{

		public TabPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance kept in the list; FragmentPagerAdapter calls this only when the
			// FragmentManager holds no fragment for that position yet.
			return fragments.get(position);
		}
	}
}
