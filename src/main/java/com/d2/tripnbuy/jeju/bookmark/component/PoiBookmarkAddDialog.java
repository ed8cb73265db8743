/*
 * Runs a full-screen dialog that pages POIs from HttpManager.poiList by category and shows them
 * through PoiBookmarkAddAdapter, with the dialog as the adapter's check listener. Each response
 * item gets its distance from the current GpsInfo fix and a coupon flag from the application's
 * shop list, and is then appended to mPoiList, the list the adapter shares. onChecked rebuilds
 * mCheckList from the items' checked flags and forwards it. With no bookmark group, the complete
 * button saves the checked POIs to the local favorites database; with a group, it leaves saving to
 * the outer listener's onCompleted. Choosing a category clears the list and check list and reloads
 * from page 1.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.RegionData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CategoryMenuView;
import com.d2.tripnbuy.jeju.widget.LoadMoreListView;
import com.d2.tripnbuy.jeju.widget.component.QuickReturn;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.util.ArrayList;

/***********************************************************************
 * POI 북마크 추가 다이얼로그 클래스
 * - POI 리스트를 표출함, 단 선택된 POI에 대한 체크박스 처리
 * - 현재 GPS 기준으로 거리 계산하여 표출
 * - 쿠폰 정보 표출
 **********************************************************************/
public class PoiBookmarkAddDialog extends Dialog implements PoiBookmarkListener {

    /**
     * Hosting activity, used for resources, Glide, HTTP calls, the database and starting the
     * detail screen.
     */
    private Activity mActivity = null;
    private LinearLayout mEmptyView = null;
    private TextView mEmptyText = null;
    private TextView mSearchView = null;

    /**
     * Shows mPoiList below a search header and calls back when more items are needed.
     */
    private LoadMoreListView mListView = null;
    private PoiBookmarkAddAdapter mAdapter = null;

    /**
     * Request filter; ALL is sent as an empty group.
     */
    private ListType mListType = ListType.ALL;
    /**
     * Next page to request; a response overwrites it with the page the server reports.
     */
    private int mPage = 1;
    /**
     * Optional region filter; while null an empty region value is sent.
     */
    private RegionData mRegion = null;

    /**
     * mPoiList is the adapter's backing list; mCheckList stays null until the first check change
     * or category switch.
     */
    private ArrayList<PoiData> mPoiList = null, mCheckList = null;
    /**
     * Set when a load-more request is issued, so the response handler knows to close the list's
     * load-more state.
     */
    private boolean isLoadMore = false;
    /**
     * When null, the complete button saves to the favorites database; otherwise it is passed to
     * the detail screen and completion goes to the outer listener.
     */
    private BookmarkGroupData mBookmarkGroupData = null;

    /**
     * Outer receiver of the selection and of completion; may be null.
     */
    private PoiBookmarkListener mPoiBookmarkListener = null;

    // 생성자
    public PoiBookmarkAddDialog(Activity activity, int themeResId, BookmarkGroupData bookmarkGroupData) {
        super(activity, themeResId);

        this.mActivity = activity;
        this.mBookmarkGroupData = bookmarkGroupData;
    }

