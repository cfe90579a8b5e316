/*
 * Carries one MusicRetriever and one listener into an AsyncTask, so a single execute() runs the
 * MediaStore query on a worker thread and then the callback on the main thread.
 */
package com.alrozo.itubemusic.musicplayercore;

import android.os.AsyncTask;

/**
 * Runs MusicRetriever.prepare() in the background and tells the listener on the main thread when
 * it is done.
 */
public class PrepareMusicRetrieverTask extends AsyncTask<Void, Void, Void> {
    private MusicRetriever musicRetriever;
    private MusicRetrieverPreparedListener preparedListener;

    public PrepareMusicRetrieverTask(MusicRetriever musicRetriever, MusicRetrieverPreparedListener preparedListener) {
        this.musicRetriever = musicRetriever;
        this.preparedListener = preparedListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        musicRetriever.prepare();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask calls this only after doInBackground has returned, and skips it if the task
        // was cancelled.
        preparedListener.onMusicRetrieverPrepared();
    }

    public interface MusicRetrieverPreparedListener {
        void onMusicRetrieverPrepared();
    }
}
