// Stand-in for the app's backend data: the catalogue read from stubs/catalog.json and what the
// users do (accounts, SMS codes, sessions, favourites, sign-in days and coins, orders, uploads).
// Orders are created unpaid and nothing here pays them; a test may set Order.paid itself.
package com.android.ruitong.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

public class Store {

	public static class User {
		public final String uid;
		public String mobile, name, passwordHash, icon, sex = "0", birth = "", nickname = "";
		public boolean babySet;
		public int coins;
		public final TreeSet<LocalDate> signed = new TreeSet<LocalDate>();
		public final List<JsonObject> coinLog = new ArrayList<JsonObject>();
		public final List<JsonObject> feedback = new ArrayList<JsonObject>();

		User(String uid, String mobile) {
			this.uid = uid;
			this.mobile = mobile;
		}
	}

	public static class Order {
		public final String no, uid, type, amount;
		public final List<String> ids;
		public final long time;
		public volatile boolean paid;

		Order(String no, String uid, String type, List<String> ids, String amount, long time) {
			this.no = no;
			this.uid = uid;
			this.type = type;
			this.ids = ids;
			this.amount = amount;
			this.time = time;
		}
	}

	public final File dir;
	public final JsonObject catalog;
	final Map<String, JsonObject> media = new LinkedHashMap<String, JsonObject>();
	final Map<String, JsonObject> albums = new LinkedHashMap<String, JsonObject>();
	final Random random = new Random();
	public Clock clock = Clock.systemDefaultZone();

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, String> codes = new LinkedHashMap<String, String>();
	public final Map<String, String> lastCodes = new LinkedHashMap<String, String>();
	public final Map<String, String> sessions = new LinkedHashMap<String, String>();
	public final Map<String, LinkedHashSet<String>> favorites = new LinkedHashMap<String, LinkedHashSet<String>>();
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	public final Map<String, Integer> appDownloads = new LinkedHashMap<String, Integer>();
	public final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	int seq;

	Store(File dir) throws IOException {
		this.dir = dir;
		catalog = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "catalog.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : catalog.getAsJsonArray("media"))
			media.put(str(e, "id"), e.getAsJsonObject());
		for (JsonElement e : catalog.getAsJsonArray("albums"))
			albums.put(str(e, "id"), e.getAsJsonObject());
	}

	public synchronized void reset() {
		users.clear();
		codes.clear();
		lastCodes.clear();
		sessions.clear();
		favorites.clear();
		orders.clear();
		appDownloads.clear();
		uploads.clear();
		clock = Clock.systemDefaultZone();
	}

	static String str(JsonElement o, String key) {
		JsonElement e = o.getAsJsonObject().get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static String hash(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	LocalDate today() {
		return LocalDate.now(clock);
	}

	long nowSeconds() {
		return clock.millis() / 1000;
	}

	// ---- accounts and codes

	User byMobile(String mobile) {
		for (User u : users.values())
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	/** Adds an account (a test may use it to have a user with a password). */
	public synchronized User addUser(String mobile, String password) {
		User u = new User(String.valueOf(1000 + users.size() + 1), mobile);
		u.name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
		u.icon = str(catalog, "avatar");
		if (password != null)
			u.passwordHash = hash(password);
		users.put(u.uid, u);
		return u;
	}

	String issueCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		lastCodes.put(mobile, code);
		return code;
	}

	/** True when code is the one last sent to mobile; a matching code is used up. */
	boolean takeCode(String mobile, String code) {
		if (code == null || code.isEmpty() || !code.equals(codes.get(mobile)))
			return false;
		codes.remove(mobile);
		return true;
	}

	String newSession(User u) {
		String sid = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		sessions.put(sid, u.uid);
		return sid;
	}

	LinkedHashSet<String> favs(String uid) {
		LinkedHashSet<String> s = favorites.get(uid);
		if (s == null)
			favorites.put(uid, s = new LinkedHashSet<String>());
		return s;
	}

	/** Adds or removes a favourite; true when it is now on. */
	boolean toggleFavorite(String uid, String mediaId) {
		LinkedHashSet<String> s = favs(uid);
		if (s.remove(mediaId))
			return false;
		s.add(mediaId);
		return true;
	}

	boolean bought(User u, String mediaId) {
		if (u == null)
			return false;
		for (Order o : orders.values())
			if (o.paid && o.uid.equals(u.uid) && o.ids.contains(mediaId))
				return true;
		return false;
	}

	// ---- sign-in

	int signDays(User u) {
		LocalDate d = u.signed.contains(today()) ? today() : today().minusDays(1);
		int n = 0;
		while (u.signed.contains(d)) {
			n++;
			d = d.minusDays(1);
		}
		return n;
	}

	// ---- rendering of catalogue items

	static String price(JsonObject m) {
		String p = str(m, "price");
		return p == null ? "0" : p;
	}

	static boolean paid(JsonObject m) {
		return m.has("price");
	}

	/** A media item as the media lists send it (M of API.md), with the user's flags. */
	JsonObject mediaItem(String id, User u) {
		JsonObject m = media.get(id);
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "title", "icon", "audio", "description" })
			o.addProperty(k, str(m, k));
		o.add("video", m.get("video").deepCopy());
		o.addProperty("is_pay", paid(m) ? "1" : "0");
		o.addProperty("pay", bought(u, id) ? "1" : "0");
		o.addProperty("price", price(m));
		o.addProperty("favorite", u != null && favs(u.uid).contains(id) ? "1" : "0");
		return o;
	}

