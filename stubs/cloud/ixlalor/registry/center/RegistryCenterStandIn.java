package cloud.ixlalor.registry.center;

import cn.hutool.core.io.IoUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the gateway's registry center, which can't be had here: keeps in memory, per
 * uniqueId, the definition and instances POSTed to /register and /deregister, and answers
 * GET /services with them as JSON. Listens on 127.0.0.1, port from the first argument.
 */
public final class RegistryCenterStandIn {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        Map<String, JSONObject> services = new TreeMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/register", exchange -> change(exchange, services, true));
        server.createContext("/deregister", exchange -> change(exchange, services, false));
        server.createContext("/services", exchange -> answer(exchange, JSONUtil.toJsonStr(services)));
        server.start();
        System.out.println("registry center stand-in listening on 127.0.0.1:" + port);
        return server;
    }

    private static void change(HttpExchange exchange, Map<String, JSONObject> services, boolean register)
            throws IOException {
        JSONObject body = JSONUtil.parseObj(IoUtil.readUtf8(exchange.getRequestBody()));
        JSONObject definition = body.getJSONObject("definition");
        String uniqueId = definition.getStr("uniqueId");
        JSONObject instance = body.getJSONObject("instance");
        String instanceId = instance.getStr("serviceInstanceId");
        if (register) {
            services.computeIfAbsent(uniqueId, id -> JSONUtil.createObj().set("instances", JSONUtil.createObj()))
                    .set("definition", definition).getJSONObject("instances").set(instanceId, instance);
        } else if (services.containsKey(uniqueId)) {
            JSONObject instances = services.get(uniqueId).getJSONObject("instances");
            instances.remove(instanceId);
            if (instances.isEmpty()) {
                services.remove(uniqueId);
            }
        }
        System.out.println((register ? "registered " : "deregistered ") + instanceId + " of " + uniqueId);
        answer(exchange, "{}");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

}
