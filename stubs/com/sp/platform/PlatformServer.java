/*
 * Stand-in for the SDK maker's platform server (outside this project, it can't be had here).
 * A small HTTP server on 127.0.0.1 that answers the endpoints the SDK calls, each answer computed
 * from the request. Runs and tests point com.sp.channel.master.Constant.BASE_URL at start()'s
 * address; received() tells what each request did.
 */
package com.sp.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformServer {

    private HttpServer server;
    private final List<String> received = new ArrayList<>();
    /** ids of the orders this server created */
    private final Set<String> orders = new HashSet<>();
    private final AtomicLong nextOrder = new AtomicLong(1);

    public PlatformServer() {
    }

    /**
     * Starts on an ephemeral port of 127.0.0.1.
     *
     * @return the base address, "http://127.0.0.1:PORT"
     */
    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * @return a copy of what each request did, e.g. "/api/tj.php do=active game_id=1 ..."
     */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        StringBuilder line = new StringBuilder(path);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            line.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
        }
        synchronized (received) {
            received.add(line.toString());
        }

        JSONObject answer;
        try {
            switch (path) {
                case "/api/tj.php":
                    answer = report(params);
                    break;
                case "/api/combine_sdk/login.php":
                    answer = login(params);
                    break;
                case "/api/combine_sdk/pay.php":
                    answer = "true".equals(params.get("callback")) ? confirmOrder(params) : createOrder(params);
                    break;
                case "/api/combine_sdk/login/yyb.php":
                    answer = wechatOpenId(params);
                    break;
                default:
                    answer = null;
                    break;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }

        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** DATA_ACTIVE / ENTER_DATA / PAY_DATA */
    private JSONObject report(Map<String, String> params) throws JSONException {
        String action = params.get("do");
        String missing = null;
        if ("active".equals(action)) {
            if (isEmpty(params.get("game_id"))) {
                missing = "缺少game_id";
            }
        } else if ("enter".equals(action)) {
            if (isEmpty(params.get("username"))) {
                missing = "缺少username";
            } else if (isEmpty(params.get("serverid"))) {
                missing = "缺少serverid";
            }
        }
        if (missing != null) {
            return error(missing);
        }
        return new JSONObject().put("status", 0).put("msg", "ok");
    }

    /** XSDK_LOGIN */
    private JSONObject login(Map<String, String> params) throws JSONException {
        String openId = params.get("openID");
        if (isEmpty(openId)) {
            return error("缺少openID");
        }
        return new JSONObject()
                .put("status", 0)
                .put("username", "yyb_" + openId)
                .put("session_id", UUID.randomUUID().toString())
                .put("token", UUID.randomUUID().toString())
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** XCHANNEL_PAY without callback=true: creates an order */
    private JSONObject createOrder(Map<String, String> params) throws JSONException {
        if (isEmpty(params.get("username"))) {
            return error("用户未登陆");
        }
        double amount;
        try {
            amount = Double.parseDouble(params.get("amount"));
        } catch (NumberFormatException | NullPointerException e) {
            return error("金额不正确");
        }
        if (!(amount > 0) || Double.isInfinite(amount)) {
            return error("金额不正确");
        }
        String orderId = "SP" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        synchronized (orders) {
            orders.add(orderId);
        }
        return new JSONObject()
                .put("status", 0)
                .put("order_id", orderId)
                .put("amount", amount)
                .put("yyb_game_coin", (int) (amount * 10));
    }

    /** XCHANNEL_PAY with callback=true: confirms the order named by extra_info */
    private JSONObject confirmOrder(Map<String, String> params) throws JSONException {
        String orderId = params.get("extra_info");
        synchronized (orders) {
            if (orderId == null || !orders.contains(orderId)) {
                return error("订单不存在");
            }
        }
        return new JSONObject().put("status", 0).put("order_id", orderId).put("msg", "ok");
    }

    /** login/yyb.php do=wechat_openid */
    private JSONObject wechatOpenId(Map<String, String> params) throws JSONException {
        if (!"wechat_openid".equals(params.get("do"))) {
            return error("不支持的操作");
        }
        String code = params.get("code");
        if (isEmpty(code)) {
            return error("缺少code");
        }
        return new JSONObject().put("status", 0).put("username", "wx_" + code);
    }

    private static JSONObject error(String msg) throws JSONException {
        return new JSONObject().put("status", 1).put("msg", msg);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
