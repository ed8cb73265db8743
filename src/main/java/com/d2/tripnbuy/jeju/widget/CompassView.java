/*
 * Points the view's image from the current location toward a target location and keeps it turning
 * as the device turns. setLocations stores both locations and the image resource, then calls
 * updateBearing. updateBearing reads the magnetic azimuth from the hosting CompassSensorsActivity,
 * corrects it to true north and passes the angle to rotateImage. The first rotateImage call fades
 * the image in, and each later call animates a 200 ms turn. Every animation ends by calling
 * updateBearing again, so one setLocations call starts a loop that re-aims the image after each
 * animation.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.d2.tripnbuy.jeju.base.CompassSensorsActivity;

import quaralix.artemiy.compassview.library.CompassUtility;

/**
 * Compass View
 */
public class CompassView extends ImageView {
    private Context context = null;
    private Bitmap compassBitmap = null;
    private float currentRotation = 0f;
    private int imageResId = 0;
    private Location currentLocation;
    private Location targetLocation;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);

        attachContext(context);
    }

    /**
     * On a compatible device the context must be a CompassSensorsActivity, or construction fails
     * with a RuntimeException, because updateBearing later casts the stored context to read the
     * azimuth. On any other device the view is hidden and context stays null.
     */
    private void attachContext(Context context) {
        if (CompassUtility.isDeviceCompatible(context)) {
            if (!((Activity) context instanceof FragmentActivity)
                    || !((FragmentActivity) context instanceof CompassSensorsActivity)) {
                throw new RuntimeException("Your activity must extends from CompassSensorsActivity");
            }

            this.context = context;
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * The first call only decodes the bitmap and fades it in, so it ignores degrees and
     * currentRotation stays 0. The fade's listener then calls updateBearing, which reaches the
     * rotation branch.
     */
    private void rotateImage(ImageView image, int resId, float degrees) {
        if (compassBitmap == null) {
            compassBitmap = BitmapFactory.decodeResource(getResources(), resId);

            Animation compassAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            compassAnim.setAnimationListener(new BearingAnimationListener());

            image.startAnimation(compassAnim);
            image.setImageDrawable(new BitmapDrawable(getResources(), compassBitmap));
            image.setScaleType(ScaleType.CENTER);
        } else {
            // Wraps to [0,360). A jump of more than 260° shifts the target down by 360.
            float targetDegrees = degrees % 360;

            // Example: currentRotation 10 and degrees 350 differ by 340, so the target becomes -10
            // and the image turns 20° back instead of 340° forward. currentRotation may therefore
            // hold negative values.
            if (Math.abs(currentRotation - targetDegrees) > 260) {
                targetDegrees = targetDegrees - 360f;
            }

            RotateAnimation compassAnim = new RotateAnimation(currentRotation, targetDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            compassAnim.setInterpolator(new LinearInterpolator());
            compassAnim.setDuration(200);
            // Keeps the rotated image after the animation ends; without it the image would jump
            // back to its unrotated position between animations.
            compassAnim.setFillAfter(true);
            compassAnim.setAnimationListener(new BearingAnimationListener());
            // The next animation starts from this end angle, so consecutive turns join without a
            // jump.
            currentRotation = targetDegrees;
            image.startAnimation(compassAnim);
        }
    }

    /**
     * Needs currentLocation, targetLocation and a non-null context. The field model uses the
     * current time, so the declination follows the date.
     */
    private void updateBearing() {
        GeomagneticField geoField = new GeomagneticField((float) currentLocation.getLatitude(),
                (float) currentLocation.getLongitude(),
                (float) currentLocation.getAltitude(),
                System.currentTimeMillis());

        float azimuth = ((CompassSensorsActivity) context).getAzimuth();

        float declination = geoField.getDeclination();

        // Corrects the magnetic azimuth to true north by adding the declination.
        float true_azimuth = azimuth + declination;

        // Location.bearingTo gives degrees east of true north in the range -180 to 180; -90
        // becomes 270.
        float bearTo = currentLocation.bearingTo(targetLocation);
        if (bearTo < 0) {
            bearTo = bearTo + 360;
        }

        // Turns the target's bearing into an angle relative to where the device faces. Example:
        // bearTo 270 and true azimuth 300 give -30, which becomes 330.
        float bearing = bearTo - true_azimuth;
        if (bearing < 0) {
            bearing = bearing + 360;
        }

        rotateImage(this, imageResId, bearing);
    }

    /**
     * Shared by the fade-in and by every rotation, so each finished animation triggers the next
     * bearing update.
     */
    private class BearingAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            updateBearing();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public void setLocations(Location target, Location current, int imageResId) {
        this.targetLocation = target;
        this.currentLocation = current;
        this.imageResId = imageResId;

        // The view is hidden and has no sensor activity on a device without the sensors.
        if (context == null) return;

        updateBearing();
    }
}
