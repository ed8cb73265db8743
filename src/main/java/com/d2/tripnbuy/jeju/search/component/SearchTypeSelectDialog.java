/*
 * Shows a full-width dialog anchored to the bottom of the screen for picking which kind of search
 * results to list. It offers five choices: all, theme, POI, coupon and plan, plus a close area.
 * Each choice passes its label's string resource id to the optional listener and then dismisses
 * the dialog. The close area only dismisses it. Layout inflation, window setup and button wiring
 * run in onCreate in that order, so the buttons exist before listeners are attached.
 */
package com.d2.tripnbuy.jeju.search.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;

public class SearchTypeSelectDialog extends Dialog {
    private Activity activity = null;
    private OnSearchTypeSelectListener onSearchTypeSelectListener = null;

    public SearchTypeSelectDialog(Activity _Activity, int theme) {
        super(_Activity, theme);
        this.activity = _Activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; calling it afterwards throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_type_select_dialog_layout);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Assigning rather than OR-ing replaces every existing window flag with FLAG_DIM_BEHIND
        // alone, so the screen behind is dimmed by the 0.5 dimAmount.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        // Must follow setContentView, because the findViewById lookups in the init methods return
        // null before the layout is set.
        initialize();
    }

    private void initialize() {
        initClose();
        initButton();
    }

    private void initButton() {
        // Each id must exist in search_type_select_dialog_layout; a missing one gives null, and
        // the setOnClickListener call below then fails.
        Button typeAllButton = (Button)findViewById(R.id.type_all_button);
        Button typeThemeButton = (Button)findViewById(R.id.type_theme_button);
        Button typePoiButton = (Button)findViewById(R.id.type_poi_button);
        Button typeCouponButton = (Button)findViewById(R.id.type_coupon_button);
        Button typePlanButton = (Button)findViewById(R.id.type_plan_button);

        typeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTypeSelectListener != null) {
                    // The listener receives the label's string resource id, e.g.
                    // search_list_type_all_text for this button, and uses it to tell the five
                    // choices apart.
                    onSearchTypeSelectListener.onSelected(R.string.search_list_type_all_text);
                }
                // Dismisses whether or not a listener is set, so each choice closes the sheet.
                SearchTypeSelectDialog.this.dismiss();
            }
        });

        typeThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTypeSelectListener != null) {
                    onSearchTypeSelectListener.onSelected(R.string.search_list_type_theme_text);
                }
                SearchTypeSelectDialog.this.dismiss();
            }
        });

        typePoiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTypeSelectListener != null) {
                    onSearchTypeSelectListener.onSelected(R.string.search_list_type_poi_text);
                }
                SearchTypeSelectDialog.this.dismiss();
            }
        });

        typeCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTypeSelectListener != null) {
                    onSearchTypeSelectListener.onSelected(R.string.search_list_type_coupon_text);
                }
                SearchTypeSelectDialog.this.dismiss();
            }
        });

        typePlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTypeSelectListener != null) {
                    onSearchTypeSelectListener.onSelected(R.string.search_list_type_plan_text);
                }
                SearchTypeSelectDialog.this.dismiss();
            }
        });
    }

    private void initClose() {
        // The close area is a LinearLayout, not a Button, so the whole strip responds to taps.
        LinearLayout button = (LinearLayout) findViewById(R.id.close_layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTypeSelectDialog.this.dismiss();
            }
        });
    }

    public void setOnSearchTypeSelectListener(OnSearchTypeSelectListener onSearchTypeSelectListener) {
        this.onSearchTypeSelectListener = onSearchTypeSelectListener;
    }

    /**
     * textId is one of the five search_list_type_*_text string resource ids.
     */
    public interface OnSearchTypeSelectListener {
        void onSelected(int textId);
    }
}
