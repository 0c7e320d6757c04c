/*
 * serve turns a urlencoded or multipart body into a map of strings, finds the handler named by its
 * method argument, and sends back that handler's status and JSON. An unknown method gives 404, and
 * a RuntimeException thrown by a handler gives 400. The handlers of this class and of the market
 * classes share one store and one session table, and when two register the same method name the
 * later put wins. login maps a random session id to a uid. user accepts a call only when its
 * sessionid and uid agree, while sessionUser needs only the sessionid. Paged lists go through page
 * or pageOf, ten records to a page counted from 1, and insert and add number a new record one past
 * the largest id in its list.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.Predicate;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the market's server, which can't be had: a plain HTTP server on loopback that
 * answers the calls the app's ApiClient makes. ApiClient posts a form with {@code method} and its
 * arguments to {@code /servlet/PlasApp}; each method is answered from records kept in memory,
 * seeded from the {@code stubs/server/seed*.json} files. Logins are checked against the stored accounts and
 * hand out a session id that calls for a user's own data must carry; without it they get 401.
 * Pictures come as multipart forms; they are kept in memory and served under {@code /upload/}.
 * Start it alone with {@code java -cp target/classes:<gson jar> server.MarketServer [port]}.
 */
public class MarketServer {
    /** A method's answer: HTTP status and JSON body. */
    static final class Reply {
        final int code;
        final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    interface Handler {
        Reply handle(Map<String, String> args);
    }

    private static final Gson GSON = new Gson();
    public final JsonObject store;
    final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();
    final Map<String, Handler> handlers = new HashMap<String, Handler>();
    /** Uploaded pictures by file name. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private HttpServer http;

    public MarketServer(JsonObject seed) {
        this.store = seed;
        handlers.put("login", this::login);
        handlers.put("logout", this::logout);
        handlers.put("sendSmsCode", this::sendSmsCode);
        handlers.put("register", this::register);
        handlers.put("getBaseData", this::baseData);
        handlers.put("getCities", this::cities);
        handlers.put("loadCompanies", this::companies);
        handlers.put("loadModels", this::models);
        handlers.put("getProducts", this::products);
        handlers.put("getHotWords", args -> ok(store.get("hotWords")));
        handlers.put("getCategories", this::categoriesByKind);
        handlers.put("getViewpagerUrls", this::advertLinks);
        new GxslMarket(this).register();
        new SupplyMarket(this).register();
        registerSlzjZssl();
        handlers.put("getUserInfo", this::userInfo);
        handlers.put("updateUserInfo", this::updateUserInfo);
        handlers.put("updateCompanyInfo", this::updateCompanyInfo);
        handlers.put("uploadAvatar", this::uploadAvatar);
        handlers.put("getQuoteContact", this::quoteContact);
        handlers.put("saveQuoteContact", this::saveQuoteContact);
        handlers.put("getUserBankInfo", this::bankInfo);
        handlers.put("saveBankAccount", this::saveBankAccount);
        handlers.put("getUserService", this::userServices);
        handlers.put("submitServiceOperation", this::serviceOperation);
        handlers.put("getMessageNotify", args -> messages(args, "messageNotify"));
        handlers.put("getMessageZzUpdate", args -> messages(args, "messageZzUpdate"));
        // Login, news (kuaibo) and purchase inquiries
        handlers.put("loadUserInfo", this::userInfo);
        handlers.put("getKuaiBoTypes", args -> ok(dataOf(list("kuaiboTypes"))));
        handlers.put("getKuaiboNews", this::kuaiboNews);
        handlers.put("searchKuaibo", this::searchKuaibo);
        handlers.put("getKuaiboDetail", this::kuaiboDetail);
        handlers.put("updateKuaiboFollow", this::kuaiboFollow);
        handlers.put("updateKuaiboStatus", this::kuaiboTypeFollow);
        handlers.put("publishKuaibo", this::publishKuaibo);
        handlers.put("fetchInquiries", this::inquiries);
        handlers.put("fetchSystemInquiries", this::systemInquiries);
        handlers.put("fetchMyInquiries", this::myInquiries);
        handlers.put("fetchMyReplies", this::myReplies);
        handlers.put("addInquiry", this::addInquiry);
        handlers.put("replyInquiry", this::replyInquiry);
        handlers.put("getReplayList", this::replayList);
        handlers.put("getReplayDetail", this::replayDetail);
        handlers.put("rate", this::rate);
        handlers.put("getSellerInfo", this::sellerInfo);
        handlers.put("dealWithPubPrice", this::dealWithPubPrice);
        handlers.put("submitCounterOffer", this::counterOffer);
        new ProviderMarket(this).register();
    }

    /**
     * Reads the seed files beside this class (the path is relative to the project's folder):
     * seed.json and each area's seed-*.json, their top-level lists joined.
     */
    public static JsonObject readSeed() throws IOException {
        JsonObject seed = new JsonObject();
        File[] files = new File("stubs/server").listFiles((dir, name) -> name.startsWith("seed") && name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : GSON.fromJson(in, JsonObject.class).entrySet()) {
                    if (seed.has(entry.getKey()) && entry.getValue().isJsonArray()) {
                        seed.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                    } else {
                        seed.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return seed;
    }

    /** Starts a server on loopback; port 0 picks a free one. */
    public static MarketServer start(int port) throws IOException {
        MarketServer server = new MarketServer(readSeed());
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/servlet/PlasApp", server::serve);
        server.http.createContext("/upload/", server::download);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MarketServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Market server at http://127.0.0.1:" + server.port()
                + " (run the app with -Dplas.server=http://127.0.0.1:" + server.port() + ")");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] form = readAll(exchange.getRequestBody());
        Map<String, String> args = type != null && type.startsWith("multipart/")
                ? parseMultipart(form, type.substring(type.indexOf("boundary=") + 9)) : parseForm(form);
        Handler handler = handlers.get(args.get("method"));
        Reply reply;
        try {
            reply = handler == null ? error(404, "no such method: " + args.get("method")) : handler.handle(args);
        } catch (RuntimeException e) {
            reply = error(400, "bad request: " + e);
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> args = new HashMap<String, String>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                args.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return args;
    }

    /**
     * The text fields of a multipart form. Each file part is kept in uploads under a new name, and
     * its field lists those names, comma-separated.
     */
    Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> args = new HashMap<String, String>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                String file = UUID.randomUUID() + ".jpg";
                uploads.put(file, content);
                args.merge(name.group(1), file, (a, b) -> a + "," + b);
            } else {
                args.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return args;
    }

