package com.alrozo.itubemusic.interfacebase;

/**
 * Called when the user confirms a delete dialog.
 */
public interface IDeleteSongCallback {
    void processDeleteSong(boolean isDeleteFile);
}
