/*
 * Stand-in for the claw-machine game's backend: the HTTP API (JDK HttpServer, form or multipart
 * "signature" field) and the room socket (Java-WebSocket) on 127.0.0.1, state from /standin-seed.json.
 */
package com.evsavia.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.java_websocket.framing.CloseFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    public final State state;
    public final int httpPort, socketPort;
    private final HttpServer http;
    private final RoomSocket socket;
    private final ExecutorService pool;
    private final Api api;

    private StandInServer(int httpPort, int socketPort) throws IOException, InterruptedException {
        state = State.load();
        socket = new RoomSocket(state, socketPort);
        socket.start();
        if (!socket.started.await(10, TimeUnit.SECONDS) || socket.failure != null)
            throw new IOException("room socket did not start on port " + socketPort, socket.failure);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        this.httpPort = http.getAddress().getPort();
        this.socketPort = socket.getPort();
        api = new Api(state, socket, "http://127.0.0.1:" + this.httpPort);
    }

    /** Starts both servers on 127.0.0.1 with fresh state from the seed data. */
    public static StandInServer start(int httpPort, int socketPort) {
        try {
            return new StandInServer(httpPort, socketPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        socket.stopping = true;
        // Drops the connections without the close handshake, so the port is free when stop returns.
        for (org.java_websocket.WebSocket c : socket.getConnections()) c.closeConnection(CloseFrame.GOING_AWAY, "stop");
        try {
            socket.stop(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("stand-in server: http://127.0.0.1:" + s.httpPort + "/  socket ws://127.0.0.1:" + s.socketPort);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (!"POST".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type, form, files);
            else for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            reply(ex, "application/json; charset=utf-8", api.answer(path, params(form.get("signature")), files).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
        } finally {
            ex.close();
        }
    }

    /** The request's parameters: the JSON map inside the Base64 "signature" text, values as text. */
    static Map<String, String> params(String signature) {
        Map<String, String> p = new HashMap<>();
        try {
            String json = new String(Base64.getMimeDecoder().decode(signature), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } catch (RuntimeException e) {
            // No or unreadable signature: no parameters.
        }
        return p;
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.equals("download/app.apk")) {
            reply(ex, "application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
        } else if (state.files.containsKey(path)) {
            reply(ex, "image/jpeg", state.files.get(path));
        } else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
            reply(ex, "image/png", PNG);
        } else {
            String t = ("/" + path).replace("&", "&amp;").replace("<", "&lt;");
            String text = path.startsWith("h5pay/") ? "订单未支付" : "stand-in page";
            reply(ex, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>"
                    + t + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Minimal multipart/form-data: the "signature" part is text, every other part is a file by its filename (or name). */
    static void multipart(byte[] b, String type, Map<String, String> form, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, delim, 0);
        while (i >= 0) {
            int start = i + delim.length + 2; // past the CRLF (or "--" at the end)
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = head < 0 ? -1 : indexOf(b, delim, head + 4);
            if (next < 0) return;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if ("signature".equals(name)) form.put(name, new String(data, StandardCharsets.UTF_8));
            else if (name != null) files.put(file != null ? file : name, data);
            i = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
