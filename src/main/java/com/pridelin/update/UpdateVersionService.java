/*
 * Background service that checks a remote XML file for a newer app version and downloads the
 * package. onStartCommand routes actions: version checks run on an AsyncTask and report through a
 * local find_new_version broadcast, and downloads run on a plain thread that writes a temp file
 * and then renames it. The worker thread posts progress, completion and failure to handler, which
 * runs on the main thread. There it updates notifications, sends the install broadcast or shows a
 * toast. The downloading flag keeps a second down request from starting while one runs.
 */
package com.pridelin.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridelin.sn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateVersionService extends Service {

	public static String TAG = UpdateVersionService.class.getSimpleName();

	NotificationCompat.Builder notificationBuilder;

	/**
	 * Used as both the connect and the read timeout for every request here, in milliseconds.
	 */
	private static int TIMEOUT_MS = 5000;

	private Context context;

	private final int MSG_PROGRESS = 0x111;

	private final int MSG_DOWNLOAD_DONE = 0x112;

	private final int MSG_DOWNLOAD_FAILED = 0x113;

	private final int MSG_LATEST_VERSION = 0x114;

	/**
	 * Created while the service is constructed on the main thread, so it binds to the main looper.
	 * These cases run there even when the messages come from the download thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				int pro = msg.arg1;

				// 消息通知栏提示下载进度
				if (notificationBuilder == null) {
					notificationBuilder = UpdateNotifications
							.createProgressNotificationBuilder(context);
				}
				UpdateNotifications.updateProgressNotification(context,
						notificationBuilder, pro);
				break;
			case MSG_DOWNLOAD_DONE:
				String text = (String) msg.obj;
				UpdateNotifications.showDownloadResult(context, 0, text);
				// 下载完毕，广播通知安装
				Intent intent = new Intent("com.pridelin_Weatherinstall_new_version");
				// _from gets the download type and _type gets the forced flag, as packed by
				// notifyProgress.
				intent.putExtra("_path", text);
				intent.putExtra("_from", msg.arg1);
				intent.putExtra("_type", msg.arg2);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				break;
			case MSG_DOWNLOAD_FAILED:
				text = (String) msg.obj;
				UpdateNotifications.showDownloadResult(context, -1, text);
				break;
			case MSG_LATEST_VERSION:
				Toast.makeText(context, R.string.newest_version,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Set on the calling thread before the worker starts, and cleared by the worker when
	 * downloadFile returns. Only the down action consults it.
	 */
	private volatile boolean downloading = false;

	private String dataDir = Environment.getDataDirectory().getAbsolutePath()
			+ "/data/";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getBaseContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			// With checkUpdate false, this task runs no check at all.
			if (action.equals("com_pridelin_Weather_check_databases_and_action")) {
				startUpdateCheck(false, -1);
			} else if (action.equals("com_pridelin_Weather_check_app_version_action")) {
				int type = intent.getIntExtra("_type", 1);

				UpdateCheckTask checkTask = new UpdateCheckTask(true, type);
				// On Honeycomb and later, execute() runs tasks one at a time; the thread pool lets
				// checks run in parallel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					checkTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					checkTask.execute();
				}
			}
			if (action.equals("com.pridelin_Weather.down.action")) {
				UpdateInfo info = (UpdateInfo) intent
						.getSerializableExtra("_info");
				int type = intent.getIntExtra("_type", 1);
				if (info != null && !downloading) {
					downloadApk(info, type);
				}
			} else if (action.equals("com_pridelin_Weather.redown.action")) {
				String url = intent.getStringExtra("_url");
				if (!TextUtils.isEmpty(url)) {
					UpdateInfo info = new UpdateInfo();
					info.url = url;
					downloadApk(info, 1);
				}
			}

		}

		// The service is not restarted with a null intent if the process is killed.
		return START_NOT_STICKY;
	}

	public void startUpdateCheck(boolean checkVersion, int type) {
		UpdateCheckTask checkTask = new UpdateCheckTask(checkVersion);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			checkTask.execute();
		}
	}

	public class UpdateCheckTask extends AsyncTask<Void, Integer, Void> {

		public boolean checkUpdate;
		public int checkType;

		public UpdateCheckTask(boolean update, int type) {
			checkUpdate = update;
			checkType = type;
		}

		public UpdateCheckTask(boolean update) {
			checkUpdate = update;
			checkType = 1;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return runCheck(params);
		}

		protected Void runCheck(Void... params) {
			if (checkUpdate) {
				checkVersion(checkType);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			finishCheck(result);
		}

		protected void finishCheck(Void result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * 检查是否有新版本，并广播检查结果
	 */
	public void checkVersion(int type) {
		// Without Wi-Fi, nothing is broadcast. Otherwise every path sends find_new_version with
		// the caller's type, and only a strictly newer server version adds _info.
		if (UpdateNotifications.isWifiAvailable(context)) {
			UpdateInfo info = fetchUpdateInfo("https://qq.ip138.com/weather.xml");
			if (info != null) {
				// Fallback used when the package lookup fails.
				String curVersion = "1.0";
				try {
					curVersion = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (compareVersions(info.versionName, curVersion) > 0) {
					Intent checkIntent = new Intent(
							"com.pridelin_Weather.find_new_version");
					checkIntent.putExtra("_type", type);
					checkIntent.putExtra("_info", info);
					LocalBroadcastManager.getInstance(context).sendBroadcast(checkIntent);
				} else {
					Intent checkIntent = new Intent(
							"com.pridelin_Weather.find_new_version");
					checkIntent.putExtra("_type", type);
					LocalBroadcastManager.getInstance(context).sendBroadcast(checkIntent);
					if (type != 1) {
						// Only non-automatic checks (a type other than 1) report being up to date.
						handler.sendEmptyMessage(MSG_LATEST_VERSION);
					}

				}
			} else {
				Intent checkIntent = new Intent(
						"com.pridelin_Weather.find_new_version");
				checkIntent.putExtra("_type", type);
				LocalBroadcastManager.getInstance(context).sendBroadcast(checkIntent);
			}
		}
	}

	/**
	 * 获取新版本更新信息
	 * 
	 * @param _url
	 *            服务器上版本更新xml文件的URL
	 */
	public UpdateInfo fetchUpdateInfo(String _url) {
		UpdateInfo info = null;
		// Returns null for an empty URL, an unreachable server or a parse failure. Once opened,
		// the stream is closed in every case.
		if (!TextUtils.isEmpty(_url)) {
			InputStream stream = openUrlStream(_url);
			if (stream != null) {
				try {
					XmlPullParser pullParser = UpdateInfo
							.createParser(stream);
					info = UpdateInfo.parseUpdateInfo(pullParser);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} finally {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return info;
	}

	/**
	 * 逐段比较版本号，数字段按数值比较，如 1.10 新于 1.9
	 */
	static int compareVersions(String version, String other) {
		// 1.10 vs 1.9 splits into [1,10] and [1,9]; the 1s tie, then 10 beats 9 numerically, so
		// the result is positive. A segment with non-digits compares as text, so 2a vs 10 is
		// positive because '2' sorts after '1'. When all shared segments tie, the longer version
		// wins, so 1.0 vs 1.0.0 is negative. BigInteger keeps long digit runs from overflowing.
		String[] parts = version.split("\\."), otherParts = other.split("\\.");
		for (int i = 0; i < parts.length && i < otherParts.length; i++) {
			int result = parts[i].matches("\\d+") && otherParts[i].matches("\\d+")
					? new BigInteger(parts[i]).compareTo(new BigInteger(otherParts[i]))
					: parts[i].compareTo(otherParts[i]);
			if (result != 0) {
				return result;
			}
		}
		return parts.length - otherParts.length;
	}

	/**
	 * 开始下载apk安装包
	 */
	public void downloadApk(final UpdateInfo info, final int type) {
		downloading = true;
		new Thread(new Runnable() {
			public void run() {
				// The file name is the URL's hash, so the same URL always maps to the same path,
				// and any earlier copy is deleted first.
				String fileName = UpdateNotifications.weatherDir + "update/"
						+ info.url.hashCode() + ".apk";
				File file = new File(fileName);
				file.getParentFile().mkdirs();
				if (file.exists()) {
					file.delete();
				}
				downloadFile(info.url, fileName, true, true,
						info.forceUpdate, type);
				downloading = false;
			}
		}).start();
	}

	public void notifyProgress(int progress, String path, boolean forceUpdate,
			int nType) {
		Message msg = new Message();
		// Any value of 100 or more means completion. In that case arg1 carries the download type,
		// arg2 is 1 for a forced update, and obj is the saved path.
		if (progress < 100) {
			msg.arg1 = progress;
			msg.what = MSG_PROGRESS;
		} else {
			msg.what = MSG_DOWNLOAD_DONE;
			msg.arg2 = forceUpdate ? 1 : 0;
			msg.arg1 = nType;
			msg.obj = path;
		}
		handler.sendMessage(msg);
	}

	private void notifyDownloadFailed(String url) {
		Message msg = new Message();
		msg.what = MSG_DOWNLOAD_FAILED;
		msg.obj = url;
		handler.sendMessage(msg);
	}

	/**
	 * 下载apk文件并显示进度
	 * 
	 * @param urlStr
	 *            下载地址
	 * @param fileName
	 *            保存的本地文件路径+文件名
	 * @param showProgress
	 *            是否需要显示下载进度
	 */
	public synchronized boolean downloadFile(String urlStr, String fileName,
			boolean apk, boolean showProgress, boolean forceUpdate, int nType) {
		boolean success = false;
		// Data goes to a _temp file that is renamed only after the size check, so a partial
		// download never sits under the final name.
		String tmpPath = fileName + "_temp";
		InputStream input = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			long total = conn.getContentLength();

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				input = conn.getInputStream();
				File tmp = new File(tmpPath);
				tmp.getParentFile().mkdirs();
				fos = new FileOutputStream(tmp);
				byte[] buffer = new byte[10240];
				int len = 0;
				int offset = 0;
				long old = 0;
				while ((len = input.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					offset += len;

					long now = System.currentTimeMillis();
					// 长度未知(-1)时无法计算进度
					if (apk && showProgress && total > 0 && (now - old) > 500) {
						// Long arithmetic prevents overflow: 30,000,000 bytes times 100 is beyond
						// int range. With total 60,000,000, the result is 50.
						int progress = (int) (offset * 100L / total);
						notifyProgress(progress, "", forceUpdate, nType);

						if (forceUpdate) {// 强制更新时,需要在界面上显示进度条
							Intent intent = new Intent(
									"com.pridelin_Weather.progress");
							intent.putExtra("_pro", progress);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						}
						old = now;
					}
				}
				fos.close();
				input.close();

				tmp = new File(tmpPath);
				// An unknown length (-1) is accepted without a size check; otherwise the file size
				// must equal the Content-Length.
				success = (total < 0 || tmp.length() == total);
				if (success) {
					success = tmp.renameTo(new File(fileName));

					if (apk && showProgress) {
						notifyProgress(100, fileName, forceUpdate, nType);
					}
				} else {
					if (apk && showProgress) {
						File file = new File(tmpPath);
						if (file.exists()) {
							file.delete();
						}
						notifyDownloadFailed(urlStr);
					}
				}
			} else {
				notifyDownloadFailed(urlStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
			notifyDownloadFailed(urlStr);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	public InputStream openUrlStream(String strUrl) {
		InputStream stream = null;
		try {
			URL url = new URL(strUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// Returns null on any IOException; the caller must close the stream.
			connection.setInstanceFollowRedirects(true);
			stream = connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return stream;
	}

}
