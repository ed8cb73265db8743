package com.d2.tripnbuy.jeju.theme.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.d2.tripnbuy.jeju.networking.response.data.PoiData;

/**
 * One page of a theme: the page url and the tour place it shows (null for the theme main page).
 */
public class ThemeSummraryData implements Parcelable {

    private String url;
    private PoiData tour;



    public ThemeSummraryData() {

    }

    /**
     * Reads in the order writeToParcel writes: url first, then tour.
     */
    public ThemeSummraryData(Parcel in) {
        url = in.readString();
        // Reads with PoiData's class loader to match writeParcelable; a null tour round-trips as
        // null.
        tour = in.readParcelable(PoiData.class.getClassLoader());
    }

    public static final Creator<ThemeSummraryData> CREATOR = new Creator<ThemeSummraryData>() {
        @Override
        public ThemeSummraryData createFromParcel(Parcel in) {
            return new ThemeSummraryData(in);
        }

        @Override
        public ThemeSummraryData[] newArray(int size) {
            return new ThemeSummraryData[size];
        }
    };

    public PoiData getTour() {
        return tour;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public void setTour(PoiData tour) {
        this.tour = tour;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must stay the same as the read order in the Parcel constructor.
        parcel.writeString(url);
        parcel.writeParcelable(tour, i);
    }
}
