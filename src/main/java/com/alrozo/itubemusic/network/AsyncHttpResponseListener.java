package com.alrozo.itubemusic.network;

import org.apache.http.HttpResponse;

/**
 * Callbacks around one request. before() runs first, and after() receives the final status code,
 * which may be a local code 2 to 4.
 */
public interface AsyncHttpResponseListener {
	
    /**
     * Send http request can do anything before Thread start
     */
    public void before();

    /**
     * Send http request can do anything after Thread finish
     */
    public void after(int statusCode, HttpResponse response);
}