	JsonArray mediaItems(Iterable<String> ids, User u) {
		JsonArray a = new JsonArray();
		for (String id : ids)
			if (media.containsKey(id))
				a.add(mediaItem(id, u));
		return a;
	}

	List<String> ids(JsonObject o, String key) {
		List<String> l = new ArrayList<String>();
		if (o.has(key))
			for (JsonElement e : o.getAsJsonArray(key))
				l.add(e.getAsString());
		return l;
	}

	/** Every media id under an album, through its folders. */
	List<String> albumMedia(JsonObject album) {
		List<String> l = new ArrayList<String>(ids(album, "items"));
		for (String sub : ids(album, "folder"))
			l.addAll(albumMedia(albums.get(sub)));
		return l;
	}

	/** An album as the album lists send it (A of API.md). */
	JsonObject albumItem(JsonObject al, User u) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "title", "description", "icon", "tag", "is_new" })
			o.addProperty(k, str(al, k));
		o.addProperty("icon_new", str(al, "icon"));
		boolean anyPaid = false, allBought = true;
		for (String id : ids(al, "items"))
			if (paid(media.get(id))) {
				anyPaid = true;
				allBought &= bought(u, id);
			}
		o.addProperty("is_pay", anyPaid ? "1" : "0");
		o.addProperty("all_pay", anyPaid && allBought ? "1" : "0");
		o.addProperty("num", String.valueOf(al.has("folder") ? ids(al, "folder").size() : ids(al, "items").size()));
		o.addProperty("hot_price", al.has("hot_price") ? str(al, "hot_price") : "0");
		return o;
	}

	JsonArray albumList(String kind, String tab, User u) {
		JsonArray a = new JsonArray();
		for (JsonObject al : albums.values())
			if (kind.equals(str(al, "kind")) && tab != null && tab.equals(str(al, "tab")))
				a.add(albumItem(al, u));
		return a;
	}

	/** The content of an album: its media, or its sub-albums as items when it is a folder. */
	JsonArray albumContent(JsonObject al, User u) {
		if (!al.has("folder"))
			return mediaItems(ids(al, "items"), u);
		JsonArray a = new JsonArray();
		for (String sub : ids(al, "folder")) {
			JsonObject s = albums.get(sub), o = new JsonObject();
			for (String k : new String[] { "id", "title", "icon", "description" })
				o.addProperty(k, str(s, k));
			o.addProperty("is_pay", "0");
			o.addProperty("pay", "0");
			o.addProperty("favorite", "0");
			a.add(o);
		}
		return a;
	}

	List<String> search(String keyword) {
		List<String> l = new ArrayList<String>();
		if (keyword == null || keyword.trim().isEmpty())
			return l;
		String k = keyword.trim().toLowerCase();
		for (JsonObject m : media.values())
			if (str(m, "title").toLowerCase().contains(k))
				l.add(str(m, "id"));
		return l;
	}

	List<String> mediaOfKind(String kind) {
		List<String> l = new ArrayList<String>();
		for (JsonObject m : media.values())
			if (kind.equals(str(m, "kind")))
				l.add(str(m, "id"));
		return l;
	}

	List<String> videoUniques() {
		List<String> l = new ArrayList<String>();
		for (JsonObject m : media.values())
			l.add(str(m.get("video"), "video_unique"));
		return l;
	}

	List<String> freeMedia() {
		List<String> l = new ArrayList<String>();
		for (JsonObject m : media.values())
			if (!paid(m))
				l.add(str(m, "id"));
		return l;
	}

	static List<String> split(String ids) {
		List<String> l = new ArrayList<String>();
		if (ids != null)
			for (String s : Arrays.asList(ids.split(",")))
				if (!s.trim().isEmpty())
					l.add(s.trim());
		return l;
	}
}
