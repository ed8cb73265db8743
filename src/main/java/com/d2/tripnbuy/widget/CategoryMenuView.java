/*
 * Builds a row of equal-width category buttons from an array of titles and tags each button with a
 * category string. Callers set titles with setMenus, the tagging mode with setTypeMain, then call
 * rebuildMenus or invalidate. In non-main mode a click first selects that button and clears the
 * others; in either mode the click then goes to the listener from setOnClickListener. The
 * selection queries walk the children and read the tags of selected buttons.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.d2.tripnbuy.common.PoiCategory;
import com.d2.tripnbuy.jeju.R;

import java.util.ArrayList;

public class CategoryMenuView  extends LinearLayout {

    private String[] menus = null;

    private OnClickListener clickListener = null;

    /**
     * Read when tags are built and on every click, so it should be set before rebuildMenus.
     */
    private boolean mainType = false;

    /**
     * Changed only by setSelected(int) when the index matches a child; stays 0 until then.
     */
    private int currentIndex = 0;

    public CategoryMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In main mode a known menu title is kept as the tag and any other becomes the ETC value;
     * otherwise the title maps to a category value, e.g. the food title gives
     * PoiCategory.FOOD.getValue() and an unknown title gives ETC.
     */
    private void setButtonTag(Button button, String title) {
        PoiCategory category;

        if (mainType) {
            if (title.equals(getContext().getString(R.string.reservation_text))
                    || title.equals(getContext().getString(R.string.coupon_text))
                    || title.equals(getContext().getString(R.string.tour_text))
                    || title.equals(getContext().getString(R.string.food_text))
                    || title.equals(getContext().getString(R.string.cafe_text))
                    || title.equals(getContext().getString(R.string.dutyfree_text))
                    || title.equals(getContext().getString(R.string.travel_plan_text))
                    || title.equals(getContext().getString(R.string.hotel_text))
                    || title.equals(getContext().getString(R.string.shopping_text))
                    || title.equals(getContext().getString(R.string.bookmark_text))
                    || title.equals(getContext().getString(R.string.poi_text))
                    || title.equals(getContext().getString(R.string.talk_text))) {
                // known main menu titles are used as tags unchanged
            } else {
                category = PoiCategory.ETC;
                title = category.getValue();
            }
        } else {
            if (title.equals(getContext().getString(R.string.all_text))) {
                category = PoiCategory.ALL;
            } else if (title.equals(getContext().getString(R.string.shopping_text))) {
                category = PoiCategory.SHOPPING;
            } else if (title.equals(getContext().getString(R.string.food_text))) {
                category = PoiCategory.FOOD;
            } else if (title.equals(getContext().getString(R.string.cafe_text))) {
                category = PoiCategory.CAFE;
            } else if (title.equals(getContext().getString(R.string.hotel_text))) {
                category = PoiCategory.HOTEL;
            } else if (title.equals(getContext().getString(R.string.tour_text))) {
                category = PoiCategory.SIGHTSEEING;
            } else {
                category = PoiCategory.ETC;
            }

            title = category.getValue();
        }

        button.setTag(title);
    }

    /**
     * With no menus every index counts as last; with four menus, indexes 3 and up do.
     */
    private boolean isLastMenu(int index) {
        if (menus != null && menus.length > 0) {
            return index >= menus.length - 1;
        }

        return true;
    }

    /**
     * Inflated without a parent, so the weighted params given to addView set the size; weight 1
     * each shares the width equally.
     */
    public void addMenuButton(String title, int index) {
        View buttonLayout = LayoutInflater.from(getContext()).inflate(R.layout.category_menu_layout_layout, null);
        Button button = buttonLayout.findViewById(R.id.menu_button);
        View dividerView = buttonLayout.findViewById(R.id.divider);

        button.setText(title);

        // From Lollipop on, buttons carry a default state list animator that changes elevation on
        // press; clearing it keeps the row flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
            this.setStateListAnimator(null);
        }

        setButtonTag(button, title);

        boolean isLast = isLastMenu(index);
        dividerView.setVisibility(GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        addView(buttonLayout, layoutParams);

        // The captured index must match the button's position among the children for
        // setSelected(int) to pick it; with no listener set, a click changes no selection either.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (mainType == false) {
                        CategoryMenuView.this.setSelected(index);
                    }

                    clickListener.onClick(v);
                }
            }
        });
    }

    public void rebuildMenus() {
        removeAllViews();

        if (menus != null && menus.length > 0) {
            for (int i = 0; i < menus.length; i++) {
                addMenuButton(menus[i], i);
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Assumes each child is a FrameLayout whose first child is a LinearLayout holding the button
     * first; returns the first selected tag, or ALL's value if none is selected or a cast fails.
     */
    public String getCurrentIndexString() {
        try {
            for (int i = 0; i < getChildCount(); i++) {
                FrameLayout frameLayout = (FrameLayout)this.getChildAt(i);
                View parentLayout = frameLayout.getChildAt(0);
                Button button = (Button)((LinearLayout)parentLayout).getChildAt(0);

                if (button.isSelected()) {
                    return (String)button.getTag();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return PoiCategory.ALL.getValue();
    }

    /**
     * If a cast fails partway, the tags gathered so far are returned.
     */
    public ArrayList<String> getGroupMenuClickList() {
        ArrayList<String> menuNameList = new ArrayList<>();

        try {
            for (int i = 0; i < getChildCount(); i++) {
                FrameLayout frameLayout = (FrameLayout)this.getChildAt(i);
                View parentLayout = frameLayout.getChildAt(0);
                Button button = (Button)((LinearLayout)parentLayout).getChildAt(0);

                if (button.isSelected()) {
                    String menuTag = (String)button.getTag();
                    menuNameList.add(menuTag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return menuNameList;
    }

    /**
     * Overridden without calling super, so every button is rebuilt unselected while currentIndex
     * keeps its old value.
     */
    @Override
    public void invalidate() {
        rebuildMenus();
    }

    public void setMenus(String[] menuNames) {
        menus = menuNames;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * An index with no matching child clears every selection and leaves currentIndex unchanged.
     */
    public void setSelected(int index) {
        try {
            for (int i = 0; i < getChildCount(); i++) {
                FrameLayout frameLayout = (FrameLayout)this.getChildAt(i);
                View parentLayout = frameLayout.getChildAt(0);
                Button button = (Button)((LinearLayout)parentLayout).getChildAt(0);

                if (i == index) {
                    button.setSelected(true);

                    currentIndex = index;
                } else {
                    button.setSelected(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects every button whose tag equals name, so duplicate tags such as several ETC entries
     * are all selected; currentIndex is not updated, and a button without a tag stops the loop.
     */
    public void setSelected(String name) {
        try {
            for (int i = 0; i < getChildCount(); i++) {
                FrameLayout frameLayout = (FrameLayout)this.getChildAt(i);
                View parentLayout = frameLayout.getChildAt(0);
                Button button = (Button)((LinearLayout)parentLayout).getChildAt(0);
                String tag = (String)button.getTag();

                if (tag.equals(name)) {
                    button.setSelected(true);
                } else {
                    button.setSelected(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTypeMain(boolean flag) {
        mainType = flag;
    }
}
