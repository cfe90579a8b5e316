/*
 * Stores ArtistYoutube objects in tb_artist_youtube_topmusic and looks them up by the artist id
 * column. Each method opens a session on the shared connection and closes it before returning.
 * Methods that call others, such as insertOrUpdate and updateRow, therefore run several sessions
 * one after another. Inserts use convertArtistToValues, updateRow builds its own values, and reads
 * go through convertCursorToRowModelArtistYoutube, so all three must agree on column names. A
 * session that cannot open yields -1, null or an empty list rather than an exception.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoArtistYoutube extends DaoBase {

    public DaoArtistYoutube(Context context) {
        super(context);
    }

    /**
     * Builds the values for a new artist row. The id is set to NULL explicitly, whereas updateRow
     * builds its values without id, so an update leaves that column unchanged.
     */
    public ContentValues convertArtistToValues(ArtistYoutube row){
        ContentValues value = new ContentValues();
        value.putNull("id");
        value.put("artistId_topmusic", row.getArtistId());
        value.put("name_topmusic", row.getArtistName());
        value.put("album_topmusic", row.getAlbumArt());
        value.put("username_topmusic", row.getArtistUsername());
        value.put("des_topmusic", row.getDes());
        value.put("uri_topmusic", row.getUri());
        value.put("channel_id_topmusic", row.getChannelId());
        value.put("uri_topmusic", row.getUri());
        value.put("comment_count_topmusic", row.getCommentCount());
        value.put("subscriber_count_topmusic", row.getSubscriberCount());
        value.put("total_upload_view_count_topmusic", row.getTotalUploadViewCount());
        value.put("video_count_topmusic", row.getVideoCount());
        value.put("view_count_topmusic", row.getViewCount());
        value.put("type_artist_topmusic", row.getType());
        value.put("date_update_topmusic", row.getDateUpdate());
        value.put("option1_topmusic", row.getOption1());
        value.put("option2_topmusic", row.getOption2());
        value.put("option3_topmusic", row.getOption3());
        return value;
    }

    /**
     * Inserts one artist in its own session, returning the insert result, or -1 when the session
     * cannot open.
     */
    public long insertRow(ArtistYoutube row){
        if(!dbConnection.openSession()){
            return -1;
        }
        SmartLog.d(tag, "inserting row");
        ContentValues values = convertArtistToValues(row);
        long res = dbConnection.insert("tb_artist_youtube_topmusic", null, values);
        dbConnection.closeSession();
        return res;
    }

    /**
     * Inserts the artist, or updates the row that already has its artist id.
     */
    public long insertOrUpdate(ArtistYoutube row){
        // selectRow runs in its own session and closes it, so the lookup and the write that
        // follows happen in separate sessions. A query error caught inside selectRow also returns
        // null, which leads here to an insert.
        ArtistYoutube old = selectRow(row.getArtistId());
        return (old == null) ? insertRow(row) : updateRow(row);
    }

    /**
     * Counts the rows with the given artist id before deleting them. It returns 0 when none match,
     * the delete result when some do, and -1 when the session cannot open or the query returns no
     * cursor.
     */
    public int deleteRow(String artistId) {
        if(!dbConnection.openSession()) {
            return -1;
        }
        SmartLog.d(tag, "deleting row");
        int res = -1;
        Cursor cursor = dbConnection.query("tb_artist_youtube_topmusic",
                null,
                "artistId_topmusic=?",
                new String[]{artistId}, null, null, null);
        if (cursor != null) {
            int rows = cursor.getCount();
            if (rows > 0) {
                res = dbConnection.delete("tb_artist_youtube_topmusic",
                        "artistId_topmusic=?",
                        new String[]{artistId});
            } else {
                res = 0;
            }
            cursor.close();
        }
        dbConnection.closeSession();
        return res;
    }

    /**
     * Deletes every artist row. The result stays -1 when the session cannot open or when an
     * exception is thrown, since the catch discards it.
     */
    public int deleteAll(){
        int res = -1;
        try {
            if(dbConnection.openSession()) {
                SmartLog.d(tag, "deleting all artist youtube");
                res = dbConnection.delete("tb_artist_youtube_topmusic", null, null);
                dbConnection.closeSession();
            }
        }catch (Exception ex){}
        return res;
    }

    /**
     * Returns the first row whose artist id matches. It returns null when no row matches, when the
     * session cannot open, or when a query error is caught.
     */
    public ArtistYoutube selectRow(String artistId){
        ArtistYoutube row = null;
        try{
            if (!dbConnection.openSession()) {
                return row;
            }
            Cursor cursor = dbConnection.query("tb_artist_youtube_topmusic",
                    null,
                    "artistId_topmusic=?",
                    new String[]{artistId}, null, null, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    // moveToFirst is needed because a fresh cursor sits before the first row. Only
                    // that first match is converted, even if several rows share the id.
                    cursor.moveToFirst();
                    row = convertCursorToRowModelArtistYoutube(cursor);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return row;
    }

    /**
     * Returns the rows of this type (0 for followed channels), by name. Returns an empty list when
     * the session cannot open or a query error is caught.
     */
    public List<ArtistYoutube> selectRowsByType(int type){
        List<ArtistYoutube> rows = new ArrayList<ArtistYoutube>();
        try{
            if (!dbConnection.openSession()) {
                return rows;
            }
            // The type is bound as a string argument, and names sort without regard to case, so
            // "abba" comes before "Beatles".
            Cursor cursor = dbConnection.query("tb_artist_youtube_topmusic",
                    null,
                    "type_artist_topmusic=?",
                    new String[]{String.valueOf(type)}, null, null, "name_topmusic COLLATE NOCASE ASC");
            if (cursor != null) {
                // A new cursor starts before the first row, so moveToNext visits every row from
                // the first one, and an empty result adds nothing.
                while (cursor.moveToNext()) {
                    rows.add(convertCursorToRowModelArtistYoutube(cursor));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return rows;
    }

    /**
     * Rewrites every model field of the stored artist that has the same artist id. It returns -1
     * when no such row exists, when the session cannot open, or when an exception in building or
     * running the update is caught; otherwise it returns the update result.
     */
    public int updateRow(ArtistYoutube row)
    {
        // This existence check runs in a separate session before the session opened below, and the
        // query after it repeats the same check inside that session.
        ArtistYoutube old = selectRow(row.getArtistId());
        if(old == null){
            return -1;
        }
        if (!dbConnection.openSession()) {
            return -1;
        }
        SmartLog.d(tag, "updating row");
        int res = -1;
        Cursor cursor = dbConnection.query("tb_artist_youtube_topmusic",
                null,
                "artistId_topmusic=?",
                new String[]{row.getArtistId()}, null, null, null);
        if (cursor != null) {
            int rows = cursor.getCount();
            if(rows > 0) {
                try {
                    // Only the model's columns are set; id is left out, so the row keeps its
                    // stored id.
                    ContentValues value = new ContentValues();
                    value.put("artistId_topmusic", row.getArtistId());
                    value.put("name_topmusic", row.getArtistName());
                    value.put("album_topmusic", row.getAlbumArt());
                    value.put("username_topmusic", row.getArtistUsername());
                    value.put("des_topmusic", row.getDes());
                    value.put("uri_topmusic", row.getUri());
                    value.put("channel_id_topmusic", row.getChannelId());
                    value.put("comment_count_topmusic", row.getCommentCount());
                    value.put("subscriber_count_topmusic", row.getSubscriberCount());
                    value.put("total_upload_view_count_topmusic", row.getTotalUploadViewCount());
                    value.put("video_count_topmusic", row.getVideoCount());
                    value.put("view_count_topmusic", row.getViewCount());
                    value.put("type_artist_topmusic", row.getType());
                    value.put("date_update_topmusic", row.getDateUpdate());
                    value.put("option1_topmusic", row.getOption1());
                    value.put("option2_topmusic", row.getOption2());
                    value.put("option3_topmusic", row.getOption3());
                    res = dbConnection.update("tb_artist_youtube_topmusic", value, "artistId_topmusic=?", new String[]{row.getArtistId()});
                } catch (Exception ex) {
                }
            } else {
                res = -1;
            }
            cursor.close();
        }
        dbConnection.closeSession();
        return res;
    }

    /**
     * Reads the artist at the cursor's current row, including the id column that
     * convertArtistToValues writes as NULL. total_upload_view_count is read as a long, while the
     * other counts are read as ints.
     */
    public static ArtistYoutube convertCursorToRowModelArtistYoutube(Cursor cursor) {
        ArtistYoutube rowModelArtist = new ArtistYoutube();
        rowModelArtist.setId(cursor.getLong(cursor.getColumnIndex("id")));
        rowModelArtist.setArtistId(cursor.getString(cursor.getColumnIndex("artistId_topmusic")));
        rowModelArtist.setArtistName(cursor.getString(cursor.getColumnIndex("name_topmusic")));
        rowModelArtist.setAlbumArt(cursor.getString(cursor.getColumnIndex("album_topmusic")));
        rowModelArtist.setArtistUsername(cursor.getString(cursor.getColumnIndex("username_topmusic")));
        rowModelArtist.setDes(cursor.getString(cursor.getColumnIndex("des_topmusic")));
        rowModelArtist.setUri(cursor.getString(cursor.getColumnIndex("uri_topmusic")));
        rowModelArtist.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id_topmusic")));
        rowModelArtist.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count_topmusic")));
        rowModelArtist.setSubscriberCount(cursor.getInt(cursor.getColumnIndex("subscriber_count_topmusic")));
        rowModelArtist.setTotalUploadViewCount(cursor.getLong(cursor.getColumnIndex("total_upload_view_count_topmusic")));
        rowModelArtist.setVideoCount(cursor.getInt(cursor.getColumnIndex("video_count_topmusic")));
        rowModelArtist.setViewCount(cursor.getInt(cursor.getColumnIndex("view_count_topmusic")));
        rowModelArtist.setType(cursor.getInt(cursor.getColumnIndex("type_artist_topmusic")));
        rowModelArtist.setDateUpdate(cursor.getString(cursor.getColumnIndex("date_update_topmusic")));
        rowModelArtist.setOption1(cursor.getString(cursor.getColumnIndex("option1_topmusic")));
        rowModelArtist.setOption2(cursor.getString(cursor.getColumnIndex("option2_topmusic")));
        rowModelArtist.setOption3(cursor.getString(cursor.getColumnIndex("option3_topmusic")));
        return rowModelArtist;
    }
}
