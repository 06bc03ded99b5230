/*
 * Static helpers for the system-level side of the update flow: a Wi-Fi check, building and
 * refreshing the download-progress notification, posting the download result, and launching the
 * package installer. Progress and result notifications are posted under one id, the hash of a
 * fixed string, so each post replaces the previous one in the same slot. Callers create a builder
 * once with createProgressNotificationBuilder and pass it to every updateProgressNotification.
 * API-level branches use custom RemoteViews before Honeycomb and the builder's own progress bar
 * after it.
 */
package com.pridelin.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.pridelin.WeatherForecast.activities.MainActivity;

import java.io.File;

import org.litepal.R;

/**
 * 在通知栏相关处理的工具类
 *
 */
public class UpdateNotifications {

	/**
	 * Download folder on external storage; UpdateVersionService saves packages in its update
	 * subfolder.
	 */
	public static final String weatherDir = Environment
			.getExternalStorageDirectory() + "/pridelin/weather/";

	/**
	 * 检查Wifi是否可用
	 */
	public static boolean isWifiAvailable(final Context context) {
		// Only Wi-Fi counts. A null context or missing Wi-Fi info gives false, so mobile data
		// never allows a check.
		boolean result = false;
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				result = info.isAvailable();
			}
		}
		return result;
	}

	/**
	 * Code 0 means success, and path is the saved package. Any other code means failure, and path
	 * is passed on as the URL to fetch again. Only code -1 keeps the notification after a tap.
	 */
	public static void showDownloadResult(Context context, int code,
			String path) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 低于5.0的版本先取消之前的通知
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// This uses the same id as the progress notification, so the old one is removed before
			// the result is posted in its slot.
			nm.cancel("http://qq.ip138.com/weather.xml".hashCode());

		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		if (code == -1) {
			builder.setAutoCancel(false);
		} else {
			builder.setAutoCancel(true);
		}
		builder.setDefaults(Notification.DEFAULT_LIGHTS);

		String title = context.getResources().getString(R.string.app_name);
		PendingIntent intent = null;
		String content = null;

		if (code == 0) {// 下载成功,安装
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
			content = context.getResources().getString(
					com.pridelin.sn.R.string.update_notification_install_content);

			Uri contentUri = Uri.fromFile(new File(path));
			Intent intentInstall = new Intent(Intent.ACTION_VIEW);
			intentInstall.setDataAndType(contentUri,
					"application/vnd.android.package-archive");
			intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent = PendingIntent.getActivity(context, 0, intentInstall,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {// 下载失败,重新下载
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
			Intent intentRedown = new Intent(context,
					UpdateVersionService.class);
			// Routes the tap back to UpdateVersionService, whose redown action downloads this URL
			// again with type 1.
			intentRedown.setAction("com_pridelin_Weather.redown.action");
			intentRedown.putExtra("target",
					"re_download");
			intentRedown.putExtra("_url", path);
			content = context.getResources().getString(
					com.pridelin.sn.R.string.update_notification_down_faild_content);
			intent = PendingIntent.getService(context, 0, intentRedown,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}

		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setContentIntent(intent);

		nm.notify("http://qq.ip138.com/weather.xml".hashCode(), builder.build());
	}

	/**
	 * 通知显示下载进度
	 */
	public static void updateProgressNotification(Context context,
			NotificationCompat.Builder builder, int progress) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				com.pridelin.sn.R.layout.notify_remote);
		views.setImageViewResource(com.pridelin.sn.R.id.custom_progress_icon,
				android.R.drawable.stat_sys_download);
		views.setTextViewText(com.pridelin.sn.R.id.tv_custom_progress_title, context.getResources()
				.getText(com.pridelin.sn.R.string.update_notification_progress_title));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			builder.setSmallIcon(android.R.drawable.stat_sys_download);
		}
		// Before Honeycomb, progress is drawn in the custom notify_remote layout, out of 100, and
		// set directly as the notification's contentView. Newer levels use the builder's
		// determinate progress bar.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			views.setViewVisibility(com.pridelin.sn.R.id.tv_custom_progress_status, View.GONE);
			views.setProgressBar(com.pridelin.sn.R.id.custom_progressbar, 100, progress, false);
			views.setViewVisibility(com.pridelin.sn.R.id.custom_progressbar, View.VISIBLE);
			builder.setContent(views);

			Notification notification = builder.build();

			notification.contentView = views;
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify("http://qq.ip138.com/weather.xml".hashCode(),
					notification);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
						android.R.drawable.stat_sys_download);

				builder.setLargeIcon(largeIcon);

			}
			// The max is 100 and the bar is not indeterminate, so progress is a percentage; for
			// example, 42 fills 42%.
			builder.setProgress(100, progress, false);

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify("http://qq.ip138.com/weather.xml".hashCode(),
					builder.build());
		}

	}

	/**
	 * 创建下载安装包进度通知的Builder
	 */
	public static NotificationCompat.Builder createProgressNotificationBuilder(Context context) {
		// Tapping the progress notification opens MainActivity. Request code 0 with
		// FLAG_UPDATE_CURRENT reuses the same pending intent on each call.
		PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(
				context, MainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			createDownloadManagerBuilder(context);
			builder = new NotificationCompat.Builder(context);
			builder.setWhen(System.currentTimeMillis())
					.setContentIntent(intent).setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setOngoing(false).setAutoCancel(true)
					.setSmallIcon(android.R.drawable.stat_sys_download);

		} else {

			Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
					android.R.drawable.stat_sys_download);

			builder = buildBaseBuilder(context,
					android.R.drawable.stat_sys_download, largeIcon, intent);
		}

		return builder;
	}

	static NotificationCompat.Builder buildBaseBuilder(
			Context context, int iconId, Bitmap largeIcon,
			PendingIntent intent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setContentTitle(
						context.getResources().getText(
								com.pridelin.sn.R.string.update_notification_progress_title))
				.setWhen(System.currentTimeMillis()).setSmallIcon(iconId)
				.setContentIntent(intent).setTicker(null).setAutoCancel(false)
				.setOngoing(false);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), android.R.drawable.stat_sys_download));
		}
		return builder;
	}

	/**
	 * 创建跳转到下载管理界面的通知Builder
	 */
	@SuppressWarnings("deprecation")
	public static NotificationCompat.Builder createDownloadManagerBuilder(
			Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("target", "down_manager");
		// Request code 1 keeps this pending intent apart from the code-0 one that also targets
		// MainActivity. Intents that differ only in extras would otherwise match.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
				intent, 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		builder.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setOngoing(false).setAutoCancel(true)
				.setSmallIcon(android.R.drawable.stat_sys_download);

		return builder;
	}

	/**
	 * 安装下载的apk安装包
	 */
	public static void installApk(Context context, String path) {

		Uri contentUri = null;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		contentUri = Uri.fromFile(new File(path));
		intent.setDataAndType(contentUri,
				"application/vnd.android.package-archive");
		// NEW_TASK lets the last fallback start from a non-activity context.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent installIntent = new Intent();
		// Tries the system package installer activity by name first. If that fails, it falls back
		// to the generic view intent, and then to plain startActivity when context is not an
		// Activity or the result launch throws. Request code 100 reaches the activity's
		// onActivityResult.
		installIntent.setClassName("com.android.packageinstaller",
				"com.android.packageinstaller.PackageInstallerActivity");
		installIntent.setDataAndType(contentUri,
				"application/vnd.android.package-archive");
		try {
			((Activity) context).startActivityForResult(installIntent, 100);
		} catch (Exception e) {
			try {
				((Activity) context).startActivityForResult(intent, 100);
			} catch (Exception el) {
				context.startActivity(intent);
			}

		}
	}

}
