/*
 * Binds reply rows in a ListView: nickname, date, text, like count, an optional attached photo and
 * the author's avatar. Rows owned by the logged-in user get a shaded background and a visible
 * delete control. Glide loads the photos, and the attached photo's height is set once the bitmap
 * arrives so it keeps its aspect ratio at a fixed width. Likes and deletes go through HttpManager.
 * A like updates the ReplyData and the button text on a 200 response; a delete asks for
 * confirmation and then notifies the ReplyDeleteListener.
 */
package com.d2.tripnbuy.jeju.widget.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;
import com.d2.tripnbuy.jeju.widget.PhotoViewDialog;
import com.d2.tripnbuy.jeju.widget.ReplyDialog;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;

import java.util.ArrayList;

public class ReplyAdapter extends ArrayAdapter<ReplyData> {

    /**
     * Used for resources, Glide requests, the confirmation dialog and the photo viewers.
     */
    private Activity mActivity = null;
    /**
     * The content id and type are sent along with each delete request.
     */
    private String mContentId = "";
    private String mType = "";
    private ReplyDialog.ReplyDeleteListener mReplyDeleteListener = null;
    /**
     * Display width of an attached photo in pixels, read once from dimension resources; the
     * photo's height is derived from it.
     */
    private int mWidth = 0;
    /**
     * The top and bottom margins apply only when a photo is shown; rows without one get zero
     * margins.
     */
    private int mTopMargin = 0;
    private int mBottomMargin = 0;


    public ReplyAdapter(Activity context, int resource, ArrayList<ReplyData> ommentItem, String contentId, String type, ReplyDialog.ReplyDeleteListener listener) {
        super(context, resource, ommentItem);
        this.mActivity = context;
        this.mContentId = contentId;
        this.mType = type;
        this.mReplyDeleteListener = listener;
        this.mWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.talk_image_width);
        this.mTopMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.talk_image_margin_top);
        this.mBottomMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.main_image_margin);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, and ViewHolder.get fetches child views from the reused row. Every
        // view's state is therefore set on each call, or it would carry over from another reply.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.review_item_layout, parent, false);
        }

        final ReplyData reply = this.getItem(position);
        RelativeLayout layout = ViewHolder.get(convertView, R.id.reply_layout);
        ImageView userPhoto = ViewHolder.get(convertView, R.id.user_photo);
        TextView del = ViewHolder.get(convertView, R.id.delete);
        TextView date = ViewHolder.get(convertView, R.id.date);
        TextView nickName = ViewHolder.get(convertView, R.id.nick_name);
        final Button likeButton = ViewHolder.get(convertView, R.id.like_button);
        TextView contents = ViewHolder.get(convertView, R.id.contents);
        final ImageView imageView = ViewHolder.get(convertView, R.id.image_view);

        // Background and delete visibility are set in both branches because a recycled row may
        // come from the other case.
        if (isOwner(reply)) {
            layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            del.setVisibility(View.VISIBLE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            del.setVisibility(View.GONE);
        }

        // Listeners are created again on each bind so they capture this position's reply, not the
        // row's previous one.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyDelete(reply.getIdx());
            }
        });

        nickName.setText(reply.getNick());
        date.setText(reply.getDate());
        contents.setText(reply.getContents());
        // The like count is a String here, so setText shows it as text.
        likeButton.setText(reply.getLikeCount());

        if (reply.isLikeClick()) {
            likeButton.setSelected(true);
        } else {
            likeButton.setSelected(false);
        }

        if (reply.getPhoto() != null && !reply.getPhoto().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);

            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, contents.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.user_name_layout);

            params.width = mWidth;
            params.topMargin = mTopMargin;
            params.bottomMargin = mBottomMargin;

            Glide.with(mActivity).load(reply.getPhoto()).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Integer math multiplies before dividing. Example: mWidth 600 and a 1200x800
                    // bitmap give 600*800/1200 = 400.
                    int height = mWidth * resource.getHeight() / resource.getWidth();

                    params.height = height;
                    imageView.setLayoutParams(params);
                    imageView.invalidate();
                    // Returning false lets Glide still put the bitmap into the view.
                    return false;
                }
            })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.shopping_loading).thumbnail(0.1f).into(imageView);

        } else {
            // Resets size, margins and rules so a recycled row that showed a photo does not keep
            // its height or spacing.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = mWidth;
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.addRule(RelativeLayout.BELOW, contents.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.user_name_layout);
            imageView.setLayoutParams(params);
            imageView.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only while the image view is visible, which happens only when the
                // reply has a photo.
                PhotoViewDialog dialog = new PhotoViewDialog(mActivity, reply.getPhoto());
                dialog.show();
            }
        });

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An avatar without a URL opens nothing.
                if (reply.getUserPhoto() == null || reply.getUserPhoto().isEmpty()) {
                    return;
                }

                PhotoViewDialog dialog = new PhotoViewDialog(mActivity, reply.getUserPhoto());
                dialog.show();
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the request and is not cleared when the request fails, so
                // the button stays selected and a second tap does nothing.
                if (reply.isLikeClick()) {
                    return;
                }

                reply.setLikeClick(true);

                likeButton.setSelected(true);

                HttpManager.getInstance().replyLike(getContext(), reply.getIdx(), new JsonResponse() {
                    @Override
                    public void onCompleted(RequestToJson requestToJson) {
                        if (requestToJson != null) {

                            if (requestToJson.getStatusCode() == 200) {
                                // The new count is the stored count plus one, so "4" becomes "5";
                                // a non-numeric count makes parseInt throw.
                                int count = Integer.parseInt(reply.getLikeCount()) + 1;
                                reply.setLikeCount(String.valueOf(count));

                                likeButton.setText(reply.getLikeCount());
                            }

                        }
                    }
                });

            }
        });


        // The avatar is reloaded on every bind so recycled rows switch to this reply's picture.
        Glide.with(mActivity).load(reply.getUserPhoto()).placeholder(R.drawable.img_defalt).thumbnail(0.1f).into(userPhoto);

        return convertView;
    }

    /**
     * Returns false when no profile is logged in.
     */
    private boolean isOwner(ReplyData reply) {
        boolean isOwner = false;
        Profile profile = LoginManager.getInstance().getProfile();

        if (profile != null) {
            // The comparison uses the Util.encrypt output, so owners match only if the reply's
            // user id is in that same form.
            String userId = Util.encrypt(profile.getId());
            if (userId.equals(reply.getUserId())) {
                isOwner = true;
            }
        }

        return isOwner;
    }


    /**
     * Shows a confirm and cancel dialog; only the positive button sends the delete request.
     */
    private void replyDelete(final String idx) {
        new AlertDialog.Builder(mActivity).setMessage(mActivity.getString(R.string.delete_confirm))
                .setPositiveButton(mActivity.getString(R.string.msg_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HttpManager.getInstance().replyDelete(getContext(), idx, mContentId, mType, new JsonResponse() {
                            @Override
                            public void onCompleted(RequestToJson requestToJson) {
                                // The listener runs whatever the response is, including null, with
                                // no status check.
                                if (mReplyDeleteListener != null) {
                                    mReplyDeleteListener.onCompleted();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }
}
