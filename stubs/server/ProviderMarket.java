package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The market server's answers for the supply market: the offers ("offers") listed, searched and
 * shown with their counter-offers ("counterOffers"), purchases, deals on counter-offers
 * ("deals"), company profiles ("companyProfiles"), reference prices, warehouses ("warehouses")
 * and the users' new-model requests ("xhRequests"). Lists come newest first.
 */
final class ProviderMarket {
    private final MarketServer server;

    ProviderMarket(MarketServer server) {
        this.server = server;
    }

    void register() {
        Map<String, MarketServer.Handler> handlers = server.handlers;
        handlers.put("getRecommendedOffers", args -> offers(args, o -> true));
        handlers.put("getReferencePrices", args -> MarketServer.ok(MarketServer.dataOf(server.list("referencePrices"))));
        handlers.put("searchOffers", this::searchOffers);
        handlers.put("searchOfferDetail", this::searchOfferDetail);
        handlers.put("getOfferDetail", this::offerDetail);
        handlers.put("submitPurchase", this::purchase);
        handlers.put("getCounterOffer", this::counterOffer);
        handlers.put("dealCounterOffer", this::dealCounterOffer);
        handlers.put("getCompanyDetail", this::companyDetail);
        handlers.put("getCompanySaleList", this::companySales);
        handlers.put("getWarehouses", args -> answer(MarketServer.idsAndNames(server.list("warehouses"))));
        handlers.put("getWarehouseParts", this::warehouseParts);
        handlers.put("getXhRequests", this::xhRequests);
        handlers.put("deleteXhRequest", this::deleteXhRequest);
        handlers.put("applyXh", this::applyXh);
    }

    private static String str(JsonObject record, String key) {
        return record != null && record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsString() : "";
    }

    /** {success: "1", desc: "", data}. */
    private static MarketServer.Reply answer(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", "1");
        body.addProperty("desc", "");
        body.add("data", data);
        return MarketServer.ok(body);
    }

    /** An id filter holds when it is absent, empty or "-1", or equal to the record's value. */
    private static boolean matches(JsonObject record, String key, String filter) {
        return filter == null || filter.isEmpty() || filter.equals("-1") || str(record, key).equals(filter);
    }

    private JsonObject pinming(String pmId) {
        return MarketServer.find(server.list("pinmings"), "id", pmId);
    }

    private String productName(JsonObject offer) {
        return server.name(str(offer, "pm_id"), null, null);
    }

    private String makerName(JsonObject offer) {
        return server.name(str(offer, "pm_id"), str(offer, "zz_id"), null);
    }

    private String modelName(JsonObject offer) {
        return server.name(str(offer, "pm_id"), str(offer, "zz_id"), str(offer, "xh_id"));
    }

    private JsonObject account(String uid) {
        return MarketServer.find(server.list("accounts"), "uid", uid);
    }

    /** An offer as the lists show it (ProviderXunjia). */
    private JsonObject row(JsonObject offer) {
        JsonObject seller = account(str(offer, "sell_user_id"));
        JsonObject row = new JsonObject();
        row.addProperty("id", str(offer, "id"));
        row.add("kind", offer.get("kind"));
        row.addProperty("pm", productName(offer));
        row.addProperty("zz", makerName(offer));
        row.addProperty("xh", modelName(offer));
        row.addProperty("price", str(offer, "price"));
        row.addProperty("sl", str(offer, "sl"));
        row.addProperty("addr", str(offer, "province_name") + " " + str(offer, "city_name"));
        row.addProperty("company", str(seller, "cpname"));
        row.addProperty("com_id", str(offer, "sell_user_id"));
        row.addProperty("bjyear", str(seller, "bjyear"));
        row.addProperty("if_jiaoyi", str(seller, "if_jiaoyi"));
        return row;
    }

    /** The page the request names of the offers that pass the test, with how many pass. */
    private MarketServer.Reply offers(Map<String, String> args, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> found = MarketServer.where(server.list("offers"), test);
        JsonArray rows = new JsonArray();
        for (JsonElement offer : MarketServer.pageOf(found, args.getOrDefault("page", "1"))) {
            rows.add(row(offer.getAsJsonObject()));
        }
        JsonObject body = new JsonObject();
        body.addProperty("count", String.valueOf(found.size()));
        body.add("providerXunjias", rows);
        return MarketServer.ok(body);
    }

