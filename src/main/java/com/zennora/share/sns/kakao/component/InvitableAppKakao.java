package com.zennora.share.sns.kakao.component;

import com.zennora.share.sns.base.RequestData;

/**
 * 카카오에서 요청받을 재구성된 포맷.
 */
public class InvitableAppKakao implements RequestData {

    /**
     * Market Param (네이티브 마켓으로 연결할 때 적용)
     */
    private String market = null;

    /**
     * Execute Param (app 실행시 필요한 값, KEY=VALUE&KEY2=VALUE2 식으로 전달)
     */
    private String appExecuteParam = null;

    /**
     * 버튼에 등록할 URL
     */
    private String url;

    /**
     * 카카오톡으로 전달할 메시지
     */
    private String message;

    /**
     * 카카오톡으로 전달할 이미지. (언규격 이미지는 카카오톡에서 규격 조정)
     */
    private String image;

    /**
     * button text
     */
    private String buttonMessage;

    /**
     * 생성자
     * @param market market 명칭
     * @param appExecuteParam app 실행에 필요한 파라미터 값 명시.
     * @param url 버튼에 등록할 url.
     * @param message link메시지.
     * @param image 메시지를 보낼 이미지.
     * @param buttonMessage 버튼에 등록할 메시지.
     */
    public InvitableAppKakao(String market, String appExecuteParam, String url, String message, String image,
                             String buttonMessage) {
        // All six values are stored unchecked. appExecuteParam goes to both the Android and iOS
        // actions, market only to Android, and image is sent at 400 x 300.
        this.market = market;
        this.appExecuteParam = appExecuteParam;
        this.url = url;
        this.message = message;
        this.image = image;
        this.buttonMessage = buttonMessage;
    }

    public String getMarket() {
        return market;
    }

    public String getAppExecuteParam() {
        return appExecuteParam;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getButtonMessage() {
        return buttonMessage;
    }
}
