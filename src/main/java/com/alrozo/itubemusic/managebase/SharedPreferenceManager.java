package com.alrozo.itubemusic.managebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrozo.itubemusic.dataapp.datamodel.Region;
import com.alrozo.itubemusic.utilitybase.StringUtility;

/**
 * Manages values stored in shared preferences.
 * 
 */
public class SharedPreferenceManager {
	/**
	 * Instance.
	 */
	public static SharedPreferenceManager instance = null;

	/**
	 * The context.
	 */
	private Context context;

	/**
	 * only one instance of application is create in memory.
	 * 
	 * @param context --> use for init instance object
	 * @return
	 */
	public static SharedPreferenceManager getInstance(Context context) {
		// Lazily created single instance shared by all callers.
		if (instance == null) {
			instance = new SharedPreferenceManager();
		}
		// Only the first non-null context is kept, and contexts passed later are ignored.
		if (instance.context == null) {
			instance.context = context;
		}
		return instance;
	}

	/* Tube app - Init start. */
	/**
	 * Get value order nation (default value 205).
	 * @return {@link Integer}
	 */
	public int getValueOrderNation() {
		// Reads 205 when the key has never been written.
		return this.getIntValueNation("TUBE_VALUE_ORDER_NATION_TOPMUSIC");
	}

	/**
	 * Set value order nation.
	 */
	public void setValueOrderNation(int valueSort) {
		this.putIntValue("TUBE_VALUE_ORDER_NATION_TOPMUSIC", valueSort);
	}

	/**
	 * Set is on/off video clip already.
	 */
	public void setIsVideoMusic(Boolean isVideoMusic) {
		this.putBooleanValue("TUBE_VALUE_IS_VIDEO_TOPMUSIC", isVideoMusic);
	}

	/**
	 * Get value set favorite is on/off video (default value true).
	 * @return {@link Boolean}
	 */
	public boolean getIsVideoMusic() {
		// Reads true when the key has never been written.
		return this.getBooleanValueTrue("TUBE_VALUE_IS_VIDEO_TOPMUSIC");
	}

	/**
	 * Get value set favorite sort video
	 * @return {@link Integer}
	 */
	public int getValueSortFavoriteVideo() {
		return this.getIntValue("TUBE_VALUE_SORT_FAVORITE_VIDEO_TOPMUSIC");
	}

	/**
	 * Set value set favorite sort video
	 */
	public void setValueSortFavoriteVideo(int valueSort) {
		this.putIntValue("TUBE_VALUE_SORT_FAVORITE_VIDEO_TOPMUSIC", valueSort);
	}
	/* Tube app - Init end. */

	/**
	 * Get value sort cached song (default value 1).
	 * @return {@link Integer}
	 */
	public int getValueSortCacheSong() {
		// Reads 1 when the key has never been written.
		return this.getIntValueSort("TUBE_VALUE_SORT_CACHED_SONG_TOPMUSIC");
	}

	/**
	 * Set value sort cached song.
	 */
	public void setValueSortCacheSong(int valueSort) {
		this.putIntValue("TUBE_VALUE_SORT_CACHED_SONG_TOPMUSIC", valueSort);
	}

	/**
	 * Set value set favorite sort local song
	 */
	public void setValueSortSong(int valueSort) {
		this.putIntValue("VALUE_SORT_SONG_TOPMUSIC", valueSort);
	}

	/**
	 * Get value set favorite sort local song (default value 0).
	 * @return
	 */
	public int getValueSortSong() {
		// Reads 0 when the key has never been written.
		return this.getIntValue("VALUE_SORT_SONG_TOPMUSIC");
	}

	/**
	 * Set set favorite cache song.
	 */
	public void setAutoCacheSong(Boolean isCacheSong) {
		this.putBooleanValue("VALUE_AUTO_CACHE_SONG_TOPMUSIC", isCacheSong);
	}

