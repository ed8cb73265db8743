/*
 * Lists place reviews in a vertical RecyclerView. Each row shows a thumbnail, name, date, rating,
 * text and a horizontal strip of up to five review photos. Modify and delete actions appear only
 * on reviews whose app name and user id match the current app and session. reviewList is owned by
 * the view and passed to the inner adapter by addItems, clearItems and removeItem, and refresh
 * makes every row bind again. Taps go out through two listeners, one for rows and photos and one
 * for modify and delete. Row and menu callbacks look up the item's index in reviewList at tap time
 * instead of using the bound position.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PoiReviewData;
import com.d2.tripnbuy.util.AppInfo;
import com.d2.tripnbuy.util.UserSession;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PoiReviewListView extends BaseRecyclerView {
    private ReviewAdapter adapter = null;
    private ArrayList<PoiReviewData> reviewList = null;
    private OnReviewItemClickListener itemClickListener = null;
    private OnReviewMenuClickListener menuClickListener = null;

    /**
     * Holds each row's child views, looked up once at creation. The five photo slots are found by
     * generated id names, so the row layout must define image_view_0 through image_view_4.
     */
    private class ReviewViewHolder extends RecyclerView.ViewHolder {
        private View rootLayout = null;
        private ImageView thumbnailView = null;
        private TextView titleView = null;
        private TextView modifyView = null;
        private TextView deleteView = null;
        private RatingBar ratingBar = null;
        private TextView dateView = null;
        private TextView contentsView = null;
        private HorizontalScrollView scrollView = null;
        /**
         * Fixed at five slots: a review with more photos shows only the first five in the strip,
         * but every photo still goes to onImageClick.
         */
        private ImageView[] imageViews = new ImageView[5];

        public ReviewViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.layout);
            thumbnailView = itemView.findViewById(R.id.poi_thumbnail_view);
            titleView = itemView.findViewById(R.id.poi_title_view);
            modifyView = itemView.findViewById(R.id.modify_view);
            deleteView = itemView.findViewById(R.id.delete_view);
            ratingBar = itemView.findViewById(R.id.ratingbar);
            dateView = itemView.findViewById(R.id.date_view);
            contentsView = itemView.findViewById(R.id.contents_view);
            scrollView = itemView.findViewById(R.id.scroll_view);

            for (int i = 0; i < imageViews.length; i++) {
                // getIdentifier resolves the id by name at run time, e.g. i = 2 looks up
                // "image_view_2" in this app's package.
                int resourceId = getContext().getResources().getIdentifier("image_view_" + i, "id", getContext().getPackageName());
                imageViews[i] = itemView.findViewById(resourceId);
            }
        }
    }

    private class ReviewAdapter extends BaseListAdapter {
        /**
         * Both the app name and the user id must match. equals is called on
         * reviewData.getAppName() and on the session user id, so neither may be null. Runs on
         * every bind.
         */
        private boolean isMyReview(PoiReviewData reviewData) {
            String userId = UserSession.getUserId(getContext());
            String appName = AppInfo.getInstance().getAppName();
            return reviewData.getAppName().equals(appName) && userId.equals(reviewData.getUserId());
        }

        @Override
        public int getDataCount() {
            // No null guard here, because initView creates reviewList before the adapter exists.
            return reviewList.size();
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.poi_review_list_item_layout, parent, false);
            return new ReviewViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (!(viewHolder instanceof ReviewViewHolder)) {
                return;
            }

            ReviewViewHolder holder = (ReviewViewHolder)viewHolder;
            final PoiReviewData reviewData = (PoiReviewData)reviewList.get(position);
            c.a.a.c_2.v(getContext()).s(reviewData.getPhotoUrl())
                    .x(0.1f)
                    .p(holder.thumbnailView);

            holder.titleView.setText(reviewData.getName());

            // A null or empty date is replaced by a fixed label before display.
            String dateStr = reviewData.getRegDate();
            if ((dateStr == null) || dateStr.isEmpty()) {
                // Fallback label when the review has no date
                dateStr = "1\ucd08 \uc804";
            }
            holder.dateView.setText(dateStr);

            holder.contentsView.setText(reviewData.getContents());
            holder.ratingBar.setRating(reviewData.getRating());
            // A thumbnail tap sends a one-element list holding the thumbnail URL, with position 0.
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> photoList = new ArrayList<>();
                    photoList.add(reviewData.getPhotoUrl());

                    if (itemClickListener != null) {
                        itemClickListener.onImageClick(0, photoList);
                    }
                }
            });

            // getPhotos must not be null. An empty list hides the whole strip, and a non-empty one
            // sets all five slots.
            if (reviewData.getPhotos().isEmpty()) {
                holder.scrollView.setVisibility(View.GONE);
            } else {
                holder.scrollView.setVisibility(View.VISIBLE);

                // With 3 photos, slots 0 to 2 are shown and loaded, and slots 3 and 4 are set
                // GONE. This also hides slots that a recycled holder had shown for an earlier
                // review.
                for (int i = 0; i < holder.imageViews.length; i++) {
                    ImageView imageView = holder.imageViews[i];

                    if (i >= reviewData.getPhotos().size()) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        final String photoUrl = reviewData.getPhotos().get(i);
                        c.a.a.c_2.v(getContext()).s(photoUrl)
                                .x(0.1f)
                                .p(imageView);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The photo list is copied when the tap happens, so it reflects
                                // the review's photos at that moment.
                                ArrayList<String> photoList = new ArrayList<>();
                                for (int i = 0; i < reviewData.getPhotos().size(); i++) {
                                    photoList.add(reviewData.getPhotos().get(i));
                                }

                                if (itemClickListener != null) {
                                    // The position passed is what indexOfPhoto returns for this
                                    // slot's URL, used as an index into photoList.
                                    itemClickListener.onImageClick(reviewData.indexOfPhoto(photoUrl), photoList);
                                }
                            }
                        });
                    }
                }
            }

            // Keeps the parent list from taking over while the photo strip is touched
            holder.scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The flag is set on press and cleared on release, covering one gesture.
                    // Returning false leaves the event unconsumed by this listener.
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }

                    v.onTouchEvent(event);
                    return false;
                }
            });

            // Set both ways on each bind, so a recycled holder never keeps actions from another
            // user's review.
            if (isMyReview(reviewData)) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.modifyView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
                holder.modifyView.setVisibility(View.GONE);
            }

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is found at tap time, so if earlier items have left reviewList
                    // since binding, the callback still gets the current index. A review no longer
                    // in the list gives -1 and the tap is ignored.
                    int idx = reviewList.indexOf(reviewData);
                    if (itemClickListener != null && idx >= 0) {
                        itemClickListener.onItemClick(idx, reviewData);
                    }
                }
            });

            holder.modifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = reviewList.indexOf(reviewData);
                    if (menuClickListener != null && idx >= 0) {
                        menuClickListener.onModifyClick(idx, reviewData);
                    }
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = reviewList.indexOf(reviewData);
                    if (menuClickListener != null && idx >= 0) {
                        menuClickListener.onDeleteClick(idx, reviewData);
                    }
                }
            });
        }
    }

    /**
     * In onImageClick, position is an index into the photoList passed with it.
     */
    public interface OnReviewItemClickListener {
        void onItemClick(int position, PoiReviewData reviewData);
        void onImageClick(int position, ArrayList<String> photoList);
    }

    public interface OnReviewMenuClickListener {
        void onModifyClick(int position, PoiReviewData reviewData);
        void onDeleteClick(int position, PoiReviewData reviewData);
    }

    public PoiReviewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Called from the constructor, so reviewList exists before the adapter can ask for its size.
     */
    private void initView() {
        reviewList = new ArrayList<>();

        adapter = new ReviewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    public <T> void addItems(List<T> items) {
        adapter.addItems(reviewList, items);
    }

    public void clearItems() {
        adapter.clearItems(reviewList);
    }

    /**
     * Reports only the backing list, whether or not the rows have been refreshed since it changed.
     */
    public boolean isReviewListEmpty() {
        return reviewList.isEmpty();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * position is an index into reviewList, passed as is to the base adapter.
     */
    public void removeItem(int position) {
        adapter.removeItem(reviewList, position);
    }

    public void setOnItemClickListener(OnReviewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Read when modify or delete is tapped. Null makes both taps do nothing.
     */
    public void setOnMenuClickListener(OnReviewMenuClickListener listener) {
        this.menuClickListener = listener;
    }
}
