package com.lannoren.app.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.ActivityRegistry;
import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.image.ImageLoaderUtils;
import com.lannoren.app.localphotoscan.image.LocalPhotoScanner;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.badge.BadgeCount;
import com.lannoren.app.view.badge.BadgeCountCallback;
import com.lannoren.app.view.badge.BadgeManager;
import com.lannoren.app.view.badge.model.BadgeMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Main screen. At start it checks for a newer version, and can download it with a progress
 * notification. It also shows the message badge, and needs a second back press to exit.
 */
public class MainActivity extends BaseAppCompatActivity {
	DownloadThread downloadThread;
	NotificationCompat.Builder notificationBuilder;
	public NotificationManager notificationManager;
	File apkDir = null;
	File apkFile = null;
	private TextView userCenterText;
	private TextView settingText;
	ImageView badgeImage;
	com.b.b.a.a.UpdateInfo updateInfo;
	public Boolean downloading = false;
	String message;
	private MessageReceiver messageReceiver;
	/**
	 * One id is shared by every progress update and by the final cancel, so they all act on one
	 * notification.
	 */
	int notificationId = 102;
	int progress = 0;
	public boolean downloadAborted = false;
	int progressSteps = 0;
	/**
	 * Above 0, the request asks the server for bytes from this offset onward.
	 */
	int resumeOffset = 0;
	long downloadedBytes = 0;
	int totalBytes = 0;

