/*
 * Builds a map info-window view from a layout with three touch areas: the body, a direction button
 * and an auto-route button. All three share one touchBounds rectangle that is set on ACTION_DOWN
 * and tested on ACTION_UP, so a tap counts only when the finger lifts inside the view it pressed.
 * Body and direction taps notify the hosting activity through InfoWindowHost and then the optional
 * click listener. Auto-route taps log a tracker event and ask the plan map activity for a route.
 * setMode switches between Normal, which hides the divider and auto-route button, and Plan, which
 * shows them and makes the body swallow touches.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d2.tripnbuy.activity.BaseActivity;
import com.d2.tripnbuy.activity.InfoWindowHost;
import com.d2.tripnbuy.activity.PlanMapActivity;
import com.d2.tripnbuy.common.TrackerTag;
import com.d2.tripnbuy.jeju.R;

public class InfoWindow extends RelativeLayout {

    /**
     * Held as a plain Activity but cast on tap to InfoWindowHost, BaseActivity and
     * PlanMapActivity, so the host must be all of these types for the matching taps to work.
     */
    private Activity activity = null;
    private View divider = null;
    private TextView directionButton = null;
    private TextView autoRouteButton = null;
    /**
     * Bounds of the last view pressed, in its parent's coordinates. It is shared by the three
     * touch listeners and never cleared, so an ACTION_UP is tested against whichever view last saw
     * ACTION_DOWN.
     */
    private Rect touchBounds = null;
    /**
     * Starts as Normal, yet initViews shows the divider and auto-route button; their visibility
     * follows the mode only once setMode is called.
     */
    private Mode mode = Mode.Normal;
    private View.OnClickListener clickListener = null;

    public InfoWindow(Activity activity, View.OnClickListener listener) {
        super(activity);

        this.activity = activity;
        this.clickListener = listener;

        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the layout root's own layout params are dropped and addView
        // at the end gives it default ones.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.map_info_window_layout, null);

        view.findViewById(R.id.layout).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside Normal mode the body consumes every touch without acting on it, so taps
                // on it do nothing.
                if (mode != Mode.Normal) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stored in parent coordinates (getLeft/getTop) so it can be compared on
                        // release with the touch point shifted by the same offsets.
                        touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        // getX/getY are relative to v, so adding v's left and top puts the point
                        // in the same space as touchBounds. For a view at (10,20)-(110,70), a
                        // release at (50,30) tests (60,50), which is inside and counts as a tap; a
                        // release at (120,30) tests (130,50) and is ignored.
                        if (touchBounds != null && touchBounds.contains(v.getLeft() + (int) event.getX(),
                                v.getTop() + (int) event.getY())) {
                            ((InfoWindowHost) activity).onInfoWindowClicked();
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                        }
                        break;
                }

                // Returning true for every action keeps the gesture on this view so that ACTION_UP
                // arrives, and keeps any default click handling from running.
                return true;
            }
        });

        divider = view.findViewById(R.id.divider);
        divider.setVisibility(View.VISIBLE);

        directionButton = (TextView) view.findViewById(R.id.direction_button);
        // Uses the same press-and-release test as the body, but it is active in every mode.
        directionButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchBounds != null && touchBounds.contains(v.getLeft() + (int) event.getX(),
                                v.getTop() + (int) event.getY())) {
                            ((InfoWindowHost) activity).onInfoWindowClicked();
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                        }
                        break;
                }

                return true;
            }
        });

        autoRouteButton = (TextView) view.findViewById(R.id.auto_route_button);
        autoRouteButton.setVisibility(View.VISIBLE);
        autoRouteButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchBounds != null && touchBounds.contains(v.getLeft() + (int) event.getX(),
                                v.getTop() + (int) event.getY())) {
                            ((BaseActivity) activity).sendEventTracker(TrackerTag.MyTravelScheduleMapAutoRootMenu);
                            ((PlanMapActivity) activity).requestAutoRoute();
                        }
                        break;
                }

                return true;
            }
        });

        addView(view);
    }

    /**
     * Must follow construction, since it reads the views looked up in initViews.
     */
    public void setMode(Mode mode) {
        this.mode = mode;

        if (mode == Mode.Normal) {
            divider.setVisibility(View.GONE);
            autoRouteButton.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            autoRouteButton.setVisibility(View.VISIBLE);
        }
    }

    public enum Mode {
        Normal, Plan
    }
}
