package com.d2.tripnbuy.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;

import com.d2.tripnbuy.activity.contract.ChatBotPresenter;
import com.d2.tripnbuy.activity.contract.ChatBotView;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.networking.ApiRequest;
import com.d2.tripnbuy.common.networking.ResponseCallback;
import com.d2.tripnbuy.common.networking.response.ChatBotResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.model.ChatData;
import com.d2.tripnbuy.widget.ChatBotListView;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * The chat bot's conversation: sends each question (typed or spoken) to the bot with the session and
 * the device's place, and shows its answer as the bot's text, one place card or a row of place and
 * theme cards; a card's buttons open the place or theme detail, the map, the dialer, or ask for the
 * places of a kind near a place.
 */
public class ChatBotPresenterImpl implements ChatBotPresenter {
    private static final String TAG = ChatBotPresenterImpl.class.getSimpleName();

    /**
     * Only results carrying this code are read as speech.
     */
    private static final int VOICE_REQUEST_CODE = 7100;

    // The row types ChatBotListView draws, and the card kinds of the answer's items.
    private static final int TYPE_ME = 1000;
    private static final int TYPE_TEXT = 2000;
    private static final int TYPE_POI = 3000;
    private static final int TYPE_CONTENTS = 4000;
    private static final int CONTENTS_POI = 1;
    private static final int CONTENTS_THEME = 2;

    private final ChatBotView view;

    public ChatBotPresenterImpl(ChatBotView view) {
        this.view = view;
    }

    @Override
    public void start() {
        // Reset before anything is shown, so the greeting opens the new session that every request
        // carries.
        view.resetSession();
        // Started here so that later questions can carry the device's place.
        GpsInfo.getInstance(view.getActivity().getApplicationContext()).startGps();
        addText(view.getActivity().getString(R.string.chat_bot_greeting_text));
    }

    /**
     * Blank text sends nothing.
     */
    @Override
    public void sendMessage(String message) {
        if (message == null || message.trim().isEmpty()) {
            return;
        }
        // The trimmed text is both what the user sees and what the bot gets.
        addRow(new ChatData(TYPE_ME, message.trim(), null));
        Util.hideKeyboard(view.getActivity(), view.getEditView());

        GpsInfo gpsInfo = GpsInfo.getInstance(view.getActivity().getApplicationContext());
        // GpsInfo's last known position, whatever it holds when the question is sent.
        ask().addParam("message", message.trim())
                .addParam("latitude", gpsInfo.getLatitude())
                .addParam("longitude", gpsInfo.getLongitude())
                .build()
                .execute();
    }

