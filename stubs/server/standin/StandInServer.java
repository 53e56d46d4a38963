// Stand-in for the app's backend (a host that can't be had): its protocol over in-memory tables seeded from seed.json.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
	private static final String DIR = "stubs/server/", UP = "target/upload/";
	private static final Set<String> PREFIXES = Set.of("News", "Blog", "Needs", "Company", "Pro", "Group", "Show");
	/** Seed times like "-2h", "+30m", "-3d" are taken relative to the load time. */
	private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([mhd])");
	private static final String HEAD = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>";
	private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> s(o, "regtime"))
			.thenComparing(o -> num(s(o, "id"), 0)).reversed();
	private final Map<String, JsonArray> mTables = new HashMap<>();
	private HttpServer mServer;
	/** The parameters of the request being answered. */
	private Map<String, String> mQ;

	public static StandInServer start() {
		StandInServer s = new StandInServer();
		try {
			s.load();
			s.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.mServer.createContext("/", s::handle);
		s.mServer.start();
		return s;
	}

	public String url() {
		InetSocketAddress a = mServer.getAddress();
		return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}

	public synchronized JsonArray table(String name) {
		return mTables.computeIfAbsent(name, k -> new JsonArray());
	}

	private void load() throws IOException {
		JsonObject seed;
		try (Reader r = Files.newBufferedReader(Paths.get(DIR + "seed.json"), UTF_8)) {
			seed = new JsonParser().parse(r).getAsJsonObject();
		}
		long now = System.currentTimeMillis();
		for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
			for (JsonElement row : t.getValue().getAsJsonArray()) {
				JsonObject o = row.getAsJsonObject();
				for (String k : keys(o)) {
					Matcher m = OFFSET.matcher(k.endsWith("time") ? s(o, k) : "");
					if (m.matches()) {
						long unit = m.group(2).equals("m") ? 60000L : m.group(2).equals("h") ? 3600000L : 86400000L;
						o.addProperty(k, format(new Date(now + Long.parseLong(m.group(1)) * unit)));
					}
				}
			}
			mTables.put(t.getKey(), t.getValue().getAsJsonArray());
		}
		for (JsonObject o : rows("items", o -> !o.has("type")))
			o.addProperty("type", s(find("channels", "id", s(o, "chid")), "type"));
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] body;
		String type = "text/plain";
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			q.putAll(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
			if (path.startsWith("upload/")) {
				Path f = upload(path.substring(7));
				body = f == null ? null : Files.readAllBytes(f);
				type = f == null ? type : Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(f.toString()), "image/png");
			} else {
				String s;
				synchronized (this) {
					s = answer(path, q);
				}
				body = s == null ? null : s.trim().getBytes(UTF_8);
				if (s != null && !s.isEmpty()) {
					type = s.startsWith("<") ? "text/html" : "[{".indexOf(s.charAt(0)) >= 0 ? "application/json" : type;
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			body = String.valueOf(e).getBytes(UTF_8);
		}
		if (body == null) {
			code = 404;
			body = "404".getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type.startsWith("image") ? type : type + ";charset=utf-8");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** A picture from the seed folder or the uploads; blog pictures are found by bare name too. */
	private static Path upload(String rel) {
		if (rel.contains(".."))
			return null;
		String name = Paths.get(rel).getFileName().toString();
		for (String p : new String[] {DIR + "upload/" + rel, UP + rel, DIR + "upload/blog/" + name, UP + "blog/" + name}) {
			if (Files.isRegularFile(Paths.get(p)))
				return Paths.get(p);
		}
		return null;
	}

	private String answer(String path, Map<String, String> q) throws IOException {
		mQ = q;
		String uid = p("uid"), id = p("id"), type = p("type");
		JsonObject user = find("users", "id", uid), item = find("items", "id", id);
		switch (path) {
		case "Chan_List":
			return arr(rows("channels", o -> is(o, "pid", id.isEmpty() ? "0" : id)));
		case "AD_List": {
			String key = p("key");
			return arr(rows("ads", o -> key.isEmpty() || key.equals("null") || is(o, "chid", key)));
		}
		case "Pic_List":
			return item == null ? "[]" : pics(item).toString();
		case "User_Login": {
			JsonObject u = first(rows("users", o -> is(o, "username", p("username")) && is(o, "password", p("password"))));
			return u == null ? "0" : s(u, "id");
		}
		case "User_Reg": {
			String name = p("username"), pwd = p("password");
			if (name.isEmpty() || pwd.isEmpty() || find("users", "username", name) != null)
				return "0";
			String nid = newId("users");
			table("users").add(obj("id", nid, "username", name, "password", pwd, "address", "", "tel", "", "phone", ""));
			return nid;
		}
		case "User_Json": {
			JsonObject u = find("users", "id", id);
			return u == null ? "[]" : obj("id", id, "username", s(u, "username"), "address", s(u, "address"), "tel", s(u, "tel"), "phone", s(u, "phone")).toString();
		}
		case "Book_Channel":
			return arr(rows("bookChannels", o -> is(o, "chid", p("chid"))));
		case "Book_Add": {
			if (user == null || item == null || p("realname").isEmpty())
				return "0";
			String bid = newId("books");
			JsonObject b = obj("id", bid, "sn", "BK" + System.currentTimeMillis() + bid, "uid", uid, "infoid", id, "chid", s(item, "chid"),
					"realname", p("realname"), "tel", p("tel"), "regtime", now());
			b.addProperty("status", 0);
			table("books").add(b);
			// time/add/note are "bookChannelId:value"; an empty value is not stored
			for (String k : new String[] {"time", "add", "note"}) {
				String v = p(k);
				int i = v.indexOf(':');
				if (i > 0 && i < v.length() - 1) {
					table("bookValues").add(obj("bookid", bid, "bcid", v.substring(0, i), "content", v.substring(i + 1)));
				}
			}
			return "1";
		}
		case "Book_List":
			return page(rows("books", o -> is(o, "uid", uid)), this::bookRow);
		case "Book_Del":
			if (!remove("books", o -> is(o, "id", id) && is(o, "sn", p("sn"))))
				return "0";
			remove("bookValues", o -> is(o, "bookid", id));
			return "1";
		case "Fav_Add":
			if (user == null || item == null)
				return "0";
			if (rows("favs", o -> is(o, "uid", uid) && is(o, "infoid", id)).isEmpty()) {
				table("favs").add(obj("id", newId("favs"), "infoid", id, "uid", uid, "infotype", s(item, "type"), "infotitle", s(item, "title"),
						"infologo", s(item, "logo"), "infodes", s(item, "des"), "infoprice", s(item, "price2"), "regtime", now(), "cid", p("cid")));
			}
			return "1";
		case "Fav_List":
			return page(rows("favs", o -> is(o, "uid", uid)), o -> o);
		case "Fav_Del":
			return remove("favs", o -> is(o, "id", id)) ? "1" : "0";
		case "Share_Add":
			if (user == null)
				return "0";
			table("shares").add(obj("id", newId("shares"), "uid", uid, "infoid", id, "type", type, "title", p("title"), "regtime", now()));
			return "1";
		case "Cart_Add": {
			JsonObject goods = find("items", "id", p("gid"));
			if (user == null || goods == null || is(goods, "price2", "0"))
				return "0";
			table("carts").add(obj("id", newId("carts"), "uid", uid, "gid", s(goods, "id"), "isgroup", p("isgroup"), "regtime", now()));
			return "1";
		}
		case "Order_List":
			return page(rows("orders", o -> is(o, "uid", uid)), o -> o);
		case "Order_Status": {
			// confirms receipt of a sent order
			JsonObject o = find("orders", "id", id);
			if (o == null || !is(o, "sendstatus", "1"))
				return "0";
			o.addProperty("sendstatus", "2");
			return "1";
		}
		case "Alipay_Send": {
			// payment is not available here: the page shows the order and never marks it paid
			JsonObject o = find("orders", "ordernum", p("str"));
			StringBuilder h = new StringBuilder(HEAD).append("<h3>订单支付</h3>");
			if (o == null) {
				h.append("<p>订单不存在</p>");
			} else {
				h.append("<p>订单号：").append(esc(s(o, "ordernum"))).append("</p><p>商品：").append(esc(s(o, "title")))
						.append("</p><p>金额：￥").append(esc(s(o, "price"))).append(" × ").append(esc(s(o, "num")))
						.append("</p><p>状态：").append(is(o, "paystatus", "1") ? "已支付" : "未支付").append("</p>");
			}
			return h.append("</body></html>").toString();
		}
		case "Search_List": {
			String key = p("key");
			return page(rows("items", o -> s(o, "title").contains(key) && (type.isEmpty() || is(o, "type", type))), this::out);
		}
		case "Sug_Add": {
			String title = p("obj.title"), content = p("obj.content");
			if (title.isEmpty() && content.isEmpty())
				return "0";
			table("suggestions").add(obj("id", newId("suggestions"), "cid", p("obj.cid"),
					"relation", p("obj.relation").trim(), "title", title, "content", content, "regtime", now()));
			return "1";
		}
		case "Blog_Add":
			return blogAdd();
		case "Comment_List": {
			List<JsonObject> l = rows("comments", o -> is(o, "iid", id) && (type.isEmpty() || is(o, "type", type)));
			l.sort(NEWEST);
			StringBuilder h = new StringBuilder(HEAD);
			for (JsonObject c : l) {
				h.append("<div style=\"border-bottom:1px solid #ddd;padding:6px\"><b>").append(esc(s(c, "username")))
						.append("</b> <small>").append(s(c, "regtime")).append("</small><p>").append(esc(s(c, "content"))).append("</p></div>");
			}
			return h.append(l.isEmpty() ? "<p>暂无评论</p>" : "").append("</body></html>").toString();
		}
		case "Push_List": {
			int last = num(id, 0);
			return arr(rows("push", o -> num(s(o, "id"), 0) > last && is(o, "cid", p("cid"))));
		}
		}
		// <Prefix>_List / _Json / _Content (and _Page, the shared link); image items go by News, products by Pro
		int u = path.indexOf('_');
		if (u < 0 || !PREFIXES.contains(path.substring(0, u)))
			return null;
		switch (path.substring(u + 1)) {
		case "List":
			return page(rows("items", o -> is(o, "chid", p("chid"))), this::out);
		case "Json":
			if (path.startsWith("Company") && !q.containsKey("id")) {
				JsonObject c = find("company", "cid", p("cid"));
				return c == null ? "[]" : c.toString();
			}
			return item == null ? "[]" : out(item).toString();
		case "Content":
		case "Page":
			return item == null ? null : html(item);
		default:
			return null;
		}
	}

	private String blogAdd() throws IOException {
		String chid = p("obj.chid"), title = p("obj.title"), logo = p("obj.logo");
		JsonObject ch = find("channels", "id", chid);
		if (find("users", "id", p("obj.uid")) == null || ch == null || !is(ch, "type", "blog") || title.isEmpty())
			return "0";
		String nid = newId("items");
		if (logo.isEmpty() || logo.equals("0.gif")) {
			logo = "0.gif";
		} else {
			// obj.logo: the PNG's bytes as signed decimals joined by commas
			String[] p = logo.split(",");
			byte[] b = new byte[p.length];
			try {
				for (int i = 0; i < p.length; i++) {
					b[i] = Byte.parseByte(p[i].trim());
				}
			} catch (NumberFormatException e) {
				return "0";
			}
			logo = "u" + nid + ".png";
			Path f = Paths.get(UP + "blog/" + logo);
			Files.createDirectories(f.getParent());
			Files.write(f, b);
		}
		String content = p("obj.content");
		table("items").add(obj("id", nid, "chid", chid, "type", "blog", "title", title, "des", content, "content", content,
				"relation", p("obj.relation"), "uid", p("obj.uid"), "cid", p("obj.cid"),
				"logo", logo, "regtime", now(), "maplat", "0", "maplng", "0"));
		return "1";
	}

	private JsonObject bookRow(JsonObject b) {
		JsonObject item = find("items", "id", s(b, "infoid"));
		JsonObject owner = item == null ? null : find("users", "id", s(item, "uid"));
		String tel = owner == null ? "" : s(owner, "tel").isEmpty() ? s(owner, "phone") : s(owner, "tel");
		JsonObject order = obj("realname", s(b, "realname"), "bookid", s(b, "id"), "booksn", s(b, "sn"));
		order.addProperty("status", num(s(b, "status"), 0));
		JsonArray values = new JsonArray();
		for (JsonObject c : rows("bookChannels", o -> is(o, "chid", s(b, "chid")))) {
			JsonObject v = first(rows("bookValues", o -> is(o, "bookid", s(b, "id")) && is(o, "bcid", s(c, "id"))));
			JsonObject e = new JsonObject();
			e.add("bookChannel", obj("title", s(c, "title")));
			e.add("value", obj("content", v == null ? "null" : s(v, "content")));
			values.add(e);
		}
		JsonObject r = new JsonObject();
		r.add("info", obj("title", item == null ? "" : s(item, "title"), "tel", tel));
		r.add("order", order);
		r.add("values", values);
		return r;
	}

	/** A listed item: every id field the screens read carries its id; a show's status follows the clock. */
	private JsonObject out(JsonObject item) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : item.entrySet()) {
			if (!e.getKey().equals("pics") && !e.getKey().equals("content")) {
				o.add(e.getKey(), e.getValue());
			}
		}
		String id = s(item, "id"), now = now();
		for (String k : new String[] {"iid", "proid", "bid"}) {
			o.addProperty(k, id);
		}
		o.addProperty("gid", num(id, 0));
		if (is(item, "type", "show")) {
			o.addProperty("status", now.compareTo(s(item, "starttime")) < 0 ? "未开始" : now.compareTo(s(item, "endtime")) > 0 ? "已结束" : "进行中");
		}
		return o;
	}

	private String html(JsonObject item) {
		StringBuilder h = new StringBuilder(HEAD).append("<h3>").append(esc(s(item, "title"))).append("</h3><p style=\"color:#888\">")
				.append(s(item, "regtime")).append("</p>");
		if (item.has("price2")) {
			h.append("<p>价格：￥").append(esc(s(item, "price2"))).append("</p>");
		}
		if (item.has("address")) {
			h.append("<p>地点：").append(esc(s(item, "address"))).append("</p>");
		}
		JsonArray pics = pics(item);
		String dir = is(item, "type", "blog") ? "upload/blog/" : "upload/";
		for (int i = 0; i < pics.size(); i++) {
			h.append("<img src=\"").append(dir).append(pics.get(i).getAsString()).append("\" width=\"100%\" onclick=\"js2java.imageIndex(")
					.append(i).append(")\"/>");
		}
		return h.append("<p>").append(esc(item.has("content") ? s(item, "content") : s(item, "des"))).append("</p></body></html>").toString();
	}

	/** The item's pictures in page order: its pics, else its logo unless that is "0.gif". */
	private static JsonArray pics(JsonObject item) {
		if (item.has("pics"))
			return item.get("pics").getAsJsonArray();
		JsonArray a = new JsonArray();
		String logo = s(item, "logo");
		if (!logo.isEmpty() && !logo.equals("0.gif")) {
			a.add(new JsonPrimitive(logo));
		}
		return a;
	}

	private String page(List<JsonObject> l, Function<JsonObject, JsonElement> f) {
		l.sort(NEWEST);
		int size = Math.max(num(p("size"), 10), 1), from = (Math.max(num(p("page"), 1), 1) - 1) * size;
		JsonArray a = new JsonArray();
		for (int i = from; i < Math.min(from + size, l.size()); i++) {
			a.add(f.apply(l.get(i)));
		}
		return a.toString();
	}

	private List<JsonObject> rows(String t, Predicate<JsonObject> p) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : table(t)) {
			if (p.test(e.getAsJsonObject())) {
				l.add(e.getAsJsonObject());
			}
		}
		return l;
	}

	private JsonObject find(String t, String k, String v) {
		return first(rows(t, o -> is(o, k, v)));
	}

	private boolean remove(String t, Predicate<JsonObject> p) {
		JsonArray a = new JsonArray();
		List<JsonObject> gone = rows(t, p);
		for (JsonObject o : rows(t, p.negate())) {
			a.add(o);
		}
		mTables.put(t, a);
		return !gone.isEmpty();
	}

	/** Next free numeric id; ids start at 2 (user 1 is the app's anonymous user). */
	private String newId(String t) {
		int max = 1;
		for (JsonObject o : rows(t, o -> true)) {
			max = Math.max(max, num(s(o, "id"), 0));
		}
		return String.valueOf(max + 1);
	}

	private static JsonObject first(Iterable<? extends JsonElement> l) {
		for (JsonElement e : l) {
			return e.getAsJsonObject();
		}
		return null;
	}

	private static String arr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a.toString();
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return o;
	}

	private static List<String> keys(JsonObject o) {
		List<String> l = new ArrayList<>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			l.add(e.getKey());
		}
		return l;
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static boolean is(JsonObject o, String k, String v) {
		return v != null && v.equals(s(o, k));
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static String now() {
		return format(new Date());
	}

	private static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
	}

	private String p(String k) {
		return mQ.getOrDefault(k, "");
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new HashMap<>();
		for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return m;
	}
}
