/*
 * Drives the profile screens against a logged-in MarketServer and checks the result both on screen
 * and in the server's store. It covers editing the person profile, uploading an avatar from the
 * gallery or the camera through a crop step, validating and saving the company form, saving the
 * quote contact and building the password page address. Each edit is followed by pause and resume,
 * or by a new activity, to prove the values come back from the server. The helpers read account
 * records by uid, read and set view text, open the toolbar's next screen and write small JPEG
 * files as outside apps would.
 */
package com.lannoren.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.TestServer;
import com.lannoren.app.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.MarketServer;

/** Job 3: the profile, the company, the quote contact and the password page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    private static JsonObject account(MarketServer server, int uid) {
        // Scans the store's accounts array for the uid and throws AssertionError when none
        // matches, so a missing record fails the test at once.
        for (JsonElement e : server.store.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no account " + uid);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity the toolbar's button of {@code from} starts, created. */
    private static <T extends Activity> T openFromToolbar(Activity from, Class<T> type) {
        // The toolbar button is the one view the screens share for going on or saving; here it
        // must start an activity.
        from.findViewById(R.id.id_txt_btn).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds the started activity from the very intent it was given, so any extras it carries
        // reach the new screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Writes a small picture, as a gallery or a cropper would. */
    private static void writePicture(File file) throws Exception {
        // 20 by 20 pixels, the width the avatar check later waits for; compressed as JPEG at
        // quality 90.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void editedProfileAndAvatarAreStoredAndShownAfterAReload() throws Exception {
        MarketServer server = TestServer.login("13800000001", "plas123");
        // External storage is marked mounted before any screen is built, which the avatar flow is
        // expected to need.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UserPersonInfo> page = Robolectric.buildActivity(UserPersonInfo.class).setup();
        TestServer.waitUntil(() -> text(page.get(), R.id.user_name).equals("王明"));
        assertEquals("021-55550001", text(page.get(), R.id.user_qhtel));

        UserPersonInfoChange form = openFromToolbar(page.get(), UserPersonInfoChange.class);
        TestServer.waitUntil(() -> text(form, R.id.setusersign).equals("塑料贸易"));
        type(form, R.id.setusersign, "改性塑料贸易");
        type(form, R.id.settelqh, "0512");
        type(form, R.id.settel, "66668888");
        // Choosing female here must end up stored as "1" in the account's gender field once the
        // form is saved.
        form.findViewById(R.id.gender_female).performClick();

        // The avatar from the gallery, then the crop, which returns no Intent, then the upload.
        form.findViewById(R.id.user_info_editer).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the choice dialog takes the gallery path, which must start a chooser for a
        // result.
        shadowOf(choice).clickOnItem(0);
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        writePicture(photo);
        // The gallery result carries a file Uri as its data, as a picker would.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop output file is read from the crop intent's EXTRA_OUTPUT, so the picture is
        // written where the form expects it.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePicture(cropped);
        // A null result Intent means the form must read the cropped picture from that output file,
        // not from the result.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestServer.waitUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String pic = account(server, 1001).get("userface").getAsString();
        // The stored face path begins with the upload prefix; with it stripped, the server's
        // stored bytes must equal the cropped file byte for byte.
        assertArrayEquals(java.nio.file.Files.readAllBytes(cropped.toPath()), server.upload(pic.substring("/upload/".length())));
        // The application's face property must be the site address joined to the same stored path.
        assertEquals(ApiClient.site() + pic, ((PlasApplication) form.getApplication()).getProperty("user.faceURL"));

        form.findViewById(R.id.id_txt_btn).performClick();
        TestServer.waitUntil(form::isFinishing);
        assertEquals("1", account(server, 1001).get("ugender").getAsString());

        // Pause and resume make the profile page reload from the server instead of keeping its old
        // text.
        page.pause().resume();
        TestServer.waitUntil(() -> text(page.get(), R.id.user_signature).equals("改性塑料贸易"));
        // The area code and number typed in two fields come back joined with a hyphen.
        assertEquals("0512-66668888", text(page.get(), R.id.user_qhtel));
        ImageView avatar = page.get().findViewById(R.id.imageView1);
        // A 20 pixel wide bitmap shows the uploaded picture, not a default image, was loaded into
        // the avatar.
        TestServer.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 20);
    }

    /** The media store's scan, which the platform asks for the file a camera is to write. */
    public static class MediaScan extends ContentProvider {
        /**
         * Whatever the method name, the reply holds, under EXTRA_STREAM, a file Uri made from the
         * path given as arg.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndUploadedThoughTheFormWasRecreatedMeanwhile() throws Exception {
        TestServer.login("13800000001", "plas123");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under the media store's authority, so calls to that authority reach
        // MediaScan.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        UserPersonInfo page = Robolectric.buildActivity(UserPersonInfo.class).setup().get();
        page.findViewById(R.id.id_txt_btn).performClick();
        ActivityController<UserPersonInfoChange> form = Robolectric.buildActivity(UserPersonInfoChange.class,
                shadowOf(page).getNextStartedActivity()).setup();

        form.get().findViewById(R.id.user_info_editer).performClick();
        // Item 1 of the choice dialog takes the camera path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(form.get()).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(photo.getPath()));
        // The form is recreated before the camera result comes back, so the output Uri must
        // survive the new instance for the crop to use it.
        form.recreate();
        // The camera writes to its output file and returns no Intent.
        shadowOf(form.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(form.get()).getNextStartedActivityForResult();
        // The crop must be asked to work on the exact file the camera was told to write.
        assertEquals(photo, crop.intent.getData());

        writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // A second recreation between the crop start and its result checks that the crop's output
        // location is also kept across instances.
        form.recreate();
        shadowOf(form.get()).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestServer.waitUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void companyFormRejectsABadCapitalThenSavesAndTheCompanyPageShowsIt() throws Exception {
        MarketServer server = TestServer.login("13900000002", "plas456");
        ActivityController<UserCompanyInfo> page = Robolectric.buildActivity(UserCompanyInfo.class).setup();
        TestServer.waitUntil(() -> text(page.get(), R.id.companyname).equals("杭州华新化工有限公司"));

        UserCompanyInfoChange form = openFromToolbar(page.get(), UserCompanyInfoChange.class);
        TestServer.waitUntil(() -> text(form, R.id.setcompanyname).equals("杭州华新化工有限公司"));
        // The date is typed as year-month-day in one field and must come back split over three
        // views on the company page.
        type(form, R.id.cpdateyear, "2012-6-1");
        type(form, R.id.cp_setmoney, "三百万");
        type(form, R.id.cp_regisnum, "330100000765432");
        type(form, R.id.cp_header, "李华");
        type(form, R.id.cp_peoplenum, "60");
        type(form, R.id.cp_lastsales, "5000");
        type(form, R.id.cp_website, "http://www.huaxin.example");
        type(form, R.id.cp_area, "3000");
        type(form, R.id.cpsign, "专注改性");
        ((Spinner) form.findViewById(R.id.cp_area_type)).setSelection(1);

        form.findViewById(R.id.id_txt_btn).performClick();
        // A capital that is not a number is rejected with a toast before any request, so the form
        // stays open and the stored capital is still empty.
        assertEquals("注册资金应为有效数", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals("", account(server, 1002).get("cp_zczj").getAsString());

        // With only the capital corrected, the same save must now succeed and close the form.
        type(form, R.id.cp_setmoney, "300");
        form.findViewById(R.id.id_txt_btn).performClick();
        TestServer.waitUntil(form::isFinishing);

        page.pause().resume();
        TestServer.waitUntil(() -> text(page.get(), R.id.companymoney).equals("300"));
        // Checks the split date, the text of spinner position 1, the area and the legal person in
        // a single array comparison.
        assertArrayEquals(new String[]{"2012", "6", "1", "租赁", "3000", "李华"},
                new String[]{text(page.get(), R.id.companydateyear), text(page.get(), R.id.companydatemonth),
                        text(page.get(), R.id.companydateday), text(page.get(), R.id.companystand),
                        text(page.get(), R.id.companyarea), text(page.get(), R.id.companylogin)});
    }

    @Test
    public void quoteContactIsSavedWithItsAreaCodeAndLandlineInPlace() throws Exception {
        MarketServer server = TestServer.login("13800000001", "plas123");
        UserCompanyContactSet form = Robolectric.buildActivity(UserCompanyContactSet.class).setup().get();
        TestServer.waitUntil(() -> text(form, R.id.cpname).equals("上海明达塑料有限公司"));
        assertEquals("王明", text(form, R.id.cpcontactname));

        type(form, R.id.cpcontactname, "赵强");
        type(form, R.id.cpcontactphone, "13700000003");
        type(form, R.id.cpcontacttel_city, "010");
        // An empty landline next to a filled area code must be rejected with a toast, before
        // anything is saved.
        type(form, R.id.cpcontacttel, "");
        form.findViewById(R.id.id_txt_btn).performClick();
        assertEquals("请输入联系人固定电话！", ShadowToast.getTextOfLatestToast());

        type(form, R.id.cpcontacttel, "88886666");
        form.findViewById(R.id.id_txt_btn).performClick();
        TestServer.waitUntil(form::isFinishing);
        // All three contact fields must reach the account record under their own keys.
        JsonObject account = account(server, 1001);
        assertEquals("赵强", account.get("bj_man").getAsString());
        assertEquals("010", account.get("bj_tel_city").getAsString());
        assertEquals("88886666", account.get("bj_tel").getAsString());

        // A fresh activity has to load the saved area code and landline back into their fields.
        UserCompanyContactSet again = Robolectric.buildActivity(UserCompanyContactSet.class).setup().get();
        TestServer.waitUntil(() -> text(again, R.id.cpcontacttel).equals("88886666"));
        assertEquals("010", text(again, R.id.cpcontacttel_city));
    }

    @Test
    public void passwordPageAddressCarriesTheUserAndSession() throws Exception {
        TestServer.login("13800000001", "plas123");
        UserPersonPwdSet page = Robolectric.buildActivity(UserPersonPwdSet.class).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The loaded address must carry the logged-in uid 1001 and the current session id from
        // TestServer.
        assertEquals("https://m.portal.example/m/pswd.jsp?uid=1001&sessionid=" + TestServer.session(),
                shadowOf(web).getLastLoadedUrl());
    }
}
