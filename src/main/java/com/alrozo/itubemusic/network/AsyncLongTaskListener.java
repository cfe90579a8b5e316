package com.alrozo.itubemusic.network;

/**
 * This class is the listener to the AsyncLongTaskProcess
 */
public interface AsyncLongTaskListener {
	/*
	 * This method execute before exccuting doInBackground
	 * @return: void
	 */
	public void before();
	
	/**
	 * This method execute doInBackground
	 * @return: void
	 */
	public void progress();
	
	/**
	 * This method execute after exccuting doInBackground
	 * @return: void
	 */
	public void after();
}
