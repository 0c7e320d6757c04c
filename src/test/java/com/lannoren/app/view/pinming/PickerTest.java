/*
 * Robolectric tests of the pinming pickers and SelectPlace, run against TestServer. They cover
 * SelectActivity's product-to-maker-to-model steps and ProductActivity's producer list. They check
 * that recreating SelectActivity or SelectPlace leaves one child in the content container. A city
 * list tapped while the server is offline must not leave a loading dialog showing. tap and result
 * are public so other tests can drive these pickers the same way.
 */
package com.lannoren.app.view.pinming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.ProductActivity;
import com.lannoren.app.view.citylist.SelectPlace;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Before
    public void startServer() throws Exception {
        // Each test needs the server up before any activity starts fetching from it.
        TestServer.start();
    }

    /** Taps the row showing {@code name} in the picker's current list, once the list is there. */
    public static void tap(Activity activity, String name) throws Exception {
        // Lists arrive from the server asynchronously, so wait until the ListView exists, has an
        // adapter and holds the named row; the list is then looked up again outside the lambda.
        TestServer.waitUntil(() -> {
            ListView list = activity.findViewById(R.id.country_lvcountry);
            return list != null && list.getAdapter() != null && position(list, name) >= 0;
        });
        ListView list = activity.findViewById(R.id.country_lvcountry);
        int position = position(list, name);
        // No row view is passed; the position doubles as the item id.
        list.performItemClick(null, position, position);
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PinmingItem) list.getAdapter().getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        // A missing name gives -1, which the wait in tap treats as not ready yet.
        return -1;
    }

    public static Intent result(Activity activity) {
        // Fails here unless the activity has set RESULT_OK, before the result intent is handed
        // back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static SelectActivity select(Intent intent) {
        // setClass points the caller's intent at SelectActivity while keeping its extras.
        return Robolectric.buildActivity(SelectActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), SelectActivity.class)).setup().get();
    }

    @Test
    public void supplyOfferPickerGoesOnFromProductToMakerToModel() throws Exception {
        SelectActivity picker = select(new Intent().putExtra("from", 7));
        tap(picker, "PP");
        tap(picker, "燕山石化");
        // After product and maker the picker must still be open; only the model tap ends it with a
        // result.
        assertEquals(false, picker.isFinishing());
        tap(picker, "K8303");
        Intent result = result(picker);
        // The result carries an id from each of the three steps, plus the model's text.
        assertEquals("35", result.getStringExtra("pmID"));
        assertEquals("101", result.getStringExtra("zzID"));
        assertEquals("K8303", result.getStringExtra("xhValue"));
        assertEquals("1011", result.getStringExtra("xhID"));
    }

    @Test
    public void productPickerListsTheProducersOfTheLoggedInUsersProductName() throws Exception {
        // The producer list depends on the logged-in user, so the login comes before the activity
        // starts.
        TestServer.login("13800000001", "plas123");

        ProductActivity products = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("pmID", "35").putExtra("module", 26)).setup().get();
        RecyclerView list = products.findViewById(R.id.id_recyclerview);
        // Besides two items, row 1 must be laid out: findViewHolderForAdapterPosition gives null
        // for a row that has no view yet.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent result = result(products);
        assertEquals("202", result.getStringExtra("proID"));
        assertEquals("普利特", result.getStringExtra("proName"));
    }

    @Test
    public void recreatedPickersKeepOneList() throws Exception {
        ActivityController<SelectActivity> picker = Robolectric.buildActivity(SelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class).putExtra("from", 7)).setup();
        // recreate destroys and rebuilds the activity; a list added again on top of a restored one
        // would leave two children instead of one.
        picker.recreate();
        assertEquals(1, ((ViewGroup) picker.get().findViewById(R.id.id_content)).getChildCount());

        ActivityController<SelectPlace> place = Robolectric.buildActivity(SelectPlace.class).setup();
        place.recreate();
        assertEquals(1, ((ViewGroup) place.get().findViewById(R.id.id_content)).getChildCount());
    }

    @Test
    public void theCityListOfAnUnreachableServerLeavesNoLoadingShown() throws Throwable {
        SelectPlace place = Robolectric.buildActivity(SelectPlace.class).setup().get();
        // The first lambda taps a province while the server is unreachable; the second is the
        // condition checked, namely that the latest dialog is a LoadingDialog that is no longer
        // showing.
        TestServer.offline(() -> tap(place, "广东"), () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }
}
