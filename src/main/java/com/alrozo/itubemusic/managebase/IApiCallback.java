package com.alrozo.itubemusic.managebase;

/**
 * Answer of one ApiManager request, given on the main thread.
 */
public interface IApiCallback {

	/**
	 * The server answered 200 with this body.
	 */
	public void responseSuccess(String response);

	/**
	 * The request failed: an HTTP status other than 200, or a local code of the network package
	 * (1 no network, 2 connection error, 3 unknown host, 4 connect time out).
	 */
	public void responseFailWithCode(int statusCode);
}
