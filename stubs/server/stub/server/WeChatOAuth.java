/*
 * Stand-in for WeChat's OAuth server (https://api.weixin.qq.com), which the program's WeChat login
 * (com.zennora.share.sns.wechat.WeChatImpl) calls after WeChat answered it with a code. A sign-in service, not
 * rebuilt: it answers the two calls from what they send. /sns/oauth2/access_token trades a code for a token of the
 * WeChat user the code stands for (the same code, the same openid); /sns/userinfo names the user of a token it gave
 * out, as WeChat names every user now ("微信用户"). Errors come as WeChat sends them: errcode and errmsg.
 * StubServer serves it over HTTPS on port 443; stubs/hosts maps the host name here.
 */
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class WeChatOAuth {

	private final ObjectMapper mapper;

	/** The tokens given out since the last reset, with the openid of each. */
	private final Map<String, String> tokens = new HashMap<>();

	WeChatOAuth(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	/** The answer to a call, or null for a path it does not serve. */
	JsonNode call(StubServer.Request r) {
		switch (r.path) {
			case "/sns/oauth2/access_token": return accessToken(r);
			case "/sns/userinfo": return userInfo(r);
			default: return null;
		}
	}

	private JsonNode accessToken(StubServer.Request r) {
		if (r.get("appid").isEmpty() || r.get("secret").isEmpty() || !"authorization_code".equals(r.get("grant_type"))) {
			return error(41002, "appid, secret or grant_type missing");
		}
		String code = r.get("code");
		if (code.isEmpty() || "null".equals(code)) {
			return error(40029, "invalid code");
		}
		// Keyed on appid and code, so every new code gives a new openid, unlike WeChat, where a
		// user keeps one openid per appid.
		String openId = "o" + UUID.nameUUIDFromBytes((r.get("appid") + code).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, openId);
		ObjectNode o = mapper.createObjectNode();
		o.put("access_token", token);
		o.put("expires_in", 7200);
		o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
		o.put("openid", openId);
		o.put("scope", "snsapi_userinfo");
		return o;
	}

	private JsonNode userInfo(StubServer.Request r) {
		String openId = tokens.get(r.get("access_token"));
		if (openId == null || !openId.equals(r.get("openid"))) {
			return error(40001, "invalid credential, access_token is invalid or not latest");
		}
		ObjectNode o = mapper.createObjectNode();
		o.put("openid", openId);
		o.put("nickname", "微信用户");
		o.put("headimgurl", StubServer.IMAGES + "/img/wechat_" + openId + ".png");
		return o;
	}

	private JsonNode error(int code, String message) {
		ObjectNode o = mapper.createObjectNode();
		o.put("errcode", code);
		o.put("errmsg", message);
		return o;
	}
}
