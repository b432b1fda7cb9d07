/*
 * Stand-in for the platform's REST API (its server can't be had here): a small HTTP server on
 * this machine's port 80, reached as os.talveren.jp through the hosts file stubs/hosts
 * (-Djdk.net.hosts.file). It checks each request's OAuth HMAC-SHA1 signature against the consumers
 * and users registered with it, keeps the scores posted, and hands out user data and sessions.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import oauth.signpost.OAuth;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.signature.HmacSha1MessageSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	private static final String BASE = "/api/rest";
	private static ApiServer running;

	private final HttpServer server;
	private final Map<String, String> consumerSecrets = new ConcurrentHashMap<>();
	private final Map<String, String[]> users = new ConcurrentHashMap<>();
	private final List<JSONObject> scores = new ArrayList<>();

	/** Starts the server, or returns the one running. */
	public static synchronized ApiServer start() throws IOException {
		if (running == null) {
			running = new ApiServer();
		}
		return running;
	}

	/** Stops the running server, as when the platform is down. */
	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	private ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext(BASE + "/gamescore/@me/@self/@app", this::postScore);
		server.createContext(BASE + "/people/@me/@self", this::getPerson);
		server.createContext(BASE + "/touchsession/@me/@self", this::getSession);
		server.start();
	}

	public void addConsumer(String key, String secret) {
		consumerSecrets.put(key, secret);
	}

	/** A signed-in user: the access token and its secret, and the user's nickname and id. */
	public void addUser(String token, String tokenSecret, String nickname, String id) {
		users.put(token, new String[] {tokenSecret, nickname, id});
	}

	/** The scores kept so far, each the JSON body that was posted. */
	public synchronized List<JSONObject> scores() {
		return new ArrayList<>(scores);
	}

	private void postScore(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (!"POST".equals(exchange.getRequestMethod()) || signer(exchange, body, false) == null) {
			reply(exchange, 401, "{}");
			return;
		}
		try {
			JSONObject score = new JSONObject(new String(body, StandardCharsets.UTF_8));
			score.getString("score");
			synchronized (this) {
				scores.add(score);
			}
			reply(exchange, 201, new JSONObject().put("entry", score).toString());
		} catch (JSONException e) {
			reply(exchange, 400, "{}");
		}
	}

	private void getPerson(HttpExchange exchange) throws IOException {
		String[] user = signer(exchange, new byte[0], true);
		if (user == null) {
			reply(exchange, 401, "{}");
			return;
		}
		reply(exchange, 200, entry("displayName", user[1], "id", user[2]));
	}

	private void getSession(HttpExchange exchange) throws IOException {
		if (signer(exchange, new byte[0], true) == null) {
			reply(exchange, 401, "{}");
			return;
		}
		reply(exchange, 200, entry("gssid", UUID.randomUUID().toString().replace("-", "")));
	}

	private static String entry(String... fields) {
		try {
			JSONObject entry = new JSONObject();
			for (int i = 0; i < fields.length; i += 2) {
				entry.put(fields[i], fields[i + 1]);
			}
			return new JSONObject().put("entry", entry).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Checks the request's OAuth signature. Returns the signing user ({token secret, nickname, id},
	 * or {""} for a consumer alone when no user is needed), or null when it does not verify.
	 */
	private String[] signer(HttpExchange exchange, byte[] body, boolean userNeeded) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("OAuth ")) {
			return null;
		}
		HttpParameters params = new HttpParameters();
		params.putAll(OAuth.oauthHeaderToParamsMap(header), false);
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			params.putAll(OAuth.decodeForm(query), true);
		}
		String consumerKey = params.getFirst(OAuth.OAUTH_CONSUMER_KEY, true);
		String consumerSecret = consumerKey == null ? null : consumerSecrets.get(consumerKey);
		String signature = params.getFirst(OAuth.OAUTH_SIGNATURE, true);
		String token = params.getFirst(OAuth.OAUTH_TOKEN, true);
		boolean hasToken = token != null && !token.isEmpty();
		String[] user = hasToken ? users.get(token) : null;
		if (consumerSecret == null || signature == null || (hasToken || userNeeded) && user == null) {
			return null;
		}
		HmacSha1MessageSigner signer = new HmacSha1MessageSigner();
		signer.setConsumerSecret(consumerSecret);
		signer.setTokenSecret(user == null ? "" : user[0]);
		try {
			boolean valid = signature.equals(signer.sign(new Request(exchange, body), params));
			return !valid ? null : user != null ? user : new String[] {""};
		} catch (Exception e) {
			return null;
		}
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The request as the signature base string sees it: method, URL as the client named it. */
	private static class Request implements HttpRequest {
		private final HttpExchange exchange;
		private final byte[] body;

		Request(HttpExchange exchange, byte[] body) {
			this.exchange = exchange;
			this.body = body;
		}

		public String getMethod() {
			return exchange.getRequestMethod();
		}

		public String getRequestUrl() {
			return "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().toString();
		}

		public void setRequestUrl(String url) {
		}

		public void setHeader(String name, String value) {
		}

		public String getHeader(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		public Map<String, String> getAllHeaders() {
			return null;
		}

		public InputStream getMessagePayload() {
			return new ByteArrayInputStream(body);
		}

		public String getContentType() {
			return getHeader("Content-Type");
		}

		public Object unwrap() {
			return exchange;
		}
	}
}
