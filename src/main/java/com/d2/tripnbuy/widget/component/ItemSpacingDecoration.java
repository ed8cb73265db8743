package com.d2.tripnbuy.widget.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same space between the rows of a vertical list, and optionally above the first row and
 * below the last.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeTop;
    private final boolean includeBottom;

    public ItemSpacingDecoration(int space, boolean includeTop, boolean includeBottom) {
        this.space = space;
        this.includeTop = includeTop;
        this.includeBottom = includeBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every row but the first gets space above, so neighbouring rows are one space apart; the
        // first gets it only with includeTop.
        outRect.top = position > 0 || includeTop ? space : 0;
        // The position is compared with the adapter's item count, so only the last item gets the
        // bottom space.
        outRect.bottom = includeBottom && position == state.getItemCount() - 1 ? space : 0;
    }
}
