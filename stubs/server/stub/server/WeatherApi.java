/*
 * Stand-in for the API of the later version's weather screens (WeatherActivity, WeatherDetailActivity) on
 * api.tripguide.example:3000: the weather now in Jeju's regions, one zone's forecast every three hours for today,
 * tomorrow and the day after, and the themes recommended for a weather. Each answer is computed from the request, the
 * clock in Jeju and the seed's "jejuWeather" (per zone: names, place, the temperature observed now and each day's sky,
 * precipitation, its chance, humidity, lowest and highest), in the shapes of WeatherDataResponse, WeatherDetailResponse
 * and SearchData.
 */
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.ZoneId;

class WeatherApi {
	private static final JsonNodeFactory JSON = JsonNodeFactory.instance;

	private final Api api;
	private final JsonNode weather;

	WeatherApi(Api api) {
		this.api = api;
		this.weather = api.state().get("jejuWeather");
	}

	/** Each zone's weather now (with today's lowest and highest), and whether the device (latitude, longitude) is in Jeju. */
	JsonNode list(StubServer.Request r) {
		ObjectNode o = JSON.objectNode();
		ArrayNode results = o.putArray("results");
		for (JsonNode zone : weather.get("zones")) {
			ObjectNode w = place(zone);
			w.put("wcity", zone.get("name").get("ko").asText());
			w.put("wcity_ch", zone.get("name").get("ch").asText());
			w.set("data", forecast(zone, 0, hourNow(), true, true));
			results.add(w);
		}
		o.put("isinside_jeju", inJeju(r));
		return o;
	}

	/**
	 * The forecast of the zone asked (zone_code), or without one of the zone nearest to a device in Jeju: from the
	 * present three hours to the end of the zone's last day. No result for a zone it does not know.
	 */
	JsonNode detail(StubServer.Request r) {
		String code = r.get("zone_code");
		JsonNode zone = code.isEmpty() ? nearest(r) : api.find(weather.get("zones"), "zone_code", code);
		ObjectNode o = JSON.objectNode();
		ArrayNode results = o.putArray("results");
		if (zone != null) {
			ObjectNode w = place(zone);
			w.put("wcity", zone.get("city").get("ko").asText());
			w.put("wcity_ch", zone.get("city").get("ch").asText());
			w.put("wtown", zone.get("name").get("ko").asText());
			w.put("wtown_ch", zone.get("name").get("ch").asText());
			ArrayNode data = w.putArray("data");
			for (int day = 0; day < zone.get("days").size(); day++) {
				for (int hour = day == 0 ? hourNow() : 0; hour < 24; hour += 3) {
					data.add(forecast(zone, day, hour, day == 0 && hour == hourNow(), false));
				}
			}
			results.add(w);
		}
		return o;
	}

	/** The themes, as the search lists them, with a "what" tag that the seed gives the weight (clear, rain, snow). */
	JsonNode recommend(StubServer.Request r) {
		ArrayNode themes = JSON.arrayNode();
		JsonNode tags = weather.get("recommend").path(r.get("weight"));
		for (JsonNode theme : api.state().get("themes")) {
			boolean suits = false;
			for (JsonNode tag : theme.get("what")) {
				for (JsonNode wanted : tags) {
					suits |= tag.asInt() == wanted.asInt();
				}
			}
			if (suits) {
				themes.add(api.themeResult(theme, Api.lang(r)));
			}
		}
		return themes;
	}

	private static ObjectNode place(JsonNode zone) {
		ObjectNode w = JSON.objectNode();
		w.put("zone_code", zone.get("zone_code").asText());
		w.put("latitude", zone.get("latitude").asText());
		w.put("longitude", zone.get("longitude").asText());
		return w;
	}

	/**
	 * One forecast as WeatherData reads it (a value per list). The present one has the temperature observed now; the
	 * others warm from the day's lowest at 6h to its highest at 15h and cool back. The lowest comes with 6h and the
	 * highest with 15h only (-999 elsewhere, as the forecast service gives them), or with every forecast of a summary.
	 */
	private static ObjectNode forecast(JsonNode zone, int day, int hour, boolean now, boolean summary) {
		JsonNode d = zone.get("days").get(day);
		double low = d.get("tmn").asDouble(), high = d.get("tmx").asDouble();
		int since6 = (hour + 18) % 24;
		double temp = now ? zone.get("temp").asDouble() : low + (high - low) * (since6 <= 9 ? since6 / 9.0 : (24 - since6) / 15.0);
		ObjectNode f = JSON.objectNode();
		f.putArray("hour").add(String.format("%02d", hour));
		f.putArray("day").add(String.valueOf(day));
		f.putArray("temp").add(String.valueOf(Math.round(temp * 10) / 10.0));
		f.putArray("tmx").add(summary || hour == 15 ? d.get("tmx").asText() : "-999");
		f.putArray("tmn").add(summary || hour == 6 ? d.get("tmn").asText() : "-999");
		for (String key : new String[] {"sky", "pty", "pop", "reh"}) {
			f.putArray(key).add(d.get(key).asText());
		}
		return f;
	}

	/** The first hour of the present three hours in Jeju. */
	private static int hourNow() {
		return LocalDateTime.now(ZoneId.of("Asia/Seoul")).getHour() / 3 * 3;
	}

	private boolean inJeju(StubServer.Request r) {
		JsonNode area = api.state().get("jejuArea");
		double lat = degrees(r, "latitude"), lon = degrees(r, "longitude");
		return lat >= area.get("minLat").asDouble() && lat <= area.get("maxLat").asDouble()
				&& lon >= area.get("minLon").asDouble() && lon <= area.get("maxLon").asDouble();
	}

	private JsonNode nearest(StubServer.Request r) {
		JsonNode nearest = null;
		double best = Double.MAX_VALUE;
		for (JsonNode zone : inJeju(r) ? weather.get("zones") : JSON.arrayNode()) {
			double distance = Math.hypot(zone.get("latitude").asDouble() - degrees(r, "latitude"),
					zone.get("longitude").asDouble() - degrees(r, "longitude"));
			if (distance < best) {
				best = distance;
				nearest = zone;
			}
		}
		return nearest;
	}

	private static double degrees(StubServer.Request r, String key) {
		try {
			return Double.parseDouble(r.get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
