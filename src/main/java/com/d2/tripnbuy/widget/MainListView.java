/*
 * Shows a vertically scrolling main list made of three runs of rows: header rows (Wi-Fi entries or
 * a looping banner pager), main rows with up to eight image thumbnails each, and footer rows that
 * open the theme list. The adapter maps each adapter position onto headerDataList, then
 * mainDataList, then footerDataList, so every position-based lookup subtracts or adds the header
 * count. A single Timer, shared between the adapter and the view, pages the banner; it is
 * cancelled when the view leaves the window. setActivity must be called before rows are created or
 * bound, since holders and binders read resources and post work through that activity.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.d2.tripnbuy.activity.BaseActivity;
import com.d2.tripnbuy.activity.ThemeListActivity;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.bookmark.BookmarkManager;
import com.d2.tripnbuy.common.launcher.MapLauncher;
import com.d2.tripnbuy.common.tracking.Tracker;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.MainBannerData;
import com.d2.tripnbuy.model.MainData;
import com.d2.tripnbuy.model.WifiData;
import com.d2.tripnbuy.widget.component.BaseListAdapter;
import com.jalbetro.framework.log.D2Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainListView extends BaseRecyclerView {

    /**
     * Used to build holders, read strings, post timer ticks to the UI thread and start activities;
     * must be set before the adapter creates any view holder.
     */
    private Activity activity = null;
    private MainAdapter adapter = null;
    /**
     * Non-null once the banner pager has been built; while non-null, later banner binds only
     * refresh the existing pager instead of rebuilding it.
     */
    private BannerPagerAdapter bannerPagerAdapter = null;
    private OnItemClickListener onItemClickListener = null;
    private OnMenuClickListener onMenuClickListener = null;

    /**
     * The three backing lists are read from these fields on every count, type and bind call, so
     * replacing a list through a setter changes what the adapter sees from the next call on.
     */
    private ArrayList<MainData> mainDataList = null;
    private ArrayList<Object> headerDataList = null;
    private ArrayList<Object> footerDataList = null;

    private RequestManager requestManager = null;
    private RequestOptions requestOptions = null;
    /**
     * Right margin copied from the item layout the first time a positive margin is seen, shared by
     * every main row, and restored on the last visible thumbnail when no "more" tile is shown.
     */
    private int itemRightMargin = 0;

    /**
     * Current banner page, starting at 1 because pages 0 and size-1 act as edge pages for looping;
     * the timer, the page listener and the initial setCurrentItem all read and write it.
     */
    private int bannerIndex = 1;

    private Timer bannerTimer = null;
    /**
     * Auto-scroll period in seconds; the timer multiplies it by 1000, so the default 3.5 gives a
     * 3500 ms period.
     */
    private float interval = 3.5f;
    /**
     * Cleared once the last edge page is selected; while false, timer ticks return without paging,
     * and only setInterVal sets it back to true.
     */
    private boolean bannerAutoScroll = true;

    public MainListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initListView();
    }

    private void initListView() {
        // The same dimension is used for width and height, so every thumbnail request is sized to
        // a square.
        int imageWidth = getResources().getDimensionPixelSize(R.dimen.px_490);
        int imageHeight = getResources().getDimensionPixelOffset(R.dimen.px_490);

        requestOptions = new RequestOptions();
        requestOptions.l();
        requestOptions.X(R.drawable.img_theme_defalt);
        requestOptions.override(imageWidth, imageHeight);

        requestManager = Glide.with(getContext());

        // Starting with empty lists lets the count and type methods work before any data provider
        // is set.
        mainDataList = new ArrayList<>();
        headerDataList = new ArrayList<>();
        footerDataList = new ArrayList<>();

        // The adapter is created before setAdapter so the layout manager is in place when it is
        // attached.
        adapter = new MainAdapter();

        setLayoutManager(new LinearLayoutManager(getContext()));

        setOverScrollMode(View.OVER_SCROLL_NEVER);   // 스크롤에 다다를시 사라지게

        setAdapter(adapter);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the banner timer so it stops posting page changes for a view that is no longer
        // shown.
        if(bannerTimer != null)
            bannerTimer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Only asks the adapter to rebind everything; none of the backing lists is cleared here.
     */
    public void clearAdapter() {
        adapter.notifyDataSetChanged();
    }
    public void removeItem(int position) {
        adapter.k(position);
    }

    /**
     * The index is a position in mainDataList; the adapter turns it into an adapter position using
     * the header count.
     */
    public void notifyMainItemChanged(int position) {
        adapter.notifyListItemChanged(mainDataList, position);
    }

    public void notifyHeaderItemChanged(int position) {
        adapter.notifyListItemChanged(headerDataList, position);
    }

    @Override
    public int getFirstVisiblePosition() {
        return ((LinearLayoutManager) getLayoutManager()).b2();
    }

    public int getHeaderCount() {
        return headerDataList.size();
    }

    public int getMainCount() { return mainDataList.size(); }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The caller's list is kept as is, not copied, and the adapter is not notified here; the list
     * must not be null because getDataCount reads its size without a check.
     */
    public void setDataProvider(ArrayList dataProvider) {
        this.mainDataList = dataProvider;
    }

    public void setFooterDataProvider(ArrayList<Object> footerDataProvider) {
        this.footerDataList = footerDataProvider;
    }

    public void setHeaderDataProvider(ArrayList dataProvider) {
        this.headerDataList = dataProvider;
    }

    /**
     * Besides the period, this re-enables auto-scroll and drops the pager reference so that the
     * next banner bind rebuilds the pager adapter.
     */
    public void setInterVal(float time) {
        this.interval = time;
        this.bannerAutoScroll = true;
        this.bannerPagerAdapter = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    /**
     * New rows are appended to the end of the main list, after any already present.
     */
    public <T> void addMainDataList(List<T> mainDataList) {
        adapter.addItems(this.mainDataList, mainDataList);
    }

    public <T> void addFooter(T footer, int position) {
        adapter.addItem(footerDataList, footer, position);
    }

    public <T> void addHeader(T header, int position) {
        adapter.addItem(headerDataList, header, position);
    }

    /**
     * Empties the footer list without notifying the adapter, so visible footer rows stay until the
     * next refresh.
     */
    public void clearFooter() {
        footerDataList.clear();
    }

    public void notifyMainDataChanged() {
        adapter.notifyListChanged(mainDataList);
    }

    /**
     * Returns the raw header element: a WifiData for Wi-Fi rows, or a list of banners for the
     * banner row.
     */
    public Object getHeader(int index) {
        return headerDataList.get(index);
    }

    public boolean isMainEmpty() {
        return mainDataList.isEmpty();
    }

    /**
     * onItemClick gets a main-list index (or -1 for a Wi-Fi row); onSubItemClick gets a
     * header-offset adapter position, with subIndex always 0 here.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
        void onSubItemClick(int position, int subIndex, Object data);
    }

    /**
     * Called from the bookmark button with the adapter position (header count added) and the row's
     * data.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int position, MainData data);
    }



    /**
     * Lays out positions as [headers][main rows][footers]; the header and footer lists are
     * null-checked throughout, while mainDataList is assumed non-null.
     */
    private class MainAdapter extends BaseListAdapter {

        @Override
        public void addItem(ArrayList itemList, Object object, int index) {
            super.addItem(itemList, object, index);
        }

        @Override
        public void addItems(ArrayList itemList, List object) {

            // When headerDataList is not null, the notify index is offset by its size.
            int headerSize = headerDataList == null ? 0 : headerDataList.size();

            if(object != null){
                for(Object o : object) {
                    // Worked example: with 2 headers and 3 existing main rows, the next row goes
                    // to list index 3 and the value passed on is 5.
                    int index = itemList.size();
                    itemList.add(index, o);
                    l(index + headerSize);
                }
            }
        }

        @Override
        public int getDataCount() {

            // Example: 2 headers, 5 main rows and 1 footer give 8.
            return mainDataList.size() + (headerDataList == null ? 0 : headerDataList.size()) + (footerDataList != null ? footerDataList.size() : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {

            // Every footer row uses the same theme layout, whatever viewType is passed in.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.main_list_item_theme_view_layout, parent, false);

            return new ThemeViewHolder(itemView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {

            // A header row is a Wi-Fi row only for the Wi-Fi type; every other header type gets a
            // banner row.
            if(viewType == ViewType.VIEW_TYPE_HEADER_WIFI.ordinal()) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.main_list_item_wifi_layout, parent, false);

                return new WifiViewHolder(itemView);
            }
            else{
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.main_list_item_banner_layout, parent, false);

                return new BannerViewHolder(itemView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.main_list_item_layout, parent, false);

            return new MainItemViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {

            // Decides the type in order: header range first, then the footer tail, then the
            // load-more slot, otherwise a normal main row.
            int headerSize = headerDataList == null ? 0 : headerDataList.size();
            int footerSize = footerDataList == null ? 0 : footerDataList.size();

            // Footer rows are only typed as such when loadMoreListener is null; for example, with
            // getItemCount() of 8 and one footer, only position 7 (greater than 6) is a footer,
            // and with a load-more listener set, the last position is typed as load-more instead.
            int viewType = position < headerSize ? headerDataList.get(position) instanceof WifiData ? ViewType.VIEW_TYPE_HEADER_WIFI.ordinal() : ViewType.VIEW_TYPE_HEADER_BANNER.ordinal() : (footerSize > 0 && position > getItemCount() - footerSize - 1 && loadMoreListener == null) ? ViewType.VIEW_TYPE_FOOTER.ordinal() : position == (getItemCount() - 1) && loadMoreListener != null ? ViewType.VIEW_TYPE_LOADMORE.ordinal() : ViewType.VIEW_TYPE_NORMAL.ordinal();

            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            // Holders of other types, such as a load-more row, are left untouched here.
            if(holder instanceof WifiViewHolder || holder instanceof BannerViewHolder || holder instanceof MainItemViewHolder || holder instanceof ThemeViewHolder) {
                int headerSize = (headerDataList == null ? 0 : headerDataList.size());
                int footerSize = footerDataList == null ? 0 : footerDataList.size();

                if (position < headerSize) {

                    if (holder instanceof WifiViewHolder) {
                        bindWifiViewHolder((WifiViewHolder) holder, position);
                    } else if (holder instanceof BannerViewHolder) {
                        bindBannerViewHolder((BannerViewHolder) holder, position);
                    }
                }
                else {

                    // Converts the adapter position to a main-list index by removing the header
                    // rows, e.g. position 4 with 2 headers is main row 2.
                    int mainPosition = position - headerSize;
                    int mainDataSize = mainDataList != null ? mainDataList.size() : 0;
                    int footerPosition = position + footerSize - position - 1;

                    D2Log.i("mainlist", "index : " + mainPosition + ", footerIndex : " + footerPosition + ", position : " + position);

                    // Positions past the main rows fall through to the footer branch; the
                    // instanceof checks keep a holder from being bound with data of another kind.
                    if (mainPosition < mainDataSize) {

                        if (holder instanceof MainItemViewHolder) {
                            bindMainViewHolder((MainItemViewHolder) holder, mainPosition);
                        }
                    }
                    else {          // footer view

                        if (holder instanceof ThemeViewHolder) {
                            bindThemeViewHolder((ThemeViewHolder) holder, footerPosition);
                        }
                    }
                }
            }
        }

        private void bindThemeViewHolder(ThemeViewHolder themeViewHolder, int position) {
            themeViewHolder.themeTextView.setText(R.string.theme_all_view_text);
        }

        /**
         * Only the first call creates the timer; later calls return at once, so the schedule is
         * never doubled by rebinding.
         */
        private void startBannerTimer(final BannerViewHolder bannerViewHolder, final ArrayList<MainBannerData> bannerArraList) {

            if(bannerTimer != null)
                return;

            bannerTimer = new Timer();
            // With zero or one banner the timer object exists but nothing is scheduled, and later
            // calls still return early because bannerTimer is set.
            if(bannerArraList == null || bannerArraList.size() <= 1)
                return;


            bannerViewHolder.updateIndicator(bannerArraList, 1);

            // First tick after 5000 ms, then every interval seconds; the work runs on the timer
            // thread, so the page change is posted to the UI thread through the activity.
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(!bannerAutoScroll)
                        return;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps past the end back to page 1; with 5 pages, index 4 is reached
                            // before wrapping, and selecting that edge page clears
                            // bannerAutoScroll.
                            if(++bannerIndex > bannerArraList.size())
                                bannerIndex = 1;

                            bannerViewHolder.pager.setCurrentItem(bannerIndex, true);
                        }
                    });
                }
            }, 5000, (int) (interval * 1000));
        }

        private void bindBannerViewHolder(final BannerViewHolder bannerViewHolder, int position) {

            // Builds the pager only on the first bind after the reference was cleared; later binds
            // just refresh the adapter held by the holder.
            if(bannerPagerAdapter == null) {

                // The header element at this position is expected to be the banner list itself.
                final ArrayList<MainBannerData> bannerArraList = (ArrayList<MainBannerData>) headerDataList.get(position);

                if(bannerArraList != null) {

                    bannerViewHolder.bannerAdapter = new BannerPagerAdapter(activity, bannerArraList);
                    bannerViewHolder.pager.setAdapter(bannerViewHolder.bannerAdapter);
                    // Keeps every banner page alive off screen, so looping jumps never have to
                    // recreate pages.
                    bannerViewHolder.pager.setOffscreenPageLimit(bannerArraList.size());
                    bannerViewHolder.pager.f();

                    bannerViewHolder.pager.b(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void b(int state) {
                            // Acts only when the reported state is 0; other states are ignored, so
                            // no jump happens while the pager is still moving.
                            if(state != 0)
                                return;

                            // jump from the edge pages back into the looping range
                            if(bannerIndex == 0) {
                                // From the leading edge page 0 it jumps, without animation, to
                                // size-2; from the trailing edge page it jumps to 1.
                                bannerViewHolder.pager.setCurrentItem(bannerArraList.size() - 2, false);
                            }
                            else if(bannerIndex == bannerArraList.size() - 1) {
                                bannerViewHolder.pager.setCurrentItem(1, false);
                            }
                        }

                        @Override
                        public void c(int position) {
                            // Keeps bannerIndex in step with manual swipes so the timer continues
                            // from the page the user picked.
                            bannerIndex = position;

                            int currentPosition = position;

                            bannerViewHolder.updateIndicator(bannerArraList, currentPosition);

                            if(bannerIndex == bannerArraList.size() - 1) {
                                bannerAutoScroll = false;
                            }

                            // Only pages other than the two edge pages are tracked, each with its
                            // banner id.
                            if(bannerIndex != 0 && bannerIndex != (bannerArraList.size() - 1)) {
                                MainBannerData data = bannerArraList.get(position);
                                Tracker.sendEvent(activity, "banner_jeju_main_view", String.valueOf(data.getId()));
                            }


                        }
                    });


                    // Marks the pager as built so later binds take the refresh branch.
                    bannerPagerAdapter = bannerViewHolder.bannerAdapter;

                    bannerViewHolder.buildIndicators(bannerArraList);

                    // Starts without animation on page 1, the first page after the leading edge
                    // page.
                    bannerViewHolder.pager.setCurrentItem(bannerIndex, false);
                    startBannerTimer(bannerViewHolder, bannerArraList);

                }
            }
            else{
                bannerViewHolder.bannerAdapter.notifyDataSetChanged();
            }
        }

        private void bindWifiViewHolder(WifiViewHolder wifiViewHolder, int position) {

            // A null header entry is shown as empty SSID and distance text.
            WifiData data = (WifiData) headerDataList.get(position);
            wifiViewHolder.wifiData = data;

            if(data != null) {
                data.getId();
            }

            String ssid = data != null ? data.getSsid() : "";
            // The distance text is formatted from the entry's priority value, not from a separate
            // distance field.
            String distance = data != null ? AppUtils.formatDistance(String.valueOf(data.getPriority())) : "";

            wifiViewHolder.ssidNameView.setText(ssid);
            wifiViewHolder.distanceView.setText(distance);
        }

        private void bindMainViewHolder(MainItemViewHolder mainViewHolder, int position) {

            // position here is the main-list index; click callbacks add the header count where
            // they report positions.
            final MainData data = mainDataList.get(position);
            mainViewHolder.mainData = data;

            // Link rows hide the icon and place count and show bold link text; the else branch
            // clears the bold flag again because recycled holders may still carry it.
            if (data.isLink()) {
                mainViewHolder.iconView.setVisibility(View.GONE);
                mainViewHolder.placeCountView.setVisibility(View.GONE);

                mainViewHolder.placeView.setText(data.getLinkText());
                mainViewHolder.placeView.setPaintFlags(mainViewHolder.placeView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }
            else {
                mainViewHolder.iconView.setVisibility(View.VISIBLE);
                mainViewHolder.placeCountView.setVisibility(View.VISIBLE);

                mainViewHolder.placeView.setPaintFlags(mainViewHolder.placeView.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);

                mainViewHolder.placeView.setText(AppUtils.fromHtml(activity.getString(R.string.theme_place_name, data.getName())));
                mainViewHolder.placeCountView.setText(AppUtils.fromHtml(activity.getString(R.string.theme_place_count, data.getPlaceCount())));
            }

            mainViewHolder.titleView.setText(data.getTitle());
            mainViewHolder.subTitleView.setText(data.getSubTitle());
            mainViewHolder.placeView.invalidate();
            mainViewHolder.placeCountView.invalidate();

            // Resets the thumbnail strip to its start so a recycled row does not keep the previous
            // row's scroll offset.
            mainViewHolder.scrollView.scrollTo(0, 0);

            // The bookmark icon is looked up by the row's id on every bind, so it follows the
            // latest bookmark state.
            if (BookmarkManager.getInstance(getContext()).isBookmarked(String.valueOf(data.getId()))) {
                mainViewHolder.bookmarkView.setBackgroundResource(R.drawable.btn_bookmark_theme_on);
            }
            else {
                mainViewHolder.bookmarkView.setBackgroundResource(R.drawable.btn_bookmark_theme_off);
            }

            View shadowLine = mainViewHolder.shadowLine;

            // The first main row has no shadow line above it; every later row shows it.
            if(position == 0) {
                shadowLine.setVisibility(View.GONE);
            }
            else {
                shadowLine.setVisibility(View.VISIBLE);
            }


            // Walks the eight fixed thumbnail slots; slots beyond the place list are hidden, so a
            // list of 3 shows slots 0 to 2 only.
            for(int i=0; i<mainViewHolder.itemViews.length; i++) {

                View itemView = mainViewHolder.itemViews[i];
                ImageView imageView = mainViewHolder.itemImages[i];
                TextView textView = mainViewHolder.itemTexts[i];

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();

                // remember the first non-zero margin from the layout to restore it on the last item
                if(itemRightMargin == 0 && params.rightMargin > 0) {
                    itemRightMargin = params.rightMargin;
                }
                else if(itemRightMargin == 0 && params.leftMargin > 0) {
                    itemRightMargin = params.leftMargin;
                }

                if(i >= data.getPlaceList().size()) {
                    itemView.setVisibility(View.GONE);
                }
                else {
                    itemView.setVisibility(View.VISIBLE);
                    
                    // Only the last visible slot gets special spacing: with more than 8 places in
                    // total it sits flush against the "more" tile; otherwise it gets the saved
                    // margin and the tile is hidden.
                    if(mainViewHolder.isLastItem(data.getPlaceList(), i)) {
                        if(data.getTotalCount() > 8) {
                            params.rightMargin = 0;
                            itemView.setLayoutParams(params);

                            mainViewHolder.moreView.setVisibility(View.VISIBLE);
                            mainViewHolder.moreTextView.setText(R.string.more_text);
                        }
                        else {
                            params.rightMargin = itemRightMargin;
                            itemView.setLayoutParams(params);

                            mainViewHolder.moreView.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // Inner slots get no right margin, resetting any margin left over from a
                        // recycled row.
                        params.rightMargin = 0;
                        itemView.setLayoutParams(params);
                    }

                    MainData mainData = data.getPlaceList().get(i);
                    textView.setText(mainData.getName());

                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Reports the adapter position (header count added) and the whole
                            // row's data rather than the tapped place.
                            if(onItemClickListener != null) {
                                int headerSize = headerDataList == null ? 0 : headerDataList.size();
                                onItemClickListener.onSubItemClick(headerSize + position, 0, data);
                            }
                        }
                    });

                    // Each thumbnail is requested with the shared square size options built in
                    // initListView.
                    requestManager
                            .load(mainData.getImageUrl())
                            .apply(requestOptions)
                            .x(0.1f)
                            .into(imageView);

                }
            }

            mainViewHolder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onMenuClickListener != null){
                        int headerSize = headerDataList == null ? 0 : headerDataList.size();
                        onMenuClickListener.onMenuClick(headerSize + position, data);
                    }
                }
            });

            // The row tap is set up last and uses the holder's mainData, which was set at the
            // start of this bind.
            mainViewHolder.bindClickListener(position);
        }

    }


    /**
     * Caches every view of a main row once, including eight thumbnail slots, so binding only fills
     * in values.
     */
    private class MainItemViewHolder extends RecyclerView.ViewHolder {

        private View shadowLine = null;
        private ImageView iconView = null;
        private TextView titleView = null;
        private TextView subTitleView = null;
        private TextView placeView = null;
        private TextView placeCountView = null;
        private HorizontalScrollView scrollView = null;
        private LinearLayout layoutView = null;
        private LinearLayout moreView = null;
        private TextView moreTextView = null;
        private View[] itemViews = new View[8];
        private ImageView[] itemImages = new ImageView[8];
        private TextView[] itemTexts = new TextView[8];
        private ImageView bookmarkView = null;
        private MainData mainData = null;

        public MainItemViewHolder(View itemView) {
            super(itemView);

            shadowLine = itemView.findViewById(R.id.shadow_line);
            iconView = itemView.findViewById(R.id.icon_view);
            titleView = itemView.findViewById(R.id.title_view);
            subTitleView = itemView.findViewById(R.id.sub_title_view);
            placeView = itemView.findViewById(R.id.place_view);
            placeCountView = itemView.findViewById(R.id.place_count_view);
            scrollView = itemView.findViewById(R.id.scroll_view);
            layoutView = itemView.findViewById(R.id.layout);
            moreView = itemView.findViewById(R.id.more_view);
            moreTextView = itemView.findViewById(R.id.more_text_view);
            bookmarkView = itemView.findViewById(R.id.bookmark_view);

            // Slot views are found by generated resource names layout_0..7, image_0..7 and
            // text_0..7, so the layout must define all eight of each or the arrays get nulls.
            for(int i=0; i<itemImages.length; i++) {
                int resId = activity.getResources().getIdentifier("layout_" + i, "id", activity.getPackageName());
                int imgId = activity.getResources().getIdentifier("image_" + i, "id", activity.getPackageName());
                int textId = activity.getResources().getIdentifier("text_" + i, "id", activity.getPackageName());

                itemViews[i] = itemView.findViewById(resId);
                itemImages[i] = itemView.findViewById(imgId);
                itemTexts[i] = itemView.findViewById(textId);
            }
        }

        /**
         * True for the final index and anything past it, e.g. indexes 2 and up for a three-item
         * list.
         */
        public boolean isLastItem(ArrayList<MainData> mainDataList, int position) {
            return position >= (mainDataList.size() - 1);
        }

        /**
         * Unlike the sub-item and bookmark callbacks, this reports the main-list index without
         * adding the header count.
         */
        public void bindClickListener(final int position) {

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, mainData);
                    }
                }
            });
        }
    }

    /**
     * Footer row whose "view all" view opens the theme list screen through the stored activity.
     */
    private class ThemeViewHolder extends RecyclerView.ViewHolder {      // footer view

        private View allThemeView = null;
        private TextView themeTextView = null;
        private View allThemeTextView;

        public ThemeViewHolder(View itemView){
            super(itemView);

            allThemeView = itemView.findViewById(R.id.theme_text);
            themeTextView = itemView.findViewById(R.id.view_theme_all_text_view);
            allThemeTextView = itemView.findViewById(R.id.view_all_theme_view);
            allThemeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ThemeListActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

    private class WifiViewHolder extends RecyclerView.ViewHolder {

        private TextView ssidNameView = null;
        private TextView distanceView = null;
        private WifiData wifiData = null;

        /**
         * wifiData is filled in at bind time; a tap reports position -1 with whatever entry was
         * bound last.
         */
        public WifiViewHolder(View itemView) {
            super(itemView);

            ssidNameView = itemView.findViewById(R.id.wifi_ssid_name_view);
            distanceView = itemView.findViewById(R.id.distance_view);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null)
                        onItemClickListener.onItemClick(-1, wifiData);
                }
            });
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {

        private CustomViewPager pager = null;
        private BannerPagerAdapter bannerAdapter = null;
        private LinearLayout indicatorLayout = null;

        public BannerViewHolder(View itemView) {
            super(itemView);

            pager = itemView.findViewById(R.id.pager);
            indicatorLayout = itemView.findViewById(R.id.indicator_layout);
        }

        private boolean isLastPosition(ArrayList<MainBannerData> bannerArrayList, int position) {
            return position >= (bannerArrayList.size() - 1);
        }

        /**
         * Maps a pager page to an indicator: pages 1 and the last edge page light the first dot,
         * page 0 lights the last dot, and page p otherwise lights dot p-1. With 5 pages and 3
         * dots, page 3 lights dot 2 and page 0 lights dot 2.
         */
        public void updateIndicator(ArrayList<MainBannerData> bannerArrayList, int position) {

            int indicatorCount = indicatorLayout.getChildCount();
            int currentIndex = 0;

            if(position == 1 || position >= bannerArrayList.size() - 1)
                currentIndex = 0;
            else
                currentIndex = position == 0 ? indicatorCount -1 : (position - 1);

            ImageView indicator;


            for(int i=0; i<indicatorCount; i++) {

                // Any failure reading a dot stops the loop, leaving the remaining dots unchanged.
                try {

                    LinearLayout indicatorLayer = (LinearLayout) indicatorLayout.getChildAt(i);
                    indicator = (ImageView) indicatorLayer.getChildAt(0);

                    if (i == currentIndex)
                        indicator.setBackgroundResource(R.drawable.banner_slaid_on);
                    else
                        indicator.setBackgroundResource(R.drawable.banner_slaid_off);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        /**
         * Creates one dot for each page from index 2 onward, so 5 pages give 3 dots and 2 pages
         * give none; the dot for the final index gets no right margin.
         */
        public void buildIndicators(ArrayList<MainBannerData> banners) {

            indicatorLayout.removeAllViews();




            if(banners.size() > 1) {
                for(int i=2; i<banners.size(); i ++) {
                    View layout = LayoutInflater.from(activity).inflate(R.layout.main_list_item_banner_indicator_layout, null);
                    ImageView indicator = layout.findViewById(R.id.indicator);

                    if(isLastPosition(banners, i)) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                        params.rightMargin = 0;
                        indicator.setLayoutParams(params);
                    }

                    indicatorLayout.addView(layout);
                }
            }
        }
    }

    /**
     * Supplies one full-width ImageView for each banner entry, edge pages included, and uses that
     * view itself as the page key.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        private Activity activity = null;
        private ArrayList<MainBannerData> banners = null;
        private int screenWidth = 0;
        private RequestOptions bannerRequestOptions = null;

        /**
         * Screen width is read once here and used to size every banner image.
         */
        public BannerPagerAdapter(Activity activity, ArrayList<MainBannerData> banners) {
            this.activity = activity;
            this.banners = banners;

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;

            bannerRequestOptions = new RequestOptions();
            bannerRequestOptions.X(R.drawable.default_banner);
        }

        /**
         * Removes the page's view, which is the same object instantiateItem returned.
         */
        @Override
        public void a(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View)object);
        }

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final MainBannerData banner = banners.get(position);

            final ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap records a tracking event and the screen name, then opens the banner's
                    // link; the cast requires the activity to be a BaseActivity.
                    Tracker.sendEvent(activity, "banner_jeju_main_click", String.valueOf(banner.getId()));
                    ((BaseActivity) activity).setScreenName(ScreenName.MainBannerMenu);


                    new MapLauncher(activity).launch(banner.getLinkType(), banner.getLinkUrl(), null);
                }
            });

            // The image is loaded as a Bitmap so its real size is known when it arrives, before it
            // is set.
            requestManager
                    .asBitmap()
                    .r(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // scale the banner height to the screen width, keeping the image ratio
                            int height = screenWidth * resource.getHeight() / resource.getWidth();

                            ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) imageView.getLayoutParams();
                            // Layout params exist only once the view has been added to the pager,
                            // so an image that loads earlier keeps its default size.
                            if(layoutParams != null) {
                                layoutParams.width = screenWidth;
                                layoutParams.height = height;

                                imageView.setLayoutParams(layoutParams);
                            }

                            // Returning false lets Glide go on to put the bitmap into the
                            // ImageView itself.
                            return false;
                        }
                    })
                    .apply(bannerRequestOptions)
                    .load(banner.getImageUrl())
                    .x(0.1f)
                    .into(imageView);

            ((ViewPager) container).addView(imageView);

            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages match by identity because instantiateItem returns the page view as its key.
            return view == object;
        }
    }
}
