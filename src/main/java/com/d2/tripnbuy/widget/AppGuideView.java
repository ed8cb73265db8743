/*
 * Shows a swipeable guide of six intro images with a row of page dots and a start button. The
 * constructor inflates the layout, attaches a pager adapter backed by the image array, and builds
 * one dot per page. On each page change the listener recolours the dots, relabels the button from
 * the network state and shows it only on the final page. Start-button clicks are relayed to the
 * listener given to setOnClickListener.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.jeju.R;

public class AppGuideView extends RelativeLayout {

    private CustomViewPager viewPager = null;
    private LinearLayout indicatorLayout = null;
    private Button startButton = null;

    private GuidePagerAdapter adapter = null;
    private OnClickListener clickListener = null;

    /**
     * Drawable ids in page order; the array length is the page count, so adding an entry adds both
     * a page and a dot.
     */
    private int[] introImages = new int[] {
            R.drawable.intro_01,
            R.drawable.intro_02,
            R.drawable.intro_03,
            R.drawable.intro_04,
            R.drawable.intro_05,
            R.drawable.intro_06
    };

    public AppGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * The adapter must be assigned before buildIndicators runs, because the dot count is read from
     * it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_guide_view_layout, this);

        viewPager = findViewById(R.id.pager_view);
        indicatorLayout = findViewById(R.id.indicator_layout);
        startButton = findViewById(R.id.button);

        adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);

        // The stored listener is looked up at click time, so one set after construction still
        // receives clicks, and nothing happens while none is set.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        buildIndicators();
        updateIndicators(0);

        // Page changes update the indicators and show the start button on the last page
        viewPager.b(new b.r.a.b_2.j_2() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int state) {
            }

            @Override
            public void c(int position) {
                updateIndicators(position);
                // The label is picked again on every page change from the connectivity state at
                // that moment.
                startButton.setText(AppUtils.isNetworkConnected(getContext()) ? R.string.start_travel : R.string.find_wifi);
                // With six images the button is visible only at position 5.
                startButton.setVisibility(isLastPageAt(position) ? VISIBLE : GONE);
            }
        });
    }

    private boolean isLastPage(int position) {
        return position >= adapter.d() - 1;
    }

    /**
     * Clears existing dots first so a repeated call does not duplicate them; with one page or
     * none, no dots are added.
     */
    private void buildIndicators() {
        indicatorLayout.removeAllViews();

        if (adapter.d() > 1) {
            for (int i = 0; i < adapter.d(); i++) {
                // The local name hides the field, which is why the add below has to use
                // this.indicatorLayout.
                View indicatorLayout = LayoutInflater.from(getContext()).inflate(R.layout.app_guide_indicator_layout, null);
                ImageView indicatorView = indicatorLayout.findViewById(R.id.indicator);

                // The last dot gets no right margin, so the row ends without space after it.
                if (isLastPage(i)) {
                    LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams)indicatorView.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    indicatorView.setLayoutParams(layoutParams);
                }

                this.indicatorLayout.addView(indicatorLayout);
            }
        }
    }

    /**
     * Expects each dot to be a LinearLayout whose first child is the ImageView; a position outside
     * 0..count-1 leaves every dot off, and a failed cast stops the loop with later dots unchanged.
     */
    public void updateIndicators(int position) {
        int numberOfIndicators = indicatorLayout.getChildCount();

        for (int i = 0; i < numberOfIndicators; i++) {
            try {
                ImageView imageView = (ImageView)((LinearLayout)indicatorLayout.getChildAt(i)).getChildAt(0);

                if (i == position) {
                    imageView.setBackgroundResource(R.drawable.banner_slaid_on);
                } else {
                    imageView.setBackgroundResource(R.drawable.banner_slaid_off);
                }
            } catch (Exception e) {
                e.printStackTrace();

                break;
            }
        }
    }

    public boolean isLastPageAt(int position) {
        return adapter.isLastPosition(position);
    }

    /**
     * Overridden without calling super, so the listener is only stored and called from the start
     * button's handler, not attached to this layout.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }


    private class GuidePagerAdapter extends b.r.a.a_2 {

        /**
         * With six images d() is 6, so positions 5 and above count as last.
         */
        private boolean isLastPosition(int position) {

            return position >= d() - 1;
        }


        @Override
        public void a(ViewGroup container, int position, Object object) {
            ((b.r.a.b_2)container).removeView((View)object);
        }

        @Override
        public int d() {
            return introImages.length;
        }

        /**
         * Builds one full-size page per call with the image stretched as its background; a
         * position outside the array throws ArrayIndexOutOfBoundsException.
         */
        @Override
        public Object g(ViewGroup container, int position) {
            ImageView pos = new ImageView(getContext());
            pos.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pos.setScaleType(ImageView.ScaleType.FIT_XY);

            int lastPage = d()-1;
            int introResId = introImages[position];

            pos.setBackgroundResource(introResId);

            container.addView(pos);

            return pos;
        }

        @Override
        public boolean h(View view, Object object) {
            return view == (View)object;
        }

    }

}
