/* Stand-in for the game's server (gameuser), not that server: only its create-order action, on 127.0.0.1.
 * Start: java stubs/gameuser/OrderServer.java [port]   (port 8081 by default, as the manifest's server_url says) */
package gameuser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OrderServer {
	private static int sNextOrder = 0;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("order server on 127.0.0.1, POST /gameuser-1.0/action/cc/createOrder");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/gameuser-1.0/action/cc/createOrder", OrderServer::createOrder);
		server.start();
		return server;
	}

	/** form acc, serid, money, rechtype, regid, subject -> {"status":0,"orderId":...}; status 1 without acc, serid or a money above 0 */
	private static void createOrder(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		String body = "{\"status\":1}";
		try {
			if ("POST".equals(exchange.getRequestMethod()) && form.get("acc") != null && form.get("serid") != null
					&& Float.parseFloat(form.getOrDefault("money", "0")) > 0) {
				body = "{\"status\":0,\"orderId\":\"" + form.get("serid") + "-" + form.get("acc") + "-" + (++sNextOrder) + "\"}";
			}
		} catch (NumberFormatException e) {
			// money is not a number
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
