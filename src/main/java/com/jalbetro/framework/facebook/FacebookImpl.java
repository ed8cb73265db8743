/*
 * Calls the Facebook SDK for one Activity: login followed by a profile lookup, Graph requests for
 * the friend list and for deleting permissions, and the app invite and link share dialogs. Each
 * reports to a response object the caller supplies. Login, invite and share register their
 * callbacks on the single callbackManager, so their results arrive only when the Activity passes
 * its onActivityResult to onActivityResult here. Graph requests run with executeAsync and answer
 * later in their callbacks. The token tracker starts after a successful login and stops on logout.
 */
package com.jalbetro.framework.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jalbetro.framework.facebook.component.FacebookFriendResponse;
import com.jalbetro.framework.facebook.component.FacebookLeaveResponse;
import com.jalbetro.framework.facebook.component.FacebookLoginResponse;
import com.jalbetro.framework.facebook.component.FacebookLogoutResponse;
import com.jalbetro.framework.facebook.component.FacebookPostResponse;
import com.jalbetro.framework.facebook.component.InvitableAppFacebook;
import com.jalbetro.framework.facebook.component.RequestShareFacebookData;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.internal.FacebookDialog;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 1. Comment : 페이스북 구현체
 * 2. Class Name : com.jalbetro.framework.facebook.FacebookImpl.java
 * </pre>
 **/
class FacebookImpl {

    /**
     * One manager per instance, shared by the login, invite and share callbacks; onActivityResult
     * feeds it.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Read permissions for login. This default stays unless the constructor receives a non-null,
     * non-empty list.
     */
    private List<String> PERMISSIONS = Arrays.asList("public_profile");

    private Activity activity = null;

    /**
     * 액세스 토큰 이벤트 트래커
     */
    private AccessTokenTracker accessTokenTracker = null;

