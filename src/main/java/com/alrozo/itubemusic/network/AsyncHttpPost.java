package com.alrozo.itubemusic.network;

import android.content.Context;

import com.alrozo.itubemusic.managebase.WebServiceManager;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends the parameters as a form-encoded POST. The result is not returned; it is left in the
 * response and statusCode fields inherited from AsyncHttpBase.
 */
public class AsyncHttpPost extends AsyncHttpBase {
	
	public AsyncHttpPost(Context context, AsyncHttpResponseProcess process, List<NameValuePair> parameters) {
		super(context, process, parameters);
	}

	/**
	 * This method used to send request to server for getting data by Method Post method 
	 * @param url : path to request
	 * @return : String : always null, the response and status code are kept in the fields
	 */
	@Override
	protected String request(String url) {
		try {
			//set time out
			HttpParams httpParameters = new BasicHttpParams();
			// The connect timeout and the socket read timeout share one value, so a stalled read
			// is cut off after the same time as a stalled connect.
			HttpConnectionParams.setConnectionTimeout(httpParameters, WebServiceManager.NETWORK_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParameters, WebServiceManager.NETWORK_TIME_OUT);
			
			//create http client
			HttpClient client = createHttpClient(url, httpParameters);
			HttpPost httppost = new HttpPost(url);
			SmartLog.log("/////request--------------- : ",
			"/////request--------------- : "+httppost.toString()
			);
			// The body is built from the parameters passed to the constructor.
			httppost.setEntity(new UrlEncodedFormEntity(parameters));
			Header[] headers = httppost.getAllHeaders();
			
			SmartLog.log("headers : ",headers.toString());
			SmartLog.log("header length: ", headers.length+"");
			SmartLog.log("method request: ", httppost.getMethod()+"");
			SmartLog.log("request URI: ", httppost.getURI().toString()+"");

			//Response to get data
			response = client.execute(httppost);
			// On success statusCode is the real HTTP status. HTTP statuses are 100 to 599, so the
			// local codes 2, 3 and 4 set below never collide with them.
			statusCode = response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			// 2: connection error, 3: unknown host, 4: time out
			statusCode = 2;
			if (e != null) {
				if (e instanceof UnknownHostException) {
					statusCode = 3;
				} else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
					statusCode = 4;
				}
			}

			SmartLog.log("Error:" + e.getMessage() + ", code:" + statusCode);
		}
		// Always null; callers read the fields instead.
		return null;
	}
	

}
