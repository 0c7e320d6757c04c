/*
 * Shows the signed-in user's profile read-only. On every onResume, loadUserInfo first loads the
 * avatar from the application's "user.faceURL" and "user.face" properties, then asks the server
 * for the profile with the stored uid and session id; PersonInfoLoadCallback writes the reply into
 * the text views. The toolbar's edit button opens UserPersonInfoChange, and because loading
 * happens in onResume, coming back from that screen shows the saved values.
 */
package com.lannoren.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.bean.User;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.localphotoscan.image.ImageLoaderUtils;

public class UserPersonInfo extends ToolBarActivity {
    TextView nameView;
    TextView signatureView;
    TextView phoneView;
    TextView landlinePhoneView; 
    TextView landlineFaxView;
    TextView certificationView;   
    private ImageView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_personinfo);

        // The views are bound in onCreate, which runs before onResume starts the first load, so
        // the callback always finds them set.
        nameView = (TextView) findViewById(R.id.user_name);
        signatureView = (TextView) findViewById(R.id.user_signature);
        phoneView = (TextView) findViewById(R.id.user_phone);
        landlinePhoneView = (TextView) findViewById(R.id.user_qhtel);
        landlineFaxView = (TextView) findViewById(R.id.user_qhfax);
        certificationView = (TextView) findViewById(R.id.user_renzheng);
        avatarView = (ImageView) findViewById(R.id.imageView1);
    }

    private void loadUserInfo() {
        showProgress();

        // 加载用户头像
        PlasApplication application = (PlasApplication) getApplication();
        // The avatar is reloaded from the application properties on each resume, so a changed
        // "user.faceURL" property is used on return.
        ImageLoaderUtils.loadImage(avatarView, application.getProperty("user.faceURL"),
                application.getProperty("user.face"));

        final SharedPreferences sp = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        int uid = sp.getInt("uid", 0); // 用户ID
        String sessionId = sp.getString("sessionid", ""); 
        ApiClient.getInstance().getUserInfo(uid, sessionId, new PersonInfoLoadCallback(this));
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the page every time it comes back to the
        // foreground, including after the edit screen closes.
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

        TextView editButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView titleView = (TextView) toolbar.findViewById(R.id.tool_title);

        titleView.setText(getResources().getString(R.string.user_person_title));
        editButton.setBackgroundResource(R.drawable.head_edit);
        editButton.setOnClickListener(new EditPersonInfoListener(this));
    }

    /** Shows the profile the server gives. */
    static class PersonInfoLoadCallback implements ClientCallBack {
        private final UserPersonInfo activity;

        PersonInfoLoadCallback(UserPersonInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            activity.hideProgress();
            User user = User.userinfoparse(response);
            // An expired login only shows a toast; the views keep whatever they showed before.
            if (!user.isLogin) {
                activity.showToast("登录已失效，请重新登录");
                return;
            }
            activity.nameView.setText(user.uname);
            activity.signatureView.setText(user.signname);
            activity.phoneView.setText(user.phone);
            // Area code and number are joined with a hyphen, so two empty parts display as "-"
            // alone.
            activity.landlinePhoneView.setText(user.tel_city + "-" + user.tel);
            activity.landlineFaxView.setText(user.fax_city + "-" + user.fax);
            // Only the value 1 counts as certified; any other value shows the not-certified text.
            activity.certificationView.setText(user.if_sh == 1 ? "已认证" : "未认证");
        }

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            activity.showToast("加载失败：" + exception.getMessage());
        }
    }

    /** The toolbar's edit button: opens the profile form. */
    static class EditPersonInfoListener implements View.OnClickListener {
        private final UserPersonInfo activity;

        EditPersonInfoListener(UserPersonInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Started without asking for a result; the refresh after editing comes from onResume.
            activity.startActivity(new Intent(activity, UserPersonInfoChange.class));
        }
    }
}
