/*
 * Carries out Kakao login, profile lookup, logout, unlink and KakaoLink feed sharing, turning each
 * SDK callback into the app's own response interfaces. Login stores its listener in loginResponse
 * and registers this object as a session callback. Once the session opens, profile fetches the
 * user and hands the id, nickname and image path to that listener, then clears it. The host
 * activity's results must be fed to onActivityResult so a pending session open can finish, and
 * logout also unregisters the session callback.
 */
package com.jalbetro.framework.kakao;

import android.app.Activity;
import android.content.Intent;

import com.jalbetro.framework.kakao.component.KakaoException;
import com.jalbetro.framework.kakao.component.KakaoLeaveResponse;
import com.jalbetro.framework.kakao.component.KakaoLoginResponse;
import com.jalbetro.framework.kakao.component.KakaoLogoutResponse;
import com.jalbetro.framework.kakao.component.KakaoPostResponse;
import com.jalbetro.framework.kakao.component.RequestKakaoTalkCustomData;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.helper.log.Logger;

class KakaoImpl implements ISessionCallback {
    private Activity activity = null;
    private AuthType authType = null;
    /**
     * Listener of the login in progress. login sets it and the session callbacks read it. It goes
     * back to null once profile reports or the open fails, so a later session event finds no stale
     * listener.
     */
    private KakaoLoginResponse loginResponse = null;

    public KakaoImpl(Activity activity, AuthType authType) {
        this.activity = activity;
        this.authType = authType;
    }

    public boolean isLogged() {
        return Session.getCurrentSession().isOpened();
    }

    /**
     * The content tap target and the single button both carry the same app link as Android and iOS
     * execution parameters. The image is sized from the data: 684 by 540 unless setImageSize
     * changed it.
     */
    public void kakaoLinkService(RequestKakaoTalkCustomData data, final KakaoPostResponse response) {
        FeedTemplate template = FeedTemplate
                .newBuilder(ContentObject.newBuilder(data.getTitle(), data.getImageUrl(),
                        LinkObject.newBuilder().setAndroidExecutionParams(data.getAppLink())
                                .setIosExecutionParams(data.getAppLink())
                                .build())
                        .setImageWidth(data.getImageWidth())
                        .setImageHeight(data.getImageHeight()).build())
                .addButton(new ButtonObject(data.getButtonMessage(),
                        LinkObject.newBuilder().setAndroidExecutionParams(data.getAppLink())
                                .setIosExecutionParams(data.getAppLink())
                                .build())).build();

        KakaoLinkService.getInstance().sendDefault(activity, template, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                // The full error is logged, while the caller only gets its message wrapped in a
                // plain Exception.
                Logger.e(errorResult.toString());
                response.onFail(new Exception(errorResult.getErrorMessage()));
            }

            @Override
            public void onSuccess(KakaoLinkResponse result) {
                response.onSuccess();
            }
        });
    }

    public void leave(final KakaoLeaveResponse response) {
        UserManagement.getInstance().requestUnlink(new UnLinkResponseCallback() {

            @Override
            public void onFailure(ErrorResult errorResult) {
                // Both failure paths pass the SDK error code and message through KakaoException.
                response.onFail(new KakaoException(errorResult.getErrorCode(), errorResult.getErrorMessage()));
            }

            @Override
            public void onNotSignedUp() {
                response.onSuccess();
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                response.onFail(new KakaoException(errorResult.getErrorCode(), errorResult.getErrorMessage()));
            }

            @Override
            public void onSuccess(Long userId) {
                response.onSuccess();
            }
        });
    }

    /**
     * The listener is stored first because the session callbacks, which may fire after this method
     * returns, read it from the field.
     */
    public void login(KakaoLoginResponse loginResponse) {
        this.loginResponse = loginResponse;

        // When already logged in the profile is fetched here and the session is not opened again.
        if (isLogged()) {
            profile(loginResponse);
            return;
        }

        Session session = Session.getCurrentSession();

        // Removing first keeps this object registered only once, even when login is called again
        // before an earlier attempt finished.
        session.removeCallback(this);
        session.addCallback(this);

        // The result arrives later through onSessionOpened or onSessionOpenFailed, and completing
        // the open may need the host's activity result passed through onActivityResult.
        session.open(authType, activity);
    }

    public void logout(final KakaoLogoutResponse response) {
        // All three outcomes, failure included, report onSuccess. A null response is allowed, and
        // then nothing is reported.
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
                if (response != null) {
                    response.onSuccess();
                }
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                if (response != null) {
                    response.onSuccess();
                }
            }

            @Override
            public void onSuccess(Long result) {
                if (response != null) {
                    response.onSuccess();
                }
            }

        });

        // Unregistering here stops a later session open or failure from reaching this object. It
        // runs right after the logout request is sent, not when logout completes.
        Session.getCurrentSession().removeCallback(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSessionOpenFailed(final com.kakao.util.exception.KakaoException exception) {
        // Only a pending login is failed and unregistered. The exception is logged either way,
        // unless it is null.
        if (loginResponse != null) {
            loginResponse.onFail(exception);
            Session.getCurrentSession().removeCallback(this);
            loginResponse = null;
        }

        if (exception != null) {
            Logger.e(exception);
        }
    }

    @Override
    public void onSessionOpened() {
        // The listener is not cleared here; profile clears it when its request finishes, so
        // loginResponse stays set until then.
        if (loginResponse != null) {
            profile(loginResponse);
            Session.getCurrentSession().removeCallback(this);
        }
    }

    /**
     * Public and callable on its own. It reports to the given response, but every one of its
     * callbacks clears loginResponse, even when a different listener was passed.
     */
    public void profile(final KakaoLoginResponse response) {
        UserManagement.getInstance().me(new MeV2ResponseCallback() {

            @Override
            public void onFailure(ErrorResult errorResult) {
                response.onFail(new Exception(String.valueOf(errorResult)));

                loginResponse = null;
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                // With a null error the caller gets no callback at all, though loginResponse is
                // still cleared.
                if (errorResult != null) {
                    Exception e = new Exception(errorResult.toString());
                    response.onFail(e);
                }

                loginResponse = null;
            }

            @Override
            public void onSuccess(MeV2Response result) {
                // A null result likewise reports nothing. On success the numeric id is turned into
                // text and the type is fixed to kakao.
                if (result != null) {
                    String id = String.valueOf(result.getId());
                    String name = result.getNickname();
                    String imagePath = result.getProfileImagePath();
                    response.onSuccess(id, name, imagePath, "kakao");
                }

                loginResponse = null;
            }

        });
    }

}
