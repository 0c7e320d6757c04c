package com.lannoren.app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lannoren.app.bean.City;
import com.lannoren.app.bean.Company;
import com.lannoren.app.bean.KuaiBoPubData;
import com.lannoren.app.bean.KuaiboNews;
import com.lannoren.app.purchasebaiying.bean.Inquiry;
import com.lannoren.app.purchasebaiying.bean.PriceItem;
import com.lannoren.app.purchasebaiying.model.InquiryItem;
import com.lannoren.app.purchasebaiying.model.ReplayItem;
import com.lannoren.app.bean.Model;
import com.lannoren.app.bean.Pinming;
import com.lannoren.app.bean.Province;
import com.lannoren.app.gxsl.adapter.CategoryAdapter;
import com.lannoren.app.gxsl.bean.UseRecord;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.gxsl.model.SupplierInfo;
import com.lannoren.app.gxsl.model.SupplyPage;
import com.lannoren.app.provider.model.ProviderCnSpotNew;
import com.lannoren.app.qyzx.model.QyzxList;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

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
    /**
     * Request addresses re-read server() on every call. PLAS_STATIC_IMG reads it once at class
     * load, so a later change of plas.server moves requests but not picture addresses.
     */
    public static final String DEFAULT_SERVER = "http://m.trade.example";
    /** Where uploaded pictures are served. */
    public static final String PLAS_STATIC_IMG = server() + "/upload/";

    private static ApiClient instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Every reply is posted through this handler, so callbacks may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One client per process, so all calls share OkHttp's connection pool.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    static String server() {
        // Read on each call, so setting the property takes effect with the next request.
        return System.getProperty("plas.server", DEFAULT_SERVER);
    }

    /** The site that serves the users' pictures: the system property {@code plas.site}. */
    public static String site() {
        return System.getProperty("plas.site", "http://www.market.example");
    }

    /** What a call's reply comes to: the HTTP status and body, or the failure to reach the server. */
    interface Reply {
        void onReply(int code, String body, IOException error);
    }

    /**
     * Posts {@code method} with its arguments, given as name, value, name, value, ... A value that
     * is a list of files is sent as file parts of a multipart form.
     */
    void call(String method, final Reply reply, Object... args) {
        // Both forms are built side by side because whether any argument is a file list is known
        // only after the loop. The form not chosen is dropped.
        FormEncodingBuilder form = new FormEncodingBuilder().add("method", method);
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("method", method);
        boolean files = false;
        // args must come in name, value pairs; an odd count makes args[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < args.length; i += 2) {
            String name = String.valueOf(args[i]);
            // Any List counts as files, and each element is cast to File. Even an empty list
            // switches the request to multipart, with no part for that name.
            if (args[i + 1] instanceof List) {
                files = true;
                for (Object file : (List<?>) args[i + 1]) {
                    // Every file goes as image/jpeg under its own file name, whatever its content.
                    multipart.addFormDataPart(name, ((File) file).getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), (File) file));
                }
            } else {
                // A null value is sent as an empty field, not left out. Numbers and Booleans go as
                // their text, for example 3 as "3" and true as "true".
                String value = args[i + 1] == null ? "" : String.valueOf(args[i + 1]);
                form.add(name, value);
                multipart.addFormDataPart(name, value);
            }
        }
        // Every method posts to the same servlet; the "method" field selects what runs.
        Request request = new Request.Builder().url(server() + "/servlet/PlasApp")
                .post(files ? multipart.build() : form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                // Code 0 with a null body marks a server that could not be reached.
                deliver(reply, 0, null, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here, off the main thread. Every status is passed on, and the
                // caller decides what counts as success.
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
        // "401" stays a bare text so callers can recognise a session that is not valid.
        if (code == 401) {
            return "401";
        }
        try {
            // This expects {"message": ...}. A null or non-JSON body, or a missing or non-text
            // message, falls back to the status as text, for example "500".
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
                    // The body is passed raw, even when it carries a refusal of its own inside a
                    // 200.
                    cb.onResponse(body);
                } else {
                    // A transport error is passed as it is; a server refusal becomes an
                    // IOException carrying failure's text.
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
                    // String.class gets the body unparsed. For other types Gson gives null on an
                    // empty body, so onSuccess can receive null.
                    data = type == String.class ? (T) body : gson.<T>fromJson(body, type);
                } catch (RuntimeException e) {
                    // A body that does not fit the type reaches onFail with Gson's message instead
                    // of throwing on the main thread.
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

    /** Logs the user out: the server forgets the user's sessions. */
    public void logout(int uid, ClientCallBack cb) {
        call("logout", cb, "uid", uid);
    }

    /** Has the server send a verification code to the phone; the reply is {status, code}. */
    public void sendSmsCode(String phone, ClientCallBack cb) {
        call("sendSmsCode", cb, "phone", phone);
    }

    /** Opens an account for the phone and logs it in; the reply is the one login gives. */
    public void register(String companyType, String companyName, String phone, String code, String pwd,
                         ClientCallBack cb) {
        call("register", cb, "cptype", companyType, "cpname", companyName, "phone", phone, "code", code, "pwd", pwd);
    }

    /** Fills the province and product name lists the pickers show. */
    public void loadBaseData() {
        call("getBaseData", new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                if (code != 200) {
                    // A failed reply is dropped silently, and the lists keep their earlier
                    // content.
                    return;
                }
                // An array absent from the reply keeps its empty default. An explicit null is set
                // as null.
                BaseData data = gson.fromJson(body, BaseData.class);
                fill(Province.provinces, Province.provinceMap, data.provinces);
                fill(Pinming.pinmings, Pinming.pinmingMap, data.pinmings);
            }
        });
    }

    private static void fill(List<String> names, java.util.Map<String, String> ids, List<Named> items) {
        // Both are cleared first so they hold only the latest reply. A name that occurs twice is
        // listed twice, but the map keeps the last id.
        names.clear();
        ids.clear();
        for (Named item : items) {
            names.add(item.name);
            ids.put(item.name, item.id);
        }
    }

    /**
     * Field names match the reply's keys, id and name.
     */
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
                // The handler always gets the status, 0 when the server could not be reached. When
                // there is no body it gets no entity.
                BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, "");
                try {
                    if (body != null) {
                        response.setEntity(new StringEntity(body, "UTF-8"));
                    }
                    handler.handleResponse(response);
                } catch (IOException e) {
                    // The handler's IOException is only printed; nothing further reaches the
                    // caller.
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
        // The address only labels the Retrofit response and error; the request itself goes through
        // call.
        final String url = server() + "/servlet/PlasApp";
        call("getProducts", new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                if (code == 200) {
                    Type type = new TypeToken<BaseEntity<List<ProductItem>>>() {}.getType();
                    // The Retrofit response carries no headers or body; the parsed object is
                    // passed separately.
                    cb.success(gson.<BaseEntity<List<ProductItem>>>fromJson(body, type),
                            new retrofit.client.Response(url, code, "", Collections.<retrofit.client.Header>emptyList(), null));
                } else {
                    // Server refusals are reported as network errors too, carrying the failure
                    // text.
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

    /** The category lists: a JSON object holding the {id, name} list of each kind ("pm", "dj"). */
    public void fetchCategories(ClientCallBack cb) {
        call("getCategories", cb);
    }

    /** The addresses the home adverts link to, in the adverts' order. */
    public void getViewpagerUrls(ApiCallback<com.lannoren.app.ui.model.ViewPageAdPic> cb) {
        call("getViewpagerUrls", com.lannoren.app.ui.model.ViewPageAdPic.class, cb);
    }

    /** The product names of the modified-plastics home grid. */
    public void getModifiedPlastics(ApiCallback<List<ProductItem>> cb) {
        call("getModifiedPlastics", new TypeToken<List<ProductItem>>() {}.getType(), cb);
    }

    /** A page of my modified-plastics supplies. */
    public void getSupplyList(int uid, String sessionId, int page, ApiCallback<BaseEntity<List<SupplierInfo>>> cb) {
        call("getMySupplies", new TypeToken<BaseEntity<List<SupplierInfo>>>() {}.getType(), cb,
                "uid", uid, "sessionid", sessionId, "page", page);
    }

    /** A page of my modified-plastics supplies, as {status, errorMessage, data}. */
    public void fetchList(int uid, String sessionId, int page, ClientCallBack cb) {
        call("getMySupplies", cb, "uid", uid, "sessionid", sessionId, "page", page);
    }

    /** New prices of my supplies, as "id:price,id:price". */
    public void updateItems(int uid, String sessionId, String prices, ClientCallBack cb) {
        call("updatePrices", cb, "uid", uid, "sessionid", sessionId, "prices", prices);
    }

    /** Deletes my supplies, given as "id,id", with their pictures and trial requests. */
    public void deleteItems(int uid, String sessionId, String ids, ClientCallBack cb) {
        call("deleteSupplies", cb, "uid", uid, "sessionid", sessionId, "ids", ids);
    }

    /** The trial requests on my supplies. */
    public void getUseRequestList(int uid, String sessionId, ApiCallback<BaseEntity<List<UseRecord>>> cb) {
        call("getUseRequests", new TypeToken<BaseEntity<List<UseRecord>>>() {}.getType(), cb,
                "uid", uid, "sessionid", sessionId);
    }

    /** One trial request on my supplies. */
    public void getUseRequestDetail(int uid, String sessionId, String syId, ApiCallback<BaseEntity<UseRecord>> cb) {
        call("getUseRequest", new TypeToken<BaseEntity<UseRecord>>() {}.getType(), cb,
                "uid", uid, "sessionid", sessionId, "syId", syId);
    }

    /** Answers a trial request: status "1" provides the trial, "2" refuses it. */
    public void respondUseRequest(int uid, String sessionId, String syId, String status, ApiCallback<BaseEntity<String>> cb) {
        call("respondUseRequest", new TypeToken<BaseEntity<String>>() {}.getType(), cb,
                "uid", uid, "sessionid", sessionId, "syId", syId, "status", status);
    }

    /**
     * A page of supplies found by keyword (flag 1) or product name, narrowed by the filters
     * ticked in the adapter's strips.
     */
    public void loadCategoryList(int page, int flag, CategoryAdapter adapter, String keyword, String pmId, ApiCallback<SupplyPage> cb) {
        // The selected ids of the three filter strips are sent; a strip with no selection sends an
        // empty field.
        call("getSupplies", SupplyPage.class, cb, "page", page, "flag", flag, "keyword", keyword, "pmId", pmId,
                "pmFilter", adapter.pmCheckState.selectedId, "compare", adapter.comparisonCheckState.selectedId,
                "dj", adapter.levelCheckState.selectedId);
    }

    /** A page of supplies found by keyword (flag 1) or product name. */
    public void loadSupplyList(int page, int flag, String keyword, String pmId, ApiCallback<SupplyPage> cb) {
        call("getSupplies", SupplyPage.class, cb, "page", page, "flag", flag, "keyword", keyword, "pmId", pmId);
    }

    /** One supply with its supplier's contact. */
    public void loadSupplyDetail(String gxId, ApiCallback<BaseEntity<SupplierInfo>> cb) {
        call("getSupplyDetail", new TypeToken<BaseEntity<SupplierInfo>>() {}.getType(), cb, "gxId", gxId);
    }

    /** Asks for a trial of a supply. */
    public void submitUsage(int uid, String sessionId, String gxId, String addr, String comment, String num, ClientCallBack cb) {
        call("submitUsage", cb, "uid", uid, "sessionid", sessionId, "gxId", gxId, "addr", addr,
                "comment", comment, "num", num);
    }

    /** Publishes a modified-plastics supply; the reply's data is its id. */
    public void publishSupply(int uid, String sessionId, String pmId, String pmValue, String origin, String proId,
                              String proName, String xh, String zzId, String xhId, String zzValue, String xhValue,
                              String price, String yxsyl, String jc, String dj, String yhal, String tx, String key,
                              String fl, String flBl, ApiCallback<BaseEntity<String>> cb) {
        call("publishSupply", new TypeToken<BaseEntity<String>>() {}.getType(), cb, "uid", uid, "sessionid", sessionId,
                "pm_id", pmId, "pm_name", pmValue, "origin", origin, "pro_id", proId, "pro_name", proName, "xh", xh,
                "zz_id", zzId, "xh_id", xhId, "zz_name", zzValue, "xh_name", xhValue, "price", price, "yxsyl", yxsyl,
                "jc", jc, "dj", dj, "yhal", yhal, "tx", tx, "key", key, "fl", fl, "fl_bl", flBl);
    }

    /** Changes one of my supplies. */
    public void updateDetail(int uid, String sessionId, String gxId, String zzId, String xhId, String zzValue,
                             String xhValue, String price, String yxsyl, String jc, String dj, String yhal, String tx,
                             String key, String fl, String flBl, ApiCallback<BaseEntity<String>> cb) {
        call("updateSupply", new TypeToken<BaseEntity<String>>() {}.getType(), cb, "uid", uid, "sessionid", sessionId,
                "gxId", gxId, "zz_id", zzId, "xh_id", xhId, "zz_name", zzValue, "xh_name", xhValue, "price", price,
                "yxsyl", yxsyl, "jc", jc, "dj", dj, "yhal", yhal, "tx", tx, "key", key, "fl", fl, "fl_bl", flBl);
    }

    /** Uploads the one picture of my supply, replacing the one it had. */
    public void submitGxPics(int uid, String sessionId, String gxId, List<File> files, ApiCallback<BaseEntity<String>> cb) {
        call("submitGxPics", new TypeToken<BaseEntity<String>>() {}.getType(), cb,
                "uid", uid, "sessionid", sessionId, "gxId", gxId, "files", files);
    }

    /** Uploads pictures of my supply, added to those it has. */
    public void submitPics(int uid, String sessionId, String gxId, List<File> files, ApiCallback<BaseEntity<String>> cb) {
        call("submitPics", new TypeToken<BaseEntity<String>>() {}.getType(), cb,
                "uid", uid, "sessionid", sessionId, "gxId", gxId, "files", files);
    }

    /** A page of the company directory, found by keyword (flag 1) or product name. */
    public void requestCompanies(int page, int flag, String searchText, String pmId, ApiCallback<QyzxList> cb) {
        call("getCompanies", QyzxList.class, cb, "page", page, "flag", flag, "keyword", searchText, "pmId", pmId);
    }

    // Additive trials (slzj) and recycled plastics (zssl)

    /** A page of the trial listings, found by keyword (flag 1) or by category pmId. */
    public void getSlzjList(int page, int flag, String searchText, String pmId,
                            ApiCallback<com.lannoren.app.slzj.model.SlzjList> cb) {
        call("getSlzjList", com.lannoren.app.slzj.model.SlzjList.class, cb,
                "page", page, "flag", flag, "searchtext", searchText, "pmId", pmId);
    }

    /** One trial listing with its model's technical data, as JSON text. */
    public void getSlzjDetail(String gxId, ApiCallback<String> cb) {
        // String.class means the reply text reaches onSuccess unparsed.
        call("getSlzjDetail", String.class, cb, "id", gxId);
    }

    /** The additive categories for a performance type. */
    public void getCategories(int xnType, ApiCallback<List<ProductItem>> cb) {
        call("getSlzjCategories", new TypeToken<List<ProductItem>>() {}.getType(), cb, "xnType", xnType);
    }

    /** The additive categories a listing or model is published under. */
    public void getPubCategories(ApiCallback<com.lannoren.app.slzj.model.SlzjPubCategory> cb) {
        call("getSlzjPubCategories", com.lannoren.app.slzj.model.SlzjPubCategory.class, cb);
    }

    /**
     * The producers of a category (module 27) or product name (28), as JSON text: "success" "-1"
     * when the session is not valid, otherwise the list under "data".
     */
    public void getProducts(int uid, String sessionId, String pmId, int module, ApiCallback<String> cb) {
        call("getSlzjProducts", String.class, cb, "uid", uid, "sessionid", sessionId, "pmId", pmId, "module", module);
    }

    /**
     * The models of a category or product name and a producer, as JSON text: "success" "-1" when
     * the session is not valid, otherwise the list under "result" (module 27) or "data".
     */
    public void getXhList(int uid, String sessionId, String pmId, String productId, int module, ApiCallback<String> cb) {
        call("getSlzjXhList", String.class, cb, "uid", uid, "sessionid", sessionId, "pmId", pmId,
                "productId", productId, "module", module);
    }

    /** A model's technical data. */
    public void getXhJszb(String zjId, ApiCallback<com.lannoren.app.slzj.model.SlzjXhJszb> cb) {
        call("getSlzjXhJszb", com.lannoren.app.slzj.model.SlzjXhJszb.class, cb, "zjId", zjId);
    }

    /** Adds a model (editMode -1) or changes model zjId (1); the reply is the model's id. */
    public void submitXh(int editMode, String zjId, int uid, String sessionId, String oneId, String oneName,
                         String txUseId, String txUse, String xhName, String useRangeId, String useRange,
                         String fzs, String fzl, String whxz, String cfhl, String tjlsm, String hb, String cyyq,
                         String bzjz, String tbsm, String ckpf, ApiCallback<Integer> cb) {
        // Integer.class: the reply must be a bare number, or onFail receives Gson's message.
        call("submitSlzjXh", Integer.class, cb, "edit", editMode, "zjId", zjId, "uid", uid, "sessionid", sessionId,
                "one_id", oneId, "one_name", oneName, "tx_use_id", txUseId, "tx_use", txUse, "xh_name", xhName,
                "use_range_id", useRangeId, "use_range", useRange, "formula_structural", fzs, "formula_weight", fzl,
                "wh_property", whxz, "contain", cfhl, "add_instruction", tjlsm, "protection", hb,
                "storage_require", cyyq, "package_weight", bzjz, "special_version", tbsm, "reference_formula", ckpf);
    }

    /** The 特性用途 of a category; category "-2" holds the 应用范围. */
    public void getTxUse(String oneId, ApiCallback<com.lannoren.app.slzj.model.SlzjTxUse> cb) {
        call("getSlzjTxUse", com.lannoren.app.slzj.model.SlzjTxUse.class, cb, "oneId", oneId);
    }

    /** Saves a model from the older form (fixed limit, cscd, hx and sflx); the reply is its id. */
    public void saveXh(int uid, String sessionId, String zjId, String categoryId, String categoryName, String limit,
                       String cscd, String xhName, String hx, String sflx, String fzs, String fzl, String whxz,
                       String cfhl, String tjlsm, String hb, String cyyq, String bzjz, String tbsm, String ckpf,
                       ApiCallback<Integer> cb) {
        call("saveSlzjXh", Integer.class, cb, "uid", uid, "sessionid", sessionId, "zjId", zjId,
                "one_id", categoryId, "one_name", categoryName, "limit", limit, "cscd", cscd, "xh_name", xhName,
                "hx", hx, "sflx", sflx, "formula_structural", fzs, "formula_weight", fzl, "wh_property", whxz,
                "contain", cfhl, "add_instruction", tjlsm, "protection", hb, "storage_require", cyyq,
                "package_weight", bzjz, "special_version", tbsm, "reference_formula", ckpf);
    }

    /** Publishes a trial listing. */
    public void publishSlzj(int uid, String sessionId, String pmId, String pmName, String productId, String productName,
                            String zjId, String xhName, String proType, String provinceId, String provinceName,
                            String cityId, String cityName, String price, int np, String sysl, int bill,
                            String validity, ApiCallback<String> cb) {
        call("publishSlzj", String.class, cb, "uid", uid, "sessionid", sessionId, "one_id", pmId, "one_name", pmName,
                "zz_id", productId, "zz_name", productName, "xh_id", zjId, "xh_name", xhName, "pro_type", proType,
                "province_id", provinceId, "province", provinceName, "city_id", cityId, "city", cityName,
                "price", price, "np", np, "sy_sl", sysl, "bill", bill, "validate", validity);
    }

    /** A page of my trial listings. */
    public void getSlzjMgrList(int uid, String sessionId, int pageNo,
                               ApiCallback<com.lannoren.app.slzj.model.SlzjMgrModel> cb) {
        call("getSlzjMgrList", com.lannoren.app.slzj.model.SlzjMgrModel.class, cb,
                "uid", uid, "sessionid", sessionId, "page", pageNo);
    }

    /** The one-key update: my valid listings get the time of now, three times a day at most. */
    public void refreshSlzjTime(int uid, String sessionId, ApiCallback<String> cb) {
        call("refreshSlzjTime", String.class, cb, "uid", uid, "sessionid", sessionId);
    }

    /** Deletes my listings named by ids ("5,9"). */
    public void cancelPublish(int uid, String sessionId, String ids, ApiCallback<String> cb) {
        call("cancelSlzj", String.class, cb, "uid", uid, "sessionid", sessionId, "ids", ids);
    }

    /** Changes my listings, given as "id:price:validity:bill,...". */
    public void updateSlzjList(int uid, String sessionId, String rows, ApiCallback<String> cb) {
        call("updateSlzj", String.class, cb, "uid", uid, "sessionid", sessionId, "rows", rows);
    }

    /** Sets the validity (yyyy-MM-dd) of all my listings. */
    public void updateValidate(String date, int uid, String sessionId, ApiCallback<String> cb) {
        call("updateSlzjValidate", String.class, cb, "validate", date, "uid", uid, "sessionid", sessionId);
    }

    /** A page of the recycled-plastics offers, by keyword (flag 1) or product, grade and use (2). */
    public void getZsslList(int page, int flag, String pmName, String pmId, String grade, String use,
                            ApiCallback<com.lannoren.app.zssl.model.ZsslList> cb) {
        call("getZsslList", com.lannoren.app.zssl.model.ZsslList.class, cb, "page", page, "flag", flag,
                "pmName", pmName, "pmId", pmId, "dj", grade, "use", use);
    }

    /** One recycled-plastics offer, as JSON text. */
    public void getZsslDetail(String gxId, ClientCallBack cb) {
        call("getZsslDetail", cb, "id", gxId);
    }

    /** A page of my recycled-plastics offers. */
    public void getZsslMgrList(int uid, String sessionId, int page, ApiCallback<com.lannoren.app.zssl.model.ZsslMgrModel> cb) {
        call("getZsslMgrList", com.lannoren.app.zssl.model.ZsslMgrModel.class, cb,
                "uid", uid, "sessionid", sessionId, "page", page);
    }

    /** The one-key update: my valid offers get the time of now, three times a day at most. */
    public void refreshZsslTime(int uid, String sessionId, ApiCallback<String> cb) {
        call("refreshZsslTime", String.class, cb, "uid", uid, "sessionid", sessionId);
    }

    /** Changes my offers, given as "id:status:sy_sl:price,...". */
    public void updateZsslList(int uid, String sessionId, String data, ApiCallback<String> cb) {
        call("updateZsslList", String.class, cb, "uid", uid, "sessionid", sessionId, "rows", data);
    }

    /** Deletes my offers named by ids ("3,7"). */
    public void deleteZssl(int uid, String sessionId, String ids, ApiCallback<String> cb) {
        call("deleteZssl", String.class, cb, "uid", uid, "sessionid", sessionId, "ids", ids);
    }

    /** Makes my offer valid again. */
    public void setZsslValid(int uid, String sessionId, String id, ApiCallback<String> cb) {
        call("setZsslValid", String.class, cb, "uid", uid, "sessionid", sessionId, "id", id);
    }

    /** The grade and colour of a model, as JSON text. */
    public void getProductInfo(int uid, String sessionId, String pmId, String proId, String xhId, ApiCallback<String> cb) {
        call("getZsslProductInfo", String.class, cb, "uid", uid, "sessionid", sessionId, "pmId", pmId,
                "proId", proId, "xhId", xhId);
    }

    /** Publishes a recycled-plastics offer. */
    public void publishInfo(int uid, String sessionId, String pmId, String pmName, String proId, String proName,
                            String xhId, String xhValue, String provinceId, String provinceName, String cityId,
                            String cityName, String productType, String dj, String color, int tradeType,
                            String amount, String price, ApiCallback<String> cb) {
        call("publishZssl", String.class, cb, "uid", uid, "sessionid", sessionId, "pm_id", pmId, "pm_name", pmName,
                "pro_id", proId, "pro_name", proName, "xh_id", xhId, "xh_name", xhValue, "province_id", provinceId,
                "province", provinceName, "city_id", cityId, "city", cityName, "product_type", productType,
                "dj", dj, "color", color, "trade_type", tradeType, "sy_sl", amount, "price", price);
    }

    // The user centre and the account screens

    /**
     * The user's profile and company, as the text User.userinfoparse reads; its data[0].login is
     * "false" when the session is not valid.
     */
    public void getUserInfo(int uid, String sessionid, ClientCallBack cb) {
        call("getUserInfo", cb, "uid", uid, "sessionid", sessionid);
    }

    /** Saves the personal profile; gender 0 is male, 1 female. */
    public void updateUserInfo(int uid, String userName, String realName, String signature, String phone,
                               String tel, String fax, String telArea, String faxArea, int gender, ClientCallBack cb) {
        call("updateUserInfo", cb, "uid", uid, "userName", userName, "realName", realName, "signature", signature,
                "phone", phone, "tel", tel, "fax", fax, "telArea", telArea, "faxArea", faxArea, "gender", gender);
    }

    /** Saves the company profile; ownership 0 is 自有, 1 租赁; financing 0 is 无, 1 有. */
    public void updateCompanyInfo(int uid, String foundedYear, String capital, String regNo, String legalPerson,
                                  String staffCount, String lastSales, String website, int ownership, int financing,
                                  String area, String companyName, String signature, ClientCallBack cb) {
        call("updateCompanyInfo", cb, "uid", uid, "foundedYear", foundedYear, "capital", capital, "regNo", regNo,
                "legalPerson", legalPerson, "staffCount", staffCount, "lastSales", lastSales, "website", website,
                "ownership", ownership, "financing", financing, "area", area, "companyName", companyName,
                "signature", signature);
    }

    /** Uploads the user's new avatar as a multipart form; the reply is {"pic": its path}. */
    public void uploadAvatar(int uid, String sessionid, java.io.File picture, ClientCallBack cb) {
        // Wrapping the one file in a list is what makes call send a multipart form.
        call("uploadAvatar", cb, "uid", uid, "sessionid", sessionid, "picture", Collections.singletonList(picture));
    }

    /** The company name and its quote contact: {cpname, bj_man, bj_mtel, bj_tel, bj_tel_city}. */
    public void getQuoteContact(int uid, String sessionid, ClientCallBack cb) {
        call("getQuoteContact", cb, "uid", uid, "sessionid", sessionid);
    }

    /** Saves the quote contact. The area code comes before the landline number. */
    public void saveQuoteContact(int uid, String sessionid, String name, String mobile, String areaCode, String tel,
                                 ClientCallBack cb) {
        call("saveQuoteContact", cb, "uid", uid, "sessionid", sessionid, "name", name, "mobile", mobile,
                "areaCode", areaCode, "tel", tel);
    }

    /** The user's personal and company bank accounts. */
    public void getUserBankInfo(int uid, String sessionid, ApiCallback<com.lannoren.app.ui.model.UserBankModel> cb) {
        call("getUserBankInfo", com.lannoren.app.ui.model.UserBankModel.class, cb, "uid", uid, "sessionid", sessionid);
    }

    /**
     * Saves one bank account: flag 1 the personal one (holder, ID card, bank, account), flag 2 the
     * company one (company, bank, account; no ID card).
     */
    public void saveBankAccount(int uid, String sessionid, int flag, String name, String idCard, String bankName,
                                String account, ClientCallBack cb) {
        call("saveBankAccount", cb, "uid", uid, "sessionid", sessionid, "flag", flag, "name", name,
                "idCard", idCard, "bankName", bankName, "account", account);
    }

    /** Status, validity and action labels of the user's four services. */
    public void getUserService(int uid, String sessionid, ApiCallback<com.lannoren.app.ui.model.UserSeviceModel> cb) {
        call("getUserService", com.lannoren.app.ui.model.UserSeviceModel.class, cb, "uid", uid, "sessionid", sessionid);
    }

    /** Asks for an action (a button's label) on a service: 102, 103, 104 or 108. */
    public void submitServiceOperation(int uid, String sessionid, int serviceId, String operation, ClientCallBack cb) {
        call("submitServiceOperation", cb, "uid", uid, "sessionid", sessionid, "serviceId", serviceId,
                "operation", operation);
    }

    /** A page (from 1) of the user's notifications. */
    public void getMessageNotify(int uid, String sessionid, int page,
                                 DataCallback<com.lannoren.app.ui.model.BaseModel<com.lannoren.app.ui.model.MessageNotify>> cb) {
        messages("getMessageNotify", uid, sessionid, page, cb);
    }

    /** A page (from 1) of the user's qualification updates. */
    public void getMessageZzUpdate(int uid, String sessionid, int page,
                                   DataCallback<com.lannoren.app.ui.model.BaseModel<com.lannoren.app.ui.model.MessageNotify>> cb) {
        messages("getMessageZzUpdate", uid, sessionid, page, cb);
    }

    /** A message list to a DataCallback: error code 0 with the list, else the HTTP status (-1: unreachable). */
    private void messages(String method, int uid, String sessionid, int page,
                          final DataCallback<com.lannoren.app.ui.model.BaseModel<com.lannoren.app.ui.model.MessageNotify>> cb) {
        call(method, new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                // The list is parsed only on a 200. A parse error is not caught here and is thrown
                // on the main thread.
                cb.onCallback(new com.lannoren.app.ui.model.BaseModel<com.lannoren.app.ui.model.MessageNotify>(
                        code == 200 ? 0 : error != null ? -1 : code,
                        code == 200 ? gson.fromJson(body, com.lannoren.app.ui.model.MessageNotify.class) : null));
            }
        }, "uid", uid, "sessionid", sessionid, "page", page);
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
     * Publishes a 快播 of the category typeId, with its picture as a file of the multipart form.
     * A refusal reaches onError with the server's message ("401" when the session is not valid).
     */
    public void publishKuaibo(int uid, String sessionId, String typeId, KuaiBoPubData data, ClientCallBack cb) {
        File image = data.getImageFile();
        // A missing or absent picture sends an empty list: the form is still multipart, with no
        // "image" part.
        call("publishKuaibo", cb, "uid", uid, "sessionid", sessionId, "type", typeId, "authorId", data.getAuthorId(),
                "body", data.getBody(), "image", image != null && image.exists()
                        ? Collections.singletonList(image) : Collections.emptyList());
    }

    /**
     * One type object shared by searchKuaibo and getKuaiboNews.
     */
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

    /** Follows (follow 1) or stops following (0) the company of a 快播. */
    public void updateKuaiboFollow(int uid, String sessionId, int newsId, int follow, ApiCallback<String> cb) {
        call("updateKuaiboFollow", String.class, cb, "uid", uid, "sessionid", sessionId, "id", newsId, "follow", follow);
    }

    /** Follows (follow 1) or stops following (0) a 快播 category. */
    public void updateKuaiboStatus(int uid, String sessionId, int typeId, int follow, ApiCallback<String> cb) {
        call("updateKuaiboStatus", String.class, cb, "uid", uid, "sessionid", sessionId, "type", typeId, "follow", follow);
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
    public void getReplayList(String sessionId, String inquiryId, String productId, String factoryId, String modelId,
                              String provinceId, String cityId, ApiCallback<List<PriceItem>> cb) {
        call("getReplayList", new TypeToken<List<PriceItem>>() {}.getType(), cb, "sessionid", sessionId,
                "id", inquiryId, "pm_id", productId, "zz_id", factoryId, "xh_id", modelId,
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

    // Supply market (provider)

    /** The newest offers, with how many offers the market holds. */
    public void fetchRecommended(ApiCallback<com.lannoren.app.bean.ProviderXunjiaData> cb) {
        call("getRecommendedOffers", com.lannoren.app.bean.ProviderXunjiaData.class, cb);
    }

    /** Today's reference prices, as the text {"data":[{value, offset}, ...]} (seven of them). */
    public void fetchRankings(ApiCallback<String> cb) {
        call("getReferencePrices", String.class, cb);
    }

    /** A page (pageOffset, from 1) of the offers that a keyword finds. */
    public void search(int uid, String sessionId, String keyword, String pageOffset,
                       ApiCallback<com.lannoren.app.bean.ProviderXunjiaData> cb) {
        // Always a keyword search (send_to 1) over every kind (-1); the page goes as text.
        call("searchOffers", com.lannoren.app.bean.ProviderXunjiaData.class, cb, "uid", uid, "sessionid", sessionId,
                "send_to", 1, "query", keyword, "kind", -1, "page", pageOffset);
    }

    /**
     * A page of the offers found by keyword (sendTo 1), city (2) or fields (3), of a trade kind;
     * an id "-1" or none, and kind -1, stand for any.
     */
    public void searchOffers(int sendTo, String query, int kind, String provinceId, String cityId, String pmId,
                             String zzId, String xhId, int page, ApiCallback<com.lannoren.app.bean.ProviderXunjiaData> cb) {
        call("searchOffers", com.lannoren.app.bean.ProviderXunjiaData.class, cb, "send_to", sendTo, "query", query,
                "kind", kind, "province", provinceId, "city", cityId, "pm", pmId, "zz", zzId, "xh", xhId, "page", page);
    }

    /** A page of the offers of one model in one city; id is "pm_zz_xh_city_0_". */
    public void searchOfferDetail(String id, int kind, int page, ApiCallback<com.lannoren.app.bean.ProviderXunjiaData> cb) {
        call("searchOfferDetail", com.lannoren.app.bean.ProviderXunjiaData.class, cb, "id", id, "kind", kind, "page", page);
    }

    /** One offer with the counter-offers made on it. */
    public void loadPurchaseDetail(String sessionId, String supplyId, int kind,
                                   ApiCallback<com.lannoren.app.provider.model.ProviderPurchaseModel> cb) {
        call("getOfferDetail", com.lannoren.app.provider.model.ProviderPurchaseModel.class, cb,
                "sessionid", sessionId, "supply_id", supplyId, "kind", kind);
    }

    /** Buys an offer. */
    public void submitPurchase(int uid, String sessionId, String supplyId, int kind, ApiCallback<String> cb) {
        call("submitPurchase", String.class, cb, "uid", uid, "sessionid", sessionId, "supply_id", supplyId, "kind", kind);
    }

    /** One counter-offer with its offer's product. */
    public void loadReplayDetail(String sessionId, String replayId, int jhType,
                                 ApiCallback<com.lannoren.app.provider.model.ReplayDetailModel> cb) {
        call("getCounterOffer", com.lannoren.app.provider.model.ReplayDetailModel.class, cb,
                "sessionid", sessionId, "id", replayId, "jh_type", jhType);
    }

    /** Accepts a counter-offer on the user's own offer fpId: the deal is made at its price. */
    public void dealReplay(int uid, String sessionId, String fpId, String replayId, int jhType, String backUserId,
                           ApiCallback<String> cb) {
        call("dealCounterOffer", String.class, cb, "uid", uid, "sessionid", sessionId, "supply_id", fpId,
                "id", replayId, "jh_type", jhType, "back_user_id", backUserId);
    }

    /**
     * A company's profile, as the text {data: {company, stype, lastest_deal, intro (HTML),
     * signature, main, linkman, phone, tel, fax, addr}}.
     */
    public void loadCompanyDetail(String comId, ApiCallback<String> cb) {
        call("getCompanyDetail", String.class, cb, "com_id", comId);
    }

    /** A page of one company's offers, of one product name (pmId null or "" for all). */
    public void getCompanySaleList(String companyId, String sessionId, int page, String pmId,
                                   ApiCallback<com.lannoren.app.provider.model.ProviderCompanyAll> cb) {
        call("getCompanySaleList", com.lannoren.app.provider.model.ProviderCompanyAll.class, cb,
                "com_id", companyId, "sessionid", sessionId, "page", page, "pm_id", pmId);
    }

    /** The warehouses. */
    public void getCkList(ApiCallback<com.lannoren.app.provider.model.CkModel> cb) {
        call("getWarehouses", com.lannoren.app.provider.model.CkModel.class, cb);
    }

    /** The sub-warehouses of one warehouse, with their place. */
    public void getCkDetail(String ckId, ApiCallback<com.lannoren.app.provider.model.CkDetailModel> cb) {
        call("getWarehouseParts", com.lannoren.app.provider.model.CkDetailModel.class, cb, "ck_id", ckId);
    }

    /** The user's new-model requests, as RequestXhModel reads them. */
    public void requestXhList(int uid, String sessionId, Callback cb) {
        call("getXhRequests", cb, "uid", uid, "sessionid", sessionId);
    }

    /** Deletes one of the user's requests that is still waiting; the reply is as ModelModel reads it. */
    public void deleteRequestXh(int uid, String sessionId, int id, Callback cb) {
        call("deleteXhRequest", cb, "uid", uid, "sessionid", sessionId, "id", id);
    }

    /** Asks for a new model (product pmId, maker zz, model xh, grade dj) with its photo. */
    public void applyXh(int uid, String sessionId, String pmId, String zz, String xh, String dj, List<File> files,
                        ApiCallback<com.lannoren.app.ui.model.ModelModel> cb) {
        call("applyXh", com.lannoren.app.ui.model.ModelModel.class, cb, "uid", uid, "sessionid", sessionId,
                "pm_id", pmId, "zz", zz, "xh", xh, "dj", dj, "files", files);
    }

    // Supply management (provider)

    /**
     * A page (from 1) of my supplies of a list type (1 mainland spot, 2 mainland futures, 3 Hong
     * Kong spot, 4 Hong Kong futures), of the product name keyword (its id; "" or "mgr" for all)
     * and matching the search text.
     */
    public void getSupplyList(int listType, int uid, String sessionId, int pageNo, String keyword, String searchText,
                              final CallBack<ProviderCnSpotNew> cb) {
        call("getMyOffers", new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                if (code != 200) {
                    // The last argument is true only when the server could not be reached.
                    cb.onFail(null, error != null ? error : new IOException(failure(code, body, null)), error != null);
                    return;
                }
                ProviderCnSpotNew list;
                try {
                    list = gson.fromJson(body, ProviderCnSpotNew.class);
                } catch (RuntimeException e) {
                    // A reply that does not fit ProviderCnSpotNew is a failure without a transport
                    // error.
                    cb.onFail(null, e, false);
                    return;
                }
                cb.onSucess(list);
            }
        }, "type", listType, "uid", uid, "sessionid", sessionId, "page", pageNo, "keyword", keyword, "searchtext", searchText);
    }

    /**
     * Publishes a mainland offer; yxq is the validity in days of a spot offer, dictYzq the last
     * valid day of a futures one. jhdMode 0 delivers at the province and city, 1 from the warehouse
     * ckId/ckChildId.
     */
    public void publishSupply(int uid, String sessionId, String pmId, String zzId, String xhId, int trade, int djbz,
                              int yczs, String bzbz, String bzcz, int jhsj, String province, String city, int zyms,
                              String containerSize, String containerCount, String containerWeight, String gyl,
                              String xxgyl, String gydj, String sybz, String hkbz, int jncyj, int fpjcj, String yxq,
                              String dictYzq, String futureTime, String advancePayment, int jhdMode, String ckId,
                              String ckChildId, ApiCallback<String> cb) {
        // The argument names differ from the server fields: djbz goes as if_fupai, yczs as cert,
        // jncyj as if_bzj_hp, fpjcj as if_hj, and jhdMode as ptype.
        call("publishOffer", String.class, cb, "uid", uid, "sessionid", sessionId, "pm_id", pmId, "zz_id", zzId,
                "xh_id", xhId, "trade", trade, "if_fupai", djbz, "cert", yczs, "pack", bzbz, "pack2", bzcz, "jh_type", jhsj,
                "province_name", province, "city_name", city, "g_type", zyms, "container_type", containerSize,
                "container_sl", containerCount, "container_sl2", containerWeight, "sl", gyl, "sl_low", xxgyl,
                "price", gydj, "bill", sybz, "s_type", hkbz, "if_bzj_hp", jncyj, "if_hj", fpjcj, "valid_day", yxq,
                "deaddate", dictYzq, "jh_date", futureTime, "yfk", advancePayment, "ptype", jhdMode, "ware_id", ckId,
                "warechild_id", ckChildId);
    }

    /**
     * Publishes a Hong Kong offer; jhsj 1 is an arrival quote (mcq free days, cj deposit), yxq its
     * deadline and wcq its tail-stock or arrival date.
     */
    public void publishSupply(int uid, String sessionId, String pmId, String zzId, String xhId, int djpz, String bzbz,
                              int jhsj, String jhd, String gyl, String gydj, String sypj, int fpjcj, String mcq, int cj,
                              String yxq, String wcq, ApiCallback<String> cb) {
        // trade is fixed at 2 here. Mainland-only fields are not sent at all rather than sent
        // empty.
        call("publishOffer", String.class, cb, "uid", uid, "sessionid", sessionId, "pm_id", pmId, "zz_id", zzId,
                "xh_id", xhId, "trade", 2, "if_fupai", djpz, "pack", bzbz, "jh_type", jhsj, "city_name", jhd, "sl", gyl,
                "price", gydj, "bill", sypj, "if_hj", fpjcj, "mcq", mcq, "if_bzj_hp", cj, "dead_time", yxq,
                "wcq", wcq);
    }

    /** A page of my offers of a list type for bulk management, of a product name (pmId) and status (keyword). */
    public void getQuoteList(int listType, int uid, String sessionId, int page, String pmId, String keyword,
                             ApiCallback<ProviderCnSpotNew> cb) {
        call("getMyQuotes", ProviderCnSpotNew.class, cb, "type", listType, "uid", uid, "sessionid", sessionId,
                "page", page, "pmId", pmId, "keyword", keyword);
    }

    /** The one-key update of a tab (0..3): my valid offers get the time of now, three times a day at most. */
    public void refreshQuoteTime(int tabType, int uid, String sessionId, ApiCallback<String> cb) {
        call("refreshQuoteTime", String.class, cb, "tab", tabType, "uid", uid, "sessionid", sessionId);
    }

    /** Withdraws my offers named by ids ("5,9"). */
    public void withdrawQuotes(int uid, String sessionId, String ids, int tabType, ApiCallback<String> cb) {
        call("withdrawQuotes", String.class, cb, "uid", uid, "sessionid", sessionId, "ids", ids, "tab", tabType);
    }

    /** Changes my offers of a list type, given as records "id:price:...", comma-joined. */
    public void updateQuotes(int listType, int uid, String sessionId, String records, ApiCallback<String> cb) {
        call("updateQuotes", String.class, cb, "type", listType, "uid", uid, "sessionid", sessionId, "rows", records);
    }

    /**
     * Sets one date on all my offers of a tab (0..3): a validity in days (tab 0), a date
     * (yyyy-MM-dd), or "w" and a date for the tail-stock date (tab 2).
     */
    public void updateQuoteDates(int tabType, String date, int uid, String sessionId, ApiCallback<String> cb) {
        call("updateQuoteDates", String.class, cb, "tab", tabType, "date", date, "uid", uid, "sessionid", sessionId);
    }

    /** One of my offers ("detail") with the counter-offers on it ("replays"). */
    public void getSupplyDetail(String sessionId, String gxId, int jhType, ApiCallback<JsonObject> cb) {
        call("getMyOfferDetail", JsonObject.class, cb, "sessionid", sessionId, "id", gxId, "jh_type", jhType);
    }

    /** A page (from 1) of the counter-offers on my supplies. */
    public void getReplayList(int uid, String sessionId, int type, int page,
                              ApiCallback<com.lannoren.app.provider.model.ReplayModel> cb) {
        call("getOfferReplays", com.lannoren.app.provider.model.ReplayModel.class, cb, "uid", uid, "sessionid", sessionId,
                "type", type, "page", page);
    }

    /** My answer to a counter-offer on my supply: its price, quantity, validity and container count. */
    public void updateReplay(int uid, String sessionId, int id, String price, String num, String validTime,
                             String containerSl, ApiCallback<String> cb) {
        call("updateOfferReplay", String.class, cb, "uid", uid, "sessionid", sessionId, "id", id, "price", price,
                "num", num, "valid_time", validTime, "container_sl", containerSl);
    }

    /** A page (from 1) of my contracts of a status (0 all, 3, 4, 5, 6, 7 bought, 8 sold). */
    public void getContractList(int uid, String sessionId, int type, int page,
                                ApiCallback<com.lannoren.app.provider.model.ContractModel> cb) {
        call("getContracts", com.lannoren.app.provider.model.ContractModel.class, cb, "uid", uid, "sessionid", sessionId,
                "type", type, "page", page);
    }

    /**
     * Uploads the evidence pictures of a contract. Blocks until the server has answered: call it off
     * the main thread. Returns the reply text; a refusal throws with the server's message.
     */
    public Object uploadFiles(com.lannoren.app.PlasApplication app, int uid, String sessionId, List<File> files,
                              String contractId) throws IOException {
        // Built here rather than through call because this request runs synchronously.
        MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("method", "uploadContractEvidence").addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("sessionid", sessionId).addFormDataPart("id", String.valueOf(contractId));
        for (File file : files) {
            form.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        Request request = new Request.Builder().url(server() + "/servlet/PlasApp").post(form.build()).build();
        // execute() blocks the calling thread; on the main thread Android throws
        // NetworkOnMainThreadException.
        Response response = client.newCall(request).execute();
        String body = response.body().string();
        if (response.code() != 200) {
            // A refusal throws with failure's text, so a session that is not valid throws "401".
            throw new IOException(failure(response.code(), body, null));
        }
        // The reply text is returned as an Object; callers cast it to String.
        return body;
    }

    /** The person who fetches the goods of a contract. */
    public void submitPurchaseEvidence(int uid, String sessionId, String contractId, String name, String contact,
                                       String num, Callback cb) {
        call("submitContractEvidence", cb, "uid", uid, "sessionid", sessionId, "id", contractId, "name", name,
                "contact", contact, "num", num);
    }

    /** Ships a contract's goods: type 2 by a logistics company and tracking number, 1 with a contact and phone. */
    public void submitTransport(int uid, String sessionId, String contractId, int type, String company, String num,
                                Callback cb) {
        call("submitTransport", cb, "uid", uid, "sessionid", sessionId, "id", contractId, "type", type,
                "company", company, "num", num);
    }

    /** The reply to an OkHttp callback, on the main thread as every reply is. */
    private void call(String method, final Callback cb, Object... args) {
        call(method, new Reply() {
            @Override
            public void onReply(int code, String body, IOException error) {
                // This request only carries the servlet address; the form that was posted is not
                // in it.
                Request request = new Request.Builder().url(server() + "/servlet/PlasApp").build();
                if (error != null) {
                    cb.onFailure(request, error);
                    return;
                }
                try {
                    // Unlike OkHttp's own callbacks, this one runs on the main thread. Any status
                    // reaches onResponse, so the callback must check the code.
                    cb.onResponse(new Response.Builder().request(request).protocol(com.squareup.okhttp.Protocol.HTTP_1_1)
                            .code(code).body(com.squareup.okhttp.ResponseBody.create(MediaType.parse("application/json"), body))
                            .build());
                } catch (IOException e) {
                    // An IOException thrown by onResponse goes back to the same callback's
                    // onFailure.
                    cb.onFailure(request, e);
                }
            }
        }, args);
    }
}
