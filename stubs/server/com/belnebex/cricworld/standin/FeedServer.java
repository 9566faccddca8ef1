/*
 * Stand-in for the cricket data feed hosts the app calls (mapps.cricbuzz.com, www.cricbuzz.com,
 * apps.scoresfeed.example, ads-config.example, api.cricbuzz.com, i.cricketcb.com): HTTP on
 * 127.0.0.1:80 and HTTPS on 127.0.0.1:443, answering from documents kept in a data folder
 * (System property "standin.feed", default "stubs/feed" under the working directory).
 *
 * File naming: a request for http(s)://<host><path>?<query> is answered from the file
 * <feed>/<host><path>@<query> (the raw query as sent, "@" standing for "?"), else from
 * <feed>/<host><path>; a path that is a folder (it ends in "/" or has documents below it) is
 * answered from the file "index" in that folder. Nothing stored: 404. Every document is sent as
 * application/json (the news details-html endpoint too: the app reads it as a JSON object).
 * The profile search (/android/profiles/search, text in "ipstrng") answers the stored document of
 * all searchable profiles (<feed>/<host>/android/profiles/search) with only the profiles whose
 * full name contains the text, ignoring case; status is false when none does.
 * A test may put documents of its own over the stored ones with serve(url, body) (a null body
 * answers 404); reset() drops them. hits(url) counts the requests for a url since the last reset.
 * HTTPS uses the PKCS12 key store named by System property "standin.keystore" (password
 * "changeit"), through the Conscrypt provider when it is installed (as under Robolectric).
 */
package com.belnebex.cricworld.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FeedServer {

    static final String SEARCH_PATH = "/android/profiles/search";

    private static final Map<String, String> served = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;

    private FeedServer() {
    }

    public static synchronized void start() throws Exception {
        if (http != null) return;
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        };
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        secure.createContext("/", handler);
        HttpServer plain = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        plain.createContext("/", handler);
        secure.start();
        plain.start();
        https = secure;
        http = plain;
    }

    /** Answers url (scheme left out: host, path and query as sent) with body from now on. */
    public static void serve(String url, String body) {
        served.put(url.replaceFirst("^https?://", ""), body == null ? "" : body);
    }

    public static void reset() {
        served.clear();
        hits.clear();
    }

    /** How many requests asked for url (scheme left out: host, path and query as sent). */
    public static int hits(String url) {
        AtomicInteger count = hits.get(url.replaceFirst("^https?://", ""));
        return count == null ? 0 : count.get();
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String url = host + path + (query == null ? "" : "?" + query);
        hits.computeIfAbsent(url, key -> new AtomicInteger()).incrementAndGet();
        String own = served.get(url);
        byte[] body = own != null ? (own.isEmpty() ? null : own.getBytes(StandardCharsets.UTF_8))
                : SEARCH_PATH.equals(path) ? search(read(host, path, null), query) : read(host, path, query);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The stored document for host, path and query (see the naming above), or null. */
    private static byte[] read(String host, String path, String query) throws IOException {
        String feed = System.getProperty("standin.feed", "stubs/feed");
        Path file = Paths.get(feed, host + path);
        if (query != null && Files.isRegularFile(Paths.get(feed, host + path + "@" + query))) {
            file = Paths.get(feed, host + path + "@" + query);
        } else if (Files.isDirectory(file)) {
            file = file.resolve("index");
        }
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private static byte[] search(byte[] stored, String query) throws IOException {
        if (stored == null) return null;
        String text = "";
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("ipstrng=")) text = URLDecoder.decode(pair.substring(8), "UTF-8");
        }
        String wanted = text.toLowerCase(Locale.ROOT);
        JsonObject document = JsonParser.parseString(new String(stored, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray found = new JsonArray();
        for (JsonElement profile : document.getAsJsonArray("responseResults")) {
            JsonElement name = profile.getAsJsonObject().get("fullName");
            if (name != null && name.getAsString().toLowerCase(Locale.ROOT).contains(wanted)) found.add(profile);
        }
        document.add("responseResults", found);
        document.addProperty("status", found.size() > 0);
        return document.toString().getBytes(StandardCharsets.UTF_8);
    }
}
