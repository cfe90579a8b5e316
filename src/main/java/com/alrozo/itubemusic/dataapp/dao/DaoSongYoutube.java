/*
 * Stores, deletes and reads video-song rows in the tb_song_youtube_topmusic table through the
 * dbConnection inherited from DaoBase, and maps between SongYoutube objects, Song objects and
 * cursor rows. Each public database method opens a session first, falls back to a default result
 * when that fails, and closes the session before returning. The song_mark_watch_topmusic value
 * written on insert is the key that both deletes and both selects filter on, so rows are grouped
 * into lists by that number. convertCursorToRowModelSongYoutube turns each cursor row into an
 * object for the two selects, and convertSongToSongYoutube prepares a Song for either insert
 * method.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method below uses dbConnection and tag, which this class inherits from DaoBase; the
 * constructor only hands the context to DaoBase.
 */
public class DaoSongYoutube extends DaoBase {

    public DaoSongYoutube(Context context) {
        super(context);
    }

    //region ***insert row***
    public long insertRow(SongYoutube song) {
        // Stays -1 when the session can't be opened or any step below throws; otherwise it becomes
        // the value dbConnection.insert returns.
        long result = -1;

        try {
            // On a failed open the method returns -1 at once, without calling closeSession.
            if (!dbConnection.openSession()) {
                return result;
            }

            SmartLog.d(tag, "inserting row");

            ContentValues values = new ContentValues();
            // The id is always written as null, so the id held by song is ignored on insert and
            // never copied into the row.
            values.putNull("id");
            // These column names must match the ones convertCursorToRowModelSongYoutube reads,
            // since rows are read back by name, so a renamed column has to change there, here and
            // in insertRowCollection.
            values.put("song_id_topmusic", song.getSongId());
            values.put("song_title_topmusic", song.getTitle());
            values.put("song_album_topmusic", song.getAlbum());
            values.put("song_genre_topmusic", song.getGenre());
            values.put("song_album_art_topmusic", song.getAlbumArt());
            values.put("song_artist_topmusic", song.getArtist());
            values.put("song_playlist_id_topmusic", song.getPlaylistId());
            values.put("song_uri_topmusic", song.getUri());
            values.put("song_duration_topmusic", song.getDuration());
            values.put("song_author_topmusic", song.getAuthor());
            values.put("song_rate_topmusic", song.getRate());
            values.put("song_number_view_topmusic", song.getNumberView());
            values.put("song_number_rate_topmusic", song.getNumberRate());
            values.put("song_link_comment_topmusic", song.getLinkComment());
            values.put("song_link_video_topmusic", song.getLinkVideo());
            values.put("song_username_topmusic", song.getUsername());
            values.put("song_channel_topmusic", song.getChannel());
            values.put("song_option1_topmusic", song.getOption1());
            values.put("song_option2_topmusic", song.getOption2());
            values.put("song_option3_topmusic", song.getOption3());

            values.put("youtube_channel_id_topmusic", song.getChannelId());
            values.put("youtube_catalog_id_topmusic", song.getCatalogId());
            values.put("youtube_description_topmusic", song.getDescription());
            values.put("youtube_etag_topmusic", song.getEtag());
            values.put("youtube_kind_youtube_topmusic", song.getKindYoutube());
            values.put("youtube_live_topmusic", song.getLiveBroadcast());

            values.put("song_seek_time_topmusic", song.getSeekTime());
            // song_mark_watch_topmusic is the column that deleteRow and both selects compare with
            // their markWatch argument. This value decides which list the row shows up in.
            values.put("song_mark_watch_topmusic", song.getMarkWatch());
            values.put("song_point_topmusic", song.getPoint());
            values.put("song_played_count_topmusic", song.getPlayedCount());
            values.put("song_date_add_topmusic", song.getDateAdd());

            values.put("typeYoutubeSong_topmusic", song.getTypeYoutubeSong());

            // The single-row insert gets null as its second argument plus the filled values, and
            // its long result is passed straight back to the caller.
            result = dbConnection.insert("tb_song_youtube_topmusic", null, values);

        } catch (Exception e) {
            // The exception itself is dropped: only a fixed message is logged and result keeps -1.
            SmartLog.e("Error insert youtube song");
        }

        // Reached after success and after a caught exception alike, because the catch block
        // doesn't return.
        dbConnection.closeSession();

        return result;
    }

