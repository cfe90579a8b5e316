/*
 * Stores songs in tb_song_topmusic and reads them back as Song objects, sorted or filtered by
 * title, artist, album, playlist or points. Writes go through convertSongToValues, and every
 * select maps rows through the static convertCursorToRowModelSong. Each method opens a
 * dbConnection session, does its work and closes it. When openSession returns false, the writes
 * return -1 and the selects return an empty list. One song id can have several rows, and most
 * selects keep only the row with the highest id for each song id.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoSong extends DaoBase {

	public DaoSong(Context context) {
		super(context);
	}

	/**
	 * convert song item to contentvalues which is insert to table database
	 * 
	 * @param newItemSong
	 * @return
	 */
	public ContentValues convertSongToValues(Song newItemSong) {
		ContentValues value = new ContentValues();
		// id goes in as NULL, not from the item. song_point_topmusic is not written here, though
		// convertCursorToRowModelSong reads it.
		value.putNull("id");
		value.put("_idSong_topmusic", newItemSong.getIdSong());
		value.put("song_id_topmusic", newItemSong.getSongId());
		value.put("song_title_topmusic", newItemSong.getTitle());
		value.put("song_album_topmusic", newItemSong.getAlbum());
		value.put("song_genre_topmusic", newItemSong.getGenre());
		value.put("song_album_art_topmusic", newItemSong.getAlbumArt());
		value.put("song_artist_topmusic", newItemSong.getArtist());
		value.put("song_playlist_id_topmusic", newItemSong.getPlaylistId());
		value.put("song_uri_topmusic", newItemSong.getUri());
		value.put("song_duration_topmusic", newItemSong.getDuration());
		value.put("song_played_count_topmusic", newItemSong.getPlayedCount());
		value.put("song_date_add_topmusic", newItemSong.getDateAdd());
		value.put("song_username_topmusic", newItemSong.getUsername());
		value.put("song_channel_topmusic", newItemSong.getChannel());
		value.put("song_level_like_topmusic", newItemSong.getLevelLike());
		value.put("song_type_song_topmusic", newItemSong.getTypeSong());
		value.put("song_option1_topmusic", newItemSong.getOption1());
		value.put("song_option2_topmusic", newItemSong.getOption2());
		value.put("song_option3_topmusic", newItemSong.getOption3());
		return value;
	}

	/**
	 * insert a collection of rows
	 * 
	 * @param collection
	 * @return : insert result, -1 fail
	 */
	public long insertRowCollection(List<Song> collection) {
		// Stays -1 when the session cannot be opened; otherwise it holds what dbConnection.insert
		// returns for the whole list, which is built before that single call.
		long res = -1;
		if (dbConnection.openSession()) {
			SmartLog.d(tag, "inserting collection");
			// insert collection row to database
			List<ContentValues> values = new ArrayList<ContentValues>();
			for (Song item : collection) {
				ContentValues value = convertSongToValues(item);
				values.add(value);
			}
			res = dbConnection.insert("tb_song_topmusic", null, values);
			dbConnection.closeSession();
		}
		return res;
	}

	/**
	 * remove a song by id
	 * 
	 * @param songId
	 * @return
	 */
	public int deleteRow(String songId) {
		int res = -1;
		if (dbConnection.openSession()) {
			SmartLog.d(tag, "deleting row");
			// Checks for matching rows before deleting. If there are none, the result is 0 and no
			// delete is called; a null cursor leaves -1; otherwise every row with that song id is
			// removed.
			Cursor cursor = dbConnection.query("tb_song_topmusic", null, "song_id_topmusic=?", new String[] { songId }, null, null, null);
			if (cursor != null) {
				int numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					res = dbConnection.delete("tb_song_topmusic", "song_id_topmusic=?", new String[] { songId });
				} else {
					res = 0;
				}
				cursor.close();
			}
			dbConnection.closeSession();
		}
		return res;
	}

	/**
	 * clear all row
	 * 
	 * @return
	 */
	public int deleteAll() {
		int res = -1;
		if (dbConnection.openSession()) {
			SmartLog.d(tag, "deleting all song");
			// A null where-clause deletes every row; the result of dbConnection.delete is
			// returned, or -1 if the session fails.
			res = dbConnection.delete("tb_song_topmusic", null, null);
			dbConnection.closeSession();
		}
		return res;
	}

	/**
	 * delete all song on playlist
	 * 
	 * @param playlistId
	 * @return
	 */
	public int deleteAllSongOnPlaylist(String playlistId) {
		int res = -1;
		// Null returns -1 without opening a session.
		if (playlistId == null) {
			return res;
		}
		// Playlist id "0" clears the whole table through deleteAll, which opens its own session,
		// so this branch returns before any session is opened here.
		if (playlistId.equalsIgnoreCase("0")) {
			// remove all song on playlist
			res = deleteAll();
			return res;
		}
		if (dbConnection.openSession()) {
			SmartLog.d(tag, "deleting all song on playlist");
			// Removes only the rows tagged with this playlist id; the result of the delete is
			// returned unchanged.
			res = dbConnection.delete("tb_song_topmusic", "song_playlist_id_topmusic=?", new String[] { playlistId });
			dbConnection.closeSession();
		}
		return res;
	}

	/**
	 * reset all score favor song
	 * 
	 * @return
	 */
	public int resetAllScoreFovor() {
		int res = -1;
		if (dbConnection.openSession()) {
			SmartLog.d(tag, "reset point favor row");
			// Rows are counted only to choose the result: an empty table returns -1 with no
			// update, just as a failed session does.
			Cursor cursor = dbConnection.query("tb_song_topmusic", null, null, null, null, null, null);
			int numRowFound = 0;
			if (cursor != null) {
				numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					try {
						// Sets song_point_topmusic to 0 on every row; an exception from update is
						// swallowed and leaves res at -1.
						ContentValues values = new ContentValues();
						values.put("song_point_topmusic", 0);
						res = dbConnection.update("tb_song_topmusic", values, null, null);
					} catch (Exception e) {
					}
				} else {
					res = -1;
				}
				cursor.close();
			}
			dbConnection.closeSession();
		}
		return res;
	}

	/**
	 * get all song
	 * 
	 * @return
	 */
	public List<Song> selectAllSong() {
		List<Song> songs = new ArrayList<Song>();
		// The finally block below closes the session on every path, including the early return for
		// a failed open. Exceptions are printed and logged, and songs collected before the failure
		// are still returned.
		try {
			// open session
			if (!dbConnection.openSession()) {
				return songs;
			}
			SmartLog.d(tag, "selecting songs on playlist");
			// The subquery picks the highest id for each song id, so duplicate rows of one song
			// show once, as their newest copy. Titles sort ignoring case, so "abba" comes before
			// "Beatles".
			String sql = "SELECT * FROM tb_song_topmusic WHERE id IN (SELECT MAX(id) FROM tb_song_topmusic GROUP BY song_id_topmusic) ORDER BY song_title_topmusic"
					+ " COLLATE NOCASE ASC";
			Cursor cursor = dbConnection.rawQuery(sql, null);
			if (cursor != null) {
				int numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					// move cursor to first row
					if (cursor.moveToFirst()) {
						do {
							// get data row from cursor
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
						} while (//
						cursor.moveToNext()// move cursor to next row
								);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SmartLog.e("Error get all song database: " + e.toString());
		} finally {
			// close session
			dbConnection.closeSession();
		}
		// Reached only after the try completes or an exception is caught; the early return for a
		// failed session skips this log.
		SmartLog.e("Number song database: " + String.valueOf(songs.size()));
		return songs;
	}

	/**
	 * select the most listened songs, limited to numberMostListen
	 * @param numberMostListen
	 * @return
	 */
	public List<Song> selectMostListenSong(int numberMostListen) {
		// numberMostListen is concatenated into the SQL; because it is an int, only digits and a
		// minus sign can appear there.
		List<Song> songs = new ArrayList<Song>();
		try {
			// open session
			if (!dbConnection.openSession()) {
				return songs;
			}
			// Orders the deduplicated rows by points, highest first. LIMIT 0, n means offset 0 and
			// count n, so 10 returns at most the ten top-scored songs, and SQLite treats a
			// negative count as no limit.
			String sql = "SELECT * FROM tb_song_topmusic WHERE id IN (SELECT MAX(id) FROM tb_song_topmusic GROUP BY song_id_topmusic) ORDER BY song_point_topmusic"
					+ " COLLATE NOCASE DESC" + " LIMIT " + "0, " + String.valueOf(numberMostListen);
			Cursor cursor = dbConnection.rawQuery(sql, null);
			if (cursor != null) {
				int numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					// move cursor to first row
					if (cursor.moveToFirst()) {
						do {
							// get data row from cursor
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
						} while (//
						cursor.moveToNext()// move cursor to next row
								);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SmartLog.e("Error get most song database: " + e.toString());
		} finally {
			// close session
			dbConnection.closeSession();
		}
		SmartLog.e("Number most song listen database: " + String.valueOf(songs.size()));
		return songs;
	}

	/**
	 * select all song contain query
	 * 
	 * @param query
	 * @return
	 */
	public List<Song> searchAllSong(String query) {
		List<Song> songs = new ArrayList<Song>();
		if (query == null || query.equalsIgnoreCase("")) {
			return songs;
		}
		// Putting % on both sides makes each LIKE a substring match, so "love" becomes "%love%";
		// the same pattern binds all four placeholders.
		query = "%" + query + "%";
		// From here on the finally block calls closeSession on every path, including the early
		// return when the session cannot be opened.
		try {
			// open session
			if (!dbConnection.openSession()) {
				return songs;
			}
			SmartLog.d(tag, "selecting songs on playlist");
			// Matches on artist, title, album or genre, then groups by title rather than song id.
			// Two different songs that share a title therefore collapse into the one with the
			// highest id.
			String sql = "SELECT * FROM tb_song_topmusic WHERE id IN (SELECT MAX(id) FROM tb_song_topmusic WHERE song_artist_topmusic like ? OR song_title_topmusic like ? OR "
					+ "song_album_topmusic like ? OR song_genre_topmusic like ? GROUP BY song_title_topmusic) ORDER BY song_title_topmusic COLLATE NOCASE ASC";
			Cursor cursor = dbConnection.rawQuery(sql, new String[] { query, query, query, query });
			if (cursor != null) {
				int numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					// move cursor to first row
					if (cursor.moveToFirst()) {
						do {
							// get data row from cursor
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
						} while (//
						cursor.moveToNext()// move cursor to next row
								);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// close session
			dbConnection.closeSession();
		}
		return songs;
	}

	/**
	 * select all song follow by artist
	 * 
	 * @param artist
	 * @return
	 */
	public List<Song> selectArtistSongLibrary(String artist) {
		List<Song> songs = new ArrayList<Song>();
		// A null or empty artist returns an empty list without opening a session.
		if (artist == null || artist.equalsIgnoreCase("")) {
			return songs;
		}
		try {
			// open session
			if (!dbConnection.openSession()) {
				return songs;
			}
			SmartLog.d(tag, "selecting songs on playlist");
			// The artist must equal the argument exactly, not as a substring; one row per song id
			// is kept, sorted by title ignoring case.
			String sql = "SELECT * FROM tb_song_topmusic WHERE id IN (SELECT MAX(id) FROM tb_song_topmusic WHERE song_artist_topmusic=? GROUP BY song_id_topmusic) ORDER BY "
					+ "song_title_topmusic COLLATE NOCASE ASC";
			Cursor cursor = dbConnection.rawQuery(sql, new String[] { artist });
			if (cursor != null) {
				int numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					// move cursor to first row
					if (cursor.moveToFirst()) {
						do {
							// get data row from cursor
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
						} while (//
						cursor.moveToNext()// move cursor to next row
								);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// close session
			dbConnection.closeSession();
		}
		return songs;
	}

	/**
	 * select all song follow by album
	 * 
	 * @param album
	 * @return
	 */
	public List<Song> selectAlbumSongLibrary(String album) {
		List<Song> songs = new ArrayList<Song>();
		// A null or empty album returns an empty list without opening a session.
		if (album == null || album.equalsIgnoreCase("")) {
			return songs;
		}
		try {
			// open session
			if (!dbConnection.openSession()) {
				return songs;
			}
			SmartLog.d(tag, "selecting songs on playlist");
			// Same shape as the artist query, with an exact match on album instead.
			String sql = "SELECT * FROM tb_song_topmusic WHERE id IN (SELECT MAX(id) FROM tb_song_topmusic WHERE song_album_topmusic=? GROUP BY song_id_topmusic) ORDER BY "
					+ "song_title_topmusic COLLATE NOCASE ASC";
			Cursor cursor = dbConnection.rawQuery(sql, new String[] { album });
			if (cursor != null) {
				int numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					// move cursor to first row
					if (cursor.moveToFirst()) {
						do {
							// get data row from cursor
							Song song = convertCursorToRowModelSong(cursor);
							songs.add(song);
						} while (//
						cursor.moveToNext()// move cursor to next row
								);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// close session
			dbConnection.closeSession();
		}
		return songs;
	}

	/**
	 * convert cursor to Song object
	 * 
	 * @param cursor
	 * @return
	 */
	public static Song convertCursorToRowModelSong(Cursor cursor) {
		// Static, so it runs without a DaoSong instance. Each column is looked up by name, so the
		// cursor must carry all of them, as the SELECT * queries here do.
		Song rowModelSong = new Song();
		rowModelSong.setId(cursor.getLong(cursor.getColumnIndex("id")));
		rowModelSong.setIdSong(cursor.getString(cursor.getColumnIndex("_idSong_topmusic")));
		rowModelSong.setSongId(cursor.getString(cursor.getColumnIndex("song_id_topmusic")));
		rowModelSong.setTitle(cursor.getString(cursor.getColumnIndex("song_title_topmusic")));
		rowModelSong.setAlbum(cursor.getString(cursor.getColumnIndex("song_album_topmusic")));
		rowModelSong.setGenre(cursor.getString(cursor.getColumnIndex("song_genre_topmusic")));
		rowModelSong.setAlbumArt(cursor.getString(cursor.getColumnIndex("song_album_art_topmusic")));
		rowModelSong.setArtist(cursor.getString(cursor.getColumnIndex("song_artist_topmusic")));
		rowModelSong.setPlaylistId(cursor.getString(cursor.getColumnIndex("song_playlist_id_topmusic")));
		rowModelSong.setUri(cursor.getString(cursor.getColumnIndex("song_uri_topmusic")));
		rowModelSong.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_topmusic")));
		rowModelSong.setPlayedCount(cursor.getLong(cursor.getColumnIndex("song_played_count_topmusic")));
		// song_point_topmusic is the field that resetAllScoreFovor sets to 0 and
		// selectMostListenSong sorts by.
		rowModelSong.setPoint(cursor.getLong(cursor.getColumnIndex("song_point_topmusic")));
		rowModelSong.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_topmusic")));
		rowModelSong.setUsername(cursor.getString(cursor.getColumnIndex("song_username_topmusic")));
		rowModelSong.setChannel(cursor.getString(cursor.getColumnIndex("song_channel_topmusic")));
		rowModelSong.setLevelLike(cursor.getInt(cursor.getColumnIndex("song_level_like_topmusic")));
		rowModelSong.setTypeSong(cursor.getInt(cursor.getColumnIndex("song_type_song_topmusic")));
		rowModelSong.setOption1(cursor.getString(cursor.getColumnIndex("song_option1_topmusic")));
		rowModelSong.setOption2(cursor.getString(cursor.getColumnIndex("song_option2_topmusic")));
		rowModelSong.setOption3(cursor.getString(cursor.getColumnIndex("song_option3_topmusic")));
		return rowModelSong;
	}

}
