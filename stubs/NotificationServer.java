// Stand-in for the platform's ("Yoink") web service: it serves only the notifications that
// YGNotificationService polls. Run: java stubs/NotificationServer.java [port] (default 18765,
// the port of res/raw/default_app_config). GET /notifications answers a JSON array of the
// notifications it holds; POST /notifications with one JSON object adds it, with the next id
// and the current time (create_time, in seconds). It starts with none.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NotificationServer {

	private static final List<String> notifications = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/notifications", NotificationServer::handle);
		server.start();
		System.out.println("notification server on port " + port);
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		if (method.equals("GET")) {
			reply(exchange, 200, "[" + String.join(",", notifications) + "]");
		} else if (method.equals("POST")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (!body.startsWith("{") || !body.endsWith("}")) {
				reply(exchange, 400, "{\"error\":\"one JSON object expected\"}");
				return;
			}
			String fields = body.substring(1, body.length() - 1).trim();
			String notification = "{" + (fields.isEmpty() ? "" : fields + ",")
					+ "\"id\":" + (notifications.size() + 1)
					+ ",\"create_time\":" + System.currentTimeMillis() / 1000 + "}";
			notifications.add(notification);
			reply(exchange, 200, notification);
		} else {
			reply(exchange, 405, "{\"error\":\"GET or POST\"}");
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
}
