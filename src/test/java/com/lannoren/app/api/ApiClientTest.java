/*
 * Exercises the API client against the local test server started before each test: session-guarded
 * calls, the error reply path and paging of the company directory. Every call reports
 * asynchronously into the one shared result slot. A test clears the slot, issues the call, waits
 * until something lands in it, then casts whatever the success or failure branch stored.
 */
package com.lannoren.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.lannoren.app.TestServer;
import com.lannoren.app.bean.User;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.qyzx.model.QyzxList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Holds what the latest callback stored: a payload on success, or the error or message on
     * failure. Null means no reply yet, which is what each wait checks.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Shared products callback: success stores only the entity's data list, so a later cast to
     * List works, while failure stores the RetrofitError itself.
     */
    private final Callback<BaseEntity<List<ProductItem>>> products = new Callback<BaseEntity<List<ProductItem>>>() {
        @Override
        public void success(BaseEntity<List<ProductItem>> entity, Response response) {
            result.set(entity.data);
        }

        @Override
        public void failure(RetrofitError error) {
            result.set(error);
        }
    };

    @Test
    public void sessionCallsNeedTheSessionALoginGave() throws Exception {
        // Uses the same uid the login below returns, with a made-up session, so the only
        // difference from the later accepted call is the session; this reply must arrive as a
        // RetrofitError.
        ApiClient.getInstance().getProducts(1001, "forged", "35", products);
        TestServer.waitUntil(() -> result.get() != null);
        assertEquals(RetrofitError.class, result.get().getClass());

        // Cleared before each new call, otherwise the previous reply would satisfy the wait at
        // once.
        result.set(null);
        ApiClient.getInstance().login("13800000001", "plas123", new ClientCallBack() {
            @Override
            public void onResponse(String response) {
                result.set(User.parse(response));
            }

            @Override
            public void onError(Exception exception) {
                result.set(exception);
            }
        });
        TestServer.waitUntil(() -> result.get() != null);
        User user = (User) result.get();
        assertEquals(1001, user.uid);

        result.set(null);
        ApiClient.getInstance().getProducts(user.uid, user.sessionid, "35", products);
        TestServer.waitUntil(() -> result.get() != null);
        List<?> producers = (List<?>) result.get();
        assertEquals("金发科技", ((ProductItem) producers.get(0)).getName());
    }

    @Test
    public void anErrorReplyReachesTheFailPathWithTheServersMessage() throws Exception {
        // An unknown method name makes the server answer with an error, and the assertions below
        // expect that reply in onFail with the server's text word for word.
        ApiClient.getInstance().call("noSuchMethod", String.class, new ApiCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                result.set("success: " + data);
            }

            @Override
            protected void onFail(String msg) {
                result.set(msg);
            }
        });
        TestServer.waitUntil(() -> result.get() != null);
        assertNotNull(result.get());
        assertEquals("no such method: noSuchMethod", result.get());
    }

    /** The company directory's page of the given number for "有限公司" (12 companies match). */
    private List<QyzxList.SlzjListData.ListData> companies(int page) throws Exception {
        // Reset so the wait below only ends on this page's reply.
        result.set(null);
        ApiClient.getInstance().requestCompanies(page, 1, "有限公司", null, new ApiCallback<QyzxList>() {
            @Override
            protected void onSuccess(QyzxList data) {
                result.set(data.data.list);
            }

            @Override
            protected void onFail(String msg) {
                result.set(msg);
            }
        });
        TestServer.waitUntil(() -> result.get() != null);
        // A failure stores a String, so this cast to List throws ClassCastException instead of
        // returning, which fails the calling test.
        return (List<QyzxList.SlzjListData.ListData>) result.get();
    }

    @Test
    public void aPagedListGivesTenAPageAndAShortLastPage() throws Exception {
        List<QyzxList.SlzjListData.ListData> first = companies(1);
        List<QyzxList.SlzjListData.ListData> second = companies(2);
        // With twelve matches and ten per page, page 1 holds 10 and page 2 the remaining 2.
        assertEquals(10, first.size());
        assertEquals(2, second.size());
        for (QyzxList.SlzjListData.ListData company : first) {
            // No id from page 2 appears on page 1, so the pages do not overlap.
            assertNotEquals(second.get(0).id, company.id);
            assertNotEquals(second.get(1).id, company.id);
        }
        // Page 3 lies past the twelfth match and comes back as an empty list, not as a failure.
        assertEquals(0, companies(3).size());
    }
}
