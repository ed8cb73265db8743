/*
 * Lists the user's notifications page by page in a load-more list and opens each one's target.
 * initialize wires the side menu and list and then requests the first page. Each load-more raises
 * mPage and requests again, and replies are appended to mList, the list the adapter shows. Tapping
 * an item marks it read on the server and then opens either a talk review or a bookmark group,
 * depending on its type. The load-more listener and the request callback share mPage and
 * isLoadMore.
 */
package com.d2.tripnbuy.jeju.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.member.component.NotificationListAdapter;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.NotificationResponse;
import com.d2.tripnbuy.jeju.networking.response.data.NotificationData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.talk.TalkActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoadMoreListView;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.util.ArrayList;

public class NotificationListActivity extends BaseActivity {

    private ImageView mTitleImageView = null;
    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private ImageButton mMenuButton = null;
    private LinearLayout mMenuLayout = null;

    private LoadMoreListView mListView = null;

    private NotificationListAdapter mAdapter = null;

    /**
     * Backing list shared with the adapter. Results are only appended to it, never removed.
     */
    private ArrayList<NotificationData> mList = null;

    /**
     * Page number for the next request. It is incremented by load-more, and stepped back if that
     * load fails, so each load asks for the following page.
     */
    private int mPage = 1;

    /**
     * True while a load-more request is pending. The callback uses it to step mPage back on
     * failure and to end the list's loading state.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list_activity_layout);
        initialize();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.NotificationList.getScreenName();
    }

    protected void initialize() {
        super.initialize();
        setTitleImage(R.drawable.title_alarm);

        initMenu();
        initListView();

        requestNotificationList();
    }

    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);

        refreshSideMenu();
    }

    private void initListView() {
        mListView = (LoadMoreListView)findViewById(R.id.listview);
        mList = new ArrayList<>();
        mAdapter = new NotificationListAdapter(this, R.layout.notification_list_item_layout, mList);
        mListView.setAdapter(mAdapter);
        mListView.setLoadMoreEnable(true);
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                ++mPage;
                requestNotificationList();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Header rows shift the list positions, so the header count is subtracted. A tap
                // on a header gives a negative value, which is clamped to the first item.
                position -= mListView.getHeaderViewsCount();
                if (position < 0) {
                    position = 0;
                }

                final NotificationData notificationData = mList.get(position);

                HttpManager.getInstance().notificationReadCheck(getApplicationContext(), notificationData.getIdx(), new JsonResponse() {
                    @Override
                    public void onCompleted(RequestToJson requestToJson) {
                        // The item is marked read locally and the next screen opens whatever the
                        // read-check reply contains.
                        notificationData.setReadCheck(1);
                        mAdapter.notifyDataSetChanged();

                        // Type "ttalk", in any case, opens the talk screen for that review id.
                        // Every other type opens the bookmark group with the same id.
                        if ("ttalk".equalsIgnoreCase(notificationData.getType())) {
                            Intent intent = new Intent(getApplicationContext(), TalkActivity.class);
                            intent.putExtra("is_talk_list", false);
                            intent.putExtra("review_id", notificationData.getId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), BookmarkGroupDetailActivity.class);
                            intent.putExtra("group_id", notificationData.getId());
                            startActivity(intent);
                        }
                    }
                });

            }
        });
    }

    private void requestNotificationList() {
        HttpManager.getInstance().notificationList(getApplicationContext(), mPage, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson result) {
                if (result != null && result.getStatusCode() == 200) {
                    NotificationResponse response = (NotificationResponse) result.getDeserializeObject();
                    if (response != null) {
                        // An empty page appends nothing and leaves the badge alone. A non-empty
                        // page also resets the stored and shown badge counts to 0.
                        if (!response.getResponse().isEmpty()) {
                            mList.addAll(response.getResponse());
                            mAdapter.notifyDataSetChanged();

                            Config.setBadgeCount(getApplicationContext(), 0);
                            Util.updateBadge(getApplicationContext(), 0);
                        }
                    }
                } else if (isLoadMore) {
                    // Only a failed load-more steps back. For example, if page 3 fails, mPage
                    // returns to 2, so the next scroll asks for page 3 again. A failed first load
                    // leaves mPage at 1.
                    --mPage;
                }
                // Ends the load-more loading state whether or not the request succeeded.
                if (isLoadMore) {
                    isLoadMore = false;
                    mListView.loadMoreCompleted();
                }
            }
        });
    }

    @Override
    public void languageChanged() {
        // On a language change this screen finishes instead of updating its views in place.
        super.languageChanged();
        finish();
    }
}
