package com.alrozo.itubemusic.managebase;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.MediaColumns;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.utilitybase.SmartLog;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Scans and manages songs and genres in the device media store.
 */
public class MediaManager {
	public static String TAG = "MediaManager";

	/** Standard play song */
	public static int STATUS_PLAY_SONG = 0;
	/** Status song pause. */
	public static int STATUS_PAUSE_SONG = 1;
	/** Status song resume. */
	public static int STATUS_RESUME_SONG = 2;
	/** Status song stop. */
	public static int STATUS_STOP_SONG = 3;

	/** Status repeat play nothing. */
	public static int STATUS_REPEAT_NONE = 0;
	/** status repeat play all list current. */
	public static int STATUS_REPEAT_ALL = 1;
	/** Status repeat play one. */
	public static int STATUS_REPEAT_ONE = 2;

	/** Status shuffle on. */
	public static boolean STATUS_SHUFFLE_ON = true;
	/** Status shuffle off. */
	public static boolean STATUS_SHUFFLE_OFF = false;

	/** Flag check 1st insert record into first table. */
	public static boolean FIRST_INSERT_SONG_PLAYLIST = false;
	/** Flag check insert all song into playlist table. */
	public static boolean FIRST_INSERT_ALL_SONG = false;
	/** Flag check play song result. */
	public static boolean PLAY_SONG_FAIL = false;

	/** Genre song ignore. */
	public static String[] GENRE_SONG_IGNORE = { "Audiobook", "Books & Spoken", "Spoken & Audio" };

	/** Time playback of song. */
	public static int playbackPosition = 0;
	/** Current position. */
	public static int currentPosition = 0;

	/** Refer to genres list. */
	public static Uri GENRES_URI = Genres.EXTERNAL_CONTENT_URI;
	/** Refer to music list. */
	public static Uri MUSIC_URI = Media.EXTERNAL_CONTENT_URI;

	private Context context;

	DatabaseManager databaseManager;

	/**
	 * Keeps the context and the shared DatabaseManager instance that
	 * processInsertAllSongsToDatabase and resetSongList use.
	 */
	public MediaManager(Context context) {
		this.context = context;
		databaseManager = DatabaseManager.instance(context);
	}

	/**
	 * Process insert all song into database.
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public void processInsertAllSongsToDatabase(Context context) {
		// The context given here replaces the one from the constructor for every later call on
		// this object.
		this.context = context;
		int countInsertSong = 0;
		ArrayList<Song> listRowModelSongs = new ArrayList<Song>();
		Cursor cursor = null;
		try {
			/* Scan song collection. */
			long timeStartScanSong = System.currentTimeMillis();
			Uri uri = Media.EXTERNAL_CONTENT_URI;

			// This column order fixes the cursor indexes used below: 0 id, 1 artist, 2 title, 3
			// data path, 4 display name, 5 duration, 6 album, 7 date added.
			String[] proj = { Media._ID, Media.ARTIST, Media.TITLE, Media.DATA, Media.DISPLAY_NAME,
					Media.DURATION, Media.ALBUM, Media.DATE_ADDED };

			// Rows whose IS_MUSIC is 0 are left out.
			String selection = Media.IS_MUSIC + " != 0";
			cursor = context.getContentResolver().query(uri, proj, selection, null, null);
			// A null cursor skips the scan, and an empty list is still passed to
			// insertSongCollection.
			if (cursor != null) {
				/* Get all song ignore. */
				HashMap<String, String> listPathSongIgnoreMap = scanSongOfGenreIgnore(context);

				while (cursor.moveToNext()) {
					// Skips rows with artist "<unknown>" or an empty or null album, duration,
					// title or artist.
					if (StringUtility.isEmpty(cursor.getString(1))
							|| cursor.getString(1).trim().equalsIgnoreCase("<unknown>")
							|| StringUtility.isEmpty(cursor.getString(6))
							|| StringUtility.isEmpty(cursor.getString(5))
							|| StringUtility.isEmpty(cursor.getString(2)))
						continue;

					String pathSongTemp = cursor.getString(3);
					// Songs whose path is in an ignored genre are dropped here, matched on the
					// exact path string.
					if (listPathSongIgnoreMap.containsKey(pathSongTemp)) {
						continue;
					}

					Song song = new Song();

					long id = cursor.getLong(0); // MediaStore.Audio.Media._ID
					song.setIdSong(String.valueOf(id));

					// Every scanned song starts with playlist id "0".
					song.setPlaylistId("" + 0);
					song.setArtist(cursor.getString(1).trim());

					song.setTitle(cursor.getString(2).trim());
					song.setUri(cursor.getString(3).trim());

					/* Duration in seconds. */
					int duration = Integer.valueOf(cursor.getString(5).trim()) / 1000;
					// Holds whole seconds, since the division truncates: 215999 ms becomes 215. A
					// non-numeric duration makes Integer.valueOf throw and ends the scan.
					song.setDuration(duration);
					song.setAlbum(cursor.getString(6).trim());

					// A null date added gives an empty date.
					String dateAdded = cursor.isNull(7) ? "" : cursor.getString(7).trim();
					song.setDateAdd(StringUtility.getDateFromTimestamp(dateAdded));

					// createSongID reads the song built so far, so it must stay after the setters
					// above.
					song.setSongId(StringUtility.createSongID(song));

					song.setTypeSong(1);

					listRowModelSongs.add(song);

					countInsertSong++;
				}
			}

