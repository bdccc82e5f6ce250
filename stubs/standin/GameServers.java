package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's update, pay, stats and licence servers, which can't be had here: one
 * plain HTTP server on 127.0.0.1:80 (stubs/hosts points their names at it).
 *
 * Each GET is answered with the body that the responses file holds for its script name and first
 * query parameter, one per line: "pay_android.php?task=info 3;5;2", or the script name alone
 * ("notify_before_coin.php success"); a key with nothing after it answers an empty body. Any other
 * path is a file served from the files folder. The licence part always refuses: verify.php answers
 * empty whatever the file holds. Every request is printed and kept, query included.
 */
public class GameServers {
    public static final String RESPONSES = System.getProperty("servers.responses", "stubs/servers/responses.txt");
    public static final String FILES = System.getProperty("servers.files", "stubs/servers/files");

    private final Map<String, String> answers = new HashMap<>();
    private final File files;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public GameServers(File responses, File files) throws IOException {
        for (String line : Files.readAllLines(responses.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] keyAndBody = line.split("\\s+", 2);
            answers.put(keyAndBody[0], keyAndBody.length > 1 ? keyAndBody[1] : "");
        }
        this.files = files;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::answer);
    }

    public GameServers start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request so far, as host + path + query. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String request = exchange.getRequestHeaders().getFirst("Host") + path + (query == null ? "" : "?" + query);
        System.out.println("servers stand-in: GET " + request);
        requests.add(request);

        String script = path.substring(path.lastIndexOf('/') + 1);
        String firstParameter = query == null ? "" : query.split("&")[0];
        byte[] body = null;
        if (script.equals("verify.php")) {
            body = new byte[0];
        } else if (answers.containsKey(script + "?" + firstParameter)) {
            body = answers.get(script + "?" + firstParameter).getBytes(StandardCharsets.UTF_8);
        } else if (answers.containsKey(script)) {
            body = answers.get(script).getBytes(StandardCharsets.UTF_8);
        } else if (!script.isEmpty() && new File(files, script).isFile()) {
            body = Files.readAllBytes(new File(files, script).toPath());
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
