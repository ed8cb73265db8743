/*
 * Stand-in for the API host's answers to the later version's page of another user (activity.UserPageActivity),
 * beside Api.java: the photos a user posted with talks, replies and reviews (from the "reviews" state) and the
 * videos the seed keeps per user ("userVideos"). The user is the one the request's userid names (as the program's
 * requests carry it, Util.encrypt of the account id); each answer is computed from the state for that user.
 * The themes tab asks Api's own /bookmark/group/mylist (privacy 1: the user's public plans).
 */
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class UserPageApi {

	private UserPageApi() {
	}

	/** The user's posts that carry a photo, newest first: id, text and photo. */
	static JsonNode images(Api api, StubServer.Request r) {
		String id = ContentDb.decrypt(r.get("userid"));
		List<JsonNode> posts = new ArrayList<>();
		for (JsonNode rv : api.state().get("reviews")) {
			if (rv.get("userid").asText().equals(id) && !rv.get("mphoto").asText().isEmpty()) {
				posts.add(rv);
			}
		}
		posts.sort(Comparator.comparingInt(rv -> -rv.get("idx").asInt()));
		ObjectNode o = JsonNodeFactory.instance.objectNode();
		ArrayNode data = o.putArray("data");
		for (JsonNode rv : posts) {
			data.addObject().put("idx", rv.get("idx").asText()).put("title", rv.get("contents").asText())
					.put("photo_url", rv.get("mphoto").asText());
		}
		return o;
	}

	/** The videos the seed keeps for the user, in its order: id, title, picture and address. */
	static JsonNode videos(Api api, StubServer.Request r) {
		String id = ContentDb.decrypt(r.get("userid"));
		ObjectNode o = JsonNodeFactory.instance.objectNode();
		ArrayNode data = o.putArray("data");
		for (JsonNode video : api.state().get("userVideos").path(id == null ? "" : id)) {
			data.addObject().put("idx", video.get("idx").asText()).put("title", video.get("title").asText())
					.put("photo_url", video.get("thumbnail").asText()).put("url", video.get("url").asText());
		}
		return o;
	}
}
