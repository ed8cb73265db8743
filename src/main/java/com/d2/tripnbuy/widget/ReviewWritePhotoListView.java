/*
 * Shows the photos picked for a review in a four-column grid. One path list backs the grid:
 * callers fill it with addPhoto or insertPhoto, and refresh redraws it. An entry with a null or
 * empty path acts as an add slot. It hides its delete button, and tapping it opens a
 * PhotoPickerDialog wired to the listener stored here. Deletions happen in the adapter, which then
 * notifies the ImageRemoveListener. setActivity has to come before binding, because both Glide and
 * the picker dialog are built from that activity.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.widget.component.GridSpacingItemDecoration;

import java.util.ArrayList;

public class ReviewWritePhotoListView extends RecyclerView {

    public interface ImageRemoveListener {
        void onImageRemoved();
    }

    private Activity activity = null;
    /**
     * The adapter reads this list directly, and getDataProvider hands out the same instance. A
     * change made through either path reaches the screen only on the next notifyDataSetChanged.
     */
    private ArrayList<String> photoPaths = null;
    private PhotoAdapter adapter = null;
    private PhotoPickerDialog.OnImageAttachSelectedListener imageAttachSelectedListener = null;
    private ImageRemoveListener imageRemoveListener = null;

    public ReviewWritePhotoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){

        photoPaths = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        adapter = new PhotoAdapter();

        setLayoutManager(gridLayoutManager);
        setAdapter(adapter);

        // Spacing between grid items
        int spacing = AppUtils.dpToPx(getContext(), 7.992f);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(4, spacing, false, 0);
        addItemDecoration(gridSpacingItemDecoration);
    }

    /**
     * Returns true when the list holds exactly one entry, whatever its path. The delete handler
     * checks it so the grid is never emptied by a tap.
     */
    private boolean isOnlyAddButton() {
        if (photoPaths != null && !photoPaths.isEmpty()) {
            if (photoPaths.size() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * position must be in 0..size, or ArrayList.add throws IndexOutOfBoundsException. Call refresh
     * afterwards to redraw.
     */
    public void insertPhoto(int position, String path) {
        photoPaths.add(position, path);
    }

    public void addPhoto(String path) {
        photoPaths.add(path);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts every entry, add slots included; this is the number the six-entry limit is checked
     * against.
     */
    public int getCount() {
        return adapter.getItemCount();
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits change what the grid shows.
     */
    public ArrayList<String> getDataProvider() {
        return photoPaths;
    }

    /**
     * Needed before the first bind, since Glide.with and the PhotoPickerDialog constructor both
     * receive this field.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setImageAttachSelectedListener(PhotoPickerDialog.OnImageAttachSelectedListener listener) {
        imageAttachSelectedListener = listener;
    }

    public void setImageRemoveListener(ImageRemoveListener listener) {
        imageRemoveListener = listener;
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView = null;
        private ImageView deleteView = null;

        public PhotoViewHolder(View view) {
            super(view);
            imageView = (ImageView)view.findViewById(R.id.image_view);
            deleteView = (ImageView)view.findViewById(R.id.delete_view);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.review_write_photo_list_item_layout, parent, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return photoPaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final PhotoViewHolder itemHolder = (PhotoViewHolder)holder;
            final String path = photoPaths.get(position);
            // Captured for the delete handler. Each removal calls notifyDataSetChanged, which
            // rebinds every row, so the captured positions are renewed after every delete.
            final int pos = position;

            // An empty or null path marks the add slot, which gets no delete button.
            if (path != null && !path.isEmpty()) {
                itemHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.deleteView.setVisibility(View.GONE);
            }

            Glide.with(activity)
                    .load(path)
                    .thumbnail(0.1f)
                    .into(itemHolder.imageView);

            // Example: with 5 entries the first cell shows btn_add_camera; at 6 or more it shows
            // btn_add_camera_non. The tap check further down uses the same limit.
            if (position == 0) {
                if (getCount() >= 6) {
                    itemHolder.imageView.setImageResource(R.drawable.btn_add_camera_non);
                } else {
                    itemHolder.imageView.setImageResource(R.drawable.btn_add_camera);
                }
            }

            itemHolder.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refuses to remove the sole remaining entry.
                    if (isOnlyAddButton()) {
                        return;
                    }
                    // Removes by the position captured at bind time.
                    photoPaths.remove(pos);
                    adapter.notifyDataSetChanged();
                    if (imageRemoveListener != null) {
                        imageRemoveListener.onImageRemoved();
                    }
                }
            });

            itemHolder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only add slots react to a tap; taps on real photos do nothing.
                    if (path == null || path.isEmpty()) {

                        // Same limit as the dimmed button: at six or more entries the picker is
                        // not opened.
                        if (getCount() >= 6) {
                            return;
                        }

                        PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog(activity);
                        photoPickerDialog.setOnImageAttachSelectedListener(imageAttachSelectedListener);
                        photoPickerDialog.show();
                    }
                }
            });
        }
    }
}
