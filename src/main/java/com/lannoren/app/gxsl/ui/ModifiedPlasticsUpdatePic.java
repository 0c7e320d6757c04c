/*
 * Lets the user pick pictures from the camera or from a photo picker, shows them in a three-column
 * grid, and uploads compressed copies of them on a background thread. Category 27 is
 * single-picture mode: the picker is capped at one, each refresh replaces the previous picture,
 * and the upload goes through submitGxPics. Other categories allow up to nine and use submitPics.
 * Picks arrive in onActivityResult and land in selectedPhotos. refreshPhotoList then turns each
 * pick into a file through createThumbnail, which hands its result back in the shared thumbFile
 * field. The upload callback posts to PhotoHandler on the main looper, which hides the progress,
 * shows the server's text and closes the screen on success.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.common.FileNameUtils;
import com.lannoren.app.common.ImageUtils;
import com.lannoren.app.common.StorageUtils;
import com.lannoren.app.gxsl.adapter.GridPhotoAdapter;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.localphotoscan.SelectPhotoActivity;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.UploadPopup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModifiedPlasticsUpdatePic extends ToolBarActivity
{
    private Button uploadButton;

    private RecyclerView recyclerView;

    /**
     * Read from the "category" extra, -1 when absent; 27 selects single-picture mode, the Gx
     * upload call and a picker limit of one.
     */
    int category;
    /**
     * Read from the "gx_id" extra in initViews and sent with every upload.
     */
    String gxId;

    GridPhotoAdapter adapter;

    private LoadingDialog loadingDialog;

    /**
     * Upload callbacks run off the UI thread and reach the screen only through this handler's
     * messages.
     */
    Handler handler = new PhotoHandler(this);

    /**
     * Shared scratch value: openCamera stores the capture target here, and refreshPhotoList
     * overwrites it with each item's path before createThumbnail reads it.
     */
    private String currentPhotoPath;
    String captureName;

    SharedPreferences prefs;

    UploadPopup uploadPopup;

    private View.OnClickListener popupClickListener = new PopupClickListener(this) ;

    /**
     * Assigned only in startUpload before the thread starts, because both submit methods
     * dereference it for the login uid and session.
     */
    PlasApplication app;
    /**
     * Holds only the latest batch from the camera or picker; each result replaces it rather than
     * merging.
     */
    ArrayList<PhotoItem> selectedPhotos = new ArrayList<>();

    /**
     * The compressed files actually uploaded; removePhoto indexes this list with the grid position
     * the adapter reports.
     */
    List<File> photoFiles=new ArrayList<>();
    String tempPath;
    String pendingText;
    int pendingFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_update_pic);

        category=getIntent().getIntExtra("category",-1);

        initViews();
    }



    private void submitToGx(){
        // Called on UploadThread; the result comes back through UploadCallback.
        ApiClient.getInstance().submitGxPics(app.getLoginUid(),app.getLoginUser().sessionid,gxId,photoFiles,new UploadCallback(this)) ;
    }


    private void submitToOther(){
        ApiClient.getInstance().submitPics(app.getLoginUid(),app.getLoginUser().sessionid,gxId,photoFiles,new OtherUploadCallback(this));

    }

    private void showToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();

    }


    /**
     * Uses ArrayList.remove by index, so a position past the end throws IndexOutOfBoundsException.
     */
    public void removePhoto(int position){
        photoFiles.remove(position);
    }


    private void initViews()
    {
        gxId=getIntent().getStringExtra("gx_id");

        uploadButton=(Button)findViewById(R.id.btn_pic_upload);
        uploadButton.setOnClickListener(new UploadButtonListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // Single-picture mode uses the adapter constructor that takes the category.
        if(category==27){
            //gx是单张
            adapter=new GridPhotoAdapter(this,category);
            recyclerView.setAdapter(adapter);
        }else{
            adapter=new GridPhotoAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        adapter.setOnItemClickListener(new AdapterItemListener(this)) ;
    }


    final void startUpload(){
        loadingDialog = LoadingDialog.create(this);

        showProgress();

        // Must come before the thread starts, because the submit methods read app on that thread.
        app = (PlasApplication) getApplicationContext();

        // The network call runs off the UI thread; its outcome returns as a handler message.
        new UploadThread(this).start();

    }


    final void showUploadPopup(){
        uploadPopup=new UploadPopup(this,popupClickListener) ;
        uploadPopup.showAtLocation((View) this.findViewById(R.id.enter_upload_file), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    public void openCamera() {
        // Stays empty when external storage is not mounted, and the isEmpty check below turns that
        // into a toast.
        String caremaPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            caremaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Plas/Camera/";
            File dirPath = new File(caremaPath);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
        }

        if (StorageUtils.isEmpty(caremaPath)) {
            showToast("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        // The name has second precision, for example "osc_" plus fourteen digits plus ".jpg", so
        // two captures in the same second share a file.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = "osc_" + df.format(new Date()) + ".jpg";
        // The camera writes the full image to this file Uri; the path is kept in currentPhotoPath
        // because the result intent does not carry it.
        Uri uri = Uri.fromFile(new File(caremaPath, fileName));
        currentPhotoPath = caremaPath + fileName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 0x22 marks the camera; 0x21 marks the picker in PopupClickListener.
        startActivityForResult(intent, 0x22);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled or failed capture or pick changes nothing.
        if (resultCode != RESULT_OK)
            return;
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 0x22:
                boolean result = false;

                // result is true only when openCamera recorded a target path.
                if (!result && !StorageUtils.isEmpty(currentPhotoPath))
                    result = true;

                Bitmap bitmap = null;

                if (result) {
                    bitmap = ImageUtils.loadBitmap(currentPhotoPath, 100, 100);
                }

                PhotoItem item = new PhotoItem();
                // If the preview bitmap cannot be loaded, the capture is dropped and the list is
                // not refreshed.
                if (bitmap != null) {
                    // Every camera capture gets this same image id.
                    item.setImageId(923445);
                    item.setImagePath(currentPhotoPath);
                    item.setBitmap(bitmap);

                    // The camera result replaces the selection with just this capture, so
                    // refreshPhotoList appends only it.
                    selectedPhotos.clear();
                    selectedPhotos.add(item);
                    refreshPhotoList();
                }
                break;
            case 0x21:
                loadSelectedPhotos(intent);
                break;
        }
    }


    private void loadSelectedPhotos(Intent data) {

        // The picker returns its choice as a serializable "hasList" extra; without it nothing
        // changes.
        if (data.getSerializableExtra("hasList") != null) {
            selectedPhotos = (ArrayList<PhotoItem>) data.getSerializableExtra("hasList");
            refreshPhotoList();
        }
    }


    /**
     * Every call appends thumbnails for the whole current selection, so repeated calls with the
     * same selection add the same files again to photoFiles; single-photo mode keeps only the
     * newest.
     */
    private void refreshPhotoList() {
        if(category==27){
            photoFiles.clear();
        }

        for (PhotoItem item : selectedPhotos) {
            if (item != null) {
                // createThumbnail reads currentPhotoPath and writes thumbFile, so the path must be
                // set before the call and thumbFile read right after.
                currentPhotoPath = item.getImagePath();
                createThumbnail();
                // When compression throws, thumbFile is not reassigned and keeps whatever value it
                // held before.
                photoFiles.add(thumbFile);
            }
        }

        if(category==27){
            // Clearing only in single mode keeps the grid in step with photoFiles, which is
            // cleared above under the same condition.
            adapter.photoList.clear();
        }
        adapter.photoList.addAll(selectedPhotos);

        adapter.notifyDataSetChanged();
    }




    /**
     * Both are outputs of createThumbnail, read by refreshPhotoList.
     */
    private String thumbPath;
    File thumbFile;

    /**
     * Maps a source path to Plas/Temp/thumb_<name>. For example, Plas/Camera/osc_X.jpg becomes
     * Plas/Temp/thumb_osc_X.jpg, and an existing file there is reused without compressing again.
     * Otherwise the source is compressed into that path.
     */
    public void createThumbnail() {
        String tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Plas/Temp/";
        File tempFile = new File(tempDir);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        String fileName = FileNameUtils.getFileName(currentPhotoPath);
        String fullName = tempDir + fileName;

        // A source that is already a thumb_ file in Temp is used as is, so the name never becomes
        // thumb_thumb_.
        if (fileName.startsWith("thumb_") && (new File(fullName)).exists()) {
            thumbPath = fullName;
            thumbFile = new File(thumbPath);
        } else {
            fileName = "thumb_" + fileName;
            thumbPath = tempDir + fileName;

            if ((new File(thumbPath)).exists())
                thumbFile = new File(thumbPath);

            else {
                try {
                    // thumbFile is set only after compressToFile returns; on IOException the stack
                    // trace is printed and the method returns quietly.
                    ImageUtils.compressToFile(this, currentPhotoPath, thumbPath, 600, 80);
                    thumbFile = new File(thumbPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void setupToolbar(Toolbar toolbar){
        super.setupToolbar(toolbar);

        // The toolbar gets the shared button layout; its text button is hidden because this screen
        // uploads from its own button.
        toolbar.dismissPopupMenus();

        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        ((TextView) toolbar.findViewById(R.id.tool_title)).setText(getResources().getString(R.string.gxsl_manage_update_pic));
        final TextView btnText = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        btnText.setTextColor(getResources().getColor(R.color.white));
        btnText.setVisibility(View.GONE);
    }

    /** Ends an upload: message what 1 with the server's text closes the screen, what 0 only tells. */
    static class PhotoHandler extends Handler
    {
        private final ModifiedPlasticsUpdatePic activity;

        PhotoHandler(ModifiedPlasticsUpdatePic activity){
            // Binding to the main looper runs handleMessage on the UI thread whichever thread
            // sends the message.
            super(Looper.getMainLooper());
            this.activity=activity;
        }

        @Override
        public void handleMessage(Message msg){
            activity.hideProgress();
            activity.showToast((String) msg.obj);
            if(msg.what==1){
                activity.finish();
            }
        }
    }

    /** Uploads the chosen pictures as the user whose login the app holds. */
    static class UploadThread extends Thread
    {
        private final ModifiedPlasticsUpdatePic activity;

        UploadThread(ModifiedPlasticsUpdatePic activity){
            this.activity=activity;
        }

        @Override
        public void run(){
            // Category decides the endpoint; both calls upload the same photoFiles list.
            if(activity.category==27){
                activity.submitToGx();
            }else{
                activity.submitToOther();
            }
        }
    }

    /** The popup's camera, album and cancel buttons. */
    static class PopupClickListener implements View.OnClickListener
    {
        private final ModifiedPlasticsUpdatePic activity;

        PopupClickListener(ModifiedPlasticsUpdatePic activity){
            this.activity=activity;
        }

        @Override
        public void onClick(View v){
            if(v.getId()==R.id.take_photo){
                activity.openCamera();
            }else if(v.getId()==R.id.pick_photo){
                Intent intent=new Intent(activity,SelectPhotoActivity.class);
                // The picker limit follows the mode: 1 for category 27, 9 otherwise.
                intent.putExtra("maxNum",activity.category==27?1:9);
                activity.startActivityForResult(intent,0x21);
            }
            // The popup closes after any button, the cancel button included.
            activity.uploadPopup.dismiss();
        }
    }

    /**
     * Each tap calls startUpload, which creates a new loading dialog and a new upload thread.
     */
    static class UploadButtonListener implements View.OnClickListener
    {
        private final ModifiedPlasticsUpdatePic activity;

        UploadButtonListener(ModifiedPlasticsUpdatePic activity){
            this.activity=activity;
        }

        @Override
        public void onClick(View v){
            activity.startUpload();
        }
    }

    /** The add cell offers camera or album; a picture's delete mark drops it. */
    static class AdapterItemListener implements GridPhotoAdapter.OnItemClickListener
    {
        private final ModifiedPlasticsUpdatePic activity;

        AdapterItemListener(ModifiedPlasticsUpdatePic activity){
            this.activity=activity;
        }

        @Override
        public void onAddClick(){
            activity.showUploadPopup();
        }

        @Override
        public void onRemoveClick(int position){
            activity.removePhoto(position);
        }
    }

    /** Hands the upload's outcome to the handler. */
    static class UploadCallback extends ApiCallback<BaseEntity<String>>
    {
        private final ModifiedPlasticsUpdatePic activity;

        UploadCallback(ModifiedPlasticsUpdatePic activity){
            this.activity=activity;
        }

        @Override
        protected void onSuccess(BaseEntity<String> entity){
            // A true status maps to what 1, which closes the screen; the server's errorMessage is
            // shown either way.
            activity.handler.obtainMessage(entity.status?1:0,entity.errorMessage).sendToTarget();
        }

        @Override
        protected void onFail(String msg){
            // A transport failure is always what 0, so the screen stays open to retry.
            activity.handler.obtainMessage(0,msg).sendToTarget();
        }
    }

    /**
     * Used by submitToOther and behaves exactly like UploadCallback.
     */
    static class OtherUploadCallback extends UploadCallback
    {
        OtherUploadCallback(ModifiedPlasticsUpdatePic activity){
            super(activity);
        }
    }
}
