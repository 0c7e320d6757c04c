/*
 * Checks, under Robolectric, that AutoLoadRecyclerView calls its LoadMoreListener once the last
 * row is scrolled into view. It also checks that no second call comes until onLoadComplete is
 * called. The list has twenty 100-pixel rows in a 480×800 view, is scrolled by hand, and the
 * callbacks are counted.
 */
package com.lannoren.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoLoadRecyclerViewTest {

    @Test
    public void asksForTheNextPageAtTheListEndOncePerLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoLoadRecyclerView list = new AutoLoadRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Each row is fixed at 100 px high, so the content is 20 × 100 = 2000 px against
                // an 800 px viewport, and the furthest the list can scroll is 1200 px.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // A one-element array so the anonymous listener can change the count from inside the
        // callback.
        final int[] asked = {0};
        list.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        // Measuring and laying out by hand gives the list a size and attached rows; without this,
        // scrollBy has nothing laid out to scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // After 500 px the visible band is 500–1300, so rows 5 to 12 are showing and row 19 is
        // not.
        list.scrollBy(0, 500);
        assertEquals("not at the end yet", 0, asked[0]);
        // The 5000 px is clamped to the remaining 700 px, so the band becomes 1200–2000 and row
        // 19, the last, comes into view.
        list.scrollBy(0, 5000);
        assertEquals(1, asked[0]);

        // Moving away from the end and back fires scroll callbacks at the end again, but the count
        // must stay at 1 while the first load is pending.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals("no second request while the page loads", 1, asked[0]);

        // A null argument is enough to end the pending load here; after this, reaching the end
        // again must ask once more.
        list.onLoadComplete(null);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals(2, asked[0]);
    }
}
