/*
 * Shows a full-width dialog docked to the bottom of the screen with a dimmed background and two
 * search-method buttons. The chosen button reports a string resource id to the registered listener
 * and then dismisses the dialog. The close area only dismisses.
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

/**
 * 검색 타입 선택 다이얼로그
 **/
public class SearchMethodSelectDialog extends Dialog {

    public interface OnSearchMethodSelectedListener {
        /**
         * Receives R.string.direct_input or R.string.theme_search, depending on which button was
         * pressed.
         */
        void onSelected(int type);
    }

    private Activity activity = null;
    private OnSearchMethodSelectedListener onSearchMethodSelectedListener = null;

	public SearchMethodSelectDialog(Activity activity, int theme) {
		super(activity, theme);

        this.activity = activity;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_method_select_dialog_layout);
		
		// 다이얼로그 위치 조정
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.BOTTOM;
		// Assigning flags replaces any flags the theme set with FLAG_DIM_BEHIND alone; dimAmount
		// 0.5 darkens what lies behind to half.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.5f;
		
		getWindow().setAttributes(layoutParams);
		
		initialize();
		
	}

    private void initialize() {
        initClose();
        initSort();
    }

    private void initSort() {
        Button button1 = (Button) findViewById(R.id.direct_input_button);
        Button button2 = (Button) findViewById(R.id.theme_search_button);


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onSearchMethodSelectedListener != null) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    onSearchMethodSelectedListener.onSelected(R.string.direct_input);
                }

                dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onSearchMethodSelectedListener != null) {
                    onSearchMethodSelectedListener.onSelected(R.string.theme_search);
                }

                dismiss();
            }
        });
    }

    private void initClose() {
        // Closing through this layout does not call the listener.
        LinearLayout button = (LinearLayout) findViewById(R.id.close_layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnSearchMethodSelectedListener(OnSearchMethodSelectedListener onSearchMethodSelectedListener) {
        this.onSearchMethodSelectedListener = onSearchMethodSelectedListener;
    }

}
