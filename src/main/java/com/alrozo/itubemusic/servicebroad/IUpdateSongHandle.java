package com.alrozo.itubemusic.servicebroad;

/**
 * This class is interface to update the receiver when receiving any intent
 * filter, this class using mainly for register receiver in main activity
 */
public interface IUpdateSongHandle {
	/**
	 * Shared by several receivers. type is the raw string extra and may be null.
	 */
	public void onUpdateQueue(String type);
}
