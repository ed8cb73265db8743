package com.jalbetro.framework.facebook;

import android.app.Activity;
import android.content.Intent;

import com.jalbetro.framework.facebook.component.FacebookFriendResponse;
import com.jalbetro.framework.facebook.component.FacebookLeaveResponse;
import com.jalbetro.framework.facebook.component.FacebookLoginResponse;
import com.jalbetro.framework.facebook.component.FacebookLogoutResponse;
import com.jalbetro.framework.facebook.component.FacebookPostResponse;
import com.jalbetro.framework.facebook.component.InvitableAppFacebook;
import com.jalbetro.framework.facebook.component.RequestShareFacebookData;

import java.util.List;

/**
 * <pre>
 * 1. Comment : 페이스북 커스터마이징
 * Activity.onActivityResult 에서 onActivityResult 는 꼭 필요하다
 *
 * 2. Class Name : com.jalbetro.framework.facebook.Facebook.java
 * </pre>
 **/
public class Facebook {
	/**
	 * Every call below is passed on to this instance without any change.
	 */
	private FacebookImpl facebookImpl = null;

	/**
	 * Instantiates a new facebook.
	 *
	 * @param activity the activity
	 */
	public Facebook(Activity activity) {
		// A null permission list means the implementation's default public_profile permission is
		// used.
		this(activity, null);
	}

	/**
	 * read_friendlists : 1.친구 그룹 요청 user_friendlists : - user_friendlists :
	 * 2.로그인 유저의 친구 그룹 friends_friendlists : 3. 로그인 유저 친구의 친구 그룹
	 * public_profile : 공개 프로필
	 * <p/>
	 * Instantiates a new facebook.
	 *
	 * @param activity    the activity
	 * @param permissions the permission
	 */
	public Facebook(Activity activity, List<String> permissions) {
		// A null or empty list falls back to public_profile.
		facebookImpl = new FacebookImpl(activity, permissions);
	}

	/**
	 * 친구 목록 요청.
	 *
	 * @Param [facebookFriendResponse]
	 */
	public void friendList(FacebookFriendResponse facebookFriendResponse) {
		// Uses the current access token, so call this after login.
		facebookImpl.friendList(facebookFriendResponse);
	}

	/**
	 * Invitable app.
	 *
	 * @Param [invitableAppFacebook]
	 */
	public void invitableApp(InvitableAppFacebook invitableAppFacebook) {
		// Does nothing when the invite dialog cannot be shown, and no result is passed back to the
		// caller.
		facebookImpl.invitableApp(invitableAppFacebook);
	}

	/**
	 * 로그인 되어있는지 상태.
	 *
	 * @Param []
	 * @Return boolean
	 */
	public boolean isLogged() {
		// True whenever a current access token exists, even one that has expired.
		return facebookImpl.isLogged();
	}

	/**
	 * 유저 탈퇴 처리.
	 *
	 * @Param [userId, facebookLeaveResponse]
	 */
	public void leave(String userId, FacebookLeaveResponse facebookLeaveResponse) {
		// Uses the current access token to delete the permissions of the given user id.
		facebookImpl.leave(userId, facebookLeaveResponse);
	}

	/**
	 * 페이스북 로그인.
	 *
	 * @Param [facebookLoginResponse]
	 */
	public void login(FacebookLoginResponse facebookLoginResponse) {
		// The result arrives only if onActivityResult is passed on from the host activity.
		facebookImpl.login(facebookLoginResponse);
	}

	/**
	 * 페이스북 로그아웃.
	 *
	 * @Param [facebookLogoutResponse]
	 */
	public void logout(FacebookLogoutResponse facebookLogoutResponse) {
		// The callback always gets success, because logging out does not wait for any server
		// reply.
		facebookImpl.logout(facebookLogoutResponse);
	}

	/**
	 * activity onActivityResult.
	 *
	 * @Param [requestCode, resultCode, data]
	 * @Return void
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Must be called from the host activity's onActivityResult, or login, invite and share
		// callbacks never fire.
		facebookImpl.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 페이스북 포스팅.
	 *
	 * @Param [requestShareData, facebookPostResponse]
	 */
	public void post(RequestShareFacebookData requestShareData, FacebookPostResponse facebookPostResponse) {
		// Does nothing when the share dialog cannot be shown, and a cancelled share never reaches
		// the callback.
		facebookImpl.requestShareData(requestShareData, facebookPostResponse);
	}


}
