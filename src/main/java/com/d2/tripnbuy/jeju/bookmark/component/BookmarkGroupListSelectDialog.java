/*
 * Lets the user pick one of their bookmark groups and add the checked POIs to it, or create a new
 * group from them. onCreate runs initialize, which sizes the window, sets up the views and
 * requests page 1 of the user's groups. Later pages are requested as the list scrolls. Each page
 * is appended to the provider and the adapter is told about the inserted range. mPage, isLoadMore
 * and mDataProvider are shared by the load-more listener, the refresh after creating a group, and
 * requestGroupList. Successful adds and reloads are announced through BookmarkGroupChange.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BookmarkGroupResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoadMoreRecyclerView;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;
import com.d2.tripnbuy.jeju.widget.component.SimpleDividerItemDecoration;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.util.ArrayList;

/**
 * 즐겨찾기 그룹 목록 선택 다이얼로그
 */
public class BookmarkGroupListSelectDialog extends Dialog {
  private static String TAG = BookmarkGroupListSelectDialog.class.getSimpleName();

  // define
  private Activity activity = null;
  // data
  private ImageView mTitleImageView = null;
  private LoadMoreRecyclerView mListView = null;
  private BookmarkGroupListSelectDialogAdapter mAdapter = null;
  private BookmarkGroupDataProvider mDataProvider = null;
  /**
   * May be null or empty; if it has entries, a new group is created with these POIs and the dialog
   * closes after that.
   */
  private ArrayList<PoiData> mCheckTourList = null; // 선택된 poi 리스트
  private LinearLayout mEmptyView = null;
  private TextView mEmptyText = null;
  private boolean isLoadMore = false;
  /**
   * Pages start at 1; the value is increased by load-more and reset to 1 after a refresh.
   */
  private int mPage = 1;

  public BookmarkGroupListSelectDialog(Context context, int theme, ArrayList<PoiData> checkTourList) {
    super(context, theme);
    activity = (Activity) context;
    this.mCheckTourList = checkTourList;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The title feature must be requested before setContentView, because window features cannot be
    // changed once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.bookmark_group_list_select_dialog_layout);
    initialize();
  }