    /**
     * Builds one ContentValues per song in list order, with the same columns as insertRow, and
     * hands the whole list to a single dbConnection.insert call. An empty list still opens a
     * session and passes an empty list on.
     */
    public long insertRowCollection(List<SongYoutube> songs) {
        long result = -1;
        List<ContentValues> values;
        try {
            if (!dbConnection.openSession()) {
                return -1;
            }

            SmartLog.d(tag, "inserting collection");

            values = new ArrayList<>();

            for (SongYoutube song : songs) {
                ContentValues value = new ContentValues();
                value.putNull("id");
                value.put("song_id_topmusic", song.getSongId());
                value.put("song_title_topmusic", song.getTitle());
                value.put("song_album_topmusic", song.getAlbum());
                value.put("song_genre_topmusic", song.getGenre());
                value.put("song_album_art_topmusic", song.getAlbumArt());
                value.put("song_artist_topmusic", song.getArtist());
                value.put("song_playlist_id_topmusic", song.getPlaylistId());
                value.put("song_uri_topmusic", song.getUri());
                value.put("song_duration_topmusic", song.getDuration());
                value.put("song_author_topmusic", song.getAuthor());
                value.put("song_rate_topmusic", song.getRate());
                value.put("song_number_view_topmusic", song.getNumberView());
                value.put("song_number_rate_topmusic", song.getNumberRate());
                value.put("song_link_comment_topmusic", song.getLinkComment());
                value.put("song_link_video_topmusic", song.getLinkVideo());
                value.put("song_username_topmusic", song.getUsername());
                value.put("song_channel_topmusic", song.getChannel());
                value.put("song_option1_topmusic", song.getOption1());
                value.put("song_option2_topmusic", song.getOption2());
                value.put("song_option3_topmusic", song.getOption3());

                value.put("youtube_channel_id_topmusic", song.getChannelId());
                value.put("youtube_catalog_id_topmusic", song.getCatalogId());
                value.put("youtube_description_topmusic", song.getDescription());
                value.put("youtube_etag_topmusic", song.getEtag());
                value.put("youtube_kind_youtube_topmusic", song.getKindYoutube());
                value.put("youtube_live_topmusic", song.getLiveBroadcast());

                value.put("song_seek_time_topmusic", song.getSeekTime());
                value.put("song_mark_watch_topmusic", song.getMarkWatch());
                value.put("song_point_topmusic", song.getPoint());
                value.put("song_played_count_topmusic", song.getPlayedCount());
                value.put("song_date_add_topmusic", song.getDateAdd());

                value.put("typeYoutubeSong_topmusic", song.getTypeYoutubeSong());

                values.add(value);
            }

            // This insert overload takes the list; its long result is returned unchanged, or -1
            // stays when the session fails or an exception is caught.
            result = dbConnection.insert("tb_song_youtube_topmusic", null, values);

        } catch (Exception e) {
            SmartLog.e("Error insert youtube song");
        }

        dbConnection.closeSession();

        return result;
    }

