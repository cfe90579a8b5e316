/*
 * Supplies the SQLite database version and file name through static getters over private,
 * non-final fields that nothing in this class changes.
 */
package com.alrozo.itubemusic.dataapp;

public final class DBConfig {

    private static int DB_VERSION = 1;
    private static String DB_NAME = "topmusictubepronew.sqlite";

    private static DBConfig instance = null;

    public static int getDBVersion() {
        return DB_VERSION;
    }

    public static String getDBName() {
        return DB_NAME;
    }
}
