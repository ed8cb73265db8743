/*
 * Shows a vertical, non-overscrolling list of plan records; each row has a thumbnail, title,
 * day-span text, writer, date, profile image, lock marker and an add control. Callers fill the
 * list through addPlans and resetPlans, which hand the view's own plans list to the shared base
 * adapter. The binding step reads that same list by position, so the view and its adapter share
 * one backing store. Binding reads the day-span string from the activity given to setActivity, so
 * that must be set before any plan longer than one day is bound. Row taps and add taps go to two
 * optional listeners.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PlanData;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPlanAddListView extends BaseRecyclerView {
    /**
     * Receives a row tap with the position captured when the row was bound, plus that row's plan.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PlanData item);
    }

    /**
     * Receives the plan whose add control was tapped; the row's position is not passed.
     */
    public interface OnPlanAddListener {
        void onPlanAdd(PlanData plan);
    }

    private Activity activity = null;
    private PlanAdapter adapter = null;
    /**
     * Backing list shared with the adapter: addPlans, resetPlans, isPlanListEmpty and the binding
     * step all work on this one instance.
     */
    private ArrayList<PlanData> plans = null;

    private OnItemClickListener itemClickListener = null;
    private OnPlanAddListener planAddListener = null;

    private c.a.a.j_2 requestManager;
    /**
     * Built once in initView and applied only to the profile image requests made while binding.
     */
    private c.a.a.r.e_2 requestOptions = null;

    /**
     * Top margin for the first row, taken from the first bound row whose layout has a positive
     * bottom margin; zero means it has not been captured yet.
     */
    private int firstItemTopMargin = 0;

    public MyPlanAddListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs once from the constructor; the plans list is created before the adapter is attached, so
     * the adapter's count and bind steps find a list from the start.
     */
    private void initView() {
        plans = new ArrayList<>();

        requestOptions = new c.a.a.r.e_2();
        requestOptions.l();
        requestOptions.h0(new c.a.a.n.q.c.i_2());

        requestManager = c.a.a.c_2.v(getContext());

        adapter = new PlanAdapter();
        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    /**
     * Hands both the backing list and the new items to the base adapter; binding reads elements as
     * PlanData, so the items are expected to be PlanData.
     */
    public<T> void addPlans(List<T> items) {
        adapter.addItems(plans, items);
    }

    public void resetPlans() {
        adapter.clearItems(plans);
    }

    public boolean isPlanListEmpty() {
        return plans.isEmpty();
    }

    public void notifyPlansChanged() {
        adapter.j();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemPlanAddListener(OnPlanAddListener listener) {
        this.planAddListener = listener;
    }

    /**
     * Header and footer factories return null and the item count comes straight from plans, so
     * every row shown here uses the plan row layout.
     */
    private class PlanAdapter extends BaseListAdapter {
        private class PlanViewHolder extends RecyclerView.ViewHolder {
            View layout = null;
            ImageView thumbnailView = null;
            TextView titleView = null;
            TextView periodTextView = null;
            TextView writerView = null;
            TextView dateView = null;
            ImageView profileView = null;
            View lockView = null;
            View addView = null;

            public PlanViewHolder(View itemView) {
                super(itemView);

                layout = itemView.findViewById(R.id.layout);
                thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail_image_view);
                titleView = (TextView) itemView.findViewById(R.id.title_view);
                periodTextView = (TextView) itemView.findViewById(R.id.plan_period_text_view);
                writerView = (TextView) itemView.findViewById(R.id.writer_view);
                profileView = (ImageView) itemView.findViewById(R.id.user_profile_view);
                lockView = itemView.findViewById(R.id.lock_view);
                dateView = (TextView) itemView.findViewById(R.id.date_view);
                profileView = (ImageView) itemView.findViewById(R.id.user_profile_view);
                addView = itemView.findViewById(R.id.plan_add_view);
            }
        }

        @Override
        public int getBasicItemCount() {
            // Treats a list that does not exist yet as empty.
            return plans == null ? 0 : plans.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(getContext())
                .inflate(R.layout.my_plan_add_list_item_layout, parent, false);
            return new PlanViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        /**
         * Binds one plan row: skips holders of any other type, requests both images, sets the
         * first-row margin, fills the text fields and attaches both click targets.
         */
        @Override
        public void q(RecyclerView.ViewHolder viewHolder, final int position) {
            if (!(viewHolder instanceof PlanViewHolder)) {
                return;
            }

            final PlanViewHolder h = (PlanViewHolder) viewHolder;

            // position is used directly as the index into plans.
            final PlanData plan = plans.get(position);
            requestManager.s(plan.getThumbnail())
                .x(0.1f)
                .p(h.thumbnailView);

            c.a.a.c_2.u(activity)
                .s(plan.getUserProfileImage())
                .b(requestOptions)
                .p(h.profileView);

            // The first item's top margin reuses the item layout's bottom margin
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) h.layout.getLayoutParams();
            // The margin is captured only once: while it is still zero, the first row seen with a
            // positive bottom margin sets it, so a bottom margin of 12 px gives the first row a 12
            // px top margin from then on.
            if (firstItemTopMargin == 0) {
                if (param.bottomMargin > 0) {
                    firstItemTopMargin = param.bottomMargin;
                }
            }

            // Holders are recycled, so a holder that once showed row 0 keeps that top margin
            // unless every other row resets it to zero here.
            if (position == 0) {
                param.topMargin = firstItemTopMargin;
            } else {
                param.topMargin = 0;
            }
            h.layout.setLayoutParams(param);

            h.titleView.setText(plan.getTitle());

            // A plan of 0 or 1 days hides the period text but keeps its space; a 3-day plan passes
            // the arguments 2 and 3 to the format string.
            if (plan.getDays() == 0 || plan.getDays() == 1) {
                h.periodTextView.setVisibility(View.INVISIBLE);
            } else {
                h.periodTextView.setVisibility(View.VISIBLE);
                h.periodTextView.setText(
                    activity.getString(R.string.plan_period_day, (plan.getDays() - 1), plan.getDays()));
            }

            h.writerView.setText(plan.getWriter());
            h.dateView.setText(plan.getDate());
            // Plans that are not public show the lock marker; public plans drop it from the
            // layout.
            h.lockView.setVisibility(plan.isPublic() ? View.GONE : View.VISIBLE);

            // Listeners are attached again on every bind so that a recycled holder reports the
            // plan it shows now; with no listener set the tap does nothing.
            h.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (planAddListener != null) {
                        planAddListener.onPlanAdd(plan);
                    }
                }
            });

            h.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // position is the value captured at bind time, not a fresh lookup.
                        itemClickListener.onItemClick(position, plan);
                    }
                }
            });
        }
    }
}
