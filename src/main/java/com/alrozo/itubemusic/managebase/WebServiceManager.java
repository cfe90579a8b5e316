package com.alrozo.itubemusic.managebase;

/**
 * Settings of the web service requests.
 */
public class WebServiceManager {

	/**
	 * Connect and read time out of one request, in milliseconds.
	 */
	public static int NETWORK_TIME_OUT = 30000;
}
