// Stand-in for the Fast Android Networking library's download progress callback.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {

	void onProgress(long bytesDownloaded, long totalBytes);
}
