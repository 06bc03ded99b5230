/*
 * In-app web browser opened through start(), which passes the address under "mUrl" and plays a
 * slide-in animation. onCreate reads the address, normalizes it in checkUrl, configures the
 * WebView and loads the page. The WebViewClient sends payment-app schemes to external apps and
 * keeps most http links inside the view, and the chrome client copies page titles into the
 * toolbar. APK downloads are saved to a "weather" folder on external storage and handed to the
 * package installer. The back key walks web history before the activity closes.
 */
package com.pridelin.WeatherForecast.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.util.AppLogger;
import com.pridelin.WeatherForecast.util.CommonUtil;
import com.pridelin.WeatherForecast.util.FileUtils;
import com.pridelin.WeatherForecast.util.ToastUtil;

import java.io.File;

public class BrowserActivity extends BaseActivity {
	private String url;
	private WebView webView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		initToolbar();
		loadAd(this, "2825823");
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("mUrl");
		}
		checkUrl();
		initWebView();
	}

	private void checkUrl() {
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		if (url.startsWith("www")) {
			url = "http://" + url;
		}
	}

	/**
	 * The context is cast to Activity for the transition, so callers must pass an Activity.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("mUrl", url);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_in_right, 0);
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the slide-out exit animation on every close path that goes through finish(),
		// mirroring the slide-in used by start().
		overridePendingTransition(0, R.anim.slide_out_right);
	}

	private void initWebView() {
		titleView = (TextView) findViewById(R.id.action_title);
		// Placeholder that stays until onReceivedTitle delivers the page's own title.
		titleView.setText("加载中...");
		// Initialize the webview
		webView = (WebView) findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String str) {
				// Returning true tells the WebView this method handled the URL itself; only the
				// last branch defers to the default decision.
				boolean ret = true;
				AppLogger.logMessage("hit_str-httphttphttp------->" + str);
				// Payment-app schemes are handed to an installed app through ACTION_VIEW, and a
				// toast appears when no app can open them.
				if (str.startsWith("weixin:") || str.startsWith("alipayqr:")
						|| str.startsWith("alipays:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(str));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(BrowserActivity.this,
								"请检查是否安装客户端", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (str.startsWith("http")
						&& !str.contains("WxPay/H5")
						&& !str.contains("wx.tenpay.com")
						&& !str.contains("mclient.alipay.com")) {
					webView.getSettings().setBuiltInZoomControls(true);
					view.loadUrl(str);
				} else {
					ret = super.shouldOverrideUrlLoading(view, str);
				}
				return ret;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// JavaScript is enabled again after each finished page load.
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The view is made visible only once loading reaches 100 percent.
				if (newProgress == 100) {
					webView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}

		});
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(final String url, String userAgent,
					String contentDisposition, String mimeType,
					long contentLength) {
				// Downloads are attempted only while external storage is mounted; otherwise the
				// request is ignored silently.
				if (FileUtils.isExternalStorageMounted()) {
					try {
						// The file name is derived from the URL, the Content-Disposition header
						// and the MIME type together.
						final String filename = URLUtil.guessFileName(url,
								contentDisposition, mimeType);
						String path = Environment.getExternalStorageDirectory()
								.getAbsolutePath() + File.separator;
						final File dir = new File(path + "weather"
								+ File.separator);
						if (!dir.exists()) {
							// mkdir creates only the final "weather" level under the external
							// storage root.
							dir.mkdir();
						}
						// Only names ending in ".apk" are downloaded; every other file type is
						// dropped without feedback.
						if (filename.endsWith(".apk")) {
							ToastUtil.show(BrowserActivity.this, "开始下载"
									+ filename);
							AndroidNetworking
									.download(url, dir.getAbsolutePath(), filename)
									.setTag("downloadTest")
									.setPriority(Priority.MEDIUM)
									.build()
									.setDownloadProgressListener(new DownloadProgressListener() {
										@Override
										public void onProgress(long bytesDownloaded, long totalBytes) {

										}
									})
									.startDownload(new com.androidnetworking.interfaces.DownloadListener() {
										@Override
										public void onError(ANError error) {
											ToastUtil.show(BrowserActivity.this, "下载失败" + filename);
										}

										@Override
										public void onDownloadComplete() {
											// The installer gets the same directory plus file name
											// that the download wrote to.
											installApk(
													BrowserActivity.this,
													dir.getAbsolutePath()
															+ File.separator
															+ filename);
										}
									});
						}
					} catch (Exception ex) {
						// Failures while guessing the name, creating the folder or starting the
						// download are only printed, so the user sees nothing.
						ex.printStackTrace();
					}
				}
			}

		});
		webView.loadUrl(url);
	}

	private void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type lets the system's package installer open
		// the downloaded APK.
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void initToolbar() {
		CommonUtil.applyBackground((ViewGroup) findViewById(R.id.background), this);
		((ImageView) findViewById(R.id.action_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onPause() {
		// The current page reloads every time the activity pauses, before the superclass pause
		// handling runs.
		webView.reload();
		super.onPause();
	}

	/**
	 * 确认是否可以返回到之前的 webHistoryItem，并调用 webview 方法跳转至之前的 item
	 * 
	 * @return 是否跳转
	 */
	public boolean goBackIfPossible() {

		// Reports true only when a history step back was actually taken, which lets onKeyDown
		// decide whether to consume the key.
		boolean canBack;
		if (!webView.canGoBack()) {
			canBack = false;
		} else {
			webView.goBack();
			canBack = true;
		}

		return canBack;
	}

	/**
	 * 点击返回上一页面而不是退出浏览器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the WebView has history to go back to; once it has none, the
		// default back handling takes over.
		if (keyCode == KeyEvent.KEYCODE_BACK && goBackIfPossible()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
