package com.d2.tripnbuy.common;

import android.content.Context;
import android.widget.Toast;

import java.util.UUID;

/**
 * Helpers of the later screens that the program's Util has no member for.
 */
public class AppUtils {
    /**
     * Null until the first getSession or resetSession; held in memory only, so a new process
     * starts a new session.
     */
    private static String session = null;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts a new conversation with the chat bot: the questions after it carry a new session id.
     */
    public static void resetSession() {
        session = UUID.randomUUID().toString();
    }

    public static String getSession() {
        // Created on first use so the first question already carries an id.
        if (session == null) {
            resetSession();
        }
        return session;
    }
}
