/*
 * STAND-IN for SAP Cloud for Customer (OData v2 API), which cannot be reached from here. It is not SAP: it keeps
 * the entities of any collection in memory, for running and trying the Nova back end on this machine.
 * Run: java stubs/SapC4c.java [port]   (port 8091 by default; base path /sap/c4c/odata/v1/c4codataapi/)
 *
 * - GET with header "x-csrf-token: fetch" answers a new token in x-csrf-token and a session cookie; every write
 *   (POST, PUT) must send back a token and cookie that belong together, else 403.
 * - POST /{Collection}: stores the JSON object with a new ObjectID and a new numeric ID (CustomerID for
 *   IndividualCustomerCollection); 201 {"d":{"results":{...}}}.
 * - GET /{Collection}?$filter=Field eq 'value'&$top=N: {"d":{"results":[...]}}, newest ID first.
 * - GET or PUT /{Collection}('ObjectID'): reads or replaces the entity (ObjectID and ID kept); 404 when unknown.
 * - RecurringOrderServiceCollection holds at most one service per CustomerID; a RecurringOrderCollection entity
 *   must name an existing service in ParentObjectID. Both are refused with 400 otherwise.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class SapC4c {

    static final String BASE = "/sap/c4c/odata/v1/c4codataapi/";
    static final Pattern RESOURCE = Pattern.compile("(\\w+)(?:\\('([^']*)'\\))?");
    static final Pattern FILTER = Pattern.compile("(\\w+) eq '((?:[^']|'')*)'");

    static final Map<String, List<Entity>> collections = new HashMap<>();
    static final Map<String, String> tokenOfSession = new HashMap<>();
    static long lastId = 1000;

    static class Entity {
        String objectId;
        String idKey;
        long id;
        String body;

        String json() {
            String members = body.trim().substring(1, body.trim().length() - 1).trim();
            return "{\"ObjectID\":\"" + objectId + "\",\"" + idKey + "\":\"" + id + "\"" + (members.isEmpty() ? "" : "," + members) + "}";
        }

        /** The value of a top-level string field of the entity, or null. */
        String field(String name) {
            if (name.equals("ObjectID")) return objectId;
            if (name.equals(idKey)) return String.valueOf(id);
            Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
            return m.find() ? m.group(1) : null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, SapC4c::handle);
        server.start();
        System.out.println("SAP C4C stand-in on http://127.0.0.1:" + port + BASE);
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            Matcher resource = RESOURCE.matcher(exchange.getRequestURI().getPath().substring(BASE.length()));
            if (!resource.matches()) {
                send(exchange, 404, error("No such resource"));
                return;
            }
            List<Entity> collection = collections.computeIfAbsent(resource.group(1), name -> new ArrayList<>());
            String key = resource.group(2);
            if (method.equals("GET")) {
                if ("fetch".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("x-csrf-token"))) {
                    String token = UUID.randomUUID().toString(), session = UUID.randomUUID().toString();
                    tokenOfSession.put(session, token);
                    exchange.getResponseHeaders().add("x-csrf-token", token);
                    exchange.getResponseHeaders().add("Set-Cookie", "SAP_SESSIONID=" + session + "; path=/; HttpOnly");
                }
                if (key != null) {
                    Entity entity = find(collection, key);
                    send(exchange, entity == null ? 404 : 200, entity == null ? error("Resource not found") : "{\"d\":{\"results\":" + entity.json() + "}}");
                } else {
                    send(exchange, 200, "{\"d\":{\"results\":[" + query(collection, exchange.getRequestURI().getQuery()) + "]}}");
                }
                return;
            }
            if (!validToken(exchange)) {
                send(exchange, 403, error("CSRF token validation failed"));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!body.startsWith("{") || !body.endsWith("}")) {
                send(exchange, 400, error("A JSON object is expected"));
                return;
            }
            Entity given = new Entity();
            given.body = body;
            if (method.equals("POST") && key == null) {
                String refusal = refusal(resource.group(1), given);
                if (refusal != null) {
                    send(exchange, 400, error(refusal));
                    return;
                }
                given.objectId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                given.idKey = resource.group(1).equals("IndividualCustomerCollection") ? "CustomerID" : "ID";
                given.id = ++lastId;
                collection.add(given);
                send(exchange, 201, "{\"d\":{\"results\":" + given.json() + "}}");
            } else if (method.equals("PUT") && key != null) {
                Entity entity = find(collection, key);
                if (entity != null) entity.body = body;
                send(exchange, entity == null ? 404 : 204, entity == null ? error("Resource not found") : null);
            } else {
                send(exchange, 405, error("Method not allowed"));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    static boolean validToken(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("x-csrf-token");
        String cookies = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        Matcher session = Pattern.compile("SAP_SESSIONID=([^;\\s]+)").matcher(cookies);
        return token != null && session.find() && token.equals(tokenOfSession.get(session.group(1)));
    }

    static String refusal(String collection, Entity entity) {
        if (collection.equals("RecurringOrderServiceCollection")) {
            String customer = entity.field("CustomerID");
            boolean exists = collections.get(collection).stream()
                    .anyMatch(service -> service.field("CustomerID").equals(customer));
            return customer == null ? "CustomerID is required" : exists ? "The customer has a recurring order service already" : null;
        }
        if (collection.equals("RecurringOrderCollection")) {
            String parent = entity.field("ParentObjectID");
            boolean known = parent != null && find(collections.computeIfAbsent("RecurringOrderServiceCollection", name -> new ArrayList<>()), parent) != null;
            return known ? null : "No recurring order service " + parent;
        }
        return null;
    }

    static Entity find(List<Entity> collection, String objectId) {
        return collection.stream().filter(entity -> entity.objectId.equals(objectId)).findFirst().orElse(null);
    }

    /** The entities that $filter (Field eq 'value', joined by and) keeps, newest ID first, at most $top of them. */
    static String query(List<Entity> collection, String query) {
        Map<String, String> options = new HashMap<>();
        for (String option : query == null ? new String[0] : query.split("&")) {
            int equals = option.indexOf('=');
            if (equals > 0) options.put(option.substring(0, equals), option.substring(equals + 1));
        }
        Map<String, String> filter = new HashMap<>();
        Matcher condition = FILTER.matcher(options.getOrDefault("$filter", ""));
        while (condition.find()) filter.put(condition.group(1), condition.group(2).replace("''", "'"));
        return collection.stream()
                .filter(entity -> filter.entrySet().stream().allMatch(f -> f.getValue().equals(entity.field(f.getKey()))))
                .sorted(Comparator.comparingLong((Entity entity) -> entity.id).reversed())
                .limit(Long.parseLong(options.getOrDefault("$top", String.valueOf(Long.MAX_VALUE))))
                .map(Entity::json).collect(Collectors.joining(","));
    }

    static String error(String message) {
        return "{\"error\":{\"message\":{\"value\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}}";
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
