/*
 * Adds nothing to DaoBase; its constructor only passes the Context up.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.Context;

public class DaoSongHistory extends DaoBase {
	public DaoSongHistory(Context context) {
		super(context);
	}
}
