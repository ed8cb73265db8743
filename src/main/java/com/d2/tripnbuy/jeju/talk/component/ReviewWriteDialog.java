/*
 * A full-screen dialog for writing a talk post or a reply to one, with an optional photo from the
 * gallery or the camera. Callers set isTalkList, id and type through setters; isTalkList is read
 * in onCreate for the title, so it must be set before the dialog is first shown. The host activity
 * must pass its onActivityResult here so Camera results reach refreshImage, which stores the path
 * that write uploads. On submit, a profile is taken from LoginManager, then from the SNS, else
 * LoginActivity opens. After the server call, ReviewChange observers are notified, temp files are
 * deleted on a worker thread and the dialog closes.
 */
package com.d2.tripnbuy.jeju.talk.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.Camera;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;

public class ReviewWriteDialog extends Dialog {
	private Activity mActivity = null;
	private EditText mEditText = null;
	private View mThumnailLayout = null;
	private ImageView mThumnailView = null;
	private ImageButton mThumnailDelete = null;
	private View mSubmitButton = null;
	/**
	 * afterTextChanged undoes any edit that brings the line count to this value or more, so at
	 * most 19 lines are kept.
	 */
	private int mLineCount = 20;
	/**
	 * Defaults passed to replyTalkWrite unless setId or setType replaces them first.
	 */
	private String id = "0";
	/**
	 * Null means no photo is attached; the thumbnail delete button sets it back to null.
	 */
	private String imagePath = null;
	private String type = "ttalk";
	private Camera mCamera = null;
	private boolean isTalkList = true;

