/*
 * Edits the user's profile and replaces the avatar. The text fields are loaded from the server in
 * onCreate and sent back by the toolbar's save button once validateInput passes. The avatar is a
 * chain of activity results: the avatar button opens a choice dialog, and the gallery (request 2)
 * or camera (request 1) result goes to a crop activity. The crop result (request 0) then starts
 * AvatarUploadThread, whose callback shows the picture and stores its URL in the application
 * properties. cameraUri, avatarFile and avatarPath carry file locations between these steps.
 */
package com.lannoren.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.bean.User;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.common.FileNameUtils;
import com.lannoren.app.localphotoscan.image.ImageLoaderUtils;
import com.lannoren.app.common.ImageUtils;
import com.lannoren.app.common.StorageUtils;
import com.lannoren.app.view.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * 编辑个人资料
 */
public class UserPersonInfoChange extends ToolBarActivity {
    /**
     * 保存用户头像的目录
     */
    private final static String avatarDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Plas/Portrait/";

    // 界面控件
    EditText usernameEdit;        
    /**
     * Its checked button decides gender through GenderCheckedListener.
     */
    RadioGroup genderGroup;         
    EditText signatureEdit;          
    EditText phoneEdit;          
    EditText telEdit;        
    EditText faxEdit;           
    EditText telAreaEdit;           
    EditText faxAreaEdit;    

    ImageView avatarView;

    // 其他字段
    private LoadingDialog loadingDialog;
    /**
     * cameraUri is set by createCameraUri and read by the request-code-1 result. It must survive
     * until that result arrives, so it is kept in the saved state.
     */
    private Uri cameraUri;
    /**
     * Set and returned by both create methods; unlike cameraUri, it is not kept in the saved
     * state.
     */
    private Uri cropUri;
    /**
     * avatarFile and avatarPath are replaced by each createCameraUri or createCropUri call. The
     * upload uses whichever file was created last; avatarPath is kept in the saved state.
     */
    File avatarFile;
    /**
     * The last uploaded avatar as decoded from avatarFile, shown in avatarView.
     */
    Bitmap avatarBitmap;
    String avatarPath;
    /**
     * Starts at 0 and changes only through GenderCheckedListener; the save sends this value.
     */
    int gender;

