/*
 * Tests the album picker: images added to Robolectric's media store are grouped into folders,
 * opening a folder shows its photos, and ticking is capped by the "maxNum" extra. The picker
 * returns the ticked photos in tick order under "hasList" with RESULT_OK. Folder loading runs on
 * the calling thread, so each step only needs the main looper to idle before the views are read.
 */
package com.lannoren.app.localphotoscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.model.PhotoFolder;
import com.lannoren.app.localphotoscan.model.PhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    /**
     * Each row gets a display name, a JPEG MIME type and a relative path; the first folder of that
     * path becomes the folder the picker lists.
     */
    private static void insertImage(Activity context, String folder, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void tap(AdapterView<?> view, int position) {
        // getView builds a fresh row for the position so the click carries a real view; idling
        // afterwards runs whatever the click posted.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void returnsAtMostMaxNumOfTheTickedPhotos() {
        // Robolectric's media store (it names a bucket after the first folder of the path), and
        // LoadFoldersTask run in place.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A plain Activity is enough to supply the content resolver for the inserts and the
        // context for the intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        insertImage(caller, "DCIM/", "a.jpg");
        insertImage(caller, "DCIM/", "b.jpg");
        insertImage(caller, "DCIM/", "c.jpg");
        // Three images in one folder and one in another give exactly two folders.
        insertImage(caller, "Pictures/", "s.jpg");

        // A cap of 2 leaves one of the three photos in the first folder over the limit.
        Intent intent = new Intent(caller, SelectPhotoActivity.class).putExtra("maxNum", 2);
        SelectPhotoActivity activity = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        // Delivers the folder load to the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView folderList = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, folderList.getAdapter().getCount());
        // The folder order is not fixed, so the index of the first folder is chosen by its name.
        int dcim = ((PhotoFolder) folderList.getAdapter().getItem(0)).getName().equals("DCIM") ? 0 : 1;
        tap(folderList, dcim);

        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Opening that folder lists its three photos.
        assertEquals(3, grid.getAdapter().getCount());
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each path is recorded before the tap, so the list holds all three in tick order,
            // including the refused one.
            ticked.add(((PhotoItem) grid.getAdapter().getItem(i)).getPath());
            tap(grid, i);
        }
        // The third tap goes over the cap of 2 and is refused with this toast.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_photo_confirm).performClick();

        assertTrue(activity.isFinishing());
        // Confirming finishes the picker with RESULT_OK and the picked list in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> returned = new ArrayList<>();
        // The cast is unchecked; the extra is read as Serializable.
        for (PhotoItem photo : (ArrayList<PhotoItem>) shadowOf(activity).getResultIntent().getSerializableExtra("hasList")) {
            returned.add(photo.getPath());
        }
        // The first two ticks come back in order, and the refused third does not.
        assertEquals(ticked.subList(0, 2), returned);
    }
}
