package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The market server's answers for a supplier's management of his own offers ("offers" whose
 * sell_user_id is his): the four lists (kind 0 mainland spot, 1 mainland futures, 2 Hong Kong
 * spot, 3 Hong Kong futures; the app's list type is kind + 1), publishing, bulk changes, one
 * offer with its counter-offers ("counterOffers" by supply_id), the answer to a counter-offer, and
 * his contracts ("contracts") with their evidence and shipping. An offer's state is "0" valid,
 * "1" expired, "2" withdrawn. Lists come newest first.
 */
final class SupplyMarket {
    private static final String[] KINDS = {"大陆现货", "国内期货", "香港现货", "香港期货"};
    private static final String[] STATES = {"有效", "已过期", "已撤盘"};
    private final MarketServer server;
    /** One-key updates per user, tab and day. */
    private final Map<String, Integer> timeUpdates = new HashMap<String, Integer>();

    SupplyMarket(MarketServer server) {
        this.server = server;
    }

    void register() {
        Map<String, MarketServer.Handler> handlers = server.handlers;
        handlers.put("getMyOffers", this::myOffers);
        handlers.put("getMyQuotes", this::myQuotes);
        handlers.put("publishOffer", this::publish);
        handlers.put("refreshQuoteTime", this::refreshTime);
        handlers.put("withdrawQuotes", this::withdraw);
        handlers.put("updateQuotes", this::updateQuotes);
        handlers.put("updateQuoteDates", this::updateDates);
        handlers.put("getMyOfferDetail", this::detail);
        handlers.put("getOfferReplays", this::replays);
        handlers.put("updateOfferReplay", this::updateReplay);
        handlers.put("getContracts", this::contracts);
        handlers.put("uploadContractEvidence", this::uploadEvidence);
        handlers.put("submitContractEvidence", this::pickupPerson);
        handlers.put("submitTransport", this::transport);
    }

    private static String str(JsonObject record, String key) {
        return record != null && record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static MarketServer.Reply done(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("message", message);
        return MarketServer.ok(body);
    }

    private static MarketServer.Reply invalidSession() {
        return MarketServer.error(401, "401");
    }

    /** The user's offers of a kind. */
    private List<JsonObject> mine(JsonObject user, int kind) {
        return MarketServer.where(server.list("offers"), o -> MarketServer.has(o, "sell_user_id", str(user, "uid"))
                && MarketServer.has(o, "kind", kind));
    }

    private static String state(JsonObject offer) {
        return offer.has("state") ? str(offer, "state") : "0";
    }

    /** An offer as a row of the lists (ProviderCnSpotNew's ListEntity). */
    private JsonObject row(JsonObject offer) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "sl", "price", "valid_day", "dead_time", "delivery_time", "g_type", "jh_type",
                "container_type", "container_sl", "container_sl2", "mcq", "dg_date", "wc_date", "short_name"}) {
            row.addProperty(key, str(offer, key));
        }
        row.addProperty("pm_name", server.name(str(offer, "pm_id"), null, null));
        row.addProperty("zz_name", server.name(str(offer, "pm_id"), str(offer, "zz_id"), null));
        row.addProperty("xh_name", server.name(str(offer, "pm_id"), str(offer, "zz_id"), str(offer, "xh_id")));
        row.addProperty("short_child_name", str(offer, "short_name_child"));
        row.addProperty("addr", str(offer, "province_name") + str(offer, "city_name"));
        row.addProperty("state", state(offer));
        row.addProperty("replay_num", String.valueOf(replaysOf(str(offer, "id")).size()));
        return row;
    }

    private List<JsonObject> replaysOf(String offerId) {
        return MarketServer.where(server.list("counterOffers"), r -> MarketServer.has(r, "supply_id", offerId));
    }

    /** The product names of offers, each once. */
    private JsonArray productNames(List<JsonObject> offers) {
        Map<String, JsonObject> pms = new LinkedHashMap<String, JsonObject>();
        for (JsonObject offer : offers) {
            JsonObject pm = new JsonObject();
            pm.addProperty("pm_id", str(offer, "pm_id"));
            pm.addProperty("pm_name", server.name(str(offer, "pm_id"), null, null));
            pms.put(str(offer, "pm_id"), pm);
        }
        JsonArray out = new JsonArray();
        pms.values().forEach(out::add);
        return out;
    }

    private static long valid(List<JsonObject> offers) {
        return offers.stream().filter(o -> state(o).equals("0")).count();
    }

    private JsonArray rows(JsonArray page) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page) {
            out.add(row(e.getAsJsonObject()));
        }
        return out;
    }

    private static MarketServer.Reply list(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("message", "");
        body.add("data", data);
        return MarketServer.ok(body);
    }

    /**
     * A page of my offers of a list type: of the product name "keyword" (its id; "" or "mgr", what
     * the management screens send, for all), whose names contain "searchtext"; with my product
     * names of the list for its category bar.
     */
    private MarketServer.Reply myOffers(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        int kind = Integer.parseInt(args.get("type")) - 1;
        String pmId = args.getOrDefault("keyword", "");
        String search = args.getOrDefault("searchtext", "");
        List<JsonObject> all = mine(user, kind);
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject offer : all) {
            JsonObject row = row(offer);
            String names = str(row, "pm_name") + str(row, "zz_name") + str(row, "xh_name");
            if ((pmId.isEmpty() || pmId.equals("mgr") || str(offer, "pm_id").equals(pmId)) && names.contains(search)) {
                shown.add(offer);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", rows(MarketServer.pageOf(shown, args.get("page"))));
        data.add("pm", productNames(all));
        data.addProperty("long_archway", KINDS[kind] + "共" + all.size() + "条发盘");
        data.addProperty("short_archway", valid(all) + "条有效");
        data.addProperty("has_message", "1".equals(str(user, "if_sh")) ? 0 : 1);
        return list(data);
    }

    /** A page of my offers of a list type for bulk management, of a product name (pmId) and a state (keyword, its label). */
    private MarketServer.Reply myQuotes(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        List<JsonObject> all = mine(user, Integer.parseInt(args.get("type")) - 1);
        String pmId = args.getOrDefault("pmId", "");
        int state = Arrays.asList(STATES).indexOf(args.getOrDefault("keyword", ""));
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject offer : all) {
            if ((pmId.isEmpty() || str(offer, "pm_id").equals(pmId)) && (state < 0 || state(offer).equals(String.valueOf(state)))) {
                shown.add(offer);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", rows(MarketServer.pageOf(shown, args.get("page"))));
        data.add("pm_search", productNames(all));
        data.addProperty("total_num", String.valueOf(all.size()));
        data.addProperty("validate_num", String.valueOf(valid(all)));
        return list(data);
    }

    private static final String[] OFFER_FIELDS = {"pm_id", "zz_id", "xh_id", "if_fupai", "cert", "pack", "pack2", "jh_type",
            "province_name", "city_name", "g_type", "container_type", "container_sl", "container_sl2", "sl", "sl_low",
            "price", "bill", "s_type", "if_bzj_hp", "if_hj", "valid_day", "deaddate", "jh_date", "yfk", "ptype", "ware_id",
            "warechild_id", "mcq", "dead_time"};

    /** The mainland forms' bill codes and their names; a Hong Kong form sends the name itself. */
    private static final Map<String, String> BILLS = new HashMap<String, String>();
    /** The market's deposit (诚意金) on a counter-offer, in yuan, where the offer asks for one. */
    private static final String DEPOSIT = "5000";

    static {
        BILLS.put("1", "增值税发票");
        BILLS.put("2", "普通发票");
    }

    /**
     * Publishes an offer of a company that has passed its check: trade 0 mainland, 2 Hong Kong;
     * jh_type 1 futures (or an arrival quote). A Hong Kong offer's "wcq" is its arrival date when
     * it is one (its delivery date, with no prepayment), else its tail-stock date. The offer is
     * stored as the market reads it: the place's ids, the bill's name and the deposit.
     */
    private MarketServer.Reply publish(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        if (!"1".equals(str(user, "if_sh"))) {
            return MarketServer.error(403, "您的企业资料未审核通过，无法报价");
        }
        JsonObject offer = new JsonObject();
        for (String key : OFFER_FIELDS) {
            if (args.containsKey(key)) {
                offer.addProperty(key, args.get(key));
            }
        }
        int hk = Integer.parseInt(args.get("trade")) >= 2 ? 2 : 0;
        int kind = hk + Integer.parseInt(args.get("jh_type"));
        if (kind == 3) {
            offer.addProperty("dg_date", args.get("wcq"));
            offer.addProperty("jh_date", args.get("wcq"));
            offer.addProperty("yfk", "0");
        } else if (hk == 2) {
            offer.addProperty("wc_date", args.get("wcq"));
        } else if (kind == 1) {
            offer.addProperty("delivery_time", args.get("jh_date"));
            offer.addProperty("valid_day", args.get("deaddate"));
        }
        server.placeIds(offer, str(offer, "province_name"), str(offer, "city_name"));
        offer.addProperty("bill", BILLS.getOrDefault(str(offer, "bill"), str(offer, "bill")));
        offer.addProperty("bzj", "1".equals(str(offer, "if_bzj_hp")) ? DEPOSIT : "0");
        offer.add("sell_user_id", user.get("uid"));
        offer.addProperty("kind", kind);
        offer.addProperty("type", 1);
        offer.addProperty("state", "0");
        MarketServer.insert(server.list("offers"), offer);
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("message", "发布成功");
        body.add("id", offer.get("id"));
        return MarketServer.ok(body);
    }

    /** My valid offers of a tab get the time of now, three times a day at most. */
    private MarketServer.Reply refreshTime(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        String key = str(user, "uid") + ":" + args.get("tab") + ":" + now().substring(0, 10);
        if (timeUpdates.getOrDefault(key, 0) >= 3) {
            return MarketServer.error(403, "每天只能使用3次一键更新");
        }
        timeUpdates.merge(key, 1, Integer::sum);
        for (JsonObject offer : mine(user, Integer.parseInt(args.get("tab")))) {
            if (state(offer).equals("0")) {
                offer.addProperty("time", now());
            }
        }
        return done("报价时间已更新");
    }

    /** My offers named by ids ("5,9") are withdrawn. */
    private MarketServer.Reply withdraw(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        List<String> ids = Arrays.asList(args.get("ids").split(","));
        List<JsonObject> offers = MarketServer.where(server.list("offers"),
                o -> MarketServer.has(o, "sell_user_id", str(user, "uid")) && ids.contains(str(o, "id")));
        for (JsonObject offer : offers) {
            offer.addProperty("state", "2");
        }
        return done("已撤盘" + offers.size() + "条发盘");
    }

    private static final String[] MAINLAND_ROW = {"id", "price", "jh_type", "valid_day", "delivery_time", "g_type",
            "container_type", "container_sl", "container_sl2", "sl"};
    private static final String[] HK_ROW = {"id", "price", "", "wc_date", "dg_date", "mcq", "dead_time", "", "", "", "", "sl"};

    /**
     * My offers changed by rows "id:price:...": of a mainland list (type 1, 2)
     * id:price:jh_type:valid_day:delivery_time:g_type:container_type:container_sl:container_sl2:sl, of a
     * Hong Kong one (3, 4) id:price:tab:wc_date:dg_date:mcq:dead_time:0::::sl; empty fields keep their value.
     */
    private MarketServer.Reply updateQuotes(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        String[] keys = Integer.parseInt(args.get("type")) <= 2 ? MAINLAND_ROW : HK_ROW;
        int changed = 0;
        for (String row : args.get("rows").split(",")) {
            String[] values = row.split(":", -1);
            JsonObject offer = MarketServer.find(server.list("offers"), "id", values[0]);
            if (offer == null || !MarketServer.has(offer, "sell_user_id", str(user, "uid"))) {
                continue;
            }
            for (int i = 1; i < values.length && i < keys.length; i++) {
                if (!keys[i].isEmpty() && !values[i].isEmpty()) {
                    offer.addProperty(keys[i], values[i]);
                }
            }
            changed++;
        }
        return done("已修改" + changed + "条发盘");
    }

    /**
     * One date on all my valid offers of a tab: "w" and a date is the tail-stock date; otherwise
     * the validity (tabs 0 and 1, in days on tab 0) or the deadline (tabs 2 and 3).
     */
    private MarketServer.Reply updateDates(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        int tab = Integer.parseInt(args.get("tab"));
        String date = args.get("date");
        String key = date.startsWith("w") ? "wc_date" : tab <= 1 ? "valid_day" : "dead_time";
        for (JsonObject offer : mine(user, tab)) {
            if (state(offer).equals("0")) {
                offer.addProperty(key, date.startsWith("w") ? date.substring(1) : date);
            }
        }
        return done("已修改全部有效发盘");
    }

    /** One of my offers (ProviderMgrDetailModel) with its counter-offers (ReplayListModel). */
    private MarketServer.Reply detail(Map<String, String> args) {
        JsonObject user = server.sessionUser(args);
        if (user == null) {
            return invalidSession();
        }
        JsonObject offer = MarketServer.find(server.list("offers"), "id", String.valueOf(args.get("id")));
        if (offer == null || !MarketServer.has(offer, "sell_user_id", str(user, "uid"))) {
            return MarketServer.error(404, "供应信息不存在");
        }
        JsonObject data = offer.deepCopy();
        JsonObject row = row(offer);
        for (String key : new String[]{"pm_name", "zz_name", "xh_name"}) {
            data.add(key, row.get(key));
        }
        JsonArray replays = new JsonArray();
        for (JsonObject replay : replaysOf(str(offer, "id"))) {
            JsonObject item = new JsonObject();
            item.add("id", replay.get("id"));
            item.add("valid_time", replay.get("dead_time"));
            item.add("regtime", replay.get("time"));
            item.add("sl", replay.get("num"));
            item.add("price", replay.get("price"));
            replays.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("detail", MarketServer.dataOf(data));
        body.add("replays", MarketServer.dataOf(replays));
        return MarketServer.ok(body);
    }

    /** A page of the counter-offers on my offers (ReplayModel), each with its offer. */
    private MarketServer.Reply replays(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject replay : MarketServer.where(server.list("counterOffers"), r -> true)) {
            JsonObject offer = MarketServer.find(server.list("offers"), "id", str(replay, "supply_id"));
            if (offer != null && MarketServer.has(offer, "sell_user_id", str(user, "uid"))) {
                JsonObject item = row(offer);
                item.remove("dead_time");
                for (String key : new String[]{"pm_id", "sl_low", "province_name", "city_name", "jh_date"}) {
                    item.addProperty(key, str(offer, key));
                }
                item.add("id", replay.get("id"));
                item.addProperty("place", str(offer, "s_type"));
                item.addProperty("back_sl", str(replay, "num"));
                item.addProperty("back_price", str(replay, "price"));
                item.addProperty("back_valid_time", str(replay, "dead_time"));
                item.addProperty("city_name2", str(replay, "city"));
                item.addProperty("province_name2", str(replay, "province"));
                item.addProperty("back_status", replay.has("back_status") ? replay.get("back_status").getAsInt() : 0);
                found.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", "1");
        body.add("data", MarketServer.pageOf(found, args.get("page")));
        return MarketServer.ok(body);
    }

    /** My answer to a counter-offer on my offer: its price, quantity, validity and container count. */
    private MarketServer.Reply updateReplay(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        JsonObject replay = MarketServer.find(server.list("counterOffers"), "id", args.get("id"));
        JsonObject offer = replay == null ? null : MarketServer.find(server.list("offers"), "id", str(replay, "supply_id"));
        if (offer == null || !MarketServer.has(offer, "sell_user_id", str(user, "uid"))) {
            return MarketServer.error(404, "还盘不存在");
        }
        replay.addProperty("price", args.get("price"));
        replay.addProperty("num", args.get("num"));
        replay.addProperty("dead_time", args.get("valid_time"));
        replay.addProperty("container_num", args.get("container_sl"));
        replay.addProperty("back_status", 3);
        return done("还盘已修改");
    }

    private static boolean party(JsonObject contract, String uid) {
        return MarketServer.has(contract, "sell_user_id", uid) || MarketServer.has(contract, "back_user_id", uid);
    }

    /** A page of my contracts: type 0 all, 8 where I sell, 7 where I buy, else of that status. */
    private MarketServer.Reply contracts(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        String uid = str(user, "uid");
        String type = args.get("type");
        List<JsonObject> found = MarketServer.where(server.list("contracts"), c -> party(c, uid)
                && (type.equals("0") || type.equals("8") ? type.equals("0") || MarketServer.has(c, "sell_user_id", uid)
                : type.equals("7") ? MarketServer.has(c, "back_user_id", uid) : MarketServer.has(c, "status2", type)));
        JsonObject body = new JsonObject();
        body.addProperty("success", "1");
        body.add("data", MarketServer.pageOf(found, args.get("page")));
        return MarketServer.ok(body);
    }

    /** The contract named by "id" if the user is one of its parties, else null. */
    private JsonObject myContract(JsonObject user, Map<String, String> args) {
        JsonObject contract = MarketServer.find(server.list("contracts"), "id", String.valueOf(args.get("id")));
        return contract != null && party(contract, str(user, "uid")) ? contract : null;
    }

    /** The evidence pictures of a contract, added to those it has. */
    private MarketServer.Reply uploadEvidence(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        JsonObject contract = myContract(user, args);
        if (contract == null) {
            return MarketServer.error(404, "合同不存在");
        }
        JsonArray pictures = contract.has("evidence") ? contract.getAsJsonArray("evidence") : new JsonArray();
        for (String file : args.getOrDefault("files", "").split(",")) {
            if (!file.isEmpty()) {
                pictures.add(file);
            }
        }
        contract.add("evidence", pictures);
        return done("凭证已上传");
    }

    /** Who fetches a contract's goods. */
    private MarketServer.Reply pickupPerson(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        JsonObject contract = myContract(user, args);
        if (contract == null) {
            return MarketServer.error(404, "合同不存在");
        }
        contract.add("pickup", MarketServer.fromArgs(args, "name", "contact", "num"));
        return done("交易凭证已提交");
    }

    /** The seller ships a contract's goods; it then waits to be received (status 4). */
    private MarketServer.Reply transport(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return invalidSession();
        }
        JsonObject contract = myContract(user, args);
        if (contract == null || !MarketServer.has(contract, "sell_user_id", str(user, "uid"))) {
            return MarketServer.error(404, "合同不存在");
        }
        contract.add("transport", MarketServer.fromArgs(args, "type", "company", "num"));
        contract.addProperty("status2", 4);
        return done("已发货");
    }
}
