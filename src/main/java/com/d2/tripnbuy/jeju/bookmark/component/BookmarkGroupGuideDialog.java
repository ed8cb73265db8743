/*
 * Shows the guide layout as a full-screen translucent dialog with no title. Tapping the dialog's
 * root view dismisses it. Dismissal writes false to the travel-plan guide visibility flag in
 * Config. Views are looked up, listeners attached and the window sized inside onCreate, after the
 * content view is set.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.preferences.Config;

public class BookmarkGroupGuideDialog extends Dialog {
	private LinearLayout mDialogView = null;
	private Activity activity;

	/**
	 * The context is cast to Activity, so any other context throws a ClassCastException here.
	 */
	public BookmarkGroupGuideDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		activity = (Activity) context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.travel_plan_guide_dialog_layout);

		// find view by id first, must do it after setContentView
		findViewById();
		// The click listener needs mDialogView, so it is attached only after the lookup.
		eventListener();
		initialize();
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The listener and the dismiss override both write the same false flag.
				Config.setTravelPlanGuideVisible(activity, false);
			}
		});
	}

	private void findViewById() {
		mDialogView = (LinearLayout) findViewById(R.id.dialog);
	}

	private void eventListener() {
		mDialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	@Override
	public void dismiss() {
		super.dismiss();
		Config.setTravelPlanGuideVisible(activity, false);
	}

	/**
	 * Stretches the window to match its parent in both directions, so the translucent overlay
	 * covers the whole screen.
	 */
	private void initialize() {
		WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(mLayoutParams);
	}
}
