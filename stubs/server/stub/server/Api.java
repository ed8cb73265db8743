/*
 * Stand-in for the program's backend: the JSON API of api.tripguide.example:3000 and upload.tripguide.example:3000
 * (every HttpManager request, plus LogTracking's /util/log/*) and the weather of api.openweathermap.org. Each answer
 * is computed from the request and the in-memory state (a copy of stubs/seed.json that the requests change), in the
 * JSON shapes the program's networking/response classes read.
 */
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class Api {
	static final String POI_PAGE = "http://app.poi-service.example:3000/poi/detail_v9/";

	// Status codes of networking/Status
	private static final int LOGIN_FAIL = 10001, LOGIN_SUCCESS = 10002, DUPLICATED_EMAIL = 10003, SIGN_SUCCESS = 10004,
			AUTH_FAIL = 10008, PROFILE_IMAGE_UPLOAD_SUCCESS = 10009, PROFILE_IMAGE_UPLOAD_FAIL = 10010, EMAIL_EMPTY = 10011,
			LOGOUT_SUCCESS = 10012, LEAVE_SUCCESS = 10013, FIND_PASSWORD_SUCCESS = 10014, LEAVED_MEMBER = 10015;

	private final ObjectNode state;
	private final ObjectMapper mapper;

	Api(JsonNode seed, ObjectMapper mapper) {
		this.state = (ObjectNode) seed;
		this.mapper = mapper;
		state.putArray("logs");
		state.putArray("mails");
	}

	/**
	 * The live state (seed data plus every change: users, plans, reviews, notifications, bookmarkBackups, qna,
	 * logs of /util/log/*, mails sent by the password reset), for tests.
	 */
	public JsonNode state() {
		return state;
	}

	JsonNode call(StubServer.Request r) {
		String path = r.path;
		switch (path) {
			case "/util/sqlite_ver2/all": return dbVersion();
			case "/util/app_ver_v2/a": return appVersion();
			case "/util/geo/isjeju": return isJeju(r);
			case "/util/get_ip": return ip(r);
			case "/util/banner_v4": return popupBanner(r);
			case "/util/log/menu":
			case "/util/log/user": return log(r);
			case "/shop/json_v9": return shops(r);
			case "/shop/json/get_poi": return shopPois(r);
			case "/main_jeju/list_v1": return feed(r);
			case "/main_jeju/banner_v1": return mainBanners(r);
			case "/main_jeju/condition": return changeNotice(r);
			case "/poi/json/get_regions_list": return regions(r);
			case "/poi/json/poi_list": return poiList(r);
			case "/poi/json/poi_detail": return poiDetail(r, true);
			case "/poi/json/poi_detail_nosort": return poiDetail(r, false);
			case "/theme/jeju/json_v6": return themes(r, false);
			case "/theme/jeju/shopping/json_v6": return themes(r, true);
			case "/theme/jeju/detail_json_v5": return themeDetail(r);
			case "/search_jeju/total": return search(r);
			case "/search_jeju/tag/list_v1": return tags(r);
			case "/search_jeju/search/theme/tag": return tagSearch(r);
			case "/external/jejucom": return reservation(r, "jejucom");
			case "/external/jejudfs": return reservation(r, "jejudfs");
			case "/appuser/login": return login(r);
			case "/appuser/logout": return logout(r, false);
			case "/appuser/withdraw": return logout(r, true);
			case "/appuser/join": return join(r);
			case "/appuser/findpasswd": return findPassword(r);
			case "/appuser/upload_profile": return uploadProfile(r);
			case "/appuser/add/token": return pushToken(r);
			case "/notification/mylist_v2": return notifications(r);
			case "/notification/read_check": return readCheck(r);
			case "/bookmark_backup/do": return backup(r);
			case "/bookmark_backup/list": return backupList(r);
			case "/bookmark/group/list": return planList(r, false);
			case "/bookmark/group/mylist": return planList(r, true);
			case "/bookmark/group/detail": return planDetail(r);
			case "/bookmark/group/add": return planAdd(r);
			case "/bookmark/group/update": return planUpdate(r);
			case "/bookmark/group/poi_list_update": return planItems(r);
			case "/bookmark/group/del": return planDelete(r);
			case "/bookmark/group/copy": return planCopy(r);
			case "/bookmark/group/share": return planShare(r);
			case "/reviews/list": return reviewList(r);
			case "/review_reply/list": return replyList(r);
			case "/reviews/add": return reviewAdd(r, false);
			case "/review_reply/add_v2": return reviewAdd(r, true);
			case "/reviews/addlike": return reviewLike(r);
			case "/reviews/del":
			case "/review_reply/del": return reviewDelete(r);
			case "/weather/list": return new WeatherApi(this).list(r);
			case "/weather/detail": return new WeatherApi(this).detail(r);
			case "/weather/recommend": return new WeatherApi(this).recommend(r);
			case "/user_poi/near": return UserPoiApi.near(state, r);
			case "/user_poi/search": return UserPoiApi.search(state, r);
			case "/user_poi/add": return UserPoiApi.add(state, r);
			case "/appuser/image/list": return UserPageApi.images(this, r);
			case "/appuser/video/list": return UserPageApi.videos(this, r);
			case "/chatbot/message": return new ChatBotApi(this, r).message(r);
			default:
				if (path.matches("/bookmark/group/(likecount|sharecount|reviewcount|bookmarkcount)/add")) {
					return planCount(r, path.split("/")[3]);
				}
				return null;
		}
	}

	// ---- version, place, popups -------------------------------------------------------------------------------

	private JsonNode dbVersion() {
		ObjectNode o = ok();
		o.put("name", "jitong.sqlite");
		o.put("version", state.get("dbVersion").asText());
		o.put("update", "yes");
		o.put("download_url", StubServer.API + "/util/sqlite/jitong.sqlite");
		return o;
	}

	private JsonNode appVersion() {
		ObjectNode o = ok();
		ObjectNode result = o.putObject("result");
		result.put("status", "success");
		result.set("data", state.get("appVersion").deepCopy());
		return o;
	}

	private JsonNode isJeju(StubServer.Request r) {
		JsonNode area = state.get("jejuArea");
		double lat = toDouble(r.get("lati")), lon = toDouble(r.get("long"));
		ObjectNode o = mapper.createObjectNode();
		o.putObject("data").put("isjeju", lat >= area.get("minLat").asDouble() && lat <= area.get("maxLat").asDouble()
				&& lon >= area.get("minLon").asDouble() && lon <= area.get("maxLon").asDouble());
		return o;
	}

	private JsonNode ip(StubServer.Request r) {
		String country = "no";
		for (JsonNode entry : state.get("ipCountries")) {
			if (r.remote.startsWith(entry.get("prefix").asText())) {
				country = entry.get("country").asText();
				break;
			}
		}
		ObjectNode o = ok();
		o.put("ip", r.remote);
		o.put("country", country);
		o.put("geodata", "");
		return o;
	}

	private JsonNode popupBanner(StubServer.Request r) {
		ObjectNode banner = state.get("popupBanner").deepCopy();
		int poiId = banner.path("poi_id").asInt();
		banner.put("banner_img", image("popup_" + banner.get("idx").asInt() + "_" + lang(r)));
		banner.put("link", poiLink(poiId));
		banner.put("detail_v5", POI_PAGE + poiId);
		banner.put("detail_v6", POI_PAGE + poiId);
		banner.put("download_url", "");
		ObjectNode o = ok();
		o.set("banner_1", banner);
		return o;
	}

	private JsonNode changeNotice(StubServer.Request r) {
		JsonNode notice = state.get("changeNotice");
		ObjectNode data = mapper.createObjectNode();
		for (String key : new String[] {"title", "body1", "body2", "body3", "body4"}) {
			data.put(key, text(notice.get(key), lang(r)));
		}
		String type = notice.get("linkType").asText();
		data.put("link", StubServer.PAGES + "/link/" + type + "?_sharetype=" + type);
		data.put("popup", notice.get("popup").asText());
		data.put("updatedate", notice.get("updatedate").asText());
		ObjectNode o = mapper.createObjectNode();
		o.set("data", data);
		return o;
	}

	private JsonNode log(StubServer.Request r) {
		ObjectNode entry = ((ArrayNode) state.get("logs")).addObject();
		entry.put("path", r.path);
		entry.put("menu", r.get("menu"));
		entry.put("id", r.get("id"));
		entry.put("uid", r.get("uid"));
		entry.put("userid", orEmpty(userId(r)));
		entry.put("date", now());
		return ok();
	}

	/**
	 * This stub finds a city only by the id parameter and never reads an API key. OpenWeatherMap
	 * also finds cities by name or coordinates, and it answers 401 when the appid key is missing
	 * or invalid.
	 */
	JsonNode weather(StubServer.Request r) {
		for (JsonNode city : state.get("weather")) {
			if (city.get("id").asText().equals(r.get("id"))) {
				double celsius = city.get("temp").asDouble();
				String units = r.get("units");
				double temp = "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
				int hour = LocalDateTime.now(ZoneId.of("Asia/Seoul")).getHour();
				// The answer holds only weather, main.temp, main.humidity, id, name and cod.
				// OpenWeatherMap also sends fields such as coord, wind, clouds, sys and
				// main.pressure, and this stub never fills them.
				ObjectNode o = mapper.createObjectNode();
				ObjectNode w = o.putArray("weather").addObject();
				w.put("id", city.get("condition").asInt());
				w.put("main", city.get("main").asText());
				w.put("description", city.get("description").asText());
				// The day or night suffix ("d" or "n") comes from the clock hour in Seoul, with 6
				// up to but not including 18 counted as day. OpenWeatherMap instead picks the
				// suffix from the city's own sunrise and sunset.
				w.put("icon", city.get("icon").asText() + (hour >= 6 && hour < 18 ? "d" : "n"));
				o.putObject("main").put("temp", Math.round(temp * 100) / 100.0).put("humidity", city.get("humidity").asInt());
				o.put("id", city.get("id").asInt());
				o.put("name", city.get("name").asText());
				o.put("cod", 200);
				return o;
			}
		}
		ObjectNode o = mapper.createObjectNode();
		o.put("cod", "404");
		o.put("message", "city not found");
		return o;
	}

	// ---- places, shops, regions -------------------------------------------------------------------------------

	private JsonNode regions(StubServer.Request r) {
		ObjectNode o = ok();
		ArrayNode cities = o.putArray("city");
		for (JsonNode city : state.get("cities")) {
			ObjectNode c = cities.addObject();
			c.put("name", text(city.get("name"), lang(r)));
			ArrayNode regions = c.putArray("regions");
			for (JsonNode region : city.get("regions")) {
				regions.add(regionJson(region, lang(r)));
			}
		}
		return o;
	}

	private ObjectNode regionJson(JsonNode region, String lang) {
		ObjectNode o = mapper.createObjectNode();
		o.put("value", region.get("value").asInt());
		o.put("name", text(region.get("name"), lang));
		return o;
	}

	private JsonNode poiList(StubServer.Request r) {
		String group = r.get("grouping2");
		String region = r.get("regions2");
		List<JsonNode> list = filter(state.get("pois"), p -> (group.isEmpty() || "all".equalsIgnoreCase(group)
				|| group.equalsIgnoreCase(p.get("grouping").asText()))
				&& (region.isEmpty() || "0".equals(region) || region.equals(p.get("regions2").asText())));
		list.sort(Comparator.comparingDouble(p -> distance(r, p)));
		int page = Math.max(1, r.getInt("page", 1));
		int size = r.getInt("pagesize", 15);
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		for (JsonNode p : page(list, page, size)) {
			data.add(poiJson(p, r));
		}
		o.put("page", page);
		o.put("pagesize", size);
		return o;
	}

	private JsonNode poiDetail(StubServer.Request r, boolean sort) {
		List<JsonNode> list = new ArrayList<>();
		for (String id : r.get("poi_id").split(",")) {
			JsonNode p = poi(toInt(id));
			if (p != null) {
				list.add(p);
			}
		}
		if (sort) {
			list.sort(Comparator.comparingDouble(p -> distance(r, p)));
		}
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		for (JsonNode p : list) {
			data.add(poiJson(p, r));
		}
		o.put("page", 1);
		o.put("pagesize", list.size());
		return o;
	}

	private ObjectNode poiJson(JsonNode p, StubServer.Request r) {
		int id = p.get("idx").asInt();
		ObjectNode o = mapper.createObjectNode();
		o.put("idx", id);
		for (String key : new String[] {"name", "kname", "ename", "jname", "address", "kaddress", "eaddress", "category", "category_ko", "category_en", "latitude", "longitude"}) {
			o.put(key, p.path(key).asText(""));
		}
		o.put("grouping", p.get("grouping").asText());
		o.put("grouping2", p.get("grouping").asText());
		o.put("categories", p.path("category").asText(""));
		o.put("regions", p.get("regions2").asText());
		o.put("regions2", p.get("regions2").asText());
		o.put("city", 6);
		o.put("distance", Math.round(distance(r, p)));
		o.put("rating", p.path("rating").asDouble());
		o.put("budget", p.path("budget").asDouble());
		o.put("photo_url", image("poi_" + id));
		o.put("s_photo_url", image("poi_" + id + "_s"));
		JsonNode shop = shopOf(id);
		o.put("shop_id", shop == null ? "" : shop.get("id").asText());
		return o;
	}

	private JsonNode shops(StubServer.Request r) {
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		Set<String> groups = new LinkedHashSet<>();
		for (JsonNode shop : state.get("shops")) {
			data.add(shopJson(shop, lang(r)));
			groups.add(shop.get("grouping").asText());
		}
		ArrayNode groupList = o.putArray("grouping_new");
		groups.forEach(groupList::add);
		return o;
	}

	private ObjectNode shopJson(JsonNode shop, String lang) {
		int id = shop.get("id").asInt();
		JsonNode first = poi(shop.get("poi_list").get(0).asInt());
		ObjectNode o = mapper.createObjectNode();
		o.put("list", image("shop_" + id));
		o.put("list2", image("shop_" + id + "_wide"));
		o.put("detail", shopUrl(id));
		o.put("detail_v2", shopUrl(id));
		o.put("poi_id", first.get("idx").asInt());
		o.put("grouping", shop.get("grouping").asText());
		o.put("grouping2", shop.get("grouping").asText());
		o.put("grouping3", shop.get("grouping").asText());
		o.put("latitude", first.get("latitude").asText());
		o.put("longitude", first.get("longitude").asText());
		o.put("poi_name", "ko".equals(lang) ? first.get("kname").asText() : first.get("name").asText());
		o.put("fixedtop", shop.path("fixedtop").asInt());
		o.put("shop_brand", text(shop.get("brand"), lang));
		o.put("shop_title", text(shop.get("title"), lang));
		o.put("poi_list", join(shop.get("poi_list")));
		o.put("regions2", first.get("regions2").asText());
		return o;
	}

	private JsonNode shopPois(StubServer.Request r) {
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		JsonNode shop = find(state.get("shops"), "id", r.get("idx"));
		if (shop != null) {
			data.addObject().put("poi_list", join(shop.get("poi_list")));
		}
		return o;
	}

	// ---- main feed and banners --------------------------------------------------------------------------------

	private JsonNode feed(StubServer.Request r) {
		List<JsonNode> items = filter(state.get("feed"), f -> true);
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		String lang = lang(r);
		for (JsonNode f : page(items, Math.max(1, r.getInt("page", 1)), r.getInt("pagesize", 5))) {
			JsonNode theme = f.has("theme") ? find(state.get("themes"), "id", f.get("theme").asText()) : null;
			JsonNode poiIds = theme != null ? theme.get("pois") : f.get("pois");
			ObjectNode item = data.addObject();
			item.put("idx", f.get("idx").asInt());
			item.put("title", text(f.get("title"), lang));
			item.put("sub_title", text(f.get("sub_title"), lang));
			item.put("count", poiIds.size());
			item.put("detail_count", poiIds.size());
			ArrayNode details = item.putArray("detail_list");
			for (JsonNode id : poiIds) {
				JsonNode p = poi(id.asInt());
				ObjectNode d = details.addObject();
				d.put("idx", id.asInt());
				d.put("detail_title", poiName(p, lang));
				d.put("detail_img", image("poi_" + id.asInt()));
				d.put("link", poiLink(id.asInt()));
			}
			item.put("detail_title", details.get(0).get("detail_title").asText());
			item.put("detail_img", details.get(0).get("detail_img").asText());
			item.put("link", theme != null ? themeUrl(theme.get("id").asInt()) + "?_sharetype=theme"
					: StubServer.PAGES + "/link/poilist?_sharetype=poilist&grouping=" + f.get("grouping").asText());
		}
		return o;
	}

	private JsonNode mainBanners(StubServer.Request r) {
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		for (JsonNode b : state.get("mainBanners")) {
			int idx = b.get("idx").asInt();
			String type = b.get("sharetype").asText();
			ObjectNode item = data.addObject();
			item.put("idx", idx);
			item.put("title", text(b.get("title"), "ch"));
			item.put("ktitle", text(b.get("title"), "ko"));
			item.put("subtitle", text(b.get("subtitle"), "ch"));
			item.put("ksubtitle", text(b.get("subtitle"), "ko"));
			item.put("mphoto", image("banner_" + idx));
			item.put("banner_img", image("banner_" + idx + "_" + lang(r)));
			item.put("theme_id", b.path("theme_id").asInt());
			item.put("ctype", type);
			item.put("sharetype", type);
			item.put("likecount", b.path("likecount").asInt());
			String link = "theme".equals(type) ? themeUrl(b.get("theme_id").asInt()) + "?_sharetype=theme"
					: "poi".equals(type) ? poiLink(b.get("poi_id").asInt())
					: StubServer.PAGES + "/link/" + type + "?_sharetype=" + type;
			item.put("url", link);
			item.put("link", link);
		}
		o.putObject("banner").put("rollingtime", state.get("rollingTime").asDouble());
		return o;
	}

	private JsonNode reservation(StubServer.Request r, String kind) {
		JsonNode seed = state.get("reservation").get(kind);
		String lang = lang(r);
		String base = StubServer.PAGES + "/reservation/";
		ObjectNode data = mapper.createObjectNode();
		data.put("detail_image", image(kind + "_detail_" + lang));
		data.put("count", seed.get("count").asInt());
		data.put("interval", seed.get("interval").asInt());
		ArrayNode banners = data.putArray("banner");
		if ("jejucom".equals(kind)) {
			data.put("menu1", base + "jejudotcom?lang=" + lang);
			data.put("airline", base + "airline?lang=" + lang);
			data.put("rentcar", base + "rentcar?lang=" + lang);
			data.put("accommodation", base + "accommodation?lang=" + lang);
			data.put("jejudotcom_golf", base + "golf?lang=" + lang);
			data.put("timesale", base + "timesale?lang=" + lang);
			data.put("prepaid_coupon", base + "coupon?lang=" + lang);
		} else {
			data.put("menu1", base + "dutyfree?lang=" + lang);
			int i = 0;
			for (JsonNode banner : seed.get("banners")) {
				i++;
				ObjectNode b = banners.addObject();
				b.put("image", image("dutyfree_banner_" + i + "_" + lang));
				b.put("link", base + "dutyfree/banner/" + i + "?lang=" + lang);
				b.put("title", text(banner.get("title"), lang));
			}
		}
		ObjectNode o = mapper.createObjectNode();
		o.set("data", data);
		return o;
	}

	// ---- themes, search, tags ---------------------------------------------------------------------------------

	private JsonNode themes(StubServer.Request r, boolean shopping) {
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		for (JsonNode t : state.get("themes")) {
			if (t.get("shopping").asBoolean() == shopping) {
				data.add(themeJson(t, lang(r)));
			}
		}
		return o;
	}

	private JsonNode themeDetail(StubServer.Request r) {
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		JsonNode t = find(state.get("themes"), "id", r.get("theme_id"));
		if (t != null) {
			((ObjectNode) t).put("views", t.get("views").asInt() + 1);
			data.add(themeJson(t, lang(r)));
		}
		return o;
	}

	private ObjectNode themeJson(JsonNode t, String lang) {
		int id = t.get("id").asInt();
		ObjectNode o = mapper.createObjectNode();
		o.put("list", image("theme_" + id));
		o.put("main", themeUrl(id));
		o.put("main_title", text(t.get("title"), lang));
		ArrayNode detail = o.putArray("detail"), ids = o.putArray("poi_id"), titles = o.putArray("detail_title"),
				lats = o.putArray("poi_latitude"), lons = o.putArray("poi_longitude"), groups = o.putArray("poi_grouping"),
				regions = o.putArray("poi_regions2"), json = o.putArray("detail_json");
		for (JsonNode poiId : t.get("pois")) {
			JsonNode p = poi(poiId.asInt());
			detail.add(themeUrl(id) + "/" + poiId.asInt());
			ids.add(poiId.asInt());
			titles.add(poiName(p, lang));
			lats.add(p.get("latitude").asText());
			lons.add(p.get("longitude").asText());
			groups.add(p.get("grouping").asText());
			regions.add(p.get("regions2").asText());
			ObjectNode d = mapper.createObjectNode();
			d.put("idx", poiId.asInt());
			d.put("detail_id", id);
			d.put("title", p.get("name").asText());
			d.put("ktitle", p.get("kname").asText());
			d.put("etitle", p.get("ename").asText());
			d.putArray("photos").addObject().put("mphoto", image("poi_" + poiId.asInt()));
			json.add(d.toString());
		}
		o.put("likes", t.get("likes").asInt());
		o.put("views", t.get("views").asInt());
		return o;
	}

	private JsonNode tags(StubServer.Request r) {
		ObjectNode o = mapper.createObjectNode();
		ObjectNode data = o.putObject("data");
		for (String kind : new String[] {"who", "what"}) {
			ArrayNode list = data.putArray(kind);
			for (JsonNode tag : state.get("tags").get(kind)) {
				list.addObject().put("idx", tag.get("idx").asInt()).put("tag", text(tag.get("tag"), lang(r)));
			}
		}
		return o;
	}

	private JsonNode tagSearch(StubServer.Request r) {
		int who = r.getInt("who", 0), what = r.getInt("what", 0);
		List<ObjectNode> found = new ArrayList<>();
		for (JsonNode t : state.get("themes")) {
			if ((who <= 0 || contains(t.get("who"), who)) && (what <= 0 || contains(t.get("what"), what))) {
				found.add(themeResult(t, lang(r)));
			}
		}
		ObjectNode o = searchAnswer(page(found, Math.max(1, r.getInt("page", 1)), r.getInt("pagesize", 10)));
		o.putObject("params").put("two_word_search", "n");
		return o;
	}

	/**
	 * Integrated search: searchname picks the kinds (main = all), searchvalue filters (every word must match a
	 * name, title or address in any language), ordertype sorts (0 newest, 1 most liked, 2 best match).
	 */
	private JsonNode search(StubServer.Request r) {
		String kind = r.get("searchname");
		String value = r.get("searchvalue").trim();
		String[] words = value.isEmpty() ? new String[0] : value.toLowerCase().split("\\s+");
		boolean twoWords = words.length >= 2 && "main".equals(kind);
		if (twoWords) {
			kind = "poi";
		}
		String lang = lang(r);
		List<ObjectNode> found = new ArrayList<>();
		List<String> haystacks = new ArrayList<>();
		if ("main".equals(kind) || "poi".equals(kind)) {
			for (JsonNode p : state.get("pois")) {
				found.add(poiResult(p, lang));
				haystacks.add(values(p));
			}
		}
		if ("main".equals(kind) || "theme".equals(kind) || "theme_recommendation".equals(kind)) {
			for (JsonNode t : state.get("themes")) {
				found.add(themeResult(t, lang));
				haystacks.add(values(t.get("title")) + names(t.get("pois")));
			}
		}
		if ("main".equals(kind) || "coupon".equals(kind)) {
			for (JsonNode s : state.get("shops")) {
				found.add(shopResult(s, lang));
				haystacks.add(values(s.get("brand")) + values(s.get("title")) + names(s.get("poi_list")));
			}
		}
		if ("main".equals(kind) || "bookmark".equals(kind) || "bookmark_recommendation".equals(kind)) {
			for (JsonNode plan : state.get("plans")) {
				if (plan.get("privacy").asInt() == 1) {
					found.add(planResult(plan));
					haystacks.add(plan.get("title").asText() + plan.get("contents").asText() + names(csv(plan.get("poi_list").asText())));
				}
			}
		}
		List<ObjectNode> matched = new ArrayList<>();
		List<Integer> scores = new ArrayList<>();
		for (int i = 0; i < found.size(); i++) {
			String hay = haystacks.get(i).toLowerCase();
			boolean all = true;
			for (String w : words) {
				all &= hay.contains(w);
			}
			if (all) {
				matched.add(found.get(i));
				scores.add(words.length > 0 && found.get(i).get("title").asText().toLowerCase().contains(words[0]) ? 0 : 1);
			}
		}
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < matched.size(); i++) {
			order.add(i);
		}
		int sort = r.getInt("ordertype", 2);
		if (sort == 0) {
			order.sort(Comparator.comparingInt(i -> -matched.get(i).get("idx").asInt()));
		} else if (sort == 1) {
			order.sort(Comparator.comparingInt(i -> -matched.get(i).get("likecount").asInt()));
		} else {
			order.sort(Comparator.comparingInt(scores::get));
		}
		List<ObjectNode> sorted = new ArrayList<>();
		order.forEach(i -> sorted.add(matched.get(i)));
		ObjectNode o = searchAnswer(page(sorted, Math.max(1, r.getInt("page", 1)), r.getInt("pagesize", 10)));
		o.putObject("params").put("two_word_search", twoWords ? "y" : "n");
		return o;
	}

	private ObjectNode searchAnswer(List<ObjectNode> items) {
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		items.forEach(data::add);
		return o;
	}

	private ObjectNode searchItem(int idx, String title, String subTitle, String type, String url, String photo, int contentId, int likes) {
		ObjectNode o = mapper.createObjectNode();
		o.put("idx", idx);
		o.put("title", title);
		o.put("subtitle", subTitle);
		o.put("ctype", type);
		o.put("url", url);
		o.put("mphoto", photo);
		o.put("theme_id", contentId);
		o.put("likecount", likes);
		return o;
	}

	private ObjectNode poiResult(JsonNode p, String lang) {
		int id = p.get("idx").asInt();
		return searchItem(id, poiName(p, lang), "ko".equals(lang) ? p.get("kaddress").asText() : p.get("address").asText(),
				"poi", poiLink(id), image("poi_" + id), id, (int) Math.round(p.path("rating").asDouble()));
	}

	ObjectNode themeResult(JsonNode t, String lang) {
		int id = t.get("id").asInt();
		return searchItem(id, text(t.get("title"), lang), names(t.get("pois")), "theme", themeUrl(id) + "?_sharetype=theme",
				image("theme_" + id), id, t.get("likes").asInt());
	}

	private ObjectNode shopResult(JsonNode s, String lang) {
		int id = s.get("id").asInt();
		int poiId = s.get("poi_list").get(0).asInt();
		return searchItem(id, text(s.get("brand"), lang), text(s.get("title"), lang), "shopping", shopUrl(id) + "?_sharetype=coupon",
				image("shop_" + id), poiId, 0);
	}

	private ObjectNode planResult(JsonNode plan) {
		int idx = plan.get("idx").asInt();
		return searchItem(idx, plan.get("title").asText(), plan.get("contents").asText(), "bookmark_group_detail", planUrl(idx),
				planPhoto(plan), idx, plan.get("likecount").asInt());
	}

	// ---- members ----------------------------------------------------------------------------------------------

	private JsonNode login(StubServer.Request r) {
		String id = userId(r);
		String type = r.get("logintype");
		ObjectNode account = account(id);
		if (id == null || id.isEmpty()) {
			return results(LOGIN_FAIL);
		}
		if ("direct".equals(type)) {
			String password = ContentDb.decrypt(r.get("userpasswd"));
			if (account == null || account.get("withdrawn").asBoolean() || !account.get("password").asText().equals(password)) {
				return results(LOGIN_FAIL);
			}
		} else if (account == null) {
			account = ((ArrayNode) state.get("users")).addObject();
			account.put("id", id);
			account.put("type", type);
			account.put("password", "");
			account.put("name", orEmpty(ContentDb.decrypt(r.get("username"))));
			account.put("nick", r.get("usernickname").isEmpty() ? account.get("name").asText() : r.get("usernickname"));
			account.put("photo", orEmpty(ContentDb.decrypt(r.get("userprofile"))));
		}
		account.put("withdrawn", false);
		if (!r.get("usernickname").isEmpty()) {
			account.put("nick", r.get("usernickname"));
		}
		account.put("loggedIn", true);
		return userAnswer(LOGIN_SUCCESS, account);
	}

	private JsonNode logout(StubServer.Request r, boolean withdraw) {
		ObjectNode account = account(userId(r));
		if (account == null) {
			return results(AUTH_FAIL);
		}
		account.put("loggedIn", false);
		if (withdraw) {
			account.put("withdrawn", true);
		}
		return userAnswer(withdraw ? LEAVE_SUCCESS : LOGOUT_SUCCESS, account);
	}

	private JsonNode join(StubServer.Request r) {
		String id = userId(r);
		if (id == null || id.isEmpty()) {
			return results(EMAIL_EMPTY);
		}
		ObjectNode account = account(id);
		if (account != null) {
			return results(account.get("withdrawn").asBoolean() ? LEAVED_MEMBER : DUPLICATED_EMAIL);
		}
		account = ((ArrayNode) state.get("users")).addObject();
		account.put("id", id);
		account.put("type", r.get("logintype"));
		account.put("password", orEmpty(ContentDb.decrypt(r.get("userpasswd"))));
		account.put("name", orEmpty(ContentDb.decrypt(r.get("username"))));
		account.put("nick", r.get("usernickname"));
		account.put("photo", "");
		account.put("withdrawn", false);
		return results(SIGN_SUCCESS);
	}

	/**
	 * Sets a new random password and "mails" it: the mail is kept in state "mails".
	 */
	private JsonNode findPassword(StubServer.Request r) {
		ObjectNode account = account(userId(r));
		if (account == null || account.get("withdrawn").asBoolean() || !"direct".equals(account.get("type").asText())) {
			return results(AUTH_FAIL);
		}
		String password = UUID.randomUUID().toString().substring(0, 8);
		account.put("password", password);
		ObjectNode mail = ((ArrayNode) state.get("mails")).addObject();
		mail.put("to", account.get("id").asText());
		mail.put("password", password);
		mail.put("date", now());
		return results(FIND_PASSWORD_SUCCESS);
	}

	private JsonNode uploadProfile(StubServer.Request r) {
		ObjectNode account = account(userId(r));
		if (account == null || account.get("withdrawn").asBoolean()
				|| ("direct".equals(account.get("type").asText()) && !account.get("password").asText().equals(ContentDb.decrypt(r.get("userpasswd"))))) {
			return results(PROFILE_IMAGE_UPLOAD_FAIL);
		}
		if ("default".equals(r.get("profiletype"))) {
			account.put("photo", "");
		} else if (r.get("mphoto").startsWith(StubServer.UPLOAD)) {
			account.put("photo", r.get("mphoto"));
		} else {
			return results(PROFILE_IMAGE_UPLOAD_FAIL);
		}
		return userAnswer(PROFILE_IMAGE_UPLOAD_SUCCESS, account);
	}

	private JsonNode pushToken(StubServer.Request r) {
		ObjectNode account = account(userId(r));
		if (account == null) {
			return error();
		}
		account.put("pushToken", r.get("token"));
		account.put("channelId", r.get("channelid"));
		return ok();
	}

	private ObjectNode userAnswer(int code, JsonNode account) {
		ObjectNode o = results(code);
		o.putObject("data").put("usernickname", account.get("nick").asText()).put("userprofile", ContentDb.encrypt(account.get("photo").asText()));
		return o;
	}

	private ObjectNode results(int code) {
		ObjectNode o = mapper.createObjectNode();
		o.putObject("results").put("code", code);
		return o;
	}

	// ---- notifications and bookmark backup --------------------------------------------------------------------

	private JsonNode notifications(StubServer.Request r) {
		String id = userId(r);
		List<JsonNode> mine = filter(state.get("notifications"), n -> n.get("to").asText().equals(id));
		mine.sort(Comparator.comparingInt(n -> -n.get("idx").asInt()));
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		for (JsonNode n : page(mine, Math.max(1, r.getInt("page", 1)), r.getInt("pagesize", 10))) {
			JsonNode from = account(n.get("from").asText());
			ObjectNode item = data.addObject();
			item.put("idx", n.get("idx").asInt());
			item.put("c_id", n.get("c_id").asText());
			item.put("acton_id", n.get("acton_id").asText());
			item.put("noti_type", n.get("noti_type").asText());
			item.put("read_check", n.get("read_check").asInt());
			item.put("regdate", n.get("regdate").asText());
			item.put("usernickname", from == null ? "" : from.get("nick").asText());
			item.put("userprofile", from == null ? "" : from.get("photo").asText());
		}
		return o;
	}

	private JsonNode readCheck(StubServer.Request r) {
		JsonNode n = find(state.get("notifications"), "idx", r.get("idx"));
		if (n == null) {
			return error();
		}
		((ObjectNode) n).put("read_check", 1);
		return ok();
	}

	private void notify(String to, String from, String type, String contentId, String actionId) {
		if (to.equals(from)) {
			return;
		}
		int idx = nextId(state.get("notifications"), "idx");
		ObjectNode n = ((ArrayNode) state.get("notifications")).addObject();
		n.put("idx", idx);
		n.put("to", to);
		n.put("from", from);
		n.put("noti_type", type);
		n.put("c_id", contentId);
		n.put("acton_id", actionId);
		n.put("read_check", 0);
		n.put("regdate", now());
	}

	private JsonNode backup(StubServer.Request r) {
		String id = userId(r);
		if (account(id) == null) {
			return error();
		}
		((ObjectNode) state.get("bookmarkBackups")).put(id, r.get("poi_list"));
		return ok();
	}

	private JsonNode backupList(StubServer.Request r) {
		String id = userId(r);
		ObjectNode o = mapper.createObjectNode();
		ObjectNode item = o.putArray("data").addObject();
		item.put("status", account(id) == null ? "error" : "success");
		item.put("poi_list", state.get("bookmarkBackups").path(id == null ? "" : id).asText(""));
		return o;
	}

	// ---- travel plans (bookmark groups) -----------------------------------------------------------------------

	/**
	 * Public plans (ordertype 0 newest, 1 most copied, 2 most liked) or the user's own (privacy 2 all, 1 open,
	 * 0 closed); searchvalue filters title and contents; without page every match is sent.
	 */
	private JsonNode planList(StubServer.Request r, boolean mine) {
		String id = userId(r);
		String privacy = r.get("privacy");
		String search = r.get("searchvalue").toLowerCase();
		List<JsonNode> plans = filter(state.get("plans"), p -> (mine ? p.get("userid").asText().equals(id)
				&& ("2".equals(privacy) || privacy.isEmpty() || privacy.equals(p.get("privacy").asText()))
				: p.get("privacy").asInt() == 1)
				&& (p.get("title").asText() + " " + p.get("contents").asText()).toLowerCase().contains(search));
		int order = mine ? 0 : r.getInt("ordertype", 0);
		plans.sort(Comparator.comparingInt(p -> -(order == 1 ? p.get("bookmarkcount").asInt() : order == 2 ? p.get("likecount").asInt() : p.get("idx").asInt())));
		if (!r.get("page").isEmpty()) {
			plans = page(plans, Math.max(1, r.getInt("page", 1)), r.getInt("pagesize", 5));
		}
		ObjectNode o = mapper.createObjectNode();
		ArrayNode data = o.putArray("data");
		for (JsonNode p : plans) {
			data.add(planJson(p, lang(r)));
		}
		return o;
	}

	private JsonNode planDetail(StubServer.Request r) {
		ObjectNode o = mapper.createObjectNode();
		ArrayNode data = o.putArray("data");
		JsonNode plan = find(state.get("plans"), "idx", r.get("idx"));
		if (plan != null) {
			data.add(planJson(plan, lang(r)));
		}
		return o;
	}

	private ObjectNode planJson(JsonNode plan, String lang) {
		ObjectNode o = mapper.createObjectNode();
		o.put("idx", plan.get("idx").asText());
		for (String key : new String[] {"title", "contents", "regdate", "poi_list"}) {
			o.put(key, plan.get(key).asText());
		}
		for (String key : new String[] {"likecount", "sharecount", "reviewcount", "bookmarkcount", "privacy", "original"}) {
			o.put(key, plan.get(key).asInt());
		}
		JsonNode owner = account(plan.get("userid").asText());
		o.put("userid", ContentDb.encrypt(plan.get("userid").asText()));
		o.put("usernickname", owner == null ? "" : owner.get("nick").asText());
		o.put("photo_url", planPhoto(plan));
		List<String> ids = csv(plan.get("poi_list").asText());
		JsonNode first = ids.isEmpty() ? null : poi(toInt(ids.get(0)));
		o.put("poi_name", first == null ? "" : poiName(first, lang));
		return o;
	}

	private JsonNode planAdd(StubServer.Request r) {
		String id = userId(r);
		if (account(id) == null) {
			return error();
		}
		ObjectNode plan = newPlan(id, r.get("title"), r.get("contents"), r.getInt("privacy", 1), r.get("poi_list"), 0);
		ObjectNode o = ok();
		((ObjectNode) o.get("data")).put("insertId", plan.get("idx").asText());
		return o;
	}

	private ObjectNode newPlan(String user, String title, String contents, int privacy, String poiList, int original) {
		ObjectNode plan = mapper.createObjectNode();
		plan.put("idx", nextId(state.get("plans"), "idx"));
		plan.put("userid", user);
		plan.put("title", title);
		plan.put("contents", contents);
		plan.put("privacy", privacy);
		plan.put("original", original);
		plan.put("poi_list", poiList);
		plan.put("regdate", now());
		for (String key : new String[] {"likecount", "sharecount", "reviewcount", "bookmarkcount"}) {
			plan.put(key, 0);
		}
		((ArrayNode) state.get("plans")).add(plan);
		return plan;
	}

	private ObjectNode ownPlan(StubServer.Request r) {
		JsonNode plan = find(state.get("plans"), "idx", r.get("idx"));
		String id = userId(r);
		return plan != null && plan.get("userid").asText().equals(id) ? (ObjectNode) plan : null;
	}

	private JsonNode planUpdate(StubServer.Request r) {
		ObjectNode plan = ownPlan(r);
		if (plan == null) {
			return error();
		}
		plan.put("title", r.get("title"));
		plan.put("contents", r.get("contents"));
		plan.put("privacy", r.getInt("privacy", plan.get("privacy").asInt()));
		if (r.params.containsKey("poi_list")) {
			plan.put("poi_list", r.get("poi_list"));
		}
		return ok();
	}

	private JsonNode planItems(StubServer.Request r) {
		ObjectNode plan = ownPlan(r);
		if (plan == null) {
			return error();
		}
		plan.put("poi_list", r.get("poi_list"));
		ObjectNode o = ok();
		o.putObject("params").put("userid", r.get("userid")).put("poi_list", plan.get("poi_list").asText());
		return o;
	}

	private JsonNode planDelete(StubServer.Request r) {
		ObjectNode plan = ownPlan(r);
		if (plan == null) {
			return error();
		}
		remove(state.get("plans"), p -> p == plan);
		String idx = plan.get("idx").asText();
		remove(state.get("reviews"), rv -> "bookmark".equals(rv.get("mtype").asText()) && idx.equals(rv.get("c_id").asText()));
		return ok();
	}

	private JsonNode planCopy(StubServer.Request r) {
		String id = userId(r);
		JsonNode source = find(state.get("plans"), "idx", r.get("idx"));
		if (account(id) == null || source == null) {
			return error();
		}
		ObjectNode copy = newPlan(id, r.get("title"), r.get("contents"), r.getInt("privacy", 1), source.get("poi_list").asText(), source.get("idx").asInt());
		((ObjectNode) source).put("bookmarkcount", source.get("bookmarkcount").asInt() + 1);
		notify(source.get("userid").asText(), id, "copy", source.get("idx").asText(), copy.get("idx").asText());
		ObjectNode o = ok();
		((ObjectNode) o.get("data")).put("insertId", copy.get("idx").asText());
		return o;
	}

	private JsonNode planShare(StubServer.Request r) {
		JsonNode plan = find(state.get("plans"), "idx", r.get("idx"));
		ObjectNode o = ok();
		if (plan == null) {
			return error();
		}
		int idx = plan.get("idx").asInt();
		ObjectNode data = o.putObject("data");
		data.put("status", "success");
		data.put("idx", String.valueOf(idx));
		data.put("sharetype", r.get("sharetype"));
		data.put("ctype", "bookmark");
		data.put("title", encode(plan.get("title").asText()));
		data.put("contents", encode(plan.get("contents").asText()));
		data.put("content_img", encode(planPhoto(plan)));
		data.put("url", encode(planUrl(idx)));
		data.put("surl", encode(planUrl(idx)));
		return o;
	}

	private JsonNode planCount(StubServer.Request r, String counter) {
		JsonNode plan = find(state.get("plans"), "idx", r.get("idx"));
		if (plan == null) {
			return error();
		}
		((ObjectNode) plan).put(counter, plan.get(counter).asInt() + 1);
		return ok();
	}

	private String planPhoto(JsonNode plan) {
		List<String> ids = csv(plan.get("poi_list").asText());
		return ids.isEmpty() ? image("plan_empty") : image("poi_" + ids.get(0));
	}

	// ---- reviews, talk and replies ----------------------------------------------------------------------------

	private JsonNode reviewList(StubServer.Request r) {
		return reviewPage(r, rv -> rv.get("review_id").asInt() == 0 && rv.get("mtype").asText().equals(r.get("mtype"))
				&& rv.get("c_id").asText().equals(r.get("c_id")));
	}

	private JsonNode replyList(StubServer.Request r) {
		return reviewPage(r, rv -> rv.get("review_id").asText().equals(r.get("review_id")));
	}

	private JsonNode reviewPage(StubServer.Request r, Predicate<JsonNode> which) {
		List<JsonNode> list = filter(state.get("reviews"), which);
		list.sort(Comparator.comparingInt(rv -> -rv.get("idx").asInt()));
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		for (JsonNode rv : page(list, Math.max(1, r.getInt("page", 1)), r.getInt("pagesize", 20))) {
			data.add(reviewJson(rv));
		}
		return o;
	}

	private ObjectNode reviewJson(JsonNode rv) {
		String idx = rv.get("idx").asText();
		JsonNode user = account(rv.get("userid").asText());
		ObjectNode o = mapper.createObjectNode();
		o.put("idx", idx);
		o.put("review_id", rv.get("review_id").asText());
		o.put("like_count", rv.get("like_count").asText());
		o.put("reply_count", String.valueOf(filter(state.get("reviews"), x -> x.get("review_id").asText().equals(idx)).size()));
		o.put("contents", rv.get("contents").asText());
		o.put("regdate", rv.get("regdate").asText());
		o.put("mphoto", rv.get("mphoto").asText());
		o.put("userid", ContentDb.encrypt(rv.get("userid").asText()));
		o.put("username", user == null ? "" : user.get("name").asText());
		o.put("usernickname", user == null ? "" : user.get("nick").asText());
		o.put("userprofile", user == null ? "" : user.get("photo").asText());
		for (int i = 1; i <= 3; i++) {
			JsonNode a = rv.get("attach").get(i - 1);
			o.put("cid" + i, a == null ? 0 : a.get("cid").asInt());
			o.put("ctype" + i, a == null ? "" : a.get("ctype").asText());
			o.put("title" + i, a == null ? "" : a.get("title").asText());
			o.put("clink" + i, a == null ? "" : "theme".equals(a.get("ctype").asText()) ? themeUrl(a.get("cid").asInt()) + "?_sharetype=theme" : planUrl(a.get("cid").asInt()));
		}
		return o;
	}

	private JsonNode reviewAdd(StubServer.Request r, boolean reply) {
		String id = userId(r);
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		JsonNode parent = reply ? find(state.get("reviews"), "idx", r.get("review_id")) : null;
		if (account(id) == null || (reply && parent == null)) {
			return error();
		}
		int next = nextId(state.get("reviews"), "idx");
		ObjectNode rv = ((ArrayNode) state.get("reviews")).addObject();
		rv.put("idx", next);
		rv.put("review_id", reply ? parent.get("idx").asInt() : 0);
		rv.put("c_id", reply ? parent.get("c_id").asText() : r.get("c_id"));
		rv.put("mtype", r.get("mtype"));
		rv.put("userid", id);
		rv.put("contents", r.get("contents"));
		rv.put("mphoto", r.get("mphoto"));
		rv.put("like_count", 0);
		rv.put("regdate", now());
		ArrayNode attach = rv.putArray("attach");
		for (int i = 1; i <= 3; i++) {
			if (!r.get("cid" + i).isEmpty()) {
				attach.addObject().put("ctype", r.get("ctype" + i)).put("cid", r.getInt("cid" + i, 0)).put("title", r.get("title" + i));
			}
		}
		String idx = rv.get("idx").asText();
		if (reply) {
			notify(parent.get("userid").asText(), id, "ttalk", parent.get("idx").asText(), idx);
		} else if ("bookmark".equals(r.get("mtype"))) {
			JsonNode plan = find(state.get("plans"), "idx", r.get("c_id"));
			if (plan != null) {
				((ObjectNode) plan).put("reviewcount", plan.get("reviewcount").asInt() + 1);
				notify(plan.get("userid").asText(), id, "review", plan.get("idx").asText(), idx);
			}
		}
		data.add(reviewJson(rv));
		return o;
	}

	private JsonNode reviewLike(StubServer.Request r) {
		JsonNode rv = find(state.get("reviews"), "idx", r.get("idx"));
		ObjectNode o = ok();
		ArrayNode data = o.putArray("data");
		if (rv != null) {
			((ObjectNode) rv).put("like_count", rv.get("like_count").asInt() + 1);
			data.add(reviewJson(rv));
		}
		return o;
	}

	private JsonNode reviewDelete(StubServer.Request r) {
		JsonNode rv = find(state.get("reviews"), "idx", r.get("idx"));
		if (rv == null || !rv.get("userid").asText().equals(userId(r))) {
			return error();
		}
		String idx = rv.get("idx").asText();
		remove(state.get("reviews"), x -> x == rv || x.get("review_id").asText().equals(idx));
		if (rv.get("review_id").asInt() == 0 && "bookmark".equals(rv.get("mtype").asText())) {
			JsonNode plan = find(state.get("plans"), "idx", rv.get("c_id").asText());
			if (plan != null) {
				((ObjectNode) plan).put("reviewcount", Math.max(0, plan.get("reviewcount").asInt() - 1));
			}
		}
		ObjectNode o = ok();
		// reviews/del answers a ReplyListResponse (a list), review_reply/del a BaseResponse (a status).
		if ("/reviews/del".equals(r.path)) {
			o.putArray("data");
		}
		return o;
	}

	// ---- helpers ----------------------------------------------------------------------------------------------

	static String lang(StubServer.Request r) {
		return "ko".equals(r.get("lang")) ? "ko" : "ch";
	}

	/** A seed text: plain, or a {ch, ko} pair read in the given language. */
	static String text(JsonNode node, String lang) {
		if (node == null || node.isNull()) {
			return "";
		}
		return node.isObject() ? node.path(lang).asText(node.path("ch").asText("")) : node.asText();
	}

	static String poiName(JsonNode p, String lang) {
		return "ko".equals(lang) ? p.get("kname").asText() : p.get("name").asText();
	}

	static String image(String name) {
		return StubServer.IMAGES + "/img/" + name + ".png";
	}

	static String poiLink(int id) {
		return POI_PAGE + id + "?_sharetype=poi";
	}

	static String themeUrl(int id) {
		return StubServer.PAGES + "/theme/main/" + id;
	}

	static String shopUrl(int id) {
		return StubServer.PAGES + "/shop/detail/" + id;
	}

	static String planUrl(int idx) {
		return StubServer.PAGES + "/bookmark/group/" + idx + "?_sharetype=bookmark_group_detail&idx=" + idx;
	}

	/** The plain user id of the request (userid arrives as Util.encrypt text); null when absent or undecodable. */
	private String userId(StubServer.Request r) {
		return r.get("userid").isEmpty() ? null : ContentDb.decrypt(r.get("userid"));
	}

	ObjectNode account(String id) {
		return id == null ? null : (ObjectNode) find(state.get("users"), "id", id);
	}

	JsonNode poi(int id) {
		return find(state.get("pois"), "idx", String.valueOf(id));
	}

	JsonNode shopOf(int poiId) {
		for (JsonNode shop : state.get("shops")) {
			if (contains(shop.get("poi_list"), poiId)) {
				return shop;
			}
		}
		return null;
	}

	JsonNode find(JsonNode list, String key, String value) {
		for (JsonNode item : list) {
			if (item.path(key).asText().equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static List<JsonNode> filter(JsonNode list, Predicate<JsonNode> keep) {
		List<JsonNode> result = new ArrayList<>();
		for (JsonNode item : list) {
			if (keep.test(item)) {
				result.add(item);
			}
		}
		return result;
	}

	private static void remove(JsonNode list, Predicate<JsonNode> drop) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (drop.test(list.get(i))) {
				((ArrayNode) list).remove(i);
			}
		}
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.min(list.size(), (page - 1) * Math.max(1, size));
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(1, size))));
	}

	private static int nextId(JsonNode list, String key) {
		int max = 0;
		for (JsonNode item : list) {
			max = Math.max(max, item.get(key).asInt());
		}
		return max + 1;
	}

	private static boolean contains(JsonNode ints, int value) {
		for (JsonNode n : ints) {
			if (n.asInt() == value) {
				return true;
			}
		}
		return false;
	}

	private static String join(JsonNode ints) {
		StringBuilder s = new StringBuilder();
		for (JsonNode n : ints) {
			s.append(s.length() == 0 ? "" : ",").append(n.asText());
		}
		return s.toString();
	}

	private static List<String> csv(String text) {
		List<String> list = new ArrayList<>();
		for (String s : text.split(",")) {
			if (!s.trim().isEmpty()) {
				list.add(s.trim());
			}
		}
		return list;
	}

	/** The text of every value in the node, for matching searches. */
	private static String values(JsonNode node) {
		if (!node.isContainerNode()) {
			return " " + node.asText();
		}
		StringBuilder s = new StringBuilder();
		node.elements().forEachRemaining(v -> s.append(values(v)));
		return s.toString();
	}

	/** Every name of the given POIs (ids as JSON numbers or strings), for matching searches. */
	private String names(Iterable<?> ids) {
		StringBuilder s = new StringBuilder();
		for (Object id : ids) {
			JsonNode p = poi(toInt(id instanceof JsonNode ? ((JsonNode) id).asText() : id.toString()));
			if (p != null) {
				s.append(' ').append(p.get("name").asText()).append(' ').append(p.get("kname").asText()).append(' ').append(p.get("ename").asText());
			}
		}
		return s.toString();
	}

	/** Metres from the request's lati/long to the place. */
	private static double distance(StubServer.Request r, JsonNode p) {
		double lat1 = Math.toRadians(toDouble(r.get("lati"))), lon1 = Math.toRadians(toDouble(r.get("long")));
		double lat2 = Math.toRadians(toDouble(p.get("latitude").asText())), lon2 = Math.toRadians(toDouble(p.get("longitude").asText()));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String now() {
		return LocalDateTime.now(ZoneId.of("Asia/Seoul")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private ObjectNode ok() {
		ObjectNode o = mapper.createObjectNode();
		o.putObject("data").put("status", "success");
		return o;
	}

	private ObjectNode error() {
		ObjectNode o = mapper.createObjectNode();
		o.putObject("data").put("status", "error");
		return o;
	}
}
