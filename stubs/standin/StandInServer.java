// Stand-in for the program's remote servers (portal, billing, VOD and series hosts): replies computed from stubs/catalog.json, used by the tests and the README's start.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JDK HTTP server bound to the loopback address that the hosts file (stubs/hosts) gives the
 * program's hosts, on ports 80, 85 and 8080. Requests are told apart by the host part of the Host
 * header and the local port. Every reply is computed from the catalog; nothing is granted unless a test asks for
 * it (markPaid, acceptRechargeCode).
 */
public final class StandInServer {

	/** Catalog file, relative to the working directory (the project root). */
	static final String CATALOG = "stubs/catalog.json";
	static final int[] PORTS = { 80, 85, 8080 };
	static final String JSON = "application/json; charset=UTF-8";
	static final String TEXT = "text/plain; charset=UTF-8";
	static final String LIST_PATH = "/channel/stb/getProgramListByType.htm";
	static final String TYPE_PATH = "/channel_resource/youtube/type.html";
	static final Pattern PAGE_PATH = Pattern.compile("/channel_resource/youtube/(\\d{1,9})/list_(\\d{1,9})\\.html");

	private static final List<HttpServer> Servers_ = new ArrayList<>();
	private static ExecutorService Executor_;
	private static volatile JSONObject Catalog_;
	private static final Set<Integer> Paid_ = new HashSet<>();
	private static final Set<String> Codes_ = new HashSet<>();
	private static final Set<String> UsedCodes_ = new HashSet<>();
	private static final List<Map<String, String>> UserInfo_ = new ArrayList<>();

	private StandInServer() { }

