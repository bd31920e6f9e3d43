/*
 * Serves the app's server calls from one in-memory JSON store on 127.0.0.1. start loads
 * shop-data.json from the class path and adds any missing users, orders, vouchers, supports and
 * confirmations arrays. It then binds an HTTP server whose one handler reads the request body as a
 * JSON object, routes on the path with outer slashes trimmed, and writes the reply as JSON.
 * Unknown paths get 404 and a RuntimeException while reading or routing gets 400, both with a
 * success-false result. route is synchronized, so calls change the shared store one at a time;
 * nothing is written back to the file, so each start begins from the seed data. Port 0 lets the
 * system pick a free port, which url then reports.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the shop's REST server, replaced for local runs and tests: one in-memory store
 * seeded from shop-data.json on the class path, answering the paths of Retrofit/Callback.
 */
public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] DEAL = {"title", "realPrice", "salePrice", "briefIntroduction", "detail",
            "mainPhotoUrl", "type", "weight", "categoryId"};
    private static final String[] USER = {"id", "email", "fullname", "phone", "sex", "balance"};
    private static final String[] VOUCHER = {"id", "title", "no", "password", "status", "orderID"};

    private final HttpServer http;
    private final JsonObject db;
    private final Random random = new Random();

    private ShopServer(HttpServer http, JsonObject db) {
        this.http = http;
        this.db = db;
    }

    public static ShopServer start(int port) {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            JsonObject db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (String k : new String[]{"users", "orders", "vouchers", "supports", "confirmations"}) {
                if (!db.has(k)) db.add(k, new JsonArray());
            }
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ShopServer server = new ShopServer(http, db);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int code = 200;
        JsonElement reply;
        try {
            reply = route(path, readBody(ex));
            if (reply == null) {
                code = 404;
                reply = result(false, "Unknown path " + path);
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = result(false, String.valueOf(e.getMessage()));
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        JsonElement e = text.isEmpty() ? null : new JsonParser().parse(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private synchronized JsonElement route(String path, JsonObject in) {
        switch (path) {
            case "auth": return auth(in);
            case "sign-up": return signUp(in);
            case "get-user": return getUser(in);
            case "update-user": return updateUser(in);
            case "get-deal": return getDeal(in);
            case "get-deal-by-id": return getDealById(in);
            case "get-deal-child": return getDealChild(in);
            case "get-shipping": return arr("shipping");
            case "get-mobile-banner": return arr("banners");
            case "insert-order": return insertOrder(in);
            case "get-order": return getOrder(in);
            case "pay-order-balance": return payOrderBalance(in);
            case "activate-coupon-discount": return activateCouponDiscount(in);
            case "activate-coupon-balance": return activateCouponBalance(in);
            case "insert-confirmation": return insertConfirmation(in);
            case "get-voucher": return getVoucher(in);
            case "insert-support": return insertSupport(in);
            case "get-support": return getSupport(in);
            case "get-support-child": return getSupportChild(in);
            default: return null;
        }
    }

    private JsonObject auth(JsonObject in) {
        JsonObject u = userByEmail(str(in, "email"));
        if (u == null || !str(u, "password").equals(str(in, "password"))) {
            return result(false, "Wrong email or password");
        }
        return withUser(u, "Login success");
    }

    private JsonObject signUp(JsonObject in) {
        String email = str(in, "email");
        if (email == null || email.trim().isEmpty() || str(in, "password") == null) {
            return message("Email and password are required");
        }
        if (userByEmail(email) != null) return message("Email " + email.trim() + " is already registered");
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId(arr("users")));
        u.addProperty("email", email.trim());
        u.addProperty("password", str(in, "password"));
        u.addProperty("fullname", str(in, "fullname") == null ? "" : str(in, "fullname"));
        u.addProperty("phone", "");
        u.addProperty("sex", "");
        u.addProperty("balance", 0);
        arr("users").add(u);
        return message("Registration success, please log in");
    }

    private JsonObject getUser(JsonObject in) {
        JsonObject u = find(arr("users"), "id", num(in, "id"));
        return u == null ? result(false, "User not found") : withUser(u, "OK");
    }

    private JsonObject updateUser(JsonObject in) {
        JsonObject u = find(arr("users"), "id", num(in, "id"));
        if (u == null) return result(false, "User not found");
        String email = str(in, "email");
        JsonObject other = userByEmail(email);
        if (other != null && other != u) return result(false, "Email " + email.trim() + " is already registered");
        if (email != null && !email.trim().isEmpty()) u.addProperty("email", email.trim());
        for (String k : new String[]{"fullname", "phone", "sex"}) {
            if (str(in, k) != null) u.addProperty(k, str(in, k));
        }
        return withUser(u, "Profile updated");
    }

    private JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonElement e : arr("users")) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject withUser(JsonObject u, String message) {
        JsonObject r = result(true, message);
        r.add("user", copy(new JsonObject(), u, USER));
        return r;
    }

    private JsonArray getDeal(JsonObject in) {
        int category = num(in, "category_id"), sort = num(in, "sort_id"), limit = num(in, "limit");
        String type = str(in, "type"), search = str(in, "searchData");
        search = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("deals")) {
            JsonObject d = e.getAsJsonObject();
            if (num(d, "parent") == 0 && (category == 0 || num(d, "categoryId") == category)
                    && (type == null || type.isEmpty() || type.equals(str(d, "type")))
                    && str(d, "title").toLowerCase(Locale.ROOT).contains(search)) {
                list.add(d);
            }
        }
        Comparator<JsonObject> order = null;
        if (sort == 3) order = (a, b) -> str(b, "created").compareTo(str(a, "created"));
        if (sort == 4) order = Comparator.comparing(d -> str(d, "end"));
        if (sort == 5) order = Comparator.comparingInt(d -> num(d, "salePrice"));
        if (sort == 6) order = (a, b) -> num(b, "salePrice") - num(a, "salePrice");
        if (order != null) list.sort(order);
        int from = limit > 0 ? Math.min(list.size(), Math.max(0, num(in, "offset")) * limit) : 0;
        int to = limit > 0 ? Math.min(list.size(), from + limit) : list.size();
        JsonArray out = new JsonArray();
        for (JsonObject d : list.subList(from, to)) out.add(deal(d));
        return out;
    }

    private JsonObject getDealById(JsonObject in) {
        JsonObject d = find(arr("deals"), "id", num(in, "dealID"));
        return d == null ? new JsonObject() : deal(d);
    }

    private JsonArray getDealChild(JsonObject in) {
        int id = num(in, "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("deals")) {
            if (id != 0 && num(e.getAsJsonObject(), "parent") == id) out.add(deal(e.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject deal(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(num(d, "id")));
        copy(o, d, DEAL);
        if (!o.has("weight")) o.addProperty("weight", 0);
        return o;
    }

    private JsonObject insertOrder(JsonObject in) {
        int userId = num(in, "userID"), dealId = num(in, "dealID"), total = num(in, "totalOrder");
        if (find(arr("users"), "id", userId) == null) throw new IllegalArgumentException("User not found");
        JsonObject deal = find(arr("deals"), "id", dealId);
        if (deal == null && dealId != -1) throw new IllegalArgumentException("Deal " + dealId + " not found");
        JsonObject coupon = coupon(str(in, "couponCode"), "discount");
        if (deal != null && coupon != null && total >= num(coupon, "minTotal")) {
            total = Math.max(0, total - num(coupon, "value"));
        }
        int id = nextId(arr("orders"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userID", String.valueOf(userId));
        o.addProperty("dealID", dealId);
        o.addProperty("title", deal == null ? "Top Up Balance Rp. " + rp(total) : str(deal, "title"));
        o.addProperty("mainImage", deal == null ? "topup.jpg" : str(deal, "mainPhotoUrl"));
        for (String k : new String[]{"quantity", "shippingPrice", "paymentID"}) o.addProperty(k, num(in, k));
        o.addProperty("totalOrder", total);
        o.addProperty("status", 0);
        for (String k : new String[]{"receiverInfo", "note", "couponCode", "orderDetailList"}) {
            if (in.has(k) && !in.get(k).isJsonNull()) o.add(k, in.get(k));
        }
        arr("orders").add(o);
        JsonObject r = result(true, "Order " + id + " saved");
        r.addProperty("id", id);
        return r;
    }

    private JsonArray getOrder(JsonObject in) {
        int userId = num(in, "userID"), status = num(in, "status");
        JsonArray orders = arr("orders"), out = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (num(o, "userID") == userId && (status == 0 || num(o, "status") == status)) out.add(o);
        }
        return out;
    }

    private JsonObject payOrderBalance(JsonObject in) {
        JsonObject o = find(arr("orders"), "id", num(in, "id"));
        if (o == null) return result(false, "Order not found");
        if (num(o, "status") != 0) return result(false, "Order already paid");
        if (num(o, "dealID") == -1) return result(false, "A top up cannot be paid with balance");
        JsonObject u = find(arr("users"), "id", num(o, "userID"));
        int total = num(o, "totalOrder");
        if (u == null || num(u, "balance") < total) return result(false, "Saldo tidak cukup");
        u.addProperty("balance", num(u, "balance") - total);
        o.addProperty("status", 1);
        JsonElement details = o.get("orderDetailList");
        int detailUnits = 0;
        if (details != null && details.isJsonArray()) {
            for (JsonElement e : details.getAsJsonArray()) detailUnits += Math.max(0, num(e.getAsJsonObject(), "quantity"));
        }
        issueVouchers(o, num(o, "dealID"), num(o, "quantity") - detailUnits);
        if (details != null && details.isJsonArray()) {
            for (JsonElement e : details.getAsJsonArray()) {
                issueVouchers(o, num(e.getAsJsonObject(), "deal_id"), num(e.getAsJsonObject(), "quantity"));
            }
        }
        return result(true, "Payment success, balance left Rp. " + rp(num(u, "balance")));
    }

    private void issueVouchers(JsonObject order, int dealId, int units) {
        JsonObject deal = find(arr("deals"), "id", dealId);
        if (deal == null || !"instant_voucher".equals(str(deal, "type"))) return;
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < units; i++) {
            JsonObject v = new JsonObject();
            int id = nextId(arr("vouchers"));
            StringBuilder password = new StringBuilder();
            for (int j = 0; j < 6; j++) password.append(letters.charAt(random.nextInt(letters.length())));
            v.addProperty("id", id);
            v.addProperty("title", str(deal, "title"));
            v.addProperty("no", String.format(Locale.US, "DR%d%06d", id, random.nextInt(1000000)));
            v.addProperty("password", password.toString());
            v.addProperty("status", 1);
            v.addProperty("orderID", num(order, "id"));
            v.addProperty("userID", num(order, "userID"));
            arr("vouchers").add(v);
        }
    }

    private JsonArray getVoucher(JsonObject in) {
        JsonArray out = new JsonArray();
        for (JsonObject v : all(arr("vouchers"), "userID", num(in, "userID"))) out.add(copy(new JsonObject(), v, VOUCHER));
        return out;
    }

    private JsonObject insertConfirmation(JsonObject in) {
        JsonObject o = find(arr("orders"), "id", num(in, "orderID"));
        if (o == null || num(o, "userID") != num(in, "userID")) return result(false, "Order not found");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(arr("confirmations")));
        for (Map.Entry<String, JsonElement> e : in.entrySet()) c.add(e.getKey(), e.getValue());
        arr("confirmations").add(c);
        return result(true, "Confirmation for order " + num(o, "id") + " received");
    }

    private JsonObject activateCouponDiscount(JsonObject in) {
        JsonObject c = coupon(str(in, "coupon"), "discount");
        if (c == null) return result(false, "Coupon code is not valid");
        if (num(in, "totalOrder") < num(c, "minTotal")) {
            return result(false, "Minimum order for this coupon is Rp. " + rp(num(c, "minTotal")));
        }
        return result(true, "Discount Rp. " + rp(num(c, "value")) + " applied");
    }

    private JsonObject activateCouponBalance(JsonObject in) {
        JsonObject c = coupon(str(in, "coupon"), "balance");
        JsonObject u = find(arr("users"), "id", num(in, "userID"));
        if (c == null) return result(false, "Coupon code is not valid");
        if (u == null) return result(false, "User not found");
        if (!c.has("usedBy")) c.add("usedBy", new JsonArray());
        JsonPrimitive userId = new JsonPrimitive(num(u, "id"));
        if (c.getAsJsonArray("usedBy").contains(userId)) return result(false, "Coupon already used");
        c.getAsJsonArray("usedBy").add(userId);
        u.addProperty("balance", num(u, "balance") + num(c, "value"));
        return result(true, "Balance Rp. " + rp(num(c, "value")) + " added");
    }

    private JsonObject coupon(String code, String kind) {
        if (code == null) return null;
        for (JsonElement e : arr("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "code").equalsIgnoreCase(code.trim()) && kind.equals(str(c, "kind"))) return c;
        }
        return null;
    }

    private JsonObject insertSupport(JsonObject in) {
        int parent = num(in, "parent"), by = num(in, "createdBy");
        if (find(arr("users"), "id", by) == null) throw new IllegalArgumentException("User not found");
        if (parent != 0 && find(arr("supports"), "id", parent) == null) throw new IllegalArgumentException("Ticket not found");
        int id = nextId(arr("supports"));
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("subject", parent != 0 || str(in, "subject") == null ? "" : str(in, "subject"));
        s.addProperty("content", str(in, "content") == null ? "" : str(in, "content"));
        s.addProperty("createdBy", by);
        s.addProperty("parent", parent);
        s.addProperty("createdTime", System.currentTimeMillis() / 1000);
        arr("supports").add(s);
        return message(parent == 0 ? "Ticket " + id + " sent" : "Reply sent");
    }

    private JsonArray getSupport(JsonObject in) {
        JsonArray out = new JsonArray();
        for (JsonObject s : all(arr("supports"), "createdBy", num(in, "createdBy"))) out.add(s);
        return out;
    }

    private JsonArray getSupportChild(JsonObject in) {
        int id = num(in, "id");
        JsonObject ticket = find(arr("supports"), "id", id);
        JsonArray out = new JsonArray();
        if (ticket == null) return out;
        out.add(ticket);
        List<JsonObject> replies = all(arr("supports"), "parent", id);
        replies.sort(Comparator.comparingLong(s -> s.get("createdTime").getAsLong()));
        for (JsonObject s : replies) out.add(s);
        return out;
    }

    private JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return new BigDecimal(e.getAsString().trim()).intValue();
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject find(JsonArray a, String key, int value) {
        List<JsonObject> found = all(a, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> all(JsonArray a, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (num(e.getAsJsonObject(), key) == value) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static int nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    private static JsonObject copy(JsonObject to, JsonObject from, String[] keys) {
        for (String k : keys) {
            if (from.has(k)) to.add(k, from.get(k));
        }
        return to;
    }

    private static JsonObject message(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("message", message);
        return r;
    }

    private static String rp(int value) {
        return String.format(Locale.US, "%,d", value);
    }
}
