// Stand-in for the service's launch endpoint, which can't be had here: a small HTTP server on
// 127.0.0.1 answering POST /mobile/wst/launch/sta (form fields version, uuid) from a table of
// users given when it starts, uuid -> {utype, mode}. A known uuid gets
// {"data": "<Base64 of {"utype":n,"mode":m}>"}, an unknown one {"data": ""}.
package com.privaria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class LaunchServer {
    public static final String PATH = "/mobile/wst/launch/sta";

    private final HttpServer server;

    public LaunchServer(Map<String, int[]> users) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> answer(exchange, users));
        server.start();
    }

    /** The launch URL to give AppConstants.launchUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Map<String, int[]> users) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String uuid = null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("uuid")) {
                uuid = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        int[] user = uuid == null ? null : users.get(uuid);
        String data = user == null ? "" : Base64.getEncoder().encodeToString(
                ("{\"utype\":" + user[0] + ",\"mode\":" + user[1] + "}").getBytes(StandardCharsets.UTF_8));
        byte[] reply = ("{\"data\": \"" + data + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
