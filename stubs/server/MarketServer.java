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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Stand-in for the market's server, which can't be had: a plain HTTP server on loopback that
 * answers the calls the app's ApiClient makes. ApiClient posts a form with {@code method} and its
 * arguments to {@code /servlet/PlasApp}; each method is answered from records kept in memory,
 * seeded from the {@code stubs/server/seed*.json} files. Logins are checked against the stored accounts and
 * hand out a session id that calls for a user's own data must carry; without it they get 401.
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
    final JsonObject store;
    final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private HttpServer http;

    public MarketServer(JsonObject seed) {
        this.store = seed;
        handlers.put("login", this::login);
        handlers.put("getBaseData", this::baseData);
        handlers.put("getCities", this::cities);
        handlers.put("loadCompanies", this::companies);
        handlers.put("loadModels", this::models);
        handlers.put("getProducts", this::products);
        handlers.put("getHotWords", args -> ok(store.get("hotWords")));
        handlers.put("getCategories", args -> ok(store.get("categories")));
        // Login, news (kuaibo) and purchase inquiries
        handlers.put("loadUserInfo", this::loadUserInfo);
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
        Map<String, String> args = parseForm(readAll(exchange.getRequestBody()));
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

    private Reply products(Map<String, String> args) {
        if (user(args) == null) {
            return error(401, "401");
        }
        JsonObject pm = pinming(args);
        JsonObject body = new JsonObject();
        body.add("data", pm == null ? new JsonArray() : idsAndNames(pm.getAsJsonArray("producers")));
        return ok(body);
    }

    // Login, news (kuaibo) and purchase inquiries

    private static final int PAGE_SIZE = 10;
    private static final String[] PROFILE_KEYS = {"phone", "tel_city", "tel", "fax_city", "fax", "sign", "uname",
            "ugender", "cpname", "cpabb", "jyxx", "cptype", "cp-year", "cp-month", "cp-day", "cp_zczj", "cp_renshu",
            "cp_lastsales", "cp_faren", "cp_gsid", "cp_rongzi", "cp_myarea", "cp_boarea", "cp_website", "cpsign",
            "bj_man", "bj_mtel", "bj_tel", "yyzz", "sqs", "sfz", "pic", "if_sh", "if_bj_cn", "if_gx", "if_zs",
            "if_zj", "company_per", "manager_per", "message_num"};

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
        int from = Math.max(0, (Integer.parseInt(page) - 1) * PAGE_SIZE);
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(sorted.size(), from + PAGE_SIZE); i++) {
            out.add(sorted.get(i));
        }
        return out;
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

    static Reply done(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("message", message);
        return ok(body);
    }

    static boolean has(JsonObject record, String key, Object value) {
        return record.has(key) && !record.get(key).isJsonNull() && record.get(key).getAsString().equals(String.valueOf(value));
    }

    /** The account of a call that names only its session, or null. */
    JsonObject sessionUser(Map<String, String> args) {
        Integer uid = sessions.get(String.valueOf(args.get("sessionid")));
        return uid == null ? null : find(store.getAsJsonArray("accounts"), "uid", String.valueOf(uid));
    }

    private Reply loadUserInfo(Map<String, String> args) {
        JsonObject account = user(args);
        if (account == null) {
            return error(401, "401");
        }
        JsonObject profile = new JsonObject();
        for (String key : PROFILE_KEYS) {
            if (account.has(key)) {
                profile.add(key, account.get(key));
            }
        }
        JsonArray data = new JsonArray();
        data.add(profile);
        return ok(dataOf(data));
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
            inquiry.addProperty("other_num", where(list("offers"), o -> o.get("pm_id").equals(inquiry.get("pm_id"))).size());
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
        JsonObject province = find(store.getAsJsonArray("provinces"), "name", place[0]);
        JsonObject city = province == null || place.length < 2 ? null : find(province.getAsJsonArray("cities"), "name", place[1]);
        inquiry.addProperty("province", place[0]);
        inquiry.addProperty("city", place.length < 2 ? "" : place[1]);
        inquiry.addProperty("province_id", province == null ? "" : province.get("id").getAsString());
        inquiry.addProperty("city_id", city == null ? "" : city.get("id").getAsString());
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
