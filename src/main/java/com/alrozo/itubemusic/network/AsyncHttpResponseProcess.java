package com.alrozo.itubemusic.network;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.managebase.DialogManager;
import com.alrozo.itubemusic.managebase.ToastManager;
import com.alrozo.itubemusic.utilitybase.SmartLog;
import com.alrozo.itubemusic.utilitybase.UiUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * This class process the response data
 */
public class AsyncHttpResponseProcess implements AsyncHttpResponseListener{
	
	private Context context;
	
	//dialog to display when executing something to server
	private Dialog simpleProgressDialog = null;

	/**
	 * Static, so it is shared by every instance. After the first code-1 toast, later code-1
	 * results stay silent until a 200 or any other code sets it back to true.
	 */
	public static boolean isDisplayMessage = true;
	
	/**
	 * Constructor
	 * @param context : context
	 */
	public AsyncHttpResponseProcess(Context context){
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * @see com.alrozo.itubemusic.network.AsyncHttpResponseListener#before()
	 */
	@Override
	public void before() {
		showSimpleProgressDialog(context);
	}

	/*
	 * (non-Javadoc)
	 * @see com.alrozo.itubemusic.network.AsyncHttpResponseListener#after(int, org.apache.http.HttpResponse)
	 */
	@Override
	public void after(int statusCode, HttpResponse response) {

		// Closed before the switch so the dialog goes away on success and on every failure path
		// alike.
		closeProgressDialog();
		switch (statusCode) {
		// Code 1 goes straight to the one-argument hook, so it never gets the timeout,
		// unknown-host or version toasts of the two-argument overload.
		case 1:
			if (AsyncHttpResponseProcess.isDisplayMessage) {
				ToastManager.showLongToastMessage(context, R.string.msg_no_network);
				AsyncHttpResponseProcess.isDisplayMessage = false;
			}
			processIfResponseFailWithCode(statusCode);
			break;
		// Only 200 counts as success; every other HTTP status, including other 2xx codes, takes
		// the failure path.
		case HttpStatus.SC_OK:
			AsyncHttpResponseProcess.isDisplayMessage = true;
			//success
			processHttpResponse(response);
			break;
		default:
			AsyncHttpResponseProcess.isDisplayMessage = true;
			processIfResponseFailWithCode(statusCode, response);
			break;
		}
	}

	/**
	 * This method process the response if has the success response
	 * @param response : response
	 */
	public void processHttpResponse(HttpResponse response) {

		try {
			// Any exception while reading the body is logged and swallowed, and
			// processIfResponseSuccess is not called in that case.
			String responseString = EntityUtils.toString(response.getEntity());
			if (responseString == null) {
				DialogManager.alert(context, R.string.msg_empty_response);
			} else {
				processIfResponseSuccess(responseString);
			}
		} catch (Exception e) {
			SmartLog.logError(AsyncHttpResponseProcess.class.getSimpleName(), e);
		}

	}
	
	/**
	 * Process if response is ok
	 * @param responseData : response data
	 * @return: void
	 */
	public void processIfResponseSuccess(String responseData){

	}
	
	/**
	 * Process if response is fail with code
	 * @param : statusCode : status code
	 * @return: void
	 */
	public void processIfResponseFailWithCode(int statusCode){
		
	}
	
	/**
	 * Process if response is fail
	 * @param : statusCode : status code
	 * @param : response : response
	 * @return: void
	 */
	public void processIfResponseFailWithCode(int statusCode, HttpResponse response) {
		
		try {

			SmartLog.d(AsyncHttpResponseProcess.class.getSimpleName(), "Status code" + statusCode);
			// Codes 4 and 3 are the timeout and unknown-host codes set by AsyncHttpPost. 505 gets
			// its own toast. Any other code gets no toast and goes only to the hook.
			if (statusCode == 4) {
				SmartLog.e(AsyncHttpResponseProcess.class.getSimpleName(), "Process if response is fail - timeout exception ===================");
				ToastManager.showLongToastMessage(context, context.getString(R.string.msg_connection_timeout));
			} else if (statusCode == 3) {
				SmartLog.e(AsyncHttpResponseProcess.class.getSimpleName(),
						"Process if response is fail - unknown host exception ===================");
				ToastManager.showLongToastMessage(context, context.getString(R.string.msg_unknown_host));
			}  else if (statusCode == HttpStatus.SC_HTTP_VERSION_NOT_SUPPORTED) {
				SmartLog.e(AsyncHttpResponseProcess.class.getSimpleName(),
						"Process if response is fail - version not supported ===================");
				ToastManager.showLongToastMessage(context, context.getString(R.string.msg_http_version_not_supported));
			}

			processIfResponseFailWithCode(statusCode);
			
		} catch (Exception e) {
			SmartLog.logError(AsyncHttpResponseProcess.class.getSimpleName(), e);
		}

	}
	
	/**
	 * Show Simple progress dialog
	 * @param : context : context to show the dialog in
	 * @return: void
	 */
	public void showSimpleProgressDialog(Context context) {
		
		// With a null context no dialog is made, so a later closeProgressDialog does nothing.
		if (context != null) {
			simpleProgressDialog = new Dialog(context);
			simpleProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			simpleProgressDialog.setContentView(R.layout.dialog_progress);
			simpleProgressDialog.setCancelable(true);
			UiUtil.setDialogOpacity(simpleProgressDialog, Color.WHITE, 0);
			simpleProgressDialog.show();
		}

	}
	
	/**
	 * Close progress dialog
	 * @return: void
	 */
	public void closeProgressDialog() {
		if (simpleProgressDialog != null) {
			try {
				simpleProgressDialog.cancel();
				// Clearing the field makes a second close call a no-op.
				simpleProgressDialog = null;
			} catch (Exception e) {
			}
		}

	}
}
