/*
 * Stand-in for the app's server (G_Http.mainUrl), which can't be had here: a small working
 * replacement with the JDK alone. It answers the POST forms the app sends under /fx/, from the
 * settings and seed data in stubs/server/seed.properties and its own state, and serves the
 * placeholder images in stubs/server/images under /img/.
 *
 * Run by itself:   java stubs/server/stubserver/StubServer.java [port]   (from the project root)
 * In-process:      new StubServer("stubs/server").start(0) returns the port it listens on.
 * getCode prints the SMS code on the console, in place of the SMS.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;

public class StubServer {

	public static class User {
		public String id, phone, nickname, master, date, token, wxid = "";
		public List<String[]> records = new ArrayList<>(); // date, kind, amount, desc
		public List<String> shares = new ArrayList<>();
	}

	final Path dir;
	public final Properties settings = new Properties();
	final Map<String, String> categories = new TreeMap<>();
	final List<String[]> articles = new ArrayList<>(); // id, cateId, type, date, title, num, money, description
	public final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Random random = new Random();
	HttpServer http;
	int nextUserId = 1;

	public StubServer(String dir) throws IOException {
		this.dir = Paths.get(dir);
		try (InputStreamReader in = new InputStreamReader(Files.newInputStream(this.dir.resolve("seed.properties")),
				StandardCharsets.UTF_8)) {
			settings.load(in);
		}
		for (String key : sorted("category.")) {
			categories.put(key, settings.getProperty("category." + key));
		}
		for (String key : sorted("article.")) {
			String[] f = settings.getProperty("article." + key).split("\\|");
			articles.add(new String[] { key, f[0], f[1], f[2], f[3], f[4], f[5], f[6] });
		}
		for (String key : sorted("user.")) {
			String[] f = settings.getProperty("user." + key).split("\\|", -1);
			User u = new User();
			u.id = key;
			u.phone = f[0];
			u.nickname = f[1];
			u.master = f[2];
			u.date = f[3];
			users.put(key, u);
			nextUserId = Math.max(nextUserId, Integer.parseInt(key) + 1);
		}
		for (String key : sorted("record.")) {
			String[] f = settings.getProperty("record." + key).split("\\|");
			String date = f[1].equals("today") ? LocalDate.now().toString() : f[1];
			users.get(f[0]).records.add(new String[] { date, f[2], f[3], f[4] });
		}
	}

	/** The numeric suffixes of the keys that start with prefix, in numeric order. */
	List<String> sorted(String prefix) {
		TreeMap<Integer, String> keys = new TreeMap<>();
		for (String name : settings.stringPropertyNames()) {
			if (name.startsWith(prefix)) {
				keys.put(Integer.parseInt(name.substring(prefix.length())), name.substring(prefix.length()));
			}
		}
		return new ArrayList<>(keys.values());
	}

	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code made for this phone. */
	public synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/img/") && Files.isRegularFile(dir.resolve("images").resolve(path.substring(5)))) {
			send(ex, 200, "image/png", Files.readAllBytes(dir.resolve("images").resolve(path.substring(5))));
			return;
		}
		Object reply = null;
		if (path.startsWith("/fx/")) {
			Map<String, String> p = params(ex);
			reply = answer(path.substring(4), p, "http://" + ex.getRequestHeaders().getFirst("Host"),
					ex.getRemoteAddress().getAddress().getHostAddress());
		}
		if (reply == null) {
			send(ex, 404, "text/plain", ("no such form: " + path).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
		}
	}

	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		String all = (query == null ? "" : query) + "&"
				+ (type != null && type.startsWith("application/x-www-form-urlencoded") ? body : "");
		for (String pair : all.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	/** The reply to one form, or null for a form it does not know. */
	Object answer(String form, Map<String, String> p, String self, String ip) {
		switch (form) {
		case "getConfig":
			return ok(map("shareAppID", setting("shareAppID", self), "fenAppID", setting("fenAppID", self),
					"fenAppSecret", setting("fenAppSecret", self)));
		case "getCode": {
			String phone = p.getOrDefault("mobile_phone", "");
			if (!phone.matches("\\d{11}")) {
				return fail("手机号格式错误");
			}
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(phone, code);
			System.out.println("[stub server] SMS code for " + phone + ": " + code);
			return ok(map());
		}
		case "login":
			return login(p, self, ip);
		case "articlelist": case "myInfo": case "getDiscipleDetail": case "takeAccount": case "getRanking":
		case "setArticleUser":
			break;
		default:
			return null;
		}
		User user = users.get(p.get("user_id"));
		if (user == null || user.token == null || !user.token.equals(p.get("token"))) {
			return fail("登录已失效，请重新登录");
		}
		int pageIndex = Integer.parseInt(p.getOrDefault("pageIndex", "0"));
		int pageMax = Integer.parseInt(p.getOrDefault("pageMax", "10"));
		List<Object> list = new ArrayList<>();
		switch (form) {
		case "articlelist":
			for (String[] a : articles) {
				if (a[1].equals(p.get("cateId"))) {
					Map<String, Object> item = map("articleId", a[0], "type", Integer.parseInt(a[2]), "date", a[3],
							"link", self + "/article/" + a[0], "title", a[4], "num", a[5], "money", a[6],
							"description", a[7], "img", self + "/img/article.png");
					if (!a[2].equals("0")) {
						item.put("img1", self + "/img/article.png");
						item.put("img2", self + "/img/article.png");
					}
					list.add(item);
				}
			}
			return page(list, pageIndex, pageMax);
		case "myInfo": {
			double today = 0, total = 0, shoutu = 0, zhuan = 0;
			for (String[] r : user.records) {
				double amount = Double.parseDouble(r[2]);
				if (amount > 0) {
					total += amount;
					today += r[0].equals(LocalDate.now().toString()) ? amount : 0;
					shoutu += r[1].equals("shoutu") ? amount : 0;
					zhuan += r[1].equals("zhuan") ? amount : 0;
				}
			}
			return ok(map("money", balance(user), "tadaytotal", round(today), "total", round(total),
					"shoutuTotal", round(shoutu), "zhuanTotal", round(zhuan), "shoutuNum", disciples(user).size()));
		}
		case "getDiscipleDetail":
			if ("9".equals(p.get("type"))) {
				for (User d : disciples(user)) {
					list.add(map("date", d.date, "desc", "徒弟", "nickname", d.nickname, "userimg", self + "/img/head.png"));
				}
			} else {
				for (String[] r : user.records) {
					list.add(map("date", r[0], "desc", r[3], "amount", r[2]));
				}
			}
			return page(list, pageIndex, pageMax);
		case "takeAccount": {
			double amount = Double.parseDouble(p.getOrDefault("amount", "0"));
			if (amount > balance(user)) {
				return fail("余额不足");
			}
			user.records.add(new String[] { LocalDate.now().toString(), "tixian", String.format("%.2f", -amount),
					"提现到支付宝 " + p.get("zhifubao") + " (" + p.get("name") + ", " + p.get("phone") + ")" });
			return ok(map("money", balance(user)));
		}
		case "getRanking": {
			List<User> ranked = new ArrayList<>(users.values());
			ranked.sort((a, b) -> Double.compare(income(b), income(a)));
			for (User u : ranked) {
				list.add(map("userimg", self + "/img/head.png", "nickname", u.nickname, "total", round(income(u))));
			}
			return ok(map("list", list));
		}
		default: // setArticleUser
			user.shares.add(p.get("aid"));
			System.out.println("[stub server] user " + user.id + " (" + p.get("ip") + ") shared article " + p.get("aid"));
			return ok(map());
		}
	}

	Object login(Map<String, String> p, String self, String ip) {
		User user;
		if (p.containsKey("mobile_phone")) {
			String phone = p.get("mobile_phone");
			if (codes.get(phone) == null || !codes.get(phone).equals(p.get("verifyCode"))) {
				return fail("验证码错误");
			}
			codes.remove(phone);
			user = null;
			for (User u : users.values()) {
				user = u.phone.equals(phone) ? u : user;
			}
			if (user == null) {
				user = new User();
				user.id = String.valueOf(nextUserId++);
				user.phone = phone;
				user.nickname = "用户" + phone.substring(7);
				user.master = users.containsKey(p.get("u")) ? p.get("u") : "";
				user.date = LocalDate.now().toString();
				users.put(user.id, user);
			}
		} else {
			user = users.get(p.get("user_id"));
			if (user == null) {
				return fail("用户不存在");
			}
		}
		user.token = Long.toHexString(random.nextLong());
		List<Object> category = new ArrayList<>();
		for (Map.Entry<String, String> c : categories.entrySet()) {
			category.add(map("id", c.getKey(), "name", c.getValue()));
		}
		Map<String, Object> data = map("user_id", user.id, "user_name", user.nickname, "userimg", self + "/img/head.png",
				"token", user.token, "ip", ip, "wxid", user.wxid, "money", balance(user), "category", category);
		for (String key : new String[] { "shareTitle", "shareDesc", "shareUrl", "sharePic", "vid", "vUrl", "hzUrl",
				"hellpUrl", "ucClass", "ucUrl", "ucName", "qqName", "qqClass", "qqUrl", "jAarName", "jarUrl" }) {
			data.put(key, setting(key, self));
		}
		return ok(data);
	}

	String setting(String key, String self) {
		return settings.getProperty(key, "").replace("{self}", self);
	}

	List<User> disciples(User user) {
		List<User> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u.master.equals(user.id)) {
				list.add(u);
			}
		}
		return list;
	}

	static double income(User user) {
		double total = 0;
		for (String[] r : user.records) {
			total += Math.max(0, Double.parseDouble(r[2]));
		}
		return total;
	}

	static double balance(User user) {
		double money = 0;
		for (String[] r : user.records) {
			money += Double.parseDouble(r[2]);
		}
		return round(money);
	}

	static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	static Map<String, Object> page(List<Object> list, int pageIndex, int pageMax) {
		List<Object> part = list.subList(Math.min(list.size(), pageIndex * pageMax),
				Math.min(list.size(), (pageIndex + 1) * pageMax));
		return ok(map("listCount", part.size(), "list", part));
	}

	static Map<String, Object> ok(Object data) {
		return map("info", map("code", 1, "msg", "成功"), "data", data);
	}

	static Map<String, Object> fail(String msg) {
		return map("info", map("code", 0, "msg", msg), "data", map());
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String json(Object v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (v instanceof List) {
			sb.append('[');
			for (Object o : (List<?>) v) {
				sb.append(sb.length() > 1 ? "," : "").append(json(o));
			}
			return sb.append(']').toString();
		}
		if (v instanceof Number) {
			return v.toString();
		}
		sb.append('"');
		for (char c : v.toString().toCharArray()) {
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return sb.append('"').toString();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = new StubServer("stubs/server").start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[stub server] listening on http://127.0.0.1:" + port + "/fx/");
	}
}
