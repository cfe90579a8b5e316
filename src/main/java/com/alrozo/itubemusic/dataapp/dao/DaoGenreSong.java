/*
 * Clears the genre-song table: deleteAll opens a session, deletes every row, and returns the
 * delete result, or -1 when the session cannot open.
 */
package com.alrozo.itubemusic.dataapp.dao;

import android.content.Context;

import com.alrozo.itubemusic.utilitybase.SmartLog;

public class DaoGenreSong extends DaoBase {

    public DaoGenreSong(Context context) {
        super(context);
    }

    public int deleteAll(){
        int res = -1;
        if(dbConnection.openSession()) {
            SmartLog.d(tag, "deleting all song");
            res = dbConnection.delete("tb_genre_song_topmusic", null, null);
            dbConnection.closeSession();
        }
        return res;
    }
}
