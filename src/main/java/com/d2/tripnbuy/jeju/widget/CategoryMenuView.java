/*
 * Builds a row of equally weighted menu buttons from a string array. Each button is inflated with
 * a divider, and the divider is hidden after the last one. Each button gets a ListType type as its
 * tag, or its own label in main type. Selection and queries walk the children, expecting each to
 * be a FrameLayout holding a LinearLayout whose first child is the Button. setTypeMain and
 * setMenus must come before makeMenu, because tags are assigned as the buttons are made.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.component.ListType;

import java.util.ArrayList;

public class CategoryMenuView extends LinearLayout {
    private String[] mMenus = null;
    private OnClickListener onClickListener = null;
    private boolean isTypeMain = false;
    /**
     * Only setSelected(int) updates this value; it starts at 0.
     */
    private int mCurrentIndex = 0;

    public CategoryMenuView(Context context) {
        super(context);
    }

    public CategoryMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenus(String[]menus) {
        mMenus = menus;
    }

    public void makeMenu() {
        // Rebuilds every button, so new buttons start unselected.
        removeAllViews();
        if(mMenus != null && mMenus.length > 0) {
            for(int i = 0; i < mMenus.length; i++) {
                addMenu(mMenus[i], i);
            }
        }
    }

    public void setTypeMain(boolean flag) {
        isTypeMain = flag;
    }

    public void addMenu(String menu, final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.category_menu_layout_layout, null);
        Button button = (Button)view.findViewById(R.id.menu_button);
        View div = view.findViewById(R.id.divider);
        button.setText(menu);

        // The tag depends on isTypeMain at this moment; changing the flag later has no effect
        // until the menu is rebuilt.
        addTag(button, menu);

        // Worked example: with 4 menus, only position 3 hides its divider.
        if(isEnd(position)) {
            div.setVisibility(View.GONE);
        } else {
            div.setVisibility(View.VISIBLE);
        }

        // A weight of 1 on each view gives every menu an equal share of the row width.
        LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.weight = 1.0f;
        addView(view, param);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null) {
                    // Nothing happens without a listener. In main type the click does not change
                    // selection, but the listener still receives the button.
                    if(isTypeMain == false) {
                        setSelected(position);
                    }

                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * A child with a different shape throws; the exception is caught and printed, and earlier
     * buttons keep their new state. A position outside the range deselects all buttons and leaves
     * mCurrentIndex unchanged.
     */
    public void setSelected(int position) {
        try {
            for(int i = 0; i < getChildCount(); i++) {
                FrameLayout frame = (FrameLayout) getChildAt(i);
                LinearLayout layout = (LinearLayout) frame.getChildAt(0);
                Button b = (Button) layout.getChildAt(0);

                if(i == position) {
                    b.setSelected(true);
                    mCurrentIndex = position;
                } else {
                    b.setSelected(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses an exact, case-sensitive match against the tags and does not update mCurrentIndex.
     */
    public void setSelected(String type) {
        try {
            for(int i = 0; i < getChildCount(); i++) {
                FrameLayout frame = (FrameLayout) getChildAt(i);
                LinearLayout layout = (LinearLayout) frame.getChildAt(0);
                Button b = (Button) layout.getChildAt(0);
                String currentTag = (String) b.getTag();
                if(currentTag.equals(type)) {
                    b.setSelected(true);
                } else {
                    b.setSelected(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first selected button's tag, or the ALL type when none is selected or the walk
     * fails.
     */
    public String getCurrentIndexString() {
        try {
            for(int i = 0; i < getChildCount(); i++) {
                FrameLayout frame = (FrameLayout) getChildAt(i);
                LinearLayout layout = (LinearLayout) frame.getChildAt(0);
                Button b = (Button) layout.getChildAt(0);

                if(b.isSelected()) {
                    return (String) b.getTag();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ListType.ALL.getType();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void invalidate() {
        // Rebuilding clears the selection, so callers must reapply it afterwards.
        makeMenu();
    }

    private void addTag(Button button, String menu) {
        if(isTypeMain) {
            // In main type a recognised label becomes its own tag; any other label is tagged ETC.
            if (menu.equals(getContext().getString(R.string.reservation_text)) || menu.equals(getContext().getString(R.string.coupon_text)) ||
                    menu.equals(getContext().getString(R.string.tour_text)) || menu.equals(getContext().getString(R.string.food_text)) ||
                    menu.equals(getContext().getString(R.string.cafe_text)) || menu.equals(getContext().getString(R.string.dutyfree_text)) ||
                    menu.equals(getContext().getString(R.string.travel_plan_text)) || menu.equals(getContext().getString(R.string.hotel_text)) ||
                    menu.equals(getContext().getString(R.string.shopping_text)) || menu.equals(getContext().getString(R.string.bookmark_text)) ||
                    menu.equals(getContext().getString(R.string.near_text)) || menu.equals(getContext().getString(R.string.talk))) {
                button.setTag(menu);
            } else {
                button.setTag(ListType.ETC.getType());
            }
        } else {
            // Outside main type, labels map to ListType types, and the tour label maps to
            // SIGHTSEEING.
            if (menu.equals(getContext().getString(R.string.all_text))) {
                button.setTag(ListType.ALL.getType());
            } else if (menu.equals(getContext().getString(R.string.shopping_text))) {
                button.setTag(ListType.SHOPPING.getType());
            } else if (menu.equals(getContext().getString(R.string.food_text))) {
                button.setTag(ListType.FOOD.getType());
            } else if (menu.equals(getContext().getString(R.string.cafe_text))) {
                button.setTag(ListType.CAFE.getType());
            } else if (menu.equals(getContext().getString(R.string.hotel_text))) {
                button.setTag(ListType.HOTEL.getType());
            } else if (menu.equals(getContext().getString(R.string.tour_text))) {
                button.setTag(ListType.SIGHTSEEING.getType());
            } else {
                button.setTag(ListType.ETC.getType());
            }
        }
    }

    private boolean isEnd(int position) {
        // True when there are no menus or the position is the last one or beyond.
        return mMenus == null || mMenus.length <= 0 || position >= mMenus.length - 1;
    }

    /**
     * Stores the listener for the buttons instead of registering it on the row itself.
     */
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    /**
     * Collects the tags of the selected buttons in child order.
     */
    public ArrayList<String> getGroupMenuClickList() {
        ArrayList<String> clickList = new ArrayList();
        try {
            for(int i = 0; i < getChildCount(); i++) {
                FrameLayout frame = (FrameLayout) getChildAt(i);
                LinearLayout layout = (LinearLayout) frame.getChildAt(0);
                Button b = (Button) layout.getChildAt(0);

                if(b.isSelected()) {
                    clickList.add((String)b.getTag());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clickList;
    }

}
