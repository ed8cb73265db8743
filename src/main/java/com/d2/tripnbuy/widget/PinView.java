/*
 * Builds a map pin by inflating one of several layouts into itself, chosen by pin type and by
 * whether the pin is selected. The int value is read two ways. PLAN and BOOKMARK_IN_PLAN pins show
 * it as the pin's number, and every other type uses it as the background drawable resource of the
 * pin's background view. All setup happens in the constructor, and the class offers no way to
 * change the pin afterwards.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;

public class PinView extends FrameLayout {

    private RelativeLayout backgroundView = null;
    private TextView numberView = null;
    /**
     * Either a drawable resource id or a display number, depending on type; the default of 1 is
     * always replaced by the constructor argument.
     */
    private int value = 1;
    private boolean selected = false;

    public PinView(Context context, Type type, boolean selected, int value) {
        super(context);

        this.selected = selected;
        this.value = value;

        // POI and WIFI share one layout pair; the final else handles PLAN and also a null type.
        if (type == Type.POI || type == Type.WIFI) {
            initPoiPin();
        } else if (type == Type.BOOKMARK) {
            initBookmarkPin();
        } else if (type == Type.BOOKMARK_PLAN) {
            initBookmarkPlanPin();
        } else if (type == Type.BOOKMARK_IN_PLAN) {
            initBookmarkInPlanPin();
        } else if (type == Type.PLAN_ALL) {
            initAllPlanPin();
        } else if (type == Type.BOOKMARK_IN_ALL_PLAN) {
            initBookmarkInAllPlanPin();
        } else {
            initPlanPin();
        }

    }

    private void initPoiPin() {
        // Inflating with this as the root attaches the layout directly, so background_view and
        // number are found among this view's children.
        LayoutInflater.from(getContext()).inflate(selected ? R.layout.pin_selected_poi_layout : R.layout.pin_normal_poi_layout, this);

        backgroundView = (RelativeLayout) findViewById(R.id.background_view);
        // Here value must be a drawable resource id; Android treats 0 as removing the background.
        backgroundView.setBackgroundResource(value);
    }

    private void initPlanPin() {
        LayoutInflater.from(getContext()).inflate(selected ? R.layout.pin_plan_selected_layout : R.layout.pin_plan_normal_layout, this);

        backgroundView = (RelativeLayout) findViewById(R.id.background_view);
        numberView = (TextView) findViewById(R.id.number);
        // Here value is shown as text, e.g. value 3 shows "3", and is not used as a resource.
        numberView.setText(String.valueOf(value));
    }

    private void initAllPlanPin() {
        LayoutInflater.from(getContext()).inflate(selected ? R.layout.pin_all_plan_selected_layout : R.layout.pin_all_plan_normal_layout, this);

        backgroundView = (RelativeLayout) findViewById(R.id.background_view);
        backgroundView.setBackgroundResource(value);
    }
    private void initBookmarkInAllPlanPin() {
        LayoutInflater.from(getContext()).inflate(selected ? R.layout.pin_bookmark_in_all_plan_selected_layout : R.layout.pin_bookmark_in_all_plan_normal_layout, this);

        backgroundView = (RelativeLayout) findViewById(R.id.background_view);
        backgroundView.setBackgroundResource(value);
    }

    private void initBookmarkPin(){
        LayoutInflater.from(getContext()).inflate(selected ? R.layout.pin_bookmark_selected_poi_layout : R.layout.pin_bookmark_layout, this);

        backgroundView = (RelativeLayout) findViewById(R.id.background_view);
        backgroundView.setBackgroundResource(value);
    }
    private void initBookmarkInPlanPin() {
        LayoutInflater.from(getContext()).inflate(selected ? R.layout.pin_bookmark_in_plan_selected_layout : R.layout.pin_bookmark_in_plan_normal_layout, this);

        backgroundView = (RelativeLayout) findViewById(R.id.background_view);
        numberView = (TextView) findViewById(R.id.number);
        numberView.setText(String.valueOf(value));
    }

    private void initBookmarkPlanPin() {
        // Selected pins reuse the POI selected layout and unselected pins the plain bookmark
        // layout. These pins therefore look like BOOKMARK pins when unselected and like POI pins
        // when selected.
        LayoutInflater.from(getContext()).inflate(selected ? R.layout.pin_selected_poi_layout : R.layout.pin_bookmark_layout, this);

        backgroundView = (RelativeLayout) findViewById(R.id.background_view);
        backgroundView.setBackgroundResource(value);
    }

    public enum Type {
        POI, WIFI, PLAN, PLAN_ALL, BOOKMARK, BOOKMARK_PLAN, BOOKMARK_IN_PLAN,BOOKMARK_IN_ALL_PLAN
    }
}
