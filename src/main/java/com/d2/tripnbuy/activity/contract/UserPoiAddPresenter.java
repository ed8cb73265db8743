/*
 * The user place picker's actions: places near a point or matching text, picking a paged place,
 * and its buttons.
 */
package com.d2.tripnbuy.activity.contract;

import com.d2.tripnbuy.model.GeoData;

public interface UserPoiAddPresenter {
    void requestPoisNear(double latitude, double longitude);

    void searchPlaces(String text);

    void onGeoSelected(int index, GeoData geo);

    void onAddressClick();

    void onCompleteClick();

    void onRemoveClick();
}
