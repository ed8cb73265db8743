/*
 * Shows a string array as the choices of a NumberPicker and applies the app font to its EditText
 * children as they are added. setValues must be called before getCurrentValue, which looks up the
 * selected index in that array. Blocking descendant focus keeps the inner text field from taking
 * focus for typing.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.core.content.res.ResourcesCompat;

import com.d2.tripnbuy.jeju.R;

/**
 * Picker class
 */
public class CustomPicker extends NumberPicker {
    private String[] values = null;

    public CustomPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Only EditText children get the font; other children are added unchanged.
     */
    private void applyTypeface(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(ResourcesCompat.getFont(getContext(), R.font.tnbfont));
        }
    }

    /**
     * Both addView overloads apply the font, so it is set whichever path adds a child.
     */
    @Override
    public void addView(View child) {
        applyTypeface(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        applyTypeface(child);
        super.addView(child, index, params);
    }

    public String getCurrentValue() {
        // getValue() stays between 0 and values.length - 1 because setValues sets that range.
        return values[getValue()];
    }

    public void setValues(String[] values) {
        this.values = values;

        // Clearing the displayed values first keeps the old array from being checked against the
        // new range while min and max change.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(this.values.length - 1);

        setDisplayedValues(this.values);
        setWrapSelectorWheel(true);
    }

    @Override
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        super.setWrapSelectorWheel(wrapSelectorWheel);
    }
}
