/*
 * Tracks the app bar's collapse state by listening to its own offset changes. The listener is
 * registered in the constructor. getState reports the last computed state, which is EXPANDED until
 * the first callback arrives.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * AppBarLayout that keeps track of whether it is fully expanded, fully collapsed or in between.
 */
public class ControllableAppBarLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {

	private State state = State.EXPANDED;

	public ControllableAppBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnOffsetChangedListener(this);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// The offset is 0 when fully expanded and grows more negative as the bar collapses. With a
		// scroll range of 200, an offset of -200 gives COLLAPSED, and -50 gives IDLE.
		if (verticalOffset == 0) {
			state = State.EXPANDED;
		} else if (-verticalOffset >= getTotalScrollRange()) {
			state = State.COLLAPSED;
		} else {
			state = State.IDLE;
		}
	}

	public State getState() {
		return state;
	}

	public enum State {
		COLLAPSED,
		EXPANDED,
		IDLE
	}
}