    /**
     * Asks the speech recognizer for the question; a phone without one gets the screen's message.
     */
    @Override
    public void onVoiceButtonClick() {
        Activity activity = view.getActivity();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Korean only when the app is in Korean; every other language, including the default "ch",
        // listens for Mandarin.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko".equals(Config.getLanguage(activity, "ch")) ? "ko-KR" : "zh-CN");
        // Without this check startActivityForResult throws ActivityNotFoundException on phones
        // with no recognizer.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            AppUtils.showToast(activity, activity.getString(R.string.chat_bot_voice_error_text));
            return;
        }
        activity.startActivityForResult(intent, VOICE_REQUEST_CODE);
    }

    /**
     * The recognizer's best guess is sent as the question.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled recognition and the results of other requests are ignored.
        if (requestCode != VOICE_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results != null && !results.isEmpty()) {
            // Goes through sendMessage, so a blank guess sends nothing and a good one is echoed as
            // the user's row.
            sendMessage(results.get(0));
        }
    }

    @Override
    public void showHelp() {
        addText(view.getActivity().getString(R.string.chat_bot_help_text));
    }

    /**
     * Asks the bot for the places of the category (a ListType) nearest to the place.
     */
    @Override
    public void onBusinessClick(String poiId, String latitude, String longitude, String category) {
        // No message here: the bot is asked by place, and ask adds the session and language.
        ask().addParam("poi_id", poiId)
                .addParam("category", category)
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .build()
                .execute();
    }

    @Override
    public void onLocationClick(String address, String latitude, String longitude) {
        // The map screen takes a list of the program's places: one, named by its address.
        ArrayList<PoiData> poiList = new ArrayList<>();
        poiList.add(com.d2.tripnbuy.model.PoiData.toMapPoi(address, address, address, "", latitude, longitude));

        Intent intent = new Intent(view.getActivity(), MapActivity.class);
        // ONE_TOUR with a one-item tour_list shows just this place.
        intent.putExtra("map_type", MapType.ONE_TOUR);
        intent.putExtra("tour_list", poiList);
        view.getActivity().startActivity(intent);
    }

    /**
     * A place card opens the place's detail, a theme card the theme's.
     */
    @Override
    public void onDetailClick(int type, String id) {
        Intent intent;
        if (type == CONTENTS_POI) {
            intent = new Intent(view.getActivity(), PoiDetailActivity.class);
            intent.putExtra("poi_id", id);
            intent.putExtra("popup", false);
        } else if (type == CONTENTS_THEME) {
            intent = new Intent(view.getActivity(), ThemeDetailActivity.class);
            // A theme card's id is the theme's URL, passed as url.
            intent.putExtra("url", id);
        } else {
            // Any other card kind opens nothing.
            return;
        }
        view.getActivity().startActivity(intent);
    }

    @Override
    public void onPhoneClick(String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed and the user
        // places the call.
        view.getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * A request to the bot in this session and language; its answer is shown.
     */
    private ApiRequest.ApiRequestBuilder ask() {
        final Activity activity = view.getActivity();
        return new ApiRequest.ApiRequestBuilder(activity, new ResponseCallback<ChatBotResponse>() {
            @Override
            public void onResponse(Response<ChatBotResponse> response) {
                // A missing body, from an error status or an empty reply, shows the same error
                // text as a failed request.
                if (response.body() == null) {
                    onFailure(new IllegalStateException("no answer: HTTP " + response.code()));
                    return;
                }
                showAnswer(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                D2Log.e(TAG, "chat bot: " + t);
                addText(activity.getString(R.string.chat_bot_error_text));
            }
        }).chatBotMessage()
                .addParam("session_id", AppUtils.getSession())
                .addParam("lang", Config.getLanguage(activity, "ch"));
    }

    /**
     * Cards found in the database come after the bot's speech: one place on its own card, more
     * items in a row. Without cards the speech is shown, and without speech the bot's guide.
     */
    private void showAnswer(ChatBotResponse answer) {
        D2Log.i(TAG, "action " + answer.getAction() + " " + answer.getParameters());
        String speech = answer.getSpeech();
        boolean hasSpeech = speech != null && !speech.isEmpty();
        ArrayList<SearchData> cards = answer.getDbData();
        // isSearchDb alone is not enough: an empty card list falls back to the speech.
        if (answer.isSearchDb() && !cards.isEmpty()) {
            if (hasSpeech) {
                addText(speech);
            }
            // A single theme card is not a place, so it still goes in the row.
            boolean onePlace = cards.size() == 1 && cards.get(0).getAiContentType() == CONTENTS_POI;
            addRow(new ChatData(onePlace ? TYPE_POI : TYPE_CONTENTS, null, cards));
        } else {
            addText(hasSpeech ? speech : answer.getGuide());
        }
    }

    private void addText(String text) {
        addRow(new ChatData(TYPE_TEXT, text, null));
    }

    private void addRow(ChatData chatData) {
        ChatBotListView listView = view.getChatListView();
        listView.addMessage(chatData);
        // The count is read after the add, so the index is the new row's: with 3 rows before, row
        // 3 is inserted and scrolled to.
        listView.onItemInserted(listView.getCount() - 1);
        listView.scrollToPosition(listView.getCount() - 1);
    }
}