	/**
	 * Get value set favorite auto cache song (default value true).
	 * @return {@link Boolean}
	 */
	public boolean getAutoCacheSong() {
		// Reads true when absent, while auto play, shuffle and the first-scan flags read false.
		return this.getBooleanValueTrue("VALUE_AUTO_CACHE_SONG_TOPMUSIC");
	}

	/**
	 * Set set favorite auto play song.
	 */
	public void setAutoPlaySong(Boolean isAutoPlaySong) {
		this.putBooleanValue("VALUE_AUTO_PLAY_SONG_TOPMUSIC", isAutoPlaySong);
	}

	/* Tube Region - Init start. */
	/**
	 * Get value get on off youtube (default value true).
	 * @return {@link Boolean}
	 */
	public boolean getIsYoutubeSupport() {
		return this.getBooleanValueTrue("TUBE_VALUE_IS_YOUTUBE_SUPPORT_TOPMUSIC");
	}

	/**
	 * Set set favorite is on off for youtube.
	 */
	public void setIsYoutubeSupport(Boolean isYoutubeSupport) {
		this.putBooleanValue("TUBE_VALUE_IS_YOUTUBE_SUPPORT_TOPMUSIC", isYoutubeSupport);
	}
	/* Tube Region - Init end. */

	/* For local song. */

	/**
	 * Get value set favorite auto play song (default value false).
	 * @return {@link Boolean}
	 */
	public boolean getAutoPlaySong() {
		return this.getBooleanValue("VALUE_AUTO_PLAY_SONG_TOPMUSIC");
	}

	/**
	 * Set set favorite shuffle media.
	 */
	public void setValueShuffle(Boolean valueShuffle) {
		this.putBooleanValue("VALUE_SHUFFLE_TOPMUSIC", valueShuffle);
	}

	/**
	 * Get value set favorite shuffle list media (default value false).
	 * @return {@link Boolean}
	 */
	public boolean getValueShuffle() {
		return this.getBooleanValue("VALUE_SHUFFLE_TOPMUSIC");
	}

	/**
	 * Set first choose top 100.
	 * @param valueFirstChooseTop100
	 */
	public void setFirstChooseTop100(Boolean valueFirstChooseTop100) {
		this.putBooleanValue("VALUE_FIRST_DISPLAY_TOP_100_TOPMUSIC", valueFirstChooseTop100);
	}

	/**
	 * Get first choose top 100 (default value false).
	 */
	public boolean getFirstChooseTop100() {
		return this.getBooleanValue("VALUE_FIRST_DISPLAY_TOP_100_TOPMUSIC");
	}

	/**
	 * Set first choose top youtube playlist.
	 * @param valueFirstChooseTopYoutube
	 */
	public void setFirstChooseTopYoutube(Boolean valueFirstChooseTopYoutube) {
		this.putBooleanValue("VALUE_FIRST_DISPLAY_TOP_YOUTUBE_TOPMUSIC", valueFirstChooseTopYoutube);
	}

	/**
	 * Get first choose top youtube playlist (default value false).
	 */
	public boolean getFirstChooseTopYoutube() {
		return this.getBooleanValue("VALUE_FIRST_DISPLAY_TOP_YOUTUBE_TOPMUSIC");
	}

	/**
	 * Set set favorite repeat media.
	 */
	public void setValueRepeat(int valueRepeat) {
		this.putIntValue("VALUE_REPEAT_TOPMUSIC", valueRepeat);
	}

	/**
	 * get value set favorite repeat media (default value 0).
	 * @return {@link Integer}
	 */
	public int getValueRepeat() {
		return this.getIntValue("VALUE_REPEAT_TOPMUSIC");
	}

	/**
	 * Set number most listen.
	 * @param valueNumberMosten
	 */
	public void setNumberMostListen(int valueNumberMosten) {
		this.putIntValue("VALUE_NUMBER_MOST_LISTEN_TOPMUSIC", valueNumberMosten);
	}

