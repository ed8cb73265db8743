/*
 * Shows a horizontally paged list of places, where each page has a title, an address and a
 * complete button. addGeos and clearGeos only change the backing list, and refresh must be called
 * afterwards to rebuild the pages. The complete button reports the page's position and its GeoData
 * to the ItemClickListener.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.GeoData;

import java.util.ArrayList;

public class UserPoiAddInfoPagerView extends ViewPager {
    private PagerAdapter adapter = null;
    private ArrayList<GeoData> geos = null;
    private ItemClickListener itemClickListener = null;

    public interface ItemClickListener {
        void onItemClick(int position, GeoData geo);
    }

    public UserPoiAddInfoPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        geos = new ArrayList<GeoData>();
        adapter = new GeoPagerAdapter();
        this.setAdapter(adapter);
        // Turning off padding clipping with 40 px side padding lets parts of the neighbouring
        // pages show beside the current one, with 10 px between pages.
        setClipToPadding(false);
        this.setPageMargin(10);
        this.setPadding(40, 0, 40, 0);
    }

    public void addGeos(ArrayList<GeoData> geos) {
        // Copies the elements into this view's own list, so later changes to the caller's list do
        // not affect the pages.
        this.geos.addAll(geos);
    }

    public void clearGeos() {
        geos.clear();
    }

    public Object getGeo(int position) {
        return geos.get(position);
    }

    public void refresh() {
        // Detaching and reattaching the adapter forces every page to be rebuilt.
        // notifyDataSetChanged alone would keep existing pages, because PagerAdapter's default
        // getItemPosition reports them as unchanged.
        setAdapter(null);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    class GeoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return geos == null ? 0 : geos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View itemView = layoutInflater.inflate(R.layout.user_poi_add_info_item_layout, null);

            TextView titleView = (TextView) itemView.findViewById(R.id.title_view);
            TextView addressView = (TextView) itemView.findViewById(R.id.address_view);
            Button button = (Button) itemView.findViewById(R.id.complete_button);

            final GeoData geo = geos.get(position);

            titleView.setText(geo.getTitle());
            addressView.setText(geo.getAddress());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Position and geo are the values captured when this page was
                        // instantiated.
                        itemClickListener.onItemClick(position, geo);
                    }
                }
            });

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the item view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
