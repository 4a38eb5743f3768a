// Stand-in for the app's backend server (not available here): serves the "detail-more" pages and the
// files of the small catalog in stubs/catalog, over HTTP on this machine only.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {
    public static final int PAGE_SIZE = 3;

    /** Starts the server on the loopback address (port 0: a free one); the base URL is printed. */
    public static HttpServer start(int port, final File catalogDir) throws IOException {
        final List<String[]> catalog = new ArrayList<>();
        for (String line : Files.readAllLines(new File(catalogDir, "catalog.txt").toPath())) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                catalog.add(line.split(" "));
            }
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final String files = "http://localhost:" + server.getAddress().getPort() + "/files/";
        // detail-more?start=S&wid=W: up to a page of the wallpapers other than W, from S on.
        server.createContext("/detail-more", exchange -> {
            Map<String, String> query = query(exchange);
            int start = Integer.parseInt(query.getOrDefault("start", "0"));
            StringBuilder list = new StringBuilder();
            int index = 0;
            int count = 0;
            for (String[] w : catalog) {
                if (w[0].equals(query.get("wid")) || index++ < start || count == PAGE_SIZE) {
                    continue;
                }
                list.append(count++ == 0 ? "" : ",").append("{\"id\":").append(w[0]).append(",\"type\":").append(w[1]);
                String[] keys = {"thumb", "image", "video"};
                for (int i = 0; i < keys.length; i++) {
                    if (!w[i + 2].equals("-")) {
                        list.append(",\"").append(keys[i]).append("\":\"").append(files).append(w[i + 2]).append('"');
                    }
                }
                list.append('}');
            }
            send(exchange, 200, ("{\"list\":[" + list + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(catalogDir, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.out.println("backend stand-in at http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Sends the body with its Content-Length, so that downloads can report progress. */
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
