package com.zennora.share.sns.kakao.component;

import com.kakao.auth.ErrorCode;
import com.kakao.network.ErrorResult;

/**
 * Kakao Api Exception 처리.
 */
public class KakaoApiException extends Exception {

    /**
     * 세션 오류, 세션 복구가 필요할 경우, 세션 복구 실패 상태. ( 세션을 성공한다면, 이 예외 객체를 전달해 줄 일은 없음. )
     */
    private ErrorResult apiErrorResult = null;

    /**
     * 오류 정보 열거형
     */
    private ErrorCode errorCode = null;

    /**
     * 생성자
     * @param errorCode kakao 의 오류 코드 정보.
     * @param detailMessage 오류 메세지.
     */
    public KakaoApiException( ErrorCode errorCode, String detailMessage )
    {
        // This constructor and the String one leave apiErrorResult null, so getErrorCode returns 0
        // and the given errorCode is not reflected there.
        super( detailMessage );
        this.errorCode = errorCode;
    }

    /**
     * 생성자
     */
    public KakaoApiException( ErrorResult errorResult )
    {
        // errorResult must not be null, because its message is read immediately.
        super( errorResult.getErrorMessage() );
        this.apiErrorResult = errorResult;
    }

    public KakaoApiException( String message )
    {
        super( message );
    }

    public int getErrorCode()
    {
        // 0 is also returned when there is no ErrorResult.
        return ( apiErrorResult != null ) ? apiErrorResult.getErrorCode() : 0;
    }

    @Override
    public String getMessage() {
        // Prefixes a non-zero code. For example, code 12 with message "x" gives "12 : x". Code 0
        // leaves the message unchanged.
        return ( ( apiErrorResult != null )
                && ( apiErrorResult.getErrorCode() != 0 ) ) ? ( apiErrorResult.getErrorCode() + " : " + super.getMessage() ) : super.getMessage();
    }
}
