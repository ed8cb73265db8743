/*
 * Disables swiping when setPagingEnabled(false) is called: the touch handlers and canScroll then
 * return false without asking ViewPager.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager
 */
public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return pagingEnabled && super.canScroll(v, checkV, dx, x, y);
    }

   @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
       // An IllegalArgumentException from ViewPager's intercept logic is printed and the event is
       // treated as not intercepted.
       try {
           return pagingEnabled && super.onInterceptTouchEvent(ev);
       } catch (IllegalArgumentException exception) {
           exception.printStackTrace();
       }

       return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
