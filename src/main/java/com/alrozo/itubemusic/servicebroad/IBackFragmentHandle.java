/*
 * Callback that BackFragmentReceiver invokes with the broadcast's back-fragment string extra.
 */
package com.alrozo.itubemusic.servicebroad;

public interface IBackFragmentHandle {
	public void onBackFragment(String type);
}
