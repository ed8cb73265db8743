/*
 * Shows a vertical list of plan entries, each bound from a PlanData object held in one shared
 * list. The outer view owns that list, and the inner adapter reads it on every count and bind, so
 * swapping or filling the list changes what is drawn once the adapter is notified. Each row shows
 * a thumbnail, profile image, title, share and paste counts, an optional period label, writer and
 * date. Owner-only edit and lock controls depend on comparing the session user id with the plan's
 * user id. Row, profile and edit taps go to the registered listeners or to an options dialog.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.d2.tripnbuy.common.UserSession;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PlanData;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlanListView extends BaseRecyclerView {
    private Activity activity = null;
    private PlanListAdapter adapter = null;
    private ArrayList<PlanData> dataList = null;
    /**
     * Shared image loader created once in initView from the view's context and used for every row
     * thumbnail.
     */
    private c.a.a.j_2 requestManager = null;
    private PlanListView.OnItemClickListener itemClickListener = null;
    private PlanListView.OnItemMenuClickListener itemMenuClickListener = null;
    /**
     * Built once in initView and applied only to the profile image load, so all profile pictures
     * share the same options.
     */
    private c.a.a.r.e_2 requestOptions = null;
    /**
     * Starts at 0 and is filled in lazily during the first bind whose layout has a positive bottom
     * margin, then reused for every later first row.
     */
    private int firstItemTopMargin = 0;    // PlanListView의 제일 윗 여백
    private int spacing = 0;

    /**
     * Reads the outer dataList directly, so its item count and bound data always follow whichever
     * list the outer view currently holds.
     */
    private class PlanListAdapter extends BaseListAdapter {
        // 플래너 데이터 클래스와 그 데이터를 화면에 나타내는 뷰와 바인드하는 연결자 수행 클래스
        // View Holder 구현
        private class PlanItemViewHolder extends ViewHolder {
            /**
             * Root of the row; its layout params are changed per bind to add the extra top margin
             * on the first row only.
             */
            View layoutView = null;
            ImageView thumbnailImageView = null;
            TextView titleView = null;
            TextView planPeriodTextView = null;
            TextView writerView = null;
            TextView dateView = null;
            View profileLayout = null;
            View lockView = null;
            ImageView userProfileView = null;
            TextView shareCountView = null;
            TextView pasteCountView = null;
            ImageButton editView = null;

            /**
             * Looks up every child view once here so onBindViewHolder can reuse them when the
             * holder is recycled.
             */
            public PlanItemViewHolder(View itemViewLayout) {
                super(itemViewLayout);
                layoutView = itemViewLayout.findViewById(R.id.layout);
                thumbnailImageView = (ImageView) itemViewLayout.findViewById(R.id.thumbnail_image_view);
                titleView = (TextView) itemViewLayout.findViewById(R.id.title_view);
                planPeriodTextView = itemViewLayout.findViewById(R.id.plan_period_text_view);
                writerView = (TextView) itemViewLayout.findViewById(R.id.writer_view);
                profileLayout = itemViewLayout.findViewById(R.id.profile_layout);
                lockView = itemViewLayout.findViewById(R.id.lock_view);
                dateView = itemViewLayout.findViewById(R.id.date_view);
                userProfileView = (ImageView) itemViewLayout.findViewById(R.id.user_profile_view);
                shareCountView = (TextView) itemViewLayout.findViewById(R.id.share_count_view);
                pasteCountView = (TextView) itemViewLayout.findViewById(R.id.paste_count_view);
                editView = (ImageButton) itemViewLayout.findViewById(R.id.edit_view);
            }
        }

        @Override
        public int getDataCount() {
            return dataList.size();
        }

        @Override
        public ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public ViewHolder createItemViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.plan_list_item_layout, parent, false);

            return new PlanItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Only item holders are bound; any other holder type is left untouched.
            if (!(holder instanceof PlanListView.PlanListAdapter.PlanItemViewHolder)) return;

            PlanListView.PlanListAdapter.PlanItemViewHolder itemHolder = (PlanListView.PlanListAdapter.PlanItemViewHolder) holder;

            // The cast assumes the row's layout view sits inside a RelativeLayout in
            // plan_list_item_layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.layoutView.getLayoutParams();

            // PlanListView 첫번째 아이템 윗쪽 여백 처리
            if (firstItemTopMargin == 0) {
                if (layoutParams.bottomMargin > 0) firstItemTopMargin = layoutParams.bottomMargin;
            }

            // Non-first rows are set back to 0 explicitly, because a recycled holder that once
            // showed position 0 would otherwise keep the extra margin.
            if (position == 0) layoutParams.topMargin = firstItemTopMargin;
            else layoutParams.topMargin = 0;

            itemHolder.layoutView.setLayoutParams(layoutParams);

            // Both click listeners below capture this planData and the bound position, and report
            // them when the row is tapped.
            final PlanData planData = dataList.get(position);

            requestManager.s(planData.getThumbnailUrl()).x(0.1f).p(itemHolder.thumbnailImageView);
            c.a.a.c_2.u(activity).s(planData.getProfileImageUrl()).b(requestOptions).p(itemHolder.userProfileView);
            itemHolder.titleView.setText(planData.getTitle());

            // Counts are shortened the same way for both values, e.g. 1234 becomes "1.2k" and 999
            // stays "999".
            String shareCount = formatCount(planData.getShareCount());
            String pasteCount = formatCount(planData.getPasteCount());
            itemHolder.shareCountView.setText(shareCount);
            itemHolder.pasteCountView.setText(pasteCount);

            // A period of 0 or 1 hides the label with INVISIBLE, so the row keeps its space.
            // Larger values pass periodDays - 1 and periodDays to the string resource, e.g. 3
            // gives 2 and 3.
            if ((planData.getPeriodDays() == 0) || (planData.getPeriodDays() == 1)) {
                itemHolder.planPeriodTextView.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.planPeriodTextView.setVisibility(View.VISIBLE);

                String periodText = activity.getString(R.string.plan_period_day, planData.getPeriodDays() - 1, planData.getPeriodDays());
                itemHolder.planPeriodTextView.setText(periodText);
            }

            itemHolder.writerView.setText(planData.getWriterName());
            itemHolder.dateView.setText(planData.getDate());

            // Tapping the profile area goes to the menu listener rather than the item listener.
            itemHolder.profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemMenuClickListener != null) itemMenuClickListener.onItemMenuClick(position, planData);
                }
            });

            // Both branches set the visibility of editView and lockView, because recycled holders
            // carry the previous row's state.
            if (isOwner(planData)) {
                // 플래너 편집 도구가 있는 뷰들은 플래너 소유자만 보이도록 한다
                itemHolder.editView.setVisibility(View.VISIBLE);

                // 공개하지 않은 플래너는 잠금 뷰를 보여준다
                if (!planData.isPublic()) {
                    itemHolder.lockView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.lockView.setVisibility(View.GONE);
                }
            } else {
                itemHolder.editView.setVisibility(View.GONE);
                itemHolder.lockView.setVisibility(View.GONE);
            }

            // 플래너 옵셩 메뉴 편집 대화상자 처리
            itemHolder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ownership is checked again at tap time before the options dialog is opened
                    // for the captured plan.
                    if (isOwner(planData)) {
                        new PlanItemOptionsDialog(activity, planData).show();
                    }
                }
            });

            itemHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position, planData);
                }
            });
        }

        // 현재 로그인한 사용자가 플래너 소유자인지 확인하는 메소드
        private boolean isOwner(PlanData planData) {
            // Depends on setActivity having been called before binding; the session id is read
            // fresh on every call.
            String id = UserSession.getUserId(activity);
            if (id.equals(planData.getUserId())) return true;
            else return false;
        }

        // 숫자값 포멧 처리 메소드
        private String formatCount(int countValue) {
            String formattedCountString;

            if (countValue >= 1000) {
                // Splits the value into whole thousands plus the remainder scaled by 0.001, e.g.
                // 1999 gives 1 + 0.999 = 1.999, which "%.1f" rounds to "2.0". The decimal
                // separator follows the default locale.
                float n = (countValue / 1000) + ((countValue % 1000) * 0.001f);
                String s = String.format("%.1f", n);
                formattedCountString = s + "k";
            } else {
                formattedCountString = String.valueOf(countValue);
            }

            return formattedCountString;
        }
    }

    // PlanListView에 리스너를 등록하기 위한 인터페이스
    public interface OnItemClickListener {
        void onItemClick(int position, PlanData planData);
    }

    public interface OnItemMenuClickListener {
        void onItemMenuClick(int position, PlanData planData);
    }

    /**
     * Inflation constructor; all setup happens in initView, so the list, adapter and layout
     * manager exist before any setter is called.
     */
    public PlanListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        dataList = new ArrayList<>();

        requestOptions = new c.a.a.r.e_2();
        requestOptions.l();
        requestOptions.h0(new c.a.a.n.q.c.i_2());

        // The image loader is bound to the view's context, while the profile image load in
        // onBindViewHolder is bound to the activity.
        requestManager = c.a.a.c_2.v(getContext());
        adapter = new PlanListAdapter();
        // A LinearLayoutManager with no orientation argument lays rows out vertically.
        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    public <T> void updateData(List<T> items) {
        // Delegates to the adapter's helper and passes the current dataList, so items are added to
        // whatever list setDataProvider last installed.
        adapter.addItems(dataList, items);
    }

    public void clearData() {
        // Clears through the adapter helper, which works on the current shared list.
        adapter.clearItems(dataList);
    }

    public boolean isDataEmpty() {
        return dataList.isEmpty();
    }

    public void refresh() {
        // Redraws every row from dataList and is needed after setDataProvider swaps the list.
        adapter.notifyDataSetChanged();
    }

    public void setActivity(Activity context) {
        // Must be set before rows are bound, since binding uses this activity for strings, image
        // loading, session lookup and the options dialog.
        activity = context;
    }

    public void setDataProvider(ArrayList dataProvider) {
        // Replaces the list reference, not its contents; later changes the caller makes to this
        // list show up here after refresh.
        dataList = dataProvider;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener itemClickListener) {
        itemMenuClickListener = itemClickListener;
    }

    public void setSpacing(int space) {
        // Only stores the value; nothing in this view reads it yet.
        spacing = space;
    }
}
