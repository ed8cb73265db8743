/*
 * Stand-in for the program's backend: one in-process HTTP server (JDK com.sun.net.httpserver) that answers the
 * JSON API (api.tripguide.example:3000), the uploads (upload.tripguide.example:3000), the web pages
 * (app.*.example, www.qna-server.example), the images named in the seed data (img.tripguide.example) on
 * 127.0.0.1:3000, the weather (api.openweathermap.org) on 127.0.0.1:80 and WeChat's OAuth server (WeChatOAuth,
 * api.weixin.qq.com) over HTTPS on 127.0.0.1:443 when those ports can be bound. stubs/hosts maps those names here
 * (-Djdk.net.hosts.file). State lives in memory, seeded from stubs/seed.json.
 */
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	static final String API = "http://api.tripguide.example:3000";
	static final String UPLOAD = "http://upload.tripguide.example:3000";
	static final String PAGES = "http://app.tripguide.example:3000";
	static final String IMAGES = "http://img.tripguide.example:3000";

	private static StubServer instance = null;
	private static final String RESET_KEY = "stub.server.reset";

	private final ObjectMapper mapper = new ObjectMapper();
	private final File seedFile;
	private Runnable otherLoader = null;
	private Api api;
	private Pages pages;
	private WeChatOAuth weChat;
	private byte[] contentDb;
	private final Map<String, byte[]> uploads = new HashMap<>();

	private StubServer(File seedFile) {
		this.seedFile = seedFile;
	}

	/**
	 * Starts the server once per JVM and returns it; later calls return the running one.
	 */
	public static synchronized StubServer start() {
		if (instance == null) {
			Object running = System.getProperties().get(RESET_KEY);
			if (running instanceof Runnable) {
				// Already started in this JVM by another class loader (e.g. another Robolectric sandbox): reset()
				// goes to that server, api() is not available here.
				instance = new StubServer(null);
				instance.otherLoader = (Runnable) running;
				return instance;
			}
			try {
				StubServer server = new StubServer(new File(System.getProperty("stub.seed", "stubs/seed.json")));
				server.reset();
				server.listen(3000, true);
				server.listen(80, false);
				server.listen(443, false);
				System.getProperties().put(RESET_KEY, (Runnable) server::reset);
				instance = server;
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException("stub server: " + e, e);
			}
		}
		return instance;
	}

	/**
	 * Back to the seed state: accounts, plans, reviews, notifications and uploads as seed.json has them.
	 */
	public synchronized void reset() {
		if (otherLoader != null) {
			otherLoader.run();
			return;
		}
		try {
			JsonNode seed = mapper.readTree(seedFile);
			api = new Api(seed.deepCopy(), mapper);
			pages = new Pages(api);
			weChat = new WeChatOAuth(mapper);
			uploads.clear();
			if (contentDb == null) {
				contentDb = ContentDb.build(seed);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub server seed: " + e, e);
		}
	}

	/** The API (its state(): users, plans, reviews, ...), for tests that check what a request changed. */
	public synchronized Api api() {
		return api;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub server: 127.0.0.1:3000" + (instance.weather ? " and :80 (weather)" : ""));
		Thread.currentThread().join();
	}

	private boolean weather = false;

	/**
	 * Serves on port of the address the hosts file gives the API host (127.0.0.1). The server threads are daemons (the dispatcher takes that from the thread that
	 * starts it), so the server never keeps the JVM alive. Port 443 speaks HTTPS with the key of the JVM's key store
	 * (javax.net.ssl.keyStore, made by the build), which its trust store holds too.
	 */
	private void listen(int port, boolean required) throws IOException, InterruptedException {
		HttpServer server;
		try {
			InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("api.tripguide.example"), port);
			if (port == 443) {
				HttpsServer https = HttpsServer.create(address, 50);
				https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
				server = https;
			} else {
				server = HttpServer.create(address, 50);
			}
		} catch (IOException | GeneralSecurityException e) {
			if (required) {
				throw new IOException(e);
			}
			return;
		}
		weather |= port == 80;
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Request request = Request.read(exchange);
			Response response;
			synchronized (this) {
				response = dispatch(request);
			}
			byte[] body = response.body;
			exchange.getResponseHeaders().set("Content-Type", response.type);
			exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			byte[] body = ("stub server error: " + e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}

	/** The servers a request may reach again under another name (the image server answers every path, so it is not one). */
	private static final String[] SERVERS = {"api.tripguide.example", "app.tripmenu.example", "app.poi-service.example",
			"app.service-host.example", "app.curation-host.example", "www.qna-server.example", "app.terms-host.example",
			"app.tripguide.example", "api.openweathermap.org"};

	/**
	 * Every server shares this one address, so only the Host header tells them apart, and the program's HTTP library,
	 * sending from several threads at once, can put one request under another's Host. A path that the named server
	 * lacks is tried on the others of the same port, as the connection to the right server would have answered it.
	 */
	private Response dispatch(Request r) throws IOException {
		Response answer = route(r);
		String named = r.host;
		for (int i = 0; i < SERVERS.length && answer.status == 404; i++) {
			if (!SERVERS[i].equals(named)) {
				r.host = SERVERS[i];
				answer = route(r);
			}
		}
		r.host = named;
		return answer;
	}

	private Response route(Request r) throws IOException {
		if (r.port == 443) {
			JsonNode answer = "api.weixin.qq.com".equals(r.host) ? weChat.call(r) : null;
			return answer == null ? Response.notFound() : json(answer);
		}
		if (r.port == 80) {
			if ("api.openweathermap.org".equals(r.host) && "/data/2.5/weather".equals(r.path)) {
				return json(api.weather(r));
			}
			return Response.notFound();
		}
		switch (r.host) {
			case "api.tripguide.example":
			case "upload.tripguide.example":
				if ("/util/sqlite/jitong.sqlite".equals(r.path)) {
					return new Response(200, "application/octet-stream", contentDb);
				}
				if (r.path.startsWith("/files/") && uploads.containsKey(r.path)) {
					return new Response(200, "image/jpeg", uploads.get(r.path));
				}
				// An uploaded file is kept, served under /files/, and its field carries that URL to the API.
				for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
					String path = "/files/" + file.getKey() + "/" + (uploads.size() + 1) + ".jpg";
					uploads.put(path, file.getValue());
					r.params.put(file.getKey(), UPLOAD + path);
				}
				JsonNode answer = api.call(r);
				return answer == null ? Response.notFound() : json(answer);
			case "img.tripguide.example":
				return new Response(200, "image/png", image(r.path));
			default:
				String html = pages.page(r);
				return html == null ? Response.notFound() : new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	private Response json(JsonNode node) throws IOException {
		return new Response(200, "application/json; charset=utf-8", mapper.writeValueAsBytes(node));
	}

	/**
	 * A small solid picture whose colour follows the path, so each seed image looks different.
	 */
	private static byte[] image(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[64 * 48];
		Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
		image.setRGB(0, 0, 64, 48, pixels, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static class Response {
		final int status;
		final String type;
		final byte[] body;

		Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Response notFound() {
			return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * One request: host without port, path, and the query, form and multipart fields in one map; files apart.
	 */
	static class Request {
		String method;
		String host;
		int port;
		String path;
		String remote;
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		String get(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		int getInt(String key, int fallback) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		static Request read(HttpExchange exchange) throws IOException {
			Request r = new Request();
			r.method = exchange.getRequestMethod();
			r.port = exchange.getLocalAddress().getPort();
			String host = exchange.getRequestHeaders().getFirst("Host");
			r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
			r.path = exchange.getRequestURI().getPath();
			r.remote = exchange.getRemoteAddress().getAddress().getHostAddress();
			parseForm(exchange.getRequestURI().getRawQuery(), r.params);
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.replaceAll("^.*boundary=\"?([^\";]+)\"?.*$", "$1"), r);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), r.params);
			}
			return r;
		}

		private static void parseForm(String text, Map<String, String> into) {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}

		private static void parseMultipart(byte[] body, String boundary, Request r) {
			byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delimiter, 0);
			while (pos >= 0) {
				int start = pos + delimiter.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				start += 2;
				int next = indexOf(body, delimiter, start);
				if (next < 0) {
					break;
				}
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
				int dataEnd = next - 2;
				byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
				String name = headers.replaceAll("(?s)^.*\\bname=\"([^\"]*)\".*$", "$1");
				if (headers.contains("filename=\"")) {
					r.files.put(name, data);
				} else {
					r.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
				pos = next;
			}
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer:
			for (int i = from; i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
