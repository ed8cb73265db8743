/*
 * Draws the bookmarked places of one group as list rows. Row data comes from the
 * BookmarkDataProvider rather than from ArrayAdapter's own storage, which is why getCount defers
 * to the provider. Each row shows a thumbnail, the name and category in the configured language,
 * the rating, the distance and a coupon marker. A drag handle and a delete button appear only for
 * a logged-in owner of the group. Deleting removes the row from the provider, then update sends
 * the group's new POI id list to the server; when the request completes, it flags the host
 * activity's order as changed and notifies group-change observers.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.SocialNetworkingService;

public class BookmarkGroupDetailAdapter extends ArrayAdapter<PoiData> {
	private Activity mActivity = null;
	private BookmarkGroupData mGroupData = null;
	private BookmarkDataProvider mDataProvider = null;

	public BookmarkGroupDetailAdapter(Activity context, BookmarkGroupData groupData, BookmarkDataProvider dataProvider) {
		// The resource id -1 is never used, because getView inflates its own layout.
		super(context, -1);
		this.mActivity = context;
		this.mGroupData = groupData;
		this.mDataProvider = dataProvider;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		  // A layout is inflated only when no recycled row is supplied.
		  if(convertView == null){
		         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		         convertView = inflater.inflate(R.layout.bookmark_group_in_list_item_layout, parent, false);
		      }

		ImageView thumbnailView = (ImageView) ViewHolder.get(convertView, R.id.thumbnail_image_view);
		ImageView couponView = (ImageView) ViewHolder.get(convertView, R.id.coupon_image_view);
		TextView storeNameView = (TextView) ViewHolder.get(convertView, R.id.store_name_view);
		TextView categoryView = (TextView) ViewHolder.get(convertView, R.id.category_name_view);
		RatingBar ratingView = (RatingBar) ViewHolder.get(convertView, R.id.ratingbar);
		TextView distanceView = (TextView) ViewHolder.get(convertView, R.id.distance_view);
		ViewHolder.get(convertView, R.id.divider);
		View dragHandleView = ViewHolder.get(convertView, R.id.drag_handle);
		ImageView deleteView = (ImageView) ViewHolder.get(convertView, R.id.delete_button);

       // The row's place is read from the provider at this position, not from ArrayAdapter's
       // items.
       PoiData poiData = (PoiData) mDataProvider.getItem(position).getData();
       String lanaguage = Config.getLanguage(mActivity, "ch");
       String imageUrl = poiData.getPhotoUrl();
       String storeName = poiData.getName(lanaguage);
       String categoryName = poiData.getCategory(lanaguage);
       poiData.getGroupping2();
       String distance = Util.mToKm(String.valueOf(poiData.getDistance()));
       float rating = poiData.getRating();
       boolean isCoupon = poiData.isCoupon();

        // Reordering and deleting are offered only when both checks pass.
        if (isLogged() && isOwner()) {
        	dragHandleView.setVisibility(View.VISIBLE);
        	deleteView.setVisibility(View.VISIBLE);
        } else {
        	dragHandleView.setVisibility(View.GONE);
        	deleteView.setVisibility(View.GONE);
        }
		// INVISIBLE keeps the coupon icon's space, so rows with and without a coupon line up.
		if (isCoupon) {
			couponView.setVisibility(View.VISIBLE);
		} else {
			couponView.setVisibility(View.INVISIBLE);
		}
        // Glide shows the placeholder while loading and sizes the image to the thumbnail
        // dimensions.
        Glide.with(mActivity)
        .load(imageUrl)
        .placeholder(R.drawable.img_defalt)
        .dontAnimate()
        .override(mActivity.getResources().getDimensionPixelSize(R.dimen.bookmark_thumbnail_image_width) , mActivity.getResources().getDimensionPixelSize(R.dimen.bookmark_thumbnail_image_height))
        .into(thumbnailView);
		storeNameView.setText(storeName);
		categoryView.setText(categoryName);
		ratingView.setRating(rating);
		distanceView.setText(distance);

		// The listener is replaced on every bind and captures this bind's position, so a click
		// removes the row at that index.
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the last place of an open group asks for confirmation first. Every
				// other delete happens at once.
				if (mDataProvider.getCount() == 1 && mGroupData.isOpen()) {
					new AlertDialog.Builder(mActivity)
					.setMessage(mActivity.getString(R.string.last_bookmark_delete_text))
					.setPositiveButton(
							mActivity.getString(R.string.msg_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int i) {
									// update reads the provider, so it must run after the removal.
									// notifyDataSetChanged then redraws the list from the smaller
									// count.
									mDataProvider.removeItem(position);
									update();
									notifyDataSetChanged();
									dialog.dismiss();
								}
							}).setNegativeButton(
							mActivity.getString(R.string.msg_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
				} else {
					mDataProvider.removeItem(position);
					update();
					notifyDataSetChanged();
				}
				
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return mDataProvider.getCount();
	}

	/**
	 * Replaces the group used by the ownership check and by update.
	 */
	public void setGroupData(BookmarkGroupData data) {
		mGroupData = data;
	}

	private void update() {
		// Ids are joined with a comma before every item but the first, so ids 5, 9 and 12 give
		// "5,9,12".
		String poiList = "";
		for(int i=0; i<mDataProvider.getCount(); i++) {
			PoiData poiData = (PoiData) mDataProvider.getItem(i).getData();
			if (i > 0 && i < mDataProvider.getCount()) {
				poiList += ",";
			}
			poiList += poiData.getPoiId();
		}
		mGroupData.setPoiList(poiList);
		// When no places remain, privacy is set to 0 before the group is sent.
		if (poiList.isEmpty()) {
			mGroupData.setPrivacy(0);
		}
		HttpManager.getInstance().bookmarkGroupUpdate(mActivity, mGroupData, new JsonResponse() {
			@Override
			public void onCompleted(RequestToJson response) {
				((BookmarkGroupDetailActivity) mActivity).setOrderChanged(true);
				BookmarkGroupChange.getInstance().notifyObservers();
			}
		});
	}

	/**
	 * Counts as logged in when either an SNS session or a profile exists. It is false only when
	 * both are null.
	 */
	private boolean isLogged() {
		boolean isLogged = true;
		SocialNetworkingService sns = LoginManager.getInstance().getSNS(mActivity);
		if (sns == null) {
			Profile profile = LoginManager.getInstance().getProfile();
			if (profile == null) {
				isLogged = false;
			}
		}
		return isLogged;
	}

	/**
	 * Owner means the encrypted profile id equals the group's user id. Without a profile it is
	 * false.
	 */
	private boolean isOwner() {
		boolean isOwner = false;
		Profile profile = LoginManager.getInstance().getProfile();
		if (profile != null) {
			String id = Util.encrypt(profile.getId());
			if (id.equals(mGroupData.getUserId())) {
				isOwner = true;
			}
		}
		return isOwner;
	}
}
