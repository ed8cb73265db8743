package com.zennora.share.sns.kakao;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.AuthType;
import com.kakao.auth.KakaoAdapter;
import com.zennora.share.sns.base.FriendResponse;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.LogoutResponse;
import com.zennora.share.sns.base.PostResponse;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.RequestData;
import com.zennora.share.sns.base.SocialNetworkingService;

/**
 * Kakao 구현.
 */
public class Kakao implements SocialNetworkingService {

    /**
     * Kakao 로 부터 authtoken 를 가져오고 사용하는 기능을 구현해 놓은 클래스
     */
    private KaKaoImpl mKakaoImpl = null;

    /**
     * 생성자
     * @param activity Kakao 를 적용하고자 하는 액티비티
     * @param type 카카오 로그인 타입
     */
    public Kakao(Activity activity, AuthType type) {
        // Every call on this object is forwarded to this single KaKaoImpl, which is bound to the
        // given activity and login type.
        mKakaoImpl = new KaKaoImpl(activity, type);
    }

    /**
     * 생성자
     * @param activity Kakao 를 적용하고자 하는 액티비티
     */
    public Kakao(Activity activity) {
        // Defaults to logging in through KakaoTalk.
        this(activity, AuthType.KAKAO_TALK);
    }

    /**
     * kakao login 및 kakao 기능을 사용할 때 편의를 위해 Context 별 Session 관리 및 액티비티 전환 처리를 해 주는 클래스를 구현해 놓기 때문에
     * 이를 초기화 하기 위한 명령.
     * ApplicationContext 를 KakaoSDK 가 필요로 하기 때문에 {@link android.app.Application#onCreate()} 에서 호출 할 것.
     */
    public static void initializeSession(KakaoAdapter adapter) {
        // Call once, before any Kakao instance is used, so that the SDK session exists.
        KaKaoImpl.initialize(adapter);
    }

    /**
     * 로그인 상태 여부
     * @return true : 로그인 되어있을 경우, false : 로그인 되어 있지 않을 경우
     * @see SocialNetworkingService#isLogged()
     */
    @Override
    public boolean isLogged() {
        return mKakaoImpl.isLogged();
    }

    /**
     * 로그인
     * @param response 로그인 처리 결과 응답 객체.
     * @see SocialNetworkingService#login(LoginResponse)
     */
    @Override
    public void login(LoginResponse response) {
        mKakaoImpl.login( response );
    }

    /**
     * 로그아웃
     * @param response 로그아웃 처리 결과 응답 객체.
     * @see SocialNetworkingService#logout(LogoutResponse)
     */
    @Override
    public void logout(LogoutResponse response) {
        mKakaoImpl.logout( response );
    }

    /**
     * 인증결과 처리를 위한 onActivityResult 를 전달받기 위한 함수.
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data 전달할 data
     * @see SocialNetworkingService#onActivityResult(int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting activity must forward its onActivityResult here so that a pending login can
        // complete and reach its LoginResponse.
        mKakaoImpl.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * post
     * @param requestData 포스트 데이터
     * @see SocialNetworkingService#post(RequestData, PostResponse)
     */
    @Override
    public void post(RequestData requestData, PostResponse response) {
        // Only RequestKakaTalkData and RequestKakaStoryData are acted on, and other types are
        // ignored.
        mKakaoImpl.post( requestData, response );
    }

    /**
     * 프로파일
     * @param response profile 처리 결과 응답 객체.
     * @see SocialNetworkingService#profile(ProfileResponse)
     */
    @Override
    public void profile(ProfileResponse response) {
        mKakaoImpl.profile( response );
    }

    /**
     * 친구 리스트를 가져오는 함수.
     * @param response 친구 리스트를 가져오기 위해 요청한 결과를 전달하기 위한 응답 객체
     * @see SocialNetworkingService#friendList(FriendResponse)
     */
    @Override
    public void friendList(FriendResponse response) {
        //Api 지원 안 함.
    }

    /**
     * 앱 초대 메시지를 보내는 함수.
     * @param requestData 카카오는 메시지, 이미지, url 등을 포함한 객체만 지정하면 됨.
     */
    @Override
    public void invitableApp(RequestData requestData) {
        // requestData must be an InvitableAppKakao, or a ClassCastException reaches the caller.
        // Send failures are only printed.
        mKakaoImpl.invitableApp( requestData );
    }

    /**
     * 탈퇴.
     * @param response  탈퇴 처리 결과 응답 객체.
     */
    public void leave(LogoutResponse response) {
        // The response is called only after a successful unlink.
        mKakaoImpl.leave( response );
    }
}
