package com.d2.tripnbuy.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Helpers of the later screens that the program's Util has no member for.
 */
public class AppUtils {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
