package com.d2.tripnbuy.activity;

import android.view.View;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;

/**
 * Base of the later version's screens, on the program's BaseActivity (its trackers and settings):
 * a header with a back button, a title and an action button, and an optional empty view.
 */
public abstract class BaseActivity extends com.d2.tripnbuy.jeju.base.BaseActivity {

    /**
     * Null until initViews runs, and still null after it when the layout has no empty_layout view.
     */
    protected View emptyLayout = null;

    /**
     * The name sent to the trackers; screens without one give their subtitle.
     */
    public String getScreenName() {
        // Null by default, since getSubtitle is null until a screen overrides it.
        return getSubtitle();
    }

    public String getSubtitle() {
        return null;
    }

    @Override
    public String getAnalyticsScreenName() {
        return getScreenName();
    }

    /**
     * Binds the header after setContentView: back closes the screen until a screen sets its own listener.
     */
    protected void initViews() {
        // Every layout of these screens must hold a back_button; the empty view is optional.
        emptyLayout = findViewById(R.id.empty_layout);
        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setBackButtonListener(View.OnClickListener listener) {
        // Replaces the listener set in initViews, so back no longer finishes the screen unless the
        // new listener does.
        findViewById(R.id.back_button).setOnClickListener(listener);
    }

    protected void setActionClickListener(View.OnClickListener listener) {
        View actionButton = findViewById(R.id.action_button);
        // The action button is shown only once a listener is set.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(listener);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = (TextView) findViewById(R.id.title_view);
        // Layouts without a title_view still get the platform's own title handling from super.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * These screens read the language when they bind their views; they have no title image to swap.
     */
    @Override
    public void languageChanged() {
    }
}