    /** Offers of a trade kind (-1 any) and place, product, maker and model ids, holding a keyword. */
    private MarketServer.Reply find(Map<String, String> args, String province, String city, String pm, String zz, String xh) {
        String query = args.getOrDefault("query", "");
        String kind = args.get("kind");
        return offers(args, o -> matches(o, "kind", kind) && matches(o, "province_id", province)
                && matches(o, "city_id", city) && matches(o, "pm_id", pm) && matches(o, "zz_id", zz)
                && matches(o, "xh_id", xh) && (productName(o) + " " + makerName(o) + " " + modelName(o) + " "
                + str(account(str(o, "sell_user_id")), "cpname")).toLowerCase().contains(query.toLowerCase()));
    }

    private MarketServer.Reply searchOffers(Map<String, String> args) {
        return find(args, args.get("province"), args.get("city"), args.get("pm"), args.get("zz"), args.get("xh"));
    }

    /** The id is "pm_zz_xh_city_0_". */
    private MarketServer.Reply searchOfferDetail(Map<String, String> args) {
        String[] id = (args.getOrDefault("id", "") + "_____").split("_", -1);
        return find(args, null, id[3], id[0], id[1], id[2]);
    }

    private List<JsonObject> counterOffersOf(String supplyId) {
        return MarketServer.where(server.list("counterOffers"), c -> str(c, "supply_id").equals(supplyId));
    }

    /** The offer with its terms (empty when not given) and its counter-offers (ProviderPurchaseModel). */
    private MarketServer.Reply offerDetail(Map<String, String> args) {
        JsonObject offer = MarketServer.find(server.list("offers"), "id", String.valueOf(args.get("supply_id")));
        if (offer == null) {
            return MarketServer.error(404, "供应信息不存在");
        }
        JsonObject data = offer.deepCopy();
        for (String key : new String[]{"pack", "pack2", "bill", "bzj", "jh_date", "yfk", "dead_time", "short_name",
                "short_name_child", "container_type", "container_sl", "container_sl2"}) {
            data.addProperty(key, str(offer, key));
        }
        data.addProperty("if_jiaoyi_time", "1".equals(str(account(str(offer, "sell_user_id")), "if_jiaoyi")));
        JsonArray replies = new JsonArray();
        for (JsonObject c : counterOffersOf(str(offer, "id"))) {
            JsonObject reply = new JsonObject();
            reply.addProperty("id", str(c, "id"));
            reply.addProperty("replay_num", str(c, "num"));
            reply.addProperty("replay_price", str(c, "price"));
            reply.addProperty("replay_time", str(c, "time"));
            replies.add(reply);
        }
        data.add("replay_info", replies);
        return answer(data);
    }

    private static MarketServer.Reply done(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("message", message);
        return MarketServer.ok(body);
    }

