/*
 * Builds a horizontal scrolling strip of category buttons from a string array, placed after a
 * fixed current-location button. getCategoryMenu stores the names and an empty button array in
 * this layout's fields. makeGroupingMenuButton then sizes the buttons from the screen width and
 * display count and adds one CustomButton per name. Clicks change selection according to Mode,
 * hide or restore divider lines beside the clicked button, scroll the strip and report the index
 * to the CategoryMenuListener; the location button reports -1. Backgrounds are drawable resources
 * looked up by a name built from the group name and selection state.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.component.ListType;

import java.util.ArrayList;

public class CategoryLayout extends FrameLayout {
    // 리스트에 쓰이는 그룹메뉴들입니다.
    private String[] groupMenuList = null;
    // 리스트에 쓰이는 그룹메뉴들의 버튼입니다.
    private CustomButton[] groupMenuButton = null;
    // 그룹메뉴 버튼들의 너비, 높이입니다.
    private int groupingMenuWidth;
    private int groupingMenuHeight = 0;
    // 가로스크롤뷰입니다.
    private HorizontalScrollView mGroupMenuScroll = null;
    // 가로스크롤뷰안에 버튼들을 넣을 레이아웃입니다.
    private LinearLayout mGroupMenuLayout = null;
    // 현재 위치를 나타내는 버튼입니다.
    private CustomButton mCurrentLocationButton = null;
    // 그룹메뉴 버튼 리스너입니다.
    private CategoryMenuListener mCategoryMenuListener = null;
    // 카테고리 레이아웃입니다.
    private RelativeLayout mCategoryLayout = null;

    // 하단에서 표시되는 카테고리 갯수입니다.
    private float USE_MENU_COUNT = 7;
    private final float MENU_WIDTH = 152;                 // 현재위치버튼너비입니다.
    private final float MENU_HEIGHT = 124;                // 현재위치버튼높이입니다.

    /**
     * Read when buttons are built and on every click, so set it before makeGroupingMenuButton.
     */
    private Mode mMode = Mode.SINGLE;

    /**
     * Decides whether button 0 counts toward the width division in draw.
     */
    private boolean isAllButtonEnable = true;

    public enum Mode {
        SINGLE, MULTI, MAIN
    }

    /**
     * 그룹메뉴의 인터페이스
     *
     */
    public interface CategoryMenuListener {
        void menuClick(int index);
    }

    public class CategoryMenu {
        /**
         * Replaces the layout's shared name list and button array. Each slot stays null until draw
         * adds the buttons.
         */
        public CategoryMenu(String[] groupMenu) {
            groupMenuList = groupMenu;
            groupMenuButton = new CustomButton[groupMenuList.length];
        }

        public void draw(Activity activity) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            float maxDrawGroupCount = USE_MENU_COUNT;
            float count = USE_MENU_COUNT;
            if(groupMenuList != null && groupMenuList.length > 0) {
                // With the all button disabled, one fewer name counts. For example, 5 names with
                // it off gives 4, which is below the default 7, so the screen is divided by 4.
                float menuLength = isAllButtonEnable ? groupMenuList.length : groupMenuList.length-1;
                if (USE_MENU_COUNT > menuLength) {
                    maxDrawGroupCount = menuLength;
                }
            }

            // Worked example: a 1080 px screen with 7 shown gives round(154.29) = 154 px width,
            // then round(154 * 124 / 152) = 126 px height, which keeps the 152:124 button shape.
            groupingMenuWidth = Math.round(displaymetrics.widthPixels / maxDrawGroupCount);
            groupingMenuHeight = Math.round((groupingMenuWidth * MENU_HEIGHT) / MENU_WIDTH);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    groupingMenuWidth, groupingMenuHeight);
            // The location button gets the same size, so it lines up with the group buttons.
            mCurrentLocationButton.setLayoutParams(layoutParams);
            makeGroupingMenu();
        }

        private void makeGroupingMenu() {
            int length = groupMenuList.length;
            for (int i = 0; i < length; i++) {
                addGroupingMenuButton(i);
            }
        }

        private void addGroupingMenuButton(final int i) {
            CustomButton groupingMenuButton = new CustomButton(getContext());
            groupingMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimension(R.dimen.category_menu_font_size));
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                    groupingMenuWidth, groupingMenuHeight);
            groupingMenuButton.setLayoutParams(layoutParams);
            groupingMenuButton.setText(groupMenuList[i]);
            // MAIN buttons are transparent; other modes show the off image for this name.
            if (mMode == Mode.MAIN) {
                groupingMenuButton.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                groupingMenuButton.setBackgroundResource(getGroupMenuButtonImageId(i, false));
            }
            groupingMenuButton.setFocusable(false);
            groupingMenuButton.setSelected(false);
            // Every button except the last draws a right divider.
            if (i != groupMenuList.length - 1) {
                groupingMenuButton.drawRightLine(true);
            }

            groupingMenuButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // The tag holds the array index, so it must match the slot the button is
                    // stored in.
                    int index = (Integer) view.getTag();
                    CustomButton selectedButton = groupMenuButton[index];

                    // In SINGLE mode a click on the selected button is ignored, so a click cannot
                    // deselect it. MULTI and MAIN toggle the button on each click.
                    if (mMode != Mode.SINGLE || (mMode == Mode.SINGLE && selectedButton.isSelected() == false)) {
                        selectedButton.setSelected(!selectedButton.isSelected());
                        if (mMode != Mode.MAIN) {
                            selectedButton.setBackgroundResource(getGroupMenuButtonImageId(index, selectedButton.isSelected()));
                        }
                        if (selectedButton.isSelected()) {
                            // A selected button hides the dividers on both sides. At index 0, the
                            // left divider belongs to the location button, or to the button itself
                            // when the location button is gone. index + 1 is used only when it
                            // exists.
                            if (index == 0) {
                                if (mCurrentLocationButton.getVisibility() == View.GONE) {
                                    selectedButton.drawLeftLine(false);
                                } else {
                                    mCurrentLocationButton.drawRightLine(false);
                                }

                                if (index + 1 < groupMenuButton.length) { groupMenuButton[index + 1].drawLeftLine(false); }
                            } else if (index == groupMenuButton.length - 1) {
                                groupMenuButton[index - 1].drawRightLine(false);
                            } else {
                                groupMenuButton[index - 1].drawRightLine(false);
                                groupMenuButton[index + 1].drawLeftLine(false);
                            }
                        } else {
                            // Only MULTI restores dividers on deselect: it clears the button's own
                            // lines and redraws the neighbours' lines facing it. SINGLE never gets
                            // here, and MAIN leaves dividers unchanged.
                            if (mMode == Mode.MULTI) {
                                selectedButton.drawLeftLine(false);
                                selectedButton.drawRightLine(false);
                                if (index == 0) {
                                    mCurrentLocationButton.drawRightLine(true);
                                    if (index + 1 < groupMenuButton.length) { groupMenuButton[index + 1].drawLeftLine(true); }
                                } else if (index == groupMenuButton.length - 1) {
                                    groupMenuButton[index - 1].drawRightLine(true);
                                } else {
                                    groupMenuButton[index - 1].drawRightLine(true);
                                    groupMenuButton[index + 1].drawLeftLine(true);
                                }
                            }
                        }

                        // SINGLE clears every other button and resets its off image, so the
                        // selection works like radio buttons.
                        if (mMode == Mode.SINGLE) {
                            for (int j = 0; j < groupMenuButton.length; j++) {
                                if (index != j) {
                                    CustomButton otherButton = groupMenuButton[j];
                                    otherButton.setSelected(false);
                                    otherButton.setBackgroundResource(getGroupMenuButtonImageId(j, false));
                                }
                            }
                        }

                        // Worked example: with a 154 px button, a 1080 px screen and the button's
                        // left edge at x = 800, addX = 77 and subX = 617, so scroll = 260. That
                        // moves the left edge to 540, the middle of the screen.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int addX = (int) (groupingMenuWidth * 0.5f);

                        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        int screenWith = wm.getDefaultDisplay().getWidth();
                        int subX = (int) ((groupingMenuWidth + screenWith) * 0.5f);
                        final int scroll = (x + addX) - subX;
                        // Posting runs the scroll after the current click has been handled.
                        mGroupMenuScroll.post(new Runnable() {
                            @Override
                            public void run() {
                                mGroupMenuScroll.smoothScrollBy(scroll, 0);
                            }
                        });
                        // The listener is called after selection has changed, so
                        // getGroupMenuClickList already shows the new state.
                        if (mCategoryMenuListener != null) {
                            mCategoryMenuListener.menuClick(index);
                        }
                    }
                }
            });

            // 버튼의 tag를 설정합니다.
            groupingMenuButton.setTag(i);
            groupMenuButton[i] = groupingMenuButton;
            mGroupMenuLayout.addView(groupingMenuButton);
        }
    }

    public CategoryLayout(Context context) {
        super(context);
        makeCategoryLayout();
    }

    public CategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        makeCategoryLayout();
    }

    public CategoryMenu getCategoryMenu(String[] groupMenu) {
        return new CategoryMenu(groupMenu);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setDisplayCount(int count) {
        USE_MENU_COUNT = count;
    }

    /**
     * Removes the buttons from the strip but keeps groupMenuList and groupMenuButton until a new
     * CategoryMenu replaces them.
     */
    public void clearView() {
        mGroupMenuLayout.removeAllViews();
    }

    private void makeCategoryLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's views as children of this FrameLayout.
        View view = inflater.inflate(R.layout.jitong_category_button_layout, this);

        mGroupMenuScroll = (HorizontalScrollView) view.findViewById(R.id.scroll_view);
        mGroupMenuLayout = (LinearLayout) view.findViewById(R.id.button_layout);
        mCurrentLocationButton = (CustomButton) view.findViewById(R.id.currentButton);
        mCurrentLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryMenuListener != null) {
                    // -1 tells the listener the location button was pressed rather than a group
                    // button.
                    mCategoryMenuListener.menuClick(-1);
                }
            }
        });

        mCategoryLayout = (RelativeLayout) view.findViewById(R.id.category_layout_view);
    }

    /**
     * draw builds the buttons first; after that, SINGLE mode preselects button 0, which needs at
     * least one name.
     */
    public void makeGroupingMenuButton(Activity activity, CategoryMenu categoryMenu) {
        if (categoryMenu != null) {
            categoryMenu.draw(activity);
            if (mMode == Mode.SINGLE) {
                CustomButton allButton = groupMenuButton[0];
                allButton.setSelected(true);
                allButton.setBackgroundResource(getGroupMenuButtonImageId(0, true));
            }
        }
    }

    /**
     * For a name "food" that is selected, this looks up "category_on_food". getIdentifier gives 0
     * when no drawable has that name, and 0 is also returned after an exception.
     */
    private int getGroupMenuButtonImageId(int index, boolean isSelect) {
        int resId = 0;
        try {
            String imageName = "category_" + (isSelect ? "on" : "off") + "_" + groupMenuList[index];
            resId = getResources().getIdentifier(imageName,
                    "drawable", getContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * Used only by invalidate in MAIN mode; it gives 0 when no such selector drawable exists.
     */
    private int getGroupMenuButtonSelector(int index) {
        int resId = 0;
        try {
            String imageName = "category_" + groupMenuList[index] + "_button_selector";
            resId = getResources().getIdentifier(imageName,
                    "drawable", getContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resId;
    }

    /**
     * Reads groupMenuButton, so a CategoryMenu must already exist. Called before
     * makeGroupingMenuButton, it changes only the sizing, because slot 0 is still null.
     */
    public void setAllButtonEnable(boolean isEnable) {
        isAllButtonEnable = isEnable;
        CustomButton allButton = groupMenuButton[0];
        if(allButton != null) {
            isAllButtonEnable = isEnable;
            allButton.setSelected(false);
            allButton.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hiding the location button clears the first group button's left line; showing it draws the
     * location button's right divider again.
     */
    public void setCurrentLocationButtonEnalbe(boolean isEnable) {
        if(!isEnable) {
            if(groupMenuButton != null) {
                CustomButton allButton = groupMenuButton[0];
                if(allButton != null) {
                    allButton.drawLeftLine(false);
                }
            }
        } else {
            mCurrentLocationButton.drawRightLine(true);
        }

        mCurrentLocationButton.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public void setCurrentLocationButtonBackground(int resId) {
        mCurrentLocationButton.setBackgroundResource(resId);
    }

    /**
     * Uses the fixed "here" drawables, whatever setCurrentLocationButtonBackground set before.
     */
    public void setCurrentButtonSelected(boolean isSelected) {
        mCurrentLocationButton.setSelected(isSelected);
        if(isSelected) {
            mCurrentLocationButton.setBackgroundResource(R.drawable.category_on_here);
        } else {
            mCurrentLocationButton.setBackgroundResource(R.drawable.category_off_here);
        }
    }

    public void setMenuListener(CategoryMenuListener listener) {
        mCategoryMenuListener = listener;
    }

    // 그룹메뉴중에 선택되어있는 메뉴를 선택(선택, 비선택) 처리합니다.
    public void selectedButton(ArrayList<String> types) {
        // A null or empty list leaves the selection unchanged.
        if(types == null || types.isEmpty()) return ;

        for(String type : types) {
            // Matching ignores case, and entries apply in order. The ALL type selects button 0 and
            // clears the rest. Any other type clears button 0 and selects the matching button,
            // keeping earlier selections. So [food, ALL] ends with only button 0 selected, while
            // [ALL, food] ends with food selected.
            if(type.equalsIgnoreCase(ListType.ALL.getType())) {
                groupMenuButton[0].setSelected(true);
                groupMenuButton[0].setBackgroundResource(getGroupMenuButtonImageId(0, true));

                for (int i = 1; i < groupMenuButton.length; i++) {
                    CustomButton button = groupMenuButton[i];
                    button.setSelected(false);
                    button.setBackgroundResource(getGroupMenuButtonImageId(i, false));
                }
            } else {
                groupMenuButton[0].setSelected(false);
                groupMenuButton[0].setBackgroundResource(getGroupMenuButtonImageId(0, false));

                for (int i = 1; i < groupMenuButton.length; i++) {
                    if(type.equalsIgnoreCase(getGroupName(i))) {
                        CustomButton button = groupMenuButton[i];
                        button.setSelected(true);
                        button.setBackgroundResource(getGroupMenuButtonImageId(i, true));

                        // The loop starts at 1, so i - 1 is always a valid index.
                        CustomButton prevButton = groupMenuButton[i-1];
                        prevButton.drawRightLine(false);
                    }
                }
            }
        }


    }

    /**
     * Returns the names of the selected buttons in index order. Slots that have not been built yet
     * are skipped.
     */
    public ArrayList<String> getGroupMenuClickList() {
        ArrayList<String> result = new ArrayList();
        for(int i = 0; i < groupMenuButton.length; i++) {
            CustomButton button = groupMenuButton[i];
            if(button != null) {
                if(button.isSelected()) {
                    result.add(getGroupName(i));
                }
            }
        }

        return result;
    }

    public String getGroupName(int index) {
        return groupMenuList[index];
    }

    public int getGroupingMenuWidth() {
        return this.groupingMenuWidth;
    }

    public int getGroupingMenuHeight() {
        return this.groupingMenuHeight;
    }

    /**
     * Clears and reapplies each button's background: MAIN uses the selector drawable, and other
     * modes use the on or off image for the current selection.
     */
    public void invalidate() {
        super.invalidate();
        if(groupMenuButton != null) {
            for(int i = 0; i < groupMenuButton.length; i++) {
                CustomButton button = groupMenuButton[i];
                if(button != null) {
                    button.setBackgroundDrawable(null);
                    if(mMode == Mode.MAIN) {
                        button.setBackgroundResource(getGroupMenuButtonSelector(i));
                    } else {
                        button.setBackgroundResource(getGroupMenuButtonImageId(i, button.isSelected()));
                    }
                    button.invalidate();
                }
            }
        }
    }
}
