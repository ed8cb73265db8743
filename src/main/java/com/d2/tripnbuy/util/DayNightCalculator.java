package com.d2.tripnbuy.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Tells whether it is night now at a place: the sun is below the horizon there, by the sunrise and
 * sunset of today worked out from the place's latitude and longitude.
 */
public class DayNightCalculator {
    private final double latitude;
    private final double longitude;

    /**
     * Takes the coordinates as the weather answers give them (text, degrees); text that is no
     * number stands for the middle of Jeju.
     */
    public DayNightCalculator(String latitude, String longitude) {
        this.latitude = parse(latitude, 33.38);
        this.longitude = parse(longitude, 126.55);
    }

    private static double parse(String degrees, double otherwise) {
        try {
            // trim throws on null and parseDouble on anything that is not a number; both end in
            // the fallback.
            return Double.parseDouble(degrees.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public boolean isNight() {
        // UTC is used because the solar noon below is in UTC hours.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int day = now.get(Calendar.DAY_OF_YEAR);
        // This gives the hour as a fraction; 14:30 becomes 14.5.
        double hours = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;

        // The sun's declination and the equation of time (minutes) for the day of the year
        double b = Math.toRadians(360.0 / 365 * (day - 81));
        double equationOfTime = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double declination = Math.toRadians(-23.44 * Math.cos(Math.toRadians(360.0 / 365 * (day + 10))));

        // Solar noon at the place (UTC hours), and the hours from it to now, between -12 and 12
        double noon = 12 - longitude / 15 - equationOfTime / 60;
        // Java's % keeps the sign, so 36 is added before the second modulo. For example, hours -
        // noon = -20 gives -20, then 16, then 16, then 4.
        double fromNoon = ((hours - noon) % 24 + 36) % 24 - 12;

        // Half the length of the day: the sun's hour angle when its top edge meets the horizon
        double phi = Math.toRadians(latitude);
        double cosHourAngle = (Math.sin(Math.toRadians(-0.83)) - Math.sin(phi) * Math.sin(declination))
                / (Math.cos(phi) * Math.cos(declination));
        // A cosine at or above 1 means the sun does not rise today; at or below -1 it does not
        // set.
        if (cosHourAngle >= 1) {
            return true;
        } else if (cosHourAngle <= -1) {
            return false;
        }
        // Degrees become hours at 15 degrees per hour.
        double halfDay = Math.toDegrees(Math.acos(cosHourAngle)) / 15;

        return Math.abs(fromNoon) > halfDay;
    }
}
