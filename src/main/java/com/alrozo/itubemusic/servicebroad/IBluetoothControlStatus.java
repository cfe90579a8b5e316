package com.alrozo.itubemusic.servicebroad;

/**
 * This class is interface to update the control when in bluetooth mode
 * this class using mainly for bluetooth controller
 */
public interface IBluetoothControlStatus {
	
	/**
	 * Control action play in bluetooth mode
	 */
	public void onActionPlay();
	
	/**
	 * Control action pause in bluetooth mode
	 */
	public void onActionPause();
	
	/**
	 * Control action stop in bluetooth mode
	 */
	public void onActionStop();
	
	/**
	 * Control action resume in bluetooth mode
	 */
	public void onActionResume();
	
	/**
	 * Control action previous in bluetooth mode
	 */
	public void onActionPrevious();
	
	/**
	 * Control action next in bluetooth mode
	 */
	public void onActionNext();
}
