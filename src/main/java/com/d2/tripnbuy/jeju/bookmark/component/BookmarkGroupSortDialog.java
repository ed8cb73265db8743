/*
 * Shows a full-width sort menu at the bottom of the screen with a dimmed background, and reports
 * the chosen option as a string resource id. The index given to the constructor picks one of two
 * button sets: 0 shows the new / interest / recommend set, and any other value shows the all /
 * open / close set. Each option button passes its label's string id to the listener, if one is
 * set, and then dismisses the dialog. The close area only dismisses. The listener field is read
 * when a button is clicked, so it can be set any time before that.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;

public class BookmarkGroupSortDialog extends Dialog {

    private Activity activity = null;
    private int index = 0;
    private OnBookmarkSortSelectedListener onBookmarkSortSelectedListener = null;

    /**
     * theme is passed on to Dialog, and index is kept for initialize, which uses it to choose
     * which button set to show.
     */
    public BookmarkGroupSortDialog(Activity activity, int theme, int index) {
        super(activity, theme);
        this.activity = activity;
        this.index = index;
    }

    /**
     * Gets the R.string id of the chosen option's label, so callers compare it against those ids
     * rather than against a position.
     */
    public interface OnBookmarkSortSelectedListener {
        void onSelected(int stringResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this line
        // must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bookmark_group_sort_dialog_layout);

        // Assigning flags with = replaces all of the window's existing flags, leaving only
        // FLAG_DIM_BEHIND. With dimAmount 0.5 the screen behind the dialog is dimmed by half.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        // Runs after setContentView because the init methods look up views in the inflated layout.
        this.initialize();
    }

    private void initialize() {
        this.initClose();

        // Only the chosen set's layout is made visible here. For example, index 0 shows
        // sort_opend_layout, and index 1 or 2 shows sort_my_layout.
        if (index == 0) {
            this.initSortOpend();
        } else {
            this.initSortMy();
        }
    }

    /**
     * Shows the first option set and wires its three buttons to the string ids sort_new_text,
     * sort_interest_text and sort_recommend_text.
     */
    private void initSortOpend() {
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.sort_opend_layout);
        layout.setVisibility(View.VISIBLE);

        Button sortNewButton = (Button) this.findViewById(R.id.sort_new_button);
        Button sortInterestButton = (Button) this.findViewById(R.id.sort_interest_button);
        Button sortRecommendButton = (Button) this.findViewById(R.id.sort_recommend_button);

        sortNewButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener the button still closes the dialog, and the choice is
                        // lost.
                        if (onBookmarkSortSelectedListener != null) {
                            onBookmarkSortSelectedListener.onSelected(R.string.sort_new_text);
                        }

                        dismiss();
                    }
                }
        );

        sortInterestButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBookmarkSortSelectedListener != null) {
                            onBookmarkSortSelectedListener.onSelected(R.string.sort_interest_text);
                        }

                        dismiss();
                    }
                }
        );

        sortRecommendButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBookmarkSortSelectedListener != null) {
                            onBookmarkSortSelectedListener.onSelected(R.string.sort_recommend_text);
                        }

                        dismiss();
                    }
                }
        );
    }

    /**
     * Shows the second option set and wires its buttons to sort_all_text, sort_open_text and
     * sort_close_text, following the same report-then-dismiss pattern.
     */
    private void initSortMy() {
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.sort_my_layout);
        layout.setVisibility(View.VISIBLE);

        Button sortAllButton = (Button) this.findViewById(R.id.sort_all_button);
        Button sortOpenButton = (Button) this.findViewById(R.id.sort_open_button);
        Button sortCloseButton = (Button) this.findViewById(R.id.sort_close_button);

        sortAllButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBookmarkSortSelectedListener != null) {
                            onBookmarkSortSelectedListener.onSelected(R.string.sort_all_text);
                        }

                        dismiss();
                    }
                }
        );

        sortOpenButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBookmarkSortSelectedListener != null) {
                            onBookmarkSortSelectedListener.onSelected(R.string.sort_open_text);
                        }

                        dismiss();
                    }
                }
        );

        sortCloseButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBookmarkSortSelectedListener != null) {
                            onBookmarkSortSelectedListener.onSelected(R.string.sort_close_text);
                        }

                        dismiss();
                    }
                }
        );
    }

    /**
     * The close area dismisses the dialog without calling the listener, so callers see no
     * selection.
     */
    private void initClose() {
        LinearLayout button = (LinearLayout) this.findViewById(R.id.close_layout);
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }
        );
    }

    /**
     * Replaces any earlier listener, and null turns reporting off.
     */
    public void setOnBookmarkSortSelectedListener(OnBookmarkSortSelectedListener onBookmarkSortSelectedListener) {
        this.onBookmarkSortSelectedListener = onBookmarkSortSelectedListener;
    }

}
