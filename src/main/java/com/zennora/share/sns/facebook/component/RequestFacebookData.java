package com.zennora.share.sns.facebook.component;

import com.zennora.share.sns.base.RequestData;

import org.json.JSONObject;

/**
 * graph 객체가 명시된 Facebook의 API를 호출하기 위한 객체.
 * facebook graph 객체가 명시된 API 전용 RequestData 객체
 */
public class RequestFacebookData implements RequestData {

    /**
     * graph path.
     * ex) 내 장소를 post 하고자 할 경우 me/feed 가 graph path 가 됨.
     */
    private String graphPath = null;

    /**
     * graph 객체 명시
     */
    private JSONObject graphObject = null;

    /**
     * 생성자
     * @param graphPath graph path.
     * @param graphObject graph 객체 명시
     */
    public RequestFacebookData(String graphPath, JSONObject graphObject) {
        // Neither argument is checked. graphPath names the Graph API path, for example me/feed,
        // and graphObject carries the fields sent with it.
        this.graphPath = graphPath;
        this.graphObject = graphObject;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public JSONObject getGraphObject() {
        return graphObject;
    }
}
