// Stand-in for the Fast Android Networking library's entry point: only file downloads, done with OkHttp 2.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

	private AndroidNetworking() {
	}

	public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
		return new ANRequest.DownloadBuilder(url, dirPath, fileName);
	}
}
