/*
 * Stand-in for the REST services the app reaches (directions, SMS gateway, call bridging, card vault,
 * operator promotion check), which cannot be reached here: one local HTTP server on 127.0.0.1 that
 * serves all of them from in-memory state. Operator subscribers and salt come from /operator-data.json.
 */
package com.syvotix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    private static final Gson GSON = new Gson();
    private static final double EARTH_RADIUS_M = 6371000.0;
    private static final double SPEED_M_PER_S = 40000.0 / 3600.0; // 40 km/h
    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    private final HttpServer http;
    private final Map<String, List<String>> sms = new HashMap<>();
    private final List<String[]> calls = new ArrayList<>();
    private final Map<String, Map<String, StoredCard>> vault = new HashMap<>(); // cardUserKey -> token -> card
    private final String salt;
    private final Set<String> subscribers = new HashSet<>();
    private long nextJobId = 1;
    private volatile int directionsStatus = 200;

    private static final class StoredCard {
        final String cardToken, cardAlias, binNumber, lastFourDigits, holder;

        StoredCard(String cardToken, String cardAlias, String number, String holder) {
            this.cardToken = cardToken;
            this.cardAlias = cardAlias;
            this.binNumber = number.substring(0, 6);
            this.lastFourDigits = number.substring(12);
            this.holder = holder;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("cardToken", cardToken);
            o.addProperty("cardAlias", cardAlias);
            o.addProperty("binNumber", binNumber);
            o.addProperty("lastFourDigits", lastFourDigits);
            return o;
        }
    }

    private StandInServer() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/operator-data.json");
        if (in == null) throw new IllegalStateException("class path resource /operator-data.json not found");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject data = GSON.fromJson(reader, JsonObject.class);
            salt = data.get("salt").getAsString();
            for (JsonElement e : data.getAsJsonArray("subscribers")) subscribers.add(e.getAsString());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a new server on a free port of 127.0.0.1. */
    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL, e.g. "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Every SMS text sent to that number, in order. */
    public synchronized List<String> messages(String phone) {
        List<String> list = sms.get(phone);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** The HTTP status that directions answers with from now on: 200 (the start), or a failing service's. */
    public void directionsStatus(int status) {
        directionsStatus = status;
    }

    /** Each {caller, called} call-bridge request received, in order. */
    public synchronized List<String[]> calls() {
        List<String[]> copy = new ArrayList<>();
        for (String[] c : calls) copy.add(c.clone());
        return copy;
    }

    /** The tokens of the cards the vault keeps for that cardUserKey, in the order saved (empty for an unknown key). */
    public synchronized List<String> cardTokens(String cardUserKey) {
        Map<String, StoredCard> cards = vault.get(cardUserKey);
        return cards == null ? new ArrayList<String>() : new ArrayList<>(cards.keySet());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            switch (route) {
                case "GET /maps/api/directions/json":
                    // Only origin and destination are read; the key and every other parameter are
                    // ignored, so a missing key is never refused as the Directions API does with
                    // REQUEST_DENIED.
                    reply(ex, directionsStatus, "application/json", directions(query.get("origin"), query.get("destination")).toString());
                    break;
                case "GET /sms/send/get":
                    reply(ex, 200, "text/plain", sendSms(query.get("gsmno"), query.get("message")));
                    break;
                case "GET /call/bridge":
                    reply(ex, 200, "text/plain", bridgeCall(query.get("caller"), query.get("called")));
                    break;
                case "POST /card/save":
                    reply(ex, 200, "application/json", saveCard(parseForm(body(ex))).toString());
                    break;
                case "GET /card/list":
                    reply(ex, 200, "application/json", listCards(query.get("cardUserKey")).toString());
                    break;
                case "POST /card/delete":
                    Map<String, String> form = parseForm(body(ex));
                    reply(ex, 200, "application/json", deleteCard(form.get("cardUserKey"), form.get("cardToken")).toString());
                    break;
                case "POST /platinium/check":
                    reply(ex, 200, "application/json", checkOperator(body(ex)).toString());
                    break;
                default:
                    reply(ex, 404, "text/plain", "not found: " + route);
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Parses "a=1&b=2" (query string or form body); missing keys read as null. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        try {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- directions ----

    private static JsonObject directions(String origin, String destination) {
        double[] from = parseLatLng(origin), to = parseLatLng(destination);
        JsonObject result = new JsonObject();
        JsonArray routes = new JsonArray();
        // Only "lat,lng" number pairs are understood; an address or place name, which the
        // Directions API would geocode, gives INVALID_REQUEST with an empty routes array here.
        result.addProperty("status", from == null || to == null ? "INVALID_REQUEST" : "OK");
        result.add("routes", routes);
        if (from == null || to == null) return result;

        // Distance is the great-circle length between the two points and duration is that distance
        // at a fixed 40 km/h, not a road route; for example 2000 m gives round(2000 / 11.11) = 180
        // s.
        double metres = haversine(from, to);
        long seconds = Math.round(metres / SPEED_M_PER_S);
        JsonObject distance = new JsonObject();
        distance.addProperty("value", Math.round(metres));
        distance.addProperty("text", metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.US, "%.1f km", metres / 1000));
        JsonObject duration = new JsonObject();
        duration.addProperty("value", seconds);
        // Always written as whole minutes with "mins", so 3900 s reads "65 mins" and 60 s reads "1
        // mins", where the Directions API writes "1 hour 5 mins" and "1 min".
        duration.addProperty("text", String.format(Locale.US, "%d mins", Math.max(1, Math.round(seconds / 60.0))));

        JsonObject leg = new JsonObject();
        leg.add("distance", distance);
        leg.add("duration", duration);
        // Echoes the trimmed request text, where the Directions API gives a formatted geocoded
        // address.
        leg.addProperty("start_address", origin.trim());
        leg.addProperty("end_address", destination.trim());
        leg.add("start_location", location(from));
        leg.add("end_location", location(to));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        // The single route holds one leg with only distance, duration, addresses and end points;
        // the steps, overview_polyline, bounds and other fields the Directions API returns are
        // absent.
        routes.add(route);
        return result;
    }

    private static double[] parseLatLng(String text) {
        if (text == null) return null;
        Matcher m = LAT_LNG.matcher(text);
        if (!m.matches()) return null;
        double lat = Double.parseDouble(m.group(1)), lng = Double.parseDouble(m.group(2));
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
    }

    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static JsonObject location(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    // ---- SMS gateway and call bridging ----

    private synchronized String sendSms(String phone, String message) {
        if (empty(phone) || empty(message)) return "30";
        List<String> list = sms.get(phone);
        if (list == null) sms.put(phone, list = new ArrayList<>());
        list.add(message);
        return "00 " + (nextJobId++);
    }

    private synchronized String bridgeCall(String caller, String called) {
        if (empty(caller) || empty(called)) return "30";
        calls.add(new String[]{caller, called});
        return "00";
    }

    // ---- card vault (stores cards, charges nothing) ----

    private synchronized JsonObject saveCard(Map<String, String> form) {
        String number = form.get("card_number"), alias = form.get("card_alias"), holder = form.get("card_holdername");
        if (number == null || !number.matches("\\d{16}")) return failure("card_number must be 16 digits");
        if (empty(holder)) return failure("card_holdername is empty");
        if (empty(alias)) return failure("card_alias is empty");
        if (empty(form.get("card_expire_month")) || empty(form.get("card_expire_year"))) return failure("card expiry is missing");

        String key = form.get("card_userkey");
        if (!empty(key)) {
            if (!vault.containsKey(key)) return failure("unknown card_userkey");
        } else if (!empty(form.get("email"))) {
            key = UUID.randomUUID().toString();
            vault.put(key, new LinkedHashMap<String, StoredCard>());
        } else {
            return failure("email or card_userkey is required");
        }
        StoredCard card = new StoredCard(UUID.randomUUID().toString(), alias, number, holder);
        vault.get(key).put(card.cardToken, card);

        JsonObject result = new JsonObject();
        result.addProperty("status", "success");
        result.addProperty("cardUserKey", key);
        for (Map.Entry<String, JsonElement> e : card.toJson().entrySet()) result.add(e.getKey(), e.getValue());
        return result;
    }

    private synchronized JsonObject listCards(String key) {
        Map<String, StoredCard> cards = key == null ? null : vault.get(key);
        if (cards == null) return failure("unknown cardUserKey");
        JsonArray details = new JsonArray();
        for (StoredCard card : cards.values()) details.add(card.toJson());
        JsonObject result = new JsonObject();
        result.addProperty("status", "success");
        result.addProperty("cardUserKey", key);
        result.add("cardDetails", details);
        return result;
    }

    private synchronized JsonObject deleteCard(String key, String token) {
        Map<String, StoredCard> cards = key == null ? null : vault.get(key);
        if (cards == null || token == null || cards.remove(token) == null) return failure("unknown cardUserKey or cardToken");
        JsonObject result = new JsonObject();
        result.addProperty("status", "success");
        return result;
    }

    private static JsonObject failure(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "failure");
        result.addProperty("errorMessage", message);
        return result;
    }

    // ---- operator promotion check ----

    private JsonObject checkOperator(String body) {
        int code = 0;
        try {
            JsonElement parsed = GSON.fromJson(body, JsonElement.class);
            JsonObject req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            String msisdn = text(req, "MSISDN"), hash = text(req, "HASH");
            String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            if ("PROCESSTRANSACTION".equals(text(req, "ACTION")) && msisdn != null && subscribers.contains(msisdn)
                    && sha512Hex(today + msisdn + salt).equals(hash)) {
                code = 1;
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            code = 0; // not JSON, or fields that are not strings: refused
        }
        JsonObject result = new JsonObject();
        result.addProperty("returnCode", code);
        return result;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String sha512Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
