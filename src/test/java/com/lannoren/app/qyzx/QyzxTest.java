/*
 * Exercises company search under Robolectric against the local test server. Hot words on the
 * search screen start a list filtered by product id. A typed keyword is saved to search history
 * and lists the matching companies. Tapping a company starts a page that carries its URL. List
 * screens are built from the intents the search screen started, and each load is awaited through
 * the list's child count.
 */
package com.lannoren.app.qyzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QyzxTest {

    @Before
    public void startServer() throws Exception {
        // The server handle is not kept because this test checks only what the screens show.
        TestServer.start();
    }

    /**
     * Only rows currently attached as children are read, in layout order, so callers wait for the
     * child count first.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_row_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void hotWordsAndKeywordsListTheCompanies() throws Exception {
        QyzxSearchActivity search = Robolectric.buildActivity(QyzxSearchActivity.class).setup().get();
        RecyclerView words = search.findViewById(R.id.id_recyclerview);
        // Waits for three hot words; tapping the third starts a list with pm_id 39.
        TestServer.waitUntil(() -> words.getChildCount() == 3);
        words.getChildAt(2).performClick();
        Intent byProduct = shadowOf(search).getNextStartedActivity();
        assertEquals("39", byProduct.getStringExtra("pm_id"));

        ((EditText) search.findViewById(R.id.et_gxsl_key)).setText("杭州");
        // The search saves the keyword to history; startsWith with the trailing comma checks that
        // it became the first comma-separated entry.
        search.findViewById(R.id.tv_gxsl_search).performClick();
        assertTrue(PreferenceUtils.getString(search, "qyzx_search_history", "").startsWith("杭州,"));
        QyzxListActivity list = Robolectric.buildActivity(QyzxListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.auto_recycler_view);
        // The two keyword matches are expected in exactly this order.
        TestServer.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("杭州钱塘塑料有限公司", "杭州华新化工有限公司"), titles(rows));
        // Tapping the second row starts a page whose address is passed as extra_url.
        rows.getChildAt(1).performClick();
        assertEquals("http://m.marketplace.example/c/2",
                shadowOf(list).getNextStartedActivity().getStringExtra("extra_url"));

        // The hot-word intent saved earlier is reused, so this list is filtered by pm_id 39 and
        // must show four companies.
        QyzxListActivity polyethylene = Robolectric.buildActivity(QyzxListActivity.class, byProduct).setup().get();
        RecyclerView dealers = polyethylene.findViewById(R.id.auto_recycler_view);
        TestServer.waitUntil(() -> dealers.getChildCount() == 4);
        assertEquals("南京扬子塑料有限公司", titles(dealers).get(0));
    }
}
