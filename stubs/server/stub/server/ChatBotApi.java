/*
 * Stand-in for the travel chat bot of the later version's ChatBotActivity on api.tripguide.example:3000
 * (/chatbot/message). The answering service is not rebuilt: a plain answerer works from the message's own words and
 * the seed. A place name (any language) or theme title found in the message gives those places and themes as cards
 * (dbdata) with a speech line naming them; else a weather word gives the weather that WeatherApi serves for the zone
 * named, or for the one nearest to the device; else a place category found in it gives the places of that category;
 * else the guide text alone. A poi_id with a category (ListType) asks for the places of that category nearest to that
 * place. Place cards carry the weather of their nearest zone and the telephone and today's hours (the clock in Jeju)
 * that the seed's "chatBot" gives. The answer has ChatBotResponse's shape: data.guide, data.result.fulfillment.speech
 * and parameters (the words it matched), results.action / gosearch / searchDB, dbdata.
 */
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ChatBotApi {
	private static final JsonNodeFactory JSON = JsonNodeFactory.instance;
	// SearchData's ai_ctype: the card an item is drawn on
	private static final int POI = 1, THEME = 2;
	private static final String[] CATEGORIES = {"category", "category_ko", "category_en"};

	private final Api api;
	private final JsonNode bot;
	private final JsonNode zones;
	private final String lang;

	ChatBotApi(Api api, StubServer.Request r) {
		this.api = api;
		this.bot = api.state().get("chatBot");
		this.zones = new WeatherApi(api).list(r).get("results");
		this.lang = Api.lang(r);
	}

	JsonNode message(StubServer.Request r) {
		String message = r.get("message").toLowerCase();
		ObjectNode o = JSON.objectNode();
		ObjectNode data = o.putObject("data");
		data.put("guide", say("guide"));
		ObjectNode result = data.putObject("result");
		ObjectNode parameters = result.putObject("parameters");
		ArrayNode dbdata = o.putArray("dbdata");
		List<String> names = new ArrayList<>();
		String action, speech = "";

		JsonNode near = api.poi(r.getInt("poi_id", 0));
		if (near != null) {
			action = "nearby";
			String category = r.get("category");
			parameters.put("category", category);
			List<JsonNode> places = new ArrayList<>();
			for (JsonNode p : api.state().get("pois")) {
				if (p != near && category.equalsIgnoreCase(p.get("grouping").asText())) {
					places.add(p);
				}
			}
			places.sort(Comparator.comparingDouble(p -> distance(p, near.get("latitude").asDouble(), near.get("longitude").asDouble())));
			for (JsonNode p : places.subList(0, Math.min(5, places.size()))) {
				dbdata.add(poiCard(p));
				names.add(Api.poiName(p, lang));
			}
			if (!names.isEmpty()) {
				speech = String.format(say("nearby"), Api.poiName(near, lang), String.join(say("separator"), names));
			}
		} else {
			ArrayNode words = parameters.putArray("keywords");
			for (JsonNode p : api.state().get("pois")) {
				if (mentions(message, words, p.get("name"), p.get("kname"), p.get("ename"))) {
					dbdata.add(poiCard(p));
					names.add(Api.poiName(p, lang));
				}
			}
			for (JsonNode t : api.state().get("themes")) {
				if (mentions(message, words, t.get("title").get("ch"), t.get("title").get("ko"))) {
					dbdata.add(themeCard(t));
					names.add(Api.text(t.get("title"), lang));
				}
			}
			JsonNode zone = dbdata.size() == 0 && mentions(message, words, bot.get("weatherWords")) ? zone(r, message, words) : null;
			if (zone == null && dbdata.size() == 0) {
				// the longer category words first, each taking its place in the message: "산" is not found in "해산물"
				List<String> categories = new ArrayList<>();
				for (JsonNode p : api.state().get("pois")) {
					for (String key : CATEGORIES) {
						categories.add(p.get(key).asText().toLowerCase());
					}
				}
				categories.sort(Comparator.comparingInt(String::length).reversed());
				String rest = message;
				Set<String> found = new HashSet<>();
				for (String category : categories) {
					if (!category.isEmpty() && rest.contains(category)) {
						found.add(category);
						words.add(category);
						rest = rest.replace(category, " ");
					}
				}
				for (JsonNode p : api.state().get("pois")) {
					boolean kind = false;
					for (String key : CATEGORIES) {
						kind |= found.contains(p.get(key).asText().toLowerCase());
					}
					if (kind) {
						dbdata.add(poiCard(p));
						names.add(Api.poiName(p, lang));
					}
				}
			}
			if (zone != null) {
				action = "weather";
				speech = weather(zone);
			} else if (dbdata.size() > 0) {
				action = "search";
				speech = String.format(say("found"), String.join(say("separator"), names));
			} else {
				action = "guide";
			}
		}
		result.putObject("fulfillment").put("speech", speech);
		ObjectNode results = o.putObject("results");
		results.put("action", action);
		results.put("gosearch", false);
		results.put("searchDB", dbdata.size() > 0);
		return o;
	}

	/** Whether the message holds one of the words (seed texts or lists of them); each one found is noted in found. */
	private static boolean mentions(String message, ArrayNode found, JsonNode... words) {
		boolean any = false;
		for (JsonNode word : words) {
			if (word.isArray()) {
				for (JsonNode w : word) {
					any |= mentions(message, found, w);
				}
			} else if (!word.asText().isEmpty() && message.contains(word.asText().toLowerCase())) {
				found.add(word.asText());
				any = true;
			}
		}
		return any;
	}

	/** The zone the message names, else the one nearest to the device (latitude, longitude). */
	private JsonNode zone(StubServer.Request r, String message, ArrayNode words) {
		JsonNode nearest = zones.get(0);
		double lat = toDouble(r.get("latitude")), lon = toDouble(r.get("longitude"));
		for (JsonNode z : zones) {
			if (mentions(message, words, z.get("wcity"), z.get("wcity_ch"))) {
				return z;
			}
			if (distance(z, lat, lon) < distance(nearest, lat, lon)) {
				nearest = z;
			}
		}
		return nearest;
	}

	private String weather(JsonNode zone) {
		JsonNode d = zone.get("data");
		int pty = d.get("pty").get(0).asInt();
		String sky = pty > 0 ? bot.get("pty").get(lang).get(pty - 1).asText() : bot.get("sky").get(lang).get(d.get("sky").get(0).asInt() - 1).asText();
		return String.format(say("weather"), zone.get("ko".equals(lang) ? "wcity" : "wcity_ch").asText(), sky,
				Math.round(d.get("temp").get(0).asDouble()), d.get("tmn").get(0).asText(), d.get("tmx").get(0).asText(), d.get("pop").get(0).asText());
	}

	private ObjectNode poiCard(JsonNode p) {
		int id = p.get("idx").asInt();
		String address = ("ko".equals(lang) ? p.get("kaddress") : p.get("address")).asText();
		ObjectNode c = JSON.objectNode();
		c.put("ai_ctype", POI);
		c.put("idx", id);
		c.put("title", Api.poiName(p, lang));
		c.put("subtitle", ("ko".equals(lang) ? p.get("category_ko") : p.get("category")).asText());
		c.put("contents", address);
		c.put("address", address);
		c.put("latitude", p.get("latitude").asText());
		c.put("longitude", p.get("longitude").asText());
		c.put("mphoto", Api.image("poi_" + id));
		JsonNode place = bot.get("places").path(String.valueOf(id));
		c.put("telephone", place.path("telephone").asText(""));
		if (place.has("hours")) {
			LocalDateTime now = LocalDateTime.now(ZoneId.of("Asia/Seoul"));
			String[] hours = place.get("hours").asText().split("-");
			boolean dayOff = false;
			for (JsonNode day : place.path("closed")) {
				dayOff |= day.asInt() == now.getDayOfWeek().getValue();
			}
			String time = String.format("%02d:%02d", now.getHour(), now.getMinute());
			boolean open = !dayOff && time.compareTo(hours[0]) >= 0 && time.compareTo(hours[1]) < 0;
			c.put("isopentime", true);
			c.putObject("opentime_today").put("name", say(open ? "open" : "closed"))
					.put("description", dayOff ? say("dayOff") : String.format(say("hours"), place.get("hours").asText()));
			c.put("opentime_today_color", open ? "#2e7d32" : "#c62828");
		}
		JsonNode zone = zones.get(0);
		for (JsonNode z : zones) {
			if (distance(z, p.get("latitude").asDouble(), p.get("longitude").asDouble()) < distance(zone, p.get("latitude").asDouble(), p.get("longitude").asDouble())) {
				zone = z;
			}
		}
		c.set("weather", zone);
		return c;
	}

	private ObjectNode themeCard(JsonNode t) {
		int id = t.get("id").asInt();
		List<String> places = new ArrayList<>();
		for (JsonNode poiId : t.get("pois")) {
			places.add(Api.poiName(api.poi(poiId.asInt()), lang));
		}
		ObjectNode c = JSON.objectNode();
		c.put("ai_ctype", THEME);
		c.put("idx", id);
		c.put("theme_id", id);
		c.put("title", Api.text(t.get("title"), lang));
		c.put("detail_title", places.get(0));
		c.put("detail_count", places.size());
		c.put("contents", String.join(say("separator"), places));
		c.put("mphoto", Api.image("theme_" + id));
		return c;
	}

	private String say(String key) {
		return Api.text(bot.get("texts").get(key), lang);
	}

	private static double distance(JsonNode place, double lat, double lon) {
		return Math.hypot(place.get("latitude").asDouble() - lat, place.get("longitude").asDouble() - lon);
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