	/**
	 * Get number most listen.
	 * @return {@link Integer}
	 */
	public int getNumberMostListen() {
		return this.getIntValue("VALUE_NUMBER_MOST_LISTEN_TOPMUSIC");
	}

	/**
	 * Set value first scan music.
	 * @param firstScanMusic
	 */
	public void setValueFirstScanMusic(Boolean firstScanMusic) {
		this.putBooleanValue("FIRST_SCAN_MUSIC_TOPMUSIC", firstScanMusic);
	}

	/**
	 * Get value first scan music.
	 * @return {@link Boolean}
	 */
	public boolean getValueFirstScanMusic() {
		return this.getBooleanValue("FIRST_SCAN_MUSIC_TOPMUSIC");
	}

	/**
	 * Set value first create sample playlist.
	 * @param firstCreatePlaylist
	 */
	public void setValueFirstCreatePlaylist(Boolean firstCreatePlaylist) {
		this.putBooleanValue("FIRST_CREATE_SAMPLE_PLAYLIST_TOPMUSIC", firstCreatePlaylist);
	}

	/**
	 * Get value first create playlist sample.
	 * @return {@link Boolean}
	 */
	public boolean getValueFirstCreatePlaylist() {
		return this.getBooleanValue("FIRST_CREATE_SAMPLE_PLAYLIST_TOPMUSIC");
	}

	/* Youtube music. */
	/**
	 * Set region api.
	 * @param region.
	 */
	public void setRegion(Region region) {
		String strRegion = StringUtility.convertRegionObjectToString(region);
		// Uses the same key as setRegionYoutubeSupport, so getRegion and getRegionYoutubeSupport
		// always return the same stored region.
		this.putStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_TOPMUSIC", strRegion);
	}

	/**
	 * Get region api.
	 * @return Region.
	 */
	public Region getRegion() {
		String strRegion = this.getStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_TOPMUSIC");
		Region region = null;

		// A missing key reads as "" and gives a new default US region on each call. Nothing is
		// written back.
		if (strRegion.equals("")) {
			region = new Region("US", "United States", "English", "", true);

			strRegion = StringUtility.convertRegionObjectToString(region);
		} else {
			region = StringUtility.convertStringToRegionObject(strRegion);
		}

		return region;
	}

	/**
	 * Set region api.
	 * @param region.
	 */
	public void setRegionYoutubeSupport(Region region) {
		String strRegion = StringUtility.convertRegionObjectToString(region);
		this.putStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_TOPMUSIC", strRegion);
	}

	/**
	 * Get region api.
	 * @return Region.
	 */
	public Region getRegionYoutubeSupport() {
		String strRegion = this.getStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_TOPMUSIC");
		Region region = null;

		if (strRegion.equals("")) {
			region = new Region("US", "United States", "English", "", true);

			strRegion = StringUtility.convertRegionObjectToString(region);
		} else {
			region = StringUtility.convertStringToRegionObject(strRegion);
		}

		return region;
	}

	/**
	 * Set user choose last sleep time.
	 * @param valueLastSleepTime
	 */
	public void setValueLastSleepTime(int valueLastSleepTime) {
		this.putIntValue("VALUE_LAST_SET_SLEEP_TIME_TOPMUSIC", valueLastSleepTime);
	}

	/**
	 * Get user choose last sleep time.
	 * @return {@link Integer}
	 */
	public int getValueLastSleepTime() {
		return this.getIntValue("VALUE_LAST_SET_SLEEP_TIME_TOPMUSIC");
	}

	/**
	 * Set last date update.
	 * @param latDateUpdate
	 */
	public void setLastDateUpdate(int latDateUpdate) {
		this.putIntValue("VALUE_DATE_NEED_UPDATE_TOPMUSIC", latDateUpdate);
	}

	/**
	 * Get last date update.
	 * @return {@link Integer}
	 */
	public int getLastDateUpdate() {
		return this.getIntValue("VALUE_DATE_NEED_UPDATE_TOPMUSIC");
	}

