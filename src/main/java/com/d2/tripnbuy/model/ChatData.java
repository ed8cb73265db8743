package com.d2.tripnbuy.model;

import com.d2.tripnbuy.jeju.networking.response.data.SearchData;

import java.util.ArrayList;

/**
 * A row of the chat bot's conversation (ChatBotListView): its type picks how it is drawn (1000 the
 * user's message, 2000 the bot's text, 3000 one place, 4000 a row of cards), with its text or its cards.
 */
public class ChatData {
    private final int type;
    private final String message;
    private final ArrayList<SearchData> dataList;

    /**
     * The type is stored as given, with no check against the four known values.
     */
    public ChatData(int type, String message, ArrayList<SearchData> dataList) {
        this.type = type;
        this.message = message;
        // A null list becomes an empty one, so getDataList never returns null.
        this.dataList = dataList == null ? new ArrayList<SearchData>() : dataList;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SearchData> getDataList() {
        return dataList;
    }
}
