/*
 * Exposes the Facebook client as a SocialNetworkingService by passing each call, with its
 * arguments unchanged, to one FacebookImpl created in the constructor. Callers work with this
 * type, while SDK calls and callback handling happen in the implementation.
 */
package com.zennora.share.sns.facebook;

import android.app.Activity;
import android.content.Intent;

import com.zennora.share.sns.base.FriendResponse;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.LogoutResponse;
import com.zennora.share.sns.base.PostResponse;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.RequestData;
import com.zennora.share.sns.base.SocialNetworkingService;

import java.util.List;

public class Facebook implements SocialNetworkingService {
	/**
	 * Created once per instance and bound to the Activity given at construction; every method
	 * delegates to it.
	 */
	private FacebookImpl mFacebookImpl = null;
	
	/**
	 * Keeps the implementation's default permission list.
	 */
	public Facebook(Activity activity) {
		this(activity,null);
	}
	
	public Facebook(Activity activity, List<String> permissions){
		mFacebookImpl = new FacebookImpl(activity, permissions);
	}
	
	@Override
	public boolean isLogged() {
		return mFacebookImpl.isLogged();
	}
	
	@Override
	public void login(LoginResponse response) {
		mFacebookImpl.login(response);
	}
	
	@Override
	public void logout(LogoutResponse response) {
		mFacebookImpl.logout(response);
	}
	
	/**
	 * The host Activity must forward its results here for the login, share and invite callbacks to
	 * fire.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mFacebookImpl.onActivityResult(requestCode,resultCode,data);
	}
	
	@Override
	public void post(RequestData requestData, PostResponse response) {
		mFacebookImpl.post(requestData, response);
	}
	
	@Override
	public void profile(ProfileResponse response) {
		mFacebookImpl.profile(response);
	}
	
	@Override
	public void friendList(FriendResponse response) {
		mFacebookImpl.friendList(response);
	}
	
	@Override
	public void invitableApp(RequestData requestData) {
		mFacebookImpl.invitableApp(requestData);
	}
}
