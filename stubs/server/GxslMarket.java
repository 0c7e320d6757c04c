/*
 * These handlers go into the shared MarketServer table and read and change the same in-memory
 * store, so a supply published here is seen at once by the list, detail and trial-request calls. A
 * new record's id is one more than the largest id stored in its list. Ownership is checked through
 * own, which compares the session user's uid with the supply's uid. A trial request is shown only
 * to the owner of its supply. The supply search returns one page of matches narrowed by the filter
 * arguments, together with filter lists built from all keyword or product matches before that
 * narrowing.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The market server's answers for modified plastics (supplies of "gxSupplies", trial requests of
 * "gxUseRequests") and for the company directory ("companies"). Lists come newest first.
 */
final class GxslMarket {
    private static final String[] SUPPLY_FIELDS = {"zz_id", "xh_id", "zz_name", "xh_name", "price", "yxsyl",
            "jc", "dj", "yhal", "tx", "key", "fl", "fl_bl"};
    private final MarketServer server;
    private final JsonObject store;

    GxslMarket(MarketServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        Map<String, MarketServer.Handler> handlers = server.handlers;
        handlers.put("getModifiedPlastics", args -> MarketServer.ok(MarketServer.idsAndNames(store.getAsJsonArray("pinmings"))));
        handlers.put("getSupplies", this::supplies);
        handlers.put("getSupplyDetail", this::supplyDetail);
        handlers.put("getMySupplies", this::mySupplies);
        handlers.put("publishSupply", this::publish);
        handlers.put("updateSupply", this::update);
        handlers.put("updatePrices", this::updatePrices);
        handlers.put("deleteSupplies", this::delete);
        handlers.put("submitGxPics", args -> pictures(args, true));
        handlers.put("submitPics", args -> pictures(args, false));
        handlers.put("submitUsage", this::submitUsage);
        handlers.put("getUseRequests", this::useRequests);
        handlers.put("getUseRequest", this::useRequest);
        handlers.put("respondUseRequest", this::respond);
        handlers.put("getCompanies", this::companies);
    }

    private JsonArray list(String name) {
        return store.getAsJsonArray(name);
    }

