/*
 * The chat bot screen's actions: typed or spoken questions, help, and the buttons on the bot's
 * cards.
 */
package com.d2.tripnbuy.activity.contract;

import android.content.Intent;

public interface ChatBotPresenter {
    void start();

    void sendMessage(String message);

    void onVoiceButtonClick();

    void showHelp();

    void onBusinessClick(String poiId, String latitude, String longitude, String category);

    void onLocationClick(String address, String latitude, String longitude);

    /**
     * Type 1 opens a place's detail and type 2 a theme's; any other type does nothing.
     */
    void onDetailClick(int type, String id);

    void onPhoneClick(String phone);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
