/*
 * Drives the update UI of one activity: it starts UpdateVersionService checks, and a local
 * broadcast receiver registered at construction turns the service's replies into dialogs. A check
 * result either opens the update prompt or closes the current dialog. Choosing to update starts
 * the download and, for a forced update, opens a progress dialog fed by progress broadcasts. The
 * install broadcast closes that dialog and launches the package installer. Call unregisterReceiver
 * when the activity is destroyed, since the registered receiver keeps this manager and its
 * activity reachable.
 */
package com.pridelin.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelin.sn.R;

public class UpdateDialogManager {
	private Context context;
	private Activity activity;
	private UpdateReceiver receiver;
	/**
	 * Shared by the loading box and the update prompt; each show method dismisses the previous one
	 * first, and a check result that opens no prompt dismisses it.
	 */
	AlertDialog updateDialog;
	private AlertDialog progressDialog;
	private ProgressBar progressBar;

	public UpdateDialogManager(Activity _context) {
		activity = _context;
		context = _context;
		registerReceiver();
	}

	private void registerReceiver() {

		receiver = new UpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pridelin_Weather.find_new_version");
		filter.addAction("com.pridelin_Weatherinstall_new_version");
		filter.addAction("com.pridelin_Weather.progress");
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	/**
	 * 界面销毁时注销广播接收器
	 */
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	/**
	 * 根据需要启动升级检测Service
	 * 
	 * @param isClick
	 *            是否是由用户点击引发的检测
	 */
	public void requestUpdateCheck(boolean isClick) {
		Intent intent = new Intent("com_pridelin_Weather_check_app_version_action");
		intent.setClass(activity, UpdateVersionService.class);
		// The service copies this value into its check broadcast: 1 marks an automatic check and 2
		// a user click. handleBroadcast opens the prompt only for 1.
		intent.putExtra("_type", isClick ? 2 : 1);

		activity.startService(intent);

		//点击时检测才显示加载框
		if (isClick) {
			showLoadingDialog("正在检查更新...");
		}
	}

	/**
	 * 显示升级提示对话框
	 */
	private void showUpdateDialog(final UpdateInfo info) {
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.version_update);
		builder.setMessage(info.forceUpdate ? R.string.force_update_msg
				: R.string.find_new_version);
		builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("com.pridelin_Weather.down.action");
				intent.setClass(context, UpdateVersionService.class);
				intent.putExtra("_info", info);
				// The service hands type 1 back as the install broadcast's _from, and
				// handleBroadcast installs only when _from is 1.
				intent.putExtra("_type", 1);
				intent.putExtra("_force", info.forceUpdate);
				context.startService(intent);
				dialog.dismiss();
				// 强制更新时,需要显示进度条
				if (info.forceUpdate) {
					showProgressDialog();
				}
			}
		});

		builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// 强制更新消除对话框后必须终止当前Activity
				if (info.forceUpdate) {
					activity.finish();
				}
			}
		});
		updateDialog = builder.create();
		// A forced update cannot be dismissed with Back, so the two buttons are the only exits.
		updateDialog.setCancelable(!info.forceUpdate);
		updateDialog.show();

	}

	/**
	 * 设定安装包下载进度条对话框
	 */
	private void showProgressDialog() {
		if (updateDialog != null) {
			updateDialog.dismiss();
		}

		View view = View.inflate(context, R.layout.update_progress_layout, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);

		builder.setTitle("正在更新");
		builder.setView(view);
		progressBar.setProgress(0);
		progressDialog = builder.show();
		// It has no buttons and cannot be cancelled, so only the install broadcast closes it.
		progressDialog.setCancelable(false);
	}

	private void showLoadingDialog(String msg) {
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		View view = View.inflate(context, R.layout.dialog_update_loading, null);
		((TextView) view.findViewById(R.id.dialog_msg)).setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setView(view);
		// Kept in updateDialog so that a later check result or prompt dismisses it.
		updateDialog = builder.show();
	}

	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				handleBroadcast(intent);
			}
		}

		private void handleBroadcast(Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.pridelin_Weather.find_new_version")) {
				int type = intent.getIntExtra("_type", -1);

				UpdateInfo info = (UpdateInfo) intent
						.getSerializableExtra("_info");
				// A type-2 (click) result never opens the prompt. That result, and any result
				// without info, only closes the current updateDialog, such as the loading box.
				if (info != null && type == 1) {
					showUpdateDialog(info);
				} else if (updateDialog != null) {
					updateDialog.dismiss();
				}
			} else if (action.equals("com.pridelin_Weatherinstall_new_version")) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				String path = intent.getStringExtra("_path");
				int from = intent.getIntExtra("_from", -1);
				int checkType = intent.getIntExtra("_type", -1);
				// Only downloads started with type 1 are installed. For a forced update, checkType
				// is 1 and the activity finishes before the installer starts.
				if (!TextUtils.isEmpty(path) && from == 1) {
					if (checkType == 1) {
						activity.finish();
					}

					UpdateNotifications.installApk(activity, path);
				}
			} else if (action
					.equals("com.pridelin_Weather.progress")) {
				int pro = intent.getIntExtra("_pro", 0);
				if (progressBar != null) {
					progressBar.setProgress(pro);
				}
			}

		}
	}

}
