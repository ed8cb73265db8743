package com.d2.tripnbuy.common.networking;

import retrofit2.Response;

/**
 * The answer of an ApiRequest, on the main thread: the HTTP response with its parsed body, or the
 * failure that kept it from arriving.
 */
public interface ResponseCallback<T> {
    /**
     * Called for any HTTP status; the body is null for an error status, so check it.
     */
    void onResponse(Response<T> response);

    void onFailure(Throwable t);
}
