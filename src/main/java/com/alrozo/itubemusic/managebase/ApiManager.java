package com.alrozo.itubemusic.managebase;

import android.content.Context;
import android.os.AsyncTask;

import com.alrozo.itubemusic.configbase.ConfigApp;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.configbase.WebServiceConfig;
import com.alrozo.itubemusic.network.AsyncHttpBase;
import com.alrozo.itubemusic.network.AsyncHttpPost;
import com.alrozo.itubemusic.network.AsyncHttpResponseProcess;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The web service requests. Each builds its URL with WebServiceConfig, runs through the network
 * package and answers on the main thread: responseSuccess(body) on HTTP 200, otherwise
 * responseFailWithCode(code), where code is the HTTP status or the local code of AsyncHttpBase.
 * The replies are read with ParserManager.
 */
public class ApiManager {

	/**
	 * The app's other-apps service, a form POST of the package name.
	 */
	public static void callGetOtherApps(Context context, IApiCallback callback) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("package", context.getPackageName()));
		request(context, WebServiceConfig.getOtherAppsServices(), parameters, callback);
	}

	/**
	 * YouTube search for videos. statusRelated 20 asks the videos related to the video
	 * channelOrVideoId, 3 the newest videos of the channel channelOrVideoId, 11 the most viewed
	 * music videos of the region channelOrVideoId, any other (0 search, 5 load more) searches
	 * query. pageToken, when not empty, asks the page after the one that gave it. startIndex is
	 * not sent: the API pages with tokens.
	 */
	public static void requestSongFromYoutube(Context context, int statusRelated, String pageToken, String channelOrVideoId,
			IApiCallback callback, String query, int startIndex, int maxRows) {
		String url = WebServiceConfig.getRequestYoutube() + "?part=snippet&type=video&maxResults=" + maxRows
				+ "&key=" + encode(ConfigApp.DEVELOPER_KEY);
		if (statusRelated == 20) {
			url += "&relatedToVideoId=" + encode(channelOrVideoId);
		} else if (statusRelated == 3) {
			url += "&order=date&channelId=" + encode(channelOrVideoId);
		} else if (statusRelated == 11) {
			url += "&order=viewCount&videoCategoryId=10&regionCode=" + encode(channelOrVideoId);
		} else {
			url += "&q=" + encode(query);
		}
		if (!StringUtility.isEmpty(pageToken)) {
			url += "&pageToken=" + encode(pageToken);
		}
		request(context, url, null, callback);
	}

	/**
	 * The YouTube channel channelId, with its statistics.
	 */
	public static void requestUserFromYoutube(Context context, IApiCallback callback, String channelId) {
		request(context, WebServiceConfig.getRequestYoutubeUser() + "?part=snippet,statistics&id=" + encode(channelId)
				+ "&key=" + encode(ConfigApp.DEVELOPER_KEY), null, callback);
	}

	/**
	 * The comment threads of the video videoId, as plain text.
	 */
	public static void requestCommentFromYoutube(Context context, String videoId, IApiCallback callback) {
		request(context, WebServiceConfig.getRequestYoutubeComment() + "?part=snippet&textFormat=plainText&maxResults="
				+ ConstantConfig.NUMBER_LOADMORE_DEFAULT + "&videoId=" + encode(videoId)
				+ "&key=" + encode(ConfigApp.DEVELOPER_KEY), null, callback);
	}

	/**
	 * iTunes lookup of the artist idArtist with its albums.
	 */
	public static void requestItuneArtistInfo(Context context, String idArtist, IApiCallback callback) {
		request(context, WebServiceConfig.getSongInAlbumITunes() + "?entity=album&id=" + encode(idArtist), null, callback);
	}

	/**
	 * iTunes lookup of the album idAlbum with its songs.
	 */
	public static void requestItuneAlbumInfo(Context context, String idAlbum, IApiCallback callback) {
		request(context, WebServiceConfig.getSongInAlbumITunes() + "?entity=song&id=" + encode(idAlbum), null, callback);
	}

	/**
	 * The first songs of the US top of the genre idGenre (iTunes RSS).
	 */
	public static void requestFirstMusicGenreItunes(Context context, String idGenre, IApiCallback callback) {
		request(context, WebServiceConfig.getFirstMusicGenreITunes(idGenre), null, callback);
	}

	/**
	 * The top songs of the nation idNation (iTunes RSS).
	 */
	public static void requestTopMusicItunes(Context context, String idNation, IApiCallback callback) {
		request(context, WebServiceConfig.getTopMusicITunes(idNation), null, callback);
	}

	/**
	 * The top songs of the genre idGenre in the nation idNation (iTunes RSS).
	 */
	public static void requestTopMusicGenreItunes(Context context, String idNation, String idGenre, IApiCallback callback) {
		request(context, WebServiceConfig.getTopMusicGenreITunes(idNation, idGenre), null, callback);
	}

	/**
	 * The top albums of the nation idNation (iTunes RSS).
	 */
	public static void requestTopAlbumItunes(Context context, String idNation, IApiCallback callback) {
		request(context, WebServiceConfig.getTopAlbumITunes(idNation), null, callback);
	}

	/**
	 * The top albums of the genre idGenre in the nation idNation (iTunes RSS).
	 */
	public static void requestTopAlbumGenreItunes(Context context, String idNation, String idGenre, IApiCallback callback) {
		request(context, WebServiceConfig.getTopAlbumGenreITunes(idNation, idGenre), null, callback);
	}

	/**
	 * iTunes search of songs by query, NUMBER_SEARCH_DEFAULT at most.
	 */
	public static void requestSearchItunes(Context context, String query, IApiCallback callback) {
		request(context, WebServiceConfig.getRequestSearchITunes() + "?media=music&entity=song&limit="
				+ ConstantConfig.NUMBER_SEARCH_DEFAULT + "&term=" + encode(query), null, callback);
	}

	/**
	 * SoundCloud tracks found by query, NUMBER_QUERY_SOUNDCLOUD at most.
	 */
	public static void requestSoundCloud(Context context, String query, IApiCallback callback) {
		requestSoundCloud(context, query, ConstantConfig.NUMBER_QUERY_SOUNDCLOUD, callback);
	}

	/**
	 * SoundCloud tracks found by query, limit at most.
	 */
	public static void requestSoundCloud(Context context, String query, int limit, IApiCallback callback) {
		request(context, WebServiceConfig.getSoundCloudSong() + "?limit=" + limit + "&client_id="
				+ encode(StringUtility.getSoundCloudClientId()) + "&q=" + encode(query), null, callback);
	}

	/**
	 * A GET of url, or a form POST of parameters when they are given. Requests run in parallel.
	 */
	private static void request(Context context, String url, List<NameValuePair> parameters, final IApiCallback callback) {
		AsyncHttpResponseProcess process = new AsyncHttpResponseProcess(context) {
			@Override
			public void before() {
				// The screens show their own progress, so no second dialog here.
			}

			@Override
			public void processIfResponseSuccess(String responseData) {
				callback.responseSuccess(responseData);
			}

			@Override
			public void processIfResponseFailWithCode(int statusCode) {
				callback.responseFailWithCode(statusCode);
			}
		};
		AsyncHttpBase task = (parameters == null) ? new AsyncHttpBase(context, process, null)
				: new AsyncHttpPost(context, process, parameters);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
}