    public FacebookImpl(final Activity activity, List<String> permissions) {
        this.activity = activity;

        if(permissions != null && !permissions.isEmpty()) {
            PERMISSIONS = permissions;
        }

        // Each token change the tracker reports is passed to AccessToken.setCurrentAccessToken.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                AccessToken.setCurrentAccessToken(currentAccessToken);
            }
        };
        // The tracker is left stopped here; the login success callback starts it.
        accessTokenTracker.stopTracking();
    }

    /**
     * 유저 프로파일 요청.
     *
     * @Param [facebookLoginResponse]
     */
    private void profile(final FacebookLoginResponse facebookLoginResponse) {
        // There are three outcomes. If Profile.h() is non-null, the caller is answered at once
        // from it. Otherwise, if AccessToken.l() is non-null, a Graph me request builds and stores
        // a Profile from the returned JSON and then answers. Otherwise onFail gets "fail read
        // profile". Each success passes "facebook" as the last argument.
        Profile.e();
        if (Profile.h() != null) {
            facebookLoginResponse.onSuccess(Profile.h().i(),
                    Profile.h().j(),
                    Profile.h().k(100, 100).toString(),
                    "facebook");
        } else if (AccessToken.l() != null) {
            Utility.getGraphMeRequestWithCacheAsync(AccessToken.l().t(),
                    new Utility.GraphMeRequestWithCacheCallback() {
                        @Override
                        public void onFailure(FacebookException error) {
                            facebookLoginResponse.onFail(error);
                        }

                        @Override
                        public void onSuccess(JSONObject userInfo) {

                            // The Profile is built from the id, first_name, middle_name,
                            // last_name, name and link fields, with link parsed into a Uri.
                            String id = userInfo.optString("id");

                            if (id != null) {
                                Profile profile;

                                String link = userInfo.optString("link");
                                if (link != null) {
                                    profile = new Profile(id, userInfo.optString("first_name"),
                                            userInfo.optString("middle_name"),
                                            userInfo.optString("last_name"),
                                            userInfo.optString("name"), Uri.parse(link));
                                } else {
                                    profile = new Profile(id, userInfo.optString("first_name"),
                                            userInfo.optString("middle_name"),
                                            userInfo.optString("last_name"),
                                            userInfo.optString("name"), null);
                                }

                                Profile.setCurrentProfile(profile);

                                String userId = Profile.h().i();
                                String userName = Profile.h().j();
                                Uri userProfile = Profile.h().k(100, 100);

                                facebookLoginResponse.onSuccess(userId, userName, userProfile.toString(), "facebook");
                            }
                        }
                    });
        } else {
            facebookLoginResponse.onFail(new Exception("fail read profile"));
        }
    }

    /**
     * 친구 리스트 요청.
     *
     * @Param [facebookFriendResponse]
     */
    public void friendList(final FacebookFriendResponse facebookFriendResponse) {
        // The callback runs once. When the response has an error, onFail gets the SDK's exception,
        // or a new FacebookException carrying the error message when there is none. Otherwise the
        // JSON array is passed on unchanged.
        GraphRequest.newMyFriendsRequest(AccessToken.l(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray array, GraphResponse response) {
                        if(response.getError() != null) {
                            FacebookException exception = response.getError().getException() == null ? new FacebookException(response.getError().getErrorMessage()) : response.getError().getException();

                            facebookFriendResponse.onFail(exception);
                        } else {
                            facebookFriendResponse.onSuccess(array);
                        }
                    }
                })
                .executeAsync();
    }

    /**
     * 앱 초대.
     *
     * @Param [invitableAppFacebook]
     */
    public void invitableApp(InvitableAppFacebook invitableAppFacebook) {
        // If the invite dialog cannot be shown, nothing happens. The outcome of a shown dialog is
        // only logged or printed and is not passed back to the caller.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(invitableAppFacebook.getAppLinkUrl())
                    .setPreviewImageUrl(invitableAppFacebook.getPreviewImageUrl())
                    .build();

            AppInviteDialog dialog = new AppInviteDialog(activity);
            dialog.registerCallback(callbackManager,
                    new FacebookCallback<AppInviteDialog.Result>() {
                        @Override
                        public void onCancel() {
                            Log.i("","onCancel");
                        }

                        @Override
                        public void onError(FacebookException e) {
                            e.printStackTrace();

                        }

                        @Override
                        public void onSuccess(AppInviteDialog.Result result) {
                            Log.i("","onSuccess");
                        }
                    });
            dialog.show(content);
        }
    }

    /**
     * 로그인 체크.
     *
     * @Param []
     * @Return boolean
     */
    public boolean isLogged() {
        // Logged in means only that AccessToken.l() returns non-null.
        return AccessToken.l() != null;
    }

    /**
     * 유저 탈퇴.
     *
     * @Param [userId, facebookLeaveResponse]
     */
    public void leave(String userId, final FacebookLeaveResponse facebookLeaveResponse) {
        // Sends a DELETE with no parameters to the user's permissions path; userId 123 gives
        // "/123/permissions".
        Bundle parameters = new Bundle();
        String graphPath = "/"+userId+"/permissions";

        new GraphRequest(AccessToken.l(), graphPath, parameters, HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        // A null response or a null JSON body reaches the failure call below. A
                        // body whose "success" is true calls onSuccess, and a body without a
                        // readable boolean "success" calls onFail.
                        if ((response != null)) {
                            JSONObject jso = response.h();
                            if ((jso != null)) {
                                // Success
                                try {
                                    if(jso.getBoolean("success")) {
                                        facebookLeaveResponse.onSuccess();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    facebookLeaveResponse.onFail();
                                }
                                // Returning here keeps the failure call below from also running
                                // once a JSON body has been handled.
                                return;
                            }
                        }
                        // Failure
                        facebookLeaveResponse.onFail();
                    }
                }
        ).executeAsync();
    }

    /**
     * 로그인 요청.
     *
     * @Param [facebookLoginResponse]
     */
    public void login(final FacebookLoginResponse facebookLoginResponse) {
        // Each call registers a new callback with LoginManager before starting login with
        // PERMISSIONS, and the result arrives through callbackManager. A success starts the
        // tracker and answers through profile. A cancel is reported as onFail with a
        // FacebookException "cancel". If facebookLoginResponse is null, no outcome is reported.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (!accessTokenTracker.isTracking()) {
                            accessTokenTracker.startTracking();
                        }

                        if(facebookLoginResponse != null) {
                            profile(facebookLoginResponse);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if(facebookLoginResponse != null) {
                            facebookLoginResponse.onFail(new FacebookException("cancel"));
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if(facebookLoginResponse != null) {
                            facebookLoginResponse.onFail(exception);
                        }
                    }
                });

        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSIONS);
    }

    /**
     * 로그 아웃 요청.
     *
     * @Param [facebookLogoutResponse]
     */
    public void logout(FacebookLogoutResponse facebookLogoutResponse) {
        // Success is reported right away, without waiting for anything. Unlike login,
        // facebookLogoutResponse is used without a null check, so it must not be null.
        LoginManager.getInstance().logOut();
        accessTokenTracker.stopTracking();

        facebookLogoutResponse.onSuccess();
    }

    /**
     * activity result.
     *
     * @Param [requestCode, resultCode, data]
     * @Return void
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host Activity has to call this from its own onActivityResult; it is the only way
        // login, invite and share results reach their callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 포스팅 요청.
     *
     * @Param [requestShareData, facebookPostResponse]
     */
    public void requestShareData(RequestShareFacebookData requestShareData, final FacebookPostResponse facebookPostResponse) {
        // Shares only a link built from requestShareData.getUrl(). Nothing happens if the dialog
        // cannot show link content. A cancel is not reported. An error goes to onFail, with a
        // generic FacebookException when the error is null.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(requestShareData.getUrl()))
                    .build();

            FacebookDialog<ShareContent, Sharer.Result> dialog = new ShareDialog(activity);
            dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    facebookPostResponse.onSuccess();
                }
                @Override
                public void onCancel() {
                }
                @Override
                public void onError(FacebookException error) {
                    if(error != null) {
                        facebookPostResponse.onFail(error);
                    } else {
                        facebookPostResponse.onFail(new FacebookException("error"));
                    }
                }
            });
            dialog.show(shareLinkContent);
        }
    }
}
