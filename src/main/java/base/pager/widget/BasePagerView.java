package base.pager.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.d2.tripnbuy.jeju.widget.CustomViewPager;

/**
 * Base of the later version's pager views: the program's pager, turned to a page by its index.
 */
public class BasePagerView extends CustomViewPager {

    /**
     * The pager's page listener under the name the later screens implement.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public BasePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as setCurrentItem; with smoothScroll false the pager jumps straight to the page without
     * the sliding animation.
     */
    public void setCurrentPage(int position, boolean smoothScroll) {
        setCurrentItem(position, smoothScroll);
    }
}
