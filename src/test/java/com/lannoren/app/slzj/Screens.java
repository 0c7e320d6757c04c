package com.lannoren.app.slzj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import server.MarketServer;

/** What the slzj and zssl tests do on the screens: log in, open, pick, tap rows and dialogs. */
public final class Screens {
    /** What a test does in a picker before its result goes back. */
    public interface Choice<T> {
        void choose(T picker) throws Exception;
    }

    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass overwrites any component on the given intent, which is also changed for the
        // caller.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Opens the screen that {@code from} started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Opens the picker the form started for a result, chooses in it and gives its result back. */
    public static <T extends Activity> void pick(Activity form, Class<T> type, Choice<T> choice) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // The same request is also queued as a plain started activity. Taking it here keeps a
        // later next() from opening the picker again.
        assertEquals(request.intent, shadowOf(form).getNextStartedActivity());
        T picker = start(type, request.intent);
        choice.choose(picker);
        // The code and intent are whatever the picker set in choose.
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Gives the form's last request the result a picker would. */
    public static void answer(Activity form, Intent result) {
        // This drops the plain-started copy of the request, for the same reason as in pick.
        shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /** Taps the row of the picker's list that shows the text. */
    public static void choose(Activity picker, String text) throws Exception {
        RecyclerView list = picker.findViewById(R.id.id_recyclerview);
        row(list, rowWith(list, text)).performClick();
    }

    /** The row at the position, once the list shows it. */
    public static View row(RecyclerView list, int position) throws Exception {
        TestServer.waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the first row showing the text, once there is one. */
    public static int rowWith(RecyclerView list, String text) throws Exception {
        AtomicReference<Integer> found = new AtomicReference<>();
        TestServer.waitUntil(() -> {
            // The adapter may be null until data arrives. Only bound holders are checked, so a row
            // off screen is not found.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && shows(holder.itemView, text)) {
                    found.set(i);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    public static boolean shows(View view, String text) {
        // The match uses contains, so part of a text matches. The first match found depth-first
        // wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog on screen. */
    public static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of a bulk management screen, confirms, and waits for the list it reloads. */
    public static void confirmAndReload(Activity screen, int button) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.auto_recycler_view);
        // A reload installs a new adapter, so a change of identity marks it. A screen that
        // refilled the same adapter would never pass this wait.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        click(screen, button);
        press(AlertDialog.BUTTON_POSITIVE);
        TestServer.waitUntil(() -> rows.getAdapter() != before);
    }

    /** Taps the option showing the text in the option dialog on screen, once it is there. */
    public static void option(String text) throws Exception {
        AtomicReference<ListView> found = new AtomicReference<>();
        AtomicReference<Integer> position = new AtomicReference<>();
        TestServer.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = dialog == null ? null : find(dialog.getWindow().getDecorView(), ListView.class);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Items are compared to the string itself, so this matches only adapters whose
                // items are the strings.
                if (text.equals(list.getAdapter().getItem(i))) {
                    found.set(list);
                    position.set(i);
                    return true;
                }
            }
            return false;
        });
        found.get().performItemClick(null, position.get(), position.get());
    }

    /** Sets the date in the date picker the activity shows and confirms it. */
    public static void date(FragmentActivity activity, int year, int month, int day) {
        // Idling lets the date DialogFragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("year_month_day")).getDialog();
        // The month here runs from 1 to 12, while DatePicker counts from 0, so March (3) is passed
        // as 2.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The search is depth-first and includes the view itself. It returns null when no view has the
     * type.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The stored record of the list whose key has that value, or null. */
    public static JsonObject record(MarketServer server, String list, String key, String value) {
        for (JsonElement e : server.store.getAsJsonArray(list)) {
            // Records without the key are skipped. Values are compared as strings, so a stored
            // number 1 matches "1".
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
