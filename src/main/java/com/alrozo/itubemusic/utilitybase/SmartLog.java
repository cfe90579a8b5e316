package com.alrozo.itubemusic.utilitybase;

/**
 * The purpose of SmartLog is to define a single point to do your logging.<br/>
 * This is more efficient than using traditional logging pattern.<br/>
 * That way, if you change your debugging/loggin tools, you'll only update SmartLog source.<br/>
 */
public final class SmartLog
{
    /**
     * Tag used by the overloads that take no tag.
     */
    private static String LOG_TAG = "TopMusicTube";
    
    /**
     * You can write any logging pattern here.<br/>
     * You just need to take care to not break developement, as SmartLog is used EVERYWHERE...
     */
    public static void d(String tag, String message)
    {
    }
    
    /**
     * Every d and log overload ends in d(String, String), whose body is empty, so no debug output
     * is written.
     */
    public static void d(String message)
    {
        d(LOG_TAG, message);
    }
    
    public static void log(String tag, String message)
    {
        d(tag, message);
    }
    
    public static void log(String message)
    {
        d(LOG_TAG, message);
    }

    /**
     * The e, i and logError overloads all have empty bodies, so errors and info are discarded as
     * well.
     */
    public static void e(String tag, String message)
    {
    }
    
    public static void e(String message)
    {
    }
    
    public static void e(String tag, Exception exception)
    {
    }
    
    public static void e(Exception exception)
    {
    	e(LOG_TAG, exception);
    }

    public static void i(String tag, String message)
    {
    }
    
    public static void logError(String tag, Exception exception)
    {
    }
    
}