    private MarketServer.Reply purchase(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return MarketServer.error(401, "401");
        }
        if (MarketServer.find(server.list("offers"), "id", String.valueOf(args.get("supply_id"))) == null) {
            return MarketServer.error(404, "供应信息不存在");
        }
        JsonObject purchase = MarketServer.fromArgs(args, "supply_id", "kind");
        purchase.add("uid", user.get("uid"));
        MarketServer.insert(server.list("purchases"), purchase);
        return done("采购成功");
    }

    /** A counter-offer with its offer's product and terms (ReplayDetailModel). */
    private MarketServer.Reply counterOffer(Map<String, String> args) {
        if (server.sessionUser(args) == null) {
            return MarketServer.error(401, "401");
        }
        JsonObject counter = MarketServer.find(server.list("counterOffers"), "id", String.valueOf(args.get("id")));
        JsonObject offer = counter == null ? null : MarketServer.find(server.list("offers"), "id", str(counter, "supply_id"));
        if (offer == null) {
            return MarketServer.error(404, "还盘不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", str(offer, "kind"));
        data.addProperty("s_type", str(counter, "s_type"));
        data.addProperty("back_user_id", str(counter, "uid"));
        data.addProperty("back_consl", str(counter, "container_num"));
        data.addProperty("sl", str(counter, "num"));
        data.addProperty("price", str(counter, "price"));
        data.addProperty("sum_price", String.valueOf(Math.round(Double.parseDouble(str(counter, "num"))
                * Double.parseDouble(str(counter, "price")))));
        data.addProperty("g_type", str(counter, "g_type"));
        data.addProperty("container_type", str(offer, "container_type").isEmpty() ? "0" : str(offer, "container_type"));
        data.addProperty("container_sl2", str(offer, "container_sl2"));
        data.addProperty("pm_name", productName(offer));
        data.addProperty("zz_name", makerName(offer));
        data.addProperty("xh_name", modelName(offer));
        data.addProperty("province_name", str(counter, "province"));
        data.addProperty("city_name", str(counter, "city"));
        data.addProperty("bill", str(offer, "bill"));
        JsonObject ware = MarketServer.find(server.list("warehouses"), "id", str(counter, "ware_id"));
        JsonObject part = ware == null ? null : MarketServer.find(ware.getAsJsonArray("parts"), "id", str(counter, "warechild_id"));
        data.addProperty("short_name", "1".equals(str(counter, "check_mode")) ? str(ware, "name") : "");
        data.addProperty("short_child_name", "1".equals(str(counter, "check_mode")) ? str(part, "name") : "");
        return answer(data);
    }

    /** The seller of an offer takes a counter-offer on it: a deal at the counter-offer's terms. */
    private MarketServer.Reply dealCounterOffer(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return MarketServer.error(401, "401");
        }
        JsonObject counter = MarketServer.find(server.list("counterOffers"), "id", String.valueOf(args.get("id")));
        if (counter == null || !str(counter, "supply_id").equals(args.get("supply_id"))) {
            return MarketServer.error(404, "还盘不存在");
        }
        JsonObject offer = MarketServer.find(server.list("offers"), "id", str(counter, "supply_id"));
        if (!str(offer, "sell_user_id").equals(str(user, "uid"))) {
            return MarketServer.error(403, "只能成交自己发盘的还盘");
        }
        if ("1".equals(str(counter, "status"))) {
            return MarketServer.error(409, "此还盘已成交");
        }
        counter.addProperty("status", "1");
        JsonObject deal = new JsonObject();
        deal.addProperty("supply_id", str(offer, "id"));
        deal.addProperty("replay_id", str(counter, "id"));
        deal.addProperty("num", str(counter, "num"));
        deal.addProperty("price", str(counter, "price"));
        deal.add("uid", user.get("uid"));
        deal.addProperty("back_user_id", str(counter, "uid"));
        MarketServer.insert(server.list("deals"), deal);
        return done("成交成功");
    }

    /** A company's profile: its account, its profile page and its latest deal. */
    private MarketServer.Reply companyDetail(Map<String, String> args) {
        String comId = String.valueOf(args.get("com_id"));
        JsonObject company = account(comId);
        if (company == null) {
            return MarketServer.error(404, "公司不存在");
        }
        JsonObject profile = MarketServer.find(server.list("companyProfiles"), "uid", comId);
        String lastDeal = "暂无成交";
        for (JsonElement e : server.list("deals")) {
            JsonObject deal = e.getAsJsonObject();
            JsonObject offer = MarketServer.find(server.list("offers"), "id", str(deal, "supply_id"));
            if (offer != null && str(offer, "sell_user_id").equals(comId)) {
                lastDeal = str(deal, "time") + " " + productName(offer) + " " + str(deal, "num") + "吨 "
                        + str(deal, "price") + "元/吨";
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("company", str(company, "cpname"));
        data.addProperty("stype", str(company, "cptype"));
        data.addProperty("lastest_deal", lastDeal);
        data.addProperty("intro", str(profile, "intro"));
        data.addProperty("signature", str(company, "cpsign"));
        data.addProperty("main", str(company, "jyxx"));
        data.addProperty("linkman", str(company, "bj_man"));
        data.addProperty("phone", str(company, "phone"));
        data.addProperty("tel", str(company, "tel"));
        data.addProperty("fax", str(company, "fax"));
        data.addProperty("addr", str(profile, "addr"));
        return answer(data);
    }

    /** A page of a company's offers of one product name, with the product names it offers (ProviderCompanyAll). */
    private MarketServer.Reply companySales(Map<String, String> args) {
        String comId = String.valueOf(args.get("com_id"));
        List<JsonObject> all = MarketServer.where(server.list("offers"), o -> str(o, "sell_user_id").equals(comId));
        Map<String, JsonObject> pms = new LinkedHashMap<String, JsonObject>();
        for (JsonObject offer : all) {
            JsonObject pm = new JsonObject();
            pm.addProperty("pm_id", str(offer, "pm_id"));
            pm.addProperty("pm_name", productName(offer));
            pms.put(str(offer, "pm_id"), pm);
        }
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject offer : all) {
            if (matches(offer, "pm_id", args.get("pm_id"))) {
                shown.add(offer);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : MarketServer.pageOf(shown, args.getOrDefault("page", "1"))) {
            JsonObject offer = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : Arrays.asList("id", "jh_type", "g_type", "kind", "price", "sl", "container_type",
                    "container_sl", "container_sl2")) {
                item.addProperty(key, str(offer, key));
            }
            item.addProperty("pm_name", productName(offer));
            item.addProperty("zz_name", makerName(offer));
            item.addProperty("xh_name", modelName(offer));
            item.addProperty("sell_num", str(offer, "sl"));
            item.addProperty("addr", str(offer, "province_name") + " " + str(offer, "city_name"));
            item.addProperty("if_jiaoyi", str(account(comId), "if_jiaoyi"));
            list.add(item);
        }
        JsonArray pmSearch = new JsonArray();
        pms.values().forEach(pmSearch::add);
        JsonObject data = new JsonObject();
        data.addProperty("total_num", String.valueOf(shown.size()));
        data.add("pm_search", pmSearch);
        data.add("list", list);
        return answer(data);
    }

    private MarketServer.Reply warehouseParts(Map<String, String> args) {
        JsonObject ware = MarketServer.find(server.list("warehouses"), "id", String.valueOf(args.get("ck_id")));
        return ware == null ? MarketServer.error(404, "仓库不存在") : answer(ware.getAsJsonArray("parts"));
    }

    /** A new-model request answer as RequestXhModel and ModelModel read it. */
    private static JsonObject xhAnswer(String success, String dataStatus, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("dataStatus", dataStatus);
        body.addProperty("message", message);
        return body;
    }

    private MarketServer.Reply xhRequests(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return MarketServer.ok(xhAnswer("false", "1", "请先登录"));
        }
        List<JsonObject> mine = MarketServer.where(server.list("xhRequests"), r -> r.get("uid").equals(user.get("uid")));
        JsonArray data = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            data.add(mine.get(i));
        }
        JsonObject body = xhAnswer("true", "0", "");
        body.add("data", data);
        return MarketServer.ok(body);
    }

    /** Deletes one of the user's requests while it waits for review. */
    private MarketServer.Reply deleteXhRequest(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return MarketServer.ok(xhAnswer("false", "1", "请先登录"));
        }
        JsonObject request = MarketServer.find(server.list("xhRequests"), "id", String.valueOf(args.get("id")));
        if (request == null || !request.get("uid").equals(user.get("uid")) || !"无".equals(str(request, "modelStatus"))) {
            return MarketServer.ok(xhAnswer("true", "1", "只能删除待审核的申请"));
        }
        server.list("xhRequests").remove(request);
        return MarketServer.ok(xhAnswer("true", "0", "删除成功"));
    }

    /** Stores a new-model request, waiting for review ("无"), with its photo. */
    private MarketServer.Reply applyXh(Map<String, String> args) {
        JsonObject user = server.user(args);
        if (user == null) {
            return MarketServer.ok(xhAnswer("false", "1", "请先登录"));
        }
        JsonObject pm = pinming(String.valueOf(args.get("pm_id")));
        String photo = args.getOrDefault("files", "").split(",")[0];
        if (pm == null || args.getOrDefault("zz", "").isEmpty() || args.getOrDefault("xh", "").isEmpty()
                || args.getOrDefault("dj", "").isEmpty() || photo.isEmpty()) {
            return MarketServer.ok(xhAnswer("true", "1", "请填写完整的型号信息并上传照片"));
        }
        JsonObject request = new JsonObject();
        request.add("uid", user.get("uid"));
        request.addProperty("modelName", args.get("xh"));
        request.addProperty("modelRPName", str(pm, "name"));
        request.addProperty("level", args.get("dj"));
        request.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        request.addProperty("demo", "");
        request.addProperty("userName", str(user, "name"));
        request.addProperty("tel", str(user, "phone"));
        request.addProperty("VCAttribName", str(pm, "name"));
        request.addProperty("VCManuName", args.get("zz"));
        request.addProperty("title", str(pm, "name") + " " + args.get("zz") + " " + args.get("xh"));
        request.addProperty("type", args.get("xh"));
        request.addProperty("modelStatus", "无");
        request.addProperty("imageUrl", photo);
        MarketServer.insert(server.list("xhRequests"), request);
        return MarketServer.ok(xhAnswer("true", "0", "申请已提交，请等待审核"));
    }
}