    public void setPoiBookmarkListener( PoiBookmarkListener l ) {
        this.mPoiBookmarkListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_bookmark_add_activity_layout);
        // Runs after setContentView because every init step looks up views in that layout.
        initialize();
    }

    private void initialize() {

        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();

        // MATCH_PARENT on both axes makes the dialog window fill the screen.
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lpWindow);

        // 애니메이션 설정
        getWindow().getAttributes().windowAnimations = R.style.SlideUpNDownAnimation;

        // 백버튼
        initPrev();

        // 완료 버튼
        initCompleted();

        // 카테고리
        initCategory();

        // 리스트뷰
        initListView();

        // 빈 화면
        initEmptyLayout();

        // TOP으로 이동 하는 버튼
        initTopButtonView();

        Util.showProgressDialog(mActivity);
        // The list, adapter and empty view are all set up by this point, so the first response has
        // everywhere to go.
        requestPoiList(mPage);
    }

    private void initPrev() {
        Button prev_button = (Button) findViewById(R.id.prev_button);
        prev_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initCompleted() {
        Button complete_button = (Button) findViewById(R.id.complete_button);
        complete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCompleted();
            }
        });
    }

    /**
     * Category 설정
     */
    private void initCategory() {

        CategoryMenuView categoryMenuView = (CategoryMenuView)findViewById(R.id.category_menu);

        String[] categorys = mActivity.getResources().getStringArray(R.array.category_list);
        categoryMenuView.setMenus(categorys);
        categoryMenuView.makeMenu();
        categoryMenuView.setSelected(0);

        categoryMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String)v.getTag();
                // The menu tag is upper-cased to find the enum constant, for example a tag
                // "sightseeing" gives SIGHTSEEING; a tag with no matching constant makes valueOf
                // throw IllegalArgumentException.
                mListType = ListType.valueOf(tag.toUpperCase());

                // 새로운 리스트 다시 로딩할때 기존 체크된 리스트도 초기화
                if( mCheckList == null ) {
                    mCheckList = new ArrayList<>();
                } else {
                    mCheckList.clear();
                }
                // Back to page 1 with load-more turned on again, because the previous category may
                // have turned it off at its end.
                mPage = 1;
                mListView.setLoadMoreEnable(true);
                mPoiList.clear();
                // The old rows are removed from view before the new category's request is sent.
                mAdapter.notifyDataSetChanged();
                requestPoiList(mPage);
            }
        });
    }

    /**
     * POI 리스트 설정
     */
    private void initListView() {
        mListView = (LoadMoreListView)findViewById(R.id.listview);

        // Created before the adapter because the adapter keeps this exact list object.
        mPoiList = new ArrayList<>();

        // 검색 화면
        mListView.addHeaderView(makeSearchView());

        mAdapter = new PoiBookmarkAddAdapter(mActivity, R.layout.poi_bookmark_add_item_layout, mPoiList, this);
        mListView.setAdapter(mAdapter);
        mListView.setLoadMoreEnable(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Positions count the search header, so with one header, tapping the first POI
                // gives 1 - 1 = 0; a header tap gives -1 and is clamped to 0.
                int pos = (position - mListView.getHeaderViewsCount());
                if (pos < 0) {
                    pos = 0;
                }

                final PoiData poi = mPoiList.get(pos);

                // 선택한 POI 상세 정보 트래킹
                LogTracking.sendMenuTrackingInfo(mActivity, "shop", String.valueOf(poi.getPoiId()));

                Intent intent = new Intent(mActivity, PoiDetailActivity.class);
                intent.putExtra("poi_data", poi);
                intent.putExtra("popup", false);
                // The bookmark group goes along so the detail screen works with the same folder,
                // or with null when there is none.
                intent.putExtra("bookmark_group", mBookmarkGroupData);
                mActivity.startActivity(intent);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                // Image loads pause during scrolling and resume once the list is idle.
                if( state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {
                    Glide.with(mActivity).pauseRequests();
                } else {
                    Glide.with(mActivity).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                synchronized (mAdapter) {
                    // The page is advanced before the request and the flag set after it; the
                    // response handler clears the flag and ends the load-more state.
                    mPage++;
                    requestPoiList(mPage);
                    isLoadMore = true;
                }
            }
        });

        mListView.setLoadMoreEnable(true);
    }

    /**
     * 빈화면 레이아웃 설정
     */
    private void initEmptyLayout() {
        mEmptyView = (LinearLayout)findViewById(R.id.empty_layout);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
    }

    /**
     * Top으로 이동 버튼
     */
    private void initTopButtonView() {

        ImageButton topButton = (ImageButton) findViewById(R.id.top_button);
        topButton.setVisibility(View.VISIBLE);

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smoothScrollToPositionFromTop needs API level 11, which is above
                // GINGERBREAD_MR1; older devices use smoothScrollToPosition.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    mListView.smoothScrollToPositionFromTop(0, 0);
                } else { // smoothScrollToPositionFromTop 미지원 기기
                    mListView.smoothScrollToPosition(0);
                }
            }
        });

        new QuickReturn(mListView, topButton);
    }

    /**
     * 타이틀 검색 이미지
     */
    private View makeSearchView() {

        // Inflated with no parent because the list view attaches it as a header.
        View view = LayoutInflater.from( mActivity ).inflate( R.layout.search_image_layout, null );

        ImageButton search_button = (ImageButton) view.findViewById(R.id.search_button);
        mSearchView = (TextView) view.findViewById(R.id.search_text_view);
        mSearchView.setText(mActivity.getString(R.string.search_text));

        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TripNBuy tripNBuy = (TripNBuy) mActivity.getApplication();
                // The search dialog opens only once the application's shop list is loaded; before
                // that the tap does nothing.
                if(tripNBuy.getShopList() != null) {
                    SearchPoiBookmarkAddDialog searchDialog = new SearchPoiBookmarkAddDialog(
                            mActivity,
                            android.R.style.Theme_Translucent_NoTitleBar,
                            tripNBuy.getShopList(),
                            mListType.getType(),
                            PoiBookmarkAddDialog.this );
                    searchDialog.show();
                }
            }
        });

        return view;
    }

    /**
     * POI 리스트 요청
     */
    private void requestPoiList(int page) {
        String latitude = String.valueOf(GpsInfo.getInstance(mActivity).getLatitude());
        String longitude = String.valueOf(GpsInfo.getInstance(mActivity).getLongitude());
        String group = "";
        // ALL is sent as an empty group and every other type as its type string.
        if (mListType == ListType.ALL) {
            group = "";
        } else {
            group = mListType.getType();
        }
        String region_value = "";
        if (mRegion == null) {
            region_value = "";
        } else {
            region_value = String.valueOf(mRegion.getValue());
        }
        // Shown on each request, including load-more pages; the response handler closes it on both
        // the null and the success path.
        Util.showProgressDialog(mActivity);
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.poiList(mActivity, group, region_value, page, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                poiListResponse(requestToJson);
            }
        });
    }

    private void poiListResponse(RequestToJson requestToJson) {
        // A null reply, such as a failed request, closes the progress dialog and any load-more
        // footer, and leaves the list and empty view as they were.
        PoiListResponse poiListResponse = (PoiListResponse)requestToJson.getDeserializeObject();

        if (poiListResponse == null) {
            Util.dismissProgressDialog();
            if( isLoadMore ) {
                isLoadMore = false;
                mListView.loadMoreCompleted();
            }
            return;
        }

        // An empty page adds nothing and leaves mPage as it is, but the empty view check below
        // still runs.
        ArrayList<PoiData> poiDataList = poiListResponse.getResponse();
        if (!poiDataList.isEmpty()) {
            mPage = poiListResponse.getPage();
            TripNBuy tripNBuy = (TripNBuy) mActivity.getApplication();
            for (PoiData poiData : poiDataList) {
                try {
                    // Coordinates arrive as strings; if parsing or the lookup throws, the
                    // exception is swallowed and the item keeps whatever distance it already had.
                    double distance = distanceTo(Double.valueOf(poiData.getLatitude()), Double.valueOf(poiData.getLongitude()));
                    poiData.setDistance(distance);
                } catch (Exception e) {

                }
                // The coupon flag comes from matching the POI id, as a string, against the
                // application's shop list.
                boolean isCoupon = Util.isCoupon(String.valueOf(poiData.getPoiId()), tripNBuy.getShopList());
                poiData.setCoupon(isCoupon);
                mPoiList.add(poiData);
            }

            if (mPage == 1) {
                mAdapter.notifyDataSetChanged();
            }
        }

        Util.dismissProgressDialog();

        // Based on the whole accumulated list, so a later empty page does not hide rows already
        // loaded.
        if( mPoiList.isEmpty() ) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        if( isLoadMore ) {
            isLoadMore = false;
            mListView.loadMoreCompleted();
        }
    }

    /**
     * Returns the straight-line distance in meters, from Location.distanceTo, between the latest
     * GpsInfo fix and the given point.
     */
    private double distanceTo(double latitude, double longitude) {

        Location locationA = new Location("point A");
        locationA.setLatitude(GpsInfo.getInstance(mActivity).getLatitude());
        locationA.setLongitude(GpsInfo.getInstance(mActivity).getLongitude());

        Location locationB = new Location("point B");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);

        double distance = locationA.distanceTo(locationB);
        return distance;
    }

    @Override
    public void onChecked(ArrayList<PoiData> list) {

        // Rebuilt from scratch each time, because the adapter passes its whole list rather than
        // the one item that changed.
        if( mCheckList == null ) {
            mCheckList = new ArrayList<>();
        } else {
            mCheckList.clear();
        }

        if( list != null ) {
            for (PoiData poi : list) {
                // Keeps only checked items; the contains test stops an object that appears twice
                // in the list from being added twice.
                if( !mCheckList.contains(poi) && poi.isChecked() ) {
                    mCheckList.add(poi);
                }
            }
        }

        if( mPoiBookmarkListener != null ) {
            // The outer listener receives this dialog's own mCheckList object, which is cleared
            // and refilled on later changes.
            mPoiBookmarkListener.onChecked(mCheckList);
        }
    }

    @Override
    public void onCompleted() {

        // 북마크 APP 메인에서 호출되었을 때 폴더 선택 없이 바로 북마크 저장 처리
        if( mBookmarkGroupData == null ) {

            // With nothing checked, an alert is shown and the dialog stays open.
            if( mCheckList == null || mCheckList.isEmpty() ) {
                new AlertDialog.Builder(mActivity).setMessage( mActivity.getString(R.string.not_selected_poi_text) )
                        .setPositiveButton(mActivity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();

                return;
            }

            // 선택한 POI 저장
            for (PoiData poi : mCheckList) {
                // poi 아이디가 북마크 테이블에 없을때만 즐겨찾기 DB에 저장
                if (!DataBaseForTripNBuy.getInstance(mActivity).isFavoritesDuplicate(String.valueOf(poi.getPoiId()))) {
                    // Ids are stored as strings; POIs already in favorites are skipped and not
                    // tracked again.
                    DataBaseForTripNBuy.getInstance(mActivity).insertFavoritesToDB(String.valueOf(poi.getPoiId()));

                    // 트래킹 POI 북마크
                    LogTracking.sendMenuTrackingInfo(mActivity, "bookmark", String.valueOf(poi.getPoiId()));
                }
            }

            // The toast and observer notice are shown even when every checked POI was already a
            // favorite.
            Util.showToastCompleted(mActivity);

            // 새로 추가된 북마크 데이터 처리
            BookmarkChange.getInstance().notifyObservers();

            this.dismiss();
        }
        // 북마크 폴더에서 호출되었을때
        else {
            // Same empty-selection alert as the no-group path, again keeping the dialog open.
            if( mCheckList == null || mCheckList.isEmpty() ) {
                new AlertDialog.Builder(mActivity).setMessage( mActivity.getString(R.string.not_selected_poi_text) )
                        .setPositiveButton(mActivity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();

                return;
            }

            if( mPoiBookmarkListener != null ) {
                // Nothing is written to the database here; the outer listener saves to the group,
                // using the list it received through onChecked.
                mPoiBookmarkListener.onCompleted();
            }

            dismiss();
        }

    }
}
