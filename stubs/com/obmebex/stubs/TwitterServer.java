/*
 * Stand-in for Twitter's API, which can't be reached here: a small server on this machine for the
 * real twitter4j client, pointed at it by twitter4j's own settings (twitter4j.oauth2.tokenURL and
 * twitter4j.restBaseURL). It grants an application-only bearer token to the given consumer key and
 * secret, and serves the user timelines in twitter-timeline.json beside it, newest first, honouring
 * max_id and count; a timeline request without a granted bearer token is refused.
 */
package com.obmebex.stubs;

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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Grants bearer tokens and serves stored timelines over plain HTTP on 127.0.0.1. Unlike Twitter,
 * the token call never reads its request body, so a missing grant_type=client_credentials goes
 * unchecked.
 */
public class TwitterServer {

    private final HttpServer server;
    private final String credentials;
    private final JsonObject timelines;
    private final Set<String> bearerTokens = new HashSet<>();

    private TwitterServer(int port, String consumerKey, String consumerSecret) throws IOException {
        credentials = "Basic " + Base64.getEncoder().encodeToString(
                (URLEncoder.encode(consumerKey, "UTF-8") + ":" + URLEncoder.encode(consumerSecret, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        timelines = JsonParser.parseReader(new InputStreamReader(
                TwitterServer.class.getResourceAsStream("twitter-timeline.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oauth2/token", this::token);
        server.createContext("/1.1/statuses/user_timeline.json", this::timeline);
        server.start();
    }

    /**
     * Port 0 takes a free one.
     */
    public static TwitterServer start(int port, String consumerKey, String consumerSecret) throws IOException {
        return new TwitterServer(port, consumerKey, consumerSecret);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void token(HttpExchange exchange) throws IOException {
        if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            answer(exchange, 403, "{\"errors\":[{\"code\":99,\"message\":\"Unable to verify your credentials\"}]}");
            return;
        }
        String token = UUID.randomUUID().toString();
        bearerTokens.add(token);
        answer(exchange, 200, "{\"token_type\":\"bearer\",\"access_token\":\"" + token + "\"}");
    }

    private synchronized void timeline(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !bearerTokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
            answer(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
            return;
        }
        String screenName = "";
        long maxId = Long.MAX_VALUE;
        int count = 20;
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals("screen_name")) screenName = parts[1];
            if (parts[0].equals("max_id")) maxId = Long.parseLong(parts[1]);
            if (parts[0].equals("count")) count = Integer.parseInt(parts[1]);
        }
        // Screen names match case-sensitively here, unlike Twitter, which ignores their case.
        if (!timelines.has(screenName)) {
            answer(exchange, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
            return;
        }
        JsonArray page = new JsonArray();
        for (JsonElement tweet : timelines.getAsJsonArray(screenName)) {
            // Count has no upper bound here, whereas Twitter caps it at 200 tweets per request.
            if (page.size() < count && tweet.getAsJsonObject().get("id").getAsLong() <= maxId) page.add(tweet);
        }
        answer(exchange, 200, page.toString());
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
