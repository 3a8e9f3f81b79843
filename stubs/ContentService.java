// A small stand-in for the app's content service (hymns and study lessons),
// for running and testing the app here. It serves stubs/hymns.json and
// stubs/study-lessons.json at GET /api/hymns and GET /api/study-lessons.
// Run from the repository root: java stubs/ContentService.java [port]   (default 8088)
// The JSON folder can be changed with -Dstubs.dir=<dir> (default: ./stubs).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class ContentService {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        Path dir = Path.of(System.getProperty("stubs.dir", "stubs"));
        Map<String, Path> routes = Map.of(
                "/api/hymns", dir.resolve("hymns.json"),
                "/api/study-lessons", dir.resolve("study-lessons.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = routes.get(exchange.getRequestURI().getPath());
            if (file == null) send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            else send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(file));
        });
        server.start();
        System.out.println("ContentService listening on http://127.0.0.1:" + port);
        System.out.flush();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    }
}
