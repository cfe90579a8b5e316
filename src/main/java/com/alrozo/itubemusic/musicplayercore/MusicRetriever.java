package com.alrozo.itubemusic.musicplayercore;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Lists the music tracks of the device's MediaStore. prepare() queries the provider, so it runs
 * off the main thread, in PrepareMusicRetrieverTask.
 */
public class MusicRetriever {
    private ContentResolver contentResolver;
    /**
     * Content URIs of the tracks found by the last prepare().
     */
    private ArrayList<Uri> songUriList = new ArrayList<Uri>();

    /**
     * The context is not needed: the resolver does the queries.
     */
    public MusicRetriever(ContentResolver contentResolver, Context context) {
        this.contentResolver = contentResolver;
    }

    /**
     * Only rows flagged as music are kept; a missing provider leaves the list empty.
     */
    public void prepare() {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor == null) {
            return;
        }
        try {
            songUriList.clear();
            while (cursor.moveToNext()) {
                songUriList.add(ContentUris.withAppendedId(uri, cursor.getLong(0)));
            }
        } finally {
            cursor.close();
        }
    }
}
