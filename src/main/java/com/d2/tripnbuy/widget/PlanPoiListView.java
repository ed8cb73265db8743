/*
 * Shows the places of a travel plan as a vertical list whose rows can be dragged into a new order
 * and whose buttons report back through three listener interfaces. The view owns one ArrayList of
 * PoiData. The public add, insert, remove and clear methods change that list without notifying the
 * adapter, so callers follow them with refresh(). setActivity must run before rows are bound,
 * because binding reads the activity for strings, image loading and event logging, and reads the
 * shop list it loads for coupon marks. During a drag, onItemMove swaps entries and records whether
 * the order changed; when the row is released, onItemClear rebinds every row and reports the
 * change.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.TripNBuy;
import com.d2.tripnbuy.activity.BaseActivity;
import com.d2.tripnbuy.activity.PlanDetailActivity;
import com.d2.tripnbuy.activity.PlanWriteActivity;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.PoiCategory;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.bookmark.BookmarkManager;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.OpenData;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.model.ShopData;
import com.d2.tripnbuy.widget.touch.ItemTouchAdapter;
import com.d2.tripnbuy.widget.touch.ItemTouchAdapterHelper;
import com.d2.tripnbuy.widget.touch.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Only the constructor used by layout inflation is provided, so the view is created from XML.
 */
public class PlanPoiListView extends RecyclerView {
    /**
     * Stays null until setActivity is called; onBindViewHolder uses it to load images and, for
     * rows with reviews, to read strings.
     */
    private Activity activity = null;
    private PoiAdapter adapter = null;
    /**
     * The single backing list that every adapter callback reads by position; getList hands out
     * this same instance.
     */
    private ArrayList<PoiData> pois = null;
    /**
     * Stays null until setActivity and is passed as-is to the coupon check for each non-own place.
     */
    private ArrayList<ShopData> shops = null;
    private OnItemClickListener itemClickListener = null;
    private ItemTouchHelper itemTouchHelper = null;
    private OnItemRemoveListener removeListener = null;
    private OnItemMenuClickListener menuClickListener = null;
    /**
     * Only recommendEnabled starts true; every other flag starts false, and the setters take
     * effect on the next bind.
     */
    private boolean recommendEnabled = true;
    private boolean editMode = false;
    private boolean rightMenuEnabled = false;
    private boolean bookmarkEnabled = false;
    /**
     * Set by onItemMove, cleared by startDrag, and read when the dragged row is released.
     */
    private boolean moved = false;
    private boolean commentEditable = false;

    public PlanPoiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The list is created before the adapter is attached, so getItemCount already has data to read
     * on the first layout pass.
     */
    private void initView() {
        pois = new ArrayList<>();
        adapter = new PoiAdapter();
        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);

        // The callback wraps the adapter, so drag events from the helper arrive at onItemMove and
        // onItemDismiss.
        ItemTouchAdapterHelper callback = new ItemTouchAdapterHelper(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(this);
    }

    /**
     * Appends without notifying the adapter; passing a null list throws NullPointerException from
     * ArrayList.addAll.
     */
    public void addPois(ArrayList<PoiData> list) {
        pois.addAll(list);
    }

    /**
     * Accepts positions 0 to getCount() inclusive; any other position throws
     * IndexOutOfBoundsException.
     */
    public void insertPoi(int position, PoiData poi) {
        pois.add(position, poi);
    }

    public void addPoi(PoiData poi) {
        pois.add(poi);
    }

    public void clearPois() {
        pois.clear();
    }