    /** An uploaded picture by its file name, or null. */
    public byte[] upload(String name) {
        return uploads.get(name);
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] picture = uploads.get(exchange.getRequestURI().getPath().substring("/upload/".length()));
        exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (picture != null) {
                out.write(picture);
            }
        }
    }

    static final int PAGE_SIZE = 10;

    /** The records of the page that the request's "page" (from 1) names, out of all that match. */
    static JsonArray page(List<JsonObject> all, Map<String, String> args) {
        int page = Math.max(1, Integer.parseInt(args.getOrDefault("page", "1")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, GSON.toJson(body));
    }

    static Reply error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", message);
        return new Reply(code, GSON.toJson(body));
    }

    /** The account that a call's uid and sessionid name, or null when the session is not valid. */
    JsonObject user(Map<String, String> args) {
        Integer uid = sessions.get(String.valueOf(args.get("sessionid")));
        if (uid == null || !String.valueOf(uid).equals(args.get("uid"))) {
            return null;
        }
        return find(store.getAsJsonArray("accounts"), "uid", String.valueOf(uid));
    }

    /** The element of {@code list} whose {@code key} is {@code value}, or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The name of a product name id, or of a maker or model id under it (null for a level not
     * asked), from the market's product names; "" when not known.
     */
    String name(String pmId, String zzId, String xhId) {
        JsonObject named = find(store.getAsJsonArray("pinmings"), "id", pmId);
        if (named != null && zzId != null) {
            named = find(named.getAsJsonArray("makers"), "id", zzId);
            if (named != null && xhId != null) {
                named = find(named.getAsJsonArray("models"), "id", xhId);
            }
        }
        return named == null ? "" : text(named, "name");
    }

    /** Gives a record the province_id and city_id of its place's names, "" for a name not known. */
    void placeIds(JsonObject record, String provinceName, String cityName) {
        JsonObject province = find(store.getAsJsonArray("provinces"), "name", provinceName);
        JsonObject city = province == null ? null : find(province.getAsJsonArray("cities"), "name", cityName);
        record.addProperty("province_id", province == null ? "" : province.get("id").getAsString());
        record.addProperty("city_id", city == null ? "" : city.get("id").getAsString());
    }

    /** The names and ids of a list of {id, name} records, as two parallel arrays. */
    static JsonObject namesAndIds(JsonArray list, String namesKey) {
        JsonArray names = new JsonArray();
        JsonArray ids = new JsonArray();
        if (list != null) {
            for (JsonElement e : list) {
                names.add(e.getAsJsonObject().get("name"));
                ids.add(e.getAsJsonObject().get("id"));
            }
        }
        JsonObject body = new JsonObject();
        body.add(namesKey, names);
        body.add("ids", ids);
        return body;
    }

    /** Just the id and name of each record. */
    static JsonArray idsAndNames(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject item = new JsonObject();
            item.add("id", e.getAsJsonObject().get("id"));
            item.add("name", e.getAsJsonObject().get("name"));
            out.add(item);
        }
        return out;
    }

    private Reply login(Map<String, String> args) {
        JsonObject account = find(store.getAsJsonArray("accounts"), "account", String.valueOf(args.get("account")));
        if (account == null || !account.get("pwd").getAsString().equals(args.get("pwd"))) {
            return error(200, "账号或密码错误");
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, account.get("uid").getAsInt());
        JsonObject user = new JsonObject();
        for (String key : new String[]{"uid", "phone", "signname", "tel", "name", "userface", "if_jiaoyi"}) {
            user.add(key, account.get(key));
        }
        user.addProperty("sessionid", session);
        JsonArray data = new JsonArray();
        data.add(user);
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.add("data", data);
        return ok(body);
    }

    /** The verification code last sent to each phone; there is no SMS here, the reply carries it. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

    private Reply sendSmsCode(Map<String, String> args) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        smsCodes.put(String.valueOf(args.get("phone")), code);
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("code", code);
        return ok(body);
    }

    private Reply register(Map<String, String> args) {
        String phone = String.valueOf(args.get("phone"));
        JsonArray accounts = store.getAsJsonArray("accounts");
        if (find(accounts, "account", phone) != null) {
            return error(200, "该手机号已注册");
        }
        if (!String.valueOf(args.get("code")).equals(smsCodes.remove(phone))) {
            return error(200, "验证码错误");
        }
        int uid = 0;
        for (JsonElement e : accounts) {
            uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject account = new JsonObject();
        account.addProperty("uid", uid + 1);
        account.addProperty("account", phone);
        account.addProperty("pwd", args.get("pwd"));
        account.addProperty("phone", phone);
        account.addProperty("name", "");
        account.addProperty("signname", "");
        account.addProperty("tel", "");
        account.addProperty("userface", "");
        account.addProperty("if_jiaoyi", "0");
        account.addProperty("cpname", args.get("cpname"));
        account.addProperty("cptype", args.get("cptype"));
        account.addProperty("if_sh", 0);
        accounts.add(account);
        Map<String, String> login = new HashMap<String, String>();
        login.put("account", phone);
        login.put("pwd", args.get("pwd"));
        return login(login);
    }

    private Reply logout(Map<String, String> args) {
        sessions.values().removeIf(uid -> String.valueOf(uid).equals(args.get("uid")));
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        return ok(body);
    }

    private Reply baseData(Map<String, String> args) {
        JsonObject body = new JsonObject();
        body.add("provinces", idsAndNames(store.getAsJsonArray("provinces")));
        body.add("pinmings", idsAndNames(store.getAsJsonArray("pinmings")));
        return ok(body);
    }

    private Reply cities(Map<String, String> args) {
        JsonObject province = find(store.getAsJsonArray("provinces"), "id", String.valueOf(args.get("provinceId")));
        return province == null ? error(404, "no such province")
                : ok(namesAndIds(province.getAsJsonArray("cities"), "cities"));
    }

    private JsonObject pinming(Map<String, String> args) {
        return find(store.getAsJsonArray("pinmings"), "id", String.valueOf(args.get("pmId")));
    }

    private Reply companies(Map<String, String> args) {
        JsonObject pm = pinming(args);
        return ok(namesAndIds(pm == null ? null : pm.getAsJsonArray("makers"), "companies"));
    }

    private Reply models(Map<String, String> args) {
        JsonObject pm = pinming(args);
        JsonObject maker = pm == null ? null : find(pm.getAsJsonArray("makers"), "id", String.valueOf(args.get("zzId")));
        return ok(namesAndIds(maker == null ? null : maker.getAsJsonArray("models"), "models"));
    }

    private Reply advertLinks(Map<String, String> args) {
        JsonArray links = new JsonArray();
        for (JsonElement url : store.getAsJsonArray("adLinks")) {
            JsonObject link = new JsonObject();
            link.add("url", url);
            links.add(link);
        }
        JsonObject body = new JsonObject();
        body.addProperty("data0", "");
        body.add("data1", links);
        return ok(body);
    }

    private Reply products(Map<String, String> args) {
        if (user(args) == null) {
            return error(401, "401");
        }
        JsonObject pm = pinming(args);
        JsonObject body = new JsonObject();
        body.add("data", pm == null ? new JsonArray() : idsAndNames(pm.getAsJsonArray("producers")));
        return ok(body);
    }

    // Additive trials (slzj) and recycled plastics (zssl)

    /** One-key updates done, by list, user and day. */
    private final Map<String, Integer> timeUpdates = new ConcurrentHashMap<String, Integer>();

    private void registerSlzjZssl() {
        handlers.put("getSlzjList", this::slzjList);
        handlers.put("getSlzjDetail", this::slzjDetail);
        handlers.put("getSlzjCategories", this::slzjCategories);
        handlers.put("getSlzjPubCategories", this::slzjPubCategories);
        handlers.put("getSlzjProducts", this::slzjProducts);
        handlers.put("getSlzjXhList", this::slzjXhList);
        handlers.put("getSlzjXhJszb", args -> found(find(list("slzjModels"), "id", args.get("zjId"))));
        handlers.put("submitSlzjXh", args -> saveModel(args, "1".equals(args.get("edit"))));
        handlers.put("saveSlzjXh", args -> saveModel(args, find(list("slzjModels"), "id", args.get("zjId")) != null));
        handlers.put("getSlzjTxUse", this::slzjTxUse);
        handlers.put("publishSlzj", this::publishSlzj);
        handlers.put("getSlzjMgrList", this::slzjMgrList);
        handlers.put("refreshSlzjTime", args -> updateTimes(args, "slzjOffers"));
        handlers.put("cancelSlzj", args -> deleteMine(args, "slzjOffers"));
        handlers.put("updateSlzj", args -> updateMine(args, args.get("rows"), "slzjOffers", "price", "validate", "bill"));
        handlers.put("updateSlzjValidate", this::slzjValidate);
        handlers.put("getZsslList", this::zsslList);
        handlers.put("getZsslDetail", this::zsslDetail);
        handlers.put("getZsslMgrList", this::zsslMgrList);
        handlers.put("refreshZsslTime", args -> updateTimes(args, "zsslOffers"));
        handlers.put("updateZsslList", args -> updateMine(args, args.get("rows"), "zsslOffers", "status", "sy_sl", "price"));
        handlers.put("deleteZssl", args -> deleteMine(args, "zsslOffers"));
        handlers.put("setZsslValid", args -> updateMine(args, args.get("id") + ":1", "zsslOffers", "status"));
        handlers.put("getZsslProductInfo", this::zsslProductInfo);
        handlers.put("publishZssl", this::publishZssl);
    }

    private static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject object(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static Reply found(JsonObject record) {
        return record == null ? error(404, "没有这条信息") : ok(record);
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** A listing is shown while its validity (slzj) has not passed, an offer (zssl) while its status is "1". */
    private static boolean valid(JsonObject record) {
        return record.has("validate") ? text(record, "validate").compareTo(today()) >= 0 : "1".equals(text(record, "status"));
    }

    /** The records of a list that the test accepts, newest first. */
    private java.util.List<JsonObject> select(String list, java.util.function.Predicate<JsonObject> test) {
        java.util.List<JsonObject> rows = where(list(list), test);
        rows.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
        return rows;
    }

    private static boolean mine(JsonObject record, JsonObject user) {
        return text(record, "uid").equals(text(user, "uid"));
    }

    private static boolean contains(JsonObject record, String keyword, String... keys) {
        for (String key : keys) {
            if (text(record, key).toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** A new record with the next id, the user's uid, the time of now and the named arguments. */
    private JsonObject add(String list, JsonObject user, Map<String, String> args, String... keys) {
        int id = 0;
        for (JsonElement e : list(list)) {
            id = Math.max(id, Integer.parseInt(text(e.getAsJsonObject(), "id")));
        }
        JsonObject record = object("id", String.valueOf(id + 1), "uid", text(user, "uid"), "time", now());
        put(record, args, keys);
        list(list).add(record);
        return record;
    }

    private static void put(JsonObject record, Map<String, String> args, String... keys) {
        for (String key : keys) {
            if (args.containsKey(key)) {
                record.addProperty(key, args.get(key));
            }
        }
    }

    /** The supplier's name, contact and telephone and the shop id, from the account. */
    private JsonObject withSupplier(JsonObject record) {
        JsonObject detail = record.deepCopy();
        JsonObject account = find(store.getAsJsonArray("accounts"), "uid", text(record, "uid"));
        if (account != null) {
            detail.addProperty("supplier", text(account, "cpname"));
            detail.addProperty("contact", text(account, "name"));
            detail.addProperty("tel", text(account, "tel"));
        }
        detail.addProperty("com_id", text(record, "uid"));
        return detail;
    }

    private Reply categoriesByKind(Map<String, String> args) {
        JsonObject body = new JsonObject();
        for (JsonElement e : store.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            String kind = text(category, "kind");
            if (!body.has(kind)) {
                body.add(kind, new JsonArray());
            }
            body.getAsJsonArray(kind).add(object("id", text(category, "id"), "name", text(category, "name")));
        }
        return ok(body);
    }

    private Reply slzjList(Map<String, String> args) {
        String keyword = args.getOrDefault("searchtext", "");
        boolean byKeyword = "1".equals(args.get("flag"));
        java.util.List<JsonObject> rows = select("slzjOffers", r -> valid(r) && (byKeyword
                ? contains(r, keyword, "one_name", "zz_name", "xh_name", "tx_use", "use_range")
                : text(r, "one_id").equals(args.get("pmId"))));
        JsonObject group = object("num", String.valueOf(rows.size()));
        group.add("proList", page(rows, args));
        JsonArray data = new JsonArray();
        data.add(group);
        JsonObject body = object("success", "1");
        body.add("data", data);
        return ok(body);
    }

    private Reply slzjDetail(Map<String, String> args) {
        JsonObject offer = find(list("slzjOffers"), "id", args.get("id"));
        if (offer == null) {
            return found(null);
        }
        JsonObject detail = withSupplier(offer);
        JsonObject model = find(list("slzjModels"), "id", text(offer, "xh_id"));
        if (model != null) {
            for (String key : SLZJ_TECH) {
                detail.add(key, model.get(key));
            }
        }
        return ok(detail);
    }

    private static final String[] SLZJ_TECH = {"formula_structural", "formula_weight", "wh_property", "contain",
            "add_instruction", "protection", "storage_require", "package_weight", "special_version", "reference_formula"};

    private Reply slzjCategories(Map<String, String> args) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("slzjCategories")) {
            if ("-1".equals(args.get("xnType")) || text(e.getAsJsonObject(), "xn_type").equals(args.get("xnType"))) {
                out.add(e);
            }
        }
        return ok(idsAndNames(out));
    }

    private Reply slzjPubCategories(Map<String, String> args) {
        JsonArray list = new JsonArray();
        for (JsonElement e : list("slzjCategories")) {
            list.add(object("one_id", text(e.getAsJsonObject(), "id"), "one_name", text(e.getAsJsonObject(), "name")));
        }
        JsonObject body = object("success", "1");
        body.add("list", list);
        return ok(body);
    }

    /** Module 27 reads the additive categories, others the product names. */
    private Reply slzjProducts(Map<String, String> args) {
        if (user(args) == null) {
            return ok(object("success", "-1"));
        }
        JsonObject owner = "27".equals(args.get("module"))
                ? find(list("slzjCategories"), "id", String.valueOf(args.get("pmId"))) : pinming(args);
        JsonObject body = object("success", "1");
        body.add("data", owner == null ? new JsonArray() : idsAndNames(owner.getAsJsonArray("producers")));
        return ok(body);
    }

    /** The models of a category (module 27) or product name and a producer, "自产" being the user's uid. */
    private Reply slzjXhList(Map<String, String> args) {
        if (user(args) == null) {
            return ok(object("success", "-1"));
        }
        boolean slzj = "27".equals(args.get("module"));
        JsonArray list = new JsonArray();
        for (JsonObject model : select(slzj ? "slzjModels" : "zsslModels", m -> text(m, slzj ? "one_id" : "pm_id")
                .equals(args.get("pmId")) && text(m, "pro_id").equals(args.get("productId")))) {
            list.add(object("id", text(model, "id"), "name", text(model, slzj ? "xh_name" : "name")));
        }
        JsonObject body = object("success", "1");
        body.add(slzj ? "result" : "data", list);
        return ok(body);
    }

    /** Adds a model the user produces, or changes one of the user's models; the reply is its id. */
    private Reply saveModel(Map<String, String> args, boolean change) {
        JsonObject user = user(args);
        if (user == null) {
            return error(401, "401");
        }
        String[] keys = {"one_id", "one_name", "tx_use_id", "tx_use", "xh_name", "use_range_id", "use_range",
                "formula_structural", "formula_weight", "wh_property", "contain", "add_instruction", "protection",
                "storage_require", "package_weight", "special_version", "reference_formula"};
        JsonObject model;
        if (change) {
            model = find(list("slzjModels"), "id", String.valueOf(args.get("zjId")));
            if (model == null || !mine(model, user)) {
                return error(403, "只能修改自己的型号");
            }
            put(model, args, keys);
        } else {
            model = add("slzjModels", user, args, keys);
            model.addProperty("pro_id", text(user, "uid"));
        }
        return ok(model.get("id"));
    }

    private Reply slzjTxUse(Map<String, String> args) {
        JsonArray list = new JsonArray();
        for (JsonObject use : select("slzjTxUses", u -> text(u, "one_id").equals(args.get("oneId")))) {
            list.add(object("id", text(use, "id"), "name", text(use, "name")));
        }
        JsonObject body = object("success", "1");
        body.add("list", list);
        return ok(body);
    }

    /** Stores the listing with its model's uses and its place. */
    private Reply publishSlzj(Map<String, String> args) {
        JsonObject user = user(args);
        if (user == null) {
            return error(401, "401");
        }
        JsonObject offer = add("slzjOffers", user, args, "one_id", "one_name", "zz_id", "zz_name", "xh_id", "xh_name",
                "pro_type", "province_id", "province", "city_id", "city", "price", "np", "sy_sl", "bill", "validate");
        offer.addProperty("place", args.get("province") + " " + args.get("city"));
        JsonObject model = find(list("slzjModels"), "id", String.valueOf(args.get("xh_id")));
        for (String key : new String[]{"tx_use", "use_range", "wh_property"}) {
            offer.addProperty(key, model == null ? "" : text(model, key));
        }
        return ok(object("success", "1", "id", text(offer, "id")));
    }

    private Reply slzjMgrList(Map<String, String> args) {
        JsonObject user = user(args);
        if (user == null) {
            return error(401, "401");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : page(select("slzjOffers", r -> mine(r, user)), args)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("is_validate", valid(row) ? 1 : 0);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject body = object("success", "1");
        body.add("data", data);
        return ok(body);
    }

    private Reply slzjValidate(Map<String, String> args) {
        JsonObject user = user(args);
        if (user == null) {
            return error(401, "401");
        }
        for (JsonObject offer : select("slzjOffers", r -> mine(r, user))) {
            offer.addProperty("validate", args.get("validate"));
        }
        return ok(object("success", "1"));
    }

    /** The one-key update: the user's shown records get the time of now, three times a day. */
    private Reply updateTimes(Map<String, String> args, String list) {
        JsonObject user = user(args);
        if (user == null) {
            return error(401, "401");
        }
        String key = list + ":" + text(user, "uid") + ":" + today();
        if (timeUpdates.getOrDefault(key, 0) >= 3) {
            return error(403, "每天只能使用3次一键更新");
        }
        timeUpdates.merge(key, 1, Integer::sum);
        for (JsonObject record : select(list, r -> mine(r, user) && valid(r))) {
            record.addProperty("time", now());
        }
        return ok(object("success", "1"));
    }

    /** Deletes the user's records named in "ids" ("3,7"). */
    private Reply deleteMine(Map<String, String> args, String list) {
        JsonObject user = user(args);
        if (user == null) {
            return error(401, "401");
        }
        java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(args.get("ids")).split(","));
        for (JsonObject record : select(list, r -> mine(r, user) && ids.contains(text(r, "id")))) {
            list(list).remove(record);
        }
        return ok(object("success", "1"));
    }

    /** Changes the user's records given as "id:value:value,..." (the values of keys in order). */
    private Reply updateMine(Map<String, String> args, String rows, String list, String... keys) {
        JsonObject user = user(args);
        if (user == null) {
            return error(401, "401");
        }
        for (String row : rows.split(",")) {
            String[] values = row.split(":", -1);
            JsonObject record = find(list(list), "id", values[0]);
            if (record != null && mine(record, user)) {
                for (int i = 1; i < values.length && i <= keys.length; i++) {
                    record.addProperty(keys[i - 1], values[i]);
                }
            }
        }
        return ok(object("success", "1"));
    }

    private Reply zsslList(Map<String, String> args) {
        String keyword = args.getOrDefault("pmName", "");
        String grade = args.getOrDefault("dj", "");
        String use = args.getOrDefault("use", "");
        boolean byKeyword = "1".equals(args.get("flag"));
        java.util.List<JsonObject> rows = select("zsslOffers", r -> valid(r) && (byKeyword
                ? contains(r, keyword, "pm_name", "pro_name", "xh_name")
                : text(r, "pm_id").equals(args.get("pmId")) && (grade.isEmpty() || grade.equals(text(r, "dj")))
                        && (use.isEmpty() || use.equals(text(r, "use")))));
        JsonObject data = new JsonObject();
        data.add("list", page(rows, args));
        JsonObject body = object("success", "1", "num", String.valueOf(rows.size()));
        body.add("data", data);
        return ok(body);
    }

    private Reply zsslDetail(Map<String, String> args) {
        JsonObject offer = find(list("zsslOffers"), "id", args.get("id"));
        return offer == null ? found(null) : ok(withSupplier(offer));
    }

    private Reply zsslMgrList(Map<String, String> args) {
        JsonObject user = user(args);
        if (user == null) {
            return error(401, "401");
        }
        JsonObject body = object("success", "1");
        body.add("data", page(select("zsslOffers", r -> mine(r, user)), args));
        return ok(body);
    }

    private Reply zsslProductInfo(Map<String, String> args) {
        if (user(args) == null) {
            return error(401, "401");
        }
        return found(find(list("zsslModels"), "id", String.valueOf(args.get("xhId"))));
    }

    private Reply publishZssl(Map<String, String> args) {
        JsonObject user = user(args);
        if (user == null) {
            return error(401, "401");
        }
        JsonObject offer = add("zsslOffers", user, args, "pm_id", "pm_name", "pro_id", "pro_name", "xh_id", "xh_name",
                "province_id", "province", "city_id", "city", "product_type", "dj", "color", "trade_type", "sy_sl", "price");
        offer.addProperty("place", args.get("province") + " " + args.get("city"));
        offer.addProperty("status", "1");
        return ok(object("success", "1", "id", text(offer, "id")));
    }

    // The user centre and the account screens

    /** The account of a uid, for the calls that carry no session. */
    private JsonObject account(Map<String, String> args) {
        return find(store.getAsJsonArray("accounts"), "uid", String.valueOf(args.get("uid")));
    }

    /** A reply that only says it worked. */
    private static Reply done(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("message", message);
        return ok(body);
    }

    /** The records of {@code list} that belong to a uid. */
    private JsonArray ofUser(String list, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                out.add(e);
            }
        }
        return out;
    }

    private static final String[] PERSON_KEYS = {"name", "signname", "phone", "tel_city", "tel", "fax_city", "fax", "ugender", "userface"};
    private static final String[] COMPANY_KEYS = {"cpname", "cpabb", "cptype", "jyxx", "cp-year", "cp_zczj", "cp_renshu",
            "cp_lastsales", "cp_faren", "cp_gsid", "cp_rongzi", "cp_myarea", "cp_boarea", "cp_website", "cpsign"};
    private static final String[] PROFILE_KEYS = {"phone", "tel_city", "tel", "fax_city", "fax", "ugender", "cpname", "cpabb",
            "jyxx", "cptype", "cp-year", "cp-month", "cp-day", "cp_zczj", "cp_renshu", "cp_lastsales", "cp_faren", "cp_gsid",
            "cp_rongzi", "cp_myarea", "cp_boarea", "cp_website", "cpsign", "bj_man", "bj_mtel", "bj_tel", "yyzz", "sqs",
            "sfz", "if_sh", "if_bj_cn"};

    /** How much of a profile is filled in, as "80%". */
    private static String filled(JsonObject account, String[] keys) {
        int n = 0;
        for (String key : keys) {
            if (account.has(key) && !account.get(key).getAsString().isEmpty()) {
                n++;
            }
        }
        return n * 100 / keys.length + "%";
    }

    /** The user's record of a service (102, 103, 104, 108); a service never opened has none. */
    private JsonObject service(String uid, int id) {
        for (JsonElement e : ofUser("userServices", uid)) {
            if (e.getAsJsonObject().get("service").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String serviceStatus(String uid, int id) {
        JsonObject service = service(uid, id);
        return service == null ? "未开通" : service.get("desc").getAsString();
    }

    private Reply userInfo(Map<String, String> args) {
        JsonObject account = user(args);
        JsonObject info = new JsonObject();
        if (account == null) {
            info.addProperty("login", "false");
        } else {
            for (String key : PROFILE_KEYS) {
                // A field never filled in is empty (0 for the numbers userinfoparse reads as int).
                info.add(key, account.has(key) ? account.get(key)
                        : key.matches("yyzz|sqs|sfz|if_sh|if_bj_cn") ? new JsonPrimitive(0) : new JsonPrimitive(""));
            }
            info.add("uname", account.get("name"));
            info.add("sign", account.get("signname"));
            info.add("pic", account.get("userface"));
            String uid = account.get("uid").getAsString();
            info.addProperty("if_gx", serviceStatus(uid, 103));
            info.addProperty("if_zs", serviceStatus(uid, 108));
            info.addProperty("if_zj", serviceStatus(uid, 104));
            info.addProperty("company_per", filled(account, COMPANY_KEYS));
            info.addProperty("manager_per", filled(account, PERSON_KEYS));
            info.addProperty("message_num", String.valueOf(ofUser("messageNotify", uid).size()));
        }
        JsonArray data = new JsonArray();
        data.add(info);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ok(body);
    }

    private Reply updateUserInfo(Map<String, String> args) {
        JsonObject account = account(args);
        if (account == null) {
            return error(404, "no such user");
        }
        account.addProperty("name", args.get("realName"));
        account.addProperty("signname", args.get("signature"));
        account.addProperty("phone", args.get("phone"));
        account.addProperty("tel", args.get("tel"));
        account.addProperty("fax", args.get("fax"));
        account.addProperty("tel_city", args.get("telArea"));
        account.addProperty("fax_city", args.get("faxArea"));
        account.addProperty("ugender", args.get("gender"));
        return done("修改成功");
    }

    private Reply updateCompanyInfo(Map<String, String> args) {
        JsonObject account = account(args);
        if (account == null) {
            return error(404, "no such user");
        }
        String[] date = (args.get("foundedYear") + "--").split("-", -1);
        account.addProperty("cp-year", date[0]);
        account.addProperty("cp-month", date[1]);
        account.addProperty("cp-day", date[2]);
        account.addProperty("cp_zczj", args.get("capital"));
        account.addProperty("cp_gsid", args.get("regNo"));
        account.addProperty("cp_faren", args.get("legalPerson"));
        account.addProperty("cp_renshu", args.get("staffCount"));
        account.addProperty("cp_lastsales", args.get("lastSales"));
        account.addProperty("cp_website", args.get("website"));
        account.addProperty("cp_boarea", "1".equals(args.get("ownership")) ? "租赁" : "自有");
        account.addProperty("cp_rongzi", "1".equals(args.get("financing")) ? "有" : "无");
        account.addProperty("cp_myarea", args.get("area"));
        account.addProperty("cpname", args.get("companyName"));
        account.addProperty("cpsign", args.get("signature"));
        return done("修改成功");
    }

    private Reply uploadAvatar(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        String path = "/upload/" + args.get("picture");
        account.addProperty("userface", path);
        JsonObject body = new JsonObject();
        body.addProperty("pic", path);
        return ok(body);
    }

    private Reply quoteContact(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonObject body = new JsonObject();
        for (String key : new String[]{"cpname", "bj_man", "bj_mtel", "bj_tel", "bj_tel_city"}) {
            body.add(key, account.get(key));
        }
        return ok(body);
    }

    private Reply saveQuoteContact(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        account.addProperty("bj_man", args.get("name"));
        account.addProperty("bj_mtel", args.get("mobile"));
        account.addProperty("bj_tel_city", args.get("areaCode"));
        account.addProperty("bj_tel", args.get("tel"));
        return done("保存成功");
    }

    /** The user's bank record, made empty on first use. */
    private JsonObject bankRecord(String uid) {
        JsonArray mine = ofUser("bankAccounts", uid);
        if (mine.size() > 0) {
            return mine.get(0).getAsJsonObject();
        }
        JsonObject record = new JsonObject();
        record.addProperty("uid", uid);
        record.addProperty("id", store.getAsJsonArray("bankAccounts").size() + 1);
        for (String key : new String[]{"company", "bank_account", "bank_name", "person_name", "id_card", "jiaoyi_bank",
                "jiaoyi_account", "relatedAcctId"}) {
            record.addProperty(key, "");
        }
        record.addProperty("if_merchant", 0);
        record.addProperty("id_type", 1);
        record.addProperty("if_syb", 0);
        store.getAsJsonArray("bankAccounts").add(record);
        return record;
    }

    private Reply bankInfo(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", "1");
        body.add("info", bankRecord(account.get("uid").getAsString()));
        return ok(body);
    }

    private Reply saveBankAccount(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonObject record = bankRecord(account.get("uid").getAsString());
        if ("1".equals(args.get("flag"))) {
            record.addProperty("person_name", args.get("name"));
            record.addProperty("id_card", args.get("idCard"));
            record.addProperty("bank_name", args.get("bankName"));
            record.addProperty("bank_account", args.get("account"));
            record.addProperty("if_syb", 1);
        } else {
            record.addProperty("company", args.get("name"));
            record.addProperty("jiaoyi_bank", args.get("bankName"));
            record.addProperty("jiaoyi_account", args.get("account"));
        }
        return done("保存成功");
    }

    private Reply userServices(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        String uid = account.get("uid").getAsString();
        JsonObject info = new JsonObject();
        String[] names = {"ifbj", "gaixing", "zhuji", "zaisheng"};
        int[] ids = {102, 103, 104, 108};
        for (int i = 0; i < ids.length; i++) {
            JsonObject service = service(uid, ids[i]);
            info.addProperty(names[i] + "_desc", service == null ? "未开通" : service.get("desc").getAsString());
            info.addProperty(names[i] + "_valid", service == null ? "" : service.get("valid").getAsString());
            info.addProperty(names[i] + "_btn", service == null ? "开通_试用" : service.get("btn").getAsString());
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", "1");
        body.addProperty("desc", "");
        body.add("info", info);
        return ok(body);
    }

    /** Records the user's request (open, trial, renew, VIP ...) for the service staff. */
    private Reply serviceOperation(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonObject request = new JsonObject();
        request.add("uid", account.get("uid"));
        request.addProperty("service", Integer.parseInt(args.get("serviceId")));
        request.addProperty("operation", args.get("operation"));
        request.addProperty("time", System.currentTimeMillis());
        store.getAsJsonArray("serviceRequests").add(request);
        return done("已提交，客服将尽快与您联系");
    }

    /** A page (10 a page, from 1) of the user's records of a message list. */
    private Reply messages(Map<String, String> args, String list) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", "1");
        body.add("data", page(select(list, r -> mine(r, account)), args));
        return ok(body);
    }


    // Login, news (kuaibo) and purchase inquiries

    /** The stored list {@code key}, made empty when the seeds have none. */
    JsonArray list(String key) {
        if (!store.has(key)) {
            store.add(key, new JsonArray());
        }
        return store.getAsJsonArray(key);
    }

    /** Page {@code page} (from 1) of the records, newest (highest id) first. */
    static JsonArray pageOf(List<JsonObject> records, String page) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(records);
        sorted.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        return page(sorted, java.util.Collections.singletonMap("page", page));
    }

    /** The records of {@code list} that pass the test. */
    static List<JsonObject> where(JsonArray list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : list) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Adds the record to the list under the next id and returns it. */
    static JsonObject insert(JsonArray list, JsonObject record) {
        int id = 0;
        for (JsonElement e : list) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        record.addProperty("id", id + 1);
        record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        list.add(record);
        return record;
    }

    /** A copy of the named fields of the record given in the form. */
    static JsonObject fromArgs(Map<String, String> args, String... keys) {
        JsonObject record = new JsonObject();
        for (String key : keys) {
            record.addProperty(key, args.get(key));
        }
        return record;
    }

    static JsonObject dataOf(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }

    static boolean has(JsonObject record, String key, Object value) {
        return record.has(key) && !record.get(key).isJsonNull() && record.get(key).getAsString().equals(String.valueOf(value));
    }

    /** The account of a call that names only its session, or null. */
    JsonObject sessionUser(Map<String, String> args) {
        Integer uid = sessions.get(String.valueOf(args.get("sessionid")));
        return uid == null ? null : find(store.getAsJsonArray("accounts"), "uid", String.valueOf(uid));
    }

    private boolean follows(String list, int uid, String key, JsonElement value) {
        return !where(list(list), f -> has(f, "uid", uid) && f.get(key).equals(value)).isEmpty();
    }

    private Reply kuaiboNews(Map<String, String> args) {
        String kind = args.get("kind");
        if ("1".equals(kind)) {
            return ok(pageOf(where(list("kuaiboNews"), n -> true), args.get("page")));
        }
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        int uid = account.get("uid").getAsInt();
        List<JsonObject> news = where(list("kuaiboNews"), n -> "3".equals(kind) ? follows("kuaiboTypeFollows", uid, "type_id", n.get("type_id"))
                : "4".equals(kind) ? follows("kuaiboFollows", uid, "mid", n.get("mid")) : has(n, "uid", uid));
        return ok(pageOf(news, args.get("page")));
    }

    private Reply searchKuaibo(Map<String, String> args) {
        String keyword = args.get("keyword") == null ? "" : args.get("keyword");
        List<JsonObject> news = where(list("kuaiboNews"), n -> "2".equals(args.get("type")) ? has(n, "mid", args.get("mid"))
                : (n.get("content").getAsString() + n.get("company").getAsString() + n.get("name").getAsString()
                + n.get("type_name").getAsString()).contains(keyword));
        return ok(pageOf(news, args.get("page")));
    }

    private Reply kuaiboDetail(Map<String, String> args) {
        JsonObject news = find(list("kuaiboNews"), "id", args.get("id"));
        if (news == null) {
            return error(404, "快播不存在");
        }
        JsonObject detail = news.deepCopy();
        detail.addProperty("pub_count", where(list("kuaiboNews"), n -> n.get("mid").equals(news.get("mid"))).size());
        JsonObject account = user(args);
        int uid = account == null ? 0 : account.get("uid").getAsInt();
        detail.addProperty("follow", follows("kuaiboFollows", uid, "mid", news.get("mid")) ? 1 : 0);
        detail.addProperty("type_follow", follows("kuaiboTypeFollows", uid, "type_id", news.get("type_id")) ? 1 : 0);
        return ok(detail);
    }

    /** Adds or removes the user's follow record {uid, key: value} in the list. */
    private Reply follow(Map<String, String> args, String list, String key, JsonElement value) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        int uid = account.get("uid").getAsInt();
        for (JsonObject f : where(list(list), f -> has(f, "uid", uid) && f.get(key).equals(value))) {
            list(list).remove(f);
        }
        if ("1".equals(args.get("follow"))) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid);
            f.add(key, value);
            list(list).add(f);
        }
        return done("1".equals(args.get("follow")) ? "关注成功" : "已取消关注");
    }

    private Reply kuaiboFollow(Map<String, String> args) {
        JsonObject news = find(list("kuaiboNews"), "id", args.get("id"));
        return news == null ? error(404, "快播不存在") : follow(args, "kuaiboFollows", "mid", news.get("mid"));
    }

    private Reply kuaiboTypeFollow(Map<String, String> args) {
        JsonObject type = find(list("kuaiboTypes"), "id", args.get("type"));
        return type == null ? error(404, "类别不存在")
                : follow(args, "kuaiboTypeFollows", "type_id", new JsonPrimitive(type.get("id").getAsInt()));
    }

    private Reply publishKuaibo(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        if (!has(account, "if_sh", 1)) {
            return error(403, "您的企业资料未审核通过，不能发布快播！");
        }
        JsonObject type = find(list("kuaiboTypes"), "id", args.get("type"));
        String body = args.get("body") == null ? "" : args.get("body");
        if (type == null || body.trim().isEmpty() || body.length() > 140) {
            return error(400, "请选择快播类型并填写140字以内的内容");
        }
        JsonObject news = new JsonObject();
        news.addProperty("content", body);
        news.addProperty("pic", args.get("image") == null ? "" : "/upload/" + args.get("image"));
        news.addProperty("type_id", type.get("id").getAsInt());
        news.add("type_name", type.get("name"));
        news.add("uid", account.get("uid"));
        news.add("name", account.get("name"));
        news.add("face", account.get("userface"));
        news.add("sign", account.get("signname"));
        news.add("mid", account.get("uid"));
        news.add("company", account.get("cpabb"));
        insert(list("kuaiboNews"), news);
        return done("发布成功");
    }

    /** An inquiry as the public and sent-to-me lists show it. */
    private JsonObject inquiryItem(JsonObject inquiry, String apiNum) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "pm", "zz", "xh", "num", "province", "city", "hours", "time", "kind"}) {
            item.add(key, inquiry.get(key));
        }
        List<JsonObject> replies = where(list("inquiryReplies"), r -> r.get("inquiry_id").equals(inquiry.get("id")));
        item.addProperty("replay_num", replies.size());
        double min = 0;
        for (JsonObject r : replies) {
            double price = r.get("price").getAsDouble();
            min = min == 0 ? price : Math.min(min, price);
        }
        item.addProperty("min_price", replies.isEmpty() ? "" : String.valueOf(min));
        item.addProperty("is_xunpan", "310".equals(apiNum) ? "1" : "0");
        return item;
    }

    private JsonArray inquiryItems(List<JsonObject> inquiries, Map<String, String> args) {
        JsonArray out = new JsonArray();
        for (JsonElement e : pageOf(inquiries, args.get("page"))) {
            out.add(inquiryItem(e.getAsJsonObject(), args.get("apinum")));
        }
        return out;
    }

    private Reply inquiries(Map<String, String> args) {
        return ok(inquiryItems(where(list("inquiries"), i -> has(i, "kind", args.get("tradetype"))), args));
    }

    private Reply systemInquiries(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        return ok(inquiryItems(where(list("inquiries"), i -> has(i, "kind", args.get("tradetype"))
                && i.getAsJsonArray("sent_to").contains(account.get("uid"))), args));
    }

    private Reply myInquiries(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : pageOf(where(list("inquiries"), i -> i.get("uid").equals(account.get("uid"))), args.get("page"))) {
            JsonObject inquiry = e.getAsJsonObject().deepCopy();
            inquiry.addProperty("replay_num", where(list("inquiryReplies"), r -> r.get("inquiry_id").equals(inquiry.get("id"))).size());
            inquiry.addProperty("replay_text", "报价");
            inquiry.addProperty("other_num", where(list("offers"), o -> o.get("pm_id").equals(inquiry.get("pm_id"))
                    && !o.get("sell_user_id").equals(account.get("uid"))).size());
            inquiry.addProperty("purchase_num", where(list("inquiries"), i -> i.get("pm_id").equals(inquiry.get("pm_id"))).size());
            out.add(inquiry);
        }
        return ok(out);
    }

    private Reply myReplies(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : pageOf(where(list("inquiryReplies"), r -> r.get("uid").equals(account.get("uid"))), args.get("page"))) {
            JsonObject reply = e.getAsJsonObject();
            JsonObject inquiry = find(list("inquiries"), "id", reply.get("inquiry_id").getAsString());
            JsonObject item = new JsonObject();
            for (String key : new String[]{"pm", "zz", "xh", "num", "province", "city", "kind"}) {
                item.add(key, inquiry.get(key));
            }
            for (String key : new String[]{"id", "price", "time"}) {
                item.add(key, reply.get(key));
            }
            out.add(item);
        }
        return ok(out);
    }

    /**
     * Stores an inquiry and pushes it to the sellers of offers of its product name; the reply
     * says to how many.
     */
    private Reply addInquiry(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonObject inquiry = fromArgs(args, "kind", "pm_id", "pm", "zz_id", "zz", "xh_id", "xh", "xh_input", "num",
                "hours", "remark", "contact", "delivery", "pack", "texture", "coa", "supply");
        inquiry.add("uid", account.get("uid"));
        inquiry.addProperty("type", "true".equals(args.get("fixed")) ? "1" : "0");
        String[] place = String.valueOf(args.get("place")).trim().split("\\s+");
        inquiry.addProperty("province", place[0]);
        inquiry.addProperty("city", place.length < 2 ? "" : place[1]);
        placeIds(inquiry, place[0], text(inquiry, "city"));
        JsonArray sentTo = new JsonArray();
        for (JsonObject offer : where(list("offers"), o -> has(o, "pm_id", args.get("pm_id")))) {
            if (!sentTo.contains(offer.get("sell_user_id")) && !offer.get("sell_user_id").equals(account.get("uid"))) {
                sentTo.add(offer.get("sell_user_id"));
            }
        }
        inquiry.add("sent_to", sentTo);
        insert(list("inquiries"), inquiry);
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("num", sentTo.size());
        return ok(body);
    }

    private Reply replyInquiry(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonObject inquiry = find(list("inquiries"), "id", args.get("id"));
        if (inquiry == null) {
            return error(404, "询价不存在");
        }
        if (!String.valueOf(args.get("price")).matches("\\d+(\\.\\d+)?")) {
            return error(400, "请填写正确的报价");
        }
        JsonObject reply = fromArgs(args, "price");
        reply.add("inquiry_id", inquiry.get("id"));
        reply.add("uid", account.get("uid"));
        reply.add("company_id", account.get("uid"));
        reply.add("company", account.get("cpabb"));
        insert(list("inquiryReplies"), reply);
        return done("报价成功");
    }

    private Reply replayList(Map<String, String> args) {
        if (sessionUser(args) == null) {
            return error(401, "401");
        }
        JsonArray out = new JsonArray();
        for (JsonObject reply : where(list("inquiryReplies"), r -> has(r, "inquiry_id", args.get("id")))) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "company_id", "company", "price", "time"}) {
                item.add(key, reply.get(key));
            }
            out.add(item);
        }
        return ok(out);
    }

    private Reply replayDetail(Map<String, String> args) {
        if (sessionUser(args) == null) {
            return error(401, "401");
        }
        JsonObject company = find(store.getAsJsonArray("accounts"), "uid", String.valueOf(args.get("company_id")));
        if (company == null) {
            return error(404, "公司不存在");
        }
        JsonObject body = new JsonObject();
        body.add("bj_com", company.get("cpabb"));
        body.add("company_name", company.get("cpname"));
        body.add("contacts", company.get("bj_man"));
        body.add("reg_place", company.get("cp_myarea"));
        body.add("phone", company.get("phone"));
        body.add("tel", company.get("tel"));
        body.add("face", company.get("userface"));
        return ok(body);
    }

    private Reply rate(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        if (find(list("inquiryReplies"), "id", args.get("reply_id")) == null) {
            return error(404, "报价不存在");
        }
        JsonObject complaint = fromArgs(args, "reply_id", "service", "attitude");
        complaint.add("uid", account.get("uid"));
        insert(list("inquiryComplaints"), complaint);
        return done("投诉已提交");
    }

    private Reply sellerInfo(Map<String, String> args) {
        if (user(args) == null) {
            return error(401, "401");
        }
        JsonObject seller = find(store.getAsJsonArray("accounts"), "uid", String.valueOf(args.get("sell_user_id")));
        if (seller == null) {
            return error(404, "卖家不存在");
        }
        JsonObject body = new JsonObject();
        body.add("company", seller.get("cpname"));
        body.add("contact", seller.get("name"));
        body.add("tel", seller.get("tel"));
        return ok(body);
    }

    private Reply dealWithPubPrice(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        if (find(list("offers"), "id", args.get("supply_id")) == null) {
            return error(404, "供应信息不存在");
        }
        JsonObject deal = fromArgs(args, "supply_id", "num", "price", "g_type", "container_num", "s_type", "kind", "com_id");
        deal.add("uid", account.get("uid"));
        insert(list("deals"), deal);
        return done("成交成功");
    }

    private Reply counterOffer(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        if (find(list("offers"), "id", args.get("supply_id")) == null) {
            return error(404, "供应信息不存在");
        }
        JsonObject offer = fromArgs(args, "supply_id", "num", "type", "g_type", "container_num", "s_type", "price",
                "dead_time", "province_id", "province", "city_id", "city", "offer_province_id", "offer_city_id",
                "jh_type", "check_mode", "ware_id", "warechild_id");
        offer.add("uid", account.get("uid"));
        insert(list("counterOffers"), offer);
        return done("还盘成功");
    }
}
