// Stand-in for the public mask-stock API (CenterNetwork.URL_API), which can't be reached here: a
// small HTTP server on a loopback port that answers storesByGeo and storesByAddr from the made-up
// shops in stores.tsv. Tests and the start command run it; it is not part of the app.
package maskapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The constructor reads each tab-separated row of stores.tsv that is neither blank nor starts with
 * '#', then serves requests. Each request turns its query into a predicate, scans all rows in file
 * order and writes the matches as JSON, with columns matched to KEYS by position and lat and lng
 * written unquoted. Any RuntimeException while building the answer, such as a missing or
 * non-numeric lat, lng or m, gives HTTP 400. storesByGeo keeps rows whose haversine distance is at
 * most m metres.
 */
public class MaskApiServer {
    private static final String[] KEYS = {"code", "name", "addr", "type", "lat", "lng", "stock_at", "remain_stat", "created_at"};
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final List<String[]> stores = new ArrayList<>();
    private final HttpServer server;

    /**
     * Starts on the given loopback port; 0 takes a free one.
     */
    public MaskApiServer(int port) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                MaskApiServer.class.getResourceAsStream("/stores.tsv"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.startsWith("#") && !line.isEmpty()) {
                    stores.add(line.split("\t"));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/storesByGeo/json", exchange -> answer(exchange, query -> {
            double lat = Double.parseDouble(query.get("lat"));
            double lng = Double.parseDouble(query.get("lng"));
            int m = Integer.parseInt(query.get("m"));
            return store -> distance(lat, lng, Double.parseDouble(store[4]), Double.parseDouble(store[5])) <= m;
        }));
        server.createContext("/storesByAddr/json", exchange -> answer(exchange, query -> {
            String address = query.get("address");
            if (address == null || address.isEmpty()) {
                throw new IllegalArgumentException("address");
            }
            return store -> store[2].contains(address);
        }));
        server.start();
    }

    /**
     * The base URL to give CenterNetwork, ending in '/'.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private interface Filter {
        Predicate<String[]> of(Map<String, String> query);
    }

    /**
     * Answers the stores the filter keeps, or HTTP 400 when a parameter is missing or bad.
     */
    private void answer(HttpExchange exchange, Filter filter) throws IOException {
        int status = 200;
        StringBuilder body = new StringBuilder();
        try {
            Predicate<String[]> keep = filter.of(parseQuery(exchange.getRequestURI().getRawQuery()));
            int count = 0;
            StringBuilder list = new StringBuilder();
            for (String[] store : stores) {
                if (keep.test(store)) {
                    list.append(count++ == 0 ? "" : ",").append(toJson(store));
                }
            }
            body.append("{\"count\":").append(count).append(",\"stores\":[").append(list).append("]}");
        } catch (RuntimeException e) {
            status = 400;
            body.append("{\"message\":\"bad request\"}");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /**
     * lat and lng are numbers; "null" in the data file is JSON null; everything else is a string.
     */
    private static String toJson(String[] store) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < KEYS.length; i++) {
            String value = store[i];
            json.append(i == 0 ? "" : ",").append('"').append(KEYS[i]).append("\":");
            if (i == 4 || i == 5 || value.equals("null")) {
                json.append(value);
            } else {
                json.append('"').append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return json.append('}').toString();
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }
}
