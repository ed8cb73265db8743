/*
 * Shows a chatbot conversation as a vertical list. Each ChatData's getType() is used as its view
 * type: 1000 is the user's message, 2000 a bot reply, 3000 a place card, and any other value a
 * nested ChatBotContentsListView. addMessage only appends to the backing list, so callers follow
 * it with onItemInserted or refreshList. Place cards take their fields from the first SearchData
 * of the message and report taps on phone, location, detail and nearby buttons to the
 * OnItemMenuClickListener. The same listener is passed to each nested contents list when its
 * holder is created.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.graphics.Color;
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
import com.d2.tripnbuy.model.ChatData;
import com.d2.tripnbuy.model.OpenData;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.model.WeatherData;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.util.DayNightCalculator;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.widget.component.ItemSpacingDecoration;

import java.util.ArrayList;

/**
 * Chat list view 목록 view
 */
public class ChatBotListView extends RecyclerView {
    private ChatAdapter chatAdapter = null;

    /**
     * Backing list read directly by ChatAdapter; the adapter sees every change at once, but the
     * screen updates only after a notify call.
     */
    private ArrayList<ChatData> messages = null;

    /**
     * Read when a row is clicked, and copied into each ContentsHolder when it is created. Set it
     * before contents rows first appear, because holders created earlier keep the value they
     * received.
     */
    private ChatBotContentsListView.OnItemMenuClickListener onItemMenuClickListener = null;

    public ChatBotListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // Converts 6.66 dp to pixels for the spacing between rows.
        int spaceHeight = Util.dpToPx(getContext(), 6.66f);
        addItemDecoration(new ItemSpacingDecoration(spaceHeight, true, true));

