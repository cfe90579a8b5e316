/*
 * Gives each DAO subclass the shared DBConnection and a log tag set to the subclass's simple name.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.Context;

public class DaoBase {
    protected DBConnection dbConnection;
    protected String tag = "DaoBase";

    public DaoBase(Context context) {
        dbConnection = DBConnection.instance(context);
        tag = getClass().getSimpleName();
    }
}
