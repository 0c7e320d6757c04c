/*
 * Compose-and-publish screen for a quick post: the text is capped at 140 characters with a live
 * counter, a category is picked from an ExpandTabView built on the shared Pinming.kuaiBoType list,
 * and photos come from the album picker (request 33) or the camera (request 34) and are turned
 * into thumbnails under Plas/Temp. The toolbar's publish button runs submitPub, which validates,
 * shows progress, reads uid and session id from the "PlasData" preferences and sends pubData on a
 * SubmitPubThread. The reply reaches PubUiHandler, which either returns RESULT_OK with "pub" true
 * and finishes, or offers to give up through a dialog.
 */
package com.lannoren.app.kuaibo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.common.FileNameUtils;
import com.lannoren.app.localphotoscan.image.ImageLoaderUtils;
import com.lannoren.app.common.ImageUtils;
import com.lannoren.app.common.StorageUtils;
import com.lannoren.app.bean.KuaiBoPubData;
import com.lannoren.app.bean.Pinming;
import com.lannoren.app.gxsl.adapter.GridPhotoAdapter;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.localphotoscan.SelectPhotoActivity;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.view.ExpandTabView.ExpandTabView;
import com.lannoren.app.view.ExpandTabView.TypeSelectAdapter;
import com.lannoren.app.view.UploadPopup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KuaiBoPub extends ToolBarActivity {
    private InputMethodManager inputMethodManager;
    private EditText contentEdit;
    TextView wordCountView;

    /**
     * Built fresh by submitPub and read by SubmitPubThread.
     */
    KuaiBoPubData pubData;

    String content;

    /**
     * Text for showExitDialog, set by PubUiHandler before it shows the dialog.
     */
    String dialogMessage;

    PlasApplication plasApplication;

    /**
     * Name of the picked category, null until a pick is made; SubmitPubThread maps it to an id
     * through Pinming.kuaiBoTypeMap.
     */
    String selectedType;

    private RecyclerView photoRecycler;
    GridPhotoAdapter photoAdapter;

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public Context context;
    private String thumbPath;
    /**
     * Last thumbnail from prepareThumb, or what removePhoto leaves; sent as the post's single
     * image.
     */
    private File thumbFile;

    int pubType;

    String authorId;

    UploadPopup uploadPopup;

    private ExpandTabView expandTabView;
    TypeSelectAdapter typeAdapter;
    /**
     * Views shown as tabs in expandTabView; indexOfTab finds a tab by identity in this list.
     */
    private ArrayList<View> tabViews = new ArrayList<>();

    private View.OnClickListener popupClickListener = new UploadPopupClickListener(this);
    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so
     * messages sent from SubmitPubThread are handled there.
     */
    Handler uiHandler = new PubUiHandler(this);

    /**
     * Read from preferences in submitPub just before the send thread starts.
     */
    int uid;
    String sessionId;

    /**
     * Latest batch from the picker or camera; refreshPhotos appends it to the grid and its
     * thumbnails to imageFiles.
     */
    private ArrayList<PhotoItem> selectedPhotos = new ArrayList<>();
    /**
     * Output path of the camera shot, and also the current source path while refreshPhotos runs
     * prepareThumb.
     */
    private String cameraPath;

    /**
     * removePhoto removes from this list by the position the grid reports.
     */
    List<File> imageFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kuaibo_pub);
        getWindow().setBackgroundDrawable(null);

        plasApplication = (PlasApplication) getApplication();
        context = this;

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (!plasApplication.isLoggedIn()) {
            ImageLoaderUtils.init(this);
        }

        initViews();

        // Fewer than two entries means at most the placeholder is cached, so the categories are
        // fetched; otherwise the cached list is reused.
        if (Pinming.kuaiBoType.size() < 2) {
            fetchTypes();
        } else {
            initTypeTabs();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the public context reference before the activity goes away.
        context = null;
        super.onDestroy();
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.tweet_pub_content);
        wordCountView = (TextView) findViewById(R.id.tweet_pub_numberwords);
        contentEdit.setFocusable(true);
        inputMethodManager.showSoftInputFromInputMethod(contentEdit.getWindowToken(), 0);
        contentEdit.addTextChangedListener(new WordCountWatcher(this));

        // LengthFilter stops input at 140 characters, the limit the counter shows.
        InputFilter[] filters = {new InputFilter.LengthFilter(140)};
        contentEdit.setFilters(filters);

        photoRecycler = (RecyclerView) findViewById(R.id.id_recyclerview);
        // Photos show three to a row.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoRecycler.setAdapter(photoAdapter = new GridPhotoAdapter(this, 25));
        photoAdapter.setRemoveCallback(new PhotoGridListener(this));
    }

    private void showToast(String msg) {
        Toast.makeText(KuaiBoPub.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 提交发布
     */
    final void submitPub() {
        // The checks come before showProgress, so a failed check only shows a toast and the page
        // stays as it is.
        content = contentEdit.getText().toString();
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

        // The placeholder entry that parseTypes puts first counts as no pick.
        if (selectedType == null || selectedType.equals("请选择快播类型")) {
            showToast("请选择快播类型");
            return;
        }

        if (StorageUtils.isEmpty(content)) {
            showToast("请输入快播内容");
            return;
        }

        showProgress();

        pubData = new KuaiBoPubData();
        pubData.setAuthorId(plasApplication.getLoginUid());
        pubData.setBody(content);
        // The file list is attached only when more than one photo is selected, while thumbFile is
        // always set and is null when no thumbnail was made.
        if (selectedPhotos != null && selectedPhotos.size() > 1) {
            pubData.setImageFiles(imageFiles);
        }
        pubData.setImageFile(thumbFile);

        // Credentials are read at send time from the "PlasData" preferences; the defaults are 0
        // and an empty string.
        SharedPreferences sharedPref = this.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        uid = sharedPref.getInt("uid", 0);
        sessionId = sharedPref.getString("sessionid", "");

        // The request runs off the UI thread; its outcome comes back through uiHandler.
        new SubmitPubThread(this).start();
    }

    /**
     * Confirm finishes without setting a result, so KuaiBoActivity sees no RESULT_OK and does
     * nothing; cancel only closes the dialog and keeps the post for another try.
     */
    final void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(dialogMessage)
                .setPositiveButton("确定",
                        new ExitDialogConfirmListener(this))
                .setNegativeButton("取消",
                        new ExitDialogCancelListener(this)).show();
    }

    /*********************  类型处理  **********************/
    final void loadTypesAsync() {
        new LoadTypesThread(this).start();
    }

    /**
     * The callback either parses the reply or, on error, builds the tabs from whatever list is
     * cached.
     */
    private void fetchTypes() {
        ApiClient.getInstance().getKuaiBoTypes(new FetchTypesCallback(this));
    }

    /**
     * Expects {"data":[{"id":..., "name":...}]}; both shared collections are cleared and refilled,
     * then the placeholder goes first, mapped to "-1". For data [{"id":"7","name":"A"}] the list
     * becomes [placeholder, "A"] and the map holds A to "7" and the placeholder to "-1". On a JSON
     * error the placeholder is still inserted so the tab has an entry.
     */
    private void parseTypes(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONArray array = object.getJSONArray("data");

            Pinming.kuaiBoTypeMap.clear();
            Pinming.kuaiBoType.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject temp = (JSONObject) array.get(i);

                // The casts require string values; a number here throws ClassCastException, which
                // the catch does not cover.
                String id = (String) temp.get("id");
                String name = (String) temp.get("name");
                Pinming.kuaiBoTypeMap.put(name, id);
                Pinming.kuaiBoType.add(name);
            }
            Pinming.kuaiBoType.add(0, "请选择快播类型");
            Pinming.kuaiBoTypeMap.put("请选择快播类型", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
            Pinming.kuaiBoType.add(0, "请选择快播类型");
            Pinming.kuaiBoTypeMap.put("请选择快播类型", "-1");
        }
        // Tabs are built on both the success and the error path.
        initTypeTabs();
    }

    /**
     * Order matters: addTypeTab uses the adapter that initTypeViews creates, and the listener is
     * bound to that same adapter.
     */
    final void initTypeTabs() {
        initTypeViews();
        addTypeTab();
        bindTypeSelect();
    }

    private void initTypeViews() {
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        typeAdapter = new TypeSelectAdapter(this, Pinming.kuaiBoType);
    }

    private void addTypeTab() {
        tabViews.add(typeAdapter);

        ArrayList<String> titles = new ArrayList<String>();
        titles.add("内容归类>快播类型");

        expandTabView.setValue(titles, tabViews);

        // With only the placeholder, or nothing, there is nothing to choose, so the tab is
        // disabled.
        if (Pinming.kuaiBoType.size() <= 1) {
            expandTabView.disable();
        }
    }

    private void bindTypeSelect() {
        typeAdapter.setOnSelectListener(new TypeSelectListener(this));
    }

    /**
     * Closes the open dropdown, renames the tab to the pick when it differs, and stores the pick
     * for submitPub.
     */
    final void selectType(View view, String typeName) {
        expandTabView.onPressBack();
        int index = indexOfTab(view);
        if (index >= 0 && !expandTabView.getTitle(index).equals(typeName)) {
            expandTabView.setTitle(typeName, index);
        }

        selectedType = typeName;
    }

    /**
     * Matches by reference; returns -1 when the view is not a tab, in which case selectType leaves
     * the titles alone.
     */
    private int indexOfTab(View view) {
        for (int i = 0; i < tabViews.size(); ++i) {
            if (tabViews.get(i) == view)
                return i;
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // A back press first goes to the tab view; when onPressBack returns true the page stays,
        // otherwise it finishes without the superclass's back handling.
        if (expandTabView == null || !expandTabView.onPressBack()) {
            finish();
        }
    }
    /*********************  类型处理  ***********************/

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView txtBtn = (TextView) toolbar.findViewById(R.id.id_txt_btn);

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        txtTitle.setText(getResources().getString(R.string.title_kuaibo_pub));

        // The button shows text instead of an icon and runs submitPub on click.
        txtBtn.setText("发布");
        txtBtn.setTextColor(getResources().getColor(R.color.white));
        txtBtn.setOnClickListener(new PublishClickListener(this));
    }


    /*********************  选择照片  ***********************/
    final void showUploadPopup() {
        uploadPopup = new UploadPopup(KuaiBoPub.this,popupClickListener);
        // The chooser is anchored bottom-centre in the window of the upload view.
        uploadPopup.showAtLocation((View) this.findViewById(R.id.enter_upload_file), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The position must index imageFiles; thumbFile falls back to the last remaining file. With
     * [a, b, c], removing 2 leaves [a, b] and thumbFile b; removing the only file leaves null.
     */
    public void removePhoto(int position) {
        imageFiles.remove(position);
        thumbFile = imageFiles.isEmpty() ? null : imageFiles.get(imageFiles.size() - 1);
    }

    public void openPhotoPicker() {
        Intent intent = new Intent(KuaiBoPub.this, SelectPhotoActivity.class);
        // The picker limit is one minus the photos already in the grid: an empty grid gives 1.
        int maxNum = 1 - photoAdapter.photos.size();
        intent.putExtra("maxNum", maxNum );
        startActivityForResult(intent, 33);
    }

    /**
     * Builds Plas/Camera/osc_<time to the second>.jpg under external storage, creating the folder
     * if needed, and asks a camera app to write the shot there.
     */
    public void openCamera() {
        String capturePath = "";
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            capturePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            capturePath += "/Plas/Camera/";

            File file = new File(capturePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        // capturePath stays empty only when storage is not mounted.
        if (StorageUtils.isEmpty(capturePath)) {
            showToast("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        capturePath += "osc_"
                + (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date())
                + ".jpg";
        File out = new File(capturePath);
        Uri uri = Uri.fromFile(out);

        // Kept because the camera writes to the given file and case 34 must find it from here.
        this.cameraPath = capturePath;

        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // set the output image file path.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, 34);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick or shot leaves everything as it
        // was.
        if (resultCode != RESULT_OK){
            return;
        }
        if(resultCode == RESULT_OK ){
            switch (requestCode) {
                case 33:
                    loadSelectedPhotos(data);
                    break;
                case 34:
                    Bitmap bitmap = null;

                    do {
                        if (null == bitmap && !StorageUtils.isEmpty(cameraPath)) {
                            // Decodes a bitmap from the shot; if nothing decodes, no photo is
                            // added.
                            bitmap = ImageUtils.decodeBitmap(cameraPath, 100, 100);
                        }
                    }while (false);

                    PhotoItem item = new PhotoItem();
                    if (null != bitmap) {
                        item.setType(923445); // 照相的特殊标记
                        item.setPath(cameraPath);
                        item.setBitmap(bitmap);

                        // A shot replaces the batch with itself alone before refreshPhotos appends
                        // it.
                        selectedPhotos.clear();
                        selectedPhotos.add(item);
                        refreshPhotos();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void loadSelectedPhotos(Intent data) {
        // The picker returns its list under "hasList"; without it nothing changes.
        if (data.getSerializableExtra("hasList") != null) {
            selectedPhotos = (ArrayList<PhotoItem>) data.getSerializableExtra("hasList");
            refreshPhotos();
        }
    }

    private void refreshPhotos() {
        // Each non-null photo becomes the current cameraPath, gets a thumbnail and adds the
        // resulting thumbFile to imageFiles; the whole batch is then appended to the grid.
        for (PhotoItem photo : selectedPhotos) {
            if (photo != null) {
                //获取选择照片的路径
                cameraPath = photo.getPath();
                prepareThumb();
                imageFiles.add(thumbFile);
            }
        }
        photoAdapter.photos.addAll(selectedPhotos);
        photoAdapter.notifyDataSetChanged();
    }


    //进行图片处理
    public void prepareThumb() {
        // Makes or reuses a thumbnail in Plas/Temp under external storage. A name already starting
        // with thumb_ that exists in that folder is used as is; otherwise the target is
        // thumb_<name>, reused when present, else created at size 600 and quality 80. For
        // /x/IMG_1.jpg the result is Plas/Temp/thumb_IMG_1.jpg. On IOException thumbFile keeps its
        // earlier value.
        String tempPath;
        tempPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        tempPath += "/Plas/Temp/";

        File file = new File(tempPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        String originFile = FileNameUtils.getFileName(cameraPath);
        String originPath = tempPath + originFile;
        if (!originFile.startsWith("thumb_") || !(new File(originPath)).exists()) {
            String thumbName = "thumb_" + originFile;
            thumbPath = tempPath + thumbName;

            if ((new File(thumbPath)).exists()) {
                thumbFile = new File(thumbPath);
                return;
            }

            try {
                final int thumbnailSize = 600;
                final int quality = 80;

                ImageUtils.createThumbnail(this, cameraPath,
                        thumbPath,
                        thumbnailSize,
                        quality
                );
                thumbFile = new File(thumbPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            thumbPath = originPath;
            thumbFile = new File(thumbPath);
        }
    }
    /*********************  选择照片  ***********************/

    /** Shows how many of the 140 characters are used. */
    static class WordCountWatcher implements TextWatcher {
        private final KuaiBoPub activity;

        WordCountWatcher(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Twelve characters show as 12/140.
            activity.wordCountView.setText(s.length() + "/140");
        }
    }

    /** The photo grid: its add slot opens the source chooser, a removed photo drops its file. */
    static class PhotoGridListener implements GridPhotoAdapter.OnItemClickListener {
        private final KuaiBoPub activity;

        PhotoGridListener(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void onAddClick() {
            activity.showUploadPopup();
        }

        @Override
        public void onRemoveClick(int position) {
            activity.removePhoto(position);
        }
    }

    /** The source chooser's buttons: album, camera, cancel. */
    static class UploadPopupClickListener implements View.OnClickListener {
        private final KuaiBoPub activity;

        UploadPopupClickListener(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pick_photo) {
                activity.openPhotoPicker();
            } else if (v.getId() == R.id.take_photo) {
                activity.openCamera();
            }
            // Any button, cancel included, closes the chooser.
            activity.uploadPopup.dismiss();
        }
    }

    /** 发布. */
    static class PublishClickListener implements View.OnClickListener {
        private final KuaiBoPub activity;

        PublishClickListener(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.submitPub();
        }
    }

    /** Sends the post with its picture; the reply tells the screen through its handler. */
    static class SubmitPubThread extends Thread implements ClientCallBack {
        private final KuaiBoPub activity;

        SubmitPubThread(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The type id is looked up at send time from the picked name.
            ApiClient.getInstance().publishKuaibo(activity.uid, activity.sessionId,
                    Pinming.kuaiBoTypeMap.get(activity.selectedType), activity.pubData, this);
        }

        @Override
        public void onResponse(String response) {
            // The reply body is not examined; any reply is reported as success, message 1.
            activity.uiHandler.sendEmptyMessage(1);
        }

        @Override
        public void onError(Exception exception) {
            // Failures travel as message 0 with the exception's text in obj.
            activity.uiHandler.obtainMessage(0, exception.getMessage()).sendToTarget();
        }
    }

    /** The outcome of the publishing: 1 returns "pub" to the list, 0 asks whether to give up. */
    static class PubUiHandler extends Handler {
        private final KuaiBoPub activity;

        PubUiHandler(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Progress is hidden on both outcomes. The "pub" extra is what KuaiBoActivity checks
            // for request 3 before refreshing its first tab.
            activity.hideProgress();
            if (msg.what == 1) {
                activity.setResult(RESULT_OK, new Intent().putExtra("pub", true));
                activity.finish();
            } else {
                // The failure text from obj is built into the give-up question.
                activity.dialogMessage = "发布失败：" + msg.obj + "，是否放弃发布？";
                activity.showExitDialog();
            }
        }
    }

    /**
     * Confirm in the failure dialog: leaves the page and drops the post.
     */
    static class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
        private final KuaiBoPub activity;

        ExitDialogConfirmListener(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    /**
     * Cancel in the failure dialog: closes it and keeps the page and its content.
     */
    static class ExitDialogCancelListener implements DialogInterface.OnClickListener {
        private final KuaiBoPub activity;

        ExitDialogCancelListener(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The categories: the type tabs are built from them, or empty when they cannot be had. */
    static class FetchTypesCallback implements ClientCallBack {
        private final KuaiBoPub activity;

        FetchTypesCallback(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            activity.parseTypes(response);
        }

        @Override
        public void onError(Exception exception) {
            // Tabs still get built from the cached list, so the page stays usable.
            activity.showToast("快播类型加载失败");
            activity.initTypeTabs();
        }
    }

    /**
     * Runs fetchTypes on its own thread.
     */
    static class LoadTypesThread extends Thread {
        private final KuaiBoPub activity;

        LoadTypesThread(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.fetchTypes();
        }
    }

    /** A picked category goes into the tab's title and the post. */
    static class TypeSelectListener implements TypeSelectAdapter.OnSelectListener {
        private final KuaiBoPub activity;

        TypeSelectListener(KuaiBoPub activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String typeName) {
            // The adapter itself is passed as the tab view so that indexOfTab can find its index.
            activity.selectType(activity.typeAdapter, typeName);
        }
    }
}
