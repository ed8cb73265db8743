/*
 * Stand-in for the program's backend, for the later version's place picker (UserPoiAddMapActivity): the places
 * near a point, a text search and adding a place. The places are the seed's POIs, in the request's language, and
 * the places users added (state "userPois", seeded empty and kept in memory).
 */
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class UserPoiApi {
	private static final double NEAR_KM = 3;
	private static final int NEAR_MAX = 10;

	/** The places within NEAR_KM of latitude / longitude, nearest first. */
	static JsonNode near(ObjectNode state, StubServer.Request r) {
		double lat = number(r.get("latitude")), lon = number(r.get("longitude"));
		List<ObjectNode> near = new ArrayList<>();
		for (ObjectNode place : places(state, Api.lang(r))) {
			if (km(place, lat, lon) <= NEAR_KM) {
				near.add(place);
			}
		}
		near.sort(Comparator.comparingDouble(p -> km(p, lat, lon)));
		return results(state, near.subList(0, Math.min(NEAR_MAX, near.size())));
	}

	/** The places whose names or addresses (in either language) hold every word of the query. */
	static JsonNode search(ObjectNode state, StubServer.Request r) {
		String[] words = r.get("query").trim().toLowerCase().split("\\s+");
		List<ObjectNode> found = new ArrayList<>();
		for (ObjectNode place : places(state, Api.lang(r))) {
			String text = place.remove("text").asText();
			boolean all = !words[0].isEmpty();
			for (String word : words) {
				all &= text.contains(word);
			}
			if (all) {
				found.add(place);
			}
		}
		return results(state, found);
	}

	/** Keeps the place sent (name, address, position, sender) and answers with its new index. */
	static JsonNode add(ObjectNode state, StubServer.Request r) {
		ObjectNode answer = state.objectNode();
		if (r.get("name").trim().isEmpty() || Double.isNaN(number(r.get("latitude"))) || Double.isNaN(number(r.get("longitude")))) {
			return answer;
		}
		ArrayNode userPois = (ArrayNode) state.get("userPois");
		int idx = 1;
		for (JsonNode p : userPois) {
			idx = Math.max(idx, p.get("user_poi_idx").asInt() + 1);
		}
		ObjectNode poi = userPois.addObject();
		poi.put("user_poi_idx", idx);
		for (String key : new String[] {"name", "address", "contents", "photo_url", "uid", "userid"}) {
			poi.put(key, r.get(key));
		}
		poi.put("latitude", number(r.get("latitude")));
		poi.put("longitude", number(r.get("longitude")));
		ObjectNode data = answer.putObject("data");
		for (String key : new String[] {"user_poi_idx", "name", "contents", "photo_url"}) {
			data.set(key, poi.get(key));
		}
		return answer;
	}

	/** Every place as the answers give it, with its searchable text under "text". */
	private static List<ObjectNode> places(ObjectNode state, String lang) {
		List<ObjectNode> places = new ArrayList<>();
		for (JsonNode p : state.get("pois")) {
			places.add(place(state, Api.poiName(p, lang), p.get("ko".equals(lang) ? "kaddress" : "address").asText(), p.get("latitude").asDouble(),
					p.get("longitude").asDouble(), p.get("name").asText() + " " + p.get("kname").asText() + " " + p.get("address").asText() + " " + p.get("kaddress").asText()));
		}
		for (JsonNode p : state.get("userPois")) {
			places.add(place(state, p.get("name").asText(), p.get("address").asText(), p.get("latitude").asDouble(), p.get("longitude").asDouble(),
					p.get("name").asText() + " " + p.get("address").asText()));
		}
		return places;
	}

	private static ObjectNode place(ObjectNode state, String name, String address, double lat, double lon, String text) {
		ObjectNode place = state.objectNode();
		place.put("name", name);
		place.put("address", address);
		place.put("latitude", lat);
		place.put("longitude", lon);
		place.put("text", text.toLowerCase());
		return place;
	}

	private static JsonNode results(ObjectNode state, List<ObjectNode> places) {
		ObjectNode answer = state.objectNode();
		ArrayNode results = answer.putArray("results");
		for (ObjectNode place : places) {
			place.remove("text");
			results.add(place);
		}
		return answer;
	}

	private static double km(JsonNode place, double lat, double lon) {
		double dLat = Math.toRadians(place.get("latitude").asDouble() - lat);
		double dLon = Math.toRadians(place.get("longitude").asDouble() - lon) * Math.cos(Math.toRadians(lat));
		return 6371 * Math.sqrt(dLat * dLat + dLon * dLon);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}
}
