/*
 * A dialog with an optional title bar, a scrolling message and one or two buttons. The Builder
 * gathers the texts, the listeners, the title-bar flag and the mode, and the constructor copies
 * them. onCreate inflates the layout, and initialize then applies those values to the views. Title
 * and button-text setters called before onCreate only store their text, which the init methods
 * apply once the views exist. Either button runs its listener and then dismisses the dialog.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;

public class NoticeDialog extends Dialog {

	private TextView titleView = null;
	private TextView messageView = null;

	private Button ok = null;
	private Button cancel = null;

	private DIALOG_MODE mode = DIALOG_MODE.TWO_BUTTON;

	private String title = null;
	private String message = null;
	private String okButtonTitle = null;
	private String cancelButtonTitle = null;

	private boolean titleEanbled = true;

	private View.OnClickListener okClickListener = null;
	private View.OnClickListener cancelClickListener = null;

	public NoticeDialog(Context context, Builder builder) {
		super(context);

		this.mode = builder.mode;
		this.title = builder.title;
		this.message = builder.message;
		this.titleEanbled = builder.titleEanbled;

		this.okClickListener = builder.okClickListener;
		this.cancelClickListener = builder.cancelClickListener;

		this.okButtonTitle = builder.okButtonTitle;
		this.cancelButtonTitle = builder.cancelButtonTitle;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, as Android rejects feature
		// requests once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_dialog_layout);

		initialize();
	}

	private void initialize() {
		// set attributes
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The dialog spans the screen's width while its height follows its content.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		// Touches outside the dialog leave it open.
		setCanceledOnTouchOutside(false);

		setTitleBarEnable(titleEanbled);

		initTitleView();

		initMessageView();

		initOkButton();

		initCancelButton();

		View verticalLine = findViewById(R.id.vertical_line);
		// Only ONE_BUTTON changes the layout; TWO_BUTTON keeps both buttons as inflated.
		switch (mode) {
			case ONE_BUTTON:
				// remove vertical line and cancel button
				verticalLine.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);

				// change ok button marginRight
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ok.getLayoutParams();
				param.rightMargin = 0;
				ok.setLayoutParams(param);

				break;
		}
	}

	private void initTitleView() {
		titleView = (TextView) findViewById(R.id.title);
		// A null or empty title keeps the layout's own text; the same rule holds for both button
		// titles.
		if (title != null && !title.isEmpty())
			titleView.setText(title);
	}

	private void initMessageView() {
		messageView = (TextView) findViewById(R.id.message);
		// ScrollingMovementMethod lets a long message scroll inside the TextView.
		messageView.setMovementMethod(new ScrollingMovementMethod());
		messageView.setText(message);
	}

	private void initOkButton() {
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's listener runs first, and the dialog is dismissed in every case,
				// with or without one.
				if (okClickListener != null)
					okClickListener.onClick(v);
				dismiss();
			}
		});

		if (okButtonTitle != null && !okButtonTitle.isEmpty())
			ok.setText(okButtonTitle);
	}

	private void initCancelButton() {
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelClickListener != null)
					cancelClickListener.onClick(v);
				dismiss();
			}
		});

		if (cancelButtonTitle != null && !cancelButtonTitle.isEmpty())
			cancel.setText(cancelButtonTitle);
	}

	public void setOkButtonTitle(String title) {
		// Before onCreate the button is null, so the title is only stored and later applied by
		// initOkButton.
		this.okButtonTitle = title;
		if (ok != null)
			ok.setText(okButtonTitle);
	}

	public void setOkButtonTitle(int resId) {
		this.okButtonTitle = getContext().getString(resId);
		if (ok != null)
			ok.setText(okButtonTitle);
	}

	public void setCancelButtonTitle(String title) {
		cancelButtonTitle = title;
		if (cancel != null)
			cancel.setText(cancelButtonTitle);
	}

	public void setCancelButtonTitle(int resId) {
		cancelButtonTitle = getContext().getString(resId);
		if (cancel != null)
			cancel.setText(cancelButtonTitle);
	}

	public void setTitle(String title) {
		this.title = title;
		if (titleView != null)
			titleView.setText(this.title);
	}

	@Override
	public void setTitle(int resId) {
		// Overrides Dialog.setTitle, so the text goes to the custom title view rather than the
		// window title.
		this.title = getContext().getString(resId);
		if (titleView != null)
			titleView.setText(this.title);
	}

	public void setTitleBarEnable(boolean enable) {
		// Looks the view up on each call, so it works only once setContentView has run in
		// onCreate.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_layout);
		layout.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setMessage(String message) {
		// Unlike the other setters this writes to messageView directly, which exists only after
		// onCreate.
		this.message = message;
		messageView.setText(message);
	}

	public void setOkClickListener(View.OnClickListener listener) {
		// Read at click time, so a listener set after the dialog is shown still takes effect.
		okClickListener = listener;
	}

	public void setCancelClickListener(View.OnClickListener listener) {
		cancelClickListener = listener;
	}

	/**
	 * 
	 * dialog type
	 *
	 */
	public enum DIALOG_MODE {
		ONE_BUTTON, TWO_BUTTON
	}

	/**
	 * 
	 * builder 클래스
	 *
	 */
	public static class Builder {
		/**
		 * Defaults: two buttons, title bar shown, no listeners; unset texts leave the layout's own
		 * text.
		 */
		private String title;
		private String message;
		private String okButtonTitle = null;
		private String cancelButtonTitle = null;

		private boolean titleEanbled = true;

		private View.OnClickListener okClickListener;
		private View.OnClickListener cancelClickListener;

		private DIALOG_MODE mode = DIALOG_MODE.TWO_BUTTON;

		public Builder() {
		}

		public Builder title(String title) {
			this.title = title;

			return this;
		}

		public Builder message(String message) {
			this.message = message;

			return this;
		}

		public Builder okButtonTitle(String title) {
			this.okButtonTitle = title;

			return this;
		}

		public Builder cancelButtonTitle(String title) {
			this.cancelButtonTitle = title;

			return this;
		}

		public Builder titleBarEnable(boolean enable) {
			this.titleEanbled = enable;

			return this;
		}

		public Builder setOkClickListener(View.OnClickListener listener) {
			okClickListener = listener;

			return this;
		}

		public Builder setCancelClickListener(View.OnClickListener listener) {
			cancelClickListener = listener;

			return this;
		}

		public Builder dialogMode(DIALOG_MODE mode) {
			this.mode = mode;

			return this;
		}

		public NoticeDialog build(Context context) {
			// The context is needed only here; each call makes a new dialog from the current
			// settings.
			return new NoticeDialog(context, this);
		}
	}
}
