/*
 * Common contract for a social network client: session check, login and logout, forwarding
 * activity results, posting, profile and friend lookups, and app invites.
 */
package com.zennora.share.sns.base;

import android.content.Intent;

public interface SocialNetworkingService {
	boolean isLogged();
	void login(LoginResponse response);
	void logout(LogoutResponse response);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void post(RequestData requestData, PostResponse response);
	void profile(ProfileResponse response);
	void friendList(FriendResponse response);
	void invitableApp(RequestData requestData);
}
