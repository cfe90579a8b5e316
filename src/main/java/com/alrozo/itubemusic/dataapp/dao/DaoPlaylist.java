/*
 * Stores and reads playlist records in the tb_playlist_topmusic table through the inherited
 * dbConnection. Each public method opens a session, runs one query or write, closes the session
 * and returns a count, row id, object or list. When the session cannot be opened, numeric methods
 * return -1, selectRow returns null and the list methods return an empty list. The columns written
 * by insertRow and updateRow are the ones convertCursorToPlaylist reads back, so the three must
 * stay in step. updateRow calls selectRow, which opens and closes its own session before updateRow
 * opens a second one.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.Playlist;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoPlaylist extends DaoBase {
	public DaoPlaylist(Context context) {
		super(context);
	}

	/**
	 * Returns the id that dbConnection.insert gives for the new row, or -1 without writing
	 * anything when no session opens. All five Playlist fields are written, including the id the
	 * caller supplies.
	 */
	public long insertRow(Playlist rowObj) {
		long idRow = -1;
		if (!dbConnection.openSession()) {
			// return nagative numbers
			return idRow;
		}
		SmartLog.d(tag, "inserting row");
		ContentValues values = new ContentValues();
		// Playlist.ID
		values.put("id", rowObj.getId());

		// Playlist.NAME
		values.put("name_topmusic", rowObj.getName());

		// Playlist.TYPE_PLAYLIST
		values.put("type_topmusic", rowObj.getType());
		
		// Playlist.URI_FIRST_SONG
		values.put("uri_topmusic", rowObj.getUriFirstSong());
		
		// Playlist.DATE_ADD
		values.put("date_add_topmusic", rowObj.getDateAdd());

		idRow = dbConnection.insert("tb_playlist_topmusic", null, values);

		dbConnection.closeSession();

		return idRow;
	}

	/**
	 * Counts matches first so that an absent id reports 0 instead of reaching delete. For example,
	 * an id with one row returns the delete count 1, an unknown id returns 0, and a null cursor or
	 * a failed session leaves -1.
	 */
	public int deleteRow(String id) {
		int result = -1;
		if (!dbConnection.openSession()) {
			// return nagative number
			return result;
		}
		SmartLog.d(tag, "deleting row");
		// row is exist in database or not
		// select
		Cursor cursor = dbConnection.query("tb_playlist_topmusic", null, "id=?", new String[] {id}, null, null,
				null);
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
			    result = dbConnection.delete("tb_playlist_topmusic", "id=?", new String[] { id});
			}
			else {
				result = 0;
			}
			cursor.close();
		}
		dbConnection.closeSession();
		return result;
	}
	
	/**
	 * Uses the same check-then-delete steps as deleteRow but keys on type_topmusic. The int type
	 * becomes text for the selection argument, so type 4 is bound as "4".
	 */
	public int deletePlaylistType(int types) {
		int result = -1;
		if (!dbConnection.openSession()) {
			// return nagative number
			return result;
		}
		SmartLog.d(tag, "deleting row");
		// row is exist in database or not
		// select
		Cursor cursor = dbConnection.query("tb_playlist_topmusic", null, "type_topmusic=?", new String[] {String.valueOf(types)}, null, null,
				null);
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
			    result = dbConnection.delete("tb_playlist_topmusic", "type_topmusic=?", new String[] { String.valueOf(types)});
			}
			else {
				result = 0;
			}
			cursor.close();
		}
		dbConnection.closeSession();
		return result;
	}
	
	/**
	 * Deletes every playlist row without a pre-check. The result is what dbConnection.delete
	 * returns for a null where clause, or -1 if no session opens.
	 */
	public int deleteAll() {
		int result = -1;
		if (!dbConnection.openSession()) {
			// return nagative number
			return result;
		}
		SmartLog.d(tag, "deleting all row");
		result = dbConnection.delete("tb_playlist_topmusic", null, null);

		dbConnection.closeSession();

		return result;
	}
	
	/**
	 * Returns the updated row count, or -1 when the id is unknown, the session fails or the second
	 * lookup finds nothing.
	 */
	public int updateRow(Playlist rowObj) {
		int result = -1;
		// selectRow opens and closes a session of its own, so it is called before this method
		// opens its session rather than inside it.
		if (selectRow(rowObj.getId()) == null) {
			// nothing to update
			return result;
		}
		if (!dbConnection.openSession()) {
			// return nagative number
			return result;
		}
		SmartLog.d(tag, "updating row");
		// row is exist in database or not
		// select
		Cursor cursor = dbConnection.query("tb_playlist_topmusic", null, "id=?", new String[] {rowObj.getId()}, null, null,
				null);
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				ContentValues values = new ContentValues();
				// Playlist.ID
				values.put("id", rowObj.getId());

				// Playlist.NAME
				values.put("name_topmusic", rowObj.getName());

				// Playlist.TYPE_PLAYLIST
				values.put("type_topmusic", rowObj.getType());
				
				// Playlist.URI_FIRST_SONG
				values.put("uri_topmusic", rowObj.getUriFirstSong());
				
				// Playlist.DATE_ADD
				values.put("date_add_topmusic", rowObj.getDateAdd());
				// The id is also among the values, so the key column is rewritten with the same
				// value it is matched on.
				result = dbConnection.update("tb_playlist_topmusic", values, "id=?", new String[] {rowObj.getId() });
			}
			else {
				result = -1;
			}
			cursor.close();
		}
		dbConnection.closeSession();
		return result;
	}

	/**
	 * Returns the first matching row as a Playlist, or null when nothing matches, the session
	 * fails or an exception is thrown. Exceptions are swallowed so that closeSession after the try
	 * still runs, while a failed openSession returns before reaching it.
	 */
	public Playlist selectRow(String id) {
		Playlist rowObj = null;
		try {
			if (!dbConnection.openSession()) {
				// return null if can't open session
				return rowObj;
			}
			// row is exist in database or not
			// select for checking
			Cursor cursor = dbConnection.query("tb_playlist_topmusic", null, "id=?", new String[] {id}, null, null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					// moveToFirst puts the cursor on a row before conversion; only that first row
					// is taken, even if several share the id.
					cursor.moveToFirst();
					rowObj = convertCursorToPlaylist(cursor);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		dbConnection.closeSession();
		return rowObj;
	}
	
	/**
	 * Sorts by type descending, then by name ascending, so a type 5 playlist comes before a type 4
	 * one and names are alphabetical within each type.
	 */
	public List<Playlist> selectAll() {
		List<Playlist> collection = new ArrayList<Playlist>();
		try {
			if (!dbConnection.openSession()) {
				// return empty list if can't open session
				return collection;
			}
			SmartLog.d(tag, "selecting all playlist");
			Cursor cursor = dbConnection.query("tb_playlist_topmusic", null, null, null, null, null,
					"type_topmusic DESC, name_topmusic ASC");
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					// The moveToFirst guard lets the do-while convert exactly one Playlist per
					// cursor row, in query order.
					if (cursor.moveToFirst()) {
						do {
							Playlist row = convertCursorToPlaylist(cursor);
							collection.add(row);
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		dbConnection.closeSession();
		return collection;
	}
	
	/**
	 * Same as selectAll but limited to one type and sorted by name only; the int type is bound as
	 * text.
	 */
	public List<Playlist> selectAllPlaylistByType(int typePlaylist) {
		List<Playlist> collection = new ArrayList<Playlist>();
		try {
			if (!dbConnection.openSession()) {
				// return empty list if can't open session
				return collection;
			}
			SmartLog.d(tag, "selecting all playlist");
			Cursor cursor = dbConnection.query("tb_playlist_topmusic", null, "type_topmusic=?", new String[] {String.valueOf(typePlaylist)}, null, null,
					"name_topmusic ASC");
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							Playlist row = convertCursorToPlaylist(cursor);
							collection.add(row);
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		dbConnection.closeSession();
		return collection;
	}
	
	public List<Playlist> selectAllPlaylistMusic(int mediaKind) {
		List<Playlist> collection = new ArrayList<Playlist>();
		try {
			if (!dbConnection.openSession()) {
				// return empty list if can't open session
				return collection;
			}
			SmartLog.d(tag, "selecting all playlist");
			String queryWhere = "type_topmusic";
			// mediaKind 2 selects type 5 and 1 selects type 4. Any other value excludes both; for
			// example, mediaKind 0 gives "type_topmusic!=5 and type_topmusic!=4".
			if (mediaKind == 2) {
				queryWhere = queryWhere + "=" + String.valueOf(5);
			}
			// mediaKind 2 already got its clause above, and this empty branch keeps it out of the
			// exclusion branch below.
			if (mediaKind == 2) {
			} else if (mediaKind == 1) {
				queryWhere = queryWhere + "=" + String.valueOf(4);
			} else if (mediaKind != 2 && mediaKind != 1) {
				queryWhere = queryWhere + "!=" + String.valueOf(5);
				queryWhere = queryWhere + " and type_topmusic";
				queryWhere = queryWhere + "!=" + String.valueOf(4);
			}
			// The where clause holds literal numbers, so no selection arguments are passed.
			Cursor cursor = dbConnection.query("tb_playlist_topmusic", null, queryWhere, null, null, null,
					"name_topmusic ASC");
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						do {
							Playlist row = convertCursorToPlaylist(cursor);
							collection.add(row);
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		dbConnection.closeSession();
		return collection;
	}
	
	/**
	 * Reads each column by name, so any cursor with these five columns works whatever their order;
	 * the caller must position the cursor on a row first.
	 */
	public static Playlist convertCursorToPlaylist(Cursor cursor) {
		Playlist rowItem = new Playlist();
		rowItem.setId(cursor.getString(cursor.getColumnIndex("id")));
		rowItem.setName(cursor.getString(cursor.getColumnIndex("name_topmusic")));
		rowItem.setType(cursor.getInt(cursor.getColumnIndex("type_topmusic")));
		rowItem.setUriFirstSong(cursor.getString(cursor.getColumnIndex("uri_topmusic")));
		rowItem.setDateAdd(cursor.getString(cursor.getColumnIndex("date_add_topmusic")));
		return rowItem;
	}
	
}
