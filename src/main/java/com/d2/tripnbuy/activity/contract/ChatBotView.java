package com.d2.tripnbuy.activity.contract;

import android.app.Activity;
import android.widget.EditText;

import com.d2.tripnbuy.widget.ChatBotListView;

/**
 * What the chat bot's presenter works on: the conversation, the input field, the screen (to start
 * others from) and the bot's session.
 */
public interface ChatBotView {
    EditText getEditView();

    ChatBotListView getChatListView();

    /**
     * Starts a new conversation with the bot; the presenter calls it before the greeting.
     */
    void resetSession();

    Activity getActivity();
}
