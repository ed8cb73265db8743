/*
 * Supplies ViewPager pages for the main banners. Each page is an ImageView built on demand and
 * loaded by Glide, then resized when the bitmap arrives so its height follows the image's aspect
 * ratio at full screen width. A click sends a menu tracking event, maps the banner's share type to
 * an event tracker tag, and hands the link and share type to a new BaseWebViewClient. The adapter
 * caches no pages: instantiateItem adds each view to the container and destroyItem removes it.
 */
package com.d2.tripnbuy.jeju.main.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.BaseWebViewClient;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.networking.response.data.MainBannerData;
import com.d2.tripnbuy.jeju.util.LogTracking;

import java.util.ArrayList;

/**
 * Main Banner Adapter
 * ImageView 크기는 Screen Width 에 Image 비율로 적용한다 => height 가 변경되는 세로배너 지원
 * Glide listener 를 이용하여 크기 변경
 */
public class MainBannerPagerAdapter extends PagerAdapter {

    private Activity mActivity = null;
    /**
     * May be null, which getCount reports as zero pages; instantiateItem only gets positions below
     * that count.
     */
    private ArrayList<MainBannerData> datas = null;
    /**
     * Read once in the constructor, so it is not refreshed if the display width changes
     * afterwards.
     */
    private int mScreenWidth = 0;

    public MainBannerPagerAdapter(Activity activity, ArrayList<MainBannerData> datas) {
        mActivity = activity;
        this.datas = datas;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the click listener and the Glide callback can both use this page's banner and
        // view.
        final MainBannerData bannerData = datas.get(position);
        final ImageView view = new ImageView(mActivity);
        // FIT_XY stretches the bitmap to the view bounds; once those bounds are set to the image's
        // ratio, the picture is not distorted.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent on every click, whatever the share type.
                LogTracking.sendMenuTrackingInfo(mActivity, "banner_jeju_main_click", String.valueOf(bannerData.getId()));

                // Case-insensitive comparisons; the first match wins. COUPON and SHOPPING share
                // one tag. A null or unmatched share type sends no event tracker, but the link is
                // still handled below. The cast needs the activity to be a BaseActivity.
                if (BaseWebViewClient.WebShareType.JEJUDOTCOM.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerBooking);
                } else if (BaseWebViewClient.WebShareType.JEJUDOTCOM_TODAY_SALE.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerTodaySale);
                } else if (BaseWebViewClient.WebShareType.JEJUDOTCOM_AIR_PLAN.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerFlightBooking);
                } else if (BaseWebViewClient.WebShareType.JEJUDOTCOM_ACCOMMODATION.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerHotelBooking);
                } else if (BaseWebViewClient.WebShareType.JEJUDOTCOM_RENTCAR.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerCarBooking);
                } else if (BaseWebViewClient.WebShareType.JEJUDOTCOM_GOLF.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerGolfBooking);
                } else if (BaseWebViewClient.WebShareType.THEME.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerTheme);
                } else if (BaseWebViewClient.WebShareType.JEJU_DUTY_FREE.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerDutyFree);
                } else if (BaseWebViewClient.WebShareType.JEJU_DUTY_FREE_DETAIL.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerDutyFreePopup);
                } else if (BaseWebViewClient.WebShareType.COUPON.getType().equalsIgnoreCase(bannerData.getShareType()) ||
                        BaseWebViewClient.WebShareType.SHOPPING.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerCoupon);
                } else if (BaseWebViewClient.WebShareType.POI.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerPoi);
                } else if (BaseWebViewClient.WebShareType.SCHEDULE.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerNews);
                } else if (BaseWebViewClient.WebShareType.POP.getType().equalsIgnoreCase(bannerData.getShareType())) {
                    ((BaseActivity) mActivity).sendEventTracker(TrackerTag.BannerOutLink);
                }

                // A new client is made for each click; checkType decides what to do from the link
                // and share type.
                BaseWebViewClient client = new BaseWebViewClient(mActivity);

                client.checkType(bannerData.getLink(), bannerData.getShareType(), null);
            }
        });


        Glide.with(mActivity)
                .load(bannerData.getImage())
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, so the view keeps its
                        // default handling such as the placeholder.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int width = mScreenWidth;
                        // Height scales with width. For example, a 1080-pixel screen and a 720x960
                        // image give 1080*960/720 = 1440. Multiplying first keeps integer
                        // precision, and any remainder is truncated.
                        int height = (width * resource.getHeight()) / resource.getWidth();

                        // Width and height are overwritten on the view's existing params, then
                        // reapplied so the pager lays the page out again.
                        ViewPager.LayoutParams params = (ViewPager.LayoutParams) view.getLayoutParams();
                        params.width = width;
                        params.height = height;
                        view.setLayoutParams(params);

                        // Returning false lets Glide still place the bitmap into the view.
                        return false;
                    }
                })
                .placeholder(R.drawable.img_defalt)
                .thumbnail(0.1f)
                .fitCenter()
                .into(view);
        ((ViewPager) container).addView(view);

        // The view itself is returned as the page key matched by isViewFromObject.
        return view;
    }

    /**
     * The object is the key from instantiateItem, which is the view itself, so it can be removed
     * directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
