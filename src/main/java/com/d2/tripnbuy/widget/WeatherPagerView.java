/*
 * Shows a list of fragments in a pager. Callers add fragments with addFragment and then call
 * bindAdapter with a FragmentManager, which builds a fresh FragmentPagerAdapter over the shared
 * fragments list. removeFragment drops a fragment and rebinds the same way; addFragment alone does
 * not refresh the pager.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import base.pager.widget.BasePagerView;

import java.util.ArrayList;

public class WeatherPagerView extends BasePagerView {
    private WeatherPagerViewAdapter adapter = null;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public WeatherPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public void bindAdapter(FragmentManager manager) {
        adapter = new WeatherPagerViewAdapter(manager);
        setAdapter(adapter);
        // Keeps every fragment's page alive off screen; with 4 fragments the limit is 4.
        setOffscreenPageLimit(fragments.size());
    }

    public void removeFragment(FragmentManager manager, Fragment fragment) {
        // The fragment is matched by equals. If it is absent the list is unchanged, but the
        // adapter is still rebuilt.
        fragments.remove(fragment);
        bindAdapter(manager);
    }

    private class WeatherPagerViewAdapter extends FragmentPagerAdapter {
        public WeatherPagerViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the caller's existing fragment instance rather than creating a new one.
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags and finds fragments it has already added by item id.
            // Keying the id by the fragment's hashCode lets a fragment keep its id when a removal
            // shifts positions.
            return fragments.get(position).hashCode();
        }
    }

}
