// Stand-in for the app's backend, which can't be had here: serves the withdraw request (api.SubscribeMembership)
// on this machine, at RetrofitClient's default address. JDK only; start it with: java stubs/BackendStub.java [port]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/subscribe_membership", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(body);
            Map<String, String> request = new HashMap<>();
            Matcher m = FIELD.matcher(body);
            while (m.find()) {
                request.put(m.group(1), m.group(2));
            }
            String reason = null;
            if (request.getOrDefault("token", "").isEmpty()) reason = "Token missing";
            else if (request.getOrDefault("username", "").isEmpty()) reason = "Username missing";
            else if (!request.getOrDefault("amount", "").matches("\\d+")) reason = "Amount is not a number";
            String answer = reason == null
                    ? "{\"status\":true,\"message\":\"Withdraw request of " + request.get("amount") + " Rs by "
                        + request.getOrDefault("mode", "") + " received\"}"
                    : "{\"status\":false,\"message\":\"" + reason + "\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/");
    }
}
