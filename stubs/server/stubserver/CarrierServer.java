/*
 * Stand-in for the carrier's balance service, which can't be had here: POST /inter takes the
 * OI_GetAccountBalance request the app sends and answers the balance (in fen) that a tester set
 * for the number with GET /tester/balance?number=...&fen=... ; other numbers get an error code.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CarrierServer {
	private final HttpServer http;
	/** number -> balance in fen */
	private final Map<String, Long> balances = new ConcurrentHashMap<>();

	public CarrierServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/tester/balance", exchange -> {
			Map<String, String> query = WatchServer.query(exchange.getRequestURI().getRawQuery());
			balances.put(query.get("number"), Long.parseLong(query.get("fen")));
			answer(exchange, "\"ok\"");
		});
		http.createContext("/inter", exchange -> {
			String code = "9999";
			Long fen = null;
			try {
				JsonObject request = JsonParser.parseString(WatchServer.read(exchange.getRequestBody()))
						.getAsJsonObject().getAsJsonObject("Request");
				if ("OI_GetAccountBalance".equals(request.get("BusiCode").getAsString())) {
					// the app sends ServiceNum as a bare number
					fen = balances.get(request.getAsJsonObject("BusiParams").get("ServiceNum").getAsString());
					code = fen == null ? "1001" : "0000";
				}
			} catch (RuntimeException e) {
				code = "9998";
			}
			answer(exchange, "{\"Response\":{\"ErrorInfo\":{\"Code\":\"" + code + "\"}"
					+ (fen == null ? "" : ",\"RetInfo\":{\"RealBalance\":\"" + fen + "\"}") + "}}");
		});
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
