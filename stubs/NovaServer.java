/*
 * STAND-IN for the Nova server, which cannot be reached from here: it keeps the customer profiles that the back
 * end sends, in memory, by mobile number, for running and trying the Nova back end on this machine.
 * Run: java stubs/NovaServer.java [port]   (port 8092 by default)
 *
 * - POST /registerCustomer with a profile (JSON with "mobileNumber"): keeps it, answers it with the id it gave
 *   (a profile sent again for the same mobile number replaces the kept one and keeps its id); 400 without a mobile number.
 * - GET /registerCustomer: every kept profile, as a JSON array.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NovaServer {

    static final Pattern MOBILE = Pattern.compile("\"mobileNumber\"\\s*:\\s*\"([^\"]+)\"");
    static final Map<String, String> profiles = new LinkedHashMap<>();
    static final Map<String, Integer> ids = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/registerCustomer", NovaServer::handle);
        server.start();
        System.out.println("Nova server stand-in on http://127.0.0.1:" + port + "/registerCustomer");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            send(exchange, 200, "[" + String.join(",", profiles.values()) + "]");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        Matcher mobile = MOBILE.matcher(body);
        if (!exchange.getRequestMethod().equals("POST") || !body.startsWith("{") || !mobile.find()) {
            send(exchange, 400, "{\"error\":\"a customer profile with a mobileNumber is expected\"}");
            return;
        }
        int id = ids.computeIfAbsent(mobile.group(1), number -> ids.size() + 1);
        String members = body.substring(1, body.length() - 1).trim();
        String profile = "{\"id\":" + id + (members.isEmpty() ? "" : "," + members) + "}";
        profiles.put(mobile.group(1), profile);
        send(exchange, 200, profile);
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
