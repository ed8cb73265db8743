/*
 * Builds a centered row of tip buttons from the list given to setTipList, one inflated button per
 * tip showing its title. Each button carries the tip's URL as its tag and forwards clicks to the
 * listener stored by setOnClickListener, so the listener receives the button and can read the URL
 * from getTag.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.TipData;

import java.util.ArrayList;

public class TipView extends LinearLayout {
    private View.OnClickListener clickListener = null;
    private ArrayList<TipData> tips = null;

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    /**
     * Each call appends a fresh set of buttons after any existing ones without removing them. A
     * null list adds nothing.
     */
    public void addTipButtons() {
        if (tips != null) {
            for(int i = 0; i < tips.size(); i++) {
                TipData tipData = tips.get(i);

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View tipView = layoutInflater.inflate(R.layout.tip_view_layout, null);
                TextView button = (TextView) tipView.findViewById(R.id.button);

                button.setText(tipData.getTitle());
                button.setTag(tipData.getUrl());

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });

                addView(tipView);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setTipList(ArrayList<TipData> tips) {
        this.tips = tips;
    }
}
