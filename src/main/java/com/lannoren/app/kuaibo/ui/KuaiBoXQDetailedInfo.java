package com.lannoren.app.kuaibo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.image.BitmapPlaceholder;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

/**
 * 快播详细信息
 */
public class KuaiBoXQDetailedInfo extends ToolBarActivity {
    ImageView photoView;

    TextView nameView;

    TextView followView;

    TextView publishedView;

    TextView signatureView;

    TextView contentView;

    TextView timeView;
    TextView categoryView;
    TextView followGroupView;

    private TextView viewDetailButton;

    TextView titleView;

    int id;

    int newsId;
    int typeId;
    int groupId;
    String authorName;
    int status;
    int likeCount;

    boolean following;

    String pendingText;

    String unfollowText;
    String followText;
    String groupText;

    String sessionKey;

    private BitmapPlaceholder imageLoader;

    PlasApplication app;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PlasApplication) getApplication();

        setContentView(R.layout.kuaibodetailedinfo);
        getWindow().setBackgroundDrawable(null);

        imageLoader = new BitmapPlaceholder(BitmapFactory.decodeResource(getResources(), R.drawable.widget_dface_loading));

        Intent intent = getIntent();

        followText = getResources().getString(R.string.ygz);
        unfollowText = getResources().getString(R.string.gzqy);
        groupText = getResources().getString(R.string.gzlb);

        id = intent.getIntExtra("id", -1);

        following = false;

        // 获取views
        photoView = (ImageView) findViewById(R.id.kbhqxq_image);

        nameView = (TextView) findViewById(R.id.kbhqxq_name);

        followView = (TextView) findViewById(R.id.kbhqxq_guanzhu);

        publishedView = (TextView) findViewById(R.id.kbhqxq_yifb);

        signatureView = (TextView) findViewById(R.id.kbhqxq_qm);
        contentView = (TextView) findViewById(R.id.kbhqxq_content);
        contentView.setTextIsSelectable(true);
        timeView = (TextView) findViewById(R.id.kbhqxq_time);
        categoryView = (TextView) findViewById(R.id.kbhqxq_kblb);
        followGroupView = (TextView) findViewById(R.id.kbhqxq_gzlb);
        viewDetailButton = (TextView) findViewById(R.id.kbhqxq_chakan);

        photoView.setOnClickListener(new DetailImageClickListener(this));

        viewDetailButton.setOnClickListener(new DetailViewClickListener(this));

        followView.setOnClickListener(new DetailFollowClickListener(this));

        followGroupView.setOnClickListener(new DetailGroupClickListener(this));

        showProgress();

        loadDetail();
    }

    private void loadDetail() {
        SharedPreferences pref = getSharedPreferences("PlasData", Context.MODE_PRIVATE);

        int uid = pref.getInt("uid", 0);
        String sessionId = pref.getString("sessionid", "");

        ApiClient.getInstance().getKuaiboDetail(uid, sessionId, id, new DetailInfoCallback(this));
    }

    private void showToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }


    private void updateFollow(int groupId) {
        SharedPreferences pref = getSharedPreferences("PlasData", Context.MODE_PRIVATE);

        int uid = pref.getInt("uid", 0);
        String sessionId = pref.getString("sessionid", "");

        ApiClient.getInstance().updateKuaiboFollow(uid, sessionId, newsId, groupId, new FollowCallback(this, groupId));
    }

    private void updateStatus(final int groupId) {
        SharedPreferences pref = getSharedPreferences("PlasData", Context.MODE_PRIVATE);

        int uid = pref.getInt("uid", 0);
        String sessionId = pref.getString("sessionid", "");

        ApiClient.getInstance().updateKuaiboStatus(uid, sessionId, typeId, groupId, new StatusCallback(this, groupId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.tool_title);
    }
}
