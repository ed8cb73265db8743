/*
 * Compound view for one recommendation inside a talk row: a title and a type label, which
 * TalkListView's bindThemeItem fills through setTitle and setType.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;

public class TalkPlanThemeItemView extends LinearLayout {

    private View layout = null;
    private TextView titleView = null;
    private TextView typeView = null;

    public TalkPlanThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates into this view itself, so both setters depend on the views found here during
        // construction.
        LayoutInflater.from(getContext()).inflate(R.layout.talk_recommend_travel_theme, this);
        layout = findViewById(R.id.layout);
        titleView = (TextView)findViewById(R.id.title_view);
        typeView = (TextView)findViewById(R.id.type_view);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setType(String type) {
        typeView.setText(type);
    }
}
