/*
 * Binds each ReplyData item to a recycled talk_item_layout row and wires that row's delete, like,
 * comment and photo taps. A row whose user id matches the encrypted id of the logged-in profile
 * gets a grey background and a visible delete link. The isTalkList flag, changed through
 * setTalkList, decides whether like and comment buttons show and which server call a confirmed
 * delete makes. A like marks the reply at once and raises the shown count only after an HTTP 200
 * response. A delete either calls the listener given to the constructor or notifies ReviewChange
 * observers, and those callers refresh the list.
 */
package com.d2.tripnbuy.jeju.talk.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.data.ReplyData;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.talk.TalkActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;
import com.d2.tripnbuy.jeju.widget.PhotoViewDialog;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class ReviewAdapter extends ArrayAdapter<ReplyData> {
	private Activity mActivity = null;
	private String mContentId = "";
	private String mType = "";
	private TalkActivity.ReplyDeleteListener mReplyDeleteListener = null;
	/**
	 * Pixel sizes read once in the constructor from dimension resources; mWidth is both the fixed
	 * photo width and the base for the photo height computed when the bitmap arrives.
	 */
	private int mWidth = 0;
	private int mTopMargin = 0;
	private int mBottomMargin = 0;
	/**
	 * Read on every bind and on each delete confirmation, so a change only affects rows bound
	 * afterwards.
	 */
	private boolean isTalkList = true;

	public ReviewAdapter(Activity context, int resource, ArrayList<ReplyData> item, String contentId, String type, TalkActivity.ReplyDeleteListener deleteListener) {
		super(context, resource, item);
		mActivity = context;
		mContentId = contentId;
		mType = type;
		mReplyDeleteListener = deleteListener;
		mWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.talk_image_width);
		mTopMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.talk_image_margin_top);
		mBottomMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.main_image_margin);
	}

	/**
	 * convertView may be a recycled row, so every visibility, background and listener below is set
	 * in both branches; skipping one would leave a previous reply's state on screen.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.talk_item_layout, parent, false);
		}
		final ReplyData reply = getItem(position);
		RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.reply_layout);
		final ImageView userPhoto = (ImageView) ViewHolder.get(convertView, R.id.user_photo);
		final TextView del = (TextView) ViewHolder.get(convertView, R.id.delete);
		final TextView date = (TextView) ViewHolder.get(convertView, R.id.date);
		final TextView nickName = (TextView) ViewHolder.get(convertView, R.id.nick_name);
		final LinearLayout likeButton = (LinearLayout) ViewHolder.get(convertView, R.id.like_button);
		final TextView likeView = (TextView) ViewHolder.get(convertView, R.id.like_view);
		final TextView contents = (TextView) ViewHolder.get(convertView, R.id.contents);
		final ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.image_view);
		final LinearLayout commentButton = (LinearLayout) ViewHolder.get(convertView, R.id.comment_button);
		final TextView commentView = (TextView) ViewHolder.get(convertView, R.id.comment_view);

		// Ownership is checked on every bind because the logged-in profile can change between
		// binds.
		if (isOwner(reply)) {
			layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
			del.setVisibility(View.VISIBLE);
		} else {
			layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			del.setVisibility(View.GONE);
		}
		del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				replyDelete(reply.getIdx(), reply.getReviewId());
			}
		});
		nickName.setText(reply.getNick());
		date.setText(reply.getDate());
		contents.setText(reply.getContents());
		// Counts are held as strings; the like handler parses this one to add one to it.
		likeView.setText(reply.getLikeCount());
		commentView.setText(reply.getReplyCount());

		if (reply.isLikeClick()) {
			likeButton.setSelected(true);
		} else {
			likeButton.setSelected(false);
		}

		if(isTalkList) {
			commentButton.setVisibility(View.VISIBLE);
			likeButton.setVisibility(View.VISIBLE);
		} else {
			commentButton.setVisibility(View.GONE);
			likeButton.setVisibility(View.GONE);
		}

		// A null or empty photo URL takes the else branch and hides the image.
		if (reply.getPhoto() != null && !reply.getPhoto().isEmpty()) {
			imageView.setVisibility(View.VISIBLE);
			// Fresh params on each bind, so the ready callback below sizes only this row's image
			// and not params shared with another row.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, contents.getId());
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.user_name_layout);
			params.width = mWidth;
			params.topMargin = mTopMargin;
			params.bottomMargin = mBottomMargin;
			Glide.with(mActivity)
					.load(reply.getPhoto())
					.asBitmap()
					.listener(new RequestListener<String, Bitmap>() {
						@Override
						public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
							// Keeps the aspect ratio at the fixed width, multiplying before
							// dividing to keep integer precision: mWidth 600 with an 800x400
							// bitmap gives 600*400/800 = 300.
							int height = mWidth * resource.getHeight() / resource.getWidth();
							params.height = height;
							imageView.setLayoutParams(params);
							imageView.invalidate();
							// Returning false lets Glide still put the bitmap into the view
							// itself.
							return false;
						}
					})
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.shopping_loading)
					.thumbnail(0.1f).into(imageView);
		} else {
			// Resets the params a recycled row may still carry from a photo row, including the
			// height set by the ready callback and its margins.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.width = mWidth;
			params.topMargin = 0;
			params.bottomMargin = 0;
			params.addRule(RelativeLayout.BELOW, contents.getId());
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.user_name_layout);
			imageView.setLayoutParams(params);
			imageView.setVisibility(View.GONE);
		}
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewDialog dialog = new PhotoViewDialog(mActivity, reply.getPhoto());
				dialog.show();
			}
		});
		userPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty profile photo URL opens no viewer.
				if (reply.getUserPhoto() != null && !reply.getUserPhoto().isEmpty()) {
					PhotoViewDialog dialog = new PhotoViewDialog(mActivity, reply.getUserPhoto());
					dialog.show();
				}
			}
		});
		commentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reopens TalkActivity in reply mode for this review, passing the reply's idx as
				// review_id.
				Intent intent = new Intent(mActivity, TalkActivity.class);
				intent.putExtra("is_talk_list", false);
				intent.putExtra("review_id", reply.getIdx());
				mActivity.startActivity(intent);
			}
		});
		likeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the request, so a second tap sends nothing; if the
				// request fails, the flag stays set and the count is left as it was.
				if (reply.isLikeClick()) {
					return;
				}

				reply.setLikeClick(true);
				likeButton.setSelected(true);

				HttpManager.getInstance().replyLike(getContext(), reply.getIdx(), new JsonResponse() {
					@Override
					public void onCompleted(RequestToJson requestToJson) {
						if (requestToJson != null && requestToJson.getStatusCode() == HttpURLConnection.HTTP_OK) {
							// Throws NumberFormatException if the stored count is not a plain
							// integer.
							int count = Integer.parseInt(reply.getLikeCount()) + 1;
							reply.setLikeCount(String.valueOf(count));
							likeView.setText(reply.getLikeCount());
						}
					}
				});
			}
		});
		// The profile image is reloaded on every bind, with the default profile drawable while it
		// loads.
		Glide.with(mActivity)
				.load(reply.getUserPhoto())
				.placeholder(R.drawable.img_profile_defalt)
				.thumbnail(0.1f).into(userPhoto);
		return convertView;
	}

	/**
	 * False when no profile is logged in; otherwise compares Util.encrypt of the profile id with
	 * the reply's user id, which is stored in that form.
	 */
	private boolean isOwner(ReplyData reply) {
		boolean isOwner = false;
		Profile profile = LoginManager.getInstance().getProfile();
		if (profile != null) {
			String psnId = Util.encrypt(profile.getId());
			if (psnId.equals(reply.getUserId())) {
				isOwner = true;
			}
		}
		return isOwner;
	}

	/**
	 * Asks for confirmation first. In list mode the delete is keyed by idx, mContentId and mType,
	 * otherwise by idx and reviewId. Both callbacks run for any response, without checking the
	 * status.
	 */
	private void replyDelete(final String idx, final String reviewId) {
		new AlertDialog.Builder(mActivity)
				.setMessage(mActivity.getString(R.string.delete_confirm))
				.setPositiveButton(
						mActivity.getString(R.string.msg_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (isTalkList) {
									HttpManager.getInstance().replyDelete(getContext(), idx, mContentId, mType, new JsonResponse() {
										@Override
										public void onCompleted(RequestToJson requestToJson) {
											if (mReplyDeleteListener != null) {
												mReplyDeleteListener.onCompleted();
											}
										}
									});
								} else {
									HttpManager.getInstance().talkReplyDelete(getContext(), idx, reviewId, new JsonResponse() {
										@Override
										public void onCompleted(RequestToJson requestToJson) {
											ReviewChange.getInstance().notifyObservers();
										}
									});
								}
							}
						})
				.setNegativeButton(
						mActivity.getString(R.string.msg_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.show();
	}

	/**
	 * Set this before the list binds rows, since getView and replyDelete both read it.
	 */
	public void setTalkList(boolean talkList) {
		isTalkList = talkList;
	}
}