        messages = new ArrayList<>();
        chatAdapter = new ChatAdapter();

        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(chatAdapter);
    }

    /**
     * Does not notify the adapter, so nothing is redrawn until onItemInserted or refreshList is
     * called.
     */
    public void addMessage(ChatData chatData) {
        messages.add(chatData);
    }

    public void refreshList() {
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Calls notifyDataSetChanged after the insert notice, so every visible row is rebound as well,
     * not only the new one.
     */
    public void onItemInserted(int position) {
        chatAdapter.notifyItemInserted(position);
        refreshList();
    }

    public int getCount() {
        return messages.size();
    }

    public void setOnItemMenuClickListener(ChatBotContentsListView.OnItemMenuClickListener listener) {
        onItemMenuClickListener = listener;
    }

    private class ChatAdapter extends Adapter {
        @Override
        public int getItemCount() {
            // Treats a null list as empty so the adapter can report a count even before the list
            // exists.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any type value other than 1000, 2000 or 3000 is shown with the contents layout in
            // onCreateViewHolder.
            ChatData data = messages.get(position);
            return data.getType();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof MeHolder) {
                bindMe(holder, position);
            } else if (holder instanceof ReplyHolder) {
                bindReply(holder, position);
            } else if (holder instanceof PoiHolder) {
                bindPoi(holder, position);
            } else if (holder instanceof ContentsHolder) {
                bindContents(holder, position);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types not matched here, including 4000, fall through to the nested contents layout
            // at the end.
            if (viewType == 1000) {
                View contentsView = LayoutInflater.from(getContext()).inflate(R.layout.chat_bot_me_list_item_layout, parent, false);
                return new MeHolder(contentsView);
            } else if (viewType == 2000) {
                View contentsView = LayoutInflater.from(getContext()).inflate(R.layout.chat_bot_you_list_item_layout, parent, false);
                return new ReplyHolder(contentsView);
            } else if (viewType == 3000) {
                View contentsView = LayoutInflater.from(getContext()).inflate(R.layout.chat_bot_contents_poi_item_layout, parent, false);
                return new PoiHolder(contentsView);
            }

            View contentsView = LayoutInflater.from(getContext()).inflate(R.layout.chat_bot_you_contents_list_item_layout, parent, false);
            return new ContentsHolder(contentsView);
        }

        /**
         * skyType 1 to 3 picks a day or night icon and 4 picks the cloudy icon, while any other
         * value keeps the clear-day default. A precipitationType of 1 to 3 then overrides the sky
         * choice. Example: skyType 2 at night with precipitationType 1 gives small_rain.
         */
        private int getWeatherIcon(boolean isNight, int skyType, int precipitationType) {
            int weatherIconId = R.drawable.small_clear_day;
            if (skyType == 1) {
                if (isNight) {
                    weatherIconId = R.drawable.small_clear_night;
                } else {
                    weatherIconId = R.drawable.small_clear_day;
                }
            } else if (skyType == 2) {
                if (isNight) {
                    weatherIconId = R.drawable.small_cloud_little_night;
                } else {
                    weatherIconId = R.drawable.small_cloud_little_day;
                }
            } else if (skyType == 3) {
                if (isNight) {
                    weatherIconId = R.drawable.small_cloud_many_night;
                } else {
                    weatherIconId = R.drawable.small_cloud_many_day;
                }
            } else if (skyType == 4) {
                weatherIconId = R.drawable.small_cloudy;
            }

            if (precipitationType == 1) {
                weatherIconId = R.drawable.small_rain;
            } else if (precipitationType == 2) {
                weatherIconId = R.drawable.small_snow_rain;
            } else if (precipitationType == 3) {
                weatherIconId = R.drawable.small_snow;
            }

            return weatherIconId;
        }

        /**
         * The holder may be recycled from another message, so the nested list is scrolled back to
         * its first item and emptied before this message's items are added.
         */
        private void bindContents(ViewHolder holder, int position) {
            ContentsHolder contentsHolder = (ContentsHolder) holder;
            contentsHolder.contentsListView.scrollToPosition(0);

            ChatData chatData = messages.get(position);
            contentsHolder.contentsListView.clearItems();
            contentsHolder.contentsListView.refresh();
            contentsHolder.contentsListView.addItems(chatData.getDataList());
            contentsHolder.contentsListView.refresh();
        }

        private void bindMe(ViewHolder holder, int position) {
            MeHolder meHolder = (MeHolder) holder;

            ChatData chatData = messages.get(position);
            meHolder.titleView.setText(chatData.getMessage());
        }

        private void bindReply(ViewHolder holder, int position) {
            ReplyHolder replyHolder = (ReplyHolder) holder;

            ChatData chatData = messages.get(position);

            // Shows the bot avatar only at the start of a run of bot rows. It is hidden when the
            // previous row is type 2000 or 4000. Example: types [1000, 2000, 2000] give a visible
            // avatar at position 1 and a hidden one at position 2.
            if (position == 0) {
                replyHolder.thumbnailView.setVisibility(VISIBLE);
            } else if (position > 0) {
                try {
                    ChatData beforeChatData = messages.get(position - 1);

                    if (beforeChatData.getType() == 2000 || beforeChatData.getType() == 4000) {
                        replyHolder.thumbnailView.setVisibility(INVISIBLE);
                    } else {
                        replyHolder.thumbnailView.setVisibility(VISIBLE);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            replyHolder.titleView.setText(chatData.getMessage());
        }

        private void bindPoi(ViewHolder holder, int position) {
            final PoiHolder poiHolder = (PoiHolder) holder;
            poiHolder.leftMargin.setVisibility(VISIBLE);

            ChatData chatData = messages.get(position);
            // The message's data list must hold at least one element; only the first one is shown.
            final SearchData responsePoi = chatData.getDataList().get(0);

            poiHolder.titleView.setText(responsePoi.getTitle());
            poiHolder.subTitleView.setText(responsePoi.getSubTitle());

            poiHolder.poiContentsView.setText(responsePoi.getContents());
            poiHolder.poiMenuView.setText(responsePoi.getMenu());

            // A menu counts as present only when it is non-null, non-empty and not the text "null"
            // in any case. In that case the menu block replaces the contents block.
            String menuText = responsePoi.getMenu();
            if (menuText != null && !menuText.isEmpty() && !"null".equalsIgnoreCase(menuText)) {
                poiHolder.menuLayout.setVisibility(VISIBLE);
                poiHolder.contentsLayout.setVisibility(GONE);
            } else {
                poiHolder.menuLayout.setVisibility(GONE);
                poiHolder.contentsLayout.setVisibility(VISIBLE);
            }

            // The description gets 3 lines when a menu or opening-hours block also takes space,
            // and 5 otherwise.
            if ((menuText != null && !menuText.isEmpty() && !"null".equalsIgnoreCase(menuText)) || responsePoi.isOpenTime()) {
                poiHolder.poiContentsView.setMaxLines(3);
            } else {
                poiHolder.poiContentsView.setMaxLines(5);
            }

            if (responsePoi.isOpenTime()) {
                poiHolder.businessViewLayout.setVisibility(VISIBLE);
                OpenData openData = responsePoi.getOpenToday();

                if (openData != null) {
                    String businessTextTitle = openData.getName();
                    if (businessTextTitle != null && !businessTextTitle.isEmpty()) {
                        poiHolder.businessEmpty.setVisibility(VISIBLE);
                        poiHolder.businessView.setVisibility(VISIBLE);
                        poiHolder.businessView.setText(openData.getName());

                        String openTodayColorString = responsePoi.getOpenTodayColor();
                        if (openTodayColorString != null && !openTodayColorString.isEmpty()) {
                            // Color.parseColor throws IllegalArgumentException on a color string
                            // it cannot parse, which would fail the bind.
                            poiHolder.businessView.setTextColor(Color.parseColor(openTodayColorString));
                        }
                    } else {
                        poiHolder.businessEmpty.setVisibility(GONE);
                        poiHolder.businessView.setVisibility(GONE);
                    }

                    // Assumes getDescription() is non-null whenever openData is present.
                    if (!openData.getDescription().isEmpty()) {
                        poiHolder.businessSubView.setVisibility(VISIBLE);
                        poiHolder.businessSubView.setText(openData.getDescription());
                    } else {
                        poiHolder.businessSubView.setVisibility(GONE);
                    }
                } else {
                    poiHolder.businessEmpty.setVisibility(GONE);
                    poiHolder.businessView.setVisibility(GONE);
                    poiHolder.businessSubView.setVisibility(GONE);
                }
            } else {
                poiHolder.businessViewLayout.setVisibility(GONE);
            }

            WeatherDataResponse.Weather weather = responsePoi.getWeather();
            // The weather block needs both the weather object and its data. Day or night for the
            // icon is computed from the weather's own coordinates.
            if (weather == null || weather.getWeatherData() == null) {
                poiHolder.weatherLayout.setVisibility(GONE);
            } else {
                WeatherData weatherData = weather.getWeatherData();
                DayNightCalculator dayNightUtil = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());

                poiHolder.weatherLayout.setVisibility(VISIBLE);
                // Appends the U+02DA ring character as a degree mark, so a temperature of 18 shows
                // as "18˚".
                poiHolder.weatherView.setText(weatherData.getTemperature() + "\u02da");
                poiHolder.weatherImage.setBackgroundResource(getWeatherIcon(dayNightUtil.isNight(), weatherData.getSkyType(), weatherData.getPrecipitationType()));
            }

            final String phoneNumber = responsePoi.getTelephone();
            // Only visibility depends on the number; the click listener below is attached either
            // way.
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                poiHolder.phoneLocationDivider.setVisibility(GONE);
                poiHolder.phoneView.setVisibility(GONE);
            } else {
                poiHolder.phoneLocationDivider.setVisibility(VISIBLE);
                poiHolder.phoneView.setVisibility(VISIBLE);
            }

            // Listeners are replaced on every bind, so a recycled holder reports the place it
            // currently shows. Each one reads the values from responsePoi when clicked.
            poiHolder.phoneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneNumber = responsePoi.getTelephone();

                    if (onItemMenuClickListener != null) {
                        onItemMenuClickListener.onPhoneClick(phoneNumber);
                    }
                }
            });

            poiHolder.locationView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String locationAddress = responsePoi.getAddress();
                    String lat = responsePoi.getLatitude();
                    String lng = responsePoi.getLongitude();

                    if (onItemMenuClickListener != null) {
                        onItemMenuClickListener.onLocationClick(locationAddress, lat, lng);
                    }
                }
            });

            poiHolder.detailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = String.valueOf(responsePoi.getId());

                    if (onItemMenuClickListener != null) {
                        // Sends the fixed value 1 together with the place id converted to a
                        // string.
                        onItemMenuClickListener.onDetailClick(1, id);
                    }
                }
            });

            // The three nearby-recommendation buttons differ only in the ListType they send. Each
            // sends the place id and its latitude and longitude strings.
            poiHolder.nearRecommendFoodView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = String.valueOf(responsePoi.getId());
                    String lat = responsePoi.getLatitude();
                    String lng = responsePoi.getLongitude();
                    int category = responsePoi.getCategory();

                    if (onItemMenuClickListener != null) {
                        onItemMenuClickListener.onBusinessClick(id, lat, lng, ListType.FOOD.getType());
                    }
                }
            });

            poiHolder.nearRecommendCafeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = String.valueOf(responsePoi.getId());
                    String lat = responsePoi.getLatitude();
                    String lng = responsePoi.getLongitude();
                    int category = responsePoi.getCategory();

                    if (onItemMenuClickListener != null) {
                        onItemMenuClickListener.onBusinessClick(id, lat, lng, ListType.CAFE.getType());
                    }
                }
            });

            poiHolder.nearRecommendTourView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = String.valueOf(responsePoi.getId());
                    String lat = responsePoi.getLatitude();
                    String lng = responsePoi.getLongitude();
                    int category = responsePoi.getCategory();

                    if (onItemMenuClickListener != null) {
                        onItemMenuClickListener.onBusinessClick(id, lat, lng, ListType.SIGHTSEEING.getType());
                    }
                }
            });

            // The thumbnail starts loading at bind time; 0.1f is passed through thumbnail() on each
            // request.
            RequestManager thumbnailLoader = Glide.with(getContext());
            thumbnailLoader.load(responsePoi.getPhoto())
                    .thumbnail(0.1f)
                    .into(poiHolder.thumbnailView);
        }
    }

    // Me Holder
    private class MeHolder extends ViewHolder {
        private TextView titleView = null;

        public MeHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title_view);
        }
    }

    // Reply Holder
    private class ReplyHolder extends ViewHolder {
        private ImageView thumbnailView = null;
        private TextView titleView = null;

        public ReplyHolder(View itemView) {
            super(itemView);

            thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail_view);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
        }
    }

    // POI
    private class PoiHolder extends ViewHolder {
        private View leftMargin = null;
        private View rightMargin = null;

        private TextView titleView = null;
        private TextView subTitleView = null;

        private ImageView thumbnailView = null;

        private View contentsLayout = null;
        private TextView poiContentsView = null;

        private View menuLayout = null;
        private TextView poiMenuView = null;

        private View businessViewLayout = null;
        private TextView businessView = null;
        private TextView businessSubView = null;

        private View businessEmpty = null;

        private View weatherLayout = null;
        private ImageView weatherImage = null;
        private TextView weatherView = null;

        private View phoneLocationDivider = null;
        private View phoneView = null;
        private View locationView = null;
        private View detailView = null;

        private View nearRecommendFoodView = null;
        private View nearRecommendCafeView = null;
        private View nearRecommendTourView = null;

        public PoiHolder(View itemView) {
            super(itemView);

            leftMargin = itemView.findViewById(R.id.left_margin);
            rightMargin = itemView.findViewById(R.id.right_margin);

            titleView = (TextView) itemView.findViewById(R.id.title_view);
            subTitleView = (TextView) itemView.findViewById(R.id.sub_title_view);

            thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail_image_view);

            contentsLayout = itemView.findViewById(R.id.contents_layout);
            poiContentsView = (TextView) itemView.findViewById(R.id.poi_contents_view);

            menuLayout = itemView.findViewById(R.id.menu_layout);
            poiMenuView = (TextView) itemView.findViewById(R.id.poi_menu_view);

            businessViewLayout = itemView.findViewById(R.id.business_view_layout);
            businessView = (TextView) itemView.findViewById(R.id.business_view);
            businessSubView = (TextView) itemView.findViewById(R.id.business_sub_view);
            businessEmpty = itemView.findViewById(R.id.business_empty);

            weatherLayout = itemView.findViewById(R.id.weather_layout);
            weatherImage = (ImageView) itemView.findViewById(R.id.weather_image);
            weatherView = (TextView) itemView.findViewById(R.id.weather_view);

            phoneLocationDivider = itemView.findViewById(R.id.phone_location_divider);
            phoneView = itemView.findViewById(R.id.phone_view);
            locationView = itemView.findViewById(R.id.location_view);
            detailView = itemView.findViewById(R.id.detail_view);

            nearRecommendFoodView = itemView.findViewById(R.id.near_recommend_food_view);
            nearRecommendCafeView = itemView.findViewById(R.id.near_recommend_cafe_view);
            nearRecommendTourView = itemView.findViewById(R.id.near_recommend_tour_view);
        }
    }

    // 콘텐츠 홀더
    private class ContentsHolder extends ViewHolder {
        private ChatBotContentsListView contentsListView = null;

        public ContentsHolder(View itemView) {
            super(itemView);

            contentsListView = (ChatBotContentsListView) itemView.findViewById(R.id.content_list_view);
            // Hands over the listener as it is now, so later calls to setOnItemMenuClickListener
            // do not reach this nested list.
            contentsListView.setOnItemMenuClickListener(onItemMenuClickListener);
        }
    }
}
