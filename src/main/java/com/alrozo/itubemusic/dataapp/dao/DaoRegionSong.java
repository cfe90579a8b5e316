/*
 * Keeps the table tb_region_song_topmusic, which links song ids to a region, a genre and a display
 * order, and reads songs back through it. Every method opens a dbConnection session, does its work
 * and closes it. When openSession returns false, the writes return -1 and the select returns an
 * empty list. selectAllRegionSongs inner-joins this table with tb_song_online_topmusic and builds
 * Song objects through DaoSongOnline, so rows written here yield songs only when matching online
 * rows exist.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.RegionSong;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoRegionSong extends DaoBase {

	public static String ID_GENRE_TOP_SONG = "0";

	public DaoRegionSong(Context context) {
		super(context);
	}

	/**
	 * convert region song item to contentvalues which is insert to table database
	 * 
	 * @param newItem
	 * @return
	 */
	public ContentValues convertRegionSongToValues(RegionSong newItem) {
		// Maps the four RegionSong fields to columns; order_song_album_topmusic is the value
		// selectAllRegionSongs later sorts by.
		ContentValues value = new ContentValues();
		value.put("song_id_topmusic", newItem.getIdSong());
		value.put("order_song_album_topmusic", newItem.getOrder());
		value.put("region_id_topmusic", newItem.getIdNation());
		value.put("idGenreSong_topmusic", newItem.getIdGenre());
		return value;
	}

	/**
	 * insert a collection of rows
	 * 
	 * @param collection
	 * @return : insert result, -1 fail
	 */
	public long insertRowCollection(List<RegionSong> collection) {
		// Stays -1 when the session cannot be opened; otherwise it holds whatever
		// dbConnection.insert returns for the list.
		long res = -1;
		if (dbConnection.openSession()) {
			// insert collection row to database
			List<ContentValues> values = new ArrayList<ContentValues>();
			// All rows are converted first and passed to insert as one list, so an empty
			// collection still reaches insert.
			for (RegionSong item : collection) {
				ContentValues value = convertRegionSongToValues(item);
				values.add(value);
			}
			res = dbConnection.insert("tb_region_song_topmusic", null, values);
			dbConnection.closeSession();
		}
		return res;
	}
	
	/**
	 * clear all row
	 * @return
	 */
	public int deleteAll() {
		int res = -1;
		if (dbConnection.openSession()) {
			SmartLog.d(tag, "deleting all song");
			res = dbConnection.delete("tb_region_song_topmusic", null, null);
			dbConnection.closeSession();
		}
		return res;
	}
	
	/**
	 * Delete all row where idNation and idGenreSong
	 * @param idNation
	 * @param idGenreSong
	 * @return
	 */
	public int deleteAllByIdNation(String idNation, String idGenreSong) {
		int res = -1;
		if (dbConnection.openSession()) {
			SmartLog.d(tag, "deleting row");
			// Counts matching rows first: with none the result is 0 and no delete runs, and a null
			// cursor leaves -1.
			Cursor cursor = dbConnection.query("tb_region_song_topmusic", null, "region_id_topmusic=? AND idGenreSong_topmusic=?", new String[] { idNation, idGenreSong }, null, null, null);
			if (cursor != null) {
				int numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					res = dbConnection.delete("tb_region_song_topmusic", "region_id_topmusic=? AND idGenreSong_topmusic=?", new String[] { idNation, idGenreSong });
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
	 * select all online songs of a nation and genre
	 * 
	 * @param idNation
	 * @param idGenreSong
	 * @return
	 */
	public ArrayList<Song> selectAllRegionSongs(String idNation, String idGenreSong) {
		ArrayList<Song> songsList = new ArrayList<Song>();
		try {
			// A failed open returns the empty list at once, before the closeSession call that
			// follows the try.
			if (!dbConnection.openSession()) {
				return (songsList);
			}

			// The inner join keeps only songs with store type 1 that exist in the online table,
			// and GROUP BY song id collapses duplicates. Rows come out by ascending order, so
			// orders 3, 1, 2 are returned as 1, 2, 3.
			String query = "select s.* from tb_song_online_topmusic s, tb_region_song_topmusic rs where s.song_id_topmusic = rs.song_id_topmusic"
			+ " and s.song_type_store_topmusic = " + String.valueOf(1) + " and rs.region_id_topmusic = ? and rs.idGenreSong_topmusic= ?"
					+ " group by s.song_id_topmusic order by rs.order_song_album_topmusic asc";
			Cursor cursor = dbConnection.rawQuery(query, new String[] { idNation, idGenreSong });
			if (cursor != null) {
				int numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					if (cursor.moveToFirst()) {
						do {
							// Rows that DaoSongOnline's converter returns as null are skipped
							// rather than added.
							Song song = DaoSongOnline.convertCursorToRowModelSong(cursor);
							if (song != null) {
								songsList.add(song);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		dbConnection.closeSession();
		return (songsList);
	}



}
