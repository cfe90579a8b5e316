/*
 * Creates, upgrades and wraps the app's local SQLite database. Each table schema is held as an SQL
 * string. SQLiteOpenHelper calls onCreate on a fresh database, which builds all thirteen tables in
 * one transaction, and calls onUpgrade, which handles only version 1 to 2 by rebuilding the
 * YouTube song table. Callers first call openSession, which stores a writable handle in a field,
 * and then use insert, delete, query, rawQuery and update. Each of those runs its single call
 * inside its own transaction and turns an exception into an error value.
 */
package com.alrozo.itubemusic.dataapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alrozo.itubemusic.utilitybase.SmartLog;

import java.io.IOException;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Handle set by openSession and used by every data method below; it is null until openSession
     * succeeds. onCreate, onUpgrade and createDatabase take a parameter with the same name that
     * shadows it, so they work on the database the helper passes in, not on this field.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * id is TEXT and not generated, so the caller supplies each playlist id. Inserting an id that
     * already exists violates the primary key, and the insert wrapper then returns -1.
     */
    private String sqlCreateTablePlaylist = "CREATE TABLE tb_playlist_topmusic( id TEXT PRIMARY KEY NOT NULL, " + "name_topmusic TEXT, uri_topmusic TEXT, date_add_topmusic TEXT, type_topmusic INTEGER);";
    /**
     * id INTEGER PRIMARY KEY without AUTOINCREMENT is an alias for the rowid. SQLite fills it in
     * when it is omitted, and after the highest row is deleted its number can be handed out again.
     */
    private String sqlCreateTablePlaylistSong = "CREATE TABLE tb_playlist_song_topmusic( id INTEGER PRIMARY KEY , id_playlist_topmusic TEXT, id_song_topmusic TEXT, date_add_topmusic TEXT, type_playlist_topmusic INTEGER);";
    /**
     * UNIQUE over song_id_topmusic and the autoincrement id can never clash, since id alone is
     * already unique. The same song id can therefore be stored in several rows, for example once
     * per playlist id.
     */
    private String sqlCreateTableSong = "CREATE TABLE tb_song_topmusic( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, _idSong_topmusic TEXT NOT NULL, song_id_topmusic TEXT NOT NULL, song_title_topmusic TEXT, song_album_topmusic TEXT, song_genre_topmusic TEXT, song_album_art_topmusic TEXT, song_artist_topmusic TEXT, song_playlist_id_topmusic TEXT NOT NULL, song_uri_topmusic TEXT, song_duration_topmusic INTEGER, song_played_count_topmusic INTEGER, song_point_topmusic INTEGER, song_username_topmusic TEXT, song_channel_topmusic TEXT, song_level_like_topmusic INTEGER, song_type_song_topmusic INTEGER, song_option1_topmusic TEXT, song_option2_topmusic TEXT, song_option3_topmusic TEXT, song_date_add_topmusic TEXT, UNIQUE (song_id_topmusic, id));";
    /**
     * Same shape as tb_song_topmusic, plus preview, share, cache, album and artist id and
     * last-play columns; song_id_topmusic is likewise not unique by itself.
     */
    private String sqlCreateTableSongOnline = "CREATE TABLE tb_song_online_topmusic( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, _idSong_topmusic TEXT NOT NULL, song_id_topmusic TEXT NOT NULL, song_title_topmusic TEXT, song_album_topmusic TEXT, song_genre_topmusic TEXT, song_album_art_topmusic TEXT, song_artist_topmusic TEXT, song_playlist_id_topmusic TEXT NOT NULL, song_uri_topmusic TEXT, song_uri_preview_topmusic TEXT, song_link_share_topmusic TEXT, song_duration_topmusic INTEGER, song_duration_preview_topmusic INTEGER, song_type_store_topmusic INTEGER, song_played_count_topmusic INTEGER, song_point_topmusic INTEGER, song_username_topmusic TEXT, song_channel_topmusic TEXT, song_level_like_topmusic INTEGER, song_type_song_topmusic INTEGER, song_is_cached_topmusic INTEGER, song_is_preview_topmusic INTEGER, song_id_album_topmusic TEXT, song_id_artist_topmusic TEXT, song_option1_topmusic TEXT, song_option2_topmusic TEXT, song_option3_topmusic TEXT, song_date_add_topmusic TEXT, song_date_play_topmusic TEXT, UNIQUE (song_id_topmusic, id));";
    private String sqlCreateTableSongHistory = "CREATE TABLE tb_song_history_topmusic( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, song_id_topmusic TEXT NOT NULL, song_duration_topmusic INTEGER, song_played_count_topmusic INTEGER, song_seek_time_topmusic INTEGER, song_mark_watch_topmusic INTEGER, song_point_topmusic INTEGER, song_date_add_topmusic TEXT, song_id_video_topmusic TEXT, song_option1_topmusic TEXT, song_option2_topmusic TEXT, song_option3_topmusic TEXT);";
    private String sqlCreateTableSearch = "CREATE TABLE tb_search_topmusic( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, search_value_topmusic TEXT, search_type_topmusic INTEGER, search_date_topmusic TEXT);";
    /**
     * Version 2 shape of the YouTube song table. onUpgrade recreates the table with this same
     * statement, so any column change here also changes the table the migration copies into.
     */
    private String sqlCreateTableSongYoutube = "CREATE TABLE tb_song_youtube_topmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, song_id_topmusic TEXT NOT NULL, " +
            "song_title_topmusic TEXT, song_album_topmusic TEXT, song_genre_topmusic TEXT, song_album_art_topmusic TEXT, " +
            "song_artist_topmusic TEXT, song_playlist_id_topmusic TEXT NOT NULL, " +
            "song_uri_topmusic TEXT, song_duration_topmusic INTEGER, " +
            "song_author_topmusic TEXT, song_rate_topmusic TEXT, song_number_view_topmusic TEXT, " +
            "song_number_rate_topmusic TEXT, song_link_comment_topmusic TEXT, song_link_video_topmusic TEXT, song_username_topmusic TEXT, " +
            "song_channel_topmusic TEXT, song_option1_topmusic TEXT, song_option2_topmusic TEXT, " +
            "song_option3_topmusic TEXT, " +
            "youtube_kind_youtube_topmusic TEXT, youtube_description_topmusic TEXT, " +
            "youtube_channel_id_topmusic TEXT, youtube_etag_topmusic TEXT, youtube_live_topmusic TEXT, youtube_catalog_id_topmusic INTEGER, " +
            "song_seek_time_topmusic INTEGER, song_mark_watch_topmusic INTEGER, song_point_topmusic INTEGER, " +
            "song_date_add_topmusic TEXT,typeYoutubeSong_topmusic INTEGER,song_played_count_topmusic INTEGER, UNIQUE (song_id_topmusic, id) );";
    /**
     * First migration step: it keeps the version 1 rows under a temporary name, which frees the
     * name for the table with the new columns.
     */
    private String sqlRenameForTableSongYoutubeV10 = "AlTER TABLE tb_song_youtube_topmusic RENAME TO tb_temp_song_youtube_topmusic";
    private String sqlDropTempTableSongYoutubeV10 = "DROP TABLE tb_temp_song_youtube_topmusic";
    /**
     * Copies every old row across. id is left out, so the copied rows get fresh autoincrement ids.
     * The new YouTube columns are filled with empty strings, except youtube_channel_id_topmusic,
     * which takes song_playlist_id_topmusic, and youtube_catalog_id_topmusic, which is set to 0.
     */
    private String sqlInsertOldDatabaseToNewTable = "INSERT INTO tb_song_youtube_topmusic(song_id_topmusic, song_title_topmusic, song_album_topmusic, song_genre_topmusic, song_album_art_topmusic, song_artist_topmusic, song_playlist_id_topmusic, song_uri_topmusic, song_duration_topmusic, song_author_topmusic, song_rate_topmusic, song_number_view_topmusic, song_number_rate_topmusic, song_link_comment_topmusic, song_link_video_topmusic, song_username_topmusic, song_channel_topmusic, song_option1_topmusic, song_option2_topmusic, song_option3_topmusic, youtube_kind_youtube_topmusic, youtube_description_topmusic, youtube_channel_id_topmusic, youtube_etag_topmusic, youtube_live_topmusic, youtube_catalog_id_topmusic, song_seek_time_topmusic, song_mark_watch_topmusic, song_point_topmusic, song_date_add_topmusic,typeYoutubeSong_topmusic,song_played_count_topmusic)" +
            "SELECT song_id_topmusic, song_title_topmusic, song_album_topmusic, song_genre_topmusic, song_album_art_topmusic, song_artist_topmusic, song_playlist_id_topmusic, song_uri_topmusic, song_duration_topmusic, song_author_topmusic, song_rate_topmusic, song_number_view_topmusic, song_number_rate_topmusic, song_link_comment_topmusic, song_link_video_topmusic, song_username_topmusic, song_channel_topmusic, song_option1_topmusic, song_option2_topmusic, song_option3_topmusic, '', '', song_playlist_id_topmusic, '', '', 0, song_seek_time_topmusic, song_mark_watch_topmusic, song_point_topmusic, song_date_add_topmusic,typeYoutubeSong_topmusic,song_played_count_topmusic FROM tb_temp_song_youtube_topmusic";
    private String sqlCreateTableArtistYoutube = "CREATE TABLE tb_artist_youtube_topmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, artistId_topmusic TEXT NOT NULL, " +
            "name_topmusic TEXT, album_topmusic TEXT, username_topmusic TEXT, des_topmusic TEXT, " +
            "uri_topmusic TEXT, channel_id_topmusic TEXT, comment_count_topmusic INTEGER, subscriber_count_topmusic INTEGER, " +
            "total_upload_view_count_topmusic INTEGER, video_count_topmusic INTEGER, view_count_topmusic INTEGER, type_artist_topmusic INTEGER, date_update_topmusic TEXT, " +
            "option1_topmusic TEXT, option2_topmusic TEXT, option3_topmusic TEXT);";
    /**
     * Same columns as tb_artist_youtube_topmusic, kept as a separate table.
     */
    private String sqlCreateTableTopArtistYoutube = "CREATE TABLE tb_top_artist_youtube_topmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, artistId_topmusic TEXT NOT NULL, " +
            "name_topmusic TEXT, album_topmusic TEXT, username_topmusic TEXT, des_topmusic TEXT, " +
            "uri_topmusic TEXT, channel_id_topmusic TEXT, comment_count_topmusic INTEGER, subscriber_count_topmusic INTEGER, " +
            "total_upload_view_count_topmusic INTEGER, video_count_topmusic INTEGER, view_count_topmusic INTEGER, type_artist_topmusic INTEGER, date_update_topmusic TEXT, " +
            "option1_topmusic TEXT, option2_topmusic TEXT, option3_topmusic TEXT);";
    /**
     * This table and the region and genre tables below have no primary key or unique constraint,
     * so the same album, song or genre id can be inserted more than once.
     */
    private String sqlCreateTableAlbumOnline = "CREATE TABLE tb_album_online_topmusic" +
            "( albumId_topmusic TEXT NOT NULL, nameAlbum_topmusic TEXT, " +
            "artist_topmusic TEXT, song_number_songs_topmusic TEXT, albumDuration_topmusic INTEGER, " +
            "albumArt_topmusic TEXT, albumUri_topmusic TEXT, song_date_add_topmusic TEXT, " +
            "albumGenre_topmusic TEXT, albumIsCached_topmusic INTEGER, region_id_topmusic TEXT, " +
            "idGenreSong_topmusic TEXT, artistId_topmusic TEXT, typeAlbum_topmusic INTEGER);";
    private String sqlCreateTableRegionSong = "CREATE TABLE tb_region_song_topmusic " +
            "(song_id_topmusic TEXT NOT NULL, order_song_album_topmusic INTEGER, " +
            "region_id_topmusic TEXT, idGenreSong_topmusic TEXT);";
    private String sqlCreateTableRegionAlbum = "CREATE TABLE tb_region_album_topmusic " +
            "(albumId_topmusic TEXT NOT NULL, order_song_album_topmusic INTEGER, " +
            "typeAlbum_topmusic INTEGER, region_id_topmusic TEXT, idGenreSong_topmusic TEXT, " +
            "artistId_topmusic TEXT);";

    private String sqlCreateTableGenreOnline = "CREATE TABLE tb_genre_online_topmusic " +
            "(idGenre_topmusic TEXT NOT NULL, nameGenre_topmusic TEXT, " +
            "albumArt_topmusic TEXT);";

    /**
     * The name and version come from DBConfig. Raising the version makes the next open call
     * onUpgrade, and nothing is opened until getWritableDatabase runs.
     */
    public DBHelper(Context context) {
        super(context, DBConfig.getDBName(), null, DBConfig.getDBVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper calls this only when the database has no schema yet. The call runs
        // inside the helper's own transaction, which also records the version.
        try {
            createDatabase(sqLiteDatabase);
        } catch (IOException e) {
            SmartLog.e("DatabaseHelper", "err create database" + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled; any other pair of versions runs nothing and leaves
        // the schema as it was.
        if (oldVersion == 1 && newVersion == 2) {
            // The four steps must run in this order: the rename frees the name, the create makes
            // the new table, the insert reads from the temporary copy, and the drop removes that
            // copy only after the rows are copied.
            sqLiteDatabase.beginTransaction();
            try {
                sqLiteDatabase.execSQL(sqlRenameForTableSongYoutubeV10);
                sqLiteDatabase.execSQL(sqlCreateTableSongYoutube);
                sqLiteDatabase.execSQL(sqlInsertOldDatabaseToNewTable);
                sqLiteDatabase.execSQL(sqlDropTempTableSongYoutubeV10);
                sqLiteDatabase.setTransactionSuccessful();
            } catch (SQLException e) {
                // Not marked successful: the steps done are rolled back with the version, so the
                // next open runs the migration again.
                e.printStackTrace();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * If any CREATE fails, the catch skips setTransactionSuccessful. endTransaction then rolls
     * back every table made so far, along with the helper's enclosing transaction, so the version
     * stays unset and the next open tries onCreate again.
     */
    private void createDatabase(SQLiteDatabase sqLiteDatabase) throws IOException {

        try {
            sqLiteDatabase.beginTransaction();

            // No statement declares a foreign key, so these tables could be created in any order.
            sqLiteDatabase.execSQL(sqlCreateTablePlaylist);
            sqLiteDatabase.execSQL(sqlCreateTableSong);
            sqLiteDatabase.execSQL(sqlCreateTableSongOnline);
            sqLiteDatabase.execSQL(sqlCreateTablePlaylistSong);
            sqLiteDatabase.execSQL(sqlCreateTableSongYoutube);
            sqLiteDatabase.execSQL(sqlCreateTableSongHistory);
            sqLiteDatabase.execSQL(sqlCreateTableSearch);
            sqLiteDatabase.execSQL(sqlCreateTableArtistYoutube);
            sqLiteDatabase.execSQL(sqlCreateTableAlbumOnline);
            sqLiteDatabase.execSQL(sqlCreateTableRegionSong);
            sqLiteDatabase.execSQL(sqlCreateTableRegionAlbum);
            sqLiteDatabase.execSQL(sqlCreateTableGenreOnline);
            sqLiteDatabase.execSQL(sqlCreateTableTopArtistYoutube);
            sqLiteDatabase.setTransactionSuccessful();
            SmartLog.d("DatabaseHelper", "created database");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Returns true once a writable handle is stored; getWritableDatabase may create or upgrade the
     * database on first use. It must succeed before any data method is called. Each of those
     * methods calls beginTransaction on the field outside its try block, so a null field throws
     * there instead of returning the error value.
     */
    public boolean openSession() {
        boolean res = false;
        try {
            this.sqLiteDatabase = this.getWritableDatabase();
            res = true;
        } catch (RuntimeException ex) {
            Log.e("DatabaseHelper", "Cannot open DB");
            ex.printStackTrace();
        }

        return res;
    }

    /**
     * The shared database stays open: the DAOs run on the main thread and on worker threads at
     * once, and closing it here would close it under another thread's session.
     */
    public void closeSession() {
    }

    /**
     * Returns the new row id, or -1. SQLiteDatabase.insert itself reports a failed row as -1
     * rather than throwing, and the catch maps any other exception to -1 as well, so the caller
     * sees both cases the same way.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long flag = -1;
        sqLiteDatabase.beginTransaction();
        try {
            flag = sqLiteDatabase.insert(table, nullColumnHack, values);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            flag = -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return flag;
    }

    /**
     * All rows go in under one transaction, and the result is the id of the last row only. For
     * three rows whose ids become 4, 5 and 6, the result is 6. An empty list returns -1 with
     * nothing written. A failing row yields -1 instead of throwing, so the other rows are still
     * committed, and a failure before the last row does not show in the result.
     */
    public long insert(String table, String nullColumnHack, List<ContentValues> values) {
        long flag = -1;
        sqLiteDatabase.beginTransaction();
        try {
            for (ContentValues value : values) {
                flag = sqLiteDatabase.insert(table, nullColumnHack, value);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            flag = -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return flag;
    }

    /**
     * Returns the count from SQLiteDatabase.delete, or -1 when it throws, so a failure stays
     * distinct from 0 rows matched.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        int flag = -1;
        sqLiteDatabase.beginTransaction();
        try {
            flag = sqLiteDatabase.delete(table, whereClause, whereArgs);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            flag = -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return flag;
    }

    /**
     * Returns null when the query throws, so callers must check for null and close any cursor they
     * get. The cursor fills its rows when it is first moved, which happens after this transaction
     * has already ended.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        sqLiteDatabase.beginTransaction();
        try {
            cursor = sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            cursor = null;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return cursor;
    }

    /**
     * Same contract as query: null on failure, and the caller owns and closes the returned cursor.
     * selectionArgs bind to the ? placeholders in sql.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        sqLiteDatabase.beginTransaction();
        try {
            cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            cursor = null;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return cursor;
    }

    /**
     * Returns the number of rows changed. Unlike insert and delete, a failure returns 0, the same
     * value as a where clause that matches no row, so callers cannot tell the two apart.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {

        int flag = 0;
        sqLiteDatabase.beginTransaction();
        try {
            flag = sqLiteDatabase.update(table, values, whereClause, whereArgs);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            flag = 0;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return flag;
    }
}
