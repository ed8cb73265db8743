/*
 * Shows a paged list of replies: either the general talk list or the replies under one review,
 * chosen by the launching intent's "is_talk_list" and "review_id" extras. At start it restores the
 * login profile on a worker thread and then fetches page one. Swipe-to-refresh, the delete
 * listener and review-change notifications reset to page one, while reaching the list end fetches
 * the next page. Both fetch methods share the page counter and the isRefreshing and isLoadMore
 * flags; the flag set before a request tells its callback whether to replace or append to the
 * shared reply list. The write button opens a write dialog once a profile is available, otherwise
 * it opens the login screen.
 */
package com.d2.tripnbuy.jeju.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.ReplyListResponse;
import com.d2.tripnbuy.jeju.networking.response.data.ReplyData;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.observer.review.component.ReviewChangedObserver;
import com.d2.tripnbuy.jeju.talk.component.TalkAdapter;
import com.d2.tripnbuy.jeju.talk.component.TalkWriteDialog;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoadMoreListView;
import com.d2.tripnbuy.jeju.widget.refresh.CustomSwipeRefreshLayout;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;

import java.util.ArrayList;

public class TalkActivity extends BaseActivity implements ReviewChangedObserver {

    private final String TAG = TalkActivity.class.getSimpleName();
    
    private LinearLayout mEmptyLayout = null;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;
    private LoadMoreListView mListView = null;
    
    private TalkAdapter mAdapter = null;
    /**
     * Backing list shared with TalkAdapter; it is only changed in place and followed by
     * notifyDataSetChanged, and is assigned once, in initListView.
     */
    private ArrayList<ReplyData> mList = null;
    
    /**
     * Stays "0" in talk-list mode and is replaced by the "review_id" extra in review mode; type is
     * sent only by the talk-list request.
     */
    private String id = "0";
    private String type = "ttalk";
    private String title = "";
    
    /**
     * Number of the last page received. Each request asks for page + 1 and each completed callback
     * increments it. For example, the first load asks for "1", page becomes 1, and the next
     * load-more asks for "2".
     */
    private int page = 0;
    /**
     * Set before a request that should replace the list (first load, swipe refresh, delete
     * listener, review change) and cleared by that request's callback; isLoadMore marks an append
     * request instead.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;
    
    /**
     * Kept so onActivityResult can forward results to the most recently created write dialog.
     */
    private TalkWriteDialog mTalkWriteDialog = null;
    
