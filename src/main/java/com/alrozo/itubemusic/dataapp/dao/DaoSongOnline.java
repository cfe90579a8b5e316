/*
 * Stores and reads Song records in the SQLite table tb_song_online_topmusic through the
 * dbConnection inherited from DaoBase. Every public database operation opens a session, runs its
 * insert, update, delete or query, and closes the session before it returns, so callers never hold
 * a session between calls. Rows are written from Song objects by convertSongToValues and read back
 * by convertCursorToRowModelSong, and song_id_topmusic is the lookup key for single-row reads and
 * updates. The read methods return an empty collection or null instead of throwing when the
 * session can't be opened or a query fails. A separate static helper maps SongYoutube objects into
 * Song objects without touching the database.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handle all operation on table online songs
 */
public class DaoSongOnline extends DaoBase {

    /**
     * The context is passed straight to DaoBase, which supplies the dbConnection and tag used by
     * every method here.
     */
    public DaoSongOnline(Context context) {
        super(context);
    }

    /**
     * Maps a Song onto the table's column names for insertion. The id column is put as SQL NULL,
     * so the Song's own id field is never written, and song_point_topmusic is left out of the
     * values entirely.
     */
    public ContentValues convertSongToValues(Song row) {
        ContentValues value = new ContentValues();

        value.putNull("id");
        value.put("_idSong_topmusic", row.getIdSong());
        value.put("song_id_topmusic", row.getSongId());
        value.put("song_title_topmusic", row.getTitle());
        value.put("song_album_topmusic", row.getAlbum());
        value.put("song_genre_topmusic", row.getGenre());
        value.put("song_album_art_topmusic", row.getAlbumArt());
        value.put("song_artist_topmusic", row.getArtist());
        value.put("song_playlist_id_topmusic", row.getPlaylistId());
        value.put("song_uri_topmusic", row.getUri());
        value.put("song_link_share_topmusic", row.getLinkShare());
        value.put("song_duration_topmusic", row.getDuration());
        value.put("song_played_count_topmusic", row.getPlayedCount());
        value.put("song_type_store_topmusic", row.getTypeStore());
        value.put("song_date_add_topmusic", row.getDateAdd());
        value.put("song_date_play_topmusic", row.getDatePlay());
        value.put("song_username_topmusic", row.getUsername());
        value.put("song_channel_topmusic", row.getChannel());
        value.put("song_level_like_topmusic", row.getLevelLike());
        value.put("song_type_song_topmusic", row.getTypeSong());
        value.put("song_uri_preview_topmusic", row.getUriPreview());
        value.put("song_duration_preview_topmusic", row.getDurationPreview());
        value.put("song_is_cached_topmusic", row.getStatusCached());
        // ContentValues stores the boolean as an integer 1 or 0, which convertCursorToRowModelSong
        // turns back into a boolean with a greater-than-zero test.
        value.put("song_is_preview_topmusic", row.isPreview());
        value.put("song_id_album_topmusic", row.getIdAlbum());
        value.put("song_id_artist_topmusic", row.getIdArtist());
        value.put("song_option1_topmusic", row.getOption1());
        value.put("song_option2_topmusic", row.getOption2());
        value.put("song_option3_topmusic", row.getOption3());
        return value;
    }

    /**
     * Builds one ContentValues per Song, in list order, and passes the whole list to
     * dbConnection.insert in a single call inside one session. If the session can't be opened, it
     * returns -1 without touching the table; otherwise it returns whatever insert reports. An
     * empty collection still reaches insert, as an empty list.
     */
    public long insertRowCollection(List<Song> collection) {
        if (!dbConnection.openSession()) return -1;
        SmartLog.d(tag, "inserting collection");
        List<ContentValues> values = new ArrayList<>();
        for (Song row : collection) {
            ContentValues value = convertSongToValues(row);
            values.add(value);
        }
        long result = dbConnection.insert("tb_song_online_topmusic", null, values);
        dbConnection.closeSession();
        return result;
    }

    /**
     * A null where clause with null arguments matches every row, so the whole table is cleared.
     * The result is -1 when the session can't be opened; otherwise it is the value that delete
     * reports.
     */
    public int deleteAll() {
        int res = -1;
        if (dbConnection.openSession()) {
            SmartLog.d(tag, "deleting all song");
            res = dbConnection.delete("tb_song_online_topmusic", null, null);
            dbConnection.closeSession();
        }
        return res;

    }

