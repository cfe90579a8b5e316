package com.alrozo.itubemusic.interfacebase;

/**
 * Called with the new name when the user confirms the rename playlist dialog.
 */
public interface IUpdatePlaylistCallback {
    void updatePlaylist(String namePlaylist);
}