    private View.OnClickListener avatarClickListener = new AvatarClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_personinfochange);
        if (savedInstanceState != null) {
            // State is restored before anything else so a pending camera or crop result finds its
            // file: avatarFile is rebuilt from the saved path, which is what the upload later
            // sends.
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            avatarPath = savedInstanceState.getString("avatarPath");
            avatarFile = avatarPath == null ? null : new File(avatarPath);
        }

        avatarView = (ImageView) findViewById(R.id.user_info_userface);

        // 绑定控件
        usernameEdit = (EditText) findViewById(R.id.username);
        genderGroup = (RadioGroup) findViewById(R.id.gender);  
        signatureEdit = (EditText) findViewById(R.id.setusersign); 
        phoneEdit = (EditText) findViewById(R.id.setphone);  
        telEdit = (EditText) findViewById(R.id.settel);     
        faxEdit = (EditText) findViewById(R.id.setfax);      
        telAreaEdit = (EditText) findViewById(R.id.settelqh); 
        faxAreaEdit = (EditText) findViewById(R.id.setfaxqh);    

        // 绑定事件
        Button avatarButton = (Button) findViewById(R.id.user_info_editer);
        // Saving the profile is wired through the toolbar.
        avatarButton.setOnClickListener(avatarClickListener);

        PlasApplication application = (PlasApplication) getApplication();
        // The stored avatar is shown at once from the application properties, before the server
        // reply arrives.
        ImageLoaderUtils.loadImage(avatarView, application.getProperty("user.faceURL"),
                application.getProperty("user.face"));

        // The listener is set before loadUserInfo, so the load callback's check call reaches it
        // and updates gender.
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(UserPersonInfoChange.this));

        // loadUserInfo creates loadingDialog. Until then, showProgress and hideProgress do
        // nothing.
        loadUserInfo(); // 载入用户数据
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // cameraUri and avatarPath may still be null here; both are stored as they are and read
        // back as null.
        outState.putParcelable("cameraUri", cameraUri);
        outState.putString("avatarPath", avatarPath);
    }

    /**
     * 验证输入的内容
     */
    final boolean validateInput() {
        String signature = signatureEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String tel = telEdit.getText().toString().trim();
        String fax = faxEdit.getText().toString().trim();
        String telArea = telAreaEdit.getText().toString().trim();
        String faxArea = faxAreaEdit.getText().toString().trim();

        // Only the six contact fields are checked, in order, and the first empty one shows its
        // message and returns false; the user name and gender are not checked, and no format is
        // checked.
        if (signature.equals("")) {
            MessageUtil.showMessage(this, "请输入签名！", false);
            return false;
        } else if (phone.equals("")) {
            MessageUtil.showMessage(this, "请输入电话！", false);
            return false;
        } else if (tel.equals("")) {
            MessageUtil.showMessage(this, "请输入固定电话！", false);
            return false;
        } else if (fax.equals("")) {
            MessageUtil.showMessage(this, "请输入传真号码！", false);
            return false;
        } else if (telArea.equals("")) {
            MessageUtil.showMessage(this, "请输入固定电话区号！", false);
            return false;
        } else if (faxArea.equals("")) {
            MessageUtil.showMessage(this, "请输入传真号码区号！", false);
            return false;
        }
        return true;
    }

    private void loadUserInfo() {
        loadingDialog = LoadingDialog.create(this);
        showProgress();

        final SharedPreferences sp = getSharedPreferences("PlasData", Context.MODE_PRIVATE); 
        int uid = sp.getInt("uid", 0); 
        String sessionId = sp.getString("sessionid", ""); 
        ApiClient.getInstance().getUserInfo(uid, sessionId, new PersonInfoChangeLoadCallback(this));
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
        // The null checks matter because loadingDialog exists only after loadUserInfo has run.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private Uri createCropUri(Uri uri) {
        // Without mounted external storage this shows a toast and returns null, leaving
        // avatarPath, avatarFile and cropUri as the previous step left them.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(avatarDirectory);
            if (!dir.exists())
                dir.mkdirs();
            // The timestamp has one-second resolution, so crops started within the same second get
            // the same file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String timestamp = sdf.format(new Date());
            String name = ImageUtils.getPath(uri);
            // The source extension is kept when one can be found: a source path ending "a.png"
            // gives "osc_crop_<timestamp>.png", while a path with no extension, or no path found
            // at all, falls back to "jpg".
            String filePath = StorageUtils.isEmpty(name) ? ImageUtils.getAbsolutePathFromUri(this, uri) : name;
            String ext = FileNameUtils.getExtension(filePath);
            ext = StorageUtils.isEmpty(ext) ? "jpg" : ext;
            String fileName = "osc_crop_" + timestamp + "." + ext;
            // Replacing avatarPath and avatarFile here means the upload sends the crop output, not
            // the camera photo the crop started from.
            avatarPath = avatarDirectory + fileName;
            avatarFile = new File(avatarPath);
            cropUri = Uri.fromFile(avatarFile);
            return cropUri;
        }
        ImageLoaderUtils.showToast(this, "无法保存上传的头像，请检查SD卡是否挂载");
        return null;
    }

    private Uri createCameraUri() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(avatarDirectory);
            if (!dir.exists())
                dir.mkdirs();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String timestamp = sdf.format(new Date());
            String fileName = "osc_camera_" + timestamp + ".jpg";
            avatarPath = avatarDirectory + fileName;
            avatarFile = new File(avatarPath);
            cropUri = Uri.fromFile(avatarFile);
            // The camera writes to this file instead of returning the image in the Intent, so
            // cameraUri remembers it for the request-1 result, which starts the crop from it.
            cameraUri = cropUri;
            return cropUri;
        }
        ImageLoaderUtils.showToast(this, "无法保存上传的头像，请检查SD卡是否挂载");
        return null;
    }

    public void showAvatarChoice(CharSequence[] items) {
        // Item order decides meaning: AvatarChoiceListener treats index 0 as the gallery and any
        // other index as the camera.
        new AlertDialog.Builder(this).setTitle("上传头像").setIcon(android.R.drawable.btn_star)
                .setItems(items, new AvatarChoiceListener(this)).create().show();
    }

    final void pickImageFromGallery() {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream; the
        // chosen URI comes back as the data of request 2.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
    }

    final void captureImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // createCameraUri runs before the launch, so avatarFile, avatarPath and cameraUri already
        // name the photo's file when the result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri());
        startActivityForResult(intent, 1);
    }

    private void startCrop(Uri uri) {
        // 开始裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // createCropUri runs here, so avatarFile names the crop output before the crop activity
        // starts.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropUri(uri));
        intent.putExtra("crop", "true");
        // The extras ask for a square crop scaled to 200 by 200 pixels and written to the crop
        // file; the result comes back as request 0.
        intent.putExtra("aspectX", 1); // 输出图片的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200); // 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true); // 去除黑边
        startActivityForResult(intent, 0);
    }

    private void uploadAvatar() {
        // 更换头像提交
        AvatarUploadCallback callBack = new AvatarUploadCallback(this);
        // The upload runs on its own thread. AvatarUploadCallback hides the progress
        // dialog.
        showProgress();
        // The worker thread reads the stored uid and session id itself and hands this callback to
        // ApiClient.
        new AvatarUploadThread(this, callBack).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results are ignored at every step of the pick, crop and upload chain. Only the
        // gallery result needs its Intent: the camera and the crop write to their files.
        if (resultCode != RESULT_OK || (intent == null && requestCode == 2))
            return;
        // Codes map to steps: 1 means the camera is done and 2 the gallery, each leading to a
        // crop; 0 means the crop is done, leading to the upload; any other code is ignored.
        switch (requestCode) {
            case 0:
                uploadAvatar(); // 上传头像
                break;
            case 1:
                // cameraUri comes from the field, restored from the saved state if the activity
                // was recreated while the camera was open.
                startCrop(cameraUri); // 启动裁剪照相返回的图片
                break;
            case 2:
                Uri selectedImage = intent.getData();
                startCrop(selectedImage); // 启动裁剪相册返回的图片
                break;
        }
    }

    /**
     * 设置工具栏
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.toobar_button, toolbar);

        TextView saveButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView titleView = (TextView) toolbar.findViewById(R.id.tool_title);

        titleView.setText(getResources().getString(R.string.user_person_update_title));
        saveButton.setBackgroundResource(R.drawable.head_save);
        // The save listener validates and sends the form; no progress dialog is shown for it.
        saveButton.setOnClickListener(new SavePersonInfoListener(this));
    }

    /**
     * 更新用户的基本信息
     */
    final void updateUserInfo(int uid, String userName, String realName,
            String signature, String phone, String tel,
            String fax, String telArea, String faxArea, int gender) {
        // Sent with no progress dialog; UpdatePersonInfoCallback only shows a toast and finishes
        // on success.
        ApiClient.getInstance().updateUserInfo(
                uid,
                userName,
                realName,
                signature,
                phone,
                tel,
                fax,
                telArea,
                faxArea,
                gender,
                new UpdatePersonInfoCallback(this));
    }

    /**
     * As in the company screen, a press outside the focused EditText hides the keyboard and still
     * reaches super.dispatchTouchEvent. Other events go to the window's view tree, and then to
     * onTouchEvent if no view handled them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                // 获取输入法管理器
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return super.dispatchTouchEvent(event);
            }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 判断触摸的点是否在当前焦点输入框的区域范围以外
     * 
     * @return true 说明当前点击的位置在焦点输入框以外
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Null or non-EditText focus returns false. The test uses strict bounds from
        // getLocationInWindow: for a field at top 50 with height 40, bottom is 90, and a touch at
        // y 50 or y 90 counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    /** The avatar button: asks where the picture comes from. */
    static class AvatarClickListener implements View.OnClickListener {
        private final UserPersonInfoChange activity;

        AvatarClickListener(UserPersonInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // These two labels feed showAvatarChoice, and their order gives the indexes
            // AvatarChoiceListener acts on.
            activity.showAvatarChoice(new CharSequence[]{"从相册选择", "拍照"});
        }
    }

    /** The avatar source chosen: the gallery (0) or the camera (1). */
    static class AvatarChoiceListener implements DialogInterface.OnClickListener {
        private final UserPersonInfoChange activity;

        AvatarChoiceListener(UserPersonInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Index 0 opens the gallery; any other index, not just 1, opens the camera.
            if (which == 0) {
                activity.pickImageFromGallery();
            } else {
                activity.captureImageFromCamera();
            }
        }
    }

    /** Keeps the chosen gender for the save: 0 male, 1 female. */
    static class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
        private final UserPersonInfoChange activity;

        GenderCheckedListener(UserPersonInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than gender_female, including -1 when the group is cleared,
            // gives 0.
            activity.gender = checkedId == R.id.gender_female ? 1 : 0;
        }
    }

    /** Fills the form with the profile the server gives. */
    static class PersonInfoChangeLoadCallback implements ClientCallBack {
        private final UserPersonInfoChange activity;

        PersonInfoChangeLoadCallback(UserPersonInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            activity.hideProgress();
            User user = User.userinfoparse(response);
            // An expired login only shows a toast and leaves the form as the layout set it.
            if (!user.isLogin) {
                activity.showToast("登录已失效，请重新登录");
                return;
            }
            activity.usernameEdit.setText(user.uname);
            // Only the string "1" selects female; any other value, including null, selects male.
            activity.genderGroup.check("1".equals(user.ugender) ? R.id.gender_female : R.id.gender_male);
            activity.signatureEdit.setText(user.signname);
            activity.phoneEdit.setText(user.phone);
            // Phone, fax and their area codes go into separate fields, unlike the profile page,
            // which joins them with a hyphen.
            activity.telEdit.setText(user.tel);
            activity.faxEdit.setText(user.fax);
            activity.telAreaEdit.setText(user.tel_city);
            activity.faxAreaEdit.setText(user.fax_city);
        }

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            activity.showToast("加载失败：" + exception.getMessage());
        }
    }

    /** The toolbar's save button: saves the profile once the form is valid. */
    static class SavePersonInfoListener implements View.OnClickListener {
        private final UserPersonInfoChange activity;

        SavePersonInfoListener(UserPersonInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.validateInput()) {
                // The trimmed name is sent as both userName and realName; uid falls back to 0 when
                // none is stored.
                String name = activity.usernameEdit.getText().toString().trim();
                activity.updateUserInfo(activity.getSharedPreferences("PlasData", Context.MODE_PRIVATE).getInt("uid", 0),
                        name, name,
                        activity.signatureEdit.getText().toString().trim(),
                        activity.phoneEdit.getText().toString().trim(),
                        activity.telEdit.getText().toString().trim(),
                        activity.faxEdit.getText().toString().trim(),
                        activity.telAreaEdit.getText().toString().trim(),
                        activity.faxAreaEdit.getText().toString().trim(),
                        activity.gender);
            }
        }
    }

    /** The save's result: back to the profile page, which loads it again. */
    static class UpdatePersonInfoCallback implements ClientCallBack {
        private final UserPersonInfoChange activity;

        UpdatePersonInfoCallback(UserPersonInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // The reply body is not inspected; any response that reaches onResponse counts as
            // saved, and finish returns to the previous screen.
            activity.showToast("保存成功");
            activity.finish();
        }

        @Override
        public void onError(Exception exception) {
            // The screen stays open with the edits, so the save can be pressed again.
            activity.showToast("保存失败：" + exception.getMessage());
        }
    }

    /** The avatar upload's result: the new avatar is shown and its address kept, as Login keeps it. */
    static class AvatarUploadCallback implements ClientCallBack {
        private final UserPersonInfoChange activity;

        AvatarUploadCallback(UserPersonInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            activity.hideProgress();
            // The picture is decoded from avatarFile, the crop output on disk, not from the reply.
            activity.avatarBitmap = BitmapFactory.decodeFile(activity.avatarFile.getPath());
            activity.avatarView.setImageBitmap(activity.avatarBitmap);
            // The reply must be a JSON object with a string "pic". ApiClient.site() is prefixed to
            // it with no separator added, and the result replaces "user.faceURL", the property
            // UserPersonInfo reads to show the avatar.
            String pic = JsonParser.parseString(response).getAsJsonObject().get("pic").getAsString();
            ((PlasApplication) activity.getApplication()).setProperties(
                    Collections.singletonMap("user.faceURL", ApiClient.site() + pic));
            activity.showToast("头像上传成功");
        }

        @Override
        public void onError(Exception exception) {
            // The shown picture and the stored URL stay as they were.
            activity.hideProgress();
            activity.showToast("头像上传失败：" + exception.getMessage());
        }
    }

    /** Sends the cropped avatar file to the server. */
    static class AvatarUploadThread extends Thread {
        private final UserPersonInfoChange activity;
        private final AvatarUploadCallback callback;

        AvatarUploadThread(UserPersonInfoChange activity, AvatarUploadCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The uid and session id are read on this thread at run time, and avatarFile is passed
            // as it is at that moment.
            SharedPreferences sp = activity.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
            ApiClient.getInstance().uploadAvatar(sp.getInt("uid", 0), sp.getString("sessionid", ""),
                    activity.avatarFile, callback);
        }
    }
}
