// Stand-in for the company's server: answers every path the app calls, holding its data in memory,
// seeded from seed.json beside it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	public static final int PORT = 8089;
	private static final String PREFIX = "/app/express/open/v1/";
	private static final int PAGE_SIZE = 10;
	private static final Pattern OPERATION = Pattern
			.compile("(\\w+?)agent/(list|detail|save|update|remove)(?:log|Safety|InventoryStock(In|Out)Log)?\\w*\\.do");

	private final HttpServer http;
	private final Map<String, JsonArray> data = new HashMap<String, JsonArray>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private long nextId;

	public StandInServer(int port) throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", exchange -> handle(exchange));
		http.start();
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("Stand-in server on http://localhost:" + (args.length > 0 ? args[0] : PORT) + "/");
	}

	/**
	 * Drops everything the app sent and reloads the seed.
	 */
	public synchronized void reset() throws IOException {
		data.clear();
		files.clear();
		nextId = 1000;
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (String name : seed.keySet()) {
			data.put(name, seed.getAsJsonArray(name));
		}
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		Matcher operation = OPERATION.matcher(path.substring(Math.min(path.length(), PREFIX.length())));
		if (!path.startsWith(PREFIX)) {
			byte[] file = files.get(path.substring(1));
			reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
			return;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("message", "操作成功");
		if (path.contains("/costExpenditureagent/uploadFile")) {
			answer.addProperty("content", upload(exchange.getRequestHeaders().getFirst("Content-Type"), body));
		} else if (operation.matches()) {
			String collection = operation.group(3) != null ? "stock" + operation.group(3) : operation.group(1);
			JsonElement argument = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			JsonArray records = data.computeIfAbsent(collection, name -> new JsonArray());
			switch (operation.group(2)) {
			case "list":
				answer.add("content", argument.isJsonObject() ? page(records, argument.getAsJsonObject()) : records);
				break;
			case "detail":
				answer.add("content", find(records, argument.getAsJsonObject()));
				break;
			case "save":
				answer.add("content", save(records, argument.getAsJsonObject()));
				break;
			case "update":
				records.remove(find(records, argument.getAsJsonObject()));
				records.add(argument);
				answer.addProperty("message", "更新成功");
				answer.add("content", argument);
				break;
			default:
				records.remove(find(records, argument.getAsJsonObject()));
				answer.add("content", JsonNull.INSTANCE);
			}
		} else {
			reply(exchange, 404, new byte[0]);
			return;
		}
		reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The project's records, newest first, the page's 10 of them.
	 */
	private JsonArray page(JsonArray records, JsonObject page) {
		long project = page.get("projectid").getAsLong();
		int first = (page.get("currentPageIndex").getAsInt() - 1) * PAGE_SIZE;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement record : records) {
			if (record.getAsJsonObject().getAsJsonObject("project").get("id").getAsLong() == project) {
				found.add(record.getAsJsonObject());
			}
		}
		found.sort(Comparator.comparingLong((JsonObject record) -> record.get("id").getAsLong()).reversed());
		JsonArray result = new JsonArray();
		for (int i = Math.max(first, 0); i < Math.min(first + PAGE_SIZE, found.size()); i++) {
			result.add(found.get(i));
		}
		return result;
	}

	private JsonElement find(JsonArray records, JsonObject argument) {
		for (JsonElement record : records) {
			if (record.getAsJsonObject().get("id").equals(argument.get("id"))) {
				return record;
			}
		}
		return JsonNull.INSTANCE;
	}

	/**
	 * Gives the record an id and a creation time; a count log takes its project from its first
	 * item.
	 */
	private JsonObject save(JsonArray records, JsonObject record) {
		record.addProperty("id", nextId++);
		record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (!record.has("project") && record.has("items") && record.getAsJsonArray("items").size() > 0) {
			record.add("project", record.getAsJsonArray("items").get(0).getAsJsonObject().get("project"));
		}
		records.add(record);
		return record;
	}

	/**
	 * Stores each file of a multipart body under upload/ and answers their paths joined by commas.
	 */
	private String upload(String contentType, byte[] body) {
		String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		List<String> paths = new ArrayList<String>();
		Pattern fileName = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = fileName.matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find()) {
				String path = "upload/" + nextId++ + (name.group(1) == null ? "" : name.group(1));
				files.put(path, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
				paths.add(path);
			}
		}
		return String.join(",", paths);
	}

	private void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", status == 200 && bytes.length > 0 && bytes[0] == '{'
				? "application/json; charset=utf-8" : "application/octet-stream");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
