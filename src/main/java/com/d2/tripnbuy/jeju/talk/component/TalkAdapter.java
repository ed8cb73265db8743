/*
 * Binds each ReplyData entry of a talk list or talk detail screen to a recycled row: nickname,
 * date, text, like and comment counts, an optional photo and up to three linked plan or theme
 * recommendations. The isTalkList flag, set through setTalkList, picks the mode. In list mode rows
 * show like and comment buttons and open the detail screen; in detail mode those are hidden. Rows
 * owned by the signed-in user, as judged by isOwner, get a shaded background and a delete button
 * that leads to replyDelete, whose server call and change notification also depend on the mode.
 * Likes are sent through HttpManager and update the row in place.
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
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.data.ReplyData;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.talk.TalkActivity;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;
import com.d2.tripnbuy.jeju.widget.PhotoViewDialog;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;

import java.util.ArrayList;

public class TalkAdapter extends ArrayAdapter<ReplyData> {
    private Activity mActivity = null;
    /**
     * Content id and type are sent only with list-mode deletions in replyDelete; detail-mode
     * deletions use the reply's own review id instead.
     */
    private String mContentId = "";
    private String mType = "";
    /**
     * Notified after a list-mode deletion returns, so the owning screen can react; when null,
     * nothing is notified.
     */
    private TalkActivity.ReplyDeleteListener mReplyDeleteListener = null;
    /**
     * Pixel sizes read once from dimension resources in the constructor. mWidth is the fixed photo
     * width from which each photo's height is scaled, and the two margins space a shown photo from
     * the text above and the row edge below.
     */
    private int mWidth = 0;
    private int mTopMargin = 0;
    private int mBottomMargin = 0;
    /**
     * Starts in list mode. getView and the delete confirmation read it at the moment they run, so
     * a change through setTalkList reaches a row only when that row is bound again.
     */
    private boolean isTalkList = true;

    public TalkAdapter(Activity activity, int resource, ArrayList<ReplyData> item, String contentId, String type, TalkActivity.ReplyDeleteListener replyDeleteListener) {
        super(activity, resource, item);
        mActivity = activity;
        mContentId = contentId;
        mType = type;
        mReplyDeleteListener = replyDeleteListener;
        mWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.talk_image_width);
        mTopMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.talk_image_margin_top);
        mBottomMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.main_image_margin);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is given. A reused row still holds the
        // previous item's visibility, colours, layout params and listeners, which is why each
        // branch below sets both outcomes explicitly.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.talk_item_layout, parent, false);
        }

        ReplyData reply = getItem(position);

        RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.reply_layout);
        ImageView userPhoto = (ImageView) ViewHolder.get(convertView, R.id.user_photo);
        TextView del = (TextView) ViewHolder.get(convertView, R.id.delete);
        TextView date = (TextView) ViewHolder.get(convertView, R.id.date);
        TextView nickName = (TextView) ViewHolder.get(convertView, R.id.nick_name);

        LinearLayout likeButton = (LinearLayout) ViewHolder.get(convertView, R.id.like_button);
        TextView likeView = (TextView) ViewHolder.get(convertView, R.id.like_view);

        TextView contents = (TextView) ViewHolder.get(convertView, R.id.contents);
        ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.image_view);

        LinearLayout commentButton = (LinearLayout) ViewHolder.get(convertView, R.id.comment_button);
        TextView commentView = (TextView) ViewHolder.get(convertView, R.id.comment_view);

        View talkRecommendTravelThemeView = ViewHolder.get(convertView, R.id.recommend_view);

        TalkPlanThemeItemView planThemeItemView1 = (TalkPlanThemeItemView) ViewHolder.get(convertView, R.id.recommend_1);
        TalkPlanThemeItemView planThemeItemView2 = (TalkPlanThemeItemView) ViewHolder.get(convertView, R.id.recommend_2);
        TalkPlanThemeItemView planThemeItemView3 = (TalkPlanThemeItemView) ViewHolder.get(convertView, R.id.recommend_3);

        // Own replies get a grey background and a visible delete button, and others get white and
        // no button; both are set so a recycled row's earlier look is overwritten.
        if (isOwner(reply)) {
            layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            del.setVisibility(View.VISIBLE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            del.setVisibility(View.GONE);
        }

        // Attached even while the button is hidden, and it captures this position's reply, so a
        // reused row deletes the item it now shows.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyDelete(reply.getIdx(), reply.getReviewId());
            }
        });

        nickName.setText(reply.getNick());
        date.setText(reply.getDate());
        contents.setText(reply.getContents());
        // Counts come as strings and are shown as they are; the like handler below parses the like
        // count to raise it.
        likeView.setText(reply.getLikeCount());
        commentView.setText(reply.getReplyCount());

        if (reply.isLikeClick()) {
            likeButton.setSelected(true);
        } else {
            likeButton.setSelected(false);
        }

        /**
         * 코멘트 또는 좋아요의 경우 토크상세에서는 노출하지 않는다.
         */
        if (isTalkList) {
            commentButton.setVisibility(View.VISIBLE);
            likeButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);
        }

        // With no entries, the whole recommendation block and all three slots are hidden.
        // Otherwise the slots are filled in reverse order, so recommend_1 shows entry 2 and
        // recommend_3 shows entry 0, and generateView hides any slot whose entry comes back null.
        if (reply.getPlanThemeList().isEmpty()) {
            talkRecommendTravelThemeView.setVisibility(View.GONE);
            planThemeItemView1.setVisibility(View.GONE);
            planThemeItemView2.setVisibility(View.GONE);
            planThemeItemView3.setVisibility(View.GONE);
        } else {
            talkRecommendTravelThemeView.setVisibility(View.VISIBLE);
            generateView(planThemeItemView1, reply.getPlanThemeData(2));
            generateView(planThemeItemView2, reply.getPlanThemeData(1));
            generateView(planThemeItemView3, reply.getPlanThemeData(0));
        }

        if (null != reply.getPhoto() && !reply.getPhoto().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);

            // The photo keeps a fixed width and starts with WRAP_CONTENT height. The load listener
            // holds this same params object and fills in the real height once the bitmap size is
            // known.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, contents.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.user_name_layout);
            params.width = mWidth;
            params.topMargin = mTopMargin;
            params.bottomMargin = mBottomMargin;

            Glide.with(mActivity).load(reply.getPhoto()).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false here and in onResourceReady leaves Glide's normal handling
                    // in place, so Glide still sets the loaded or failed result on imageView
                    // itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Keeps the bitmap's aspect ratio at the fixed width, using integer division:
                    // with mWidth 600 and a 400 by 300 bitmap, h = 600 * 300 / 400 = 450 pixels.
                    int h = (mWidth * resource.getHeight() / resource.getWidth());
                    params.height = h;
                    imageView.setLayoutParams(params);
                    imageView.invalidate();

                    return false;
                }
            }).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.shopping_loading).thumbnail(0.1f).into(imageView);
        } else {
            // Without a photo, the view gets fresh params with zero margins and is hidden, so a
            // recycled row that showed a photo keeps neither its scaled height nor its spacing.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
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
            public void onClick(View v) {
                PhotoViewDialog dialog = new PhotoViewDialog(mActivity, reply.getPhoto());
                dialog.show();
            }
        });

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An avatar tap enlarges the picture only when the reply has a non-empty user
                // photo URL; otherwise the tap does nothing.
                if (null != reply.getUserPhoto() && !reply.getUserPhoto().isEmpty()) {
                    PhotoViewDialog dialog = new PhotoViewDialog(mActivity, reply.getUserPhoto());
                    dialog.show();
                }
            }
        });

        /**
         * 토크 목록에서만 본문을 눌러 토크상세로 이동한다.
         */
        if (isTalkList) {
            contents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, TalkActivity.class);
                    // Opens the same activity in detail mode for this reply, keyed by its idx
                    // under review_id.
                    intent.putExtra("is_talk_list", false);
                    intent.putExtra("review_id", reply.getIdx());
                    mActivity.startActivity(intent);
                }
            });
        } else {
            // Clears the listener that a list-mode binding may have left on a reused row.
            contents.setOnClickListener(null);
        }

        // Set in both modes, though the button is hidden outside list mode; it opens the same
        // detail screen as tapping the text.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TalkActivity.class);
                intent.putExtra("is_talk_list", false);
                intent.putExtra("review_id", reply.getIdx());
                mActivity.startActivity(intent);
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply already liked in this session ignores further taps. The flag and
                // selected state are set before the request, so taps made while it is still
                // pending also stop here.
                if (reply.isLikeClick()) {
                    return;
                }

                reply.setLikeClick(true);
                likeButton.setSelected(true);

                HttpManager.getInstance().replyLike(getContext(), reply.getIdx(), new JsonResponse() {
                    @Override
                    public void onCompleted(RequestToJson json) {
                        // The shown count goes up locally by one, so "4" becomes "5", and only on
                        // a 200 response; it is not reloaded from the server.
                        if (null != json && json.getStatusCode() == 200) {
                            int count = Integer.parseInt(reply.getLikeCount()) + 1;
                            reply.setLikeCount(String.valueOf(count));
                            likeView.setText(reply.getLikeCount());
                        }
                    }
                });
            }
        });

        // The avatar is loaded on every bind with the default profile image as placeholder, so a
        // recycled row shows the placeholder instead of the previous user's picture while the new
        // one loads.
        Glide.with(mActivity).load(reply.getUserPhoto()).placeholder(R.drawable.img_profile_defalt).thumbnail(0.1f).into(userPhoto);

        return convertView;
    }

    /**
     * Fills one recommendation slot from an entry, or hides the slot when the entry is null. The
     * label is the plan tag for type bookmark_group_detail, the theme tag for theme, and empty for
     * any other type; both checks ignore case.
     */
    private void generateView(TalkPlanThemeItemView planThemeItemView, final SearchData searchData) {
        if (null != searchData) {
            planThemeItemView.setVisibility(View.VISIBLE);

            String type = "";

            if ("bookmark_group_detail".equalsIgnoreCase(searchData.getType())) {
                type = mActivity.getString(R.string.hash_plan);
            } else if ("theme".equalsIgnoreCase(searchData.getType())) {
                type = mActivity.getString(R.string.hash_theme);
            }

            planThemeItemView.setTitle(searchData.getTitle());
            planThemeItemView.setType(type);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Only the last entry drops its bottom spacing so the block ends flush; every other
            // slot gets talk_recommend_margin below it.
            if (searchData.isLast()) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.talk_recommend_margin);
            }

            planThemeItemView.setLayoutParams(params);
        } else {
            planThemeItemView.setVisibility(View.GONE);
        }

        // A tap opens bookmark group detail with the id passed as a string group_id, or theme
        // detail with the entry's URL; any other type does nothing.
        planThemeItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("bookmark_group_detail".equalsIgnoreCase(searchData.getType())) {
                    Intent intent = new Intent(mActivity, BookmarkGroupDetailActivity.class);
                    intent.putExtra("group_id", String.valueOf(searchData.getId()));
                    mActivity.startActivity(intent);
                } else if ("theme".equalsIgnoreCase(searchData.getType())) {
                    Intent intent = new Intent(mActivity, ThemeDetailActivity.class);
                    intent.putExtra("url", searchData.getUrl());
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 댓글 지우기.
     *
     * @param replyId   댓글 아이디값.
     * @param reviewId  리뷰 아이디값.
     */
    private void replyDelete(final String replyId, final String reviewId) {
        // Nothing is sent until the user confirms; cancel only closes the dialog.
        new AlertDialog.Builder(mActivity)
                .setMessage(mActivity.getString(R.string.delete_confirm))
                .setPositiveButton(mActivity.getString(R.string.msg_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // List mode deletes through replyDelete with the adapter's content id and
                        // type, then notifies mReplyDeleteListener whatever the response. Detail
                        // mode uses talkReplyDelete with the reply's review id and alerts
                        // ReviewChange observers instead.
                        if (isTalkList) {
                            HttpManager.getInstance().replyDelete(getContext(), replyId, mContentId, mType, new JsonResponse() {
                                @Override
                                public void onCompleted(RequestToJson json) {
                                    if (null != mReplyDeleteListener) {
                                        mReplyDeleteListener.onCompleted();
                                    }
                                }
                            });
                        } else {
                            HttpManager.getInstance().talkReplyDelete(getContext(), replyId, reviewId, new JsonResponse() {
                                @Override
                                public void onCompleted(RequestToJson json) {
                                    ReviewChange.getInstance().notifyObservers();
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 자시의 글/사진 여부 판단
     *
     * @param reply 답글정보
     * @return 자신, 타인 여부
     */
    private boolean isOwner(final ReplyData reply) {
        Profile profile = LoginManager.getInstance().getProfile();
        boolean isOwner = false;

        if (null != profile) {
            // The signed-in id goes through Util.encrypt and is compared with the reply's user id
            // in that form; with a null profile, no reply counts as owned.
            String id = Util.encrypt(profile.getId());

            if (id.equals(reply.getUserId())) {
                isOwner = true;
            }
        }

        return isOwner;
    }

    /**
     * Rows already on screen keep their buttons and text listener until getView runs for them
     * again.
     */
    public void setTalkList(boolean isTalkList) {
        this.isTalkList = isTalkList;
    }
}