    /**
     * True for the general talk list, false for one review's replies; read when building the
     * title, adapter and dialog and when choosing which request to send.
     */
    private boolean isTalkList = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_activity_layout);
        // Registered here and removed in onDestroy, so reviewChanged reaches this activity only
        // while it exists.
        ReviewChange.getInstance().registerObserver(this);
        // The intent must be read before initialize, because the title and adapter are built from
        // isTalkList and id.
        checkTalkList(getIntent());
        initialize();
    }

    @Override
    protected void onDestroy() {
        ReviewChange.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.Talk.getScreenName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the mode and id fields are updated here; no view is rebuilt and no request is sent.
        checkTalkList(intent);
    }

    private void checkTalkList(Intent intent) {
        if(intent == null) { isTalkList = true; }
        // A missing extra defaults to talk-list mode; only review mode reads the review id.
        isTalkList = intent.getBooleanExtra("is_talk_list", true);
        if(!isTalkList) {
            id = intent.getStringExtra("review_id");
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        initTitle();
        initClose();
        initEmpty();
        initSwipeRefreshView();
        initListView();
        initWriteButton();
        // Marks the first load as a refresh so its callback clears the list and ends the refresh
        // indicator.
        isRefreshing = true;
        initLoginCheck();
    }
    
    private void initTitle() {
        TextView textView = (TextView)findViewById(R.id.title);
        if(isTalkList) {
            textView.setText(getString(R.string.talk));
        } else {
            textView.setText(getString(R.string.talk_reply));
        }
    }

    private void initClose() {
        ImageButton button = (ImageButton)findViewById(R.id.close);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void initEmpty() {
        mEmptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
    }
    
    private void initListView() {
        mListView = (LoadMoreListView)findViewById(R.id.reply_listview);
        mList = new ArrayList<ReplyData>();
        // The adapter receives id, type and isTalkList as they are at this moment, plus the
        // listener that reloads page one.
        mAdapter = new TalkAdapter(this, R.layout.review_item_layout, mList, id, type, onReplyDeleteListener);
        mAdapter.setTalkList(isTalkList);
        mListView.setAdapter(mAdapter);
        mListView.setLoadMoreEnable(true);
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            
            @Override
            public void onLoadMore() {
                // Set before the request so the callback knows to append the new page and then
                // call loadMoreCompleted.
                isLoadMore = true;
                if(isTalkList) {
                    requestReplyList(String.valueOf(page + 1));
                } else {
                    requestReviewReplyList(String.valueOf(page + 1));
                }
            }
        });
    }
    
    private void initSwipeRefreshView() {
        mSwipeRefreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                // Restarts from page one; the callback's isRefreshing branch clears the list
                // before adding the fetched items.
                page = 0;
                if(isTalkList) {
                    requestReplyList(String.valueOf(page + 1));
                } else {
                    requestReviewReplyList(String.valueOf(page + 1));
                }
            }
        });
    }

    private void initWriteButton() {
        ImageButton button = (ImageButton) findViewById(R.id.write_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialNetworkingService sns = LoginManager.getInstance().getSNS(TalkActivity.this);
                // A cached profile opens the dialog directly. Otherwise a connected SNS is asked
                // for the profile and caches it on success. If that lookup fails, or there is no
                // SNS, the login screen opens instead.
                if(LoginManager.getInstance().getProfile() != null) {
                    mTalkWriteDialog = new TalkWriteDialog(TalkActivity.this);
                    mTalkWriteDialog.setTalkList(isTalkList);
                    mTalkWriteDialog.setId(id);
                    mTalkWriteDialog.show();
                } else if(isSNSLogged()) {
                    sns.profile(new ProfileResponse() {
                        @Override
                        public void onSuccess(Profile profile) {
                            LoginManager.getInstance().setProfile(profile);
                            mTalkWriteDialog = new TalkWriteDialog(TalkActivity.this);
                            mTalkWriteDialog.setTalkList(isTalkList);
                            mTalkWriteDialog.setId(id);
                            mTalkWriteDialog.show();
                        }             

                        @Override
                        public void onFail(Exception exception) {
                            exception.printStackTrace();
                            login();
                        }
                    });
                } else {
                    login();
                }
            }
        });
    }

    /**
     * True when either an SNS instance or a cached profile exists.
     */
    private boolean isLogged() {
        boolean isLogged = true;
        SocialNetworkingService sns = LoginManager.getInstance().getSNS(TalkActivity.this);
        if(sns != null || LoginManager.getInstance().getProfile() != null) { isLogged = true; }
        else { isLogged = false; }
        return isLogged;
    }

    /**
     * True only when LoginManager returns an SNS instance for this activity.
     */
    private boolean isSNSLogged() {
        boolean isLogged = true;
        SocialNetworkingService sns = LoginManager.getInstance().getSNS(TalkActivity.this);
        if(sns != null) { isLogged = true; }
        else { isLogged = false; }
        return isLogged;
    }

    // Restores the login profile off the UI thread, then loads the first page.
    private void initLoginCheck() {
        Util.showProgressDialog(this);
        // The login check runs on a worker thread, so each dialog dismissal and request goes back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(isLogged()) {
                    if(LoginManager.getInstance().getProfile() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissProgressDialog();
                                loadData();
                            }
                        });
                    } else {
                        if(isSNSLogged()) {
                            SocialNetworkingService sns = LoginManager.getInstance().getSNS(TalkActivity.this);
                            // On success the profile is cached in LoginManager. On success or
                            // failure the progress dialog is dismissed and page one is loaded, so
                            // a failed lookup still shows the list.
                            sns.profile(new ProfileResponse() {
                                @Override
                                public void onSuccess(Profile profile) {
                                    LoginManager.getInstance().setProfile(profile);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Util.dismissProgressDialog();
                                            loadData();
                                        }
                                    });
                                }

                                @Override
                                public void onFail(Exception exception) {
                                    exception.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Util.dismissProgressDialog();
                                            loadData();
                                        }
                                    });
                                }
                            });
                        }
                    }
                } else {
                    // With neither an SNS nor a profile the list still loads, only without a
                    // login.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.dismissProgressDialog();
                            loadData();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Requests the page after the current counter, through whichever endpoint the mode selects.
     */
    private void loadData() {
        if(isTalkList) {
            requestReplyList(String.valueOf(page + 1));
        } else {
            requestReviewReplyList(String.valueOf(page + 1));
        }
    }

    private void login() {
        try {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            // The "popup" extra is passed to LoginActivity; a failure to start it is only logged.
            intent.putExtra("popup", true);
            startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void requestReplyList(String page) {
        HttpManager.getInstance().replyList(getApplicationContext(), 
                                            id, 
                                            type, 
                                            page, 
                                            new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                // Incremented before any check, so a null request or response still advances the
                // counter.
                TalkActivity.this.page++;
                if(requestToJson != null) {
                    ReplyListResponse response = (ReplyListResponse)requestToJson.getDeserializeObject();
                    if(response != null) {
                        // On refresh the old items are removed before the new page is added, so
                        // the list then holds only this page.
                        if(isRefreshing) { 
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mList.addAll(response.getResponse());
                        if(isRefreshing) {
                            isRefreshing = false;
                            mSwipeRefreshLayout.onRefreshingComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                        
                        if(isLoadMore) {
                            mAdapter.notifyDataSetChanged();
                            isLoadMore = false;
                            mListView.loadMoreCompleted();
                        }
                    }
                }
                // Reached when the request or its deserialized response was null; it releases the
                // refresh indicator and load-more footer that the success path would otherwise
                // have released.
                if(isRefreshing) {
                    isRefreshing = false;
                    mSwipeRefreshLayout.onRefreshingComplete();
                }
                if(isLoadMore) {
                    isLoadMore = false;
                    mListView.loadMoreCompleted();
                }
                // Runs after every response, so an empty result shows the empty layout instead of
                // the list.
                checkEmpty();
            }
        });
    }

    private void requestReviewReplyList(String page) {
        HttpManager.getInstance().reviewReplyList(getApplicationContext(),
                                                  id,
                                                  page,
                                                  new JsonResponse() {
                    @Override
                    public void onCompleted(RequestToJson requestToJson) {
                        // Same handling as requestReplyList. Only the endpoint differs: it sends
                        // the review id and page, without type.
                        TalkActivity.this.page++;
                        if(requestToJson != null) {
                            ReplyListResponse response = (ReplyListResponse)requestToJson.getDeserializeObject();
                            if(response != null) {
                                if(isRefreshing) { 
                                    mList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                mList.addAll(response.getResponse());
                                if(isRefreshing) {
                                    isRefreshing = false;
                                    mSwipeRefreshLayout.onRefreshingComplete();
                                    mAdapter.notifyDataSetChanged();
                                }
                                
                                if(isLoadMore) {
                                    mAdapter.notifyDataSetChanged();
                                    isLoadMore = false;
                                    mListView.loadMoreCompleted();
                                }
                            }
                        }
                        if(isRefreshing) {
                            isRefreshing = false;
                            mSwipeRefreshLayout.onRefreshingComplete();
                        }
                        if(isLoadMore) {
                            isLoadMore = false;
                            mListView.loadMoreCompleted();
                        }
                        checkEmpty();
                    }
                });
    }

    private void checkEmpty() {
        // A null or empty list counts as empty.
        if(mList != null && !mList.isEmpty()) {
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The app language is reapplied each time a started activity returns.
        Util.setAppCurrentLanguage(TalkActivity.this);


        // A Dialog has no onActivityResult of its own, so results reach the write dialog only
        // through this call.
        if(mTalkWriteDialog != null) {
            mTalkWriteDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Callback handed to TalkAdapter at construction; its one implementation below reloads the
     * list from page one.
     */
    public interface ReplyDeleteListener {
        void onCompleted();
    }
    
    ReplyDeleteListener onReplyDeleteListener = new ReplyDeleteListener() {
        @Override
        public void onCompleted() {
            // Reloads page one as a refresh; the current items stay on screen until the response
            // clears them.
            page = 0;
            isRefreshing = true;
            if(isTalkList) {
                requestReplyList(String.valueOf(page + 1));
            } else {
                requestReviewReplyList(String.valueOf(page + 1));
            }
        }
    };

    @Override
    public void reviewChanged() {
        // Unlike the delete listener, this clears and redraws the list at once, before the new
        // page is requested.
        page = 0;
        isRefreshing = true;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        if(isTalkList) {
            requestReplyList(String.valueOf(page + 1));
        } else {
            requestReviewReplyList(String.valueOf(page + 1));
        }
    }
}
