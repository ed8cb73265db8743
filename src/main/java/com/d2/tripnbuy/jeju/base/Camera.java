package com.d2.tripnbuy.jeju.base;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a photo or picks one from the gallery for the profile and talk screens. The host passes
 * its activity results to onActivityResult, which writes a copy scaled to the image quality set
 * in the settings (normal ImageSize.LOW, high ImageSize.HIGH, original unscaled) to a "temp_" file
 * of the app's folder, which Util.deleteTempFile clears, and hands its path to the listener.
 */
public class Camera {
	private final String TAG = Camera.class.getSimpleName();

	public interface OnImageResizeListener {
		void onResize(String originalPath, String resizedPath);
	}

	private Activity mActivity = null;

	/**
	 * Where the camera app writes the photo; a content uri, since a file uri may not leave the app.
	 */
	private Uri mCameraUri = null;

	public Camera(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Inserts an empty gallery row first so the camera app has a content uri to write into. The
	 * uri is kept in mCameraUri for onActivityResult.
	 */
	public void callCamera() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "temp_" + System.currentTimeMillis());
		mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
		mActivity.startActivityForResult(intent, IntentRequestCode.CAMERA);
	}

	public void callAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mActivity.startActivityForResult(intent, IntentRequestCode.GALLERY);
	}

	/**
	 * Results of other request codes are ignored. The progress dialog shown while the copy is
	 * written is left to the listener to dismiss; it is dismissed here only when no copy could be
	 * made, and the listener is then not called.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, final OnImageResizeListener listener) {
		final Uri uri;
		if (requestCode == IntentRequestCode.CAMERA) {
			uri = mCameraUri;
			// A cancelled or failed capture deletes the row that callCamera inserted, so no empty
			// image is left in the gallery.
			if (resultCode != Activity.RESULT_OK && uri != null) {
				mActivity.getContentResolver().delete(uri, null, null);
			}
		} else if (requestCode == IntentRequestCode.GALLERY) {
			uri = (data != null) ? data.getData() : null;
		} else {
			return;
		}

		if (resultCode != Activity.RESULT_OK || uri == null) {
			return;
		}

		Util.showProgressDialog(mActivity);
		// Decoding and writing run off the UI thread. The listener and the dialog are touched only
		// inside runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String resizedPath = resize(uri);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (resizedPath != null) {
							listener.onResize(uri.toString(), resizedPath);
						} else {
							Util.dismissProgressDialog();
						}
					}
				});
			}
		}).start();
	}

	private String resize(Uri uri) {
		try {
			int[] size = null;
			// 0 gives LOW and 1 gives HIGH; any other value leaves size null and the picture
			// unscaled. size[0] bounds the long side and size[1] the short side.
			int quality = Config.getImageQuality(mActivity);
			if (quality == 0) {
				size = ImageSize.LOW;
			} else if (quality == 1) {
				size = ImageSize.HIGH;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This first pass reads only the dimensions. decode opens a new stream on each call,
			// since this pass has consumed the first one.
			decode(uri, options);

			// Halve while the picture stays at least as large as the target, then scale exactly.
			int longSide = Math.max(options.outWidth, options.outHeight);
			int shortSide = Math.min(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			if (size != null) {
				// E.g. 4000x3000 with size {800, 600}: halving gives 2000x1500, then 1000x750.
				// Halving again would give 500, below 800, so inSampleSize stays 4.
				while (longSide / (options.inSampleSize * 2) >= size[0] && shortSide / (options.inSampleSize * 2) >= size[1]) {
					options.inSampleSize *= 2;
				}
			}

			// Any failure, including an undecodable picture that yields a null bitmap, ends in the
			// catch and returns null.
			Bitmap bitmap = decode(uri, options);
			if (size != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Continuing the example: min(800/1000, 600/750) = 0.8 gives 800x600. A picture
				// already within the target has scale >= 1 and is never enlarged.
				float scale = Math.min((float) size[0] / Math.max(width, height), (float) size[1] / Math.min(width, height));
				if (scale < 1f) {
					bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
				}
			}

			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TripNBuyJeju");
			dir.mkdirs();
			File file = new File(dir, "temp_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			// Always written as JPEG at quality 90, whatever the source format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();

			D2Log.i(TAG, "resize " + uri + " -> " + file.getAbsolutePath());
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
		InputStream in = mActivity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
