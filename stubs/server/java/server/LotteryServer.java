/*
 * Stand-in for the lottery service the app talks to (its own server can't be had here): one small
 * program on the JDK's HTTP server, listening on 127.0.0.1 on a free port. It answers the paths the
 * app names with JSON shaped as the app's entities read it, from the data files in stubs/server/data,
 * and does the real work on them (password checks, balances, recorded orders). start() points the app
 * at it through the system property lottery.server. Tests and the start command run it in their own JVM.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class LotteryServer {
	/** The answer to one request: its path and its query and form parameters. */
	public static class Req {
		public final String path;
		public final Map<String, String> params = new HashMap<>();

		Req(String path) {
			this.path = path;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	public interface Handler {
		/** A String or byte[] is sent as it is, anything else as JSON; null answers 404. */
		Object handle(Req req) throws Exception;
	}

	public static final File DATA = new File("stubs/server/data");

	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<>();
	/** The accounts, by user name, loaded from accounts.json at each start. */
	final Map<String, JSONObject> accounts = new HashMap<>();
	/**
	 * The orders the buys recorded, oldest first. Each holds: id, user, type (the lottery code), term,
	 * codes, money (the amount of one term), multiple, terms (the number of terms; more than one makes a
	 * chase plan), time (millis) and state ("0" waiting for the draw).
	 */
	public final List<JSONObject> orders = new ArrayList<>();
	/**
	 * The group buys (合买), oldest first. Each holds: hemaino, user (the starter), name, desc, type (the
	 * lottery code), term, codes, money (the whole plan), tnum (its shares, one yuan each), bnum (the shares
	 * bought), pnum (the shares the starter guarantees), wrate (the commission in percent), multiple and
	 * time (millis).
	 */
	public final List<JSONObject> hemai = new ArrayList<>();
	/** The account records, oldest first: user, time (millis), type (what it was for), money, balance after. */
	public final List<JSONObject> records = new ArrayList<>();
	private int lastId;

	private LotteryServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		for (Object o : readArray("accounts.json")) {
			JSONObject a = (JSONObject) o;
			accounts.put(a.getString("user"), a);
		}
		Accounts.register(this);
		Mine.register(this);
		Bets.register(this);
		Football.register(this);
		Discovery.register(this);
		QuickPay.register(this);
		Orders.register(this);
		Home.register(this);
		Beijing.register(this);
		NumberLotteries.register(this);
		Pools.register(this);
	}

	/** Starts a server with fresh data on a free port and points the app at it. */
	public static LotteryServer start() throws IOException {
		LotteryServer s = new LotteryServer();
		s.http.start();
		System.setProperty("lottery.server", s.origin());
		return s;
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("lottery.server");
	}

	public String origin() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void on(String path, Handler h) {
		handlers.put(path, h);
	}

	/** Registers h for the requests on path that when accepts; the others go on to the handler registered there before. */
	public void on(String path, Predicate<Req> when, Handler h) {
		Handler other = handlers.get(path);
		on(path, req -> when.test(req) ? h.handle(req) : other == null ? null : other.handle(req));
	}

	public static String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(DATA, file).toPath()), "UTF-8");
	}

	public static JSONArray readArray(String file) throws IOException {
		return JSON.parseArray(read(file));
	}

	/** The past draws of one lottery in draws.json, the latest first. */
	public static List<JSONObject> draws(String type) throws IOException {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : readArray("draws.json")) {
			if (((JSONObject) o).getString("type").equals(type)) {
				list.add((JSONObject) o);
			}
		}
		list.sort((a, b) -> b.getString("term").compareTo(a.getString("term")));
		return list;
	}

	/** The account whose name and (MD5) password match, or null. */
	public JSONObject account(Req req) {
		JSONObject a = accounts.get(req.get("user"));
		return a != null && a.getString("password").equals(req.get("password")) ? a : null;
	}

	/** The lottery service's answer: a status ("_0000" done) and its message. */
	public static JSONObject answer(String status, String message) {
		JSONObject r = new JSONObject();
		r.put("status", status);
		r.put("message", message);
		return r;
	}

	/** The list under key in o (made when missing): an account's withdrawals, a plan's joins. */
	public static JSONArray list(JSONObject o, String key) {
		if (!o.containsKey(key)) {
			o.put(key, new JSONArray());
		}
		return o.getJSONArray(key);
	}

	/** A test's own call: sets a user's balance. */
	public void setBalance(String user, String balance) {
		accounts.get(user).put("balance", balance);
	}

	public String balance(String user) {
		return accounts.get(user).getString("balance");
	}

	/** A new number for an order, a plan or a record, e.g. "P1001". */
	public String nextId(String prefix) {
		return prefix + (1000 + ++lastId);
	}

	/**
	 * Takes amount from the user's balance and writes an account record of it (a negative amount gives
	 * money back); false, and nothing taken, when the balance is short.
	 */
	public boolean pay(String user, BigDecimal amount, String type) {
		JSONObject a = accounts.get(user);
		BigDecimal balance = new BigDecimal(a.getString("balance"));
		if (balance.compareTo(amount) < 0) {
			return false;
		}
		balance = balance.subtract(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
		a.put("balance", balance.toPlainString());
		JSONObject r = new JSONObject();
		r.put("user", user);
		r.put("time", System.currentTimeMillis());
		r.put("type", type);
		r.put("money", amount.negate().toPlainString());
		r.put("balance", balance.toPlainString());
		records.add(r);
		return true;
	}

	private void serve(HttpExchange ex) throws IOException {
		Req req = new Req(ex.getRequestURI().getPath());
		parse(ex.getRequestURI().getRawQuery(), req.params);
		parse(new String(readAll(ex.getRequestBody()), "UTF-8"), req.params);
		Object out;
		try {
			Handler h = handlers.get(req.path);
			synchronized (this) {
				out = h == null ? null : h.handle(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = null;
		}
		byte[] body = out instanceof byte[] ? (byte[]) out : (out == null ? "not found" : out instanceof String ? (String) out : JSON.toJSONString(out))
				.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", (req.path.endsWith(".html") ? "text/html" : "application/json") + "; charset=UTF-8");
		ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static void parse(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
