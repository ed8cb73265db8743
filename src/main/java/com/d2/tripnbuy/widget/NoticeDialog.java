/*
 * Shows a full-width notice dialog with an optional title, a scrollable message and one or two
 * buttons, configured through the nested Builder. The constructor only copies the builder's
 * values. Views are looked up and filled in setupWindow, which onCreate runs after setting the
 * content view, so the view fields stay null until the dialog is first shown. Each button runs its
 * listener and then dismisses the dialog. Back presses and outside touches are disabled, so the
 * buttons are the user's way to close it.
 */
package com.d2.tripnbuy.widget;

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
    private Button okButton = null;
    private Button cancelButton = null;
    private DIALOG_MODE dialogMode = DIALOG_MODE.TWO_BUTTON;

    private String title = null;
    private String message = null;
    private String okText = null;
    private String cancelText = null;
    private boolean showTitle = true;

    private View.OnClickListener okListener = null;
    private View.OnClickListener cancelListener = null;

    public NoticeDialog(Context context, Builder builder) {
        super(context);

        this.dialogMode = builder.dialogMode;
        this.title = builder.title;
        this.message = builder.message;
        // showTitle is taken from the builder's cancelable flag. It sets the title layout's
        // visibility and has no part in setCancelable, which setupWindow always sets to false.
        this.showTitle = builder.cancelable;
        this.okListener = builder.okListener;
        this.cancelListener = builder.cancelListener;
        this.okText = builder.okText;
        this.cancelText = builder.cancelText;
    }

    private void setupWindow() {
        // Width matches the parent and height wraps the content, so the dialog spans the screen
        // width and grows with the message.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Runs before initTitle, so the title text is still filled in even when the title layout
        // is hidden.
        setTitleVisible(showTitle);

        initTitle();
        initMessage();
        initOkButton();
        initCancelButton();

        View dividerView = findViewById(R.id.vertical_line);

        // Only ONE_BUTTON changes the layout; TWO_BUTTON and any other value keep it as inflated.
        switch (dialogMode) {
            case ONE_BUTTON:
                dividerView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

                // The cast assumes the ok button sits in a LinearLayout. Its right margin is set
                // to 0 so that, with the cancel button gone, it keeps no trailing gap.
                LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                okParams.rightMargin = 0;
                okButton.setLayoutParams(okParams);
                break;
            case TWO_BUTTON:
            default:
                break;
        }
    }

    private void initTitle() {
        titleView = (TextView) findViewById(R.id.title);
        // A null or empty title leaves whatever text the layout defines.
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        }
    }

    private void initMessage() {
        messageView = (TextView) findViewById(R.id.message);
        // ScrollingMovementMethod lets the message scroll when it is longer than the TextView can
        // show.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        messageView.setText(message);
    }

    private void initOkButton() {
        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it still sees the dialog showing.
                if (okListener != null) {
                    okListener.onClick(v);
                }
                NoticeDialog.this.dismiss();
            }
        });

        // A null or empty okText keeps the label defined in the layout.
        if (okText != null && !okText.isEmpty()) {
            okButton.setText(okText);
        }
    }

    private void initCancelButton() {
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                NoticeDialog.this.dismiss();
            }
        });

        if (cancelText != null && !cancelText.isEmpty()) {
            cancelButton.setText(cancelText);
        }
    }


    /**
     * Looks up the title layout in the content view set by onCreate, so it needs the dialog to
     * have been created.
     */
    public void setTitleVisible(boolean visible) {
        ((RelativeLayout) findViewById(R.id.title_layout)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public enum DIALOG_MODE {
        ONE_BUTTON,
        TWO_BUTTON
    }

    public static class Builder {
        private String title;
        private String message;
        private String okText = null;
        private String cancelText = null;

        /**
         * By default the title is shown and both buttons appear.
         */
        private boolean cancelable = true;
        private DIALOG_MODE dialogMode = DIALOG_MODE.TWO_BUTTON;
        private View.OnClickListener okListener;
        private View.OnClickListener cancelListener;

        public Builder setOkListener(View.OnClickListener clickListener) {
            this.okListener = clickListener;

            return this;
        }

        public Builder setDialogMode(DIALOG_MODE mode) {
            this.dialogMode = mode;

            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;

            return this;
        }

        // Controls whether the dialog's title bar is shown.
        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;

            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values; setter calls made
         * afterwards do not reach dialogs already built.
         */
        public NoticeDialog build(Context context) {
            return new NoticeDialog(context, this);
        }

        public Builder setCancelListener(View.OnClickListener clickListener) {
            this.cancelListener = clickListener;

            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;

            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;

            return this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature to come before setContentView, and setupWindow
        // needs the inflated content to find its views.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.notice_dialog_layout);

        setupWindow();
    }

    @Override
    public void setTitle(int resId) {
        // The text is kept in the field so initTitle uses it if the dialog has not been created
        // yet; otherwise the visible title is updated directly.
        this.title = getContext().getString(resId);

        if (this.titleView != null) {
            this.titleView.setText(this.title);
        }
    }
}
