// Stand-in for the Fast Android Networking library's request: downloads a URL to a file with OkHttp 2 on a background
// thread and reports progress and the result on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ANRequest {

	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final long PROGRESS_INTERVAL_MS = 100;

	private final DownloadBuilder builder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private DownloadProgressListener progressListener;

	ANRequest(DownloadBuilder builder) {
		this.builder = builder;
	}

	public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
		this.progressListener = listener;
		return this;
	}

	public void startDownload(final DownloadListener listener) {
		// A new thread is made for every download, unlike the library, which runs requests on its
		// own executor pool ordered by priority.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				final ANError error = download();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (error == null) {
							listener.onDownloadComplete();
						} else {
							listener.onError(error);
						}
					}
				});
			}
		}, "ANRequest-download");
		worker.start();
	}

	/** Runs on the worker thread; gives null on success. A partly written file is removed on failure. */
	private ANError download() {
		File dir = new File(builder.dirPath);
		File file = new File(dir, builder.fileName);
		Response response = null;
		boolean writing = false;
		try {
			Request request = new Request.Builder().url(builder.url).tag(builder.tag).build();
			response = CLIENT.newCall(request).execute();
			if (!response.isSuccessful()) {
				// An error status becomes an ANError with only a message, whereas the library's
				// error would also carry the status code and body.
				return new ANError("HTTP " + response.code() + " for " + builder.url);
			}
			if (!dir.isDirectory() && !dir.mkdirs()) {
				return new ANError("cannot create " + dir);
			}
			ResponseBody body = response.body();
			long total = body.contentLength();
			InputStream in = body.byteStream();
			OutputStream out = new FileOutputStream(file);
			writing = true;
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				long lastReport = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					long now = SystemClock.uptimeMillis();
					if (now - lastReport >= PROGRESS_INTERVAL_MS) {
						lastReport = now;
						postProgress(done, total);
					}
				}
				postProgress(done, total);
			} finally {
				out.close();
			}
			return null;
		} catch (IOException | RuntimeException e) {
			if (writing) {
				file.delete();
			}
			return new ANError(e);
		} finally {
			if (response != null) {
				try {
					response.body().close();
				} catch (IOException ignored) {
					// nothing left to release
				}
			}
		}
	}

	private void postProgress(final long done, final long total) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressListener != null) {
					progressListener.onProgress(done, total);
				}
			}
		});
	}

	public static class DownloadBuilder {

		final String url;
		final String dirPath;
		final String fileName;
		Object tag;

		public DownloadBuilder(String url, String dirPath, String fileName) {
			this.url = url;
			this.dirPath = dirPath;
			this.fileName = fileName;
		}

		public DownloadBuilder setTag(Object tag) {
			this.tag = tag;
			return this;
		}

		/** Downloads all run on their own thread whatever the priority. */
		public DownloadBuilder setPriority(Priority priority) {
			return this;
		}

		public ANRequest build() {
			return new ANRequest(this);
		}
	}
}