	/** Loads the catalog and binds the three ports; does nothing when already running. */
	public static synchronized void start() throws IOException {
		if (!Servers_.isEmpty()) {
			return;
		}
		try {
			Catalog_ = new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOG)), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("Bad catalog " + CATALOG + ": " + e.getMessage(), e);
		}
		Executor_ = Executors.newFixedThreadPool(16, aTask -> {
			Thread lThread = new Thread(aTask, "standin-http");
			lThread.setDaemon(true);
			return lThread;
		});
		InetAddress lLoopback = InetAddress.getByName("iptv-server.example");
		try {
			for (int lPort : PORTS) {
				HttpServer lServer = HttpServer.create(new InetSocketAddress(lLoopback, lPort), 64);
				lServer.createContext("/", StandInServer::handle);
				lServer.setExecutor(Executor_);
				lServer.start();
				Servers_.add(lServer);
			}
		} catch (IOException e) {
			stop();
			throw new IOException("Cannot bind " + lLoopback + ":80/85/8080 (already in use, e.g. by a stand-in of another"
					+ " process or Robolectric sandbox class loader?): " + e.getMessage(), e);
		}
	}

	/** Stops all three servers and frees the ports. */
	public static synchronized void stop() {
		for (HttpServer lServer : Servers_) {
			lServer.stop(0);
		}
		Servers_.clear();
		if (Executor_ != null) {
			Executor_.shutdownNow();
			Executor_ = null;
		}
	}

	/** Forgets paid serials, accepted recharge codes and recorded user-info requests. */
	public static synchronized void reset() {
		Paid_.clear();
		Codes_.clear();
		UsedCodes_.clear();
		UserInfo_.clear();
	}

	/** Lets checkTermOfValidity answer isActive=true for this decimal serial. */
	public static synchronized void markPaid(int serial) {
		Paid_.add(serial);
	}

	/** Lets charge.htm accept this full code (num + password) once. */
	public static synchronized void acceptRechargeCode(String code) {
		Codes_.add(code);
		UsedCodes_.remove(code);
	}

	/** Decoded query parameters of every /userinfo.php request, in arrival order. */
	public static synchronized List<Map<String, String>> userInfoRequests() {
		List<Map<String, String>> lResult = new ArrayList<>();
		for (Map<String, String> lEntry : UserInfo_) {
			lResult.add(Collections.unmodifiableMap(new LinkedHashMap<>(lEntry)));
		}
		return Collections.unmodifiableList(lResult);
	}

	private static synchronized boolean isPaid(int serial) {
		return Paid_.contains(serial);
	}

	private static synchronized int charge(String code) {
		if (UsedCodes_.contains(code)) {
			return -2;
		}
		if (Codes_.remove(code)) {
			UsedCodes_.add(code);
			return 1;
		}
		return -1;
	}

	private static synchronized void recordUserInfo(Map<String, String> query) {
		UserInfo_.add(query);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String lHost = exchange.getRequestHeaders().getFirst("Host");
			lHost = lHost == null ? "" : lHost.toLowerCase(Locale.ROOT);
			if (lHost.indexOf(':') >= 0) {
				lHost = lHost.substring(0, lHost.lastIndexOf(':'));
			}
			URI lUri = exchange.getRequestURI();
			Object lReply;
			try {
				String lTarget = lHost + ":" + exchange.getLocalAddress().getPort();
				// remoteip.php answers the caller's address as this server sees it.
				lReply = "iptv-host.example:80".equals(lTarget) && "/remoteip.php".equals(lUri.getRawPath())
						? exchange.getRemoteAddress().getAddress().getHostAddress()
						: route(lTarget, lUri.getRawPath(), lUri.getRawQuery());
			} catch (Exception e) {
				lReply = e;
			}
			int lStatus = lReply == null ? 404 : lReply instanceof Exception ? 500 : 200;
			String lBody = lStatus == 404 ? "Not Found" : lStatus == 500 ? "Stand-in error: " + lReply : lReply.toString();
			byte[] lBytes = lBody.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type",
					lReply instanceof JSONObject || lReply instanceof JSONArray ? JSON : TEXT);
			exchange.sendResponseHeaders(lStatus, lBytes.length == 0 ? -1 : lBytes.length);
			try (OutputStream lOut = exchange.getResponseBody()) {
				lOut.write(lBytes);
			}
		} finally {
			exchange.close();
		}
	}

	/** Returns a JSONObject/JSONArray (JSON), a String (plain text) or null (404). */
	static Object route(String target, String path, String rawQuery) throws JSONException {
		Map<String, String> lQuery = query(rawQuery, StandardCharsets.UTF_8);
		JSONObject lCatalog = Catalog_;
		switch (target) {
			case "iptv-server.example:8080":
				return iptvServer(lCatalog, path, rawQuery, lQuery);
			case "portal.example:85":
				if (!"/LauncherPlus/MovieIndex.php".equals(path)) {
					return null;
				}
				String lType = lQuery.getOrDefault("is_movie", "");
				return "1".equals(lType) ? movieDashboard(lCatalog) : lType.isEmpty() ? seriesDashboard(lCatalog) : null;
			case "vod.example:8080":
				return LIST_PATH.equals(path)
						? new JSONObject().put("programList", rowMovies(lCatalog, lQuery.get("categoryType"))) : null;
			case "portal.example:8080":
				return LIST_PATH.equals(path)
						? new JSONObject().put("list", webSeriesEpisodes(lCatalog, lQuery.get("categoryType")))
						: seriesSource(lCatalog.getJSONObject("youtube"), lCatalog, path);
			case "series-one.example:8080":
				return seriesSource(lCatalog.getJSONObject("indian"), lCatalog, path);
			case "series-two.example:8080":
				return seriesSource(lCatalog.getJSONObject("pakistani"), lCatalog, path);
			default:
				return null;
		}
	}

	/** Billing, activation, search, program details and the user-info log. */
	static Object iptvServer(JSONObject catalog, String path, String rawQuery, Map<String, String> query)
			throws JSONException {
		switch (path) {
			case "/getPhoneActivationCode.php":
				return Integer.toHexString(query.getOrDefault("machineCode", "").hashCode()).toUpperCase(Locale.ROOT);
			case "/userinfo.php":
				recordUserInfo(query);
				return "OK";
			case "/channel/stb/checkTermOfValidity.htm":
				return validity(catalog, query(rawQuery, StandardCharsets.ISO_8859_1).getOrDefault("str", ""));
			case "/channel/stb/viewPlan.htm":
				JSONObject lCustomer = customer(catalog, query.get("sn"));
				return new JSONObject()
						.put("balance", lCustomer == null ? 0 : lCustomer.getDouble("balance"))
						.put("planList", lCustomer == null ? new JSONArray() : copy(lCustomer.getJSONArray("plans")));
			case "/channel/stb/charge.htm":
				return new JSONObject().put("result",
						charge(query.getOrDefault("num", "") + query.getOrDefault("password", "")));
			case "/channel/stb/channelAccessRecord.htm":
				return "OK";
			case LIST_PATH:
				return query.containsKey("pinyin")
						? new JSONObject().put("list", search(catalog, query.get("pinyin")))
						: new JSONObject().put("programList", rowMovies(catalog, query.get("categoryType")));
			case "/channel/stb/getProgramInfoById.htm":
				return program(catalog, query.get("programId"));
			default:
				return null;
		}
	}

	static JSONObject customer(JSONObject catalog, String serial) throws JSONException {
		int lSerial;
		try {
			lSerial = Integer.parseInt(serial == null ? "" : serial.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		JSONArray lCustomers = catalog.getJSONArray("customers");
		for (int i = 0; i < lCustomers.length(); i++) {
			if (lCustomers.getJSONObject(i).getInt("serial") == lSerial) {
				return lCustomers.getJSONObject(i);
			}
		}
		return null;
	}

	/** checkTermOfValidity: str is the decimal serial; active only after markPaid(serial). */
	static JSONObject validity(JSONObject catalog, String str) throws JSONException {
		JSONObject lCustomer = customer(catalog, str);
		JSONObject lResult = new JSONObject();
		if (lCustomer == null) {
			return lResult.put("str", str.isEmpty() ? "unknown" : str).put("isActive", false);
		}
		boolean lActive = isPaid(lCustomer.getInt("serial"));
		lResult.put("customerName", lCustomer.getString("name"))
				.put("str", lCustomer.getString("hexSerial"))
				.put("isActive", lActive);
		if (lActive) {
			// Limit lists end with a comma: the app's parser drops a list without one.
			StringBuilder lMovieTypes = new StringBuilder();
			Set<String> lSeen = new HashSet<>();
			for (JSONObject lMovie : movies(catalog)) {
				String lType = lMovie.optString("type", "");
				if (!lType.isEmpty() && lSeen.add(lType)) {
					lMovieTypes.append(lType).append(',');
				}
			}
			StringBuilder lYoutubeTypes = new StringBuilder();
			for (JSONObject[] lChild : children(catalog.getJSONObject("youtube"))) {
				lYoutubeTypes.append(lChild[1].getInt("id")).append(',');
			}
			lResult.put("movieTypes", lMovieTypes.toString()).put("youtubeTypes", lYoutubeTypes.toString());
		}
		return lResult.put("stbInfo", copy(catalog.getJSONObject("stbInfo")));
	}

	static List<JSONObject> movies(JSONObject catalog) throws JSONException {
		List<JSONObject> lResult = new ArrayList<>();
		JSONArray lRows = catalog.getJSONArray("movieRows");
		for (int i = 0; i < lRows.length(); i++) {
			JSONArray lMovies = lRows.getJSONObject(i).getJSONArray("movies");
			for (int j = 0; j < lMovies.length(); j++) {
				lResult.add(lMovies.getJSONObject(j));
			}
		}
		return lResult;
	}

	/** E6a: {"<row key>":[items], ...} in catalog order. */
	static JSONObject movieDashboard(JSONObject catalog) throws JSONException {
		JSONObject lResult = new JSONObject();
		JSONArray lRows = catalog.getJSONArray("movieRows");
		for (int i = 0; i < lRows.length(); i++) {
			lResult.put(lRows.getJSONObject(i).getString("key"), rowMovies(catalog, lRows.getJSONObject(i).getString("key")));
		}
		return lResult;
	}

	/** The items of one movie row; an unknown key gives an empty array. */
	static JSONArray rowMovies(JSONObject catalog, String key) throws JSONException {
		JSONArray lResult = new JSONArray();
		JSONArray lRows = catalog.getJSONArray("movieRows");
		for (int i = 0; i < lRows.length(); i++) {
			if (lRows.getJSONObject(i).getString("key").equals(key)) {
				JSONArray lMovies = lRows.getJSONObject(i).getJSONArray("movies");
				for (int j = 0; j < lMovies.length(); j++) {
					lResult.put(copy(lMovies.getJSONObject(j), "episodes"));
				}
			}
		}
		return lResult;
	}

	/** E7a: movies whose name contains the query, ignoring case. */
	static JSONArray search(JSONObject catalog, String text) throws JSONException {
		JSONArray lResult = new JSONArray();
		String lNeedle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
		for (JSONObject lMovie : movies(catalog)) {
			if (!lNeedle.isEmpty() && lMovie.getString("name").toLowerCase(Locale.ROOT).contains(lNeedle)) {
				lResult.put(copy(lMovie, "episodes"));
			}
		}
		return lResult;
	}

	/** "<key>,<name>"; a series without a key has its name alone, without a comma. */
	static String category(JSONObject series) throws JSONException {
		return series.has("key") ? series.getString("key") + "," + series.getString("name") : series.getString("name");
	}

	/** One web-series episode as a list item: series fields, episode fields and "category". */
	static JSONObject episodeItem(JSONObject series, JSONObject episode) throws JSONException {
		JSONObject lResult = copy(series, "key", "name", "episodes");
		for (Iterator<String> lKeys = episode.keys(); lKeys.hasNext(); ) {
			String lKey = lKeys.next();
			if (!"url".equals(lKey) && !"subtitles".equals(lKey)) {
				lResult.put(lKey, episode.get(lKey));
			}
		}
		return lResult.put("category", category(series));
	}

	/** E6b: the group keys; each value lists the group's series categories. */
	static JSONObject seriesDashboard(JSONObject catalog) throws JSONException {
		JSONObject lResult = new JSONObject();
		JSONArray lGroups = catalog.getJSONArray("webSeries");
		for (int i = 0; i < lGroups.length(); i++) {
			JSONArray lSeries = lGroups.getJSONObject(i).getJSONArray("series");
			JSONArray lCategories = new JSONArray();
			for (int j = 0; j < lSeries.length(); j++) {
				lCategories.put(category(lSeries.getJSONObject(j)));
			}
			lResult.put(lGroups.getJSONObject(i).getString("key"), lCategories);
		}
		return lResult;
	}

	/** E7d: a group key gives every episode of its series, a series category that series' episodes. */
	static JSONArray webSeriesEpisodes(JSONObject catalog, String value) throws JSONException {
		JSONArray lResult = new JSONArray();
		JSONArray lGroups = catalog.getJSONArray("webSeries");
		for (int i = 0; i < lGroups.length(); i++) {
			boolean lWholeGroup = lGroups.getJSONObject(i).getString("key").equals(value);
			JSONArray lSeries = lGroups.getJSONObject(i).getJSONArray("series");
			for (int j = 0; j < lSeries.length(); j++) {
				JSONObject lOne = lSeries.getJSONObject(j);
				if (lWholeGroup || category(lOne).equals(value) || lOne.optString("key").equals(value)) {
					JSONArray lEpisodes = lOne.getJSONArray("episodes");
					for (int k = 0; k < lEpisodes.length(); k++) {
						lResult.put(episodeItem(lOne, lEpisodes.getJSONObject(k)));
					}
				}
			}
		}
		return lResult;
	}

	/** E8: {"program":{item fields, "propMap":{"episodeList":[...]}}}; null (404) for an unknown id. */
	static JSONObject program(JSONObject catalog, String programId) throws JSONException {
		int lId;
		try {
			lId = Integer.parseInt(programId == null ? "" : programId.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		JSONObject lProgram = null;
		JSONArray lParts = null;
		for (JSONObject lMovie : movies(catalog)) {
			if (lMovie.getInt("id") == lId) {
				lProgram = copy(lMovie, "episodes");
				lParts = lMovie.getJSONArray("episodes");
			}
		}
		JSONArray lGroups = catalog.getJSONArray("webSeries");
		for (int i = 0; lProgram == null && i < lGroups.length(); i++) {
			JSONArray lSeries = lGroups.getJSONObject(i).getJSONArray("series");
			for (int j = 0; j < lSeries.length(); j++) {
				JSONArray lEpisodes = lSeries.getJSONObject(j).getJSONArray("episodes");
				for (int k = 0; k < lEpisodes.length(); k++) {
					if (lEpisodes.getJSONObject(k).getInt("id") == lId) {
						lProgram = episodeItem(lSeries.getJSONObject(j), lEpisodes.getJSONObject(k));
						lParts = new JSONArray().put(lEpisodes.getJSONObject(k));
					}
				}
			}
		}
		if (lProgram == null) {
			return null;
		}
		JSONArray lEpisodeList = new JSONArray();
		for (int i = 0; i < lParts.length(); i++) {
			JSONObject lPart = lParts.getJSONObject(i);
			JSONObject lEntry = new JSONObject().put("url", lPart.getString("url"));
			if (lPart.has("subtitles")) {
				lEntry.put("propMap", new JSONObject().put("subtitles", copy(lPart.getJSONArray("subtitles"))));
			}
			lEpisodeList.put(lEntry);
		}
		lProgram.put("propMap", new JSONObject().put("episodeList", lEpisodeList));
		return new JSONObject().put("program", lProgram);
	}

	/** Every child of a source as {group, child}. */
	static List<JSONObject[]> children(JSONObject source) throws JSONException {
		List<JSONObject[]> lResult = new ArrayList<>();
		JSONArray lGroups = source.getJSONArray("groups");
		for (int i = 0; i < lGroups.length(); i++) {
			JSONArray lChildren = lGroups.getJSONObject(i).getJSONArray("children");
			for (int j = 0; j < lChildren.length(); j++) {
				lResult.add(new JSONObject[] { lGroups.getJSONObject(i), lChildren.getJSONObject(j) });
			}
		}
		return lResult;
	}

	/** E9a: type.html (groups with children) and <id>/list_<n>.html (a page of items, 404 past the end). */
	static Object seriesSource(JSONObject source, JSONObject catalog, String path) throws JSONException {
		if (TYPE_PATH.equals(path)) {
			JSONArray lResult = new JSONArray();
			JSONArray lGroups = source.getJSONArray("groups");
			for (int i = 0; i < lGroups.length(); i++) {
				JSONArray lChildren = lGroups.getJSONObject(i).getJSONArray("children");
				JSONArray lList = new JSONArray();
				for (int j = 0; j < lChildren.length(); j++) {
					lList.put(new JSONObject().put("id", lChildren.getJSONObject(j).getInt("id"))
							.put("name", lChildren.getJSONObject(j).getString("name")));
				}
				lResult.put(new JSONObject().put("name", lGroups.getJSONObject(i).getString("name"))
						.put("propMap", new JSONObject().put("children", lList)));
			}
			return lResult;
		}
		Matcher lMatch = PAGE_PATH.matcher(path);
		if (!lMatch.matches()) {
			return null;
		}
		int lPageSize = catalog.getInt("seriesPageSize");
		int lPage = Integer.parseInt(lMatch.group(2));
		for (JSONObject[] lChild : children(source)) {
			if (!String.valueOf(lChild[1].getInt("id")).equals(lMatch.group(1))) {
				continue;
			}
			JSONArray lItems = lChild[1].getJSONArray("items");
			long lFrom = (lPage - 1L) * lPageSize;
			if (lPage < 1 || lFrom >= lItems.length()) {
				return null;
			}
			JSONArray lList = new JSONArray();
			for (int i = (int) lFrom; i < Math.min(lItems.length(), lFrom + lPageSize); i++) {
				JSONObject lItem = lItems.getJSONObject(i);
				lList.put(new JSONObject()
						.put("actors", lChild[1].optString("actors", ""))
						.put("area", source.getString("area"))
						.put("completionDate", lItem.optString("completionDate", ""))
						.put("episode", lItem.getString("episode"))
						.put("description", lItem.optString("description", lChild[1].optString("banner", "")))
						.put("id", lItem.getInt("id"))
						.put("importId", 0)
						.put("logo", lChild[1].getString("logo"))
						.put("name", lItem.getString("name"))
						.put("proxyId", 0)
						.put("type", 0)
						.put("typeName", lChild[0].getString("name"))
						.put("youtubeCategoryId", lChild[1].getInt("id")));
			}
			return new JSONObject().put("list", lList);
		}
		return null;
	}

	/** Decoded query parameters; a value that does not decode is kept as sent. */
	static Map<String, String> query(String rawQuery, Charset charset) {
		Map<String, String> lResult = new LinkedHashMap<>();
		if (rawQuery == null) {
			return lResult;
		}
		for (String lPart : rawQuery.split("&")) {
			if (lPart.isEmpty()) {
				continue;
			}
			int lEq = lPart.indexOf('=');
			lResult.put(decode(lEq < 0 ? lPart : lPart.substring(0, lEq), charset),
					lEq < 0 ? "" : decode(lPart.substring(lEq + 1), charset));
		}
		return lResult;
	}

	static String decode(String text, Charset charset) {
		try {
			return URLDecoder.decode(text, charset.name());
		} catch (IllegalArgumentException | IOException e) {
			return text;
		}
	}

	/** A deep copy of a catalog object without the given keys, so replies never share catalog state. */
	static JSONObject copy(JSONObject object, String... without) throws JSONException {
		JSONObject lResult = new JSONObject(object.toString());
		for (String lKey : without) {
			lResult.remove(lKey);
		}
		return lResult;
	}

	static JSONArray copy(JSONArray array) throws JSONException {
		return new JSONArray(array.toString());
	}
}
