/*
 * Maintains tb_region_album_topmusic, which links album ids to a region, artist, genre, album type
 * and display order, and reads albums back by joining it with tb_album_online_topmusic. Writes go
 * through convertRegionAlbumToValues and one batch insert, and deletes remove links by region, by
 * region and genre, by artist, or all at once. Each method opens a session on the inherited
 * dbConnection and closes it before returning; numeric methods return -1 and list methods return
 * an empty list when the session cannot open. Joined rows become AlbumOnline objects through
 * DaoAlbumOnline.convertCursorToRowModelAlbumOnline.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.AlbumOnline;
import com.alrozo.itubemusic.dataapp.datamodel.RegionAlbum;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoRegionAlbum extends DaoBase {
	public DaoRegionAlbum(Context context) {
		super(context);
	}
	
	/**
	 * Maps one RegionAlbum onto the six link columns. insertRowCollection uses it for each
	 * element, so a new column has to be added here to be stored.
	 */
	public ContentValues convertRegionAlbumToValues(RegionAlbum row) {
		ContentValues values = new ContentValues(); 
			// ALBUM.ID
			values.put("albumId_topmusic", row.getIdAlbum());

			// ALBUM.ORDER
			values.put("order_song_album_topmusic", row.getOrder());

			// REGION.ID
			values.put("region_id_topmusic", row.getIdNation());

			// ARTISTS ID
			values.put("artistId_topmusic", row.getIdArtist());

			// GENRE ID
			values.put("idGenreSong_topmusic", row.getIdGenre());
			
			// Type album
			values.put("typeAlbum_topmusic", row.getTypeAlbum());
			
		return values;
	}
	
	/**
	 * Converts every element first, then passes the whole list to dbConnection.insert in one call
	 * within a single session. It returns that call's value, or -1 if no session opens; an empty
	 * collection still opens a session and passes an empty list.
	 */
	public long insertRowCollection(List<RegionAlbum> collection) {
		long idRow = -1;
		if (!dbConnection.openSession()) {
			// return nagative numbers
			return idRow;
		}
		
		List<ContentValues> valuesCollection = new ArrayList<ContentValues>();
		for (RegionAlbum row : collection) {
			ContentValues values = convertRegionAlbumToValues(row);
			valuesCollection.add(values);
		}
		
		idRow = dbConnection.insert("tb_region_album_topmusic", null, valuesCollection);
		
		dbConnection.closeSession();
		
		return idRow;
	}
	
	/**
	 * Removes every link row; the album rows in tb_album_online_topmusic are not touched by this
	 * statement.
	 */
	public int deleteAll() {
		int result = -1;
		if (!dbConnection.openSession()) {
			// return nagative number
			return result;
		}
		SmartLog.d(tag, "deleting all song");
		result = dbConnection.delete("tb_region_album_topmusic", null, null);
		dbConnection.closeSession();
		return result;
	}
	
	/**
	 * A null idNation returns -1 before any session opens; otherwise the method returns what
	 * delete reports for that region.
	 */
	public long deleteAllByIdNation(String idNation) {
		long result = -1;
		if (idNation == null) {
			return result;
		}
		if (!dbConnection.openSession()) {
			return result;
		}
		result = dbConnection.delete("tb_region_album_topmusic", "region_id_topmusic=?", new String[] { idNation });
		dbConnection.closeSession();
		return result;
	}
	
	/**
	 * Only idNation is checked for null. idGenre goes through String.valueOf, so a null genre is
	 * bound as the text "null".
	 */
	public long deleteAllByIdNationIdGenre(String idNation, String idGenre) {
		long result = -1;
		if (idNation == null) {
			return result;
		}
		if (!dbConnection.openSession()) {
			return result;
		}
		result = dbConnection.delete("tb_region_album_topmusic", "region_id_topmusic=? AND "
				+ "idGenreSong_topmusic=?", new String[] { idNation, String.valueOf(idGenre) });
		
		dbConnection.closeSession();
		return result;
	}
	
	public long deleteAllByArtistId(String idArtist) {
		long result = -1;
		// An empty id returns -1 without opening a session. The check calls equalsIgnoreCase on
		// the literal, so a null id passes it and reaches delete.
		if ("".equalsIgnoreCase(idArtist)) {
			return result;
		}
		if (!dbConnection.openSession()) {
			return result;
		}
		result = dbConnection.delete("tb_region_album_topmusic", "artistId_topmusic=?", new String[] { idArtist });
		dbConnection.closeSession();
		return result;
	}
	
	/**
	 * Returns the albums linked to the region with the given type, one per album id because of the
	 * group by, in ascending order_song_album_topmusic. Rows for which the converter returns null
	 * are skipped.
	 */
	public ArrayList<AlbumOnline> selectAllAlbumsByRegionAlbum(String idNation, int typeAlbum) {
		ArrayList<AlbumOnline> albumsList = new ArrayList<AlbumOnline>();
		try {
			if (!dbConnection.openSession()) {
				// return empty list if can't open session
				return albumsList;
			}
			// typeAlbum is concatenated as an int, so it becomes a numeric literal such as
			// typeAlbum_topmusic=2, while the region id is bound through the placeholder.
			String query = "select a.*, ra.region_id_topmusic" 
					+ " from tb_album_online_topmusic a, " 
					+ "tb_region_album_topmusic ra where a.albumId_topmusic = ra.albumId_topmusic" 
					+ " and ra.region_id_topmusic" 
					+ " = ?" 
					+ " and ra.typeAlbum_topmusic=" 
					+ typeAlbum + " group by a.albumId_topmusic order by ra.order_song_album_topmusic asc";
			Cursor cursor = dbConnection.rawQuery(query, new String[] { String.valueOf(idNation) });
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							AlbumOnline audioAlbum = DaoAlbumOnline.convertCursorToRowModelAlbumOnline(cursor);
							if (audioAlbum != null) {
								albumsList.add(audioAlbum);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		dbConnection.closeSession();
		return albumsList;
	}
	
	/**
	 * Uses the same join as selectAllAlbumsByRegionAlbum with an extra genre filter, and the album
	 * type is fixed at 3.
	 */
	public ArrayList<AlbumOnline> selectAllAlbumsByGenreAndNation(String idNation, String idGenre) {
		ArrayList<AlbumOnline> albumsList = new ArrayList<AlbumOnline>();
		try {
			if (!dbConnection.openSession()) {
				// return empty list if can't open session
				return albumsList;
			}
			String query = "select a.*, ra.region_id_topmusic" 
					+ " from tb_album_online_topmusic a, " 
					+ "tb_region_album_topmusic ra where a.albumId_topmusic = ra.albumId_topmusic" 
					+ " and ra.region_id_topmusic" 
					+ " = ?" 
					+ " and ra.idGenreSong_topmusic" 
					+ " = ?" 
					+ " and ra.typeAlbum_topmusic=" 
					+ 3 + " group by a.albumId_topmusic order by ra.order_song_album_topmusic asc";
			// String.valueOf binds a null idNation or idGenre as the text "null" rather than
			// failing.
			Cursor cursor = dbConnection.rawQuery(query, new String[] { String.valueOf(idNation), String.valueOf(idGenre) });
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							AlbumOnline audioAlbum = DaoAlbumOnline.convertCursorToRowModelAlbumOnline(cursor);
							if (audioAlbum != null) {
								albumsList.add(audioAlbum);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		dbConnection.closeSession();
		return albumsList;
	}
	
	/**
	 * Does the same as selectAllAlbumsByRegionAlbum but keys on artistId_topmusic instead of the
	 * region.
	 */
	public ArrayList<AlbumOnline> selectAllAlbumsByArtistId(String idArtist, int typeAlbum) {
		ArrayList<AlbumOnline> albumsList = new ArrayList<AlbumOnline>();
		try {
			if (!dbConnection.openSession()) {
				// return empty list if can't open session
				return albumsList;
			}
			String query = "select a.*, ra.region_id_topmusic" 
					+ " from tb_album_online_topmusic a, " 
					+ "tb_region_album_topmusic ra where a.albumId_topmusic = ra.albumId_topmusic" 
					+ " and ra.artistId_topmusic" 
					+ " = ?" 
					+ " and ra.typeAlbum_topmusic=" 
					+ typeAlbum + " group by a.albumId_topmusic order by ra.order_song_album_topmusic asc";
			Cursor cursor = dbConnection.rawQuery(query, new String[] { String.valueOf(idArtist) });
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							AlbumOnline audioAlbum = DaoAlbumOnline.convertCursorToRowModelAlbumOnline(cursor);
							if (audioAlbum != null) {
								albumsList.add(audioAlbum);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		dbConnection.closeSession();
		return albumsList;
	}

	/**
	 * Overload without the type filter, returning the artist's linked albums of every type, one
	 * per album id.
	 */
	public ArrayList<AlbumOnline> selectAllAlbumsByArtistId(String idArtist) {
		ArrayList<AlbumOnline> albumsList = new ArrayList<AlbumOnline>();
		try {
			if (!dbConnection.openSession()) {
				// return empty list if can't open session
				return albumsList;
			}
			String query = "select a.*, ra.region_id_topmusic" 
					+ " from tb_album_online_topmusic a, " 
					+ "tb_region_album_topmusic ra where a.albumId_topmusic = ra.albumId_topmusic" 
					+ " and ra.artistId_topmusic" 
					+ " = ?" 
					+ " group by a.albumId_topmusic order by ra.order_song_album_topmusic asc";
			Cursor cursor = dbConnection.rawQuery(query, new String[] { String.valueOf(idArtist) });
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							AlbumOnline audioAlbum = DaoAlbumOnline.convertCursorToRowModelAlbumOnline(cursor);
							if (audioAlbum != null) {
								albumsList.add(audioAlbum);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		dbConnection.closeSession();
		return albumsList;
	}	
}