	public ReviewWriteDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity)context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.review_write_dialog_layout);
		initialize();
	}

	private void initialize() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// The keyboard starts hidden and the window resizes around it rather than being covered.
		params.softInputMode = (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().setAttributes(params);
		getWindow().getAttributes().windowAnimations = R.style.SlideUpNDownAnimation;
		// initWriteButton runs after initTalkEditView, which works because the text watcher only
		// touches mSubmitButton on later edits; initWriteButton then disables the button until
		// text is typed.
		initTitle();
		initClose();
		initTalkEditView();
		initThumbnail();
		initWriteButton();
		initCamera();
	}

	/**
	 * Chosen once at creation from isTalkList; setTitle can override it afterwards.
	 */
	private void initTitle() {
		TextView text = (TextView)findViewById(R.id.title);
		if (isTalkList) {
			text.setText(mActivity.getString(R.string.talk));
		} else {
			text.setText(mActivity.getString(R.string.talk_reply));
		}
	}

	private void initClose() {
		ImageButton button = (ImageButton)findViewById(R.id.close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initCamera() {
		mCamera = new Camera(mActivity);
		View gallery = findViewById(R.id.gallery_button);
		View camera = findViewById(R.id.camera_button);

		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both storage permissions are needed. Otherwise a popup explains why and then
				// requests both with code 100, and this tap itself does not open the album.
				if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED) {
					if (mCamera != null) {
						mCamera.callAlbum();
					}
				} else {
					Util.showPopUpMessage(mActivity, mActivity.getString(R.string.storage_permissions_request), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityCompat.requestPermissions(mActivity, new String[]{
											android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
											android.Manifest.permission.READ_EXTERNAL_STORAGE},
									100);
						}
					});
				}
			}
		});

		// Same permission gate as the gallery button, but a granted check opens the camera.
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED) {
					if (mCamera != null) {
						mCamera.callCamera();
					}
				} else {
					Util.showPopUpMessage(mActivity, mActivity.getString(R.string.storage_permissions_request), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityCompat.requestPermissions(mActivity, new String[]{
											android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
											android.Manifest.permission.READ_EXTERNAL_STORAGE},
									100);
						}
					});
				}
			}
		});
	}

	private void initTalkEditView() {
		mEditText = (EditText)findViewById(R.id.talk_edit);
		// Caps the text at 300 characters; the line limit is enforced separately below.
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		mEditText.addTextChangedListener(new TextWatcher() {
			// Holds the text as it was before the current edit, so afterTextChanged can restore
			// it.
			String previousString = "";
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				previousString = s.toString();
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text enables submit, even whitespace only; write then skips text
				// that trims to empty.
				if (s.length() > 0) {
					mSubmitButton.setEnabled(true);
				} else {
					mSubmitButton.setEnabled(false);
				}
			}
			public void afterTextChanged(Editable editable) {
				// Example: the text has 19 lines and a newline makes 20, so the old 19-line text
				// is put back with the cursor at the end. That setText fires the watcher again,
				// but with fewer lines the revert does not repeat.
				if(mEditText.getLineCount() >= mLineCount) {
					mEditText.setText(previousString);
					mEditText.setSelection(mEditText.length());
				}
			}
		});
		Util.showKeyboard(mActivity, mEditText);
	}

	private void initThumbnail() {
		mThumnailLayout = findViewById(R.id.thumbnail_layout);
		mThumnailView = (ImageView)findViewById(R.id.thumbnail_view);
		mThumnailDelete = (ImageButton)findViewById(R.id.thumbnail_delete);
		mThumnailDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing imagePath means the next write sends no photo.
				imagePath = null;
				mThumnailLayout.setVisibility(View.GONE);
				mThumnailView.setImageDrawable(null);
			}
		});
	}

	private void initWriteButton() {
		mSubmitButton = findViewById(R.id.submit_button);
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cached profile is used first; otherwise the SNS is asked, and a successful
				// fetch is cached before writing. With no SNS, or if the fetch fails, the login
				// screen opens.
				SocialNetworkingService sns = LoginManager.getInstance().getSNS(mActivity);
				if (LoginManager.getInstance().getProfile() != null) {
					write(LoginManager.getInstance().getProfile());
				} else if (sns != null) {
					sns.profile(new ProfileResponse() {
						@Override
						public void onSuccess(Profile profile) {
							LoginManager.getInstance().setProfile(profile);
							write(profile);
						}

						@Override
						public void onFail(Exception e) {
							e.printStackTrace();
							login();
						}
					});
				} else {
					login();
				}
			}
		});
		// Starts disabled because the edit text is empty.
		mSubmitButton.setEnabled(false);
	}

	/**
	 * Only works after onCreate has inflated the layout, since the title view is looked up there.
	 */
	public void setTitle(String msg) {
		TextView text = (TextView)findViewById(R.id.title);
		text.setText(msg);
	}

	private void write(Profile profile) {
		String contents = mEditText.getText().toString();
		// Whitespace-only text returns silently, with no progress dialog and no request.
		if (!contents.trim().isEmpty()) {
			Util.showProgressDialog(mActivity);
			// Both branches send the same request; the mode reaches the server only through the
			// isTalkList argument.
			if (isTalkList) {
				HttpManager.getInstance().replyTalkWrite(mActivity, type, id, contents, isTalkList, profile, imagePath, new JsonResponse() {
					@Override
					public void onCompleted(RequestToJson requestToJson) {
						// Runs for any response without checking the status, so observers refresh
						// and the dialog closes in every case.
						Util.dismissProgressDialog();
						ReviewChange.getInstance().notifyObservers();
						new Thread( new Runnable() {
							@Override
							public void run() {
								Util.deleteTempFile();
							}
						}).start();
						dismiss();
					}
				});
			} else {
				HttpManager.getInstance().replyTalkWrite(mActivity, type, id, contents, isTalkList, profile, imagePath, new JsonResponse() {
					@Override
					public void onCompleted(RequestToJson requestToJson) {
						Util.dismissProgressDialog();
						ReviewChange.getInstance().notifyObservers();
						new Thread( new Runnable() {
							@Override
							public void run() {
								Util.deleteTempFile();
							}
						}).start();
						dismiss();
					}
				});
			}
		}
	}

	/**
	 * Stores the path even when it is null or empty, but only a non-empty path shows the
	 * thumbnail.
	 */
	public void refreshImage(String imagePath) {
		this.imagePath = imagePath;
		if (imagePath != null && !imagePath.isEmpty()) {
			mThumnailLayout.setVisibility(View.VISIBLE);
			Glide.with(mActivity)
					.load(imagePath)
					.thumbnail(0.1f).into(mThumnailView);
		}
	}

	/**
	 * The host activity must forward its results here. The resized image path, not the original,
	 * becomes the attachment.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCamera != null) {
			mCamera.onActivityResult(requestCode, resultCode, data, new Camera.OnImageResizeListener() {
				@Override
				public void onResize(String originalPath, String path) {
					Util.dismissProgressDialog();
					refreshImage(path);
				}
			});
		}
	}

	public void setTalkList(boolean isTalkList) {
		this.isTalkList = isTalkList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The popup extra is passed to LoginActivity; a failure to start it is only printed.
	 */
	private void login() {
		try {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			intent.putExtra("popup", true);
			mActivity.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
