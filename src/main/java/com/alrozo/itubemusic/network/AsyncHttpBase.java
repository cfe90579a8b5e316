package com.alrozo.itubemusic.network;

import android.content.Context;
import android.os.AsyncTask;

import com.alrozo.itubemusic.managebase.WebServiceManager;
import com.alrozo.itubemusic.utilitybase.NetworkUtility;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs one request off the main thread: execute(url). The process gets before() first and
 * after(statusCode, response) on the main thread. statusCode is the HTTP status, or a local code:
 * 1 no network, 2 connection error, 3 unknown host, 4 connect or read time out. The base sends a
 * GET; subclasses override request(url) for other methods.
 */
public class AsyncHttpBase extends AsyncTask<String, Integer, String> {

	protected Context context;
	protected AsyncHttpResponseProcess process;
	protected List<NameValuePair> parameters;
	protected HttpResponse response = null;
	protected int statusCode = 0;

	public AsyncHttpBase(Context context, AsyncHttpResponseProcess process, List<NameValuePair> parameters) {
		this.context = context;
		this.process = process;
		this.parameters = parameters;
	}

	@Override
	protected void onPreExecute() {
		process.before();
	}

	@Override
	protected String doInBackground(String... params) {
		if (!NetworkUtility.isNetworkAvailable(context)) {
			statusCode = 1;
			return null;
		}
		String result = request(params[0]);
		// The body is read here, so that after() does no network reading on the main thread.
		try {
			if (response != null && response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
		} catch (Exception e) {
			statusCode = e instanceof SocketTimeoutException ? 4 : 2;
			SmartLog.logError(AsyncHttpBase.class.getSimpleName(), e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		process.after(statusCode, response);
	}

	/**
	 * A client with the given time outs.
	 */
	protected HttpClient createHttpClient(String url, HttpParams httpParameters) {
		return new DefaultHttpClient(httpParameters);
	}

	/**
	 * Sends a GET to url. The response and status code are kept in the fields.
	 * @return : always null
	 */
	protected String request(String url) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, WebServiceManager.NETWORK_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParameters, WebServiceManager.NETWORK_TIME_OUT);
			HttpClient client = createHttpClient(url, httpParameters);
			response = client.execute(new HttpGet(url));
			statusCode = response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			// 2: connection error, 3: unknown host, 4: time out
			statusCode = 2;
			if (e instanceof UnknownHostException) {
				statusCode = 3;
			} else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
				statusCode = 4;
			}
			SmartLog.log("Error:" + e.getMessage() + ", code:" + statusCode);
		}
		return null;
	}
}
