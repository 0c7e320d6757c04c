package com.lannoren.app.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lannoren.app.bean.City;
import com.lannoren.app.bean.Company;
import com.lannoren.app.bean.KuaiBoPubData;
import com.lannoren.app.bean.KuaiboNews;
import com.lannoren.app.bean.Model;
import com.lannoren.app.bean.Pinming;
import com.lannoren.app.bean.Province;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.purchasebaiying.bean.Inquiry;
import com.lannoren.app.purchasebaiying.bean.PriceItem;
import com.lannoren.app.purchasebaiying.model.InquiryItem;
import com.lannoren.app.purchasebaiying.model.ReplayItem;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import okio.Okio;

import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * The app's client of the market server. Every call is a form POST of its method name and
 * arguments to the server's servlet; the reply reaches the caller's callback on the main thread.
 * The server's address is a setting: the system property {@code plas.server}, by default the
 * site the app was built for.
 */
public class ApiClient {
    public static final String DEFAULT_SERVER = "http://m.trade.example";
    /** Where uploaded pictures are served. */
    public static final String PLAS_STATIC_IMG = server() + "/upload/";

    private static ApiClient instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    static String server() {
        return System.getProperty("plas.server", DEFAULT_SERVER);
    }

    /** What a call's reply comes to: the HTTP status and body, or the failure to reach the server. */
    interface Reply {
        void onReply(int code, String body, IOException error);
    }

