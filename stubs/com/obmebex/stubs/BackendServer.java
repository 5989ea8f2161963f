/*
 * Stand-in for the app's REST backend, which can't be had here: a small working server on this
 * machine (JDK HttpServer + Gson) that answers every SinnapseApi call. It starts from the seed in
 * backend-seed.json beside it and keeps its state in memory: users and passwords, tokens,
 * invitations, friendships with their chat tokens, and the chat messages stored through it. Lists
 * are paged by offset, PAGE at a time. A profile edit keeps its photo, served as PNG at
 * /photos/{userID}, and links the Facebook or LinkedIn code that it sends.
 */
package com.obmebex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static final int PAGE = 10;

    private static final Set<String> SECRET = new HashSet<>(Arrays.asList("password", "facebookCode", "linkedinCode"));

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Pending requests as "from>to". */
    private final Set<String> invitations = new HashSet<>();
    /** Chat token by "smallerId-largerId". */
    private final Map<String, String> friendships = new HashMap<>();
    private final Map<String, JsonArray> messages = new HashMap<>();
    /** PNG bytes by path. */
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    private int nextUserId;
    private int photoVersion;

    /** Thrown to answer with an HTTP error status. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status) {
            this.status = status;
        }
    }

    private BackendServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("backend-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            users.put(u.get("userID").getAsInt(), u);
            nextUserId = Math.max(nextUserId, u.get("userID").getAsInt() + 1);
        }
        for (JsonElement pair : seed.getAsJsonArray("friendships")) {
            befriend(pair.getAsJsonArray().get(0).getAsInt(), pair.getAsJsonArray().get(1).getAsInt());
        }
        for (JsonElement pair : seed.getAsJsonArray("invitations")) {
            invitations.add(pair.getAsJsonArray().get(0).getAsInt() + ">" + pair.getAsJsonArray().get(1).getAsInt());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Port 0 takes a free one.
     */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] photo = photos.get(exchange.getRequestURI().getPath());
        if (photo != null) {
            send(exchange, 200, "image/png", photo);
            return;
        }
        int status = 200;
        JsonElement answer;
        try {
            synchronized (this) {
                answer = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), exchange);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = new JsonObject();
        }
        send(exchange, status, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement route(String call, HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String[] path = call.split("/");
        switch (call) {
            case "POST /login/email": return loginViaEmail(body(exchange));
            case "POST /login/facebook": return loginWithCode("facebookCode", body(exchange).get("fb_access_code").getAsString());
            case "POST /login/linkedin": return loginWithCode("linkedinCode", body(exchange).get("linkedin_access_code").getAsString());
            case "POST /signup": return signUp(body(exchange));
            case "POST /password": return result(findUserByEmail(body(exchange).get("email").getAsString()) != null, "Email não cadastrado");
            case "GET /positions": return object("positions", seed.get("positions"));
            case "PUT /user/position": return updatePosition(me(exchange), body(exchange));
            case "PUT /user/profile": return updateProfile(me(exchange), body(exchange));
            case "GET /people": return object("users", page(people(me(exchange), query.get("positions")), query));
            case "GET /invitations": return object("users", page(invitationsTo(me(exchange)), query));
            case "POST /invitations": return requestFriendship(me(exchange), body(exchange).get("userID").getAsInt());
            case "POST /invitations/accept": return answerInvitation(me(exchange), body(exchange).get("userID").getAsInt(), true);
            case "POST /invitations/deny": return answerInvitation(me(exchange), body(exchange).get("userID").getAsInt(), false);
            case "GET /friends": return object("users", page(friendsOf(me(exchange)), query));
            case "GET /chat/tokens": return chatTokens(me(exchange), Integer.parseInt(query.get("user")));
            case "GET /chat/messages": return object("messages", page(chat(me(exchange), query.get("chat_token")), query));
            case "POST /chat/messages": return storeMessage(me(exchange), body(exchange));
            case "GET /exhibitors": return object("sponsors", page(previews(seed.getAsJsonArray("exhibitors"), "exhibitor"), query));
            case "GET /sponsors": return object("sponsors", page(previews(seed.getAsJsonArray("sponsors"), "exhibitor"), query));
            case "GET /sessions": return venues();
            case "GET /speakers": return object("eventSpeakers", page(previews(seed.getAsJsonArray("speakers"), "speaker"), query));
            case "GET /summaries": return object("summaries", page(seed.getAsJsonArray("summaries"), query));
            case "GET /search": return search(me(exchange), query.get("q"));
        }
        if (path.length == 3 && path[2].matches("\\d+")) {
            int id = Integer.parseInt(path[2]);
            switch (path[0] + "/" + path[1]) {
                case "GET /people": return view(user(id), me(exchange));
                case "GET /exhibitors": return exhibitor(id);
                case "GET /sessions": return talk(find(seed.getAsJsonArray("talks"), "talkID", id));
                case "GET /speakers": return speaker(id);
                case "GET /summaries": return object("summary", find(seed.getAsJsonArray("summaries"), "id", id));
            }
        }
        throw new Refusal(404);
    }

    // Accounts

    private JsonObject loginViaEmail(JsonObject body) {
        JsonObject user = findUserByEmail(body.get("email").getAsString());
        boolean valid = user != null && user.get("password").getAsString().equals(body.get("password").getAsString());
        return valid ? signedIn(user) : failure();
    }

    /**
     * A Facebook code whose profile hides its email answers missing_fields ["fb_email"].
     */
    private JsonObject loginWithCode(String field, String code) {
        for (JsonObject user : users.values()) {
            if (user.has(field) && user.get(field).getAsString().equals(code)) return signedIn(user);
        }
        JsonObject failure = failure();
        if (field.equals("facebookCode") && seed.getAsJsonArray("facebookCodesWithoutEmail").contains(new Gson().toJsonTree(code))) {
            failure.getAsJsonArray("missing_fields").add("fb_email");
        }
        return failure;
    }

    private JsonObject signUp(JsonObject body) {
        if (findUserByEmail(body.get("email").getAsString()) != null) return failure();
        JsonObject user = new JsonObject();
        user.addProperty("userID", nextUserId++);
        user.addProperty("userName", body.get("name").getAsString());
        user.addProperty("userEmail", body.get("email").getAsString());
        user.addProperty("password", body.get("password").getAsString());
        user.add("userSocial", new JsonArray());
        users.put(user.get("userID").getAsInt(), user);
        return signedIn(user);
    }

    private JsonObject updatePosition(JsonObject me, JsonObject body) {
        if (body.get("userID").getAsInt() != me.get("userID").getAsInt()) throw new Refusal(403);
        me.add("userPosition", find(seed.getAsJsonArray("positions"), "id", body.get("positionID").getAsInt()));
        return signedIn(me, null);
    }

    private JsonObject updateProfile(JsonObject me, JsonObject body) {
        if (body.get("userID").getAsInt() != me.get("userID").getAsInt()) throw new Refusal(403);
        for (String[] field : new String[][]{{"name", "userName"}, {"role", "userRole"}, {"company", "userCompany"}, {"location", "userLocation"}, {"phone", "userPhone"}}) {
            if (body.has(field[0])) me.add(field[1], body.get(field[0]));
        }
        JsonArray social = new JsonArray();
        for (JsonElement link : me.getAsJsonArray("userSocial")) {
            String type = link.getAsJsonObject().get("type").getAsString();
            if (!type.equals("Twitter") && !type.equals("Instagram")) social.add(link);
        }
        addLink(social, "Twitter", body.get("twitter"));
        addLink(social, "Instagram", body.get("instagram"));
        me.add("userSocial", social);
        if (body.get("positionID").getAsInt() > 0) {
            me.add("userPosition", find(seed.getAsJsonArray("positions"), "id", body.get("positionID").getAsInt()));
        }
        byte[] png = new Gson().fromJson(body.get("photo"), byte[].class);
        if (png != null && png.length > 0) {
            String path = "/photos/" + me.get("userID").getAsInt();
            photos.put(path, png);
            // The version makes the new photo a new address, past Picasso's cache.
            me.addProperty("userImageUrl", "http://127.0.0.1:" + port() + path + "?v=" + ++photoVersion);
        }
        link(me, "facebookCode", body.get("fb_access_code"));
        link(me, "linkedinCode", body.get("linkedin_access_code"));
        return signedIn(me, null);
    }

    /**
     * The code now signs in this user alone.
     */
    private void link(JsonObject me, String field, JsonElement code) {
        if (code == null || code.getAsString().isEmpty()) return;
        for (JsonObject user : users.values()) {
            if (code.equals(user.get(field))) user.remove(field);
        }
        me.add(field, code);
    }

    private static void addLink(JsonArray social, String type, JsonElement value) {
        if (value == null || value.getAsString().isEmpty()) return;
        JsonObject link = new JsonObject();
        link.addProperty("type", type);
        link.add("value", value);
        social.add(link);
    }

    private JsonObject signedIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("userID").getAsInt());
        return signedIn(user, token);
    }

    private JsonObject signedIn(JsonObject user, String token) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        answer.add("user", view(user, null));
        answer.addProperty("token", token);
        return answer;
    }

    private static JsonObject failure() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 0);
        answer.add("missing_fields", new JsonArray());
        return answer;
    }

    private JsonObject findUserByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (user.has("userEmail") && user.get("userEmail").getAsString().equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    private JsonObject me(HttpExchange exchange) {
        Integer id = tokens.get(exchange.getRequestHeaders().getFirst("token"));
        if (id == null) throw new Refusal(401);
        return users.get(id);
    }

    private JsonObject user(int id) {
        if (!users.containsKey(id)) throw new Refusal(404);
        return users.get(id);
    }

    // People and friendships

    /**
     * The user without its secrets, with the friendship state as seen by me (null: none).
     */
    private JsonObject view(JsonObject user, JsonObject me) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!SECRET.contains(field.getKey())) view.add(field.getKey(), field.getValue());
        }
        int id = user.get("userID").getAsInt();
        int myId = me == null ? -1 : me.get("userID").getAsInt();
        view.addProperty("friendshipTo", invitations.contains(myId + ">" + id));
        view.addProperty("friendshipFrom", invitations.contains(id + ">" + myId));
        String chatToken = friendships.get(pair(myId, id));
        view.addProperty("chat_token", chatToken == null ? "" : chatToken);
        return view;
    }

    private JsonArray people(JsonObject me, String positions) {
        Set<String> wanted = positions == null ? null : new HashSet<>(Arrays.asList(positions.split(",")));
        JsonArray people = new JsonArray();
        for (JsonObject user : users.values()) {
            if (user == me) continue;
            JsonElement position = user.get("userPosition");
            if (wanted == null || (position != null && position.isJsonObject() && wanted.contains(position.getAsJsonObject().get("id").getAsString()))) {
                people.add(view(user, me));
            }
        }
        return people;
    }

    private JsonArray invitationsTo(JsonObject me) {
        JsonArray people = new JsonArray();
        for (JsonObject user : users.values()) {
            if (invitations.contains(user.get("userID").getAsInt() + ">" + me.get("userID").getAsInt())) people.add(view(user, me));
        }
        return people;
    }

    private JsonArray friendsOf(JsonObject me) {
        JsonArray people = new JsonArray();
        for (JsonObject user : users.values()) {
            if (friendships.containsKey(pair(me.get("userID").getAsInt(), user.get("userID").getAsInt()))) people.add(view(user, me));
        }
        return people;
    }

    private JsonObject requestFriendship(JsonObject me, int id) {
        int myId = me.get("userID").getAsInt();
        if (id == myId || !users.containsKey(id)) return result(false, "Pessoa não encontrada");
        if (friendships.containsKey(pair(myId, id)) || invitations.contains(myId + ">" + id) || invitations.contains(id + ">" + myId)) {
            return result(false, "Solicitação já enviada");
        }
        invitations.add(myId + ">" + id);
        return result(true, "");
    }

    private JsonObject answerInvitation(JsonObject me, int from, boolean accept) {
        int myId = me.get("userID").getAsInt();
        if (!invitations.remove(from + ">" + myId)) return result(false, "Solicitação não encontrada");
        if (accept) befriend(from, myId);
        return result(true, "");
    }

    /**
     * Chat tokens carry both ids, so they hold digits.
     */
    private void befriend(int a, int b) {
        friendships.put(pair(a, b), "chat-" + pair(a, b));
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private static JsonObject result(boolean ok, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", ok ? 1 : 0);
        answer.addProperty("error", ok ? "" : error);
        return answer;
    }

    // Chat

    private JsonArray chatTokens(JsonObject me, int userId) {
        if (me.get("userID").getAsInt() != userId) throw new Refusal(403);
        JsonArray answer = new JsonArray();
        for (JsonElement friend : friendsOf(me)) {
            JsonObject token = new JsonObject();
            token.add("chat_token", friend.getAsJsonObject().get("chat_token"));
            answer.add(token);
        }
        return answer;
    }

    private JsonArray chat(JsonObject me, String chatToken) {
        boolean member = false;
        for (Map.Entry<String, String> friendship : friendships.entrySet()) {
            member |= friendship.getValue().equals(chatToken) && Arrays.asList(friendship.getKey().split("-")).contains(me.get("userID").getAsString());
        }
        if (!member) throw new Refusal(403);
        if (!messages.containsKey(chatToken)) messages.put(chatToken, new JsonArray());
        return messages.get(chatToken);
    }

    private JsonObject storeMessage(JsonObject me, JsonObject message) {
        if (!message.get("senderID").getAsString().equals(me.get("userID").getAsString())) throw new Refusal(403);
        chat(me, message.get("chat_token").getAsString()).add(message);
        return result(true, "");
    }

    // Event data

    private JsonObject exhibitor(int id) {
        for (String list : new String[]{"exhibitors", "sponsors"}) {
            for (JsonElement exhibitor : seed.getAsJsonArray(list)) {
                if (exhibitor.getAsJsonObject().get("exhibitorID").getAsInt() == id) return exhibitor.getAsJsonObject();
            }
        }
        throw new Refusal(404);
    }

    private static JsonArray previews(JsonArray items, String prefix) {
        JsonArray previews = new JsonArray();
        for (JsonElement item : items) previews.add(preview(item.getAsJsonObject(), prefix));
        return previews;
    }

    private static JsonObject preview(JsonObject item, String prefix) {
        JsonObject preview = new JsonObject();
        for (String field : new String[]{"ID", "Name", "ImageUrl"}) preview.add(prefix + field, item.get(prefix + field));
        return preview;
    }

    /**
     * A talk with its speakers as previews.
     */
    private JsonObject talk(JsonObject talk) {
        JsonObject answer = talk.deepCopy();
        JsonArray speakers = new JsonArray();
        for (JsonElement id : talk.getAsJsonArray("talkSpeakers")) {
            speakers.add(preview(find(seed.getAsJsonArray("speakers"), "speakerID", id.getAsInt()), "speaker"));
        }
        answer.add("talkSpeakers", speakers);
        return answer;
    }

    private JsonObject venues() {
        JsonArray venues = new JsonArray();
        for (JsonElement name : seed.getAsJsonArray("venues")) {
            JsonArray talks = new JsonArray();
            for (JsonElement talk : seed.getAsJsonArray("talks")) {
                if (talk.getAsJsonObject().get("place").equals(name)) talks.add(talk(talk.getAsJsonObject()));
            }
            JsonObject venue = new JsonObject();
            venue.add("placeName", name);
            venue.add("placeTalks", talks);
            venues.add(venue);
        }
        return object("eventPlaces", venues);
    }

    private JsonObject speaker(int id) {
        JsonObject speaker = find(seed.getAsJsonArray("speakers"), "speakerID", id).deepCopy();
        JsonArray talks = new JsonArray();
        for (JsonElement talk : seed.getAsJsonArray("talks")) {
            if (talk.getAsJsonObject().getAsJsonArray("talkSpeakers").contains(speaker.get("speakerID"))) talks.add(talk(talk.getAsJsonObject()));
        }
        speaker.add("speakerTalks", talks);
        return speaker;
    }

    private JsonObject search(JsonObject me, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("users", named(people(me, null), "userName", text));
        answer.add("eventSpeakers", named(previews(seed.getAsJsonArray("speakers"), "speaker"), "speakerName", text));
        answer.add("eventExhibitors", named(previews(seed.getAsJsonArray("exhibitors"), "exhibitor"), "exhibitorName", text));
        answer.add("eventSponsors", named(previews(seed.getAsJsonArray("sponsors"), "exhibitor"), "exhibitorName", text));
        return answer;
    }

    private static JsonArray named(JsonArray items, String field, String text) {
        JsonArray matches = new JsonArray();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(field).getAsString().toLowerCase().contains(text.toLowerCase())) matches.add(item);
        }
        return matches;
    }

    // Helpers

    private static JsonObject find(JsonArray items, String idField, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(idField).getAsInt() == id) return item.getAsJsonObject();
        }
        throw new Refusal(404);
    }

    private static JsonArray page(JsonArray items, Map<String, String> query) {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + PAGE); i++) page.add(items.get(i));
        return page;
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return query;
    }
}
