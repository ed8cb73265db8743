/*
 * Shows the main screen list in a RecyclerView: optional header rows from a second provider come
 * first, either a Wi-Fi row (a WifiData item) or a rolling banner (a list of MainBannerData),
 * followed by theme rows from the main provider, each with up to eight picture slots.
 * getItemViewType and onBindViewHolder both subtract the header count to turn an adapter position
 * into a provider index. The banner pager has a copy page at each end, and a page-change listener
 * and a Timer task share mPageIndex to advance pages, wrap around and move the dot indicator. Taps
 * on rows go to one OnItemClickListener along with the bound data object.
 */
package com.d2.tripnbuy.jeju.main.component;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.MainBannerData;
import com.d2.tripnbuy.jeju.networking.response.data.MainData;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CustomViewPager;
import com.d2.tripnbuy.jeju.widget.component.LoadMoreRecyclerViewAdapter;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainDataAdapter extends LoadMoreRecyclerViewAdapter {

    private AbstractDataProvider<MainData> mDataProvider = null;
    /**
     * Optional; null means there are no header rows. Each item's data is either a WifiData, shown
     * as the Wi-Fi row, or anything else, which is cast to an ArrayList<MainBannerData> for the
     * banner.
     */
    private AbstractDataProvider<Object> mHeaderDataProvider = null;
    private Activity mActivity = null;
    private int screenWidth = 0;
    /**
     * Current banner pager index. Both the page listener and the timer task write it, and both run
     * on the UI thread. It starts at 1, the first real page, because index 0 is a wrap copy.
     */
    private int mPageIndex = 1;
    /**
     * Created once, by the first banner bind; neither later binds nor cancelTimer replace it.
     */
    private Timer mTimer = null;
    /**
     * Seconds between automatic page turns. It is read only when the timer is scheduled, so
     * setInterVal must be called before the first banner bind to take effect.
     */
    private float mInterVal = 3.5f;
    /**
     * Checked by the timer task. It is cleared after the pager wraps from the trailing copy back
     * to page 1, and from then on the task stops turning pages.
     */
    private boolean isRolling = true;
    private OnItemClickListener mOnItemClickListener = null;

    public MainDataAdapter(Activity activity, AbstractDataProvider<MainData> dataProvider, AbstractDataProvider<Object> headerDataProvider) {
        mDataProvider = dataProvider;
        mHeaderDataProvider = headerDataProvider;
        mActivity = activity;

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers take positions 0 to headerCount-1. After them, the last position is the
        // load-more row when a load-more view is set, and every other position is a normal theme
        // row. For example, with 2 headers, a load-more view and getItemCount() returning 8,
        // positions 0–1 are headers, 7 is load-more and 2–6 are normal.
        int type = ViewType.VIEW_TYPE_NORMAL.ordinal();
        int headerCount = mHeaderDataProvider == null ? 0 : mHeaderDataProvider.getCount();
        D2Log.i("header count : "+headerCount);
        if (position < headerCount) {
            AbstractDataProvider.Data headerData = mHeaderDataProvider.getItem(position);

            Object item = headerData.getData();

            if ( item instanceof WifiData ) {
                type = ViewType.VIEW_TYPE_HEADER_WIFI.ordinal();
            } else {
                type = ViewType.VIEW_TYPE_HEADER_BANNER.ordinal();
            }
        } else {
            if (position == getItemCount() - 1 && mLoadMoreView != null) {
                type = ViewType.VIEW_TYPE_LOADMORE.ordinal();
            } else {
                type = ViewType.VIEW_TYPE_NORMAL.ordinal();
            }
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.main_list_item_layout, parent, false);
        return new MainHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ViewType.VIEW_TYPE_HEADER_WIFI.ordinal()) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.main_wifi_layout, parent, false);
            holder = new HeaderHolderWifi(view);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.main_banner_layout, parent, false);
            holder = new HeaderHolderBanner(view);
        }

        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        // Header rows plus theme rows; a load-more row is not counted here.
        int dataCount = mDataProvider.getCount();
        int headerCount = mHeaderDataProvider == null ? 0 : mHeaderDataProvider.getCount();
        return dataCount + headerCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if ( holder instanceof HeaderHolderWifi || holder instanceof HeaderHolderBanner || holder instanceof MainHolder) {
            int headerCount = mHeaderDataProvider == null ? 0 : mHeaderDataProvider.getCount();

            if (position < headerCount) {
                if ( holder instanceof HeaderHolderWifi ) {
                    onBindHeaderViewWifi((HeaderHolderWifi) holder, position);
                } else {
                    onBindHeaderViewBanner((HeaderHolderBanner) holder, position);
                }
            } else {
                // Removes the header rows to get the provider index; for example, with 1 header,
                // position 3 binds provider item 2.
                int realPosition = position - headerCount;
                int dataSize = mDataProvider == null ? 0 : mDataProvider.getCount();
                if (realPosition <= dataSize) {
                    onBindView(((MainHolder) holder), realPosition);
                }
            }
        }
    }

    private void onBindHeaderViewWifi(final HeaderHolderWifi holder, int position) {
        AbstractDataProvider.Data wifi = mHeaderDataProvider.getItem(position);
        holder.data = (WifiData)wifi.getData();
        if (holder.data != null) {
            holder.data.getId();
        }
        // A null WifiData still binds and shows an empty name and distance.
        String ssid = holder.data != null ? holder.data.getSsid() : "";
        String distance = holder.data != null ? Util.mToKm(String.valueOf(holder.data.getDistance())) : "";

        holder.wifiNameView.setText(ssid);
        holder.wifiDistanceView.setText(distance);
    }

    private void onBindHeaderViewBanner(final HeaderHolderBanner holder, int position) {
        // The pager is set up only on this holder's first bind, with adapter doubling as the
        // "already built" flag; later binds just refresh the pages.
        if (holder.adapter == null) {
            final ArrayList<MainBannerData> bannerDatas = (ArrayList<MainBannerData>) mHeaderDataProvider.getItem(position).getData();
            if (bannerDatas != null) {
                holder.adapter = new MainBannerPagerAdapter(mActivity, bannerDatas);
                holder.pager.setAdapter(holder.adapter);
                // Keeps every banner page alive, so swiping never re-creates a page.
                holder.pager.setOffscreenPageLimit(bannerDatas.size());
                // Clears older listeners first, so only this one drives mPageIndex and the
                // indicator.
                holder.pager.clearOnPageChangeListeners();
                holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        mPageIndex = position;
                        holder.changeIndicator(bannerDatas, position);
                        // Tracking is sent only for real pages, not for the wrap copies at index 0
                        // and at the last index.
                        if (position != 0 && position != bannerDatas.size()-1) {
                            MainBannerData bannerData = bannerDatas.get(position);
                            LogTracking.sendMenuTrackingInfo(mActivity, "banner_jeju_main_view", String.valueOf(bannerData.getId()));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // When the pager settles on a wrap copy, it jumps without animation to
                        // the matching real page. Index 0 goes to size-2, and the last index goes
                        // to 1.
                        switch (state) {
                            case ViewPager.SCROLL_STATE_IDLE:
                                if (mPageIndex == 0) {
                                    holder.pager.setCurrentItem(bannerDatas.size() - 2, false);
                                } else if (mPageIndex == bannerDatas.size() - 1) {
                                    holder.pager.setCurrentItem(1, false);
                                    // isRolling is cleared here, which stops the timer task from
                                    // turning pages.
                                    isRolling = false;
                                }
                                break;
                        }
                    }
                });

                holder.pager.setCurrentItem(mPageIndex, false);
                holder.makeIndicator(bannerDatas);
                initTimer(holder, bannerDatas);
            }
        } else {
            holder.adapter.notifyDataSetChanged();
        }
    }

    private void onBindView(final MainHolder holder, int position) {
        // Fills one theme row. Every piece of view state is reset (scroll, shadow, slot
        // visibility, margins, more view) because holders are reused across rows.
        MainData mainData = mDataProvider.getItem(position).getData();
        holder.data = mainData;

        holder.titleView.setText(mainData.getTitle());
        holder.subTitleView.setText(mainData.getSubTitle());
        // The place name and count go through string resources and Html.fromHtml, so those
        // resources can carry markup.
        holder.placeNameView.setText(Html.fromHtml(mActivity.getString(R.string.theme_place_name, mainData.getDetailTitle())));
        holder.placeCountView.setText(Html.fromHtml(mActivity.getString(R.string.theme_place_count, mainData.getDetailCount())));
        holder.placeNameView.invalidate();
        holder.placeCountView.invalidate();

        // Without this, a reused row would keep the horizontal scroll offset of the row it showed
        // before.
        holder.scrollView.scrollTo(0, 0);
        // The shadow line is hidden only above the first theme row.
        if (position == 0) {
            holder.shadowView.setVisibility(View.GONE);
        } else {
            holder.shadowView.setVisibility(View.VISIBLE);
        }

        // Walks the eight slots and hides those beyond the detail list. The last filled slot shows
        // the more view with no right margin when getCount() is above 8; otherwise it gets the
        // main_image_margin margin and hides the more view. Other filled slots get no margin. For
        // example, three details with a count of 12 show slots 0–2, slot 2 shows the more view,
        // and slots 3–7 are gone.
        for (int i = 0; i < holder.layoutViews.length; i++) {
            View layout = holder.layoutViews[i];
            ImageView image = holder.imageViews[i];
            TextView text = holder.textViews[i];

            if (i >= mainData.getDetailList().size()) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                if (holder.isEnd(mainData.getDetailList(), i)) {
                    if (mainData.getCount() > 8) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
                        params.rightMargin = 0;
                        layout.setLayoutParams(params);
                        holder.moreView.setVisibility(View.VISIBLE);
                        holder.moreTextView.setText(Util.getCurrentLangString(mActivity, R.string.more_text));
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
                        params.rightMargin = (int)mActivity.getResources().getDimension(R.dimen.main_image_margin);
                        layout.setLayoutParams(params);
                        holder.moreView.setVisibility(View.GONE);
                    }
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
                    params.rightMargin = 0;
                    layout.setLayoutParams(params);
                }

                MainData data = mainData.getDetailList().get(i);
                text.setText(data.getDetailTitle());
                // Glide shows a placeholder and then a tenth-size thumbnail before the full
                // picture.
                Glide.with(mActivity)
                        .load(data.getImageUrl())
                        .placeholder(R.drawable.img_defalt)
                        .thumbnail(0.1f)
                        .into(image);
            }
        }
    }

    @Override
    public void add(AbstractDataProvider dataProvider, Object groupData, int position) {
        super.add(dataProvider, groupData, position);
    }

    @Override
    public void add(AbstractDataProvider dataProvider, List list) {
        // This is the offset from provider index to adapter position for insert notifications. It
        // is headerCount when headers exist and 0 otherwise.
        int position = 0;
        if ( mHeaderDataProvider == null ) {
            position = 0;
        } else {
            position = mHeaderDataProvider.getCount();
        }
        if( list != null ) {
            // Each item is appended at the provider's end and announced at that index shifted past
            // the headers. For example, with 2 headers and 5 items, the next item goes to index 5
            // and is notified at position 7.
            for (Object obj : list) {
                int size = dataProvider.getCount();
                dataProvider.addItem(size, obj);
                notifyItemInserted(size + position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setInterVal(float time) {
        mInterVal = time;
    }

    /**
     * Stops the banner timer for good; the owning screen calls this when it is destroyed.
     */
    public void cancelTimer() {
        // The field stays set after cancel, so initTimer will not schedule a new timer later.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Creates the adapter's single timer on the first call; later calls do nothing, even after a
     * cancel. With more than one banner entry, it marks the first dot and schedules page turns:
     * the first after 5 seconds, then every mInterVal seconds (3.5 by default, so 3500 ms).
     */
    private void initTimer(final HeaderHolderBanner holder, final ArrayList<MainBannerData> bannerDatas) {
        if (mTimer == null) {
            mTimer = new Timer();
            if (bannerDatas != null && bannerDatas.size() > 1) {
                holder.changeIndicator(bannerDatas, 1);
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (isRolling) {
                            // The TimerTask runs on the timer's own background thread, so the page
                            // change is posted to the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPageIndex = mPageIndex+1;
                                    // Moves one index past the current page and falls back to 1
                                    // only when the index exceeds the list size. Reaching the
                                    // trailing copy lets the idle handler jump back to 1; for
                                    // example, with 5 entries, index 3 turns to 4, the copy, and
                                    // the pager then settles on 1.
                                    if ( mPageIndex > bannerDatas.size() ) {
                                        mPageIndex = 1;
                                    }

                                    holder.pager.setCurrentItem(mPageIndex, true);
                                }
                            });
                        }
                    }
                }, 5 * 1000, (int)(mInterVal*1000));
            }
        }
    }

    /**
     * Receives the holder's bound data: a MainData for theme rows or a WifiData for the Wi-Fi row.
     */
    public interface OnItemClickListener {
        public void onClick(Object data);
    }

    class MainHolder extends RecyclerView.ViewHolder {
        private View shadowView = null;
        private HorizontalScrollView scrollView = null;
        private TextView titleView;
        private TextView subTitleView;
        private TextView placeNameView;
        private TextView placeCountView;
        private LinearLayout layoutView = null;
        private LinearLayout moreView = null;
        private TextView moreTextView = null;
        /**
         * The eight slot views of a theme row; onBindView hides any slot that has no detail entry.
         */
        private View[] layoutViews = new View[8];
        private ImageView[] imageViews = new ImageView[8];
        private TextView[] textViews = new TextView[8];
        private MainData data = null;

        public MainHolder(View itemView) {
            super(itemView);

            shadowView = itemView.findViewById(R.id.shadow_line);
            titleView = (TextView)itemView.findViewById(R.id.title_view);
            subTitleView = (TextView)itemView.findViewById(R.id.sub_title_view);
            placeNameView = (TextView)itemView.findViewById(R.id.place_view);
            placeCountView = (TextView)itemView.findViewById(R.id.place_count_view);

            scrollView = (HorizontalScrollView)itemView.findViewById(R.id.scroll_view);
            layoutView = (LinearLayout)itemView.findViewById(R.id.layout);

            moreView = (LinearLayout)itemView.findViewById(R.id.more_view);
            moreTextView = (TextView)itemView.findViewById(R.id.more_text_view);


            for (int i=0; i<imageViews.length; i++) {
                // Slot views are found by the resource names layout_i, image_i and text_i, so the
                // layout must define those ids for i from 0 to 7.
                int layoutId = mActivity.getResources().getIdentifier("layout_" + i, "id", mActivity.getPackageName());
                int imageId = mActivity.getResources().getIdentifier("image_" + i, "id", mActivity.getPackageName());
                int textId = mActivity.getResources().getIdentifier("text_" + i, "id", mActivity.getPackageName());

                layoutViews[i] = itemView.findViewById(layoutId);
                imageViews[i] = (ImageView) itemView.findViewById(imageId);
                textViews[i] = (TextView) itemView.findViewById(textId);
            }

            // Both the inner layout and the whole row report the data bound at the time of the
            // tap, which onBindView sets.
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mOnItemClickListener != null ) {
                        mOnItemClickListener.onClick(data);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mOnItemClickListener != null ) {
                        mOnItemClickListener.onClick(data);
                    }
                }
            });
        }

        /**
         * True for the last index of the list or any index beyond it.
         */
        public boolean isEnd(ArrayList<MainData> list, int position) {
            return position >= list.size() - 1;
        }
    }

    class HeaderHolderBanner extends RecyclerView.ViewHolder {
        private CustomViewPager pager = null;
        /**
         * Null until the first bind, which checks it so the pager is built only once.
         */
        private MainBannerPagerAdapter adapter = null;
        private LinearLayout indicatorLayout = null;
        public HeaderHolderBanner(View itemView) {
            super(itemView);
            pager = (CustomViewPager)itemView.findViewById(R.id.pager);
            indicatorLayout = (LinearLayout)itemView.findViewById(R.id.indicator_layout);
        }

        /**
         * Adds one dot per real page: size-2 dots, for i from 2 to size-1, and the last dot gets
         * no right margin. For example, 5 entries give three dots.
         */
        public void makeIndicator(ArrayList<MainBannerData> bannerDatas) {
            if (bannerDatas.size() > 1) {

                for (int i = 2; i < bannerDatas.size(); i++) {
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.main_banner_indicator_layout, null);
                    ImageView image = (ImageView) view.findViewById(R.id.indicator);

                    if (isEnd(bannerDatas, i)) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
                        params.rightMargin = 0;
                        image.setLayoutParams(params);
                    }

                    indicatorLayout.addView(view);
                }
            }
        }

        /**
         * Maps a pager index to a dot. Index 1 and the trailing copy light dot 0, index 0 (the
         * leading copy) lights the last dot, and any other index lights index-1. For example, with
         * 5 entries and 3 dots, 2 lights dot 1, 0 lights dot 2 and 4 lights dot 0.
         */
        public void changeIndicator(ArrayList<MainBannerData> bannerDatas, int position) {
            int size = indicatorLayout.getChildCount();
            int selectedPosition = 0;
            if ( position == 1 || position >= bannerDatas.size()-1) {
                selectedPosition = 0;
            } else {
                try {
                    if (position == 0) {
                        selectedPosition = size - 1;
                    } else {
                        selectedPosition = position - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            for (int i=0; i<size; i++) {
                try {
                    // Each dot must be a LinearLayout whose first child is the ImageView; if a
                    // cast fails, the remaining dots are not updated.
                    LinearLayout layout = (LinearLayout)indicatorLayout.getChildAt(i);
                    ImageView indicator = (ImageView)layout.getChildAt(0);

                    if ( i == selectedPosition ) {
                        indicator.setBackgroundResource(R.drawable.banner_slaid_on);
                    } else {
                        indicator.setBackgroundResource(R.drawable.banner_slaid_off);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        private boolean isEnd(ArrayList<MainBannerData> list, int position) {
            return position >= list.size() - 1;
        }
    }

    class HeaderHolderWifi extends RecyclerView.ViewHolder {
        private TextView wifiNameView = null;
        private TextView wifiDistanceView = null;
        private WifiData data = null;

        public HeaderHolderWifi(View itemView) {
            super(itemView);
            wifiNameView = (TextView)itemView.findViewById(R.id.wifi_ssid_name_view);
            wifiDistanceView = (TextView)itemView.findViewById(R.id.distance_view);
            // A tap reports the WifiData bound to this row, which may be null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ( mOnItemClickListener != null ) {
                        mOnItemClickListener.onClick(data);
                    }
                }
            });
        }
    }
}
