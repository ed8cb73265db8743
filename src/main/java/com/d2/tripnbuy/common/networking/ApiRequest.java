/*
 * Wraps Retrofit calls to one API host behind a builder. A builder method picks an Endpoint, a
 * reference to a Service method, and addParam gathers string form fields. build creates the shared
 * Service on first use and turns the endpoint and fields into a Call. execute enqueues the call
 * and forwards the outcome to the ResponseCallback. Since the callback executor posts to the main
 * Looper, every callback runs on the UI thread.
 */
package com.d2.tripnbuy.common.networking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.d2.tripnbuy.common.networking.response.ChatBotResponse;
import com.d2.tripnbuy.common.networking.response.GeoCodeResponse;
import com.d2.tripnbuy.common.networking.response.PoiAddResponse;
import com.d2.tripnbuy.common.networking.response.UserContentResponse;
import com.d2.tripnbuy.common.networking.response.WeatherDataResponse;
import com.d2.tripnbuy.common.networking.response.WeatherDetailResponse;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A request of the later screens to the program's API host (Retrofit with Gson): the builder picks
 * the endpoint and gathers its form fields, execute() sends it and answers on the main thread.
 */
public class ApiRequest {
    /**
     * Base of every endpoint path; Retrofit requires a base URL that ends in a slash.
     */
    private static final String API_URL = "http://api.tripguide.example:3000/";

    /**
     * Built lazily by getService and shared by all requests for the life of the process.
     */
    private static Service service = null;

    /**
     * The endpoints, one per builder method, each a form POST of the builder's fields, e.g.
     * {@code @FormUrlEncoded @POST("path") Call<SomeResponse> name(@FieldMap Map<String, String> params);}
     * with the builder's {@code name() { endpoint = Service::name; return this; }}.
     */
    interface Service {
        @FormUrlEncoded @POST("weather/list") Call<WeatherDataResponse> weatherList(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("weather/detail") Call<WeatherDetailResponse> weatherDetail(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("weather/recommend") Call<ArrayList<SearchData>> weatherRecommend(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("user_poi/near") Call<GeoCodeResponse> poisNear(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("user_poi/search") Call<GeoCodeResponse> searchPlaces(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("user_poi/add") Call<PoiAddResponse> addUserPoi(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("bookmark/group/mylist") Call<UserContentResponse> userThemeList(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("appuser/image/list") Call<UserContentResponse> userImageList(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("appuser/video/list") Call<UserContentResponse> userVideoList(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("chatbot/message") Call<ChatBotResponse> chatBotMessage(@FieldMap Map<String, String> params);
    }

    /**
     * Lets a builder method record which Service method to call before any Service exists; build
     * supplies the Service.
     */
    private interface Endpoint {
        Call<?> call(Service service, Map<String, String> params);
    }

    /**
     * Raw types let one class carry calls and callbacks of any response type; execute hands the
     * Response on unchecked.
     */
    private final Call call;
    private final ResponseCallback callback;

    private ApiRequest(Call call, ResponseCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    /**
     * Synchronized, so two threads asking at once cannot build two Service instances.
     */
    private static synchronized Service getService() {
        if (service == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Each Retrofit callback is handed to a Handler on the main Looper, which is why
            // ResponseCallback methods may update views directly.
            service = new Retrofit.Builder()
                    .baseUrl(API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(Service.class);
        }
        return service;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        // Asynchronous and returns at once. Retrofit lets a Call be enqueued only once, so one
        // ApiRequest can be executed a single time.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A null callback sends the request and ignores its result.
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t);
                }
            }
        });
    }

    public static class ApiRequestBuilder {
        private final ResponseCallback callback;
        /**
         * A HashMap, so a repeated key keeps the last value added.
         */
        private final Map<String, String> params = new HashMap<>();
        /**
         * Stays null until an endpoint method is called, and build needs one to have been called
         * first.
         */
        private Endpoint endpoint = null;

        /** The caller's context, as the later screens hand it; the requests need nothing from it. */
        public ApiRequestBuilder(Context context, ResponseCallback callback) {
            this.callback = callback;
        }

        /** A form field; a null value is left out. */
        public ApiRequestBuilder addParam(String key, Object value) {
            // For example, addParam("zone_code", null) sends no zone_code field, and a double 33.5
            // is sent as "33.5".
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * The last endpoint method called before build wins.
         */
        public ApiRequestBuilder weatherList() { endpoint = Service::weatherList; return this; }

        public ApiRequestBuilder weatherDetail() { endpoint = Service::weatherDetail; return this; }

        public ApiRequestBuilder weatherRecommend() { endpoint = Service::weatherRecommend; return this; }

        public ApiRequestBuilder poisNear() { endpoint = Service::poisNear; return this; }

        public ApiRequestBuilder searchPlaces() { endpoint = Service::searchPlaces; return this; }

        public ApiRequestBuilder addUserPoi() { endpoint = Service::addUserPoi; return this; }

        public ApiRequestBuilder userThemeList() { endpoint = Service::userThemeList; return this; }

        public ApiRequestBuilder userImageList() { endpoint = Service::userImageList; return this; }

        public ApiRequestBuilder userVideoList() { endpoint = Service::userVideoList; return this; }

        public ApiRequestBuilder chatBotMessage() { endpoint = Service::chatBotMessage; return this; }

        public ApiRequest build() {
            return new ApiRequest(endpoint.call(getService(), params), callback);
        }
    }
}
