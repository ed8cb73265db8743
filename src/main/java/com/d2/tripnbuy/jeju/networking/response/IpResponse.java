/*
 * Holds the ip, country and geodata strings from an IP lookup reply, and adds a helper that finds
 * a country code for coordinates through the Android Geocoder; that helper does not use the parsed
 * fields.
 */
package com.d2.tripnbuy.jeju.networking.response;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class IpResponse extends BaseResponse {
    @JsonProperty("ip")
    private String ip;
    @JsonProperty("country")
    private String country;
    @JsonProperty("geodata")
    private String geodata;

    public String getIp() {
        return ip;
    }

    public String getCountry() {
        return country;
    }

    public String getGeodata() {
        return geodata;
    }

    /**
     * Reverse-geocodes the coordinates and returns the country code of the first address found; it
     * returns null when no address is found or any exception is thrown.
     */
    public String getAddress(Context context,double lati, double longi){
        try {
            Geocoder geoCoder = new Geocoder(context);

            // Asks for at most five results, but only the first is read.
            List<Address> addresses = geoCoder.getFromLocation(lati, longi, 5);
            if (addresses.size() > 0) {
                String nationCode = addresses.get(0).getCountryCode();
                return nationCode;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