  private void initialize() {
    // layout Params
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // The window fills the screen in both directions.
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(lp);

    // anim
    getWindow().getAttributes().windowAnimations = R.style.SlideUpNDownAnimation;

    initTitleView();
    initPrevMenu();
    initCheckCount();
    initListView();
    initEmptyView();
    initGroupAddButton();

    // Closes any progress dialog left open by a pending request when this dialog goes away.
    setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        Util.dismissProgressDialog();
      }
    });

    // The first page is loaded once all views exist, because the callback uses the list, the empty
    // view and the provider.
    requestGroupList(mPage);
  }
  /**
   * title view
   */
  private void initTitleView() {
    mTitleImageView = (ImageView) findViewById(R.id.title_img);
    mTitleImageView.setImageDrawable(Util.getCurrentLangDrawable(activity, R.drawable.title_travel_plan_select));
  }

  /**
   * 이전 버튼
   */
  private void initPrevMenu() {
    Button prev = (Button) findViewById(R.id.prev_button);
    prev.setVisibility(View.VISIBLE);
    prev.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  /**
   * 선택된 poi 갯수
   */
  private void initCheckCount() {
    TextView checkCountView = (TextView) findViewById(R.id.check_count_text_view);
    // A null list is shown as a count of 0.
    int checkCount = mCheckTourList == null ? 0 : mCheckTourList.size();
    checkCountView.setText(activity.getString(R.string.favorites_check_group_count_text, checkCount));
  }

  /**
   * 리스트
   */
  private void initListView() {
    mListView = (LoadMoreRecyclerView) findViewById(R.id.listview);

    mDataProvider = new BookmarkGroupDataProvider();
    mAdapter = new BookmarkGroupListSelectDialogAdapter(activity, mDataProvider);

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
    mListView.setLayoutManager(layoutManager);
    // 구분선
    mListView.addItemDecoration(new SimpleDividerItemDecoration(activity, R.drawable.white_recycler_view_divider));
    mListView.setAdapter(mAdapter);

    // Each load-more call moves to the next page before requesting it.
    mListView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
      @Override
      public void loadMore() {
        isLoadMore = true;
        mPage++;
        requestGroupList(mPage);
      }
    });

    mAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        BookmarkGroupData item = mDataProvider.getItem(position).getData();

        // The ids to send are the group's existing comma-separated POI ids plus every checked POI
        // not already in that list. For example, "10,11" with checked 11 and 12 gives [10, 11,
        // 12].
        String poiList = item.getPoiList();
        ArrayList<String> itemIdList = new ArrayList<String>();
        if (poiList != null && !poiList.isEmpty()) {
          String[] list = poiList.split(",");
          for (int i=0;i<list.length;i++) {
            itemIdList.add(list[i]);
          }
        }

        for (int i=0;i<mCheckTourList.size();i++) {
          PoiData poiData = mCheckTourList.get(i);

          String poiId = String.valueOf(poiData.getPoiId());
          if(!itemIdList.contains(poiId)) {
            itemIdList.add(poiId);
          }
        }

        // 즐겨찾기 그룹의 poi 최대 갯수 99개 체크
        int selectItemSize = itemIdList.size();
        // A group can hold at most 99 POIs; if the merged list is larger, only a pop-up is shown
        // and no request is sent.
        if (selectItemSize > 99) {
          Util.showPopUpMessage(activity, activity.getString(R.string.max_bookmark_count_text));
        } else {
          // 선택한 그룹에 아이템 추가 요청
          HttpManager.getInstance().bookmarkItemAdd(activity, item.getGroupId(), itemIdList, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
              // All UI work in this callback goes through runOnUiThread, so it runs on the UI
              // thread. The dialog closes whatever result is returned.
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  dismiss();

                  Util.showToastCompleted(activity);
                  BookmarkGroupChange.getInstance().notifyObservers();
                  Util.dismissProgressDialog();
                }
              });
            }
          });
        }
      }
    });
  }

  /**
   * 빈 화면
   */
  private void initEmptyView() {
    mEmptyView = (LinearLayout) findViewById(R.id.empty_layout);
    mEmptyText = (TextView) findViewById(R.id.empty_text);
  }

  /**
   * 즐겨찾기 그룹 추가 버튼
   */
  private void initGroupAddButton() {
    LinearLayout groupAdd = (LinearLayout) findViewById(R.id.group_add_layout);
    groupAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BookmarkGroupData data = null;
        // 선택된 poi 가 있을 경우
        if (mCheckTourList != null && !mCheckTourList.isEmpty()) {
          String poi = "";
          for (int i=0;i<mCheckTourList.size();i++) {
            PoiData poiData = mCheckTourList.get(i);

            String poiId = String.valueOf(poiData.getPoiId());
            // poi id 가 다수일 경우 separator
            if (i>0 && i < mCheckTourList.size()) {
              poi += ",";
            }
            poi += poiId;
          }

          data = new BookmarkGroupData();
          data.setPoiList(poi);
        }

        BookmarkGroupWriteDialog writeDialog = new BookmarkGroupWriteDialog(activity, R.string.favorites_group_dialog_title_1, data);
        writeDialog.setOnBookmarkGroupListener(new BookmarkGroupListener() {
          @Override
          public void onRefresh() {
            // After a group has been created with checked POIs, the dialog closes. With nothing
            // checked, the list reloads from page 1: load-more is turned back on and the provider
            // is cleared before the new request.
            if (mCheckTourList != null && !mCheckTourList.isEmpty()) {
              dismiss();
            } else {
              // refresh
              mListView.setLoadMoreEnabled(true);
              mPage = 1;
              mDataProvider.clear();
              mAdapter.notifyDataSetChanged();
              requestGroupList(mPage);
            }
          }
        });
        writeDialog.show();
      }
    });
  }

  /**
   * 즐겨찾기 그룹 목록 요청
   */
  private void requestGroupList(int page) {
    Util.showProgressDialog(activity);

    // bookmarkMyGroupList returns a boolean; when it is false, no callback is expected, so the
    // progress dialog is closed and the empty view is shown right away.
    if (!HttpManager.getInstance().bookmarkMyGroupList(activity, String.valueOf(page), "2" , null, new JsonResponse() {
      @Override
      public void onCompleted(RequestToJson requestToJson) {
        Util.dismissProgressDialog();
        if (requestToJson != null) {
          BookmarkGroupResponse response = (BookmarkGroupResponse) requestToJson.getDeserializeObject();
          if (response != null) {
            if (response.getResponse() != null) {
              if (!response.getResponse().isEmpty()) {
                // New items go after the existing ones; with 20 items already loaded and a page of
                // 10, the range inserted is 20 to 29.
                int start = mDataProvider.getCount();
                mDataProvider.getDatas().addAll(response.getResponse());
                mDataProvider.refreshData();
                mAdapter.notifyItemRangeInserted(start, mDataProvider.getCount() - start);
              } else {
                // An empty page is treated as the end of the list, so no further pages are
                // requested.
                mListView.setLoadMoreEnabled(false);
              }
            }
          }
          if (isLoadMore) {
            isLoadMore = false;
          }
          // The empty view and the list are swapped depending on whether any group has been loaded
          // so far.
          if (mDataProvider.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
          } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
          }
          // Observers are notified after every non-null result, even when the page added nothing.
          BookmarkGroupChange.getInstance().notifyObservers();
        }
      }
    })) {
      Util.dismissProgressDialog();
      mListView.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
    }
  }
}
