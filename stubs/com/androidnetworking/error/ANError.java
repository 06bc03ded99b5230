// Stand-in for the Fast Android Networking library's error type: a failed download.
package com.androidnetworking.error;

public class ANError extends Exception {

	private static final long serialVersionUID = 1L;

	public ANError(String message) {
		super(message);
	}

	public ANError(Throwable cause) {
		super(cause);
	}
}
