/*
 * Shows one 快播 post, fetched by the "id" extra, and lets the user follow its company and its
 * category. onCreate binds the views and listeners, shows progress and requests the detail.
 * DetailInfoCallback hides progress, fills the views and stores the ids, names and follow states
 * that the click listeners read later. The follow buttons send the opposite of the stored state;
 * on success, FollowCallback and StatusCallback store the new state and relabel the button. The
 * photo and the 查看 button open KuaiBoSearchContent for the post's company, and each request reads
 * the uid and session id from the "PlasData" preferences.
 */
package com.lannoren.app.kuaibo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.KuaiboNews;
import com.lannoren.app.image.BitmapPlaceholder;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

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

    /**
     * The post id from the "id" extra, or -1 when absent; it is used only to request the detail.
     */
    int id;

    /**
     * These fields stay 0 or null until the detail arrives. The buttons read them, so a tap before
     * then sends 0 ids or opens a search with mid 0.
     */
    int newsId;
    int typeId;
    int companyId;
    String authorName;
    /**
     * The category follow state as the server sends it. Only 1 counts as followed; any other value
     * is treated as not followed.
     */
    int status;
    int likeCount;

    /**
     * The company follow state, set from news.follow == 1 and again after each accepted follow
     * change.
     */
    boolean following;

    String pendingText;

    /**
     * Labels: followText marks a followed state on both buttons, unfollowText marks a company not
     * followed, and groupText marks a category not followed.
     */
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
        // Lets the user select and copy the post text.
        contentView.setTextIsSelectable(true);
        timeView = (TextView) findViewById(R.id.kbhqxq_time);
        categoryView = (TextView) findViewById(R.id.kbhqxq_kblb);
        followGroupView = (TextView) findViewById(R.id.kbhqxq_gzlb);
        viewDetailButton = (TextView) findViewById(R.id.kbhqxq_chakan);

        photoView.setOnClickListener(new DetailImageClickListener(this));

        viewDetailButton.setOnClickListener(new DetailViewClickListener(this));

        followView.setOnClickListener(new DetailFollowClickListener(this));

        followGroupView.setOnClickListener(new DetailGroupClickListener(this));

        // DetailInfoCallback hides the progress on both success and failure.
        showProgress();

        loadDetail();
    }

    private void loadDetail() {
        SharedPreferences pref = getSharedPreferences("PlasData", Context.MODE_PRIVATE);

        // Missing preferences give uid 0 and an empty session id; the request is still sent.
        int uid = pref.getInt("uid", 0);
        String sessionId = pref.getString("sessionid", "");

        // The reply reaches DetailInfoCallback, which fills the screen.
        ApiClient.getInstance().getKuaiboDetail(uid, sessionId, id, new DetailInfoCallback(this));
    }

    private void showToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }


    /**
     * follow is 1 to follow the company of newsId and 0 to stop. FollowCallback keeps the value
     * and applies it only once the server accepts it.
     */
    private void updateFollow(int follow) {
        SharedPreferences pref = getSharedPreferences("PlasData", Context.MODE_PRIVATE);

        int uid = pref.getInt("uid", 0);
        String sessionId = pref.getString("sessionid", "");

        ApiClient.getInstance().updateKuaiboFollow(uid, sessionId, newsId, follow, new FollowCallback(this, follow));
    }

    /**
     * Works like updateFollow but for the category typeId; StatusCallback stores follow into
     * status on success.
     */
    private void updateStatus(final int follow) {
        SharedPreferences pref = getSharedPreferences("PlasData", Context.MODE_PRIVATE);

        int uid = pref.getInt("uid", 0);
        String sessionId = pref.getString("sessionid", "");

        ApiClient.getInstance().updateKuaiboStatus(uid, sessionId, typeId, follow, new StatusCallback(this, follow));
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

    /** The company's other posts: the author's photo and 查看 open them. */
    static class DetailImageClickListener implements View.OnClickListener {
        private final KuaiBoXQDetailedInfo activity;

        DetailImageClickListener(KuaiBoXQDetailedInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openCompanyNews();
        }
    }

    /**
     * Same action as DetailImageClickListener, for the 查看 button.
     */
    static class DetailViewClickListener implements View.OnClickListener {
        private final KuaiBoXQDetailedInfo activity;

        DetailViewClickListener(KuaiBoXQDetailedInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openCompanyNews();
        }
    }

    /**
     * Opens the search screen in company mode. A mid other than -1 makes KuaiBoSearchContent use
     * search type 2, and authorName becomes its title, or the generic title when it is null.
     */
    final void openCompanyNews() {
        Intent intent = new Intent(this, KuaiBoSearchContent.class);
        intent.putExtra("mid", companyId);
        intent.putExtra("bjcom", authorName);
        startActivity(intent);
    }

    /** Follows the company, or stops following it. */
    static class DetailFollowClickListener implements View.OnClickListener {
        private final KuaiBoXQDetailedInfo activity;

        DetailFollowClickListener(KuaiBoXQDetailedInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Sends the opposite of the current state: following sends 0, not following sends 1.
            activity.updateFollow(activity.following ? 0 : 1);
        }
    }

    /** Follows the post's category, or stops following it. */
    static class DetailGroupClickListener implements View.OnClickListener {
        private final KuaiBoXQDetailedInfo activity;

        DetailGroupClickListener(KuaiBoXQDetailedInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only status 1 counts as followed, so any other value sends 1.
            activity.updateStatus(activity.status == 1 ? 0 : 1);
        }
    }

    /** The post: fills the screen and keeps what the buttons need. */
    static class DetailInfoCallback extends ApiCallback<KuaiboNews> {
        private final KuaiBoXQDetailedInfo activity;

        DetailInfoCallback(KuaiBoXQDetailedInfo activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(KuaiboNews news) {
            activity.hideProgress();
            // Stores what the buttons and openCompanyNews read later.
            activity.newsId = news.id;
            activity.typeId = news.type_id;
            activity.companyId = news.mid;
            activity.authorName = news.company;
            activity.status = news.type_follow;
            // Any follow value other than 1 counts as not followed.
            activity.following = news.follow == 1;
            activity.titleView.setText(news.company);
            // news.face is a path appended to ApiClient.site(); with no face, the photo view is
            // left unchanged.
            if (!StringUtils.isEmpty(news.face)) {
                ImageLoader.getInstance().displayImage(ApiClient.site() + news.face, activity.photoView);
            }
            activity.nameView.setText(news.name);
            activity.followView.setText(activity.following ? activity.followText : activity.unfollowText);
            // For example, a pub_count of 12 reads 已发布12条.
            activity.publishedView.setText("已发布" + news.pub_count + "条");
            activity.signatureView.setText(news.sign);
            activity.contentView.setText(news.content);
            activity.timeView.setText(news.time);
            activity.categoryView.setText(news.type_name);
            activity.followGroupView.setText(activity.status == 1 ? activity.followText : activity.groupText);
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            activity.showToast(msg);
        }
    }

    /** The company follow changed: follow 1 now followed, 0 not. */
    static class FollowCallback extends ApiCallback<String> {
        private final KuaiBoXQDetailedInfo activity;
        private final int follow;

        FollowCallback(KuaiBoXQDetailedInfo activity, int follow) {
            this.activity = activity;
            this.follow = follow;
        }

        @Override
        protected void onSuccess(String data) {
            // The state changes only after the server accepts, so a failed request leaves the
            // label as it was.
            activity.following = follow == 1;
            activity.followView.setText(activity.following ? activity.followText : activity.unfollowText);
        }

        @Override
        protected void onFail(String msg) {
            // A "401" failure message shows a log-in prompt instead of the raw message.
            activity.showToast("401".equals(msg) ? "请先登录" : msg);
        }
    }

    /** The category follow changed: follow 1 now followed, 0 not. */
    static class StatusCallback extends ApiCallback<String> {
        private final KuaiBoXQDetailedInfo activity;
        private final int follow;

        StatusCallback(KuaiBoXQDetailedInfo activity, int follow) {
            this.activity = activity;
            this.follow = follow;
        }

        @Override
        protected void onSuccess(String data) {
            // Stored only on success, like the company follow, so a failure keeps the current
            // label.
            activity.status = follow;
            activity.followGroupView.setText(activity.status == 1 ? activity.followText : activity.groupText);
        }

        @Override
        protected void onFail(String msg) {
            activity.showToast("401".equals(msg) ? "请先登录" : msg);
        }
    }
}
