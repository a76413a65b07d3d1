// Stand-in for the app's back end, which can't be had here: a small HTTP server that answers what
// the app calls under http://test.market.example/web/mydeco.aspx?cmd=... and
// http://app.vendor.example/versioniapp.json. The app reaches it through an HTTP proxy setting
// (http.proxyHost/http.proxyPort) pointed at this machine. Its data is read from a JSON file
// (stubs/data.json by default) and held in memory while it runs: logins, shopping lists, coupons,
// contest plays and read notifications really change what the next answers say.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StubServer {

    private final JsonObject data;
    private final Set<String> playedCodes = new HashSet<>();
    private final HttpServer server;
    private int nextId = 1000;

    public StubServer(int port, String dataFile) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StubServer(port, args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println("Stub server on 127.0.0.1:" + port);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> q = params(uri.getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        JsonElement answer;
        if (uri.getPath().endsWith("/versioniapp.json")) {
            answer = data.get("apps");
        } else if (uri.getPath().endsWith("/web/mydeco.aspx")) {
            answer = command(q.getOrDefault("cmd", ""), q);
        } else {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"errore\":\"non trovato\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement command(String cmd, Map<String, String> q) {
        JsonObject user = user("token", q.get("token"));
        switch (cmd) {
            case "login": {
                JsonObject found = null;
                for (JsonElement u : data.getAsJsonArray("users")) {
                    JsonObject o = u.getAsJsonObject();
                    if (o.get("usr").getAsString().equals(q.get("usr")) && o.get("pwd").getAsString().equals(q.get("pwd"))
                            && md5(q.get("usr") + "|SALT_PLACEHOLDER").equals(q.get("key"))) found = o;
                }
                return wrap("USER", found == null ? new JsonArray() : array(publicUser(found)));
            }
            case "logintoken":
                return wrap("USER", user == null ? new JsonArray() : array(publicUser(user)));
            case "boxapp":
                return wrap("BOXAPP", data.get("boxapp"));
            case "multifocus":
                return wrap("MULTIFOCUS", data.get("multifocus"));
            case "ricette": {
                JsonArray answer = new JsonArray();
                answer.add(wrap("RICETTE", data.get("ricette")));
                answer.add(wrap("CONCORSO", data.get("concorso")));
                return answer;
            }
            case "news":
                return wrap("NEWS", data.get("news"));
            case "pam": {
                JsonObject pam = data.getAsJsonObject("pam").deepCopy();
                JsonArray products = new JsonArray();
                for (JsonElement p : pam.getAsJsonArray("PRODOTTI")) {
                    if (matches(q.get("reparto"), p, "IDREPARTO") && matches(q.get("linea"), p, "IDLINEA")) products.add(p);
                }
                pam.add("PRODOTTI", products);
                return wrap("PAM", array(pam));
            }
            case "coupon": {
                JsonArray coupons = new JsonArray();
                if (user != null) {
                    for (JsonElement code : userCoupons(user)) coupons.add(coupon(code.getAsString()));
                }
                return wrap("COUPON", coupons);
            }
            case "qrcode_coupon": {
                JsonObject response = new JsonObject();
                JsonObject coupon = coupon(q.get("cod"));
                if (coupon != null) {
                    coupon = coupon.deepCopy();
                    coupon.addProperty("codice", coupon.get("Cod").getAsString());
                    response.add("COUPON", coupon);
                    response.addProperty("MSG", "Vuoi attivare questo coupon?");
                } else {
                    response.addProperty("MSG", "Coupon non trovato");
                }
                return wrap("Response", response);
            }
            case "qrcode_ricevi_coupon": {
                JsonObject esito = new JsonObject();
                if (user == null || coupon(q.get("cod")) == null) {
                    esito.addProperty("esito", "KO");
                    esito.addProperty("msg", "Coupon non attivabile");
                } else {
                    JsonArray mine = userCoupons(user);
                    boolean already = mine.contains(new JsonPrimitive(q.get("cod")));
                    if (!already) mine.add(q.get("cod"));
                    esito.addProperty("esito", already ? "KO" : "OK");
                    esito.addProperty("msg", already ? "Coupon già attivo" : "Coupon attivato");
                }
                return wrap("ATTIVA_COUPON", esito);
            }
            case "concorso_giocata_superpremio": {
                String code = q.getOrDefault("codice", "");
                JsonObject codes = data.getAsJsonObject("contestCodes");
                JsonObject esito = new JsonObject();
                esito.addProperty("Id", nextId++);
                if (user == null || !codes.has(code) || !playedCodes.add(code)) {
                    esito.addProperty("Errore", true);
                    esito.addProperty("Errore_MSG", user == null ? "Utente non valido" : codes.has(code) ? "Codice già giocato" : "Codice non valido");
                } else {
                    for (Map.Entry<String, JsonElement> e : codes.getAsJsonObject(code).entrySet()) esito.add(e.getKey(), e.getValue());
                    esito.addProperty("Errore", false);
                    esito.addProperty("Errore_MSG", "");
                }
                return wrap("CONCORSO_GIOCATA", array(esito));
            }
            case "catalogo_tessera": {
                JsonObject catalogo = data.getAsJsonObject("catalogo").deepCopy();
                int saldo = number(q.get("saldo"));
                JsonArray premi = new JsonArray();
                for (JsonElement p : catalogo.getAsJsonArray("PREMI")) {
                    if (number(p.getAsJsonObject().get("punti").getAsString()) <= saldo) premi.add(p);
                }
                catalogo.add("PREMI", premi);
                return wrap("CATALOGO", array(catalogo));
            }
            case "push":
                return wrap("PUSH", user == null ? new JsonArray() : userList("push", user.get("Id").getAsString()));
            case "push_letta": {
                boolean done = false;
                if (user != null) {
                    for (JsonElement p : userList("push", user.get("Id").getAsString())) {
                        if (p.getAsJsonObject().get("Id").getAsString().equals(q.get("idpush"))) {
                            p.getAsJsonObject().addProperty("letta", "true");
                            done = true;
                        }
                    }
                }
                return esito("Esito", done);
            }
            case "liste_spesa":
                return wrap("LISTE", userList("liste", q.getOrDefault("iduser", "")));
            case "lista_spesa_create": {
                String name = q.getOrDefault("nome", "");
                JsonObject list = list(q.get("idLista"));
                if (list != null) {
                    list.addProperty("title", name);
                } else if (!name.isEmpty() && user("Id", q.get("iduser")) != null) {
                    list = new JsonObject();
                    list.addProperty("Id", String.valueOf(nextId++));
                    list.addProperty("title", name);
                    list.add("PRODOTTI", new JsonArray());
                    userList("liste", q.get("iduser")).add(list);
                }
                return wrap("LISTE_UPDATE", array(esito("Esito", list != null)));
            }
            case "lista_spesa_remove": {
                boolean removed = false;
                JsonObject list = list(q.get("idLista"));
                for (Map.Entry<String, JsonElement> u : data.getAsJsonObject("liste").entrySet()) {
                    removed |= list != null && u.getValue().getAsJsonArray().remove(list);
                }
                return wrap("LISTE_REMOVE", array(esito("Esito", removed)));
            }
            case "lista_spesa_create_prodotto": {
                JsonObject list = list(q.get("idLista"));
                if (list != null && !q.getOrDefault("title", "").isEmpty()) {
                    JsonObject product = new JsonObject();
                    product.addProperty("Id", String.valueOf(nextId++));
                    product.addProperty("prodottoid", q.getOrDefault("idprodotto", "0"));
                    product.addProperty("IdLista", list.get("Id").getAsString());
                    product.addProperty("title", q.get("title"));
                    product.addProperty("price", q.getOrDefault("Price", "0"));
                    product.addProperty("image", "");
                    list.getAsJsonArray("PRODOTTI").add(product);
                    return wrap("LISTE_UPDATE", array(esito("Esito", true)));
                }
                return wrap("LISTE_UPDATE", array(esito("Esito", false)));
            }
            case "lista_spesa_remove_prodotto": {
                boolean removed = false;
                for (Map.Entry<String, JsonElement> u : data.getAsJsonObject("liste").entrySet()) {
                    for (JsonElement l : u.getValue().getAsJsonArray()) {
                        JsonArray products = l.getAsJsonObject().getAsJsonArray("PRODOTTI");
                        for (JsonElement p : products) {
                            if (p.getAsJsonObject().get("Id").getAsString().equals(q.get("idProdotto"))) {
                                removed = products.remove(p);
                                break;
                            }
                        }
                    }
                }
                return wrap("LISTE_REMOVE", array(esito("Esito", removed)));
            }
            case "liste_spesa_prodotti": {
                JsonObject list = list(q.get("idLista"));
                return wrap("LISTE", list == null ? new JsonArray() : list.getAsJsonArray("PRODOTTI"));
            }
            default:
                return null;
        }
    }

    private static boolean matches(String wanted, JsonElement product, String field) {
        return wanted == null || wanted.isEmpty() || wanted.equals("0")
                || wanted.equals(product.getAsJsonObject().get(field).getAsString());
    }

    private JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("usr");
        copy.remove("pwd");
        return copy;
    }

    /** The user whose field has this value, or null. */
    private JsonObject user(String field, String value) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get(field).getAsString().equals(value)) return u.getAsJsonObject();
        }
        return null;
    }

    private JsonArray userCoupons(JsonObject user) {
        return userList("userCoupons", user.get("Id").getAsString());
    }

    /** The user's array under section, made empty on first use. */
    private JsonArray userList(String section, String userId) {
        JsonObject lists = data.getAsJsonObject(section);
        if (!lists.has(userId)) lists.add(userId, new JsonArray());
        return lists.getAsJsonArray(userId);
    }

    private JsonObject coupon(String code) {
        for (JsonElement c : data.getAsJsonArray("coupons")) {
            if (c.getAsJsonObject().get("Cod").getAsString().equals(code)) return c.getAsJsonObject();
        }
        return null;
    }

    private JsonObject list(String id) {
        for (Map.Entry<String, JsonElement> u : data.getAsJsonObject("liste").entrySet()) {
            for (JsonElement l : u.getValue().getAsJsonArray()) {
                if (l.getAsJsonObject().get("Id").getAsString().equals(id)) return l.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject esito(String key, boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray a = new JsonArray();
        a.add(element);
        return a;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
