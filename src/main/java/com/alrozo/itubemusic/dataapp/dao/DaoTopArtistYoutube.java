/*
 * Caches top-artist records in tb_top_artist_youtube_topmusic: it converts ArtistYoutube objects
 * to ContentValues and inserts them as one batch, deletes all rows of a region, and reads back one
 * row per artist for a given type and region. The select and delete find rows by option1_topmusic
 * and option2_topmusic, so those two ArtistYoutube fields must be filled before insert for the
 * rows to be found later. Each database method opens a session on the inherited dbConnection and
 * closes it before returning on the normal path.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoTopArtistYoutube extends DaoBase {

    public DaoTopArtistYoutube(Context context) {
        super(context);
    }

    /**
     * The id is always null, so the database row never takes its id from artist.
     */
    public ContentValues convertArtistToValues(ArtistYoutube artist) {
        ContentValues value = new ContentValues();
        value.putNull("id");
        value.put("artistId_topmusic", artist.getArtistId());
        value.put("name_topmusic", artist.getArtistName());
        value.put("album_topmusic", artist.getAlbumArt());
        value.put("username_topmusic", artist.getArtistUsername());
        value.put("des_topmusic", artist.getDes());
        value.put("uri_topmusic", artist.getUri());
        value.put("channel_id_topmusic", artist.getChannelId());
        value.put("uri_topmusic", artist.getUri());
        value.put("comment_count_topmusic", artist.getCommentCount());
        // Subscriber, total upload view and view counts are wrapped with Long.valueOf and stored
        // as long values; convertCursorToRowModelArtistYoutube reads total upload views back as
        // long but subscribers and views as int.
        value.put("subscriber_count_topmusic", Long.valueOf(artist.getSubscriberCount()));
        value.put("total_upload_view_count_topmusic", Long.valueOf(artist.getTotalUploadViewCount()));
        value.put("video_count_topmusic", artist.getVideoCount());
        value.put("view_count_topmusic", Long.valueOf(artist.getViewCount()));
        value.put("type_artist_topmusic", artist.getType());
        value.put("date_update_topmusic", artist.getDateUpdate());
        value.put("option1_topmusic", artist.getOption1());
        value.put("option2_topmusic", artist.getOption2());
        value.put("option3_topmusic", artist.getOption3());
        return value;
    }

    //region ***insert***
    public long insertRowCollection(List<ArtistYoutube> artists) {
        // Returns -1 if the session can't open; otherwise the value of one batch insert holding
        // all artists in list order.
        long result;
        List<ContentValues> values;

        if (!dbConnection.openSession()) {
            return -1;
        }

        SmartLog.d(tag, "inserting collection");

        values = new ArrayList<>();

        for (ArtistYoutube artist : artists) {
            ContentValues value = convertArtistToValues(artist);
            values.add(value);
        }

        result = dbConnection.insert("tb_top_artist_youtube_topmusic", null, values);

        dbConnection.closeSession();

        return result;
    }
    //endregion

    public int deleteAllTopSongByRegion(String regionId) {
        // Deletes every artist row whose option1_topmusic equals regionId, whatever its type.
        // Returns -1 if the session can't open or the cursor is null, 0 when no row matches so the
        // delete is skipped, and otherwise what dbConnection.delete returns.
        int result = -1;
        Cursor mCursor;

        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting row");

            mCursor = dbConnection.query("tb_top_artist_youtube_topmusic", null,
                    "option1_topmusic=?",
                    new String[]{regionId}, null, null, null);

            if (mCursor != null) {
                int count = mCursor.getCount();
                if (count > 0) {
                    result = dbConnection.delete("tb_top_artist_youtube_topmusic",
                            "option1_topmusic=?",
                            new String[]{regionId});
                } else {
                    result = 0;
                }

                mCursor.close();
            }

            dbConnection.closeSession();
        }

        return result;
    }

    //region ***select***
    public List<ArtistYoutube> selectArtistYoutubeByType(String type, String regionId) {
        // Never null; the list stays empty when the session fails or nothing matches.
        List<ArtistYoutube> artists = new ArrayList<>();
        Cursor mCursor = null;
        String query;
        try {

            // The return runs the finally block, so closeSession is called here as well.
            if (!dbConnection.openSession()) {
                return artists;
            }

            SmartLog.d(tag, "select all artist youtube by type");

            // option2 holds the top type, option1 the region
            query = "SELECT * FROM tb_top_artist_youtube_topmusic WHERE option2_topmusic=? AND option1_topmusic=?"
                    + " GROUP BY artistId_topmusic ORDER BY date_update_topmusic COLLATE NOCASE ASC";
            // String.valueOf leaves a String unchanged, but turns null into the text "null". GROUP
            // BY artistId_topmusic with SELECT * gives one row per artist id; with no aggregate,
            // SQLite takes that row's columns from some row of the group without saying which.
            // Rows come back oldest date_update first, compared as text without case.
            mCursor = dbConnection.rawQuery(query, new String[]{String.valueOf(type), String.valueOf(regionId)});

            if (mCursor != null) {
                int count = mCursor.getCount();
                if (count > 0) {
                    if (mCursor.moveToFirst()) {
                        do {
                            ArtistYoutube artist = convertCursorToRowModelArtistYoutube(mCursor);
                            artists.add(artist);
                        } while (mCursor.moveToNext());
                    }
                }

                mCursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }

        return artists;
    }

    /**
     * Static, and reads the cursor's current row by column name without moving it, so the column
     * order of the result doesn't matter.
     */
    public static ArtistYoutube convertCursorToRowModelArtistYoutube(Cursor mCursor) {
        ArtistYoutube rowModelArtist = new ArtistYoutube();
        rowModelArtist.setId(mCursor.getLong(mCursor.getColumnIndex("id")));
        rowModelArtist.setArtistId(mCursor.getString(mCursor.getColumnIndex("artistId_topmusic")));
        rowModelArtist.setArtistName(mCursor.getString(mCursor.getColumnIndex("name_topmusic")));
        rowModelArtist.setAlbumArt(mCursor.getString(mCursor.getColumnIndex("album_topmusic")));
        rowModelArtist.setArtistUsername(mCursor.getString(mCursor.getColumnIndex("username_topmusic")));
        rowModelArtist.setDes(mCursor.getString(mCursor.getColumnIndex("des_topmusic")));
        rowModelArtist.setUri(mCursor.getString(mCursor.getColumnIndex("uri_topmusic")));
        rowModelArtist.setChannelId(mCursor.getString(mCursor.getColumnIndex("channel_id_topmusic")));
        rowModelArtist.setCommentCount(mCursor.getInt(mCursor.getColumnIndex("comment_count_topmusic")));
        rowModelArtist.setSubscriberCount(mCursor.getInt(mCursor.getColumnIndex("subscriber_count_topmusic")));
        rowModelArtist.setTotalUploadViewCount(mCursor.getLong(mCursor.getColumnIndex("total_upload_view_count_topmusic")));
        rowModelArtist.setVideoCount(mCursor.getInt(mCursor.getColumnIndex("video_count_topmusic")));
        rowModelArtist.setViewCount(mCursor.getInt(mCursor.getColumnIndex("view_count_topmusic")));
        rowModelArtist.setType(mCursor.getInt(mCursor.getColumnIndex("type_artist_topmusic")));
        rowModelArtist.setDateUpdate(mCursor.getString(mCursor.getColumnIndex("date_update_topmusic")));
        rowModelArtist.setOption1(mCursor.getString(mCursor.getColumnIndex("option1_topmusic")));
        rowModelArtist.setOption2(mCursor.getString(mCursor.getColumnIndex("option2_topmusic")));
        rowModelArtist.setOption3(mCursor.getString(mCursor.getColumnIndex("option3_topmusic")));
        return rowModelArtist;
    }
    //endregion
}
