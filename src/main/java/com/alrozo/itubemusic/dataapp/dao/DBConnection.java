/*
 * Lazily creates one shared DBHelper-based connection on the first instance call; later calls
 * return that same object and do not use their context argument.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.Context;

import com.alrozo.itubemusic.dataapp.DBHelper;

public class DBConnection extends DBHelper {

	private static DBConnection connection;

	private DBConnection(Context context) {
		super(context);
	}

	public static DBConnection instance(Context context){
		if(connection == null) {
			connection = new DBConnection(context);
		}
		return connection;
	}
}