	boolean exitPressed;
	private Handler handler;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main);
		getWindow().setBackgroundDrawable(null);
		findViews();
		handler = new ExitWindowHandler(this);
		userCenterText.setOnClickListener(new BottomTextClickListener(this));
		settingText.setOnClickListener(new BottomTextClickListener(this));
		com.analytics.agent.Analytics.setDebugMode(true);

		checkUpdate();
		registerMessageReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver in onCreate; the receiver lives as long as this
		// activity.
		unregisterReceiver(messageReceiver);
		ImageLoaderUtils.clear();
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBadge();

	}

	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MessageReceiver.MESSAGE_RECEIVED_ACTION);
		registerReceiver(messageReceiver, filter);
	}

	final void refreshBadge() {
		// This target must match the one MessageReceiver puts on its badge message, so the refresh
		// reads what was just sent.
		BadgeManager.getInstance().queryBadge(
				131075,
				new BadgeCallback(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 开始扫描图片。
		LocalPhotoScanner.scan(this);
	}

	private void findViews() {
		badgeImage = (ImageView) findViewById(R.id.iv_bar_num);
		userCenterText = (TextView) findViewById(R.id.tv_usercenter);
		settingText = (TextView) findViewById(R.id.tv_setting);

	}

	private void checkUpdate() {

		// Only newer versions are reported. The system property plas.update.url overrides the
		// default feed URL.
		new com.b.b.a.a.UpdateChecker(MainActivity.this).check(MainActivity.this,
				new com.b.b.a.a.UpdateConfig(MainActivity.this)
						.setUrl(System.getProperty("plas.update.url", "http://downloads.example/update_plas.xml")).setFormat(com.b.b.a.a.UpdateFormat.XML)
						.setEntry(new com.b.b.a.a.UpdateEntry(0)).setNewerOnly(true).build(),
				new UpdateCallback(this));

	}

	private void showUpdateDialog(final com.b.b.a.a.UpdateInfo info) {
		String message = "发现新版本：" + info.getVersionName() + " 是否更新？ \n"
				+ info.getNotes().get("zh");
		new AlertDialog.Builder(MainActivity.this).setTitle("升级提示")
				.setMessage(message)
				.setPositiveButton("更新", new UpdateConfirmListener(this)).setNegativeButton("取消", new UpdateCancelListener(this)).create().show();
	}

	final void startDownload() {
		// Without mounted external storage apkFile is not set. DownloadThread then aborts at once
		// with a cancelled notification.
		if ("mounted".equals(android.os.Environment.getExternalStorageState()))

		{
			apkDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"/sdcard/plas/plas.apk");
			apkFile = new File(apkDir.getPath(), this.getResources()
					.getString(R.string.app_name) + ".apk");

		}

		this.initNotificationManager();// 初始化通知消息
		initNotification();// 初始化通知
		downloadThread = null;
		downloading = false;
		startDownloadThread();
		updateNotification();
	}

	private void initNotification() {
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setWhen(System.currentTimeMillis())
				.setContentIntent(createPendingIntent(0))
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.logo);

	}

	public void updateNotification() {

			notificationBuilder.setContentTitle("等待下载")
					.setContentText("进度:").setTicker("开始下载");

			if (downloading) {
				notificationBuilder.setProgress(0, 0, true);

			} else {
				notificationBuilder.setProgress(100, progress, false);

			}

			notificationManager.notify(notificationId,
					notificationBuilder.build());

	}

	public void updateProgress(int progress) {
		notificationBuilder.setProgress(100, progress, false).setContentText(
				"进度:" + progress + "%");

		notificationManager.notify(notificationId,
				notificationBuilder.build());
	}

	public void startDownloadThread() {

		downloadAborted = false;
		if (downloadThread == null || !downloadThread.isAlive()) {

			downloadThread = new DownloadThread(this);
			downloadThread.start();

		}
	}

	private void initNotificationManager() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	public void cancelNotification(int notifyId) {
		notificationManager.cancel(notifyId);
	}

	public PendingIntent createPendingIntent(int flags) {
		// Uses request code 1 and an empty intent, so tapping the notification opens nothing
		// specific. FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
		return PendingIntent.getActivity(this, 1,
				new Intent(), flags | PendingIntent.FLAG_IMMUTABLE);
	}

	@SuppressWarnings("resource")
	public long downloadFile(String downloadUrl, File targetFile)
			throws Exception {
		
		InputStream in = null;
		FileOutputStream out = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(downloadUrl)
					.openConnection();
			connection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (resumeOffset > 0)
				connection.setRequestProperty("RANGE", "bytes=" + resumeOffset
						+ "-");
			// Connection setup gives up after 10 s, and a stalled read after 20 s.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			totalBytes = connection.getContentLength();
			if (connection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			in = connection.getInputStream();
			out = new FileOutputStream(targetFile, false);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
				downloadedBytes += count;

				// Throttles notification updates: after the first, one is posted only once the
				// percent exceeds progressSteps + 10. For example, with progressSteps = 1 the next
				// update waits until 12%.
				if (progressSteps != 0
						&& (int) (downloadedBytes * 100 / totalBytes) - 10 <= progressSteps) {
					continue;
				}
				progressSteps += 1;
				progress = (int) (downloadedBytes * 100 / totalBytes);
				notificationBuilder.setContentTitle("下载中");
				if (!this.downloading) {
					this.updateProgress(progress);

				}

			}

			return downloadedBytes;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPressed) {
				exitPressed = true;
				// Opens a 1500 ms window. ExitWindowHandler clears exitPressed when it ends.
				handler.sendEmptyMessageDelayed(0, 1500);
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
				// Returning before super.onKeyDown keeps the first press from closing the screen.
				return handled;
			}
			// A second press inside the window finishes every registered activity, then normal key
			// handling runs.
			ActivityRegistry.getInstance().finishAll();
		}
		handled = super.onKeyDown(keyCode, event);

		return handled;
	}

	public static class MessageReceiver extends BroadcastReceiver {
		final MainActivity activity;
		public MessageReceiver(MainActivity activity) {
			this.activity = activity;

		}
		public static final String MESSAGE_RECEIVED_ACTION = "com.lannoren.app.MESSAGE_RECEIVED_ACTION";
				@Override
				public void onReceive(Context context, Intent intent) {
					if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
						activity.message = intent.getStringExtra("message");
						new StringBuilder().append("message : " + activity.message + "\n");
						// Blank messages are ignored. A non-blank one sends a badge message and,
						// once that answers, refreshes the badge.
						if (!StringUtils.isBlank(activity.message)) {
							BadgeMessage msg = new BadgeMessage();
							msg.setType(1);
							msg.setTarget(131075);
							msg.setCount(0);
							BadgeManager.getInstance().sendBadge(msg, new BadgeUpdateCallback(MessageReceiver.this));
						}
					}
				}
	}

	/** Ends the double-back window: a back press after it only shows the toast again. */
	static class ExitWindowHandler extends Handler {
		private final MainActivity activity;

		ExitWindowHandler(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.exitPressed = false;
		}
	}

	/** The bottom texts: user centre and settings. */
	static class BottomTextClickListener implements View.OnClickListener {
		private final MainActivity activity;

		BottomTextClickListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, v.getId() == R.id.tv_usercenter ? UserCenter.class : Setting.class));
		}
	}

	/** Shows the bottom badge while there are unread messages. */
	static class BadgeCallback implements BadgeCountCallback<BadgeCount> {
		private final MainActivity activity;

		BadgeCallback(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCallback(boolean success, BadgeCount count) {
			// INVISIBLE rather than GONE keeps the badge's space in the layout. A failed query
			// hides it.
			activity.badgeImage.setVisibility(success && count.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	static class BadgeUpdateCallback implements BadgeCountCallback<BadgeCount> {
		private final MessageReceiver receiver;

		BadgeUpdateCallback(MessageReceiver receiver) {
			this.receiver = receiver;
		}

		@Override
		public void onCallback(boolean success, BadgeCount count) {
			receiver.activity.refreshBadge();
		}
	}

	static class UpdateCallback implements com.b.b.a.a.UpdateListener {
		private final MainActivity activity;

		UpdateCallback(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onUpdateFound(com.b.b.a.a.UpdateInfo info) {
			// A closing activity gets no dialog, since one cannot be shown on a finishing window.
			if (activity.isFinishing()) {
				return;
			}
			activity.updateInfo = info;
			activity.showUpdateDialog(info);
		}
	}

	static class UpdateConfirmListener implements DialogInterface.OnClickListener {
		private final MainActivity activity;

		UpdateConfirmListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.startDownload();
		}
	}

	static class UpdateCancelListener implements DialogInterface.OnClickListener {
		UpdateCancelListener(MainActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** Downloads the new APK with a progress notification, then opens the installer. */
	static class DownloadThread extends Thread {
		private final MainActivity activity;

		DownloadThread(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs off the main thread. Every failure, including missing storage, lands in the
			// catch below.
			File apk = activity.apkFile;
			try {
				if (apk == null) {
					throw new Exception("no external storage");
				}
				// The mkdirs result is ignored. If the directory cannot be made, opening the
				// output file fails instead.
				apk.getParentFile().mkdirs();
				activity.downloadFile(activity.updateInfo.getApkUrl(), apk);
				activity.updateProgress(100);
				activity.cancelNotification(activity.notificationId);
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(install);
			} catch (Exception e) {
				activity.downloadAborted = true;
				activity.cancelNotification(activity.notificationId);
			}
		}
	}
}
