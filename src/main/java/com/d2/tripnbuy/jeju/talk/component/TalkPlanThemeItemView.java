/*
 * A compound row that inflates talk_recommend_travel_theme into itself and offers setters for its
 * title and type label; TalkAdapter fills one per recommendation slot. Both constructors run the
 * same setup, so the view works when built in code and from XML.
 */
package com.d2.tripnbuy.jeju.talk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;

public class TalkPlanThemeItemView extends LinearLayout {
    private View mLayout = null;

    private TextView mTitleView = null;
    private TextView mTypeView = null;

    public TalkPlanThemeItemView(Context context) {
        super(context);
        initialize();
    }

    public TalkPlanThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // With this view as root, the layout's views become its children, so the lookups below
        // find them here.
        LayoutInflater.from(getContext()).inflate(R.layout.talk_recommend_travel_theme, this);

        mLayout = findViewById(R.id.layout);
        mTitleView = (TextView)findViewById(R.id.title_view);
        mTypeView = (TextView)findViewById(R.id.type_view);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setType(String type) {
        mTypeView.setText(type);
    }
}