	/**
	 * Set date install app.
	 * @param latDateUpdate
	 */
	public void setDateInstallApp(int latDateUpdate) {
		this.putIntValue("VALUE_DATE_INSTALL_TOPMUSIC", latDateUpdate);
	}

	/**
	 * Get date install app.
	 * @return {@link Integer}
	 */
	public int getDateInstallApp() {
		return this.getIntValue("VALUE_DATE_INSTALL_TOPMUSIC");
	}

	public void setDateLastPlay(int dateLastPlay) {
		this.putIntValue("VALUE_DATE_LAST_PLAY_TOPMUSIC", dateLastPlay);
	}

	/**
	 * Get date last play.
	 * @return {@link Integer}
	 */
	public int getDateLastPlay() {
		return this.getIntValue("VALUE_DATE_LAST_PLAY_TOPMUSIC");
	}

	/**
	 * Set query string by server.
	 * @param queryServer
	 */
	public void setQueryServer(String queryServer) {
		this.putStringValue("VALUE_QUERY_SERVER_TOPMUSIC", queryServer);
	}

	/**
	 * Get query string by server.
	 * @return {@link String}
	 */
	public String getQueryServer() {
		return this.getStringValue("VALUE_QUERY_SERVER_TOPMUSIC");
	}

	/**
	 * Share preference. PUT INT.
	 */
	public void putIntValue(String key, int value) {
		// Every accessor uses this one preferences file. commit writes synchronously and blocks
		// the calling thread until the write finishes.
		SharedPreferences pref = context.getSharedPreferences("PLAYTUBE_REFE_TOPMUSIC", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Share preference. GET INT.
	 */
	public int getIntValue(String key) {
		SharedPreferences pref = context.getSharedPreferences("PLAYTUBE_REFE_TOPMUSIC", Context.MODE_PRIVATE);
		// Reads 0 for a missing key.
		return pref.getInt(key, 0);
	}

	/**
	 * Share preference. GET INT.
	 */
	public int getIntValueNation(String key) {
		return context.getSharedPreferences("PLAYTUBE_REFE_TOPMUSIC", Context.MODE_PRIVATE).getInt(key, 205);
	}

	/**
	 * Share preference. GET INT.
	 */
	@SuppressWarnings("deprecation")
	public int getIntValueSort(String key) {
		SharedPreferences pref = context.getSharedPreferences("PLAYTUBE_REFE_TOPMUSIC", Context.MODE_PRIVATE);
		return pref.getInt(key, 1);
	}

	/**
	 * Share preference. PUT STRING.
	 */
	public void putStringValue(String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("PLAYTUBE_REFE_TOPMUSIC", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Share preference. GET STRING.
	 */
	public String getStringValue(String key) {
		// Reads "" for a missing key, which getRegion treats as unset.
		return context.getSharedPreferences("PLAYTUBE_REFE_TOPMUSIC", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Share preference. PUT BOOLEAN.
	 */
	public void putBooleanValue(String key, Boolean value) {
		SharedPreferences pref = context.getSharedPreferences("PLAYTUBE_REFE_TOPMUSIC", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// value is unboxed here, so a null Boolean throws NullPointerException.
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Share preference. GET BOOLEAN.
	 */
	public boolean getBooleanValue(String key) {
		boolean result = false;
		try {
			// Any exception, such as a ClassCastException when the key holds a non-boolean, is
			// swallowed and gives false.
			result = context.getSharedPreferences("PLAYTUBE_REFE_TOPMUSIC", Context.MODE_PRIVATE).getBoolean(key, false);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Share preference. GET BOOLEAN.
	 */
	public boolean getBooleanValueTrue(String key) {
		boolean result = true;
		try {
			// Like getBooleanValue, except a missing key or a swallowed exception gives true.
			result = context.getSharedPreferences("PLAYTUBE_REFE_TOPMUSIC", Context.MODE_PRIVATE).getBoolean(key, true);
		} catch (Exception e) {
		}
		return result;
	}
}