    /**
     * Returns null instead of throwing when the position is out of range; for example, position 3
     * on a three-item list gives null.
     */
    public PoiData getPoi(int position) {
        try {
            return pois.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports only whether the backing list is empty, which is independent of what is currently
     * drawn.
     */
    public boolean isEmpty2() {
        return pois.isEmpty();
    }

    /**
     * Matches by getId() using ==, not equals. The first null element, or a null argument, ends
     * the loop and returns false. For example, with [A, null, B] and B as the argument, the result
     * is false.
     */
    public boolean containsPoi(PoiData poi) {
        for (PoiData list_item : pois) {
            if (list_item == null || poi == null) {
                break;
            }
            if (list_item.getId() == poi.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebinds every row; this is needed after any list change or flag change made through this
     * class.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears moved so that a new drag starts with no change recorded; it is called from the move
     * handle's touch listener.
     */
    public void startDrag(ViewHolder viewHolder) {
        moved = false;
        itemTouchHelper.H(viewHolder);
    }

    /**
     * Removes by index without notifying the adapter; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void removePoi(int position) {
        pois.remove(position);
    }

    public int getCount() {
        return pois.size();
    }

    /**
     * Returns the backing list itself, so edits made through it affect the rows after the next
     * refresh().
     */
    public ArrayList<PoiData> getList() {
        return pois;
    }

    /**
     * The activity's application must be a TripNBuy, otherwise the cast throws ClassCastException;
     * the shop list is read once, here.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        shops = ((TripNBuy) activity.getApplication()).getShopList();
    }

    public void setBookmarkEnabled(boolean bookmarkEnabled) {
        this.bookmarkEnabled = bookmarkEnabled;
    }

    /**
     * When true, the divider shows even without a comment, and the row offers add or edit controls
     * for comments.
     */
    public void setCommnetEditable(boolean commentEditable) {
        this.commentEditable = commentEditable;
    }

    /**
     * Edit mode shows the move handle and the delete control, and hides the comment area and the
     * recommend button.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setRecommendEnabled(boolean enable) {
        this.recommendEnabled = enable;
    }

    public void setRightMenuEnabled(boolean edit) {
        this.rightMenuEnabled = edit;
    }

    /**
     * Shares the outer view's list and flags and creates a single row type; it also serves as the
     * drag target for the touch helper.
     */
    private class PoiAdapter extends Adapter implements ItemTouchAdapter {
        @Override
        public void onItemDismiss(int position) {

        }

        @Override
        public boolean onItemMove(int position, int position2) {
            if (position == position2) {
                moved = false;
                return false;
            } else {
                moved = true;
            }

            Collections.swap(pois, position, position2);
            m(position, position2);

            return true;
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so the adapter draws nothing instead of throwing.
            return pois == null ? 0 : pois.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates PoiViewHolder.
            final PoiViewHolder viewHolder = (PoiViewHolder) holder;
            final PoiData poi = pois.get(position);
            // A null entry returns early, leaving the row's views and listeners exactly as they
            // were.
            if (poi == null) {
                return;
            }

            // Without an image URL no load is started and the recycled row's thumbnail is cleared.
            if (poi.getImageUrl() != null && !poi.getImageUrl().isEmpty()) {
                ((c.a.a.c_2) null).u(activity).s(poi.getImageUrl()).x(0.1f).p(viewHolder.thumbnailView);
            } else {
                viewHolder.thumbnailView.setImageDrawable(null);
            }

            // The language is read once per bind and used for the title, the category and the
            // category name.
            String locale = AppUtils.getLanguage(getContext());
            viewHolder.titleView.setText(poi.getTitle(locale));
            String comment = poi.getComment();
            // The divider shows for a non-empty comment or when comments are editable; the
            // edit-mode branch further down hides it again, so these steps must stay in this
            // order.
            if (comment != null && !comment.isEmpty() || commentEditable) {
                viewHolder.divider.setVisibility(VISIBLE);
            } else {
                viewHolder.divider.setVisibility(GONE);
            }
            viewHolder.contentsView.setText(comment);

            // Without open data the business area is set INVISIBLE rather than GONE, so the row
            // keeps the same height.
            if (poi.hasOpenData()) {
                viewHolder.businessLayout.setVisibility(View.VISIBLE);

                OpenData openData = poi.getOpenData();
                // hasOpenData() can be true while getOpenData() is null; then the spacer and the
                // business views are hidden and the layout stays visible.
                if (openData != null) {
                    String businessName = openData.getBusinessText();
                    // The spacer and the business text show together. A colour is applied only
                    // when one is given; otherwise the text keeps the colour it already had on
                    // this row view.
                    if (businessName != null && !businessName.isEmpty()) {
                        viewHolder.businessEmpty.setVisibility(VISIBLE);
                        viewHolder.businessView.setVisibility(VISIBLE);
                        viewHolder.businessView.setText(openData.getBusinessText());
                        String textColor = poi.getOpenDataColor();
                        if (textColor != null && !textColor.isEmpty()) {
                            viewHolder.businessView.setTextColor(Color.parseColor(textColor));
                        }
                    } else {
                        viewHolder.businessEmpty.setVisibility(GONE);
                        viewHolder.businessView.setVisibility(GONE);
                    }
                    if (!openData.getBusinessSubText().isEmpty()) {
                        viewHolder.businessSubView.setVisibility(VISIBLE);
                        viewHolder.businessSubView.setText(openData.getBusinessSubText());
                    } else {
                        viewHolder.businessSubView.setVisibility(GONE);
                    }
                } else {
                    viewHolder.businessEmpty.setVisibility(GONE);
                    viewHolder.businessView.setVisibility(GONE);
                    viewHolder.businessSubView.setVisibility(GONE);
                }
            } else {
                viewHolder.businessLayout.setVisibility(View.INVISIBLE);
            }

            viewHolder.categoryView.setText(poi.getCategory(locale));
            // A count of 0 hides the label. A count of 12 shows "(" + the review_text string + "
            // 12)".
            if (poi.getReviewCount() == 0) {
                viewHolder.reviewView.setVisibility(View.GONE);
            } else {
                viewHolder.reviewView.setVisibility(View.VISIBLE);
                viewHolder.reviewView.setText("(" + activity.getString(R.string.review_text) + " " + poi.getReviewCount() + ")");
            }

            // A row counts as the user's own place when its type is 1 or its own-place id is not
            // -1; such rows hide the rating, coupon and distance.
            if (((poi.getMyPoiType() == 1) || (poi.getMyPoiId() != -1))) {
                viewHolder.myPoiView.setVisibility(View.VISIBLE);
                viewHolder.categoryView.setVisibility(View.VISIBLE);
                viewHolder.ratingBar.setVisibility(View.GONE);
                viewHolder.couponView.setVisibility(View.GONE);
                viewHolder.distanceLayout.setVisibility(View.GONE);

                String categoryName = poi.getCategoryName(locale);
                // When no category name is given, the category code is mapped to a localized
                // label; a code that matches none of the five categories is shown unchanged.
                if (categoryName == null || categoryName.isEmpty()) {
                    categoryName = poi.getCategory(locale);
                    if (PoiCategory.FOOD.getCode().equals(categoryName)) {
                        categoryName = getContext().getString(R.string.food_text);
                    } else if (PoiCategory.SIGHTSEEING.getCode().equals(categoryName)) {
                        categoryName = getContext().getString(R.string.tour_text);
                    } else if (PoiCategory.CAFE.getCode().equals(categoryName)) {
                        categoryName = getContext().getString(R.string.cafe_text);
                    } else if (PoiCategory.SHOPPING.getCode().equals(categoryName)) {
                        categoryName = getContext().getString(R.string.shopping_text);
                    } else if (PoiCategory.HOTEL.getCode().equals(categoryName)) {
                        categoryName = getContext().getString(R.string.hotel_text);
                    }
                }
                viewHolder.categoryView.setText(categoryName);
            } else {
                viewHolder.myPoiView.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.categoryView.setVisibility(View.VISIBLE);
                viewHolder.distanceLayout.setVisibility(View.VISIBLE);

                // Prefers the ready-made distance text and otherwise formats the numeric distance
                // through its string form.
                if (poi.getDistanceText() != null && !poi.getDistanceText().isEmpty()) {
                    viewHolder.distanceView.setText(poi.getDistanceText());
                } else {
                    String distance = AppUtils.formatDistance(String.valueOf(poi.getDistance()));
                    viewHolder.distanceView.setText(distance);
                }
                viewHolder.ratingBar.setRating(poi.getRating());

                // The coupon mark is looked up by the place id, as a string, in the shop list
                // loaded by setActivity.
                if (AppUtils.isCouponShop(String.valueOf(poi.getId()), shops)) {
                    viewHolder.couponView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.couponView.setVisibility(View.GONE);
                }
            }

            // This condition is the exact negation of the own-place test above, so only non-own
            // places outside edit mode can offer nearby recommendations.
            if (!editMode && recommendEnabled && (poi.getMyPoiId() == -1) && (poi.getMyPoiType() != 1)) {
                viewHolder.recommendView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.recommendView.setVisibility(View.GONE);
            }

            if (editMode) {
                viewHolder.moveView.setVisibility(View.VISIBLE);
                viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                viewHolder.commentLayout.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(GONE);
            } else {
                viewHolder.moveView.setVisibility(View.GONE);
                viewHolder.deleteLayout.setVisibility(View.GONE);
                viewHolder.commentLayout.setVisibility(View.VISIBLE);
                // When comments are editable, an empty comment shows the add control; otherwise
                // the comment is shown with its modify and remove controls.
                if (commentEditable) {
                    if (poi.getComment() == null || poi.getComment().isEmpty()) {
                        viewHolder.commentAddLayout.setVisibility(View.VISIBLE);
                        viewHolder.commentViewLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.commentAddLayout.setVisibility(View.GONE);
                        viewHolder.commentViewLayout.setVisibility(View.VISIBLE);
                        viewHolder.editLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.commentAddLayout.setVisibility(View.GONE);
                    viewHolder.editLayout.setVisibility(View.GONE);
                    if (poi.getComment() == null || poi.getComment().isEmpty()) {
                        viewHolder.commentViewLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.commentViewLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The inflated layout may have no bookmark_layout, in which case findViewById returned
            // null and the whole bookmark block is skipped.
            if (viewHolder.bookmarkLayout != null) {
                if (BookmarkManager.getInstance(getContext()).isBookmarked(String.valueOf(poi.getId()))) {
                    viewHolder.bookmarkView.setBackgroundResource(R.drawable.icon_bookmark_on);
                } else {
                    viewHolder.bookmarkView.setBackgroundResource(R.drawable.icon_bookmark_off);
                }
                // Only the type is checked here, so own places of type 1 never show a bookmark
                // button.
                if (bookmarkEnabled && (poi.getMyPoiType() != 1)) {
                    viewHolder.bookmarkLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bookmarkLayout.setVisibility(View.GONE);
                }
                // Listeners are created again on every bind and capture this bind's position and
                // poi; this is why rows are rebound after a reorder.
                viewHolder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuClickListener != null) {
                            menuClickListener.onBookmarkClick(position, poi);
                        }
                        // Logs the bookmark event only when hosted by PlanDetailActivity, after
                        // the listener has been told.
                        if (activity instanceof PlanDetailActivity) {
                            ((BaseActivity) activity).logEvent(ScreenName.TravelScheduleDetailBookmarkMenu);
                        }
                    }
                });
            }

            if (rightMenuEnabled) {
                viewHolder.rightMenu.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightMenu.setVisibility(View.GONE);
            }

            viewHolder.recommendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs a different event for each host activity before the listener runs;
                    // other hosts log nothing.
                    if (activity instanceof PlanDetailActivity) {
                        ((BaseActivity) activity).logEvent(ScreenName.MyTravelScheduleDetailNearbyPlacesMenu);
                    } else if (activity instanceof PlanWriteActivity) {
                        ((BaseActivity) activity).logEvent(ScreenName.CreateTravelScheduleNearMenu);
                    }
                    if (menuClickListener != null) {
                        menuClickListener.onNearbyClick(position, poi);
                    }
                }
            });

            // Returning false leaves the touch event unconsumed, so the drag is started from here
            // without blocking other touch handling.
            viewHolder.moveView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (((b.g.l.j_2) null).a(event) == MotionEvent.ACTION_DOWN) {
                        startDrag(viewHolder);
                    }
                    return false;
                }
            });

            // The row is not removed here; the listener must call removePoi and refresh() itself.
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeListener != null) {
                        removeListener.onDelete(position, poi);
                    }
                }
            });

            // The whole row reports the position it was bound at, together with its entry.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, poi);
                    }
                }
            });

            viewHolder.commentAddLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onCommentAdd(position, poi);
                    }
                }
            });

            viewHolder.modifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onModify(position, poi);
                    }
                }
            });

            viewHolder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onRemove(position, poi);
                    }
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the RecyclerView attach the row
            // itself while keeping the parent's layout parameters.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.plan_poi_list_item_layout, parent, false);
            return new PoiViewHolder(v);
        }

        /**
         * Looks up every child view once, so binding does no view searches.
         */
        private class PoiViewHolder extends ViewHolder implements ItemTouchViewHolder {
            View layout = null;
            ImageView thumbnailView = null;
            TextView titleView = null;
            TextView categoryView = null;
            View businessLayout = null;
            TextView businessView = null;
            TextView businessSubView = null;
            View businessEmpty = null;
            ImageView couponView = null;
            RatingBar ratingBar = null;
            View distanceLayout = null;
            TextView distanceView = null;
            TextView reviewView = null;
            View bookmarkLayout = null;
            View bookmarkView = null;
            View rightMenu = null;
            View recommendView = null;
            View moveView = null;
            View deleteLayout = null;
            View deleteView = null;
            View myPoiView = null;

            View commentLayout = null;
            View commentAddLayout = null;
            View commentViewLayout = null;
            TextView contentsView = null;

            View modifyView = null;
            View removeView = null;
            View editLayout = null;
            View divider = null;

            public PoiViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail_image_view);
                titleView = (TextView) itemView.findViewById(R.id.title_view);
                categoryView = (TextView) itemView.findViewById(R.id.category_view);
                businessLayout = itemView.findViewById(R.id.business_view_layout);
                businessView = (TextView) itemView.findViewById(R.id.business_view);
                businessSubView = (TextView) itemView.findViewById(R.id.business_sub_view);
                reviewView = (TextView) itemView.findViewById(R.id.review_view);
                businessEmpty = itemView.findViewById(R.id.business_empty);
                couponView = (ImageView) itemView.findViewById(R.id.coupon_image_view);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
                distanceLayout = itemView.findViewById(R.id.distance_layout);
                distanceView = (TextView) itemView.findViewById(R.id.distance_view);
                bookmarkLayout = itemView.findViewById(R.id.bookmark_layout);
                bookmarkView = itemView.findViewById(R.id.bookmark_view);
                rightMenu = itemView.findViewById(R.id.right_menu);
                recommendView = itemView.findViewById(R.id.recommend_view);
                moveView = itemView.findViewById(R.id.move_view);
                deleteLayout = itemView.findViewById(R.id.delete_view_layout);
                deleteView = itemView.findViewById(R.id.delete_view);
                myPoiView = itemView.findViewById(R.id.my_poi_view);
                commentLayout = itemView.findViewById(R.id.comment_layout);
                commentAddLayout = itemView.findViewById(R.id.comment_add_view_layout);
                commentViewLayout = itemView.findViewById(R.id.comment_view_layout);
                contentsView = (TextView) itemView.findViewById(R.id.contents_view);
                modifyView = itemView.findViewById(R.id.modify_view);
                removeView = itemView.findViewById(R.id.remove_view);
                editLayout = itemView.findViewById(R.id.edit_layout);
                divider = itemView.findViewById(R.id.divider);
            }

            @Override
            public void onItemClear() {
                // Refresh and report only when the drag actually changed the order
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (moved) {
                            PoiAdapter.this.notifyDataSetChanged();
                            if (removeListener != null) {
                                removeListener.onListChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onItemSelected() {
                itemView.setAlpha(0.5f);
            }
        }
    }

    /**
     * Receives the position that was current when the row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PoiData poi);
    }

    /**
     * onListChanged fires once after a drag ends with a changed order, after every row has been
     * rebound.
     */
    public interface OnItemRemoveListener {
        void onDelete(int position, PoiData poi);

        void onListChanged();
    }

    /**
     * Each callback is skipped when no listener is set, and receives the row's bound position and
     * its entry.
     */
    public interface OnItemMenuClickListener {
        void onBookmarkClick(int position, PoiData poi);

        void onNearbyClick(int position, PoiData poi);

        void onCommentAdd(int position, PoiData poi);

        void onModify(int position, PoiData poi);

        void onRemove(int position, PoiData poi);
    }
}
