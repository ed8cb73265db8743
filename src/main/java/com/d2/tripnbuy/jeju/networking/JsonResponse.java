/*
 * Funnels both HTTP callbacks into one handler. Success and failure each log the result at info
 * level, then pass it to onCompleted, which subclasses implement and must inspect themselves to
 * tell the outcomes apart.
 */
package com.d2.tripnbuy.jeju.networking;

import com.d2.tripnbuy.jeju.util.D2Log;
import com.zennora.library.asynchttp.component.JsonAsyncHttpResponse;
import com.zennora.library.asynchttp.component.RequestToJson;

/**
 * Json network response.
 */
public abstract class JsonResponse implements JsonAsyncHttpResponse {
    /** Tag.  */
    private final String TAG = JsonResponse.class.getSimpleName();

    @Override
    public void onSuccess(RequestToJson result) {
        D2Log.i(TAG, result.toString());
        onCompleted(result);
    }

    @Override
    public void onFailure(RequestToJson result) {
        D2Log.i(TAG, result.toString());
        onCompleted(result);
    }

    @Override
    abstract public void onCompleted(RequestToJson result);
}
