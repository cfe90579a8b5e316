/*
 * Runs an AsyncLongTaskListener's three callbacks around one AsyncTask: before on the main thread
 * ahead of the work, progress on the worker thread, then after once the work has finished.
 */
package com.alrozo.itubemusic.network;

import android.os.AsyncTask;

/**
 * This class is the process of AsyncTask
 */
public class AsyncLongTaskProcess extends AsyncTask<String, Integer, String> {
	
	private AsyncLongTaskListener listener;
	
	/**
	 * Constructor of AsyncLongTaskProcess
	 */
	public AsyncLongTaskProcess(AsyncLongTaskListener listener){
		this.listener = listener;
	}
    
    @Override
    protected void onPreExecute() {
    	listener.before();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
    	// Runs off the main thread; the empty string returned here is never read by onPostExecute.
    	listener.progress();
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
    	listener.after();
        
    }
}
