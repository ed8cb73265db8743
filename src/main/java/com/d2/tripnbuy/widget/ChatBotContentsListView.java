/*
 * Shows chatbot search results as a horizontally scrolling strip of cards, picking one of three
 * layouts for each SearchData item: a place card, a theme card or a plain text bubble. Callers
 * fill the shared searchDataList through addItems and clearItems and then call refresh, because
 * neither of those methods notifies the adapter itself. The inner adapter reads that list by
 * position on every bind, and Glide loads thumbnails through one RequestManager made in init. Taps
 * on card buttons go to the single OnItemMenuClickListener given to setOnItemMenuClickListener;
 * while none is set, taps do nothing.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.d2.tripnbuy.common.networking.response.WeatherDataResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.OpenData;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.model.WeatherData;
import com.d2.tripnbuy.util.DayNightCalculator;

import java.util.ArrayList;

public class ChatBotContentsListView extends RecyclerView {
    /**
     * These constants serve both as RecyclerView view types and as the type argument passed to
     * onDetailClick, so they must match the values getAiContentType returns.
     */
    private final static int CONTENTS_TYPE_POI = 1;
    private final static int CONTENTS_TYPE_THEME = 2;

    private ContentsAdapter contentsAdapter = null;
    /**
     * The one backing list for the adapter. It is created in init before the adapter is attached,
     * so it is non-null from construction onward.
     */
    private ArrayList<SearchData> searchDataList = null;
    private RequestManager imageRequestManager = null;

    private OnItemMenuClickListener itemMenuClickListener = null;

    /**
     * Only the (Context, AttributeSet) constructor is declared, so the view is built from layout
     * XML or with explicit attributes; init runs before the view can be used.
     */
    public ChatBotContentsListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // Glide.with(getContext()) ties image requests to the lifecycle of that context.
        imageRequestManager = Glide.with(getContext());
        searchDataList = new ArrayList<>();
        contentsAdapter = new ContentsAdapter();
        // A horizontal, non-reversed layout puts the cards left to right in list order.
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The adapter is attached last, after the list it reads already exists.
        setAdapter(contentsAdapter);
    }

    /**
     * Appends to the end of the list without any notify call, so new cards appear only after
     * refresh. A null argument makes ArrayList.addAll throw NullPointerException.
     */
    public void addItems(ArrayList<SearchData> listItemData) {
        searchDataList.addAll(listItemData);
    }

    /**
     * Empties the list without notifying the adapter; call refresh afterwards so the RecyclerView
     * stops asking for old positions.
     */
    public void clearItems() {
        searchDataList.clear();
    }

    /**
     * Full rebind of every item with no per-item change animations; this is the only way list
     * changes reach the screen.
     */
    public void refresh() {
        contentsAdapter.notifyDataSetChanged();
    }