    /**
     * Deletes every row with this song id and mark-watch pair, so duplicate rows inserted for one
     * song go together. Returns -1 if the session can't open or the query cursor is null, 0 if no
     * row matches, and otherwise the value dbConnection.delete returns.
     */
    public int deleteRow(String songId, int markWatch) {
        int result = -1;
        Cursor mCursor;

        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting row");

            // The query only counts matches first; with a count of 0 the delete is skipped and 0
            // is returned. The int markWatch is passed as text, e.g. 2 becomes "2", because
            // selection args are strings.
            mCursor = dbConnection.query("tb_song_youtube_topmusic", null,
                    "song_id_topmusic=? AND song_mark_watch_topmusic=?",
                    new String[]{songId, String.valueOf(markWatch)}, null, null, null);

            if (mCursor != null) {
                int count = mCursor.getCount();
                if (count > 0) {
                    result = dbConnection.delete("tb_song_youtube_topmusic",
                            "song_id_topmusic=? AND song_mark_watch_topmusic=?",
                            new String[]{songId, String.valueOf(markWatch)});
                } else {
                    result = 0;
                }

                mCursor.close();
            }

            dbConnection.closeSession();
        }

        return result;
    }

    /**
     * Clears a whole list: every row whose song_mark_watch_topmusic equals markWatch, whatever its
     * song id, with the same count-then-delete steps and the same -1 and 0 results as the
     * two-argument deleteRow.
     */
    public int deleteRow(int markWatch) {
        int result = -1;
        Cursor mCursor;

        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting row");

            mCursor = dbConnection.query("tb_song_youtube_topmusic", null,
                    "song_mark_watch_topmusic=?",
                    new String[]{String.valueOf(markWatch)}, null, null, null);

            if (mCursor != null) {
                int count = mCursor.getCount();
                if (count > 0) {
                    result = dbConnection.delete("tb_song_youtube_topmusic",
                            "song_mark_watch_topmusic=?",
                            new String[]{String.valueOf(markWatch)});
                } else {
                    result = 0;
                }

                mCursor.close();
            }

            dbConnection.closeSession();
        }

        return result;
    }
    //endregion

    //region ***select row***
    public List<SongYoutube> selectSongYoutubeByType(int markWatch) {
        // The returned list is never null; it stays empty when the session can't open, the cursor
        // is null or no row matches.
        List<SongYoutube> songs = new ArrayList<>();
        Cursor mCursor = null;
        String query;
        try {

            // Returning from inside the try still runs the finally block, so closeSession is
            // called even though openSession failed.
            if (!dbConnection.openSession()) {
                return songs;
            }
            SmartLog.d(tag, "selecting songs on playlist");

            // newest row per song id, newest first
            query = "SELECT * FROM tb_song_youtube_topmusic WHERE id IN (SELECT MAX(id) FROM tb_song_youtube_topmusic WHERE song_mark_watch_topmusic="
                    + markWatch + " GROUP BY song_id_topmusic) ORDER BY id COLLATE NOCASE DESC";

            // markWatch is an int concatenated into the SQL, so no selection args are passed.
            // MAX(id) per song_id keeps one row per song, so inserting the same song id several
            // times lists it once.
            mCursor = dbConnection.rawQuery(query, null);

            // Example: rows with id 3 and id 7 for song "a" and id 5 for song "b", all with
            // markWatch 1, give MAX(id) values 7 and 5, so the list holds a (row 7) then b (row
            // 5). Older duplicate rows stay in the table but are never returned.
            if (mCursor != null) {
                int count = mCursor.getCount();
                if (count > 0) {
                    // moveToFirst is checked before the do-while, so the body only runs with the
                    // cursor on a valid row, and moveToNext returning false ends the loop after
                    // the last row.
                    if (mCursor.moveToFirst()) {
                        do {
                            SongYoutube songTemp = convertCursorToRowModelSongYoutube(mCursor);
                            songs.add(songTemp);
                        } while (mCursor.moveToNext());
                    }
                }

                mCursor.close();
            }
        } catch (Exception ex) {
            // Errors are only printed; the caller gets whatever rows were added before the throw.
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }

        return songs;
    }

    /**
     * Uses the same one-row-per-song-id subquery as selectSongYoutubeByType but orders by title,
     * case-insensitively from A to Z, and leaves out rows whose title is empty. Example: titles
     * "beta", "Alpha" and "" come back as Alpha, beta.
     */
    public List<SongYoutube> selectSongYoutubeFavorite(int markWatch) {
        List<SongYoutube> songs = new ArrayList<>();
        Cursor mCursor = null;
        String query;
        try {
            if (!dbConnection.openSession()) {
                return songs;
            }
            SmartLog.d(tag, "selecting songs on playlist");
            // newest row per song id, sorted by title
            query = "SELECT * FROM tb_song_youtube_topmusic WHERE id IN (SELECT MAX(id) FROM tb_song_youtube_topmusic WHERE song_mark_watch_topmusic="
                    + markWatch + " GROUP BY song_id_topmusic) ORDER BY song_title_topmusic COLLATE NOCASE ASC";

            mCursor = dbConnection.rawQuery(query, null);

            if (mCursor != null) {
                int count = mCursor.getCount();
                if (count > 0) {
                    if (mCursor.moveToFirst()) {
                        do {
                            SongYoutube songTemp = convertCursorToRowModelSongYoutube(mCursor);
                            if (!songTemp.getTitle().equalsIgnoreCase("")) {
                                songs.add(songTemp);
                            }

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

        return songs;
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must already have placed the
     * cursor on a row. Columns are looked up by name, so their order in SELECT * doesn't matter,
     * but every named column must be present in the result.
     */
    public static SongYoutube convertCursorToRowModelSongYoutube(Cursor cursor) {
        SongYoutube rowModelSongYoutube = new SongYoutube();
        rowModelSongYoutube.setId(cursor.getLong(cursor.getColumnIndex("id")));
        rowModelSongYoutube.setSongId(cursor.getString(cursor.getColumnIndex("song_id_topmusic")));
        rowModelSongYoutube.setTitle(cursor.getString(cursor.getColumnIndex("song_title_topmusic")));
        rowModelSongYoutube.setAlbum(cursor.getString(cursor.getColumnIndex("song_album_topmusic")));
        rowModelSongYoutube.setGenre(cursor.getString(cursor.getColumnIndex("song_genre_topmusic")));
        rowModelSongYoutube.setAlbumArt(cursor.getString(cursor.getColumnIndex("song_album_art_topmusic")));
        rowModelSongYoutube.setArtist(cursor.getString(cursor.getColumnIndex("song_artist_topmusic")));
        rowModelSongYoutube.setPlaylistId(cursor.getString(cursor.getColumnIndex("song_playlist_id_topmusic")));
        rowModelSongYoutube.setUri(cursor.getString(cursor.getColumnIndex("song_uri_topmusic")));
        // Duration, seek time, mark watch, point, type and catalog id are read as int, played
        // count and id as long, and the rest as strings, matching the setters' argument types.
        rowModelSongYoutube.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_topmusic")));
        rowModelSongYoutube.setAuthor(cursor.getString(cursor.getColumnIndex("song_author_topmusic")));
        rowModelSongYoutube.setRate(cursor.getString(cursor.getColumnIndex("song_rate_topmusic")));
        rowModelSongYoutube.setNumberView(cursor.getString(cursor.getColumnIndex("song_number_view_topmusic")));
        rowModelSongYoutube.setNumberRate(cursor.getString(cursor.getColumnIndex("song_number_rate_topmusic")));
        rowModelSongYoutube.setLinkComment(cursor.getString(cursor.getColumnIndex("song_link_comment_topmusic")));
        rowModelSongYoutube.setLinkVideo(cursor.getString(cursor.getColumnIndex("song_link_video_topmusic")));
        rowModelSongYoutube.setUsername(cursor.getString(cursor.getColumnIndex("song_username_topmusic")));
        rowModelSongYoutube.setChannel(cursor.getString(cursor.getColumnIndex("song_channel_topmusic")));
        rowModelSongYoutube.setOption1(cursor.getString(cursor.getColumnIndex("song_option1_topmusic")));
        rowModelSongYoutube.setOption2(cursor.getString(cursor.getColumnIndex("song_option2_topmusic")));
        rowModelSongYoutube.setOption3(cursor.getString(cursor.getColumnIndex("song_option3_topmusic")));

        rowModelSongYoutube.setSeekTime(cursor.getInt(cursor.getColumnIndex("song_seek_time_topmusic")));
        rowModelSongYoutube.setMarkWatch(cursor.getInt(cursor.getColumnIndex("song_mark_watch_topmusic")));
        rowModelSongYoutube.setPoint(cursor.getInt(cursor.getColumnIndex("song_point_topmusic")));
        rowModelSongYoutube.setPlayedCount(cursor.getLong(cursor.getColumnIndex("song_played_count_topmusic")));
        rowModelSongYoutube.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_topmusic")));

        rowModelSongYoutube.setTypeYoutubeSong(cursor.getInt(cursor.getColumnIndex("typeYoutubeSong_topmusic")));

        rowModelSongYoutube.setKindYoutube(cursor.getString(cursor.getColumnIndex("youtube_kind_youtube_topmusic")));
        rowModelSongYoutube.setDescription(cursor.getString(cursor.getColumnIndex("youtube_description_topmusic")));
        rowModelSongYoutube.setChannelId(cursor.getString(cursor.getColumnIndex("youtube_channel_id_topmusic")));
        rowModelSongYoutube.setEtag(cursor.getString(cursor.getColumnIndex("youtube_etag_topmusic")));
        rowModelSongYoutube.setLiveBroadcast(cursor.getString(cursor.getColumnIndex("youtube_live_topmusic")));
        rowModelSongYoutube.setCatalogId(cursor.getInt(cursor.getColumnIndex("youtube_catalog_id_topmusic")));
        return rowModelSongYoutube;
    }
    //endregion

    //region ***convert song to song youtube***
    public static SongYoutube convertSongToSongYoutube(Song song) {
        // Maps a local Song into a SongYoutube without touching the database. Fields Song lacks
        // are filled from others or with fixed values: author from artist, channel from username,
        // both links from the share link, view count from played count as text (e.g. 42 becomes
        // "42"), and rate, rate count and point set to zero.
        SongYoutube songYoutube = new SongYoutube();
        // The id is copied, but both insert methods write null for id, so it never reaches a
        // stored row.
        songYoutube.setId(song.getId());
        songYoutube.setSongId(song.getSongId());
        songYoutube.setTitle(song.getTitle());
        songYoutube.setAlbum(song.getAlbum());
        songYoutube.setGenre(song.getGenre());
        songYoutube.setAlbumArt(song.getAlbumArt());
        songYoutube.setArtist(song.getArtist());
        songYoutube.setPlaylistId(song.getPlaylistId());
        songYoutube.setUri(song.getUri());
        songYoutube.setDuration(song.getDuration());
        songYoutube.setAuthor(song.getArtist());
        songYoutube.setRate("0");
        songYoutube.setNumberView(String.valueOf(song.getPlayedCount()));
        songYoutube.setNumberRate("0");
        songYoutube.setLinkComment(song.getLinkShare());
        songYoutube.setLinkVideo(song.getLinkShare());
        songYoutube.setUsername(song.getUsername());
        songYoutube.setChannel(song.getUsername());
        songYoutube.setOption1(song.getOption1());
        songYoutube.setOption2(song.getOption2());
        songYoutube.setOption3(song.getOption3());
        // Seek time starts at the song's full duration, not at zero.
        songYoutube.setSeekTime(song.getDuration());
        // A converted song always has mark-watch 0, so it belongs to the lists selected or deleted
        // with markWatch 0 until this is changed.
        songYoutube.setMarkWatch(0);
        songYoutube.setPoint(0);
        songYoutube.setPlayedCount(song.getPlayedCount());
        songYoutube.setDateAdd(song.getDateAdd());
        songYoutube.setTypeYoutubeSong(song.getTypeSong());
        // The YouTube-only fields (channel id, catalog id, description, etag, kind and live
        // broadcast) are not set here and keep whatever a new SongYoutube starts with.
        return songYoutube;
    }
    //endregion
}