    /** Posts {@code method} with its arguments, given as name, value, name, value, ... */
    void call(String method, final Reply reply, Object... args) {
        FormEncodingBuilder form = new FormEncodingBuilder().add("method", method);
        for (int i = 0; i < args.length; i += 2) {
            form.add(String.valueOf(args[i]), args[i + 1] == null ? "" : String.valueOf(args[i + 1]));
        }
        Request request = new Request.Builder().url(server() + "/servlet/PlasApp").post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                deliver(reply, 0, null, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                deliver(reply, response.code(), response.body().string(), null);
            }
        });
    }

    private void deliver(final Reply reply, final int code, final String body, final IOException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reply.onReply(code, body, error);
            }
        });
    }

    /** The server's "message" in an error reply, or the status code. */
    private String failure(int code, String body, IOException error) {
        if (error != null) {
            return error.getMessage();
        }
        if (code == 401) {
            return "401";
        }
        try {
            return gson.fromJson(body, JsonObject.class).get("message").getAsString();
        } catch (RuntimeException e) {
            return String.valueOf(code);
        }
    }

    /** The reply text to a {@link ClientCallBack}; any status but 200 is an error. */
    void call(String method, final ClientCallBack cb, Object... args) {
        call(method, new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                if (code == 200) {
                    cb.onResponse(body);
                } else {
                    cb.onError(error != null ? error : new IOException(failure(code, body, null)));
                }
            }
        }, args);
    }

    /** The reply read into {@code type} to an {@link ApiCallback}. */
    <T> void call(String method, final Type type, final ApiCallback<T> cb, Object... args) {
        call(method, new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                if (code != 200) {
                    cb.onFail(failure(code, body, error));
                    return;
                }
                T data;
                try {
                    data = type == String.class ? (T) body : gson.<T>fromJson(body, type);
                } catch (RuntimeException e) {
                    cb.onFail(e.getMessage());
                    return;
                }
                cb.onSuccess(data);
            }
        }, args);
    }

    /** Logs in; the reply is the user record that User.parse reads. */
    public void login(String account, String pwd, ClientCallBack cb) {
        call("login", cb, "account", account, "pwd", pwd);
    }

    /** Fills the province and product name lists the pickers show. */
    public void loadBaseData() {
        call("getBaseData", new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                if (code != 200) {
                    return;
                }
                BaseData data = gson.fromJson(body, BaseData.class);
                fill(Province.provinces, Province.provinceMap, data.provinces);
                fill(Pinming.pinmings, Pinming.pinmingMap, data.pinmings);
            }
        });
    }

    private static void fill(List<String> names, java.util.Map<String, String> ids, List<Named> items) {
        names.clear();
        ids.clear();
        for (Named item : items) {
            names.add(item.name);
            ids.put(item.name, item.id);
        }
    }

    static class Named {
        String id;
        String name;
    }

    static class BaseData {
        List<Named> provinces = Collections.emptyList();
        List<Named> pinmings = Collections.emptyList();
    }

    /** The cities of a province, as the text City.build reads, to an Apache response handler. */
    public void getCities(String provinceId, final ResponseHandler<String> handler) {
        call("getCities", new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, "");
                try {
                    if (body != null) {
                        response.setEntity(new StringEntity(body, "UTF-8"));
                    }
                    handler.handleResponse(response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "provinceId", provinceId);
    }

    /** The makers of a product name. */
    public void loadCompanies(String pmId, ApiCallback<Company> cb) {
        call("loadCompanies", Company.class, cb, "pmId", pmId);
    }

    /** The models of a product name and maker. */
    public void loadModels(String pmId, String zzId, ApiCallback<Model> cb) {
        call("loadModels", Model.class, cb, "pmId", pmId, "zzId", zzId);
    }

    /** The products of a product name, to a Retrofit 1 callback. */
    public void getProducts(int uid, String sessionId, String pmId,
                            final retrofit.Callback<BaseEntity<List<ProductItem>>> cb) {
        final String url = server() + "/servlet/PlasApp";
        call("getProducts", new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                if (code == 200) {
                    Type type = new TypeToken<BaseEntity<List<ProductItem>>>() {}.getType();
                    cb.success(gson.<BaseEntity<List<ProductItem>>>fromJson(body, type),
                            new retrofit.client.Response(url, code, "", Collections.<retrofit.client.Header>emptyList(), null));
                } else {
                    cb.failure(retrofit.RetrofitError.networkError(url,
                            error != null ? error : new IOException(failure(code, body, null))));
                }
            }
        }, "uid", uid, "sessionid", sessionId, "pmId", pmId);
    }

    /** Hot search words: a JSON array of {id, name}. */
    public void requestHotWords(ClientCallBack cb) {
        call("getHotWords", cb);
    }

    /** The category lists: a JSON array of {id, name, kind}. */
    public void fetchCategories(ClientCallBack cb) {
        call("getCategories", cb);
    }

    // Login, news (kuaibo) and purchase inquiries

    /** The logged-in user's profile, as User.userinfoparse reads it. */
    public void loadUserInfo(int uid, String sessionid, ClientCallBack cb) {
        call("loadUserInfo", cb, "uid", uid, "sessionid", sessionid);
    }

    /** The 快播 categories: {data:[{id, name}]}. */
    public void getKuaiBoTypes(ClientCallBack cb) {
        call("getKuaiBoTypes", cb);
    }

    /**
     * Publishes a 快播 of the category typeId, with its picture (the file's bytes, Base64 in the
     * form). Blocks until the server has answered: call it off the main thread. Returns the reply
     * text; a refusal throws with the server's message ("401" when the session is not valid).
     */
    public String publishKuaibo(int uid, String sessionId, String typeId, KuaiBoPubData data) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder().add("method", "publishKuaibo")
                .add("uid", String.valueOf(uid)).add("sessionid", sessionId)
                .add("type", typeId == null ? "" : typeId)
                .add("authorId", String.valueOf(data.getAuthorId())).add("body", data.getBody());
        File image = data.getImageFile();
        if (image != null && image.exists()) {
            form.add("image", image.getName())
                    .add("imageData", Base64.encodeToString(Okio.buffer(Okio.source(image)).readByteArray(), Base64.NO_WRAP));
        }
        Request request = new Request.Builder().url(server() + "/servlet/PlasApp").post(form.build()).build();
        Response response = client.newCall(request).execute();
        String body = response.body().string();
        if (response.code() != 200) {
            throw new IOException(failure(response.code(), body, null));
        }
        return body;
    }

    private static final Type KUAIBO_LIST = new TypeToken<List<KuaiboNews>>() {}.getType();

    /** 快播 by keyword (searchType 1) or of one company (2, mid), a page at a time. */
    public void searchKuaibo(int searchType, String keyword, int mid, int page, ApiCallback<List<KuaiboNews>> cb) {
        call("searchKuaibo", KUAIBO_LIST, cb, "type", searchType, "keyword", keyword, "mid", mid, "page", page);
    }

    /** A page of 快播 of a tab: 1 all, 3 followed categories, 4 followed companies, 5 mine. */
    public void getKuaiboNews(int uid, String sessionId, int page, int kind, ApiCallback<List<KuaiboNews>> cb) {
        call("getKuaiboNews", KUAIBO_LIST, cb, "uid", uid, "sessionid", sessionId, "page", page, "kind", kind);
    }

    /** One 快播 with its author and whether the user follows its company and category. */
    public void getKuaiboDetail(int uid, String sessionId, int id, ApiCallback<KuaiboNews> cb) {
        call("getKuaiboDetail", KuaiboNews.class, cb, "uid", uid, "sessionid", sessionId, "id", id);
    }

    /** Follows (groupId 1) or stops following (0) the company of a 快播. */
    public void updateKuaiboFollow(int uid, String sessionId, int newsId, int groupId, ApiCallback<String> cb) {
        call("updateKuaiboFollow", String.class, cb, "uid", uid, "sessionid", sessionId, "id", newsId, "follow", groupId);
    }

    /** Follows (groupId 1) or stops following (0) a 快播 category. */
    public void updateKuaiboStatus(int uid, String sessionId, int typeId, int groupId, ApiCallback<String> cb) {
        call("updateKuaiboStatus", String.class, cb, "uid", uid, "sessionid", sessionId, "type", typeId, "follow", groupId);
    }

    /** A page of the open inquiries of a spot type (tradeType 1 mainland, 2 Hong Kong). */
    public void fetchInquiries(int apiNum, int tradeType, int page, ApiCallback<List<InquiryItem>> cb) {
        call("fetchInquiries", new TypeToken<List<InquiryItem>>() {}.getType(), cb,
                "apinum", apiNum, "tradetype", tradeType, "page", page);
    }

    /** A page of the inquiries the market sent to the user, of a spot type. */
    public void fetchSystemInquiries(int uid, String sessionid, int apiNum, int tradeType, int page,
                                     ApiCallback<List<InquiryItem>> cb) {
        call("fetchSystemInquiries", new TypeToken<List<InquiryItem>>() {}.getType(), cb,
                "uid", uid, "sessionid", sessionid, "apinum", apiNum, "tradetype", tradeType, "page", page);
    }

    /** A page of the user's own inquiries. */
    public void fetchMyInquiries(int uid, String sessionid, int page, ApiCallback<List<Inquiry>> cb) {
        call("fetchMyInquiries", new TypeToken<List<Inquiry>>() {}.getType(), cb,
                "uid", uid, "sessionid", sessionid, "page", page);
    }

    /** A page of the user's own quotes. */
    public void fetchMyReplies(int uid, String sessionid, int page, ApiCallback<List<ReplayItem>> cb) {
        call("fetchMyReplies", new TypeToken<List<ReplayItem>>() {}.getType(), cb,
                "uid", uid, "sessionid", sessionid, "page", page);
    }

    /** Sends an inquiry; the reply is {num}: how many suppliers it was pushed to. */
    public void addInquiry(int uid, String sessionId, String typeCode, String remark, String contact, String quantity,
                           String hours, String place, Boolean isFixedModel, String deliveryMode, String productId,
                           String productName, String makerId, String makerName, String modelId, String modelName,
                           Boolean hasModelInput, String modelInput, String packStandard, String packMaterial,
                           String coa, String supplyFlag, ApiCallback<String> cb) {
        call("addInquiry", String.class, cb, "uid", uid, "sessionid", sessionId, "kind", typeCode,
                "remark", remark, "contact", contact, "num", quantity, "hours", hours, "place", place,
                "fixed", isFixedModel, "delivery", deliveryMode, "pm_id", productId, "pm", productName,
                "zz_id", makerId, "zz", makerName, "xh_id", modelId, "xh", modelName,
                "has_input", hasModelInput, "xh_input", modelInput, "pack", packStandard,
                "texture", packMaterial, "coa", coa, "supply", supplyFlag);
    }

    /** The price replies to one of the user's inquiries. */
    public void getReplayList(String sessionId, String inquiryId, String modelId, String factoryId, String varietyId,
                              String provinceId, String cityId, ApiCallback<List<PriceItem>> cb) {
        call("getReplayList", new TypeToken<List<PriceItem>>() {}.getType(), cb, "sessionid", sessionId,
                "id", inquiryId, "pm_id", modelId, "zz_id", factoryId, "xh_id", varietyId,
                "province_id", provinceId, "city_id", cityId);
    }

    /** The company behind a price reply: {bj_com, company_name, contacts, reg_place, phone, tel, face}. */
    public void getReplayDetail(String sessionId, String companyId, ApiCallback<String> cb) {
        call("getReplayDetail", String.class, cb, "sessionid", sessionId, "company_id", companyId);
    }

    /** A complaint about a price reply: its kind (service) and reason (attitude). */
    public void rate(int uid, String sessionId, String replyId, int service, int attitude, ApiCallback<String> cb) {
        call("rate", String.class, cb, "uid", uid, "sessionid", sessionId, "reply_id", replyId,
                "service", service, "attitude", attitude);
    }

    /** Quotes a price for an inquiry. */
    public void replyInquiry(int uid, String sessionId, String inquiryId, String price, ApiCallback<String> cb) {
        call("replyInquiry", String.class, cb, "uid", uid, "sessionid", sessionId, "id", inquiryId, "price", price);
    }

    /** The seller of an offer: {company, contact, tel}. */
    public void getSellerInfo(int uid, String sessionId, int sellUserId, ApiCallback<String> cb) {
        call("getSellerInfo", String.class, cb, "uid", uid, "sessionid", sessionId, "sell_user_id", sellUserId);
    }

    public void requestSellerInfo(int uid, String sessionId, int sellUserId, ApiCallback<String> cb) {
        getSellerInfo(uid, sessionId, sellUserId, cb);
    }

    /** Closes a deal on an offer at its own price. */
    public void dealWithPubPrice(int uid, String sessionId, String supplyId, String dealNum, String price, int gType,
                                 String containerNum, String sType, int kind, String comId, ApiCallback<String> cb) {
        call("dealWithPubPrice", String.class, cb, "uid", uid, "sessionid", sessionId, "supply_id", supplyId,
                "num", dealNum, "price", price, "g_type", gType, "container_num", containerNum,
                "s_type", sType, "kind", kind, "com_id", comId);
    }

    /** Makes a counter-offer on an offer. */
    public void submitCounterOffer(int uid, String sessionId, String supplyId, String num, int type, int gType,
                                   String containerNum, String sType, String price, String deadTime,
                                   String provinceId, String provinceName, String cityId, String cityName,
                                   String offerProvinceId, String offerCityId, int jhType, int checkMode,
                                   String wareId, String wareChildId, ApiCallback<String> cb) {
        call("submitCounterOffer", String.class, cb, "uid", uid, "sessionid", sessionId, "supply_id", supplyId,
                "num", num, "type", type, "g_type", gType, "container_num", containerNum, "s_type", sType,
                "price", price, "dead_time", deadTime, "province_id", provinceId, "province", provinceName,
                "city_id", cityId, "city", cityName, "offer_province_id", offerProvinceId,
                "offer_city_id", offerCityId, "jh_type", jhType, "check_mode", checkMode,
                "ware_id", wareId, "warechild_id", wareChildId);
    }
}