/*===============================================================================
* Inner Class
*==============================================================================*/

    private class ContentsAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The view type is taken directly from each item's getAiContentType(); any value other
            // than 1 or 2 falls back to the plain-text layout.
            return searchDataList.get(position).getAiContentType();
        }

        /**
         * Each view type inflates its own layout. attachToRoot is false because RecyclerView
         * attaches item views itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == CONTENTS_TYPE_POI) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.chat_bot_contents_poi_list_item_layout, parent, false);
                return new PoiViewHolder(itemView);
            } else if (viewType == CONTENTS_TYPE_THEME) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.chat_bot_contents_theme_list_item_layout, parent, false);
                return new ThemeViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.chat_bot_you_list_item_layout, parent, false);
                return new YouViewHolder(itemView);
            }
        }

        /**
         * Dispatches on the holder's class rather than on the view type. onCreateViewHolder maps
         * each type to exactly one holder class, so the two always agree.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof PoiViewHolder) {
                bindPoiItem(holder, position);
            } else if (holder instanceof ThemeViewHolder) {
                bindThemeItem(holder, position);
            } else if (holder instanceof YouViewHolder) {
                bindYouItem(holder, position);
            }
        }

        /**
         * Holders are recycled, so every optional section below is set to VISIBLE or GONE on each
         * bind; leaving a branch out would show another item's state.
         */
        private void bindPoiItem(ViewHolder holder, int position) {
            final PoiViewHolder poiViewHolder = (PoiViewHolder) holder;
            View leftMarginView = poiViewHolder.leftMarginView;

            // Only the first card shows its left spacer, which gives the strip a leading margin
            // without doubling the gap between cards.
            if (position == 0) {
                leftMarginView.setVisibility(View.VISIBLE);
            } else {
                leftMarginView.setVisibility(View.GONE);
            }

            final SearchData searchData = searchDataList.get(position);
            poiViewHolder.titleView.setText(searchData.getTitle());
            poiViewHolder.subTitleView.setText(searchData.getSubTitle());
            poiViewHolder.poiContentsView.setText(searchData.getContents());
            poiViewHolder.poiMenuView.setText(searchData.getMenu());
            String menu = searchData.getMenu();

            // A menu counts as absent when it is null, empty or the literal text "null" in any
            // case, so "NULL" shows the contents block. The menu block and the contents block are
            // never visible together.
            if (menu == null || menu.isEmpty() || ("null").equalsIgnoreCase(menu)) {
                poiViewHolder.menuLayout.setVisibility(View.GONE);
                poiViewHolder.contentsLayout.setVisibility(View.VISIBLE);
            } else {
                poiViewHolder.menuLayout.setVisibility(View.VISIBLE);
                poiViewHolder.contentsLayout.setVisibility(View.GONE);
            }

            // Example: a menu of "Noodles" or an open-time block limits the contents to 3 lines;
            // with no menu and isOpenTime false it gets 5 lines.
            if (((menu != null) && (!menu.isEmpty()) && (!("null").equalsIgnoreCase(menu))) || searchData.isOpenTime()) {
                poiViewHolder.poiContentsView.setMaxLines(3);
            } else {
                poiViewHolder.poiContentsView.setMaxLines(5);
            }

            if (searchData.isOpenTime()) {
                poiViewHolder.businessViewLayout.setVisibility(View.VISIBLE);
                OpenData openData = searchData.getOpenToday();
                if (openData != null) {
                    String name = openData.getName();
                    if (name != null && !name.isEmpty()) {
                        poiViewHolder.businessEmptyView.setVisibility(View.VISIBLE);
                        poiViewHolder.businessView.setVisibility(View.VISIBLE);

                        poiViewHolder.businessView.setText(openData.getName());
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and
                        // throws IllegalArgumentException on any other text.
                        String colorStr = searchData.getOpenTodayColor();
                        if (colorStr != null && !colorStr.isEmpty())
                            poiViewHolder.businessView.setTextColor(Color.parseColor(colorStr));
                    } else {
                        poiViewHolder.businessEmptyView.setVisibility(View.GONE);
                        poiViewHolder.businessView.setVisibility(View.GONE);
                    }

                    // The description line appears only when the text is non-empty.
                    if (!openData.getDescription().isEmpty()) {
                        poiViewHolder.businessSubView.setVisibility(View.VISIBLE);
                        poiViewHolder.businessSubView.setText(openData.getDescription());
                    } else {
                        poiViewHolder.businessSubView.setVisibility(View.GONE);
                    }
                } else {
                    // With no OpenData, businessView and businessSubView are hidden so a recycled
                    // holder shows nothing from an earlier item.
                    poiViewHolder.businessEmptyView.setVisibility(View.GONE);
                    poiViewHolder.businessView.setVisibility(View.GONE);
                    poiViewHolder.businessSubView.setVisibility(View.GONE);
                }
            } else {
                poiViewHolder.businessViewLayout.setVisibility(View.GONE);
            }

            WeatherDataResponse.Weather weatherData = searchData.getWeather();
            // The weather block appears only when both the Weather object and its data are
            // present. The calculator uses the weather's own coordinates to decide whether the day
            // or night icon set applies.
            if (weatherData != null && weatherData.getData() != null) {
                DayNightCalculator calculator = new DayNightCalculator(weatherData.getLatitude(), weatherData.getLongitude());
                poiViewHolder.weatherLayout.setVisibility(View.VISIBLE);
                WeatherData data = weatherData.getData();
                // The temperature goes through String.valueOf before the degree mark is added, so
                // 12 shows as "12˚".
                poiViewHolder.weatherView.setText(String.valueOf(data.getTemperature()) + "˚");

                int weatherResId = weatherIconResource(calculator.isNight(), data.getSkyCode(), data.getPrecipType());
                // The icon is set as the view's background, not as its image source.
                poiViewHolder.weatherImageView.setBackgroundResource(weatherResId);
            } else {
                poiViewHolder.weatherLayout.setVisibility(View.GONE);
            }

            String phoneNumber = searchData.getTelephone();
            // With no phone number, the phone button and its divider are hidden. The click
            // listener below is still attached, but a hidden view receives no taps.
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                poiViewHolder.phoneLocationDivider.setVisibility(View.GONE);
                poiViewHolder.phoneView.setVisibility(View.GONE);
            } else {
                poiViewHolder.phoneLocationDivider.setVisibility(View.VISIBLE);
                poiViewHolder.phoneView.setVisibility(View.VISIBLE);
            }

            // Listeners are created on every bind and capture this position's searchData,
            // replacing the listener left by the holder's previous item. itemMenuClickListener is
            // read at tap time, so setting it later still takes effect.
            poiViewHolder.phoneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tel = searchData.getTelephone();
                    if (itemMenuClickListener != null) {
                        itemMenuClickListener.onPhoneClick(tel);
                    }
                }
            });

            poiViewHolder.locationView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String address = searchData.getAddress();
                    String latitude = searchData.getLatitude();
                    String longitude = searchData.getLongitude();

                    if (itemMenuClickListener != null) {
                        itemMenuClickListener.onLocationClick(address, latitude, longitude);
                    }
                }
            });

            poiViewHolder.detailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id becomes a string, so id 42 reaches onDetailClick as "42" with
                    // type CONTENTS_TYPE_POI.
                    String poiId = String.valueOf(searchData.getId());
                    if (itemMenuClickListener != null) {
                        itemMenuClickListener.onDetailClick(CONTENTS_TYPE_POI, poiId);
                    }
                }
            });

            // thumbnail(0.1f) first shows a preview at one tenth of the size. into() on a recycled
            // ImageView replaces any request still pending for the previous item.
            imageRequestManager.load(searchData.getPhoto()).thumbnail(0.1f).into(poiViewHolder.thumbnailImageView);
        }

        /**
         * Binds a theme card. The subtitle is the only optional section, and it is reset on every
         * bind.
         */
        private void bindThemeItem(ViewHolder holder, int position) {
            final ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
            View leftMarginView = themeViewHolder.leftMarginView;

            if (position == 0) {
                leftMarginView.setVisibility(View.VISIBLE);
            } else {
                leftMarginView.setVisibility(View.GONE);
            }

            final SearchData searchData = searchDataList.get(position);
            themeViewHolder.titleView.setText(searchData.getTitle());

            // The string resource is formatted with the detail title and count and then parsed as
            // HTML, so markup in the resource affects the styling.
            String place = getContext().getString(R.string.chat_theme_place_name, searchData.getDetailTitle(), searchData.getDetailCount());
            themeViewHolder.placeCountView.setText(Html.fromHtml(place));

            themeViewHolder.poiContentsView.setText(searchData.getContents());

            String subTitle = searchData.getSubTitle();
            themeViewHolder.subTitleView.setText(subTitle);
            // A null or empty subtitle hides the line so it takes no space.
            if (subTitle != null && !subTitle.isEmpty()) {
                themeViewHolder.subTitleView.setVisibility(View.VISIBLE);
            } else {
                themeViewHolder.subTitleView.setVisibility(View.GONE);
            }

            imageRequestManager.load(searchData.getPhoto()).thumbnail(0.1f).into(themeViewHolder.thumbnailImageView);
            themeViewHolder.detailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the theme id with CONTENTS_TYPE_THEME so the listener can tell theme
                    // taps from place taps.
                    String themeId = String.valueOf(searchData.getThemeId());
                    if (itemMenuClickListener != null) {
                        itemMenuClickListener.onDetailClick(CONTENTS_TYPE_THEME, themeId);
                    }
                }
            });
        }

        /**
         * Text bubble: the thumbnail is made INVISIBLE rather than GONE, so it still takes up its
         * layout space and the text stays aligned.
         */
        private void bindYouItem(ViewHolder holder, int position) {
            YouViewHolder viewHolder = (YouViewHolder) holder;
            viewHolder.thumbnailView.setVisibility(View.INVISIBLE);

            String text = searchDataList.get(position).getText();
            viewHolder.titleView.setText(text);
        }

        @Override
        public int getItemCount() {
            // The null check guards the window before init has created the list.
            return (searchDataList == null) ? 0 : searchDataList.size();
        }

        /**
         * The sky code picks a base icon, with day and night variants for codes 1 to 3 and a
         * single icon for code 4. Any precipitation code from 1 to 3 then overrides it. Example:
         * skyCode 2, precipType 1 at night gives small_rain. An unknown skyCode 7 with precipType
         * 0 keeps the default, small_clear_day.
         */
        private int weatherIconResource(boolean night, int skyCode, int precipType) {
            int resourceId = R.drawable.small_clear_day;
            if (skyCode == 1) {                      // 맑음
                resourceId = night ? R.drawable.small_clear_night : R.drawable.small_clear_day;
            } else if (skyCode == 2) {               // 구름 조금
                resourceId = night ? R.drawable.small_cloud_little_night : R.drawable.small_cloud_little_day;
            } else if (skyCode == 3) {               // 구름 많음
                resourceId = night ? R.drawable.small_cloud_many_night : R.drawable.small_cloud_many_day;
            } else if (skyCode == 4) {               // 흐림
                resourceId = R.drawable.small_cloudy;
            }

            if (precipType == 1) {                   // 비
                resourceId = R.drawable.small_rain;
            } else if (precipType == 2) {            // 눈/비
                resourceId = R.drawable.small_snow_rain;
            } else if (precipType == 3) {            // 눈
                resourceId = R.drawable.small_snow;
            }
            return resourceId;
        }
    }

    /**
     * Holder for the text bubble; its views are looked up once at creation.
     */
    private class YouViewHolder extends ViewHolder {
        private ImageView thumbnailView = null;
        private TextView titleView = null;

        public YouViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail_view);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
        }
    }

    /**
     * Caches every subview of the place card once, so binding never calls findViewById. An id
     * missing from the inflated layout leaves its field null, and the bind that uses that field
     * then throws NullPointerException.
     */
    private class PoiViewHolder extends ViewHolder {
        private View leftMarginView = null;
        private View rightMarginView = null;
        private TextView titleView = null;
        private TextView subTitleView = null;

        private ImageView thumbnailImageView = null;
        private View contentsLayout = null;
        private TextView poiContentsView = null;
        private View menuLayout = null;
        private TextView poiMenuView = null;

        private View businessViewLayout = null;
        private TextView businessView = null;
        private TextView businessSubView = null;
        private View businessEmptyView = null;

        private View weatherLayout = null;
        private ImageView weatherImageView = null;
        private TextView weatherView = null;

        private View phoneLocationDivider = null;
        private View phoneView = null;
        private View locationView = null;
        private View detailView = null;

        public PoiViewHolder(View itemView) {
            super(itemView);

            leftMarginView = itemView.findViewById(R.id.left_margin);
            rightMarginView = itemView.findViewById(R.id.right_margin);

            titleView = (TextView) itemView.findViewById(R.id.title_view);
            subTitleView = (TextView) itemView.findViewById(R.id.sub_title_view);
            thumbnailImageView = (ImageView) itemView.findViewById(R.id.thumbnail_image_view);

            contentsLayout = itemView.findViewById(R.id.contents_layout);
            poiContentsView = (TextView) itemView.findViewById(R.id.poi_contents_view);

            menuLayout = itemView.findViewById(R.id.menu_layout);
            poiMenuView = (TextView) itemView.findViewById(R.id.poi_menu_view);

            businessViewLayout = itemView.findViewById(R.id.business_view_layout);
            businessView = (TextView) itemView.findViewById(R.id.business_view);
            businessSubView = (TextView) itemView.findViewById(R.id.business_sub_view);
            businessEmptyView = itemView.findViewById(R.id.business_empty);

            weatherLayout = itemView.findViewById(R.id.weather_layout);
            weatherImageView = (ImageView) itemView.findViewById(R.id.weather_image);
            weatherView = (TextView) itemView.findViewById(R.id.weather_view);

            phoneLocationDivider = itemView.findViewById(R.id.phone_location_divider);
            phoneView = itemView.findViewById(R.id.phone_view);
            locationView = itemView.findViewById(R.id.location_view);
            detailView = itemView.findViewById(R.id.detail_view);
        }
    }

    /**
     * Caches the subviews of the theme card, which bindThemeItem fills by position.
     */
    private class ThemeViewHolder extends ViewHolder {
        private View leftMarginView = null;
        private TextView titleView = null;
        private TextView subTitleView = null;
        private ImageView thumbnailImageView = null;

        private TextView placeCountView = null;
        private TextView poiContentsView = null;
        private View detailView = null;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            leftMarginView = itemView.findViewById(R.id.left_margin);

            titleView = (TextView) itemView.findViewById(R.id.title_view);
            subTitleView = (TextView) itemView.findViewById(R.id.sub_title_view);
            thumbnailImageView = (ImageView) itemView.findViewById(R.id.thumbnail_image_view);

            placeCountView = (TextView) itemView.findViewById(R.id.place_count_view);
            poiContentsView = (TextView) itemView.findViewById(R.id.poi_contents_view);
            detailView = itemView.findViewById(R.id.detail_view);
        }
    }

    /**
     * Receives taps from the card buttons. For onDetailClick, type is CONTENTS_TYPE_POI or
     * CONTENTS_TYPE_THEME and id is the string form of the item's id or theme id.
     */
    public interface OnItemMenuClickListener {
        public void onDetailClick(int type, String id);

        public void onPhoneClick(String number);

        public void onLocationClick(String address, String latitude, String longitude);

        public void onBusinessClick(String poiId, String latitude, String longitude, String category);
    }

    /**
     * Keeps a single listener; a new call replaces the old one, and passing null makes taps do
     * nothing.
     */
    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        itemMenuClickListener = listener;
    }
}
