/*
 * Stores search keywords in tb_search_topmusic and returns earlier keywords that contain typed
 * text. insertRow and deleteAll each open and close their own dbConnection session and return -1
 * if it cannot be opened. selectAllKeySearchByQuery maps rows through
 * convertCursorToRowModelSearch and closes the session in a finally block.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.Search;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoSearch extends DaoBase {

	public DaoSearch(Context context) {
		super(context);
	}

	/**
	 * convert search item to contentvalues which is insert to table
	 * database
	 * 
	 * @param newItem
	 * @return
	 */
	public ContentValues convertSearchToValues(Search newItem) {
		ContentValues value = new ContentValues();
		// id is written as NULL instead of being taken from the item; the select below treats the
		// largest id for each keyword as its latest entry.
		value.putNull("id");
		value.put("search_value_topmusic", newItem.getSearchValue());
		value.put("search_type_topmusic", newItem.getSearchType());
		value.put("search_date_topmusic", newItem.getDateAdd());
		return value;
	}

	/**
	 * insert a search row
	 * 
	 * @param search
	 * @return
	 */
	public long insertRow(Search search) {
		long res = -1;
		if (dbConnection.openSession()) {
			SmartLog.d(tag, "inserting row");
			ContentValues value = convertSearchToValues(search);
			res = dbConnection.insert("tb_search_topmusic", null, value);
			dbConnection.closeSession();
		}
		return res;
	}

	/**
	 * select all search keywords containing query
	 * 
	 * @param query
	 * @return
	 */
	public List<Search> selectAllKeySearchByQuery(String query) {
		List<Search> songs = new ArrayList<Search>();
		// Null or empty text returns the empty list without touching the database.
		if (query == null || query.equalsIgnoreCase("")) {
			return songs;
		}
		// Wrapping the text in % makes LIKE match anywhere in the keyword, so "rock" becomes
		// "%rock%" and matches "hard rock".
		query = "%" + query + "%";
		try {
			// open session
			if (!dbConnection.openSession()) {
				return songs;
			}
			SmartLog.d(tag, "selecting search query");
			// The subquery keeps one row per distinct keyword, the one with the highest id, so a
			// keyword searched three times appears once. Results sort alphabetically, ignoring
			// case.
			String sql = "SELECT * FROM tb_search_topmusic WHERE id IN (SELECT MAX(id) FROM tb_search_topmusic WHERE search_value_topmusic like ? GROUP BY search_value_topmusic)  ORDER BY search_value_topmusic"
					+ " COLLATE NOCASE ASC";
			Cursor cursor = dbConnection.rawQuery(sql, new String[] { query });
			if (cursor != null) {
				int numRowFound = cursor.getCount();
				if (numRowFound > 0) {
					// move cursor to first row
					if (cursor.moveToFirst()) {
						do {
							// get data row from cursor
							Search rowItem = convertCursorToRowModelSearch(cursor);
							songs.add(rowItem);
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
	 * clear all row
	 * 
	 * @return
	 */
	public int deleteAll() {
		int res = -1;
		if (dbConnection.openSession()) {
			SmartLog.d(tag, "deleting all search keywords");
			res = dbConnection.delete("tb_search_topmusic", null, null);
			dbConnection.closeSession();
		}
		return res;
	}

	/**
	 * convert cursor to Search object
	 * 
	 * @param cursor
	 * @return
	 */
	private Search convertCursorToRowModelSearch(Cursor cursor) {
		// Columns are looked up by name, so the cursor must come from a query that selects all
		// four, as the SELECT * here does.
		Search rowModelSearch = new Search();
		rowModelSearch.setId(cursor.getLong(cursor.getColumnIndex("id")));
		rowModelSearch.setSearchValue(cursor.getString(cursor.getColumnIndex("search_value_topmusic")));
		rowModelSearch.setDateAdd(cursor.getString(cursor.getColumnIndex("search_date_topmusic")));
		rowModelSearch.setSearchType(cursor.getInt(cursor.getColumnIndex("search_type_topmusic")));
		return rowModelSearch;
	}

}