    /**
     * Updates the stored rows whose song_id_topmusic equals row.getSongId() and returns -1 when no
     * such row exists. selectRow runs first and opens and closes its own session, so that check
     * finishes before this method opens its session. The where clause matches on song id alone, so
     * every row that shares that id receives the same values.
     */
    public long updateRow(Song row) {
        long res = -1;
        Song old = selectRow(row.getSongId());
        if (old == null) {
            return -1;
        }
        if (dbConnection.openSession()) {
            SmartLog.d(tag, "updating row");
            Cursor cursor = dbConnection.query("tb_song_online_topmusic",
                    null,
                    "song_id_topmusic=?",
                    new String[]{row.getSongId()}, null, null, null);
            // The second query repeats the existence check inside this session; a null cursor
            // skips the update and leaves res at -1.
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    try {
                        // The columns written here differ from convertSongToValues.
                        // song_point_topmusic is included, while id, _idSong_topmusic,
                        // song_id_album_topmusic and song_id_artist_topmusic are left out, so
                        // those keep their stored values.
                        ContentValues value = new ContentValues();
                        value.put("song_id_topmusic", row.getSongId());
                        value.put("song_title_topmusic", row.getTitle());
                        value.put("song_album_topmusic", row.getAlbum());
                        value.put("song_genre_topmusic", row.getGenre());
                        value.put("song_album_art_topmusic", row.getAlbumArt());
                        value.put("song_artist_topmusic", row.getArtist());
                        value.put("song_playlist_id_topmusic", row.getPlaylistId());
                        value.put("song_uri_topmusic", row.getUri());
                        value.put("song_link_share_topmusic", row.getLinkShare());
                        value.put("song_duration_topmusic", row.getDuration());
                        value.put("song_played_count_topmusic", row.getPlayedCount());
                        value.put("song_point_topmusic", row.getPoint());
                        value.put("song_date_add_topmusic", row.getDateAdd());
                        value.put("song_date_play_topmusic", row.getDatePlay());
                        value.put("song_username_topmusic", row.getUsername());
                        value.put("song_channel_topmusic", row.getChannel());
                        value.put("song_level_like_topmusic", row.getLevelLike());
                        value.put("song_type_song_topmusic", row.getTypeSong());
                        value.put("song_uri_preview_topmusic", row.getUriPreview());
                        value.put("song_duration_preview_topmusic", row.getDurationPreview());
                        value.put("song_type_store_topmusic", row.getTypeStore());
                        value.put("song_is_cached_topmusic", row.getStatusCached());
                        value.put("song_is_preview_topmusic", row.isPreview());
                        value.put("song_option1_topmusic", row.getOption1());
                        value.put("song_option2_topmusic", row.getOption2());
                        value.put("song_option3_topmusic", row.getOption3());
                        // res takes the value that update reports. Any exception while building
                        // the values or updating is swallowed, and res then stays -1.
                        res = dbConnection.update("tb_song_online_topmusic",
                                value,
                                "song_id_topmusic=?",
                                new String[]{row.getSongId()});
                    } catch (Exception ex) {
                    }
                } else {
                    res = -1;
                }
                // The cursor is closed on both branches before the session is closed.
                cursor.close();
            }
            dbConnection.closeSession();
        }
        return res;
    }

    /**
     * Returns the first row whose song_id_topmusic matches, or null when the session can't be
     * opened, nothing matches or the query throws. The early return inside try still runs the
     * finally block, so closeSession is called even when openSession returned false.
     */
    public Song selectRow(String songId) {
        Song row = null;
        try {
            if (!dbConnection.openSession()) {
                return row;
            }
            Cursor cursor = dbConnection.query("tb_song_online_topmusic",
                    null,
                    "song_id_topmusic=?",
                    new String[]{songId}, null, null, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    // A fresh cursor sits before the first row, so it is moved first. When several
                    // rows share the id, only the first one returned is converted.
                    cursor.moveToFirst();
                    row = convertCursorToRowModelSong(cursor);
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
     * Collects each distinct song id in the table as a key of a HashMap whose values are all the
     * empty string, so callers can test membership with containsKey. GROUP BY yields one row per
     * distinct id: stored ids a, a, b give the keys a and b. On an error it logs and returns the
     * keys gathered so far.
     */
    public HashMap<String, String> selectAllSongId() {
        HashMap<String, String> songsId = new HashMap<>();
        try {
            if (!dbConnection.openSession()) {
                return songsId;
            }

            SmartLog.d(tag, "selecting songs on playlist");
            String sql = "SELECT song_id_topmusic"
                    + " FROM tb_song_online_topmusic"
                    + " GROUP BY song_id_topmusic";
            // No selection arguments are passed because the SQL has no placeholders.
            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // The column is looked up by name; only song_id_topmusic is selected,
                            // so it is the single column in the cursor.
                            String tempSongId = cursor.getString(cursor.getColumnIndex("song_id_topmusic"));
                            songsId.put(tempSongId, "");
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SmartLog.e("Error get all song database: " + ex.toString());
        } finally {
            dbConnection.closeSession();
        }
        return songsId;
    }

    /**
     * Returns the songs whose song_type_store_topmusic equals typeStore, one per distinct song id,
     * sorted by title without regard to case. typeStore is bound as its decimal string, so 2
     * becomes "2". With SELECT * and GROUP BY, SQLite fills the other columns of each result from
     * one row of the group, so this query does not fix which duplicate's values appear.
     */
    public ArrayList<Song> selectSongsByTypeStore(int typeStore) {
        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return songs;
            }

            SmartLog.d(tag, "selecting songs on playlist");
            String sql = "SELECT * FROM tb_song_online_topmusic"
                    + " WHERE song_type_store_topmusic=?"
                    + " GROUP BY song_id_topmusic"
                    + " ORDER BY song_title_topmusic COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{String.valueOf(typeStore)});
            if (cursor != null) {
                int rows = cursor.getCount();
                // An empty result skips the loop and returns the empty list; the do-while reads
                // the current row before it advances.
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Song row = convertCursorToRowModelSong(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return songs;
    }

    /**
     * Works like selectSongsByTypeStore but is narrowed to songs whose song_id_album_topmusic
     * equals idAlbum, and both conditions must hold.
     */
    public ArrayList<Song> getSongByAlbumOnline(int typeStore, String idAlbum) {
        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return songs;
            }

            SmartLog.d(tag, "selecting songs on playlist");
            String sql = "SELECT * FROM tb_song_online_topmusic"
                    + " WHERE song_type_store_topmusic=? and song_id_album_topmusic=?"
                    + " GROUP BY song_id_topmusic"
                    + " ORDER BY song_title_topmusic COLLATE NOCASE ASC";
            // The arguments bind in order: the first placeholder gets the typeStore string and the
            // second gets idAlbum.
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{String.valueOf(typeStore), idAlbum});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Song row = convertCursorToRowModelSong(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return songs;
    }

    /**
     * Uses the album filter without the store-type condition, so rows of every typeStore value for
     * that album come back, still one per song id and sorted by title.
     */
    public ArrayList<Song> getSongByIdAlbumOnline(String idAlbum) {
        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return songs;
            }

            SmartLog.d(tag, "selecting songs on playlist");
            String sql = "SELECT * FROM tb_song_online_topmusic"
                    + " WHERE song_id_album_topmusic=?"
                    + " GROUP BY song_id_topmusic"
                    + " ORDER BY song_title_topmusic COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{idAlbum});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Song row = convertCursorToRowModelSong(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return songs;
    }

    /**
     * Filters by store type and artist id. Grouping uses both song id and title, so one id stored
     * under two different titles yields two entries, unlike the album queries.
     */
    public ArrayList<Song> getSongByArtistOnline(int typeStore, String idArtist) {
        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return songs;
            }

            SmartLog.d(tag, "selecting songs on playlist");
            String sql = "SELECT * FROM tb_song_online_topmusic"
                    + " WHERE song_type_store_topmusic=? and song_id_artist_topmusic=?"
                    + " GROUP BY song_id_topmusic, song_title_topmusic"
                    + " ORDER BY song_title_topmusic COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{String.valueOf(typeStore), idArtist});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Song row = convertCursorToRowModelSong(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return songs;
    }

    /**
     * Uses the artist filter without the store-type condition, with the same two-column grouping
     * and case-insensitive title order as getSongByArtistOnline.
     */
    public ArrayList<Song> getSongByIdArtist(String idArtist) {
        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return songs;
            }

            SmartLog.d(tag, "selecting songs on playlist");
            String sql = "SELECT * FROM tb_song_online_topmusic"
                    + " WHERE song_id_artist_topmusic=?"
                    + " GROUP BY song_id_topmusic, song_title_topmusic"
                    + " ORDER BY song_title_topmusic COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{idArtist});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Song row = convertCursorToRowModelSong(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return songs;
    }

    /**
     * Builds a Song from the cursor's current row, so the caller must have moved the cursor onto a
     * row first. Each column is looked up by name, so the cursor is expected to carry all of these
     * columns, as the SELECT * queries here do. It is static so that it needs no DAO instance.
     */
    public static Song convertCursorToRowModelSong(Cursor cursor) {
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
        rowModelSong.setLinkShare(cursor.getString(cursor.getColumnIndex("song_link_share_topmusic")));
        rowModelSong.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_topmusic")));
        rowModelSong.setPlayedCount(cursor.getLong(cursor.getColumnIndex("song_played_count_topmusic")));
        rowModelSong.setPoint(cursor.getLong(cursor.getColumnIndex("song_point_topmusic")));
        rowModelSong.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_topmusic")));
        rowModelSong.setUsername(cursor.getString(cursor.getColumnIndex("song_username_topmusic")));
        rowModelSong.setChannel(cursor.getString(cursor.getColumnIndex("song_channel_topmusic")));
        rowModelSong.setLevelLike(cursor.getInt(cursor.getColumnIndex("song_level_like_topmusic")));
        rowModelSong.setTypeSong(cursor.getInt(cursor.getColumnIndex("song_type_song_topmusic")));
        rowModelSong.setUriPreview(cursor.getString(cursor.getColumnIndex("song_uri_preview_topmusic")));
        rowModelSong.setDurationPreview(cursor.getInt(cursor.getColumnIndex("song_duration_preview_topmusic")));
        rowModelSong.setTypeStore(cursor.getInt(cursor.getColumnIndex("song_type_store_topmusic")));
        rowModelSong.setStatusCached(cursor.getInt(cursor.getColumnIndex("song_is_cached_topmusic")));
        // Any positive stored value reads as a preview, and 0 reads as not a preview.
        rowModelSong.setPreview(cursor.getInt(cursor.getColumnIndex("song_is_preview_topmusic")) > 0);
        rowModelSong.setIdAlbum(cursor.getString(cursor.getColumnIndex("song_id_album_topmusic")));
        rowModelSong.setIdArtist(cursor.getString(cursor.getColumnIndex("song_id_artist_topmusic")));
        rowModelSong.setOption1(cursor.getString(cursor.getColumnIndex("song_option1_topmusic")));
        rowModelSong.setOption2(cursor.getString(cursor.getColumnIndex("song_option2_topmusic")));
        rowModelSong.setOption3(cursor.getString(cursor.getColumnIndex("song_option3_topmusic")));
        return rowModelSong;
    }

    /**
     * Copies the fields of a SongYoutube into a new Song in memory. Song fields not set here, such
     * as link share, type store, cached status and the album and artist ids, keep whatever value a
     * new Song starts with.
     */
    public static Song convertSongYoutubeToSong(SongYoutube songYoutube) {
        Song songOnline = new Song();
        songOnline.setId(songYoutube.getId());
        songOnline.setSongId(songYoutube.getSongId());
        songOnline.setTitle(songYoutube.getTitle());
        songOnline.setAlbum(songYoutube.getAlbum());
        songOnline.setGenre(songYoutube.getGenre());
        songOnline.setAlbumArt(songYoutube.getAlbumArt());
        songOnline.setArtist(songYoutube.getArtist());
        songOnline.setPlaylistId(songYoutube.getPlaylistId());
        songOnline.setUri(songYoutube.getUri());
        songOnline.setDuration(songYoutube.getDuration());
        // This second setArtist call replaces the value from getArtist() set earlier, so the
        // resulting artist is the YouTube author.
        songOnline.setArtist(songYoutube.getAuthor());
        songOnline.setUsername(songYoutube.getUsername());
        // The channel is also taken from the username, so both fields hold the same value.
        songOnline.setChannel(songYoutube.getUsername());
        songOnline.setOption1(songYoutube.getOption1());
        songOnline.setOption2(songYoutube.getOption2());
        songOnline.setOption3(songYoutube.getOption3());
        // The point always starts at 0 for converted songs, whatever the source holds.
        songOnline.setPoint(0L);
        songOnline.setPlayedCount(songYoutube.getPlayedCount());
        songOnline.setDateAdd(songYoutube.getDateAdd());
        // The YouTube-specific type value becomes the Song's type, which convertSongToValues later
        // writes to song_type_song_topmusic.
        songOnline.setTypeSong(songYoutube.getTypeYoutubeSong());
        return songOnline;
    }
}
