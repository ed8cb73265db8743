/*
 * Shows the replies under one talk entry, identified by the "review_id" intent extra, reusing the
 * feed's layout and presenter type. The first load, pull-to-refresh, paging and login changes all
 * ask the presenter for this one id's replies. Writing, whether from the button or from a reply
 * action on an item, also goes through the presenter with that id. Content and comment taps do
 * nothing here, comments are switched off on the list, and getTipView returns null.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.d2.tripnbuy.activity.contract.TalkPresenter;
import com.d2.tripnbuy.activity.contract.TalkView;
import com.d2.tripnbuy.activity.presenter.TalkPresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.event.session.listener.SessionListener;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.ReplyData;
import com.d2.tripnbuy.model.SearchData;
import com.d2.tripnbuy.widget.BaseRecyclerView;
import com.d2.tripnbuy.widget.SearchDialog;
import com.d2.tripnbuy.widget.TalkListView;
import com.d2.tripnbuy.widget.TipView;
import com.d2.tripnbuy.widget.component.QuickReturnBehavior;

import java.util.ArrayList;

public class TalkReplyListActivity extends BaseActivity implements TalkView, SessionListener {
    private TalkListView listView = null;
    private SwipeRefreshLayout refreshLayout = null;
    private ImageButton writeButton = null;
    private View emptyLayout = null;

    private TalkPresenter presenter = null;

    /**
     * Replaced in onCreate by the "review_id" extra before any load; every presenter call in this
     * class passes it.
     */
    private String replyId = "0";

    private void initEmptyLayout() {
        emptyLayout = findViewById(R.id.empty_layout);
    }

    private void initListView() {
        listView = (TalkListView)findViewById(R.id.listview);
        // Comments are turned off on this list, while the feed screen leaves the list's default.
        listView.setCommentEnabled(false);

        final View button = findViewById(R.id.top_button);
        // Assumes the layout attaches a QuickReturnBehavior to the top button through its
        // CoordinatorLayout params; the cast fails if it is another type.
        final QuickReturnBehavior behavior = (QuickReturnBehavior)((CoordinatorLayout.LayoutParams)button.getLayoutParams()).getBehavior();
        // A separate instance, not attached to any layout params, that only moves the write button
        // from the scroll listener below.
        final QuickReturnBehavior writeBehavior = new QuickReturnBehavior();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.s1(0);
            }
        });

        listView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging uses the reply-specific presenter call keyed by replyId instead of the
                // feed's loadMore.
                presenter.loadMoreReplies(replyId);
            }
        });

        listView.setOnItemClickListener(new TalkListView.OnTalkItemClickListener() {
            @Override
            public void onContentClick(int idx, ReplyData item) {

            }

            @Override
            public void onImagesClick(int idx, ArrayList<String> images) {
                presenter.openImages(idx, images);
            }

            @Override
            public void onNameClick(int idx, ReplyData item) {
                presenter.openProfile(item);
            }

            @Override
            public void onThemeClick(SearchData searchData, String title) {
                presenter.openTheme(searchData, title);
            }

        });

        listView.setOnMenuClickListener(new TalkListView.OnTalkMenuClickListener() {
            @Override
            public void onCommentClick(int idx, ReplyData item) {

            }

            @Override
            public void onDeleteClick(int idx, ReplyData item) {
                presenter.deleteReply(idx, item);
            }

            @Override
            public void onLikeClick(int idx, ReplyData item) {
                presenter.likeReply(idx, item);
            }

            @Override
            public void onReplyWriteClick(int idx, ReplyData item) {
                // Replying to an item targets the parent id held in replyId, not the tapped item's
                // own data, and passes the tapped user's nickname.
                presenter.writeReplyTo(replyId, item.getUserNickname());
            }
        });

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the top button hides only at offset 0 and the write button
                // reappears; while scrolling, the write button stays hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (listView.getScrollOffset() == 0) {
                        behavior.hideView(button);
                    }

                    if (writeButton != null)
                        writeBehavior.showView(writeButton);

                    c.a.a.c_2.v(getApplicationContext()).u();
                }

                else {
                    c.a.a.c_2.v(getApplicationContext()).t();

                    if (writeButton != null)
                        writeBehavior.hideView(writeButton);
                }
            }
        });
    }

    private void initSearchButton() {
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logMenuClick(ScreenName.TalkSearchMenu);
                SearchDialog dialog = new SearchDialog(TalkReplyListActivity.this);
                dialog.show();
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh makes the same call as the first load and a login change.
                presenter.loadReplies(replyId);
            }
        });
    }

    private void initWriteButton() {
        writeButton = (ImageButton)findViewById(R.id.write_button);
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The writer gets false and replyId, while the feed screen passes true and "0".
                presenter.openWriter(false, replyId);
            }
        });
    }

    @Override
    public String getScreenName() {
        return ScreenName.TalkReplyScreen.getName();
    }

    @Override
    public TipView getTipView() {
        // This screen has no tip view, so callers of getTipView receive null.
        return null;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The title is fixed here, after super.setupViews.
        setTitle(R.string.talk_reply_text);

        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logMenuClick(ScreenName.TalkReplyBackMenu);
            }
        });
        initSearchButton();
        initWriteButton();
        initListView();
        initRefreshLayout();
        initEmptyLayout();
    }

    @Override
    public TalkListView getListView() {
        return listView;
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with TalkListActivity, but the tip layout is never made visible here,
        // whereas the feed sets it visible explicitly.
        setContentView(R.layout.talk_list_activity_layout);

        Intent intent = getIntent();
        // replyId must be set before setupViews and loadReplies, since the first load and every
        // listener use it.
        replyId = intent.getStringExtra("review_id");

        presenter = new TalkPresenterImpl(this);
        setupViews();

        presenter.loadReplies(replyId);

        // Registered here and removed in onDestroy, so login changes reload the replies only while
        // this screen exists.
        com.d2.tripnbuy.common.event.session.SessionTracker.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        com.d2.tripnbuy.common.event.session.SessionTracker.getInstance().removeListener(this);

        super.onDestroy();
    }

    @Override
    public void onLoginChanged() {
        presenter.loadReplies(replyId);
    }
}