    /** The records of a list, newest first. */
    private List<JsonObject> newestFirst(String name) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : list(name)) {
            out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    private static String nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return String.valueOf(max + 1);
    }

    private static String str(JsonObject record, String key) {
        return record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsString() : "";
    }

    private static MarketServer.Reply answer(boolean status, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("errorMessage", message);
        if (data != null) {
            body.add("data", data);
        }
        return MarketServer.ok(body);
    }

    /** A supply as the app shows it: with its supplier's company, contact, phone and shop. */
    private JsonObject view(JsonObject supply) {
        JsonObject view = supply.deepCopy();
        JsonObject owner = MarketServer.find(list("accounts"), "uid", str(supply, "uid"));
        view.addProperty("company", str(owner, "cpname"));
        view.addProperty("contact", str(owner, "name"));
        view.addProperty("tel", str(owner, "tel"));
        view.addProperty("shop_id", str(supply, "uid"));
        return view;
    }

    /** The supply named by "gxId" if it is the session's user's own, else null. */
    private JsonObject own(Map<String, String> args, String id) {
        JsonObject user = server.user(args);
        JsonObject supply = MarketServer.find(list("gxSupplies"), "id", String.valueOf(id));
        return user == null || supply == null || !str(supply, "uid").equals(str(user, "uid")) ? null : supply;
    }

    private static boolean matches(String value, String filter) {
        return filter == null || filter.isEmpty() || value.equals(filter);
    }

    /** Supplies by keyword (flag 1) or product name, narrowed by the ticked filters, with the filter lists. */
    private MarketServer.Reply supplies(Map<String, String> args) {
        boolean byKeyword = "1".equals(args.get("flag"));
        String keyword = args.getOrDefault("keyword", "").toLowerCase();
        List<JsonObject> found = new ArrayList<JsonObject>();
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject s : newestFirst("gxSupplies")) {
            String text = (str(s, "pm_name") + " " + str(s, "xh") + " " + str(s, "zz_name") + " " + str(s, "xh_name")
                    + " " + str(s, "pro_name")).toLowerCase();
            if (byKeyword ? text.contains(keyword) : str(s, "pm_id").equals(args.get("pmId"))) {
                found.add(s);
                if (matches(str(s, "pm_id"), args.get("pmFilter")) && matches(str(s, "dj"), args.get("dj"))
                        && matches(str(s, "zz_id") + "_" + str(s, "xh_id"), args.get("compare"))) {
                    shown.add(view(s));
                }
            }
        }
        Map<String, JsonObject> pms = filterList("品名");
        Map<String, JsonObject> comparisons = filterList("比对原料");
        Map<String, JsonObject> levels = filterList("等级");
        for (JsonObject s : found) {
            pms.put(str(s, "pm_id"), item(str(s, "pm_id"), str(s, "pm_name")));
            if (!str(s, "zz_id").isEmpty() && !str(s, "zz_id").equals("-1")) {
                JsonObject comparison = item(str(s, "zz_id"), str(s, "zz_name"));
                comparison.addProperty("subId", str(s, "xh_id"));
                comparison.addProperty("code", str(s, "xh_name"));
                comparisons.put(str(s, "zz_id") + "_" + str(s, "xh_id"), comparison);
            }
            levels.put(str(s, "dj"), item(str(s, "dj"), str(s, "dj")));
        }
        JsonObject search = new JsonObject();
        search.add("pmList", values(pms));
        search.add("comparisonList", values(comparisons));
        search.add("levelList", values(levels));
        JsonObject body = new JsonObject();
        body.addProperty("status", true);
        body.addProperty("errorMessage", "");
        body.add("data", MarketServer.page(shown, args));
        body.add("search", search);
        return MarketServer.ok(body);
    }

    private static JsonObject item(String id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        return item;
    }

    /** A filter list led by its title and "全部", which filter nothing. */
    private static Map<String, JsonObject> filterList(String title) {
        Map<String, JsonObject> list = new LinkedHashMap<String, JsonObject>();
        list.put("title", item("", title));
        list.put("all", item("", "全部"));
        return list;
    }

    private static JsonArray values(Map<String, JsonObject> map) {
        JsonArray out = new JsonArray();
        for (JsonObject item : map.values()) {
            out.add(item);
        }
        return out;
    }

    private MarketServer.Reply supplyDetail(Map<String, String> args) {
        JsonObject supply = MarketServer.find(list("gxSupplies"), "id", String.valueOf(args.get("gxId")));
        return supply == null ? MarketServer.error(404, "信息不存在") : answer(true, "", view(supply));
    }

    private MarketServer.Reply mySupplies(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return MarketServer.error(401, "401");
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject s : newestFirst("gxSupplies")) {
            if (str(s, "uid").equals(str(user, "uid"))) {
                mine.add(view(s));
            }
        }
        return answer(true, "", MarketServer.page(mine, args));
    }

    private MarketServer.Reply publish(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return MarketServer.error(401, "401");
        }
        JsonObject supply = new JsonObject();
        supply.addProperty("id", nextId(list("gxSupplies")));
        supply.add("uid", user.get("uid"));
        for (String key : new String[]{"pm_id", "pm_name", "origin", "pro_id", "pro_name", "xh"}) {
            supply.addProperty(key, args.get(key));
        }
        for (String key : SUPPLY_FIELDS) {
            supply.addProperty(key, args.get(key));
        }
        supply.addProperty("rz", "");
        supply.add("images", new JsonArray());
        list("gxSupplies").add(supply);
        return answer(true, "发布成功", supply.get("id"));
    }

    private MarketServer.Reply update(Map<String, String> args) {
        JsonObject supply = own(args, args.get("gxId"));
        if (supply == null) {
            return MarketServer.error(401, "401");
        }
        for (String key : SUPPLY_FIELDS) {
            supply.addProperty(key, args.get(key));
        }
        return answer(true, "修改成功", null);
    }

    /** "id:price,id:price": the new prices of the user's own supplies. */
    private MarketServer.Reply updatePrices(Map<String, String> args) {
        for (String pair : args.get("prices").split(",")) {
            JsonObject supply = own(args, pair.split(":")[0]);
            if (supply == null) {
                return MarketServer.error(401, "401");
            }
            supply.addProperty("price", pair.split(":")[1]);
        }
        return answer(true, "修改成功", null);
    }

    /** "id,id": deletes the user's own supplies with their trial requests. */
    private MarketServer.Reply delete(Map<String, String> args) {
        for (String id : args.get("ids").split(",")) {
            JsonObject supply = own(args, id);
            if (supply == null) {
                return MarketServer.error(401, "401");
            }
            list("gxSupplies").remove(supply);
            for (JsonObject request : newestFirst("gxUseRequests")) {
                if (str(request, "gx_id").equals(id)) {
                    list("gxUseRequests").remove(request);
                }
            }
        }
        return answer(true, "删除成功", null);
    }

    /** The uploaded pictures become the supply's picture (single) or are added to its pictures. */
    private MarketServer.Reply pictures(Map<String, String> args, boolean single) {
        JsonObject supply = own(args, args.get("gxId"));
        if (supply == null) {
            return MarketServer.error(401, "401");
        }
        String files = args.getOrDefault("files", "");
        if (files.isEmpty()) {
            return answer(false, "请选择图片", null);
        }
        if (single) {
            supply.add("images", new JsonArray());
        }
        for (String file : files.split(",")) {
            supply.getAsJsonArray("images").add(file);
        }
        return answer(true, "上传成功", null);
    }

    private MarketServer.Reply submitUsage(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return MarketServer.error(401, "401");
        }
        if (MarketServer.find(list("gxSupplies"), "id", String.valueOf(args.get("gxId"))) == null) {
            return MarketServer.error(404, "信息不存在");
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", nextId(list("gxUseRequests")));
        request.addProperty("gx_id", args.get("gxId"));
        request.add("uid", user.get("uid"));
        for (String key : new String[]{"num", "addr", "comment"}) {
            request.addProperty(key, args.get(key));
        }
        request.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        request.addProperty("status", "0");
        list("gxUseRequests").add(request);
        return answer(true, "申请已提交", null);
    }

    /** A trial request on the user's own supply, with the supply's model and the requester's contact. */
    private JsonObject useView(Map<String, String> args, JsonObject request) {
        JsonObject supply = own(args, str(request, "gx_id"));
        if (supply == null) {
            return null;
        }
        JsonObject view = request.deepCopy();
        JsonObject requester = MarketServer.find(list("accounts"), "uid", str(request, "uid"));
        view.addProperty("xh", str(supply, "pm_name") + " " + str(supply, "xh"));
        view.addProperty("company", str(requester, "cpname"));
        view.addProperty("contact", str(requester, "name"));
        view.addProperty("tel", str(requester, "tel"));
        return view;
    }

    private MarketServer.Reply useRequests(Map<String, String> args) {
        if (server.user(args) == null) {
            return MarketServer.error(401, "401");
        }
        JsonArray mine = new JsonArray();
        for (JsonObject request : newestFirst("gxUseRequests")) {
            JsonObject view = useView(args, request);
            if (view != null) {
                mine.add(view);
            }
        }
        return answer(true, "", mine);
    }

    private MarketServer.Reply useRequest(Map<String, String> args) {
        JsonObject request = MarketServer.find(list("gxUseRequests"), "id", String.valueOf(args.get("syId")));
        JsonObject view = request == null ? null : useView(args, request);
        return view == null ? MarketServer.error(401, "401") : answer(true, "", view);
    }

    /** Status "1" provides the trial, "2" refuses it; a request is answered once. */
    private MarketServer.Reply respond(Map<String, String> args) {
        JsonObject request = MarketServer.find(list("gxUseRequests"), "id", String.valueOf(args.get("syId")));
        if (request == null || useView(args, request) == null) {
            return MarketServer.error(401, "401");
        }
        if (!str(request, "status").equals("0")) {
            return answer(false, "该申请已处理", null);
        }
        request.addProperty("status", args.get("status"));
        return answer(true, "1".equals(args.get("status")) ? "已同意试用" : "已拒绝申请", null);
    }

    /** Companies by keyword (flag 1) or by a product name they deal in. */
    private MarketServer.Reply companies(Map<String, String> args) {
        boolean byKeyword = "1".equals(args.get("flag"));
        String keyword = args.getOrDefault("keyword", "").toLowerCase();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : newestFirst("companies")) {
            String text = (str(c, "com_name") + " " + str(c, "com_type") + " " + str(c, "place")).toLowerCase();
            if (byKeyword ? text.contains(keyword) : c.getAsJsonArray("pm_ids").contains(new JsonPrimitive(String.valueOf(args.get("pmId"))))) {
                found.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", MarketServer.page(found, args));
        JsonObject body = new JsonObject();
        body.addProperty("success", "1");
        body.addProperty("desc", "");
        body.addProperty("num", String.valueOf(found.size()));
        body.add("data", data);
        return MarketServer.ok(body);
    }
}
