/*
 * Keeps the list of online genres in tb_genre_online_topmusic, supporting single inserts, a full
 * clear, and a read of all genres sorted by name. Each method opens a session on the shared
 * connection and closes it afterwards. When the session cannot open, a method returns -1 or an
 * empty list. convertGenreToValues and convertCursorToRowModelGenre use the same three columns.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoGenreOnline extends DaoBase {

    public DaoGenreOnline(Context context) {
        super(context);
    }

    /**
     * Maps a Genre to the three genre columns; no other column is set.
     */
    public ContentValues convertGenreToValues(Genre row){
        ContentValues value = new ContentValues();
        value.put("idGenre_topmusic", row.getId());
        value.put("nameGenre_topmusic", row.getName());
        value.put("albumArt_topmusic", row.getAlbumArt());
        return value;
    }

    /**
     * Inserts one genre in its own session, returning the insert result, or -1 when the session
     * cannot open.
     */
    public long insertRow(Genre row){
        if(!dbConnection.openSession()){
            return -1;
        }
        SmartLog.d(tag, "inserting row");
        ContentValues values = convertGenreToValues(row);
        long res = dbConnection.insert("tb_genre_online_topmusic", null, values);
        dbConnection.closeSession();
        return res;
    }

    /**
     * Clears the genre table, returning the delete result, or -1 when the session cannot open.
     */
    public int deleteAll(){
        int res = -1;
        if(dbConnection.openSession()) {
            SmartLog.d(tag, "deleting all song");
            res = dbConnection.delete("tb_genre_online_topmusic", null, null);
            dbConnection.closeSession();
        }
        return res;
    }

    /**
     * Returns all genres. The list is empty when the session cannot open, when the table is empty,
     * or when an exception is caught.
     */
    public List<Genre> selectAllGenreOnline(){
        List<Genre> genres = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return genres;
            }
            SmartLog.d(tag, "selecting songs on playlist");
            // Grouping by id returns one genre per id, even when it was inserted more than once.
            // SQLite fills each group's other columns from one of its rows, and the sort ignores
            // case.
            String sql = "SELECT * FROM tb_genre_online_topmusic"
                    + " GROUP BY idGenre_topmusic"
                    + " ORDER BY nameGenre_topmusic"
                    +" COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Genre row = convertCursorToRowModelGenre(cursor);
                            genres.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            dbConnection.closeSession();
        }
        return genres;
    }

    /**
     * Reads a Genre from the cursor's current row.
     */
    public static Genre convertCursorToRowModelGenre(Cursor cursor) {
        Genre genreOnline = new Genre();
        genreOnline.setId(cursor.getString(cursor.getColumnIndex("idGenre_topmusic")));
        genreOnline.setName(cursor.getString(cursor.getColumnIndex("nameGenre_topmusic")));
        genreOnline.setAlbumArt(cursor.getString(cursor.getColumnIndex("albumArt_topmusic")));
        return genreOnline;
    }
}
