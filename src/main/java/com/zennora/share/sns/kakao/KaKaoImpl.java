/*
 * Bridges the library's generic SNS calls to the Kakao SDK for login, logout, unlink, profile
 * lookup, KakaoTalk link messages and Kakao Story posts. login stores the LoginResponse and
 * registers this object on the current Session. onSessionOpened or onSessionOpenFailed then
 * reports the result once, clears it and detaches the callback. Profile lookup chains two
 * requests: the user-management "me" call builds a Profile, then a KakaoTalk profile request sets
 * its photo before success is reported. post dispatches on the runtime type of the request data.
 */
package com.zennora.share.sns.kakao;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.kakaolink.AppActionBuilder;
import com.kakao.kakaolink.AppActionInfoBuilder;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.kakaostory.KakaoStoryService;
import com.kakao.kakaotalk.KakaoTalkService;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.KakaoParameterException;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.LogoutResponse;
import com.zennora.share.sns.base.PostResponse;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.RequestData;
import com.zennora.share.sns.kakao.component.InvitableAppKakao;
import com.zennora.share.sns.kakao.component.KakaoTalkResponse;
import com.zennora.share.sns.kakao.component.RequestKakaStoryData;
import com.zennora.share.sns.kakao.component.RequestKakaTalkData;
import com.zennora.share.sns.kakao.component.StoryPostData;

/**
 * Kakao 구현 클래스.
 */
class KaKaoImpl implements ISessionCallback {

    /**
     * kakao 를 적용하고자 하는 액티비티
     */
    protected Activity mActivity = null;

    /**
     * 로그인 타입
     */
    private AuthType mType = null;

    /**
     * 로그인 처리 관련 notification 처리 클래스.
     * 현재 세션의 상태가 달라질 경우 이 객체에 알림.
     * session observer.
     */
    private LoginResponse mLoginResponse = null;

    /**
     * 생성자.
     * @param activity kakao 를 적용하고자 하는 액티비티.
     */
    public KaKaoImpl(Activity activity, AuthType type) {
        // Kept for the SDK calls that need an Activity: session.open in login, and KakaoLink
        // lookup and sending in invitableApp and kakaoLink.
        this.mActivity = activity;
        // Passed unchanged to session.open; the Kakao(Activity) constructor supplies KAKAO_TALK.
        this.mType = type;
    }

    /**
     * kakao login 및 kakao 기능을 사용할 때 편의를 위해 Context 별 Session 관리 및 액티비티 전환 처리를 해 주는 클래스를 구현해 놓기 때문에
     * 이를 초기화 하기 위한 명령.
     * ApplicationContext 를 KakaoSDK 가 필요로 하기 때문에 {@link android.app.Application#onCreate()} 에서 호출 할 것.
     */
    public static void initialize(KakaoAdapter adapter) {
        // Static, so it runs once at application start without any KaKaoImpl instance.
        KakaoSDK.init(adapter);
    }

    /**
     * 로그인 상태 여부
     * @return true : 로그인 되어있을 경우, false : 로그인 되어 있지 않을 경우
     */
    public boolean isLogged() {
        boolean isLogged = false;
        Session session = Session.getCurrentSession();

        // When the session is already opened, implicitOpen is called before true is returned, so
        // this check has a side effect on the session.
        if (session.isOpened()) {
            session.implicitOpen();
            isLogged = true;
        }

        return isLogged;
    }

    /**
     * 로그인
     */
    public void login(LoginResponse response) {
        // Held until a session callback fires; calling login again before that replaces it, so
        // only the latest caller is notified.
        this.mLoginResponse = response;

        Session session = Session.getCurrentSession();
        // Removing before adding keeps this object registered once, so repeated login calls do not
        // deliver onSessionOpened twice.
        session.removeCallback(this);
        session.addCallback(this);

        // Starts the SDK login flow; results can return through onActivityResult, which hands them
        // to the session, and then arrive in onSessionOpened or onSessionOpenFailed.
        session.open(mType, mActivity);
    }

    /**
     * 로그아웃
     */
    public void logout(final LogoutResponse response) {
        // Only onSuccess reaches the caller, and only when response is non-null; the completion
        // and failure callbacks do nothing.
        UserManagement.requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
            }

