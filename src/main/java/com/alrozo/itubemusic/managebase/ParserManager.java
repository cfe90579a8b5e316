package com.alrozo.itubemusic.managebase;

import com.alrozo.itubemusic.configbase.WebServiceConfig;
import com.alrozo.itubemusic.dataapp.datamodel.AlbumOnline;
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.dataapp.datamodel.Comment;
import com.alrozo.itubemusic.dataapp.datamodel.MoreApp;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.utilitybase.SmartLog;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the replies of ApiManager: the app's other-apps service, YouTube Data API v3 (search,
 * channels, commentThreads), the iTunes RSS JSON feeds, search and lookup, and SoundCloud tracks.
 * A reply that is not valid JSON gives what was read before the error, never null.
 */
public class ParserManager {

	/**
	 * {"apps":[{"name","image","linkRedirect","typeApp","update","forceUpdate","linkUpdate",
	 * "messageUpdate","alert","linkAlert","alertMessage","region"}]}. The entry whose linkRedirect
	 * ends with this app's package carries its update and alert settings.
	 */
	public static ArrayList<MoreApp> parseGetMoreAppResponse(String response) {
		ArrayList<MoreApp> list = new ArrayList<MoreApp>();
		try {
			JSONArray apps = new JSONObject(response).getJSONArray("apps");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject item = apps.getJSONObject(i);
				MoreApp app = new MoreApp();
				app.setName(text(item, "name"));
				app.setImage(text(item, "image"));
				app.setLinkRedirect(text(item, "linkRedirect"));
				app.setTypeApp(item.optInt("typeApp"));
				app.setUpdate(item.optBoolean("update"));
				app.setForceUpdate(item.optBoolean("forceUpdate"));
				app.setLinkUpdate(text(item, "linkUpdate"));
				app.setMessageUpdate(text(item, "messageUpdate"));
				app.setAlert(item.optBoolean("alert"));
				app.setLinkAlert(text(item, "linkAlert"));
				app.setAlertMessage(text(item, "alertMessage"));
				app.setRegion(text(item, "region"));
				list.add(app);
			}
		} catch (Exception e) {
			SmartLog.logError(ParserManager.class.getSimpleName(), e);
		}
		return list;
	}

	/**
	 * The videos of a YouTube search (or videos) reply. The duration is read where an item has
	 * contentDetails.duration.
	 */
	public static ArrayList<SongYoutube> parserYoutubeSongInfoResponse(String response) {
		ArrayList<SongYoutube> list = new ArrayList<SongYoutube>();
		try {
			JSONArray items = new JSONObject(response).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject snippet = item.getJSONObject("snippet");
				JSONObject id = item.optJSONObject("id");
				SongYoutube song = new SongYoutube();
				song.setSongId(id == null ? text(item, "id") : text(id, "videoId"));
				song.setKindYoutube(id == null ? text(item, "kind") : text(id, "kind"));
				song.setEtag(text(item, "etag"));
				song.setTitle(text(snippet, "title"));
				song.setDescription(text(snippet, "description"));
				song.setChannelId(text(snippet, "channelId"));
				song.setArtist(text(snippet, "channelTitle"));
				song.setAuthor(text(snippet, "channelTitle"));
				song.setAlbumArt(thumbnail(snippet));
				song.setLiveBroadcast(text(snippet, "liveBroadcastContent"));
				song.setDateAdd(time(text(snippet, "publishedAt")));
				JSONObject details = item.optJSONObject("contentDetails");
				if (details != null) {
					song.setDuration(StringUtility.convertISOTimeToInt(text(details, "duration")));
				}
				song.setLinkVideo(WebServiceConfig.getVideoLink(song.getSongId()));
				song.setTypeYoutubeSong(105);
				list.add(song);
			}
		} catch (Exception e) {
			SmartLog.logError(ParserManager.class.getSimpleName(), e);
		}
		return list;
	}

	/**
	 * The nextPageToken of a YouTube list reply, "" on the last page.
	 */
	public static String parserTokenPageResponse(String response) {
		try {
			return text(new JSONObject(response), "nextPageToken");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The first channel of a YouTube channels reply. An unknown channel gives an artist with an
	 * empty username.
	 */
	public static ArtistYoutube parserChannelYoutubResponse(String response) {
		ArtistYoutube artist = new ArtistYoutube();
		try {
			JSONArray items = new JSONObject(response).getJSONArray("items");
			if (items.length() > 0) {
				JSONObject item = items.getJSONObject(0);
				JSONObject snippet = item.getJSONObject("snippet");
				JSONObject statistics = item.optJSONObject("statistics");
				String title = text(snippet, "title");
				String customUrl = text(snippet, "customUrl");
				artist.setArtistId(text(item, "id"));
				artist.setChannelId(text(item, "id"));
				artist.setArtistName(title);
				artist.setArtistUsername(customUrl.length() > 0 ? customUrl : title);
				artist.setDes(text(snippet, "description"));
				artist.setAlbumArt(thumbnail(snippet));
				artist.setUri(WebServiceConfig.getRequestLinkChannel(artist.getChannelId()));
				if (statistics != null) {
					artist.setViewCount((int) statistics.optLong("viewCount"));
					artist.setTotalUploadViewCount(statistics.optLong("viewCount"));
					artist.setCommentCount(statistics.optInt("commentCount"));
					artist.setSubscriberCount(statistics.optInt("subscriberCount"));
					artist.setVideoCount(statistics.optInt("videoCount"));
				}
			}
		} catch (Exception e) {
			SmartLog.logError(ParserManager.class.getSimpleName(), e);
		}
		return artist;
	}

	/**
	 * The top-level comments of a YouTube commentThreads reply.
	 */
	public static ArrayList<Comment> parserCommentYoutubeResponse(String response) {
		ArrayList<Comment> list = new ArrayList<Comment>();
		try {
			JSONArray items = new JSONObject(response).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet")
						.getJSONObject("topLevelComment").getJSONObject("snippet");
				Comment comment = new Comment();
				comment.setAuthorName(text(snippet, "authorDisplayName"));
				comment.setAuthorImage(text(snippet, "authorProfileImageUrl"));
				comment.setContent(text(snippet, "textDisplay"));
				comment.setPublishedAt(text(snippet, "publishedAt"));
				list.add(comment);
			}
		} catch (Exception e) {
			SmartLog.logError(ParserManager.class.getSimpleName(), e);
		}
		return list;
	}

	/**
	 * The artist of an iTunes lookup reply (id=artist, entity=album); the art is its first
	 * album's.
	 */
	public static ArtistYoutube parserItunesArtistInfoResponse(String response) {
		ArtistYoutube artist = new ArtistYoutube();
		try {
			JSONArray results = new JSONObject(response).getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				JSONObject item = results.getJSONObject(i);
				if ("artist".equals(text(item, "wrapperType"))) {
					artist.setArtistId(text(item, "artistId"));
					artist.setChannelId(text(item, "artistId"));
					artist.setArtistName(text(item, "artistName"));
					artist.setArtistUsername(text(item, "artistName"));
					artist.setUri(text(item, "artistLinkUrl"));
					artist.setDes(text(item, "primaryGenreName"));
				} else if (artist.getAlbumArt().length() == 0) {
					artist.setAlbumArt(text(item, "artworkUrl100"));
				}
			}
		} catch (Exception e) {
			SmartLog.logError(ParserManager.class.getSimpleName(), e);
		}
		return artist;
	}

	/**
	 * The album of an iTunes lookup reply (id=album, entity=song); its duration is the sum of its
	 * songs'.
	 */
	public static AlbumOnline parserItunesAlbumFavoriteResponse(String response) {
		AlbumOnline album = new AlbumOnline();
		try {
			JSONArray results = new JSONObject(response).getJSONArray("results");
			int duration = 0;
			for (int i = 0; i < results.length(); i++) {
				JSONObject item = results.getJSONObject(i);
				if ("collection".equals(text(item, "wrapperType"))) {
					album = albumFromResult(item);
				} else {
					duration += item.optInt("trackTimeMillis") / 1000;
				}
			}
			album.setTotalDuration(duration);
		} catch (Exception e) {
			SmartLog.logError(ParserManager.class.getSimpleName(), e);
		}
		return album;
	}

	/**
	 * The albums of an iTunes RSS topalbums feed, or the collections of a search or lookup reply.
	 */
	public static ArrayList<AlbumOnline> parserItunesAlbumResponse(String response) {
		ArrayList<AlbumOnline> list = new ArrayList<AlbumOnline>();
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("results")) {
				JSONArray results = json.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					if ("collection".equals(text(results.getJSONObject(i), "wrapperType"))) {
						list.add(albumFromResult(results.getJSONObject(i)));
					}
				}
				return list;
			}
			JSONArray entries = entries(json);
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				AlbumOnline album = new AlbumOnline();
				album.setId(attribute(entry, "id", "im:id"));
				album.setName(label(entry, "im:name"));
				album.setArtist(label(entry, "im:artist"));
				album.setIdArtist(idFromLink(attribute(entry, "im:artist", "href")));
				album.setNumberSongs(Integer.parseInt("0" + label(entry, "im:itemCount")));
				album.setAlbumArt(image(entry));
				album.setUri(label(entry, "id"));
				album.setGenre(attribute(entry, "category", "label"));
				album.setIdGenre(attribute(entry, "category", "im:id"));
				album.setDateAdd(time(label(entry, "im:releaseDate")));
				list.add(album);
			}
		} catch (Exception e) {
			SmartLog.logError(ParserManager.class.getSimpleName(), e);
		}
		return list;
	}

	/**
	 * The songs of an iTunes RSS topsongs feed, or the tracks of a search or lookup reply, in
	 * their order. typeStore is given to each song; genre is idGenre, or the song's own genre
	 * when idGenre is empty. The songs are iTunes songs (type 0): the preview is known, the
	 * stream is found later on SoundCloud, and option3 holds the store link.
	 */
	public static ArrayList<Song> parserItunesSongResponse(String response, int typeStore, String idGenre) {
		ArrayList<Song> list = new ArrayList<Song>();
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("results")) {
				JSONArray results = json.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject item = results.getJSONObject(i);
					if (!"track".equals(text(item, "wrapperType"))) {
						continue;
					}
					Song song = new Song();
					song.setSongId(text(item, "trackId"));
					song.setTitle(text(item, "trackName"));
					song.setArtist(text(item, "artistName"));
					song.setIdArtist(text(item, "artistId"));
					song.setAlbum(text(item, "collectionName"));
					song.setIdAlbum(text(item, "collectionId"));
					song.setAlbumArt(text(item, "artworkUrl100"));
					song.setUriPreview(text(item, "previewUrl"));
					song.setDuration(item.optInt("trackTimeMillis") / 1000);
					song.setOption3(text(item, "trackViewUrl"));
					song.setGenre(text(item, "primaryGenreName"));
					song.setDateAdd(time(text(item, "releaseDate")));
					list.add(song);
				}
			} else {
				JSONArray entries = entries(json);
				for (int i = 0; i < entries.length(); i++) {
					JSONObject entry = entries.getJSONObject(i);
					JSONObject collection = entry.optJSONObject("im:collection");
					Song song = new Song();
					song.setSongId(attribute(entry, "id", "im:id"));
					song.setTitle(label(entry, "im:name"));
					song.setArtist(label(entry, "im:artist"));
					song.setIdArtist(idFromLink(attribute(entry, "im:artist", "href")));
					if (collection != null) {
						song.setAlbum(label(collection, "im:name"));
						song.setIdAlbum(idFromLink(attribute(collection, "link", "href")));
					}
					song.setAlbumArt(image(entry));
					JSONArray links = entry.optJSONArray("link");
					for (int j = 0; links != null && j < links.length(); j++) {
						JSONObject link = links.getJSONObject(j);
						JSONObject attributes = link.getJSONObject("attributes");
						if ("enclosure".equals(text(attributes, "rel"))) {
							song.setUriPreview(text(attributes, "href"));
							song.setDurationPreview(Integer.parseInt("0" + label(link, "im:duration")) / 1000);
						}
					}
					song.setOption3(label(entry, "id"));
					song.setGenre(attribute(entry, "category", "im:id"));
					song.setDateAdd(time(label(entry, "im:releaseDate")));
					list.add(song);
				}
			}
		} catch (Exception e) {
			SmartLog.logError(ParserManager.class.getSimpleName(), e);
		}
		for (Song song : list) {
			song.setIdSong(song.getSongId());
			song.setTypeSong(0);
			song.setTypeStore(typeStore);
			if (!StringUtility.isEmpty(idGenre)) {
				song.setGenre(idGenre);
			}
		}
		return list;
	}

	/**
	 * The tracks of a SoundCloud tracks reply (type 1 songs, ready to stream).
	 */
	public static ArrayList<Song> parserSoundCloudSongResponse(String response) {
		ArrayList<Song> list = new ArrayList<Song>();
		try {
			JSONArray tracks = new JSONArray(response);
			for (int i = 0; i < tracks.length(); i++) {
				JSONObject track = tracks.getJSONObject(i);
				JSONObject user = track.optJSONObject("user");
				Song song = new Song();
				song.setIdSong(text(track, "id"));
				song.setSongId(text(track, "id"));
				song.setTitle(text(track, "title"));
				song.setGenre(text(track, "genre"));
				song.setDuration(track.optInt("duration") / 1000);
				song.setUri(text(track, "stream_url") + "?client_id=" + StringUtility.getSoundCloudClientId());
				song.setLinkShare(text(track, "permalink_url"));
				song.setAlbumArt(text(track, "artwork_url"));
				if (user != null) {
					song.setArtist(text(user, "username"));
					song.setUsername(text(user, "username"));
				}
				song.setTypeSong(1);
				list.add(song);
			}
		} catch (Exception e) {
			SmartLog.logError(ParserManager.class.getSimpleName(), e);
		}
		return list;
	}

	private static AlbumOnline albumFromResult(JSONObject item) {
		AlbumOnline album = new AlbumOnline();
		album.setId(text(item, "collectionId"));
		album.setName(text(item, "collectionName"));
		album.setArtist(text(item, "artistName"));
		album.setIdArtist(text(item, "artistId"));
		album.setNumberSongs(item.optInt("trackCount"));
		album.setAlbumArt(text(item, "artworkUrl100"));
		album.setUri(text(item, "collectionViewUrl"));
		album.setGenre(text(item, "primaryGenreName"));
		album.setDateAdd(time(text(item, "releaseDate")));
		return album;
	}

	/**
	 * A string member; "" when it is missing or null.
	 */
	private static String text(JSONObject json, String key) {
		return json.isNull(key) ? "" : json.optString(key);
	}

	/**
	 * The "label" of an RSS member.
	 */
	private static String label(JSONObject json, String key) {
		JSONObject member = json.optJSONObject(key);
		return member == null ? "" : text(member, "label");
	}

	/**
	 * An attribute of an RSS member.
	 */
	private static String attribute(JSONObject json, String key, String name) {
		JSONObject member = json.optJSONObject(key);
		member = (member == null) ? null : member.optJSONObject("attributes");
		return member == null ? "" : text(member, name);
	}

	/**
	 * The entries of an RSS feed; a feed of one entry holds it as an object.
	 */
	private static JSONArray entries(JSONObject json) throws Exception {
		JSONObject feed = json.getJSONObject("feed");
		JSONArray entries = feed.optJSONArray("entry");
		if (entries == null) {
			entries = new JSONArray();
			if (feed.optJSONObject("entry") != null) {
				entries.put(feed.getJSONObject("entry"));
			}
		}
		return entries;
	}

	/**
	 * The largest image of an RSS entry.
	 */
	private static String image(JSONObject entry) {
		JSONArray images = entry.optJSONArray("im:image");
		return (images == null || images.length() == 0) ? "" : text(images.optJSONObject(images.length() - 1), "label");
	}

	/**
	 * The YouTube medium thumbnail, else the default one.
	 */
	private static String thumbnail(JSONObject snippet) {
		JSONObject thumbnails = snippet.optJSONObject("thumbnails");
		if (thumbnails == null) {
			return "";
		}
		JSONObject thumbnail = thumbnails.optJSONObject("medium");
		if (thumbnail == null) {
			thumbnail = thumbnails.optJSONObject("default");
		}
		return thumbnail == null ? "" : text(thumbnail, "url");
	}

	/**
	 * The numeric id at the end of a store link, as in ".../artist/name/id159260351?uo=2" or
	 * ".../album/name/1440?i=1&uo=2".
	 */
	private static String idFromLink(String link) {
		String path = link.contains("?") ? link.substring(0, link.indexOf('?')) : link;
		String id = path.substring(path.lastIndexOf('/') + 1);
		return id.startsWith("id") ? id.substring(2) : id;
	}

	/**
	 * An ISO-8601 time ("2015-03-01T10:00:00Z" or with an offset) as epoch milliseconds, read as
	 * UTC to the second; "" when it can't be read.
	 */
	private static String time(String iso) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return String.valueOf(format.parse(iso.substring(0, 19)).getTime());
		} catch (Exception e) {
			return "";
		}
	}
}
