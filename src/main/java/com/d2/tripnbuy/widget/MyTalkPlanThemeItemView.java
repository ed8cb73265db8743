/*
 * Compound chip that inflates its title and type layout into itself and offers setters for the two
 * texts; MyTalkListView controls its visibility and click handling from outside.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;

public class MyTalkPlanThemeItemView extends LinearLayout {
    private View layout = null;
    private TextView titleView = null;
    private TextView typeView = null;

    public MyTalkPlanThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates with this view as the root so the children attach directly, which the findViewById
     * calls after it rely on.
     */
    private void initView() {
        LayoutInflater.from(getContext())
            .inflate(R.layout.my_talk_recommend_travel_theme, this);
        this.layout = findViewById(R.id.layout);
        this.titleView = (TextView) findViewById(R.id.title_view);
        this.typeView = (TextView) findViewById(R.id.type_view);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setType(String type) {
        this.typeView.setText(type);
    }
}
