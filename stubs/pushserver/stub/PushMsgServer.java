package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the push provider's GetPushMsg endpoint, which can't be had here. It answers
 * {"Remark":"[...]"} with the message stored under the query's GID (an empty array for an unknown
 * GID), and 404 on any other path. Manual run, with a JSON file of {"GID": {message}, ...}:
 * java -cp android-all.jar stubs/pushserver/stub/PushMsgServer.java messages.json 8089
 */
public class PushMsgServer {
    private final Map<String, JSONObject> messages = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PushMsgServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void put(String gid, JSONObject message) {
        messages.put(gid, message);
    }

    /** The value for Variable.pushmsg_URL: the app turns "PushMsg" into "GetPushMsg". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/PushMsg.ashx";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String gid = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("GID=")) gid = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
        }
        JSONArray found = new JSONArray();
        if (messages.containsKey(gid)) found.put(messages.get(gid));
        byte[] body = ("{\"Remark\":" + JSONObject.quote(found.toString()) + "}").getBytes(StandardCharsets.UTF_8);
        boolean known = exchange.getRequestURI().getPath().contains("GetPushMsg");
        exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (known) out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        PushMsgServer server = new PushMsgServer(args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            String gid = keys.next();
            server.put(gid, all.getJSONObject(gid));
        }
        System.out.println("GetPushMsg stand-in at " + server.url());
    }
}
