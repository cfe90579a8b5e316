/*
 * Holds app-wide settings as public static, non-final fields, so any code may read or reassign
 * them while running.
 */
package com.alrozo.itubemusic.configbase;

public class ConfigApp {
    public static String ANALYTICS_ID = "YOUR_ANALYTICS_ID";
    public static String DEVELOPER_KEY = "";

    public static String AD_UNIT_ID_FULLSCREEN = "YOUR_AD_UNIT_ID";
    public static int NOTIFITION_ID = 22211;
    public static boolean IS_MUSIC = true;
    public static boolean IS_MENU_LEFT = false;
}
