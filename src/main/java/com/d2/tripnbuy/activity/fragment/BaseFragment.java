package com.d2.tripnbuy.activity.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base of the later version's tab fragments: the screen hands the result of an activity it started on
 * to the tab in view (request code already cut to its lower 16 bits).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Does nothing; a tab that waits for a result overrides it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