			long timeScanSong = System.currentTimeMillis();
			// Times are divided by 1000 with integer division, so a scan under one second logs 0
			// s.
			SmartLog.e("Time scan song: " + (timeScanSong - timeStartScanSong) / 1000 + " s");

			/* Insert all song scan to database. */
			databaseManager.insertSongCollection(listRowModelSongs);
			long timeEndScanSong = System.currentTimeMillis();
			long durationTime = (timeEndScanSong - timeStartScanSong) / 1000;
			SmartLog.e("Total time scan song: " + durationTime + " s");
		} catch (Exception ex) {
			SmartLog.e(context.getString(R.string.msg_scan_song_error));
			SmartLog.e(ex);
		} finally {
			if (cursor != null)
				cursor.close();
			// Counts the songs collected, not the rows written, and is logged even when the insert
			// throws.
			SmartLog.e("Total songs insert: " + countInsertSong);
		}
	}

	/**
	 * Reset table song in database (delete all song).
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public void resetSongList(Context context) {
		databaseManager.deleteAllSong();
	}

	/**
	 * Get paths of songs that belong to an ignored genre.
	 * 
	 * @param context
	 * @return {@link HashMap} of song path to empty string
	 */
	public static HashMap<String, String> scanSongOfGenreIgnore(Context context) {
		// The map works as a set of paths. Values are always "", and a path found in several
		// ignored genres is kept once.
		HashMap<String, String> pathSongIgnoreMap = new HashMap<String, String>();
		String selectionGenre = Media.IS_MUSIC + " != 0";
		String[] projectionGenreMusic = { Media.DATA };
		// Media._ID and Genres._ID are both the "_id" column.
		final String GENRE_ID = Media._ID;
		final String GENRE_NAME = Genres.NAME;
		// This method has no catch, so a query or parse failure goes to the caller.
		Cursor c = context.getContentResolver().query(GENRES_URI, new String[] { GENRE_ID, GENRE_NAME }, null, null,
				null);

		if (c != null) {
			String pathSong;
			String genreSongTemp;
			String genreIdTemp;
			Cursor musicCursorTemp;
			Uri uri;
			// On an empty cursor isAfterLast is already true, so the loop body never runs.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				genreSongTemp = c.getString(1);
				genreIdTemp = c.getString(0);

				// Genre names match the three GENRE_SONG_IGNORE entries regardless of case.
				if (GENRE_SONG_IGNORE[0].equalsIgnoreCase(genreSongTemp)
						|| GENRE_SONG_IGNORE[1].equalsIgnoreCase(genreSongTemp)
						|| GENRE_SONG_IGNORE[2].equalsIgnoreCase(genreSongTemp)) {
					// genreIdTemp must parse as a long, or Long.valueOf throws.
					uri = Genres.Members.getContentUri("external", Long.valueOf(genreIdTemp));
					musicCursorTemp = context.getContentResolver().query(uri, projectionGenreMusic, selectionGenre, null,
							null);
					if (musicCursorTemp != null) {
						musicCursorTemp.moveToFirst();
						while (!musicCursorTemp.isAfterLast()) {
							pathSong = musicCursorTemp.getString(0).trim();
							if (!pathSongIgnoreMap.containsKey(pathSong))
								pathSongIgnoreMap.put(pathSong, "");
							musicCursorTemp.moveToNext();
						}
						musicCursorTemp.close();
					}
				}
				c.moveToNext();
			}
			c.close();
		}
		return pathSongIgnoreMap;
	}

	/**
	 * Get song list of a genre, sorted by title.
	 * 
	 * @param context
	 * @param genreId
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static ArrayList<Song> getSongListOfGenre(Context context, long genreId) {
		// Same row filter and field mapping as processInsertAllSongsToDatabase, except there is no
		// ignored-genre check and idSong is not set.
		ArrayList<Song> songListOfGenre = new ArrayList<Song>();
		Cursor cursor = null;
		try {
			Uri uri = Genres.Members.getContentUri("external", genreId);
			String[] proj = { Media._ID, Media.ARTIST, Media.TITLE, Media.DATA, Media.DISPLAY_NAME, Media.DURATION,
					Media.ALBUM, Media.DATE_ADDED };

			String selection = Media.IS_MUSIC + " != 0";
			cursor = context.getContentResolver().query(uri, proj, selection, null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (StringUtility.isEmpty(cursor.getString(1))
							|| cursor.getString(1).trim().equalsIgnoreCase("<unknown>")
							|| StringUtility.isEmpty(cursor.getString(6))
							|| StringUtility.isEmpty(cursor.getString(5))
							|| StringUtility.isEmpty(cursor.getString(2)))
						continue;
					Song song = new Song();
					song.setPlaylistId("" + 0);
					song.setArtist(cursor.getString(1).trim());

					song.setTitle(cursor.getString(2).trim());
					song.setUri(cursor.getString(3).trim());

					int duration = Integer.valueOf(cursor.getString(5).trim()) / 1000;
					song.setDuration(duration);
					song.setAlbum(cursor.getString(6).trim());

					String dateAdded = cursor.isNull(7) ? "" : cursor.getString(7).trim();
					song.setDateAdd(StringUtility.getDateFromTimestamp(dateAdded));

					song.setSongId(StringUtility.createSongID(song));

					song.setTypeSong(1);

					songListOfGenre.add(song);
				}
			}
		} catch (Exception e) {
			// Rows read before the failure stay in the list, which is still sorted and returned.
			// The log always reports 0.
			SmartLog.e(context.getString(R.string.msg_error_load_all_song_from_genre));
			SmartLog.e(TAG, "getSongListOfGenre() - Genre: " + genreId + ", number songs insert:" + 0);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		/* Sort songs list by name. */
		Collections.sort(songListOfGenre, new Comparator<Song>() {
			@Override
			public int compare(Song s1, Song s2) {
				// Titles are trimmed and non-empty here, because rows with an empty title were
				// skipped.
				return s1.getTitle().compareToIgnoreCase(s2.getTitle());
			}
		});
		return songListOfGenre;
	}

	/**
	 * Scan genre list on device.
	 * 
	 * @param context
	 * @return ArrayList<Genre>
	 */
	@SuppressWarnings("deprecation")
	public static ArrayList<Genre> scanGenreOnDevice(Context context) {
		// A null context returns an empty list.
		ArrayList<Genre> listGenre = new ArrayList<Genre>();
		if (context != null) {
			try {
				Uri uri = Genres.EXTERNAL_CONTENT_URI;
				String[] proj = { Genres._ID, Genres.NAME };

				// A null cursor makes moveToNext throw, and the catch then returns the genres
				// added so far.
				Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
				while (cursor.moveToNext()) {
					if (StringUtility.isEmpty(cursor.getString(0))
							|| StringUtility.isEmpty(cursor.getString(1)))
						continue;
					Genre genre = new Genre();

					long idGenre = cursor.getLong(0); // MediaStore.Audio.Genres._ID
					genre.setId(String.valueOf(idGenre).trim());

					genre.setName(cursor.getString(1).trim());

					// Runs one members query per genre, so the cost grows with the number of
					// genres.
					ArrayList<Song> listSongGenre = MediaManager.getSongListOfGenre(context, idGenre);
					// Genres with no song that passes the filter are left out of the result.
					if (listSongGenre.size() > 0) {
						genre.setNumberSongs(listSongGenre.size());

						int totalDuration = 0;
						for (Song rowModelSong : listSongGenre) {
							totalDuration += rowModelSong.getDuration();
						}
						genre.setTotalDuration(totalDuration);

						/* Get album art and uri song first in genre. */
						Song songFirst = listSongGenre.get(0);
						// listSongGenre is sorted by title, so this is the song with the
						// alphabetically first title.
						genre.setAlbumArt(songFirst.getAlbumArt());
						genre.setUriFirstSong(songFirst.getUri());
						genre.setDateAdd(songFirst.getDateAdd());

						/* Add genre into array list. */
						listGenre.add(genre);
					}
				}
				cursor.close();

			} catch (Exception e) {
				SmartLog.e(context.getString(R.string.msg_error_load_genre_from_device));
			}
		}

		/* Sort genre list by name. */
		Collections.sort(listGenre, new Comparator<Genre>() {
			@Override
			public int compare(Genre s1, Genre s2) {
				return s1.getName().compareToIgnoreCase(s2.getName());
			}
		});
		return listGenre;
	}

	/**
	 * Delete song from media store and its file in sdcard.
	 * 
	 * @param context
	 * @param song
	 * @return {@link Integer}
	 */
	public static int deleteSongInMediaStore(Context context, Song song) {
		try {
			String uri = song.getUri();
			ContentResolver cr = context.getContentResolver();
			String where = MediaColumns.DATA + "=?";
			String[] whereVal = { uri };

			cr.delete(Media.EXTERNAL_CONTENT_URI, where, whereVal);

			// File object
			File file = new File(song.getUri());
			// Delete file
			file.delete();

			// Returns 1 whenever no exception is thrown, even if no row matched or the file was
			// not removed. Only an exception gives -1.
			return 1;

		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Delete genre from media store.
	 * 
	 * @param context
	 * @param genre
	 * @return {@link Integer}
	 */
	public static int deleteGenreInMediaStore(Context context, Genre genre) {
		try {
			String genreid = genre.getId();

			ContentResolver cr = context.getContentResolver();
			String where = Genres._ID + "=?";
			String[] whereVal = { genreid };

			cr.delete(Genres.EXTERNAL_CONTENT_URI, where, whereVal);
			// Returns 1 whenever no exception is thrown, whether or not a row matched the id.
			return 1;

		} catch (Exception e) {
			return -1;
		}
	}
}
