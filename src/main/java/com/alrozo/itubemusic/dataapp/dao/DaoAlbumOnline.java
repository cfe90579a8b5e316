/*
 * Maps AlbumOnline objects to and from rows of tb_album_online_topmusic. Each public operation
 * opens a session on the shared connection, does its work, then closes the session. A session that
 * cannot open yields -1 for inserts or an empty map for the id lookup. convertAlbumToValues and
 * convertCursorToRowModelAlbumOnline use the same fourteen column names, so a column renamed in
 * one must be renamed in the other.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.AlbumOnline;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaoAlbumOnline extends DaoBase {

    public DaoAlbumOnline(Context context) {
        super(context);
    }

    /**
     * Builds the insert values for one album, with one key per table column. isCached is stored as
     * a boolean here and read back by convertCursorToRowModelAlbumOnline as an int greater than
     * zero.
     */
    public ContentValues convertAlbumToValues(AlbumOnline row){
        ContentValues value = new ContentValues();
        value.put("albumId_topmusic", row.getId());
        value.put("nameAlbum_topmusic", row.getName());
        value.put("artist_topmusic", row.getArtist());
        value.put("song_number_songs_topmusic", row.getNumberSongs());
        value.put("albumDuration_topmusic", row.getTotalDuration());
        value.put("albumArt_topmusic", row.getAlbumArt());
        value.put("albumUri_topmusic", row.getUri());
        value.put("song_date_add_topmusic", row.getDateAdd());
        value.put("albumGenre_topmusic", row.getGenre());
        value.put("albumIsCached_topmusic", row.isCached());
        value.put("region_id_topmusic", row.getIdNation());
        value.put("idGenreSong_topmusic", row.getIdGenre());
        value.put("artistId_topmusic", row.getIdArtist());
        value.put("typeAlbum_topmusic", row.getTypeAlbum());
        return value;
    }

    /**
     * Inserts one album and returns what the connection's insert gives back. When the session
     * cannot open it returns -1 without touching the table.
     */
    public long insertRow(AlbumOnline row){
        if(!dbConnection.openSession()){
            return -1;
        }
        SmartLog.d(tag, "inserting row");
        ContentValues values = convertAlbumToValues(row);
        long res = dbConnection.insert("tb_album_online_topmusic", null, values);
        dbConnection.closeSession();
        return res;
    }

    /**
     * Converts every album first, then passes the whole list to a single insert call inside one
     * session, so the collection costs one open and close rather than one per album. An empty list
     * still opens a session and passes an empty list.
     */
    public long insertRowCollection(List<AlbumOnline> collection){
        if(!dbConnection.openSession()){
            return -1;
        }
        SmartLog.d(tag, "inserting collection");
        List<ContentValues> values = new ArrayList<>();
        for (AlbumOnline row : collection){
            ContentValues value = convertAlbumToValues(row);
            values.add(value);
        }
        long res = dbConnection.insert("tb_album_online_topmusic", null, values);
        dbConnection.closeSession();
        return res;
    }

    /**
     * Returns the album ids already stored, held as map keys with empty-string values so callers
     * can test membership by key. The map is empty when the session cannot open, when the table
     * has no rows, or when an exception is caught and logged.
     */
    public HashMap<String,String> selectAllAlbumId(){
        HashMap<String, String> albumsId = new HashMap<>();
        try {
            if (!dbConnection.openSession()) {
                return albumsId;
            }
            SmartLog.d(tag, "selecting songs on playlist");
            String sql = "SELECT albumId_topmusic FROM tb_album_online_topmusic"
                    + " GROUP BY albumId_topmusic";
            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                // A cursor with zero rows skips the loop but is still closed below.
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String albumId = cursor.getString(cursor.getColumnIndex("albumId_topmusic"));
                            albumsId.put(albumId, "");
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SmartLog.e("Error get all song database: " + ex.toString());
        }finally {
            dbConnection.closeSession();
        }
        return albumsId;
    }

    /**
     * Reads the album at the cursor's current position. The caller must already have moved the
     * cursor onto a row, and the cursor must include every column named here, since getColumnIndex
     * returns -1 for a missing column.
     */
    public static AlbumOnline convertCursorToRowModelAlbumOnline(Cursor cursor) {
        AlbumOnline albumOnline = new AlbumOnline();
        albumOnline.setId(cursor.getString(cursor.getColumnIndex("albumId_topmusic")));
        albumOnline.setName(cursor.getString(cursor.getColumnIndex("nameAlbum_topmusic")));
        albumOnline.setArtist(cursor.getString(cursor.getColumnIndex("artist_topmusic")));
        albumOnline.setNumberSongs(cursor.getInt(cursor.getColumnIndex("song_number_songs_topmusic")));
        albumOnline.setTotalDuration(cursor.getInt(cursor.getColumnIndex("albumDuration_topmusic")));
        albumOnline.setAlbumArt(cursor.getString(cursor.getColumnIndex("albumArt_topmusic")));
        albumOnline.setUri(cursor.getString(cursor.getColumnIndex("albumUri_topmusic")));
        albumOnline.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_topmusic")));
        albumOnline.setGenre(cursor.getString(cursor.getColumnIndex("albumGenre_topmusic")));
        // Any positive stored value means cached, so 1 gives true and 0 gives false.
        albumOnline.setCached((cursor.getInt(cursor.getColumnIndex("albumIsCached_topmusic")) > 0));
        albumOnline.setIdNation(cursor.getString(cursor.getColumnIndex("region_id_topmusic")));
        albumOnline.setIdGenre(cursor.getString(cursor.getColumnIndex("idGenreSong_topmusic")));
        albumOnline.setIdArtist(cursor.getString(cursor.getColumnIndex("artistId_topmusic")));
        albumOnline.setTypeAlbum(cursor.getInt(cursor.getColumnIndex("typeAlbum_topmusic")));
        return albumOnline;
    }
}
