/*
 * Stand-in for the program's backend: the plain HTML pages the program's WebViews load (side menu, POI detail,
 * shop/coupon, theme, schedule, plan, reservation, customer service, QnA, wrong-info report and terms pages),
 * built from the server's state, holding the "_sharetype" links that base/BaseWebViewClient, ShareWebViewClient
 * and CustomerWebViewClient route and the "jitong" JavaScript bridge calls of base/WebBridge.
 */
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class Pages {
	private static final String MENU_TARGETS = "home,couponlist,themelist,shopping_themelist,poilist,poimap,wifi,bookmark,"
			+ "bookmark_group,bookmark_mygroup,mypage,search,schedule,reviews,jejudotcom,jejudfs,settings,customer";
	private static final String CS_PAGE = "http://app.service-host.example:3000/curation_v1/html/cs_menu_jeju_v4.html";
	private static final String QNA_PAGE = "http://app.curation-host.example:3000/curation_v1/html/qna_write.html";
	private static final String WRONG_PAGE = "http://app.curation-host.example:3000/curation_v1/html/wrong_info.html";
	private static final String TERMS_PAGE = "http://app.terms-host.example:3000/appuser/conditions/jejutripnbuy/";

	private final Api api;

	Pages(Api api) {
		this.api = api;
	}

	/** The page for this request, or null when there is none. */
	String page(StubServer.Request r) {
		String lang = Api.lang(r);
		String[] p = r.path.split("/");
		switch (r.host) {
			case "app.tripmenu.example":
				return "/curation/menu_v8".equals(r.path) ? menu(lang) : null;
			case "app.poi-service.example":
				return r.path.startsWith("/poi/detail_v9/") ? poi(last(p), lang) : null;
			case "app.service-host.example":
				return r.path.endsWith("/cs_menu_jeju_v4.html") ? customer(lang) : null;
			case "app.curation-host.example":
			case "www.qna-server.example":
				if (r.path.endsWith("/qna_write.html") || r.path.endsWith("/qna.html")) {
					return qna(r, "qna", lang);
				}
				return r.path.endsWith("/wrong_info.html") ? qna(r, "wronginfo", lang) : null;
			case "app.terms-host.example":
				JsonNode terms = api.state().get("terms").get(last(p));
				return r.path.startsWith("/appuser/conditions/") && terms != null ? html(last(p), "<p>" + esc(Api.text(terms, lang)) + "</p>") : null;
			case "app.tripguide.example":
				if (r.path.startsWith("/shop/detail/")) {
					return shop(last(p), lang);
				} else if (r.path.startsWith("/theme/main/")) {
					return theme(p[3], p.length > 4 ? p[4] : null, lang);
				} else if (r.path.startsWith("/bookmark/group/")) {
					return plan(last(p));
				} else if (r.path.startsWith("/reservation/")) {
					return html(r.path.substring(13), "<p>" + esc(r.path.substring(13)) + "</p>" + a(StubServer.PAGES + "/reservation/jejudotcom?lang=" + lang, "jeju.com"));
				} else if ("/schedule/today".equals(r.path)) {
					return schedule(lang);
				} else if (r.path.startsWith("/storemanagement/") || r.path.startsWith("/poi_store_management/")) {
					return StorePages.page(r);
				} else if (r.path.startsWith("/link/")) {
					return html(last(p), a(StubServer.PAGES + r.path + "?_sharetype=" + last(p), last(p)));
				}
				return null;
			default:
				return null;
		}
	}

	private String menu(String lang) {
		StringBuilder body = new StringBuilder("<ul>");
		for (String target : MENU_TARGETS.split(",")) {
			String link;
			if ("customer".equals(target)) {
				link = CS_PAGE + "?_sharetype=customer";
			} else if ("schedule".equals(target)) {
				link = StubServer.PAGES + "/schedule/today?_sharetype=schedule";
			} else if ("reviews".equals(target)) {
				link = StubServer.PAGES + "/link/talk?_sharetype=reviews&c_id=0&mtype=ttalk&title=" + enc(label("talk", lang));
			} else {
				link = "http://app.tripmenu.example:3000/curation/menu_v8?_sharetype=" + target;
			}
			body.append("<li>").append(a(link, label("reviews".equals(target) ? "talk" : target, lang))).append("</li>");
			if ("poilist".equals(target)) {
				for (String group : new String[] {"sightseeing", "food", "cafe", "hotel", "shopping"}) {
					body.append("<li>").append(a(link + "&grouping=" + group, label(group, lang))).append("</li>");
				}
			}
		}
		return html("menu", body.append("</ul>").toString());
	}

	private String poi(String id, String lang) {
		JsonNode poi = api.poi(parse(id));
		if (poi == null) {
			return null;
		}
		String name = Api.poiName(poi, lang);
		String self = Api.POI_PAGE + id;
		StringBuilder body = new StringBuilder("<h1>" + esc(name) + "</h1>");
		body.append("<p>").append(esc(Api.text(poi.get("ko".equals(lang) ? "category_ko" : "category"), lang))).append("</p>");
		body.append("<p>").append(esc(poi.get("ko".equals(lang) ? "kaddress" : "address").asText())).append("</p>");
		body.append(a("javascript:jitong.addBookmark()", label("bookmark", lang)));
		body.append(a("javascript:jitong.addSchedule()", label("schedule_add", lang)));
		body.append(a("javascript:jitong.goMap()", label("poimap", lang)));
		body.append(a("javascript:jitong.goNaviMap()", label("navi", lang)));
		if (api.shopOf(parse(id)) != null) {
			body.append(a("javascript:jitong.goShopInfo()", label("couponlist", lang)));
		}
		body.append(shareLinks(self, name, poi.get("category").asText(), Api.image("poi_" + id), "poi", "poi_id=" + id, lang));
		body.append(a(self + "?_sharetype=reviews&c_id=" + id + "&mtype=poi&title=" + enc(name), label("reviews", lang)));
		body.append(a(WRONG_PAGE + "?_sharetype=wronginfo&poi_id=" + id, label("wronginfo", lang)));
		body.append("<ul>");
		for (JsonNode rv : api.state().get("reviews")) {
			if ("poi".equals(rv.get("mtype").asText()) && id.equals(rv.get("c_id").asText())) {
				body.append("<li>").append(esc(rv.get("contents").asText())).append("</li>");
			}
		}
		return html(name, body.append("</ul>").toString());
	}

	private String shop(String id, String lang) {
		JsonNode shop = api.find(api.state().get("shops"), "id", id);
		if (shop == null) {
			return null;
		}
		String brand = Api.text(shop.get("brand"), lang);
		StringBuilder body = new StringBuilder("<h1>" + esc(brand) + "</h1>");
		body.append("<h2>").append(esc(Api.text(shop.get("title"), lang))).append("</h2>");
		body.append("<p>").append(esc(Api.text(shop.get("coupon"), lang))).append("</p><ul>");
		for (JsonNode poiId : shop.get("poi_list")) {
			body.append("<li>").append(esc(Api.poiName(api.poi(poiId.asInt()), lang))).append(' ')
					.append(a("javascript:jitong.goMap_poi('" + poiId.asInt() + "')", label("poimap", lang))).append("</li>");
		}
		body.append("</ul>").append(a("javascript:jitong.addBookmark()", label("bookmark", lang)));
		body.append(a("javascript:jitong.goMap()", label("poimap", lang))).append(a("javascript:jitong.goNaviMap()", label("navi", lang)));
		body.append(shareLinks(Api.shopUrl(parse(id)), brand, Api.text(shop.get("title"), lang), Api.image("shop_" + id), "coupon", "sid=" + id, lang));
		return html(brand, body.toString());
	}

	/** The theme's main page, or with poiId one page of its course. */
	private String theme(String id, String poiId, String lang) {
		JsonNode theme = api.find(api.state().get("themes"), "id", id);
		if (theme == null) {
			return null;
		}
		String title = Api.text(theme.get("title"), lang);
		StringBuilder body = new StringBuilder("<h1>" + esc(title) + "</h1>");
		if (poiId == null) {
			body.append("<ol>");
			for (JsonNode p : theme.get("pois")) {
				body.append("<li>").append(a("javascript:jitong.goMap_poi('" + p.asInt() + "')", Api.poiName(api.poi(p.asInt()), lang))).append("</li>");
			}
			body.append("</ol>").append(a("javascript:jitong.goNextPage()", label("next", lang)));
		} else {
			JsonNode poi = api.poi(parse(poiId));
			if (poi == null) {
				return null;
			}
			body.append("<h2>").append(esc(Api.poiName(poi, lang))).append("</h2>");
			body.append("<p>").append(esc(poi.get("ko".equals(lang) ? "kaddress" : "address").asText())).append("</p>");
			body.append(a("javascript:jitong.goPrevPage()", label("prev", lang))).append(a("javascript:jitong.goNextPage()", label("next", lang)));
			body.append(a("javascript:jitong.addBookmark()", label("bookmark", lang))).append(a("javascript:jitong.goMap()", label("poimap", lang)));
			body.append(a("javascript:jitong.goNaviMap()", label("navi", lang)));
		}
		body.append(shareLinks(Api.themeUrl(parse(id)), title, title, Api.image("theme_" + id), "theme", "theme_id=" + id, lang));
		return html(title, body.toString());
	}

	private String schedule(String lang) {
		StringBuilder body = new StringBuilder("<h1>" + esc(label("schedule", lang)) + "</h1><ol>");
		StringBuilder all = new StringBuilder();
		for (JsonNode poi : api.state().get("pois")) {
			if (!"sightseeing".equals(poi.get("grouping").asText())) {
				continue;
			}
			String id = poi.get("idx").asText();
			all.append(all.length() == 0 ? "" : ",").append(id);
			body.append("<li>").append(esc(Api.poiName(poi, lang))).append(' ')
					.append(a("javascript:jitong.goMap_poi('" + id + "')", label("poimap", lang)))
					.append(a("javascript:jitong.goNaviMap('" + id + "')", label("navi", lang))).append("</li>");
		}
		body.append("</ol>").append(a("javascript:jitong.addBookmark('" + all + "')", label("bookmark", lang)));
		return html("schedule", body.toString());
	}

	private String plan(String idx) {
		JsonNode plan = api.find(api.state().get("plans"), "idx", idx);
		if (plan == null || plan.get("privacy").asInt() != 1) {
			return null;
		}
		StringBuilder body = new StringBuilder("<h1>" + esc(plan.get("title").asText()) + "</h1><p>" + esc(plan.get("contents").asText()) + "</p><ol>");
		for (String id : plan.get("poi_list").asText().split(",")) {
			JsonNode poi = api.poi(parse(id));
			if (poi != null) {
				body.append("<li>").append(esc(poi.get("name").asText())).append(" / ").append(esc(poi.get("kname").asText())).append("</li>");
			}
		}
		return html(plan.get("title").asText(), body.append("</ol>").toString());
	}

	private String customer(String lang) {
		String body = "<ul><li>" + a(QNA_PAGE + "?_sharetype=qna", label("qna", lang)) + "</li>"
				+ "<li>" + a(TERMS_PAGE + "conditions?_sharetype=shop", label("terms", lang)) + "</li>"
				+ "<li>" + a(StubServer.PAGES + "/reservation/jejudotcom?_sharetype=reservation&lang=" + lang, label("jejudotcom", lang)) + "</li>"
				+ "<li>" + a(CS_PAGE + "?_sharetype=customer", label("close", lang)) + "</li></ul>";
		return html("customer", body);
	}

	/**
	 * QnA and wrong-info report: a form posting back to the same page; a posted text is kept in state "qna"
	 * with the device uid, and the page lists that device's earlier entries.
	 */
	private String qna(StubServer.Request r, String kind, String lang) {
		ArrayNode qna = (ArrayNode) api.state().get("qna");
		if ("POST".equals(r.method) && !r.get("contents").trim().isEmpty()) {
			ObjectNode entry = qna.addObject();
			entry.put("kind", kind);
			entry.put("uid", r.get("uid"));
			entry.put("poi_id", r.get("poi_id"));
			entry.put("contents", r.get("contents"));
		}
		StringBuilder body = new StringBuilder("<h1>" + esc(label(kind, lang)) + "</h1><form method=\"post\">"
				+ "<input type=\"hidden\" name=\"uid\" value=\"" + esc(r.get("uid")) + "\">"
				+ "<input type=\"hidden\" name=\"poi_id\" value=\"" + esc(r.get("poi_id")) + "\">"
				+ "<textarea name=\"contents\"></textarea><button type=\"submit\">OK</button></form><ul>");
		for (JsonNode entry : qna) {
			if (entry.get("uid").asText().equals(r.get("uid")) && kind.equals(entry.get("kind").asText())) {
				body.append("<li>").append(esc(entry.get("contents").asText())).append("</li>");
			}
		}
		return html(kind, body.append("</ul>").toString());
	}

	private static String shareLinks(String url, String title, String contents, String image, String ctype, String idParam, String lang) {
		StringBuilder s = new StringBuilder("<p>");
		String[] types = "ko".equals(lang) ? new String[] {"kakaotalk", "facebook", "email", "sms"} : new String[] {"wechat", "weibo", "qq", "email", "sms"};
		for (String type : types) {
			s.append(a(url + "?_sharetype=" + type + "&title=" + enc(title) + "&contents=" + enc(contents) + "&surl=" + enc(url)
					+ "&content_img=" + enc(image) + "&ctype=" + ctype + "&" + idParam, type));
		}
		return s.append("</p>").toString();
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title><script>"
				+ "function CallfromApp_setMenuLbl(lang, y) { document.documentElement.lang = lang; }"
				+ "function callFromApp_bookmark_onoff(v) { document.body.setAttribute('data-bookmark', v); }"
				+ "function callFromApp_Refresh_Review() { location.reload(); }"
				+ "</script></head><body>" + body + "</body></html>";
	}

	private static String a(String href, String text) {
		return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a> ";
	}

	private static String label(String key, String lang) {
		String[] ch = {"home:首页", "couponlist:优惠券", "themelist:主题旅行", "shopping_themelist:网上商城", "poilist:周边景点", "poimap:地图",
				"wifi:免费WiFi", "bookmark:收藏", "bookmark_group:旅行计划", "bookmark_mygroup:我的计划", "mypage:我的", "search:搜索",
				"schedule:今日济州", "reviews:评论", "talk:旅行说说", "jejudotcom:预订", "jejudfs:免税店", "settings:设置", "customer:客服中心",
				"sightseeing:景点", "food:美食", "cafe:咖啡", "hotel:酒店", "shopping:购物", "schedule_add:加入计划", "navi:导航",
				"wronginfo:信息纠错", "qna:咨询", "terms:条款", "close:关闭", "next:下一页", "prev:上一页"};
		String[] ko = {"home:홈", "couponlist:쿠폰", "themelist:테마여행", "shopping_themelist:온라인몰", "poilist:주변 장소", "poimap:지도",
				"wifi:무료 와이파이", "bookmark:즐겨찾기", "bookmark_group:여행 일정", "bookmark_mygroup:내 일정", "mypage:마이페이지", "search:검색",
				"schedule:오늘의 제주", "reviews:리뷰", "talk:톡", "jejudotcom:예약", "jejudfs:면세점", "settings:설정", "customer:고객센터",
				"sightseeing:관광", "food:맛집", "cafe:카페", "hotel:숙박", "shopping:쇼핑", "schedule_add:일정에 추가", "navi:길찾기",
				"wronginfo:정보 수정 요청", "qna:문의", "terms:약관", "close:닫기", "next:다음", "prev:이전"};
		for (String entry : "ko".equals(lang) ? ko : ch) {
			if (entry.startsWith(key + ":")) {
				return entry.substring(key.length() + 1);
			}
		}
		return key;
	}

	private static String last(String[] parts) {
		return parts[parts.length - 1];
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
