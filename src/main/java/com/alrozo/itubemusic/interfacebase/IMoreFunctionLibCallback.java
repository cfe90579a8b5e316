package com.alrozo.itubemusic.interfacebase;

/**
 * One callback per action on an item of a library list.
 */
public interface IMoreFunctionLibCallback {
    void viewInfo();

    void viewArtistRelate();

    void viewAlbumRelate();

    void renamePlaylist();

    void addToPlaylist();

    void moreSongs();

    void deleteSong();

    void resetScoreFavorSong();

    void addToFavorite();

    void playVideo();

    void playAudio();
}
