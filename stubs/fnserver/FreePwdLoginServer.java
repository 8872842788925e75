/*
 * Each request body is split on & and =, then URL-decoded; a repeated key keeps its last value.
 * KEYS are checked in order, and the first absent or empty one names the error. The status is 200
 * either way, and the system picks the port.
 */
package fnserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FN server's free-password-login endpoint, on 127.0.0.1: a form that carries every value
 * is accepted with {"code":0,...}; one that lacks any is refused with {"code":1,"msg":"missing <name>"}.
 */
public class FreePwdLoginServer {
    public static final String PATH = "/free_pwd_login";
    private static final String[] KEYS = {"uid", "name", "pcUsername", "verifyCode", "roleid", "rolename", "serverid", "deviceType", "gameId"};

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, exchange -> {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String answer = "{\"code\":0,\"msg\":\"ok\"}";
            for (String key : KEYS) {
                if (form.get(key) == null || form.get(key).isEmpty()) {
                    answer = "{\"code\":1,\"msg\":\"missing " + key + "\"}";
                    break;
                }
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }
}
