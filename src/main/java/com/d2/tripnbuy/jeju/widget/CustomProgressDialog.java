/*
 * Static show factories build, display and return a dialog that holds only a spinning ProgressBar
 * with the loading_2 drawable, sized as a square by the loading_progress dimension. The shorter
 * Activity overloads pass false for the flags and null for the listener and chain to the
 * six-argument Activity overload. show(Activity) instead dims the screen behind at 0.7. The
 * Context overload repeats the six-argument build for callers that have no Activity. Each factory
 * turns off cancel on outside touch and returns the dialog already shown, so the caller can
 * dismiss it later.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.d2.tripnbuy.jeju.R;

public class CustomProgressDialog extends Dialog {

    LayoutInflater inflater = this.getLayoutInflater();

    public CustomProgressDialog(Context context) {
        // The NewDialog style supplies the window look; the factories add the content view
        // afterwards instead of using a layout.
        super(context, R.style.NewDialog);
    }

    public static CustomProgressDialog show(final Activity context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    public static CustomProgressDialog show(final Activity context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    public static CustomProgressDialog show(final Activity context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * Java picks this overload over the Context one whenever the first argument is an Activity,
     * because it is the more specific match.
     */
    public static CustomProgressDialog show(final Activity context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(false);

        
        ProgressBar progressBar = new ProgressBar(context);
        // Replaces the default indeterminate animation with the app's loading_2 drawable.
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading_2));
        
        // Width and height both come from loading_progress, which makes the spinner square;
        // addContentView adds it as the dialog's content.
        dialog.addContentView(progressBar, new ViewGroup.LayoutParams(context.getResources().getDimensionPixelSize(
        		R.dimen.loading_progress), context.getResources()
                .getDimensionPixelSize(R.dimen.loading_progress)));

        // The dialog is shown before it is returned, so the caller always receives a visible
        // dialog.
        dialog.show();
        return dialog;
    }
    
    public static CustomProgressDialog show(final Activity context) {

        CustomProgressDialog dialog = new CustomProgressDialog(context);
        
        // The attributes are read, the dim flag is added, and dimAmount 0.7 is written back
        // through setAttributes so the window applies it.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount=0.7f;
        dialog.getWindow().setAttributes(lp);
        
        dialog.setCanceledOnTouchOutside(false);

        
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading_2));
        
        dialog.addContentView(progressBar, new ViewGroup.LayoutParams(context.getResources().getDimensionPixelSize(
        		R.dimen.loading_progress), context.getResources()
                .getDimensionPixelSize(R.dimen.loading_progress)));

        dialog.show();
        return dialog;
    }
    
    /**
     * Same steps as the six-argument Activity overload, for callers that only have a Context.
     */
    public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(false);

        
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading_2));
        
        dialog.addContentView(progressBar, new ViewGroup.LayoutParams(context.getResources().getDimensionPixelSize(
        		R.dimen.loading_progress), context.getResources()
                .getDimensionPixelSize(R.dimen.loading_progress)));

        dialog.show();
        return dialog;
    }
}
