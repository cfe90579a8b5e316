/*
 * Gathers tunable values for layout ratios, playback status codes, ads, update alerts, paging
 * sizes, caching and timing as public static fields. None is final, so each field is shared
 * mutable state that any code can overwrite at runtime, and every reader sees the change.
 * WebServiceConfig reads NUMBER_SONG_TOP to size its iTunes chart URLs.
 */
package com.alrozo.itubemusic.configbase;

public final class ConstantConfig {

    /************** VAR COMMON */
    public static String VERSION = "1";
    public static String TITLE_HEADER_DEFAULT = "Top Music Tube";
    public static int INDEX_SEARCH_TAB = 0;
    public static int NUMBER_PAGER_MEMMORY = 5;
    public static double GRID_RATIO = 1.1;
    public static double IMAGE_RATIO = 0.8;
    public static double SONG_RATIO = 1.2;
    /**
     * Written as the int literal 1 but stored as a double, so it widens to 1.0 like the other
     * ratios.
     */
    public static double PLAYLIST_IMAGE_RATIO = 1;
    public static double PLAYLIST_CELL_RATIO = 1.3;
    
    /************** VAR SYSTEM MUSIC STATUS */
    public static int STATUS_PLAY_SONG = 0;
    /**
     * These play codes run 0 to 3 and the repeat codes 0 to 2, so the two sets overlap by number:
     * STATUS_PLAY_SONG and STATUS_REPEAT_NONE are both 0, and a bare int cannot tell which kind it
     * holds.
     */
    public static int STATUS_PAUSE_SONG = 1;
    public static int STATUS_RESUME_SONG = 2;
    public static int STATUS_STOP_SONG = 3;
    
    public static int STATUS_REPEAT_NONE = 0;
    public static int STATUS_REPEAT_ALL = 1;
    public static int STATUS_REPEAT_ONE = 2;
    
    /**
     * The shuffle states map directly onto true and false, so a shuffle setting can be kept as a
     * plain boolean and compared against either field.
     */
    public static boolean STATUS_SHUFFLE_ON = true;
    public static boolean STATUS_SHUFFLE_OFF = false;


    /************** VAR ADS */
    public static long DETAL_TIME_ADS = 70000;
    public static boolean IS_PLAY_VIDEO = true;
    public static boolean IS_DISPLAY_ADS = false;
    public static boolean IS_FIRST_ADS = true;
    public static boolean IS_DISPLAY_FULLSCREEN_ADS = true;
    public static boolean FLAG_DISPLAY_FULLSCREEN = true;
    //enable local ads
    public static boolean IS_DISPLAY_LOCAL_ADS = true;
    //display local ads per next days
    public static int NUMBER_DAY_DISPLAY = 1;
    //number skip for display local ads
    public static int NUMBER_DISPLAY_LOCAL = 5;
    public static int NUMBER_CLICK = 1;
    public static int TYPE_ADS_LOCAL = 1;
    public static boolean IS_DISPLAY_ADS_WEEKLY = true;
    public static boolean IS_ALBUM = true;

    /************** VAR UPDATE AND ALERT */
    public static boolean IS_UPDATE = false;
    public static boolean IS_FORCE_UPDATE = false;
    public static String LINK_UPDATE = "";
    public static String MESSAGE_UPDATE = "";

    public static boolean IS_ALERT = false;
    public static String LINK_ALERT = "";
    public static String MESSAGE_ALERT = "";

    /************** VAR SERVER */
    public static String PREFIX_CHANNEL = "UC";

    public static int DIM_SCREEN_INTERVAL = 5000;
    public static int DIM_SCREEN_LEVEL = 1;
    public static int TIME_DELAY_LOAD_MORE = 500;
    public static int TIME_STAMP_REFRESH_SEEKBAR = 1000;
    /**
     * Separate page sizes are kept per source, so changing one, say from 20 to 25, affects only
     * the loader that reads that field.
     */
    public static int NUMBER_LOADMORE_DEFAULT = 20;
    public static int NUMBER_LOADMORE_YOUTUBE_DEFAULT = 30;
    public static int NUMBER_SEARCHMORE_YOUTUBE_DEFAULT = 5;

    public static int YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE = 5;

    /**
     * WebServiceConfig places this number into the limit segment of every top-song and top-album
     * iTunes URL; with 100 the path contains limit=100, and changing it here changes all those
     * requests at once.
     */
    public static int NUMBER_SONG_TOP = 100;
    public static int NUMBER_SONG_PLAYLIST_SAMPLE = 5;
    public static int NUMBER_MOST_LISTEN = 20;

    public static int MUSIC_CATALOG_ID = 10;

    public static long TIMER_ADS_SERVICE = 70000;

    public static long TIMER_ADS_DELAY = 70000;
    public static int TIMER_ADS_COUNT = 302;
    public static int TIMER_ADS_VALUE_MODUL = 5;

    /**
     * The display and load thresholds are independent counts, so keeping them consistent with each
     * other is left to the code that compares against them.
     */
    public static int NUMBER_CACHE_SONG_DISPLAY_ADS = 6;
    public static int NUMBER_CACHE_SONG_LOAD_ADS = 4;

    public static int NUMBER_CACHE_SONG_DISPLAY_HELP_US = 8;

    /**
     * These two lower-case counters start at zero and, being static, keep their values for the
     * whole process, shared by every caller rather than per screen or per object.
     */
    public static int numberCacheSongHelpUs = 0;
    public static int numberCacheSongForAds = 0;

    public static int NUMBER_QUERY_SOUNDCLOUD = 5;
    public static int NUMBER_SEARCH_MORE_SOUNDCLOUD = 30;

    // is play preview on client
    public static boolean IS_PLAY_PREVIEW = false;

    // is auto cache
    public static boolean IS_AUTO_CACHE = true;
    // is allow auto cache
    public static boolean IS_ALLOW_CACHE = true;
    // is caching
    public static boolean IS_CACHING = false;

    public static boolean IS_AUTO_PLAY_NEXT_SONG = false;

    public static int NUMBER_SYNC_ALBUM_ART = 5;

    public static int GET_ALBUM_ART_INTERVAL = 2000;
    public static int GET_ALBUM_ART_GENRE_INTERVAL = 2000;
    public static int GET_ALBUM_ART_GENRE_INTERVAL_FAIL = 4000;

    /**
     * Both failure limits are 2 but live in separate fields, so each can be tuned without
     * affecting the other.
     */
    public static int NUMBER_LIMIT_PLAY_SONG_FAIL = 2;
    public static int NUMBER_LIMIT_PLAY_SONG_NO_CACHE_FAIL = 2;

    public static int NUMBER_SEARCH_DEFAULT = 40;
}