            @Override
            public void onSuccess(Long userId) {
                if (response != null) {
                    response.onSuccess();
                }
            }

            @Override
            public void onFailure(ErrorResult apiErrorResult) {

            }
        });
        // The callback is detached as soon as the request is issued, without waiting for the
        // logout result.
        Session session = Session.getCurrentSession();
        session.removeCallback(this);
    }

    /**
     * 탈퇴
     * @param response
     */
    public void leave(final LogoutResponse response){
        // Unlinks the account; only onSuccess is passed to response, while session-closed,
        // not-signed-up and failure outcomes are ignored.
        UserManagement.requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {

            }

            @Override
            public void onNotSignedUp() {

            }

            @Override
            public void onFailure(ErrorResult errorResult) {

            }

            @Override
            public void onSuccess(Long result) {
                response.onSuccess();
            }
        });
    }

    /**
     * onActivityResult 결과를 전달.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getCurrentSession();
        // The host Activity has to forward its results here so the session can complete a login
        // started by login.
        session.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * post
     *
     * @param requestData 포스트 데이터
     */
    public void post(RequestData requestData, PostResponse response) {
        // Dispatches on concrete type: KakaoTalk data goes to kakaoLink, Kakao Story data to
        // storyPost, and any other RequestData is ignored without calling response.
        if (requestData instanceof RequestKakaTalkData) {
            kakaoLink((RequestKakaTalkData) requestData, response);
        } else if ( requestData instanceof RequestKakaStoryData ) {
            storyPost( (RequestKakaStoryData) requestData, response );
        }
    }

    /**
     * 프로파일
     */
    public void profile(final ProfileResponse response) {
        // Success is not reported here: the built Profile goes to kakaoProfile, which reports it
        // after a second request. Failure and session-closed report onFail with the error's text
        // only when errorResult is non-null. A null userProfile reports nothing.
        UserManagement.requestMe(new MeResponseCallback() {

            @Override
            public void onFailure(ErrorResult errorResult) {
                if ( errorResult != null ) {
                    Exception e = new Exception( errorResult.toString() );
                    response.onFail( e );
                }
            }

            @Override
            public void onSuccess(UserProfile userProfile) {
                if ( userProfile != null ) {
                    // The numeric id becomes a string, e.g. 12345 becomes "12345".
                    String id       = String.valueOf(userProfile.getId() );
                    String name     = userProfile.getNickname();
                    // kakaoProfile replaces this path with the KakaoTalk profile image URL before
                    // the profile is reported.
                    String photo    = userProfile.getProfileImagePath();

                    Profile profile  = new Profile( id, name, photo, "kakao" );

                    kakaoProfile( response, profile );
                }
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                if ( errorResult != null ) {
                    Exception e = new Exception( errorResult.toString() );
                    response.onFail( e );
                }
            }

            @Override
            public void onNotSignedUp() {
                // Always fails with the fixed message "onNotSignedUp".
                Exception e = new Exception( "onNotSignedUp" );
                response.onFail( e );
            }
        });
    }

    /**
     * 카카오톡으로 앱 초대 메시지를 보내는 함수.
     */
    public void invitableApp(RequestData requestData) {
        // requestData has to be an InvitableAppKakao; any other type throws ClassCastException
        // here, outside the try, straight to the caller.
        InvitableAppKakao invitableAppKakao = (InvitableAppKakao) requestData;

        try {
            KakaoLink kakaoLink = KakaoLink.getKakaoLink(mActivity);
            // The message is text, then a 400 by 300 image, then an app button. The button carries
            // the same execute parameter for Android and iOS, the market parameter for Android
            // only, and the button URL.
            KakaoTalkLinkMessageBuilder messageBuilder
                    = kakaoLink.createKakaoTalkLinkMessageBuilder();

            //text
            messageBuilder.addText(invitableAppKakao.getMessage());

            //picture
            messageBuilder.addImage(invitableAppKakao.getImage(), 400, 300);

            //message buttons and setter
            messageBuilder.addAppButton(
                    invitableAppKakao.getButtonMessage(),
                    new AppActionBuilder()

                            .addActionInfo(
                                    AppActionInfoBuilder
                                            .createAndroidActionInfoBuilder()
                                            .setExecuteParam(invitableAppKakao.getAppExecuteParam())
                                            .setMarketParam(invitableAppKakao.getMarket())
                                            .build())

                            .addActionInfo(
                                    AppActionInfoBuilder
                                            .createiOSActionInfoBuilder()
                                            .setExecuteParam(invitableAppKakao.getAppExecuteParam())
                                            .build())

                            .setUrl(invitableAppKakao.getUrl()).build());
            // Any exception from building or sending is only printed, and this method has no
            // response object, so the caller gets no result either way.
            kakaoLink.sendMessage(messageBuilder, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * profile 정보 알림
     * @param response profile 정보를 가져오기 위한 요청 정보 객체
     * @param profile 가져온 profile 정보.
     */
    private void kakaoProfile( final ProfileResponse response, final Profile profile ) {
        // Second step of profile: a non-null result sets the photo to the KakaoTalk image URL and
        // the completed profile goes to response; a closed session or null result reports nothing.
        KakaoTalkService.requestProfile(new KakaoTalkResponse<KakaoTalkProfile>() {

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
            }

            @Override
            public void onSuccess(KakaoTalkProfile result) {
                if ( result != null ) {
                    String profileImageURL = result.getProfileImageUrl();
                    profile.setPhoto( profileImageURL );
                    response.onSuccess( profile );
                }
            }
        });
    }

    /**
     * 카카오 토크로 post 요청
     * @param requestKakaTalkData 포스트 데이터
     */
    private void kakaoLink( RequestKakaTalkData requestKakaTalkData, PostResponse response ) {
        try {
            // Both the link and the message builder come from the caller-built
            // RequestKakaTalkData. Only KakaoParameterException reaches response.onFail, and
            // success is never reported.
            KakaoLink kakaoLink = requestKakaTalkData.getKakaoLink();
            kakaoLink.sendMessage( requestKakaTalkData.getContent(), mActivity );
        } catch ( KakaoParameterException e ) {
            response.onFail( e );
        }
    }

    /**
     * 카카오 스토리 포스트
     * @param requestData 스토리 포스트 데이터
     */
    private void storyPost( RequestKakaStoryData requestData, final PostResponse response) {
        // Only LINK stories are routed onward; every other StoryType falls to default and nothing
        // is posted or reported.
        final StoryPostData storyPost = requestData.getContent();

        KakaoStoryService.StoryType type = storyPost.getStoryType();
        switch ( type ) {
            case LINK:
                stroyLinkPost( storyPost, response );
                break;
            default:
                break;
        }
    }

    /**
     * 스토리 링크 포스트. 현재 아무 동작도 하지 않음.
     * @param storyPost 스토리 링크 포스트 요청 데이터
     */
    private void stroyLinkPost( StoryPostData storyPost, final PostResponse response ) {
    }

    /**
     * 세션이 개방될 경우, 로그인 처리에 대한 결과를 알림.
     */
    @Override
    public void onSessionOpened() {
        // The null check makes notification one-shot: after success the response is cleared, so a
        // later session-open event does nothing. The response is notified first, then implicitOpen
        // runs and the callback is detached.
        if ( mLoginResponse != null ) {
            mLoginResponse.onSuccess();
            mLoginResponse = null;

            Session session = Session.getCurrentSession();
            session.implicitOpen();
            session.removeCallback( this );
        }
    }

    /**
     * 세션 기회이 실패하였을 경우, 로그인 처리 결과 알림.
     * @param exception 오류 정보.
     */
    @Override
    public void onSessionOpenFailed(KakaoException exception) {
        // On failure the pending response is notified once, the callback is detached and the
        // response cleared, mirroring onSessionOpened.
        if ( mLoginResponse != null ) {
            mLoginResponse.onFail( exception );

            Session session = Session.getCurrentSession();
            session.removeCallback( this );
            mLoginResponse = null;
        }

        // Logging runs whether or not a login was pending, and only for a non-null exception.
        if ( exception != null ) {
            Logger.e( exception );
        }
    }
}
