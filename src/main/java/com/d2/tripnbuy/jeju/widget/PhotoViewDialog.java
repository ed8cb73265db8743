/*
 * Shows an image from a path full screen in a translucent dialog. onCreate sizes the window and
 * wires the image, the close button and the pull-back layout. Glide loads the image into an
 * ImageView wrapped by PhotoViewAttacher, and a progress dialog stays up until Glide reports
 * success or failure. Either outcome fully dims the background and raises the close button; only
 * success enables zoom. The close button or a completed pull dismisses the dialog, and both
 * dismiss and cancel also close the progress dialog.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.util.Util;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewDialog extends Dialog {

	private ImageView imageView = null;
	private String path = "";

	private Activity mActivity = null;
	private ImageButton closeButton = null;

	public PhotoViewDialog(Context context, String path) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.path = path;
		// The context must be an Activity, since the progress dialog is shown on it; other
		// contexts fail this cast.
		this.mActivity = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_view_dialog_layout);

		// set attributes
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		initialize();
	}

	private void initialize() {
		initImageView();
		initButtonView();
		initPullBackLayout();
	}

	private void initPullBackLayout() {
		PullBackLayout pullBackLayout = (PullBackLayout) findViewById(R.id.pull_back_layout);
		pullBackLayout.setCallBack(new PullBackLayout.Callback() {
			@Override
			public void onPullStart() {

			}

			@Override
			public void onPull(float progress) {

			}

			@Override
			public void onPullCancel() {

			}

			@Override
			public void onPullComplete() {
				// Only a completed pull closes the dialog; the start, progress and cancel
				// callbacks do nothing.
				PhotoViewDialog.this.dismiss();
			}
		});
	}

	private void initButtonView() {
		closeButton = (ImageButton) findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initImageView() {
		imageView = (ImageView) findViewById(R.id.photo);
		// Created with zoom off; zoom is switched on only after the image has loaded.
		final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView, false);

		Util.showProgressDialog(mActivity);

		Glide.with(getContext()).load(path).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// Replaces the window flags with FLAG_DIM_BEHIND at full dim amount, so everything
				// behind the dialog is darkened completely.
				params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				params.dimAmount = 1.0f;
				getWindow().setAttributes(params);

				Util.dismissProgressDialog();

				// Raised above the photo so the close button stays on top.
				closeButton.bringToFront();

				// Returning false lets Glide carry on with its default handling of the result.
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				params.dimAmount = 1.0f;
				getWindow().setAttributes(params);

				Util.dismissProgressDialog();

				attacher.setZoomable(true);
				closeButton.bringToFront();

				return false;
			}
		}).into(imageView);
	}

	@Override
	public void cancel() {
		// Closes the progress dialog as well, in case the dialog goes away while the image is
		// still loading.
		Util.dismissProgressDialog();
		super.cancel();
	}

	@Override
	public void dismiss() {
		Util.dismissProgressDialog();
		super.dismiss();
	}
}
