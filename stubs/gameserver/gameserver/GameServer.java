/* Stand-in for the game's own server (not in this project): a plain HTTP server on localhost that
 * answers the login check and the order notice, and keeps each request it was sent. */
package gameserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs an HTTP server on localhost that starts serving in its constructor. It decodes each
 * URL-encoded form body and records it, with its path, in received. A huaweiCheck service gets
 * code 0 only when the dataInfo JSON has a non-empty playerId, which it returns as userId. Any
 * other request gets code 0 only when productId and purchaseToken are non-empty.
 */
public class GameServer {
    /** The port the manifest's JALVEREN_STRONGAUTH_URL_KEY and PAY_URL_KEY point at. */
    public static final int PORT = 18080;
    /** Each request's form fields, with its path under "path". */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("utf-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        form.put("path", exchange.getRequestURI().getPath());
        received.add(form);
        JSONObject answer = "huaweiCheck".equals(form.get("service")) ? checkLogin(form.get("dataInfo")) : notifyOrder(form);
        byte[] bytes = answer.toJSONString().getBytes("utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONObject checkLogin(String dataInfo) {
        JSONObject answer = new JSONObject();
        try {
            JSONObject player = JSONObject.parseObject(URLDecoder.decode(dataInfo, "utf-8"));
            String playerId = player.getString("playerId");
            if (playerId != null && !playerId.isEmpty()) {
                JSONObject data = new JSONObject();
                data.put("userId", playerId);
                answer.put("code", 0);
                answer.put("data", data);
                return answer;
            }
        } catch (Exception e) {
            answer.put("msg", String.valueOf(e.getMessage()));
        }
        answer.put("code", 1);
        return answer;
    }

    private static JSONObject notifyOrder(Map<String, String> form) {
        JSONObject answer = new JSONObject();
        boolean complete = true;
        // The order number may be empty: an owned purchase redelivered after a restart has none.
        for (String field : new String[]{"productId", "purchaseToken"}) {
            String value = form.get(field);
            complete &= value != null && !value.isEmpty();
        }
        answer.put("code", complete ? 0 : 1);
        return answer;
    }
}
