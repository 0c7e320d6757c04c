/*
 * Collects delivery evidence for a contract, either as photos uploaded to the server or, in pickup
 * mode, as a person's name, contact and number. The id_flag extra and the type picker set
 * purchaseState, which decides both which form area shows and which path the publish button takes.
 * Photos come from the album picker or the camera through onActivityResult, and
 * refreshPhotoPreview turns them into thumbnail files. uploadImages sends those files on a worker
 * thread and reports back through handler. Pickup details are checked, confirmed and posted
 * directly through ApiClient.
 */
package com.lannoren.app.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.common.FileNameUtils;
import com.lannoren.app.common.ImageUtils;
import com.lannoren.app.common.StorageUtils;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.localphotoscan.SelectPhotoActivity;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.UploadPopup;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProviderMgrContractUpdateEvidenceSupply extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.ly_update_purchase_evidence)
    LinearLayout lyPurchaseEvidence;
    @Bind(R.id.ly_update_transport_url)
    RelativeLayout lyTransportUrl;//凭证类型
    @Bind(R.id.ly_update_evidence_url)
    RelativeLayout lyEvidenceUrl;//照片区域
    @Bind(R.id.btn_pub)
    Button btnPub;//发布
    @Bind(R.id.iv_update_evidence_url)
    ImageView ivEvidenceUrl;//图片
    @Bind(R.id.tv_update_evidence_url_title)
    TextView tvEvidenceTitle; // 图片区域标题
    @Bind(R.id.tv_update_transport_url)
    TextView tvTransport;
    @Bind(R.id.tv_view_evidence_type)
    EditText tvName;
    @Bind(R.id.tv_view_evidence_company)
    EditText tvContact;
    @Bind(R.id.tv_view_evidence_num)
    EditText tvNum;


    UploadPopup uploadPopup; // 选择照片 dialog
    String pendingText;
    String pendingTitle;
    /**
     * Copied from the id_flag extra, or -1 when the extra is absent; only the value 2 enables the
     * pickup option in the picker and the direct-submit branch of the publish button.
     */
    int idFlag;
    String contractId;
    /**
     * Set only by initViews and by the type picker, and always read together with idFlag, so -1
     * with any idFlag other than 2 still takes the photo upload path.
     */
    int purchaseState = 3;// -1 时提交提货人信息，否则上传凭证图片

    /**
     * Upload results arrive here as what 999 (carrying the result), which closes the screen, or -1
     * (on exception); each is told in a toast.
     */
    Handler handler = new Handler() {

        // The handler is built during construction on the main thread, so the no-argument Handler
        // delivers to the main looper; that is why the toast and finish can run here even though
        // the upload runs on a worker thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {
                showToast("凭证图片已上传");
                // Only a successful upload closes the screen; after message -1 the selection and
                // files stay as they were, so publishing again retries the same files.
                finish();
            } else if (msg.what == -1) {
                showToast("凭证图片上传失败");
            }
        }

    };


    /**
     * Holds the photo being processed: openCamera sets it for the pending capture and
     * refreshPhotoPreview sets it for each selected item in turn. prepareThumbnail and the camera
     * result both read it.
     */
    private String currentPhotoPath;
    /**
     * thumbPath and thumbFile are outputs of prepareThumbnail and are read right after each call.
     */
    private String thumbPath;
    private File thumbFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_mgr_contract_view_evidence_supply);
        getWindow().setBackgroundDrawable(null);
        // Must run after setContentView so the bound ids exist, and before initViews, which uses
        // the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        // contractId is passed unchanged to both the photo upload and the pickup submit.
        this.contractId = getIntent().getStringExtra("id");
        this.idFlag = getIntent().getIntExtra("id_flag", -1);
        // With id_flag 2 the screen opens in pickup mode: the photo area is hidden and the name
        // and contact form is shown before any type is picked.
        if (this.idFlag == 2) {
            this.lyEvidenceUrl.setVisibility(View.GONE);
            this.lyPurchaseEvidence.setVisibility(View.VISIBLE);
            this.tvTransport.setText("提货人信息");
            this.purchaseState = -1;

        }

        lyTransportUrl.setOnClickListener(this);
        lyEvidenceUrl.setOnClickListener(this);
        btnPub.setOnClickListener(this);
    }

    /**
     * The photo path needs at least one file in evidenceFiles, and only refreshPhotoPreview fills
     * that list.
     */
    private void confirmPhotoUpload() {
        if (this.evidenceFiles == null || this.evidenceFiles.size() <= 0) {
            showToast("请选择照片");
        } else {
            showUploadConfirm();
        }

    }

    private void showUploadConfirm() {
        new AlertDialog.Builder(this).setTitle("上传图片提示").setMessage("确定要上传图片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The dialog is dismissed first, then the upload starts; its result comes
                        // back later through handler.
                        uploadImages();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    final void uploadImages() {
        final PlasApplication plasApplication = (PlasApplication) getApplication();
        // uid falls back to 0 and session to an empty string when PlasData holds nothing. Both are
        // read on the main thread and captured as finals for the worker.
        SharedPreferences settingSession = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        final int uid = settingSession.getInt("uid", 0);
        final String session = settingSession.getString("sessionid", "");

        // 在后台线程上传凭证图片，结果交给 handler
        Thread uploadThread = new Thread() {
            public void run() {
                try {
                    // evidenceFiles and contractId are read from the worker thread; any exception
                    // thrown in this block becomes message -1.
                    Object result = ApiClient.getInstance().uploadFiles(plasApplication, uid, session, evidenceFiles, contractId);
                    Message msg = handler.obtainMessage(999, result);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage(-1);
                    handler.sendMessage(msg);
                }
            }
        };
        uploadThread.start();
    }

    //弹出选项
    private ArrayList<String> typeOptions = new ArrayList<String>();

    private void showEvidenceTypePicker() {
        // The list is cleared before filling, so each opening shows the entries once instead of
        // appending them again.
        typeOptions.clear();

        // Pickup mode offers just two fixed entries, the pickup entry first and the receipt entry
        // second; otherwise the entries come from the evidence_type array.
        if (idFlag == 2) {
            this.typeOptions.add(0, "提货人信息");
            this.typeOptions.add(1, "票据");
        } else {
            Resources res = getResources();
            String[] array = res.getStringArray(R.array.evidence_type);

            Collections.addAll(typeOptions, array);
        }


        showOptionPicker(getResources().getString(R.string.evidence_type), typeOptions);
    }

    //弹出选项菜单
    private void showOptionPicker(String title, ArrayList<String> options) {
        OptionPickerDialog picker = new OptionPickerDialog(this, title, new OnMyItemSelected() {

            @Override
            public void onItemChoose(String text) {
                tvTransport.setText(text);
                // The choice is matched by its exact text, and any other entry returns to photo
                // mode with purchaseState 3. Example: with idFlag 2, picking 票据 sets 3, so publish
                // then asks for photos.
                if (text.equals("提货人信息")) {
                    purchaseState = -1;
                    tvEvidenceTitle.setText("提货人信息");
                    tvTransport.setText("提货人信息");
                    lyEvidenceUrl.setVisibility(View.GONE);
                    lyPurchaseEvidence.setVisibility(View.VISIBLE);
                } else {
                    purchaseState = 3;
                    tvEvidenceTitle.setText("凭证图片");
                    lyEvidenceUrl.setVisibility(View.VISIBLE);
                    lyPurchaseEvidence.setVisibility(View.GONE);
                }
            }
        });
        picker.show();
        picker.setOptions(options);
    }

    /**
     * Name and contact must be non-blank after trimming; the number may be empty and is passed on
     * as it is.
     */
    private void validateAndSubmit() {
        String name = tvName.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showToast("请填写姓名");
            return;
        }

        String contact = tvContact.getText().toString().trim();
        if (StringUtils.isEmpty(contact)) {
            showToast("请填写联系方式");
            return;
        }

        String num = tvNum.getText().toString().trim();

        showSubmitConfirm(name, contact, num);
    }

    private void showSubmitConfirm(final String name, final String contact, final String num) {
        new AlertDialog.Builder(this).setTitle("提交凭证提示").setMessage("确定要提交凭证吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        submitEvidence(name, contact, num);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    final void submitEvidence(String name, String contact, String num) {
        SharedPreferences settingSession = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        int uid = settingSession.getInt("uid", 0);
        String session = settingSession.getString("sessionid", "");

        // ApiClient gives the OkHttp callbacks on the main thread, where the toasts are shown.
        ApiClient.getInstance().submitPurchaseEvidence(uid, session, this.contractId, name, contact, num, new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                showToast("E");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Unlike the photo path, the screen stays open after a successful submit; a
                // transport failure shows only "E".
                if (response.isSuccessful()) {
                    showToast("交易凭证已提交");
                }
            }
        });
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.ly_update_transport_url: // 凭证类型
                showEvidenceTypePicker();
                break;
            case R.id.ly_update_evidence_url: // 上传图片
                showUploadPopup();
                break;
            // Example: idFlag 2 with the pickup entry chosen goes to validateAndSubmit. idFlag 2
            // with 票据 chosen, or any idFlag other than 2, goes to the photo check.
            case R.id.btn_pub: // 发布
                //提货人信息直接提交，否则上传图片
                if (this.idFlag == 2 && this.purchaseState == -1) {
                    validateAndSubmit();
                } else {
                    confirmPhotoUpload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The current selection. The album result or a single camera photo replaces it, and
     * refreshPhotoPreview converts it into evidenceFiles.
     */
    private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>(); // 选择好的图片列表

    private void showUploadPopup() {
        // A new popup is built on each tap; the field lets popupClickListener dismiss the one on
        // screen.
        uploadPopup = new UploadPopup(this, popupClickListener);
        uploadPopup.showAtLocation((View) findViewById(R.id.enter_upload_file), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before dispatch, so it closes whichever item was tapped.
            uploadPopup.dismiss();
            switch (v.getId()) {
                case R.id.pick_photo: // 相册选取
                    openPhotoSelector();
                    break;
                case R.id.take_photo: // 相机
                    openCamera();
                    break;
                default:
                    break;
            }
        }

    };


    public void openPhotoSelector() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("maxNum", 2);
        // Request code 33 routes the picker's result to handleSelectedPhotos in onActivityResult.
        startActivityForResult(intent, 33);
    }

    public void openCamera() {
        String storageState = Environment.getExternalStorageState();
        String path_sd = "";
        // path_sd is set only when external storage is mounted; the Plas/Camera directory is
        // created on first use.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            path_sd = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Plas/Camera/";

            File file = new File(path_sd);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        if (StorageUtils.isEmpty(path_sd)) {
            showToast("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        // The name uses local time to the second, so two captures within the same second get the
        // same file name and the second overwrites the first.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = "osc_" + dateFormat.format(new Date()) + ".jpg";
        Uri imageUri = Uri.fromFile(new File(path_sd, filename));
        // Kept in a field because the capture writes to EXTRA_OUTPUT and returns no path; the
        // result for code 34 loads the photo from here.
        currentPhotoPath = path_sd + filename;
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 34);
    }

    //处理选择好的图片列表
    private void handleSelectedPhotos(Intent intent) {
        // Without a hasList extra, the current selection and files stay untouched.
        if (intent.getSerializableExtra("hasList") != null) {
            // Replaces the previous selection and, in refreshPhotoPreview, its files.
            this.selectedPhotos = (ArrayList<PhotoItem>) intent.getSerializableExtra("hasList");
            refreshPhotoPreview();
        }
    }

    //待上传的凭证图片文件
    List<File> evidenceFiles = new ArrayList<File>();

    /**
     * Rebuilds evidenceFiles from scratch so it matches selectedPhotos. For each non-null item,
     * the path goes into currentPhotoPath before prepareThumbnail, which reads that field, and the
     * resulting thumbFile is added to the list. Afterwards currentPhotoPath holds the last item's
     * path.
     */
    private void refreshPhotoPreview() {
        //刷新图片
        this.evidenceFiles.clear();
        for (PhotoItem item : this.selectedPhotos) {
            if (item != null) {
                currentPhotoPath = item.getPath();
                prepareThumbnail();
                this.evidenceFiles.add(this.thumbFile);
            }
        }

        // Shows only the first photo; an empty selection keeps the preview.
        if (!this.selectedPhotos.isEmpty()) {
            this.ivEvidenceUrl.setImageBitmap(this.selectedPhotos.get(0).getBitmap());
        }
    }

    /**
     * Example: if getFileName gives a.jpg, the thumbnail is Plas/Temp/thumb_a.jpg under external
     * storage. It is reused if it exists and created otherwise. A name already starting with
     * thumb_ that exists in Plas/Temp is used directly, so an existing thumbnail is not prefixed
     * twice.
     */
    public void prepareThumbnail() {
        String thumbDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Plas/Temp/";
        File tempFile = new File(thumbDir);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        String fileName = FileNameUtils.getFileName(currentPhotoPath);
        String thumbFilePath = thumbDir + fileName;
        if (fileName.startsWith("thumb_") && new File(thumbFilePath).exists()) {
            thumbPath = thumbFilePath;
            thumbFile = new File(thumbPath);
            return;
        } else {
            thumbPath = thumbDir + "thumb_" + fileName;
            if (new File(thumbPath).exists()) {
                thumbFile = new File(thumbPath);
            } else {
                try {
                    ImageUtils.createThumbnail(this, currentPhotoPath, thumbPath, 600, 80);
                    thumbFile = new File(thumbPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, such as a cancelled camera, returns before the selection
        // changes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 33: // 选取手机图片 results
                handleSelectedPhotos(data);
                break;
            case 34: // 相机图片 results
                Bitmap bmp = null;
                if (bmp == null && !StorageUtils.isEmpty(currentPhotoPath)) {
                    // Loads the photo that the camera wrote to the path saved by openCamera.
                    bmp = ImageUtils.loadBitmap(currentPhotoPath, 100, 100);
                }
                PhotoItem photoItem = new PhotoItem();
                // If loading fails nothing changes; otherwise the one camera photo replaces the
                // whole selection, including any album photos.
                if (bmp != null) {
                    photoItem.setId(923445);
                    photoItem.setPath(currentPhotoPath);
                    photoItem.setBitmap(bmp);
                    selectedPhotos.clear();
                    selectedPhotos.add(photoItem);
                    refreshPhotoPreview();
                }
            default:
                break;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // toolbar 控制区域
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        toolbar.dismissPopupMenus();
        // toobar_button is inflated into the toolbar first, so the lookup of tool_title below
        // searches the added views.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

        TextView tx = (TextView) toolbar.findViewById(R.id.tool_title);
        tx.setText("提交凭证");
    }
}
