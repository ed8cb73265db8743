/*
 * Runs Facebook login, link sharing, Graph posts, profile, friend and app-invite requests for one
 * Activity through the Facebook SDK, and reports outcomes to the caller's response objects. Login,
 * the share dialog and the invite dialog all register on one CallbackManager, so their results
 * arrive only after the host passes activity results to onActivityResult. Session state is read
 * from the SDK's current AccessToken and Profile rather than kept here. The permission list chosen
 * at construction decides whether login asks for publish or read permissions.
 */
package com.zennora.share.sns.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.zennora.share.sns.base.FriendResponse;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.LogoutResponse;
import com.zennora.share.sns.base.PostResponse;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.RequestData;
import com.zennora.share.sns.facebook.component.InvitableAppFacebook;
import com.zennora.share.sns.facebook.component.RequestFacebookData;
import com.zennora.share.sns.facebook.component.RequestShareFacebookData;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FacebookImpl {
	
	/**
	 * Shared by the login, share-dialog and invite-dialog callbacks; onActivityResult feeds it the
	 * results those flows send back to the Activity.
	 */
	private CallbackManager mCallbackManager = CallbackManager.Factory.create();
	/**
	 * Default list, kept when the constructor gets null or an empty list; with it, login takes the
	 * publish path.
	 */
	private List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private Activity mActivity = null;
	/**
	 * Created and stopped at once; it is started after a successful login and stopped again on
	 * logout, and its change handler does nothing.
	 */
	private AccessTokenTracker mAccessTokenTracker = null;
	
	/**
	 * The caller's list replaces the default only when it has at least one entry, so an empty list
	 * still logs in with publish_actions.
	 */
	public FacebookImpl(Activity activity,List<String> permissions){
		mActivity = activity;
		if(permissions != null && !permissions.isEmpty()){
			PERMISSIONS = permissions;
		}
		// Initializes the SDK if it is not yet initialized, then pauses the calling thread for 500
		// ms before the tracker is created.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(mActivity);
			SystemClock.sleep(500);
		}
		mAccessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
													   AccessToken currentAccessToken) {
			}
		};
		mAccessTokenTracker.stopTracking();
	}
	
	/**
	 * Runs the same initialize-and-pause step as the constructor, then treats any non-null current
	 * access token as logged in.
	 */
	public boolean isLogged() {
		boolean isLogged = false;
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(mActivity);
			SystemClock.sleep(500);
		}
		
		if (AccessToken.getCurrentAccessToken() != null) {
			isLogged = true;
		}
		return isLogged;
	}
	
	/**
	 * Starts the SDK login flow; its outcome reaches response later, through mCallbackManager,
	 * once onActivityResult is forwarded. Success calls onSuccess, cancel calls onFail with null,
	 * an error calls onFail with the SDK exception, and a null response is ignored.
	 */
	public void login(final LoginResponse response) {
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(mActivity);
		}
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// Starts the tracker only if it is not already running, so repeated logins
						// don't start it twice.
						if (!mAccessTokenTracker.isTracking()) {
							mAccessTokenTracker.startTracking();
						}
						if (response != null) {
							response.onSuccess();
						}
					}
					
					@Override
					public void onCancel() {
						if (response != null) {
							response.onFail(null);
						}
					}
					
					@Override
					public void onError(FacebookException exception) {
						if (response != null) {
							response.onFail(exception);
						}
					}
				});
		// The SDK takes publish permissions (publish_*, manage_*) only in the publish login and
		// read ones (public_profile, email, ...) only in the read login.
		boolean publish = true;
		// publish stays true only when every permission starts with publish or manage. Example:
		// [publish_actions] keeps it true and takes the publish login, while [public_profile,
		// publish_actions] turns it false at public_profile and takes the read login.
		for (String permission : PERMISSIONS)
			publish &= permission.startsWith("publish") || permission.startsWith("manage");
		if (publish)
			LoginManager.getInstance().logInWithPublishPermissions(mActivity,
					PERMISSIONS);
		else
			LoginManager.getInstance().logInWithReadPermissions(mActivity,
					PERMISSIONS);
	}
	
	/**
	 * Clears the SDK session and stops the tracker, then reports success at once; response must
	 * not be null here.
	 */
	public void logout(final LogoutResponse response) {
		LoginManager.getInstance().logOut();
		mAccessTokenTracker.stopTracking();
		response.onSuccess();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	public void post(RequestData postResponse, PostResponse response) {
		requestPost(postResponse, response);
	}
	
	/**
	 * Resolves the user in three steps: a profile the SDK already holds answers synchronously,
	 * otherwise a Graph me request with the current token answers asynchronously, otherwise onFail
	 * gets a fail read profile exception.
	 */
	public void profile(final ProfileResponse response) {
		// Asks the SDK to refresh the current profile; the check below uses whichever profile is
		// current at that moment.
		Profile.fetchProfileForCurrentAccessToken();
		if (Profile.getCurrentProfile() != null) {
			String strResult = Profile.getCurrentProfile().getId();
			String link = Profile.getCurrentProfile().getName();
			// The picture URI is requested at 100 by 100 pixels.
			Uri link2 = Profile.getCurrentProfile().getProfilePictureUri(100,100);
			
			// Converts to the library's own Profile as id, display name, picture URI text and the
			// network tag facebook.
			com.zennora.share.sns.base.Profile profile = new com.zennora.share.sns.base.Profile(strResult, link, link2.toString(),"facebook");
			response.onSuccess(profile);
		} else if(AccessToken.getCurrentAccessToken() != null){
			// The SDK Profile built from this reply is stored as current, so a later call can take
			// the first, synchronous branch.
			Utility.getGraphMeRequestWithCacheAsync(AccessToken.getCurrentAccessToken().getToken(),
					new Utility.GraphMeRequestWithCacheCallback() {
						@Override
						public void onSuccess(JSONObject userInfo) {
							String id = userInfo.optString("id");
							// Must have an ID to be valid
							if(id != null) {
								String link = userInfo.optString("link");
								Profile profile =  new Profile(
										id,
										userInfo.optString("first_name"),
										userInfo.optString("middle_name"),
										userInfo.optString("last_name"),
										userInfo.optString("name"),
										link != null ? Uri.parse(link) : null);
								
								Profile.setCurrentProfile(profile);
								
								String strResult = Profile.getCurrentProfile().getId();
								String link3 = Profile.getCurrentProfile().getName();
								Uri link2 = Profile.getCurrentProfile().getProfilePictureUri(100,100);
								
								com.zennora.share.sns.base.Profile profile2 = new com.zennora.share.sns.base.Profile(strResult, link3, link2.toString(),"facebook");
								response.onSuccess(profile2);
							}
						}
						@Override
						public void onFailure(FacebookException error) {
							response.onFail(error);
						}
					});
		} else {
			Exception e = new Exception("fail read profile");
			response.onFail(e);
		}
	}
	
	/**
	 * Requests the user's friends with the current access token, asynchronously. A Graph error
	 * goes to onFail with its own exception or, when it has none, a FacebookException built from
	 * its message; otherwise the JSON array goes to onSuccess as received.
	 */
	public void friendList(final FriendResponse response){
		GraphRequest graphRequest = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
			@Override
			public void onCompleted(JSONArray jsonArray, GraphResponse graphResponse) {
				if(graphResponse.getError()!=null){
					FacebookException e = graphResponse.getError().getException();
					if(e==null){
						e = new FacebookException(graphResponse.getError().getErrorMessage());
					}
					response.onFail(e);
				}else {
					response.onSuccess(jsonArray);
				}
			}
		});
		graphRequest.executeAsync();
	}
	
	/**
	 * Picks the path by the runtime type of the request: RequestFacebookData becomes an
	 * asynchronous Graph POST of its object to its path, and RequestShareFacebookData opens a link
	 * share dialog.
	 */
	private void requestPost(RequestData PostResponse, final PostResponse response) {
		if (PostResponse instanceof RequestFacebookData) {
			RequestFacebookData requestData = (RequestFacebookData) PostResponse;
			GraphRequest request = GraphRequest.newPostRequest(
					AccessToken.getCurrentAccessToken(), requestData.getGraphPath(),
					requestData.getGraphObject(), new GraphRequest.Callback() {
						public void onCompleted(GraphResponse graphResponse) {
							FacebookRequestError error = graphResponse.getError();
							if (error == null) {
								response.onSuccess();
							} else {
								// On a Graph error, the exception held by the error object is
								// passed to onFail.
								response.onFail(error.getException());
							}
						}
					});
			request.executeAsync();
		} else if (PostResponse instanceof RequestShareFacebookData) {
			// The share dialog is built and shown only when the SDK reports it can show link
			// content.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				RequestShareFacebookData requestData = (RequestShareFacebookData) PostResponse;
				
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse(requestData.getUrl()))
						.setContentTitle(requestData.getTitle())
						.setContentDescription(requestData.getDescription())
						.build();
				
				ShareDialog shareDialog = new ShareDialog(mActivity);
				// Share results also arrive through mCallbackManager, so they depend on
				// onActivityResult being forwarded.
				shareDialog.registerCallback(mCallbackManager,
						new FacebookCallback<Sharer.Result>() {
							@Override
							public void onSuccess(Sharer.Result result) {
								response.onSuccess();
							}

							// A cancelled share reports nothing to response.
							@Override
							public void onCancel() {
							}

							@Override
							public void onError(FacebookException error) {
								// A null error is replaced by a generic FacebookException, so this
								// callback always gives onFail a non-null exception.
								if(error != null) {
									response.onFail(error);
								}
								else {
									response.onFail(new FacebookException("error"));
								}
							}
						});
				shareDialog.show(linkContent);
			}
		}
	}

	/**
	 * The request must be an InvitableAppFacebook or the cast throws ClassCastException. The
	 * invite dialog opens only when the SDK says it can show, and its result is only logged, not
	 * passed to any caller callback.
	 */
	public void invitableApp(RequestData postResponse) {
		InvitableAppFacebook invitableAppFacebook = (InvitableAppFacebook)postResponse;
		if (AppInviteDialog.canShow()) {
			// Invite content carries the app link URL and the preview image URL taken from the
			// request.
			AppInviteContent content = new AppInviteContent.Builder()
					.setApplinkUrl(invitableAppFacebook.getAppLinkUrl())
					.setPreviewImageUrl(invitableAppFacebook.getPreviewImageUrl())
					.build();

			AppInviteDialog appInviteDialog = new AppInviteDialog(mActivity);
			appInviteDialog.registerCallback(mCallbackManager
					, new FacebookCallback<AppInviteDialog.Result>() {
						@Override
						public void onSuccess(AppInviteDialog.Result result) {
							Log.i("", "onSuccess");
						}

						@Override
						public void onCancel() {
							Log.i("", "onCancel");
						}

						@Override
						public void onError(FacebookException e) {
							e.printStackTrace();
						}
					});
			appInviteDialog.show(content);
		}
	}
}
