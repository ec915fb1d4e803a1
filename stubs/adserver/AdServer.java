/*
 * Stand-in for the ad server, which can't be had here. A small HTTP server on this machine that
 * answers every request of the ad client (clicks, shows, error reports, parameter sets, tracking
 * URLs) and prints what each one carried, with the Base64 "data" field decoded.
 *
 * Run: java stubs/adserver/AdServer.java PORT   (the app finds it through -Dcyads.server=http://localhost:PORT)
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class AdServer {

    /** What each request carried, as printed: path, query and body fields, data decoded. */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", AdServer::handle);
        server.start();
        System.out.println("ad server stand-in on port " + server.getAddress().getPort());
        return server;
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        StringBuilder line = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        for (String form : new String[] { query, body }) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (name.equals("data")) {
                    value = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
                }
                line.append(' ').append(name).append('=').append(value);
            }
        }
        System.out.println(line);
        RECEIVED.add(line.toString());
        byte[] answer = ("{\"code\":0,\"path\":\"" + exchange.getRequestURI().getPath() + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }
}
