/*
 * Shows a full-screen dialog with a paged list of replies for one id and type. It offers
 * pull-to-refresh, load-more paging, reloads after a delete, and a write entry that opens
 * ReviewWriteDialog once a profile is available. Every fetch goes through requestReplyList, which
 * requests page + 1 and increments page on each accepted response. Reloads first set page to 0 and
 * isRefreshing to true, and their response replaces the list. A generation counter, bumped only by
 * reloads, drops responses from requests sent before the latest reload. The dialog observes review
 * changes from onCreate until it is dismissed.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.ReplyListResponse;
import com.d2.tripnbuy.jeju.networking.response.data.ReplyData;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.observer.review.component.ReviewChangedObserver;
import com.d2.tripnbuy.jeju.talk.component.ReviewWriteDialog;
import com.d2.tripnbuy.jeju.widget.component.QuickReturn;
import com.d2.tripnbuy.jeju.widget.component.ReplyAdapter;
import com.d2.tripnbuy.jeju.widget.refresh.CustomSwipeRefreshLayout;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;

import java.util.ArrayList;

public class ReplyDialog extends Dialog implements ReviewChangedObserver{
	private final String TAG = ReplyDialog.class.getSimpleName();
	private Activity activity;
	private LinearLayout mEmptyLayout = null;
	private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;
	private LoadMoreListView mListView = null;
	private ReplyAdapter mAdapter = null;
	private ArrayList<ReplyData> mList = null;
	private TextView mEditText = null;
	private String id = "", type = "", title = "";
	/**
	 * Counts accepted responses, not pages that held data. After the first load it is 1, so
	 * load-more asks for "2".
	 */
	private int page = 0;
	private boolean isRefreshing = false, isLoadMore = false;
	/**
	 * Bumped by each reload; every request carries the value it saw so stale responses can be told
	 * apart.
	 */
	private int mRequestGeneration = 0;
	private int mLineCount = 6;
	private ReviewWriteDialog mTalkWriteDialog = null;
	
	/**
	 * Handed to the adapter; after a delete the list reloads from page 1.
	 */
	ReplyDeleteListener onReplyDeleteListener = new ReplyDeleteListener() {
		
		@Override
		public void onCompleted() {
			page = 0;
			isRefreshing = true;
			requestReplyList(String.valueOf(page + 1));
		}
	};
	
	public ReplyDialog(Context context, int theme, String id, String type, String title) {
		super(context, theme);
		this.activity = (Activity)context;
		this.id = id;
		this.type = type;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.review_dialog_layout);
		
		initialize();
		// Registered once the views exist, and removed again in the dismiss listener.
		ReviewChange.getInstance().registerObserver(this);
	}
	
	private void initialize(){
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();  
		lpWindow.width = LayoutParams.MATCH_PARENT;
        lpWindow.height = LayoutParams.MATCH_PARENT;
        // Resizing lets the list shrink when the keyboard opens, and always-hidden keeps the
        // keyboard closed when the dialog appears.
        lpWindow.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
		getWindow().setAttributes(lpWindow);
		getWindow().getAttributes().windowAnimations = R.style.SlideUpNDownAnimation;
		
		initTitle();
		initClose();
		initEmpty();
		initSwipeRefreshView();
		// initListView must run before initTopButtonView, which uses mListView.
		initListView();
		initWriteButton();
		// Sets a new click listener on the same reply_edit_layout view as initWriteButton, so this
		// later one is the one that runs.
		initReplyEditView();
		initTopButtonView();
		
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Removing this dialog before notifying keeps it from reloading its own list while
				// it closes.
				ReviewChange.getInstance().removeObserver(ReplyDialog.this);
				ReviewChange.getInstance().notifyObservers();
			}
		});
		
		// The first load: page is 0, so "1" is requested and the response replaces the empty list.
		isRefreshing = true;
		requestReplyList(String.valueOf(page + 1));
	}
	
	private void initTitle(){
		TextView textView = (TextView)findViewById(R.id.title);
		textView.setText(title);
	}
	
	private void initClose(){
		ImageButton button = (ImageButton)findViewById(R.id.close);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void initEmpty(){
		mEmptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
	}
	
	private void initTopButtonView(){
		final ImageButton button = (ImageButton)findViewById(R.id.top_button);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// smoothScrollToPositionFromTop exists only from API 11, so older devices fall
				// back to smoothScrollToPosition.
				if(Build.VERSION.SDK_INT > 10){
					mListView.smoothScrollToPositionFromTop(0, 0);
				}else{
					mListView.smoothScrollToPosition(0);
				}
			}
		});
		
		new QuickReturn(mListView, button);
	}
	
	
	private void initListView(){
		mListView = (LoadMoreListView)findViewById(R.id.reply_listview);

		
		mList = new ArrayList<ReplyData>();
		mAdapter = new ReplyAdapter(activity, R.layout.review_item_layout, mList, id, type, onReplyDeleteListener);
		mListView.setAdapter(mAdapter);
		
		mListView.setLoadMoreEnable(true);
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// page is not reset here, so after two accepted responses the request is for "3"
				// and the result is appended.
				isLoadMore = true;
				requestReplyList(String.valueOf(page + 1));
			}
		});
	}
	
	private void initSwipeRefreshView(){
		mSwipeRefreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.refresh_layout);
		mSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				isRefreshing = true;
				page = 0;
				requestReplyList(String.valueOf(page + 1));
			}
		});
	}
	
	private void initWriteButton(){
		View writeView = findViewById(R.id.reply_edit_layout);
		writeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Three paths: a cached profile opens the writer at once; an SNS session fetches
				// the profile, caches it and opens the writer; with neither, or if the fetch
				// fails, LoginActivity is started.
				SocialNetworkingService sns = LoginManager.getInstance().getSNS(activity);
				
				if(LoginManager.getInstance().getProfile() != null){
					mTalkWriteDialog = new ReviewWriteDialog(activity);
					mTalkWriteDialog.setId(id);
					mTalkWriteDialog.setTalkList(true);
					mTalkWriteDialog.show();
					
					mTalkWriteDialog.setTitle(title);
					mTalkWriteDialog.setType(type);
				}else if(sns != null){
					sns.profile(new ProfileResponse() {

						@Override
						public void onSuccess(Profile profile) {
							LoginManager.getInstance().setProfile(profile);
							
							mTalkWriteDialog = new ReviewWriteDialog(activity);
							mTalkWriteDialog.setTalkList(true);
							mTalkWriteDialog.setId(id);
							mTalkWriteDialog.show();
							
							mTalkWriteDialog.setTitle(title);
							mTalkWriteDialog.setType(type);
						}

						@Override
						public void onFail(Exception e) {
							e.printStackTrace();
							login();
						}
					});
				}else{
					login();
				}
			}
		});
	}
	
	private void login() {
		// Any failure to start LoginActivity is printed and swallowed, so the dialog stays open.
		try {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("popup", true);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initReplyEditView(){
		mEditText = (TextView)findViewById(R.id.reply_edit);
		View writeView = findViewById(R.id.reply_edit_layout);
		
		
		
		// For type "ttalk", compared without regard to case, input is capped at 300 characters.
		if("ttalk".equalsIgnoreCase(type)){
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300)});
			mLineCount = 20;
		}
			
		writeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				SocialNetworkingService sns = LoginManager.getInstance().getSNS(activity);
				
				if(LoginManager.getInstance().getProfile() != null){
					mTalkWriteDialog = new ReviewWriteDialog(activity);
					mTalkWriteDialog.setId(id);
					mTalkWriteDialog.setTalkList(true);
					mTalkWriteDialog.show();
					
					mTalkWriteDialog.setTitle(title);
					mTalkWriteDialog.setType(type);
				}else if(sns != null){
					sns.profile(new ProfileResponse() {

						@Override
						public void onSuccess(Profile profile) {
							LoginManager.getInstance().setProfile(profile);
							
							mTalkWriteDialog = new ReviewWriteDialog(activity);
							mTalkWriteDialog.setTalkList(true);
							mTalkWriteDialog.setId(id);
							mTalkWriteDialog.show();
							
							mTalkWriteDialog.setTitle(title);
							mTalkWriteDialog.setType(type);
						}

						@Override
						public void onFail(Exception e) {
							e.printStackTrace();
							login();
						}
					});
				}else{
					login();
				}
			}
		});
	}
	
	private void requestReplyList(String page){
		// The flag is captured now because it may change before the response arrives.
		final boolean refresh = isRefreshing;
		// Example: the initial load takes generation 1, and a load-more sent meanwhile carries 1.
		// A pull-to-refresh then takes 2, so the late load-more response carrying 1 is ignored.
		final int generation = refresh ? ++mRequestGeneration : mRequestGeneration;
		HttpManager.getInstance().replyList(activity, id, type, page, new JsonResponse() {
			
			@Override
			public void onCompleted(RequestToJson requestToJson) {
				// Replies to requests made before a later reload are ignored.
				if(generation != mRequestGeneration) return;
				// Incremented even when the response is null, so the next load-more moves on to
				// the following page.
				ReplyDialog.this.page++;
				
				if(requestToJson != null){
					ReplyListResponse response = (ReplyListResponse)requestToJson.getDeserializeObject();
					
					if(response != null){
						// Refresh replaces the list; load-more appends.
						if(refresh){
							mList.clear();
						}
						mList.addAll(response.getResponse());
						mAdapter.notifyDataSetChanged();
					}
				}
				
				// Only a reload's own response stops the refresh spinner, and only once, because
				// the flag is cleared here.
				if(refresh && isRefreshing){
					isRefreshing = false;
					mSwipeRefreshLayout.onRefreshingComplete();
				}
				
				if(isLoadMore){
					isLoadMore = false;
					mListView.loadMoreCompleted();
				}
				// Toggles between the list and the empty layout after every accepted response,
				// including failed ones.
				checkEmpty();
			}
		});
	}
	
	private void checkEmpty(){
		if(mList == null || mList.isEmpty()){
			mListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		}else{
			mEmptyLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	private void write(Profile profile){
		String contents = mEditText.getText().toString();
		if(contents.trim().isEmpty()) return;
		
		HttpManager.getInstance().replyWrite(activity, id, contents, type, profile, new JsonResponse() {
			
			@Override
			public void onCompleted(RequestToJson requestToJson) {
				mEditText.setText("");
				page = 0;
				isRefreshing = true;
				mList.clear();
				mAdapter.notifyDataSetChanged();
				requestReplyList(String.valueOf(page + 1));
			}
		});
	}
	
	/**
	 * Dialogs receive no activity results of their own; this forwards the results the host passes
	 * in to the most recently opened writer.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mTalkWriteDialog != null){
			mTalkWriteDialog.onActivityResult(requestCode, resultCode, data);
		}
	};
	
	
	public static interface ReplyDeleteListener{
		public void onCompleted();
	}

	@Override
	public void reviewChanged() {
		// The list is cleared and the adapter notified at once, so old replies disappear before
		// the reload from page 1 arrives.
		mEditText.setText("");
		page = 0;
		isRefreshing = true;
		mList.clear();
		mAdapter.notifyDataSetChanged();
		requestReplyList(String.valueOf(page + 1));
	}
}
