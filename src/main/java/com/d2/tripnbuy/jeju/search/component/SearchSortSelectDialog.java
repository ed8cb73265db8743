/*
 * Shows a full-width dialog anchored to the bottom of the screen, with three sort choices and a
 * close area. Each sort button passes its label's string resource id to the optional listener and
 * then dismisses the dialog. The close area only dismisses it. The listener is read at click time,
 * so it may be set before or after the dialog is shown.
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

public class SearchSortSelectDialog extends Dialog {

    private Activity activity = null;
    private OnSearchSortSelectedListener onSearchSortSelectedListener = null;

    public SearchSortSelectDialog(Activity _Activity, int theme) {
        super(_Activity, theme);
        this.activity = _Activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; calling it afterwards throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_sort_select_dialog_layout);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Assigning rather than OR-ing replaces every existing window flag with FLAG_DIM_BEHIND
        // alone, which makes the 0.5 dimAmount darken the screen behind the sheet.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        // Runs after setContentView because findViewById can only find the buttons once the layout
        // is inflated.
        initialize();
    }

    private void initialize() {
        initClose();
        initSort();
    }

    private void initSort() {
        Button sortNewButton = (Button)findViewById(R.id.sort_new_button);
        Button sortInterestButton = (Button)findViewById(R.id.sort_interest_button);
        Button sortNoButton = (Button)findViewById(R.id.sort_no_button);

        sortNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSearchSortSelectedListener != null) {
                    // The choice is identified by the label's string resource id, so callers
                    // compare against R.string values, not against a separate code.
                    onSearchSortSelectedListener.onSelected(R.string.sort_new_text);
                }
                // Dismisses even when no listener is set, so a tap always closes the sheet.
                SearchSortSelectDialog.this.dismiss();
            }
        });
        sortInterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSearchSortSelectedListener != null) {
                    onSearchSortSelectedListener.onSelected(R.string.sort_interest_text);
                }
                SearchSortSelectDialog.this.dismiss();
            }
        });
        sortNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSearchSortSelectedListener != null) {
                    onSearchSortSelectedListener.onSelected(R.string.sort_no_text);
                }
                SearchSortSelectDialog.this.dismiss();
            }
        });
    }

    private void initClose() {
        LinearLayout button = (LinearLayout) findViewById(R.id.close_layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchSortSelectDialog.this.dismiss();
            }
        });
    }

    public void setOnSearchSortSelectedListener(OnSearchSortSelectedListener onSearchSortSelectedListener) {
        this.onSearchSortSelectedListener = onSearchSortSelectedListener;
    }

    /**
     * textId is one of sort_new_text, sort_interest_text or sort_no_text.
     */
    public interface OnSearchSortSelectedListener {
        void onSelected(int textId);
    }
}
