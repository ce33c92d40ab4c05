/*
 * Stand-in for the app's "Business" server, which can't be had here: a small HTTP server written from
 * the app's calls. Houses come from houses.json beside this file; customers and orders live in memory.
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=business.BusinessServer [-Dexec.arguments=PORT]
 */
package business;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BusinessServer {
	static final int PAGE_SIZE = 5;
	private static final String ANY = "不限";
	private static final Pattern HOUSE_PAGE = Pattern.compile("/house/(\\d+)\\.(html|png)");

	static class House {
		int id;
		String city, name, area, category, state, commision, pnum;
		int price, customer;
	}

	private final Gson gson = new Gson();
	private final List<House> houses;
	private final List<Map<String, Object>> clients = new ArrayList<>();
	private final List<Map<String, String>> orders = new ArrayList<>();
	private final HttpServer server;

	public BusinessServer(int port) throws IOException {
		try (InputStream in = BusinessServer.class.getResourceAsStream("houses.json")) {
			houses = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<List<House>>() {}.getType());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Business/", this::handle);
		server.start();
	}

	/** The address the app is pointed at (property coverhome.server). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Business";
	}

	/** Stops answering, as a server that is down. */
	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BusinessServer server = new BusinessServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Business server at " + server.url());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), p);
		parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String path = exchange.getRequestURI().getPath().substring("/Business".length());
		Matcher page = HOUSE_PAGE.matcher(path);
		switch (path) {
		case "/servlet/ByFourServlet":
			reply(exchange, "application/json", gson.toJson(Map.of("data", byFour(p))));
			break;
		case "/servlet/ByHouseNameServlet":
			List<Map<String, String>> found = new ArrayList<>();
			for (House h : houses) {
				if (h.city.equals(p.get("city")) && h.name.contains(p.getOrDefault("query", ""))) {
					found.add(Map.of("name", h.name, "pnum", h.pnum, "detailurl", "/house/" + h.id + ".html"));
				}
			}
			reply(exchange, "application/json", gson.toJson(Map.of("allHouseList", found)));
			break;
		case "/servlet/ByUserIdServlet":
			String user = p.get("user_id");
			reply(exchange, "application/json", gson.toJson(Map.of(
					"clientList", clients.stream().filter(c -> c.get("user_id").equals(user)).collect(Collectors.toList()),
					"transactionsList", orders.stream().filter(o -> o.get("user_id").equals(user)).collect(Collectors.toList()))));
			break;
		case "/servlet/AddClientServlet":
			Map<String, Object> client = new LinkedHashMap<>();
			client.put("id", clients.size() + 1);
			for (String key : Arrays.asList("user_id", "name", "source", "phonenumber", "address", "price", "type",
					"area", "requirements", "followup")) {
				String value = p.getOrDefault(key, "").trim();
				client.put(key, value.isEmpty() ? "NULL" : value);
			}
			clients.add(client);
			reply(exchange, "text/plain", "添加成功");
			break;
		case "/servlet/AddOrderServlet":
			Map<String, String> order = new LinkedHashMap<>();
			for (String key : Arrays.asList("user_id", "house", "clientpho", "clientname", "ordertime", "record", "city")) {
				order.put(key, p.getOrDefault(key, ""));
			}
			order.put("paystate", "00");
			order.put("money", "0");
			order.put("residue", "");
			orders.add(order);
			reply(exchange, "text/plain", "报备成功");
			break;
		default:
			House house = page.matches() ? houses.stream().filter(h -> h.id == Integer.parseInt(page.group(1)))
					.findFirst().orElse(null) : null;
			if (house == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			} else if (page.group(2).equals("png")) {
				try (InputStream in = BusinessServer.class.getResourceAsStream("house.png")) {
					reply(exchange, "image/png", in.readAllBytes());
				}
			} else {
				reply(exchange, "text/html", "<html><body><h1>" + house.name + "</h1><p>" + house.city + " "
						+ house.area + " · " + house.category + "</p><p>均价 " + house.price + "/㎡ · " + house.state
						+ "</p><p>分佣 " + house.commision + " · 意向客户 " + house.customer + " 人</p><p>销售 "
						+ house.pnum + "</p><img src=\"" + house.id + ".png\"></body></html>");
			}
		}
	}

	/** One page of the city's houses that match the four filters. */
	private Map<String, Object> byFour(Map<String, String> p) {
		List<Map<String, Object>> matches = new ArrayList<>();
		for (House h : houses) {
			if (h.city.equals(p.get("city")) && allows(p.get("area"), h.area) && allows(p.get("category"), h.category)
					&& allows(p.get("state"), h.state) && h.price >= Long.parseLong(p.getOrDefault("start", "0"))
					&& h.price < Long.parseLong(p.getOrDefault("end", Long.toString(Long.MAX_VALUE)))) {
				Map<String, Object> product = new LinkedHashMap<>();
				product.put("name", h.name);
				product.put("state", h.state);
				product.put("price", h.price);
				product.put("area", h.area);
				product.put("commision", h.commision);
				product.put("customer", h.customer);
				product.put("imgurl", "/house/" + h.id + ".png");
				product.put("detailurl", "/house/" + h.id + ".html");
				product.put("pnum", h.pnum);
				matches.add(product);
			}
		}
		int pageNo = Integer.parseInt(p.getOrDefault("page", "1"));
		int from = Math.min((pageNo - 1) * PAGE_SIZE, matches.size());
		int to = Math.min(from + PAGE_SIZE, matches.size());
		String more = "";
		if (to < matches.size()) {
			p.put("page", Integer.toString(pageNo + 1));
			more = "/servlet/ByFourServlet?" + p.entrySet().stream()
					.map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
					.collect(Collectors.joining("&"));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("title", p.get("city"));
		data.put("more", more);
		data.put("products", matches.subList(from, to));
		return data;
	}

	/** A comma list allows a value when it names it or holds "不限"; no list allows all. */
	private static boolean allows(String list, String value) {
		if (list == null) {
			return true;
		}
		List<String> items = Arrays.asList(list.split(","));
		return items.contains(ANY) || items.contains(value);
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		reply(exchange, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
